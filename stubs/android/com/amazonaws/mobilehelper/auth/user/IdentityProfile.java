// Stand-in for the AWS mobile helper library (no registry serves it): the user profile type, with
// just what CognitoUserPoolsIdentityProfile overrides.
package com.amazonaws.mobilehelper.auth.user;

import com.amazonaws.mobilehelper.auth.IdentityProvider;

import java.util.Map;

public interface IdentityProfile {

    String getUserImageUrl();

    String getUserName();

    Map<String, String> getCustomProfileAttributesMap();

    IdentityProfile loadProfileInfo(IdentityProvider identityProvider) throws ProfileRetrievalException;
}
