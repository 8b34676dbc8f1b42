/*
 * Shows the single inverter card layout as a whole screen. It looks up the card's six text views
 * and fills each one with the placeholder N/A, reading no inverter readings at all. It uses the
 * same view ids that the RecyclerView adapters bind with real values.
 */
package com.drarador.ThirdTab;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.drarador.R;

public class HealthCardViewActivity extends Activity{
    TextView inverterID;
    TextView producing;
    TextView potential;
    TextView leftCurrent;
    TextView grid;
    TextView rightCurrent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or each lookup returns null and the setText
        // calls below fail.
        setContentView(R.layout.health_fragment_cardview);

        inverterID = (TextView) findViewById(R.id.inverter_id_textview);
        producing = (TextView) findViewById(R.id.producing_textview);
        potential = (TextView) findViewById(R.id.potential_textview);
        leftCurrent = (TextView) findViewById(R.id.left_current_textview);
        grid = (TextView) findViewById(R.id.grid_textview);
        rightCurrent = (TextView) findViewById(R.id.right_current_textview);

        inverterID.setText("N/A");
        producing.setText("N/A");
        potential.setText("N/A");
        leftCurrent.setText("N/A");
        grid.setText("N/A");
        rightCurrent.setText("N/A");
    }
}
