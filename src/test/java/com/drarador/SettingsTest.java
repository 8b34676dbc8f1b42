/*
 * Tests the settings tab (index 2) rows that open a picker or an editor and store the choice in
 * the Constants singleton. Before each test the user is signed in, the three settings are reset to
 * known values, and MainActivity is built with its controller kept. After a picker finishes,
 * backToSettings cycles that controller so the tab re-reads its labels, which is how each test
 * sees the stored value. The cost test also seeds today's energy total in S3 to check that the
 * dollar figure follows the new rate.
 */
package com.drarador;

import static com.drarador.AppDriver.follow;
import static com.drarador.AppDriver.s3;
import static com.drarador.AppDriver.signIn;
import static com.drarador.AppDriver.userId;
import static com.drarador.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import com.drarador.FourthTab.CostPerKwhActivity;
import com.drarador.FourthTab.SystemLocationPickerActivity;
import com.drarador.FourthTab.TemperatureUnitsPickerActivity;
import com.drarador.Model.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Kept so backToSettings can drive MainActivity's lifecycle as if the opened screen had
     * closed.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void openSettings() throws Exception {
        signIn("leo");
        // Constants is one shared instance, so the values are set before the activity is built and
        // reads them.
        Constants.getInstance().setSystemLocation("");
        Constants.getInstance().setTemperatureUnits("˚C");
        Constants.getInstance().setCostPerKwh("0.25");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        SignInTest.showTab(main, 2);
    }

    @Test
    public void systemLocationPickerStoresTheTappedLocation() {
        main.findViewById(R.id.system_location_row).performClick();
        SystemLocationPickerActivity picker = follow(main, SystemLocationPickerActivity.class);
        TableLayout rows = picker.findViewById(R.id.system_location_table);
        // The table holds one row per entry of the system_locations array resource.
        assertEquals(picker.getResources().getStringArray(R.array.system_locations).length, rows.getChildCount());

        // Tapping the row at index 3 must store that row's text, expected to be Nevada, and finish
        // the picker.
        rows.getChildAt(3).performClick();

        assertTrue(picker.isFinishing());
        assertEquals("Nevada", Constants.getInstance().getSystemLocation());
        assertEquals("Nevada", backToSettings(R.id.system_location_text));
    }

    @Test
    public void temperatureUnitsPickerStoresCelsiusOrFahrenheit() {
        assertEquals("˚C", text(main, R.id.temperature_units_text));
        main.findViewById(R.id.temperature_units_row).performClick();
        TemperatureUnitsPickerActivity picker = follow(main, TemperatureUnitsPickerActivity.class);

        picker.findViewById(R.id.fahrenheit_tablerow).performClick();

        assertTrue(picker.isFinishing());
        assertEquals("˚F", backToSettings(R.id.temperature_units_text));
        main.findViewById(R.id.temperature_units_row).performClick();
        // Switching back to Celsius shows that the picker stores both units, not only the one
        // picked first.
        follow(main, TemperatureUnitsPickerActivity.class).findViewById(R.id.celsius_tablerow).performClick();
        assertEquals("˚C", backToSettings(R.id.temperature_units_text));
    }

    @Test
    public void costPerKwhSavesWhatWasTypedAndTheEnergyValueFollows() throws Exception {
        // The S3 key uses today's date as yyyy/yyyyMM/yyyyMMdd folders under SumAc, cut from this
        // one string.
        String now = new SimpleDateFormat("yyyyMMdd").format(new Date());
        s3().putObject("example-userfiles-bucket", "public/" + userId() + "/realTimeData/SumAc/"
                + now.substring(0, 4) + "/" + now.substring(0, 6) + "/" + now + "/data.txt", "60000");
        // The editor must open prefilled with the value set in openSettings.
        assertEquals("0.25", text(main, R.id.cost_per_kwh_text));
        main.findViewById(R.id.cost_per_kwh_row).performClick();
        CostPerKwhActivity cost = follow(main, CostPerKwhActivity.class);
        EditText field = cost.findViewById(R.id.cost_per_kwh_edit_text);
        assertEquals("0.25", field.getText().toString());

        field.setText("0.40");
        cost.findViewById(R.id.cost_per_kwh_save_button).performClick();

        assertTrue(cost.isFinishing());
        // The settings label shows the saved text as typed.
        assertEquals("0.40", backToSettings(R.id.cost_per_kwh_text));
        SignInTest.showTab(main, 0);
        main.findViewById(R.id.today_button).performClick();
        // The expected $ 0.80 depends on the saved 0.40 rate. Loading runs in the background, so
        // the label is polled until the energy tab shows it.
        waitFor("the day's value", () -> text(main, R.id.secondFragEnergyValueLabel).equals("$ 0.80"));
    }

    /** Returns to the settings tab from the screen it opened and reads one of its values. */
    private String backToSettings(int id) {
        // Pause through resume mimics returning from the finished screen. The tab's labels are
        // read after this cycle.
        controller.pause().stop().restart().start().resume();
        return text(main, id);
    }

    /**
     * Casts the view to TextView, so an id that is missing or that names another view type makes
     * the test throw.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
