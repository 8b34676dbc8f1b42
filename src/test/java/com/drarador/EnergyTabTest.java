/*
 * Robolectric tests of the energy tab (SecondFragment) in MainActivity. Before each test a user
 * signs in through AppDriver, the cost is set to 0.25 per kWh, and SumAc totals are written to S3
 * under the user's folder: today, two of its hours, the month, one of its days, the year and one
 * of its months. A fresh MainActivity is then built. Each test waits for the background fetches,
 * or holds them and runs them itself, then checks the chart columns and the labels.
 */
package com.drarador;

import static com.drarador.AppDriver.holdBackgroundWork;
import static com.drarador.AppDriver.offlineS3;
import static com.drarador.AppDriver.runBackgroundWork;
import static com.drarador.AppDriver.s3;
import static com.drarador.AppDriver.signIn;
import static com.drarador.AppDriver.userId;
import static com.drarador.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.drarador.Model.Constants;
import com.drarador.SecondTab.SecondFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.SelectedValue;
import lecho.lib.hellocharts.view.ColumnChartView;

@RunWith(RobolectricTestRunner.class)
public class EnergyTabTest {

    /**
     * The first 4, 6 and 8 characters of this timestamp become the year, year-month and
     * year-month-day folder names in the keys.
     */
    private final String now = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
    private final String year = now.substring(0, 4);
    private final String month = now.substring(0, 6);
    private final String day = now.substring(0, 8);
    private MainActivity main;
    private String sumAc;

    @Before
    public void signInAndStoreEnergy() throws Exception {
        signIn("grace");
        Constants.getInstance().setCostPerKwh("0.25");
        sumAc = "public/" + userId() + "/realTimeData/SumAc/";
        // Raw values are shown divided by 30.
        put(year + "/" + month + "/" + day + "/data.txt", "60000");
        // An hour key is the day followed by two hour digits, so these are hours 07 and 12,
        // checked as columns 7 and 12.
        put(year + "/" + month + "/" + day + "/" + day + "07/data.txt", "3000");
        put(year + "/" + month + "/" + day + "/" + day + "12/data.txt", "45000");
        put(year + "/" + month + "/data.txt", "18000");
        // Day 03 of the month, asserted as column 2; month 02 below is asserted as column 1.
        put(year + "/" + month + "/" + month + "03/data.txt", "6000");
        put(year + "/data.txt", "900000");
        put(year + "/" + year + "02/data.txt", "90000");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void todayShowsTheDayTotalItsValueTheHoursAndThePeak() throws Exception {
        waitFor("today's hours", () -> columns().size() == 24 && value(12) > 0 && !label(R.id.secondFragTodayPeakLabel).isEmpty());

        // 60000 / 30 = 2000 Wh, shown as 2.00 kWh, and 2 × 0.25 gives $ 0.50.
        assertEquals("2.00 kWh", label(R.id.secondFragEnergyProducedLabel));
        assertEquals("$ 0.50", label(R.id.secondFragEnergyValueLabel));
        // 3000 / 30 = 100 Wh, plotted as 0.1. Hour 12 gives 45000 / 30 = 1500 Wh, plotted as 1.5,
        // and hour 13 has no object, so it stays 0.
        assertEquals(0.1f, value(7), 1e-6);
        assertEquals(1.5f, value(12), 1e-6);
        assertEquals(0f, value(13), 0);
        assertEquals("1500.0 Wh", label(R.id.secondFragTodayPeakLabel));
    }

    @Test
    public void monthShowsItsTotalInWhAndTheDays() throws Exception {
        waitFor("today's hours", () -> value(12) > 0);
        main.findViewById(R.id.month_button).performClick();

        waitFor("the month's days", () -> columns().size() == 31 && value(2) > 0 && label(R.id.secondFragEnergyProducedLabel).endsWith(" Wh"));
        // 18000 / 30 = 600 Wh is shown in Wh, unlike the day's 2000 Wh, and 0.6 × 0.25 gives $
        // 0.15.
        assertEquals("600 Wh", label(R.id.secondFragEnergyProducedLabel));
        assertEquals("$ 0.15", label(R.id.secondFragEnergyValueLabel));
        assertEquals(0.2f, value(2), 1e-6);
        assertEquals(0f, value(3), 0);
    }

    @Test
    public void yearShowsItsTotalAndTheMonthsAndATapShowsAToast() throws Exception {
        waitFor("today's hours", () -> value(12) > 0);
        main.findViewById(R.id.year_button).performClick();

        // 900000 / 30 = 30000 Wh = 30.00 kWh, worth $ 7.50; month 02 gives 90000 / 30 = 3000 Wh,
        // plotted as 3.0.
        waitFor("the year's months", () -> columns().size() == 12 && value(1) > 0 && label(R.id.secondFragEnergyProducedLabel).equals("30.00 kWh"));
        assertEquals("$ 7.50", label(R.id.secondFragEnergyValueLabel));
        assertEquals(3f, value(1), 1e-6);

        chart().selectValue(new SelectedValue(1, 0, SelectedValue.SelectedValueType.COLUMN));
        assertEquals("Selected: " + columns().get(1).getValues().get(0), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void todayAfterTheYearShowsTodaysPeakAgain() throws Exception {
        waitFor("today's hours", () -> value(12) > 0);
        main.findViewById(R.id.year_button).performClick();
        waitFor("the year's months", () -> columns().size() == 12 && value(1) > 0);

        main.findViewById(R.id.today_button).performClick();

        waitFor("today's hours", () -> columns().size() == 24 && value(12) > 0);
        assertEquals("1500.0 Wh", label(R.id.secondFragTodayPeakLabel));
    }

    @Test
    public void anEmptyHourAnUnreadableTotalAndNoNetworkLeaveZeros() throws Exception {
        put(year + "/" + month + "/" + day + "/data.txt", "n/a");
        put(year + "/" + month + "/" + day + "/" + day + "07/data.txt", "");
        // Held work runs only at runBackgroundWork, on this thread, so any exception thrown by the
        // fetch fails the test.
        holdBackgroundWork();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        runBackgroundWork();
        assertEquals(1.5f, value(12), 1e-6);
        assertEquals(0f, value(7), 0);

        holdBackgroundWork();
        main.findViewById(R.id.today_button).performClick();
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof SecondFragment) {
                // The private client is swapped for one that fails before any server answers, so
                // the next fetch must still give 24 columns, with hour 12 at 0.
                ReflectionHelpers.setField(tab, "s3Client", offlineS3());
            }
        }
        runBackgroundWork();
        assertEquals(24, columns().size());
        assertEquals(0f, value(12), 0);
    }

    @Test
    public void fetchesThatRunLateKeepToTheirRangeAndOutliveTheScreen() throws Exception {
        // The year is chosen before either held fetch runs. Afterwards the chart must still show
        // the year's 12 columns, while today's fetch has set the peak label.
        holdBackgroundWork();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        main.findViewById(R.id.year_button).performClick();
        runBackgroundWork();
        assertEquals(12, columns().size());
        assertEquals(3f, value(1), 1e-6);
        assertEquals("1500.0 Wh", label(R.id.secondFragTodayPeakLabel));

        holdBackgroundWork();
        main.findViewById(R.id.today_button).performClick();
        screen.pause().stop().destroy();
        // No assertions follow: the late fetch only has to finish without throwing after the
        // screen is destroyed.
        runBackgroundWork();
    }

    private void put(String key, String text) {
        s3().putObject("example-userfiles-bucket", sumAc + key, text);
    }

    private ColumnChartView chart() {
        return main.findViewById(R.id.chart2);
    }

    private List<Column> columns() {
        return chart().getChartData().getColumns();
    }

    private float value(int column) {
        return columns().get(column).getValues().get(0).getValue();
    }

    private String label(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
