/*
 * Lets the user choose a temperature unit. Tapping the Celsius or Fahrenheit row stores that
 * unit's symbol in the Constants singleton and finishes the activity.
 */
package com.drarador.FourthTab;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TableRow;

import com.drarador.Model.Constants;
import com.drarador.R;

public class TemperatureUnitsPickerActivity extends AppCompatActivity {

    Toolbar myToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.temperature_units);
        setupToolbar(savedInstanceState);

        // Both option rows are looked up inside this container view, so in temperature_units they
        // must be its descendants.
        View v =  findViewById(R.id.temperature_units_table_row);

        final TableRow tableRow1 = (TableRow) v.findViewById(R.id.celsius_tablerow);
        tableRow1.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unit is kept as the symbol string itself, degree sign and letter, not as a
                // code.
                Constants.getInstance().setTemperatureUnits("˚C");
                finish();
            }
        });


        final TableRow tableRow2 = (TableRow) v.findViewById(R.id.fahrenheit_tablerow);
        tableRow2.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.getInstance().setTemperatureUnits("˚F");
                finish();
                }
        });

    }


    private void setupToolbar(Bundle savedInstanceState) {
        myToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolBar);

        // The title from resources is set only when saved state exists, that is, when the activity
        // is recreated; a first launch keeps the toolbar's default title.
        if (savedInstanceState != null) {
            assert getSupportActionBar() != null;
            getSupportActionBar().setTitle(R.string.temperature_units);
        }
    }
}
