/*
 * Shows the contact layout with a logo image and a toolbar, and offers an email button whose
 * handler opens a chooser prefilled with a recipient and subject. The logo's drawable is cleared
 * in onPause and onStop and set again in onResume, so the image is attached only while the
 * activity is in the foreground.
 */
package com.drarador.FifthTab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.drarador.R;

public class ContactActivity extends AppCompatActivity {

    Toolbar myToolBar;
    private ImageView plxLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.contact);

        plxLogo = (ImageView) findViewById(R.id.plxlogo);

        setupToolbar(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the logo again after onPause or onStop cleared it.
        plxLogo.setImageResource(R.drawable.logo);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the drawable here pairs with onResume, which relies on setting it again each
        // time the activity returns to the foreground.
        plxLogo.setImageDrawable(null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        plxLogo.setImageDrawable(null);
    }

    /**
     * Has the public (View) signature that a layout onClick attribute requires; createChooser
     * makes the user pick the sending app each time instead of using a default.
     */
    public void emailSupportButtonClick(View view) {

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
        if (savedInstanceState == null) {
        }
        else{
            //A previous toolbar title may exist, set it again
            assert getSupportActionBar() != null;
            getSupportActionBar().setTitle(R.string.contact);
        }
    }

}
