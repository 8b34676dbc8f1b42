// Stand-in for the AWS mobile helper library (no registry serves it): what IdentityManager hands
// the Cognito identity ID to.
package com.amazonaws.mobilehelper.auth;

public interface IdentityHandler {

    /** Called on the UI thread with the user's Cognito identity ID. */
    void handleIdentityID(String identityId);

    /** Called on the UI thread when the identity ID could not be had. */
    void handleError(Exception exception);
}
