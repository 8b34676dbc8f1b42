// Stand-in for the AWS mobile helper library (no registry serves it): the sign-in provider type,
// with just the members the app calls.
package com.amazonaws.mobilehelper.auth;

public interface IdentityProvider {

    /** The provider's name, as shown to the user. */
    String getDisplayName();

    /** Whether a user is still signed in with this provider. */
    boolean refreshUserSignInState();
}
