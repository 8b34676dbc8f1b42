package com.amazonaws.mobilehelper.auth.signin;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;
import com.amazonaws.mobilehelper.auth.IdentityProvider;
import com.amazonaws.mobilehelper.auth.user.AbstractIdentityProfile;
import com.amazonaws.mobilehelper.auth.user.IdentityProfile;
import com.amazonaws.mobilehelper.auth.user.ProfileRetrievalException;

import java.util.Collections;
import java.util.Map;

/**
 * Identity profile for users signed in with Cognito User Pools.
 */
public class CognitoUserPoolsIdentityProfile extends AbstractIdentityProfile {
    private static final String LOG_TAG = CognitoUserPoolsIdentityProfile.class.getSimpleName();

    private String userName;

    @Override
    public String getUserImageUrl() {
        // Never currently set for this provider.
        return null;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public Map<String, String> getCustomProfileAttributesMap() {
        // For this provider, the individual member values are our custom attributes.
        // Since they aren't stored in a key:value map, it must be empty.
        return Collections.emptyMap();
    }

    /**
     * Throws if the provider reports the user is no longer signed in. Otherwise it returns this
     * same instance so calls can be chained.
     */
    @Override
    public IdentityProfile loadProfileInfo(IdentityProvider identityProvider) throws ProfileRetrievalException {
        if (!identityProvider.refreshUserSignInState()) {
            throw new ProfileRetrievalException("Can't load user info, due to no longer signed in with " + identityProvider.getDisplayName());
        }

        // The cast assumes this profile is only paired with CognitoUserPoolsSignInProvider. Any
        // other provider fails here with a ClassCastException.
        CognitoUserPoolsSignInProvider cognitoUserPoolsSignInProvider = (CognitoUserPoolsSignInProvider) identityProvider;
        CognitoUserPool cognitoUserPool = cognitoUserPoolsSignInProvider.getCognitoUserPool();

        // With no pool or no current user, userName keeps its previous value, which is null until
        // a load succeeds.
        if (cognitoUserPool != null && cognitoUserPool.getCurrentUser() != null) {
            userName = cognitoUserPool.getCurrentUser().getUserId();
        }

        return this;
    }

}
