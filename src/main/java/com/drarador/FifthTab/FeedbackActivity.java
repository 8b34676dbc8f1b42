/*
 * Shows the feedback layout under a toolbar and opens an email chooser when its feedback button is
 * clicked; the message carries a fixed recipient and subject and an empty body.
 */
package com.drarador.FifthTab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.drarador.R;

public class FeedbackActivity extends AppCompatActivity {

    Toolbar myToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.feedback);

        setupToolbar(savedInstanceState);

    }


    /**
     * Public with a single View parameter, the form a layout onClick attribute needs; the chooser
     * asks the user for a mail app on every click.
     */
    public void feedbackButtonClick(View view) {

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@vendor.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Question about Legion Solar Android Application");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(Intent.createChooser(emailIntent, "Send mail..."));

    }

    private void setupToolbar(Bundle savedInstanceState) {
        myToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolBar);
        // Only a recreated activity gets the feedback title set here; a first launch keeps the
        // action bar's default title.
        if (savedInstanceState == null) {
        }
        else{
            assert getSupportActionBar() != null;
            getSupportActionBar().setTitle(R.string.feedback);
        }
    }

}
