package com.drarador.FourthTab;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.drarador.Model.Constants;
import com.drarador.R;

/**
 * Lets the user pick the system's location from a row for each one. The choice is stored as its
 * text in the shared Constants singleton, and the picker then closes.
 */
public class SystemLocationPickerActivity extends AppCompatActivity {

    Toolbar myToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_location);
        setupToolbar();

        TableLayout table = (TableLayout) findViewById(R.id.system_location_table);

        for (final String location : getResources().getStringArray(R.array.system_locations)) {
            TableRow tableRow = (TableRow) getLayoutInflater().inflate(R.layout.system_location_row, table, false);
            ((TextView) tableRow.findViewById(R.id.system_location_name)).setText(location);
            tableRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Constants.getInstance().setSystemLocation(location);
                    finish();
                }
            });
            table.addView(tableRow);
        }
    }


    private void setupToolbar() {
        myToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolBar);
    }
}
