package com.amazonaws.mobilehelper.auth.signin.ui.userpools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.auth.CognitoCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.mobilehelper.R;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * The signup activity for the account creation using Cognito User Pools
 */
public class SignUpActivity extends Activity {
    /** The log tag. */
    private static final String LOG_TAG = SignUpActivity.class.getSimpleName();

    private AmazonS3Client s3;
    /** The user pools sign up view. */
    private SignUpView signUpView;
    private CognitoCredentialsProvider credentialsProvider;
    TransferManager transferManager;
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_up);
        signUpView = (SignUpView) findViewById(R.id.signup_view);

        // Credentials come from a Cognito identity pool in us-west-2, and the S3 client built
        // below signs its requests with them.
        credentialsProvider = new CognitoCachingCredentialsProvider(
                this, // context
                "YOUR_COGNITO_IDENTITY_POOL_ID", // Identity Pool ID
                Regions.fromName("us-west-2") // Region
        );

        // 通过CognitoCredentialsProvider获取用户的AWS秘钥
        transferManager = new TransferManager();
        s3 = new AmazonS3Client(credentialsProvider);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /***
     * Method to capture the information and pass back to the caller.
     *
     * @param view the Sign Up button
     */
    public void signUp(View view) {
        final String username = signUpView.getUserName();
        final String password = signUpView.getPassword();
        final String passwordConfirm = signUpView.getPasswordConfirm();
        final String givenName = signUpView.getGivenName();
        final String email = signUpView.getEmail();
        // Only the username and email go to the log; neither password value is written.
        Log.d(LOG_TAG, "username = " + username);
        Log.d(LOG_TAG, "password confirm entered");
        Log.d(LOG_TAG, "email = " + email);

        // The caller reads these extras by key from the result intent, so renaming a key breaks
        // that hand-off.
        final Intent intent = new Intent();
        intent.putExtra("username", username);
        intent.putExtra("password", password);
        intent.putExtra("given_name", givenName);
        intent.putExtra("email", email);
        Log.d("", "signUp userid ====== : "+userId);
        // RESULT_OK is returned on every call. No field is checked for being empty before the
        // activity finishes.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Creates a zero-byte object named folderName in bucketName. S3 consoles show such a key as a
     * folder when it ends with "/".
     */
    public void createFolder(String bucketName, String folderName, AmazonS3 client) {
        // create meta-data for your folder and set content-length to 0
        ObjectMetadata metadata = new ObjectMetadata();
        // Setting the length up front lets the client send the empty stream without buffering it
        // to measure its size.
        metadata.setContentLength(0);

        // create empty content
        InputStream emptyContent = new ByteArrayInputStream(new byte[0]);

        // create a PutObjectRequest passing the folder name
        PutObjectRequest putObjectRequest = new PutObjectRequest(bucketName,
                folderName, emptyContent, metadata);

        // send request to S3 to create folder
        client.putObject(putObjectRequest);
    }
}
