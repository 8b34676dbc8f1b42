/*
 * Shows the about layout under a toolbar that serves as the support action bar. On a fresh start
 * the bar keeps its default title, and the literal title is set only when the activity is
 * recreated from saved state.
 */
package com.drarador.FifthTab;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.drarador.R;

public class AboutActivity extends AppCompatActivity {

    Toolbar myToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.about);

        setupToolbar(savedInstanceState);

    }

    private void setupToolbar(Bundle savedInstanceState) {
        myToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolBar);
        if (savedInstanceState == null) {
        }
        else{
            //A previous toolbar title may exist, set it again
            assert getSupportActionBar() != null;
            getSupportActionBar().setTitle("About");
        }
    }

}
