package com.amazonaws.mobile;

import android.content.Context;

import com.amazonaws.mobilehelper.auth.IdentityManager;

/**
 * Holds the app's AWS services for the application. MainActivity sets it up before any fragment
 * that reads it is created.
 */
public class AWSMobileClient {

    private static AWSMobileClient instance;

    private final Context context;
    private final IdentityManager identityManager;

    private AWSMobileClient(final Context context) {
        this.context = context;
        identityManager = new IdentityManager(context,
                AWSConfiguration.AMAZON_COGNITO_IDENTITY_POOL_ID,
                AWSConfiguration.AMAZON_COGNITO_USER_POOL_ID,
                AWSConfiguration.AMAZON_COGNITO_USER_POOL_CLIENT_ID,
                AWSConfiguration.AMAZON_COGNITO_REGION);
    }

    /**
     * Creates the client for this application's context, once.
     */
    public static void initializeMobileClientIfNecessary(final Context context) {
        final Context applicationContext = context.getApplicationContext();
        if (instance == null || instance.context != applicationContext) {
            instance = new AWSMobileClient(applicationContext);
        }
    }

    public static AWSMobileClient defaultMobileClient() {
        return instance;
    }

    public IdentityManager getIdentityManager() {
        return identityManager;
    }
}
