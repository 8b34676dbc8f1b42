/*
 * Shows the second solar hub setup layout under the app toolbar, and its next button moves on to
 * SetupInverters.
 */
package com.drarador.FourthTab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.drarador.R;

/**
 * Second solar hub setup step. Next goes on to setting up the inverters.
 */
public class SetupSolarHub2 extends AppCompatActivity {

    // Toolbar
    Toolbar myToolBar;
    Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.setup_solarhub_2);

        setupToolbar();

        nextButton = (Button) findViewById(R.id.setup_solarhub2_nextbutton);
        // Each click starts a new SetupInverters and leaves this activity running beneath it, so
        // Back returns to this step.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent setupInverters = new Intent(SetupSolarHub2.this, SetupInverters.class);
                startActivity(setupInverters);
            }
        });
    }

    private void setupToolbar() {
        myToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolBar);
    }
}
