/*
 * Collects the confirmation code for a Cognito User Pools sign-up and returns it to the activity
 * that started this one. onCreate inflates the layout, builds a caching Cognito credentials
 * provider and an S3 client, fills in the username from the launching intent's "username" extra
 * and focuses the code field. When the Confirm button invokes confirmAccount, the username and
 * code currently in the view go back in a RESULT_OK intent under "username" and
 * "verification_code", and the activity finishes.
 */
package com.amazonaws.mobilehelper.auth.signin.ui.userpools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.auth.CognitoCredentialsProvider;
import com.amazonaws.mobilehelper.R;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;

/**
 * The signup confirmation activity for the account creation using Cognito
 * User Pools
 */
public class SignUpConfirmActivity extends Activity {
    /** The log tag. */
    private static final String LOG_TAG = SignUpConfirmActivity.class.getSimpleName();
    private AmazonS3Client s3;
    private CognitoCredentialsProvider credentialsProvider;
    /** The user pools sign up confirm view. */
    private SignUpConfirmView signUpConfirmView;
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before findViewById at the view lookup below, otherwise the lookup finds
        // nothing.
        setContentView(R.layout.activity_sign_up_confirm);
        credentialsProvider = new CognitoCachingCredentialsProvider(
                this, // context
                "YOUR_COGNITO_IDENTITY_POOL_ID", // Identity Pool ID
                Regions.fromName("us-west-2") // Region
        );

        // 通过CognitoCredentialsProvider获取用户的AWS秘钥
        s3 = new AmazonS3Client(credentialsProvider);
        Log.d("userid === ===", "confirmAccount: "+userId);
        final String username = getIntent().getStringExtra("username");
        signUpConfirmView = (SignUpConfirmView) findViewById(R.id.signup_confirm_view);
        signUpConfirmView.getUserNameEditText().setText(username);

        final EditText code = signUpConfirmView.getConfirmCodeEditText();
        // The username is already filled in, so focus goes straight to the code.
        code.requestFocus();
    }

    /***
     * Method to capture the information and pass back to the caller.
     *
     * @param view the Confirm button
     */
    public void confirmAccount(View view) {
        // Read at click time, so any edit the user makes to the filled-in username is what gets
        // returned.
        final String username = signUpConfirmView.getUserNameEditText().getText().toString();
        final String verificationCode = signUpConfirmView.getConfirmCodeEditText().getText().toString();
        Log.d(LOG_TAG, "username = " + username);
        // Logs only that a code was entered, never its value.
        Log.d(LOG_TAG, "verificationCode entered");
        Log.d("userid === ===", "confirmAccount: "+userId);

        final Intent intent = new Intent();
        intent.putExtra("username", username);
        intent.putExtra("verification_code", verificationCode);
        setResult(RESULT_OK,intent);
        finish();
    }

}
