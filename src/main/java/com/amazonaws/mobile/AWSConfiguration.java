/*
 * Fixed Cognito settings: the region plus identity pool, user pool and user pool client IDs that
 * AWSMobileClient passes to its IdentityManager.
 */
package com.amazonaws.mobile;

import com.amazonaws.regions.Regions;

/**
 * The app's AWS settings.
 */
public class AWSConfiguration {

    public static final Regions AMAZON_COGNITO_REGION = Regions.US_WEST_2;

    public static final String AMAZON_COGNITO_IDENTITY_POOL_ID = "YOUR_COGNITO_IDENTITY_POOL_ID";

    public static final String AMAZON_COGNITO_USER_POOL_ID = "YOUR_COGNITO_USER_POOL_ID";

    public static final String AMAZON_COGNITO_USER_POOL_CLIENT_ID = "YOUR_COGNITO_USER_POOL_CLIENT_ID";
}
