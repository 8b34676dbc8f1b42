// Stand-in for the AWS mobile helper library's Cognito User Pools sign-in provider (sign-in
// services are not rebuilt): it keeps the signed-in user where the SDK's CognitoUserPool reads it.
package com.amazonaws.mobilehelper.auth.signin;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;
import com.amazonaws.mobilehelper.auth.IdentityProvider;
import com.amazonaws.regions.Regions;

import java.util.Collections;
import java.util.Map;

public class CognitoUserPoolsSignInProvider implements IdentityProvider {

    /** The SDK's cache, where it records the last user who signed in to a pool. */
    private static final String SDK_CACHE = "CognitoIdentityProviderCache";

    private final Context context;
    private final CognitoUserPool cognitoUserPool;
    private final String cognitoLoginKey;

    public CognitoUserPoolsSignInProvider(final Context context, final String userPoolId,
                                          final String clientId, final Regions region) {
        this.context = context;
        cognitoUserPool = new CognitoUserPool(context, userPoolId, clientId, null, region);
        cognitoLoginKey = "cognito-idp." + region.getName() + ".amazonaws.com/" + userPoolId;
    }

    public CognitoUserPool getCognitoUserPool() {
        return cognitoUserPool;
    }

    @Override
    public String getDisplayName() {
        return "Amazon Cognito Your User Pools";
    }

    @Override
    public boolean refreshUserSignInState() {
        return cognitoUserPool.getCurrentUser().getUserId() != null;
    }

    /** Records userName as the pool's current user, as the SDK does after a sign-in. */
    public void signedIn(final String userName) {
        sdkCache().edit().putString(lastAuthUserKey(), userName).apply();
    }

    public void signOut() {
        cognitoUserPool.getCurrentUser().signOut();
        sdkCache().edit().remove(lastAuthUserKey()).apply();
    }

    /** The logins entry that Cognito Identity maps to the signed-in user's identity. */
    public Map<String, String> getLogins() {
        return Collections.singletonMap(cognitoLoginKey, cognitoUserPool.getCurrentUser().getUserId());
    }

    private SharedPreferences sdkCache() {
        return context.getSharedPreferences(SDK_CACHE, Context.MODE_PRIVATE);
    }

    private String lastAuthUserKey() {
        return "CognitoIdentityProvider." + cognitoUserPool.getClientId() + ".LastAuthUser";
    }
}
