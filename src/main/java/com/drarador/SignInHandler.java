/*
 * Sign-in callback that MainActivity passes to IdentityManager.signInOrSignUp. On success it asks
 * the identity manager for the Cognito identity ID. When the ID arrives, it is stored under
 * "userID" and in Constants, MainActivity is started and the calling sign-in activity is finished.
 * If no ID comes back, the error is only logged and the user stays on the calling activity.
 */
package com.drarador;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.amazonaws.mobile.AWSMobileClient;
import com.amazonaws.mobilehelper.auth.IdentityHandler;
import com.amazonaws.mobilehelper.auth.IdentityProvider;
import com.amazonaws.mobilehelper.auth.SignInResultHandler;
import com.drarador.Model.Constants;

/**
 * Takes a finished sign-in: stores the user's Cognito identity ID, which names the user's S3
 * folders, under the "userID" preference and in Constants, then opens MainActivity.
 */
public class SignInHandler implements SignInResultHandler {

    private static final String LOG_TAG = SignInHandler.class.getSimpleName();

    @Override
    public void onSuccess(final Activity callingActivity, final IdentityProvider provider) {

        AWSMobileClient.defaultMobileClient().getIdentityManager().getUserID(new IdentityHandler() {
            @Override
            public void handleIdentityID(String identityId) {

                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(callingActivity.getApplicationContext());
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("userID", identityId);
                // commit writes synchronously, so the ID is saved before MainActivity starts and
                // reads the same preference.
                editor.commit();
                Constants.getInstance().setUserId(identityId);

                Intent mainActivity = new Intent(callingActivity, MainActivity.class);
                callingActivity.startActivity(mainActivity);
                callingActivity.finish();
            }

            @Override
            public void handleError(Exception exception) {
                Log.e(LOG_TAG, "Signed in with " + provider.getDisplayName() + " but got no identity ID", exception);
            }
        });
    }
}
