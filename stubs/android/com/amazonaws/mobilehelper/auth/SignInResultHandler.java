// Stand-in for the AWS mobile helper library (no registry serves it): what IdentityManager
// reports a sign-in to.
package com.amazonaws.mobilehelper.auth;

import android.app.Activity;

public interface SignInResultHandler {

    /** A user has signed in through the provider; callingActivity is the screen showing. */
    void onSuccess(Activity callingActivity, IdentityProvider provider);
}
