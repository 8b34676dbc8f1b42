/*
 * Inflates the setup inverter card layout and fills its inverter ID text view with "N/A"; no data
 * source is read.
 */
package com.drarador.FourthTab;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.drarador.R;

public class setupInverterCardViewActivity extends Activity {

    TextView inverterId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup_inverters_cardview);

        inverterId = (TextView) findViewById(R.id.setup_inverter_id_textview);
        inverterId.setText("N/A");
    }
}
