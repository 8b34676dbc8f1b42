/*
 * Shows the account of the signed-in user. After inflating the layout and installing the toolbar,
 * it loads the current identity provider's user pool profile to fill the name view, and fills the
 * ID view from the "userID" preference that SignInHandler writes.
 */
package com.drarador.FourthTab;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.TextView;

import com.amazonaws.mobile.AWSMobileClient;
import com.amazonaws.mobilehelper.auth.IdentityManager;
import com.amazonaws.mobilehelper.auth.signin.CognitoUserPoolsIdentityProfile;
import com.amazonaws.mobilehelper.auth.user.ProfileRetrievalException;
import com.drarador.R;

/**
 * Shows the signed-in user's name and the user ID that names the user's S3 folders.
 */
public class AccountInformationActivity extends AppCompatActivity {

    private static final String LOG_TAG = AccountInformationActivity.class.getSimpleName();

    Toolbar myToolBar;
    TextView userNameTextView;
    TextView userIdTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.account_information);

        setupToolbar();

        userNameTextView = (TextView) findViewById(R.id.account_user_name_text);
        userIdTextView = (TextView) findViewById(R.id.account_user_id_text);

        // Needs AWSMobileClient initialized first, as MainActivity does in onCreate; until then
        // defaultMobileClient returns null.
        IdentityManager identityManager = AWSMobileClient.defaultMobileClient().getIdentityManager();
        try {
            CognitoUserPoolsIdentityProfile profile = new CognitoUserPoolsIdentityProfile();
            profile.loadProfileInfo(identityManager.getCurrentIdentityProvider());
            userNameTextView.setText(profile.getUserName());
        } catch (ProfileRetrievalException e) {
            // A failed profile load is only logged, so the name view keeps whatever text the
            // layout gave it.
            Log.e(LOG_TAG, e.getMessage());
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // If no sign-in has stored the key yet, this shows an empty string.
        userIdTextView.setText(preferences.getString("userID", ""));
    }

    private void setupToolbar() {
        myToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolBar);
    }
}
