// Stand-in for the AWS mobile helper library's IdentityManager (sign-in services are not
// rebuilt): the members the app calls, over the SDK's real Cognito credentials provider.
package com.amazonaws.mobilehelper.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobilehelper.auth.signin.CognitoUserPoolsSignInProvider;
import com.amazonaws.mobilehelper.auth.signin.ui.SignInActivity;
import com.amazonaws.mobilehelper.util.ThreadUtils;
import com.amazonaws.regions.Regions;

public class IdentityManager {

    private static final String LOG_TAG = IdentityManager.class.getSimpleName();

    private static IdentityManager defaultIdentityManager;

    private final CognitoCachingCredentialsProvider credentialsProvider;
    private final CognitoUserPoolsSignInProvider signInProvider;
    /** Waits for SignInActivity to report a sign-in. */
    private SignInResultHandler signInResultHandler;

    public IdentityManager(final Context context, final String identityPoolId, final String userPoolId,
                           final String userPoolClientId, final Regions region) {
        credentialsProvider = new CognitoCachingCredentialsProvider(context, identityPoolId, region);
        signInProvider = new CognitoUserPoolsSignInProvider(context, userPoolId, userPoolClientId, region);
        if (signInProvider.refreshUserSignInState()) {
            credentialsProvider.setLogins(signInProvider.getLogins());
        }
        defaultIdentityManager = this;
    }

    /** The identity manager that SignInActivity reports to. */
    public static IdentityManager getDefaultIdentityManager() {
        return defaultIdentityManager;
    }

    public boolean isUserSignedIn() {
        return signInProvider.refreshUserSignInState();
    }

    public IdentityProvider getCurrentIdentityProvider() {
        return signInProvider;
    }

    /**
     * Reports success to the handler at once for a signed-in user; otherwise opens SignInActivity,
     * which reports to it through onSignIn.
     */
    public void signInOrSignUp(final Activity callingActivity, final SignInResultHandler handler) {
        if (isUserSignedIn()) {
            handler.onSuccess(callingActivity, signInProvider);
            return;
        }
        signInResultHandler = handler;
        callingActivity.startActivity(new Intent(callingActivity, SignInActivity.class));
    }

    /** Called by SignInActivity when userName has signed in. */
    public void onSignIn(final Activity signInActivity, final String userName) {
        signInProvider.signedIn(userName);
        credentialsProvider.clear();
        credentialsProvider.setLogins(signInProvider.getLogins());
        final SignInResultHandler handler = signInResultHandler;
        signInResultHandler = null;
        if (handler != null) {
            handler.onSuccess(signInActivity, signInProvider);
        }
    }

    public void signOut() {
        signInProvider.signOut();
        credentialsProvider.clear();
    }

    /**
     * Gets the user's Cognito identity ID on a background thread and hands it to the handler on
     * the UI thread. A null handler only refreshes the cached ID.
     */
    public void getUserID(final IdentityHandler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String identityId = credentialsProvider.getIdentityId();
                    if (handler != null) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                handler.handleIdentityID(identityId);
                            }
                        });
                    }
                } catch (final Exception exception) {
                    Log.e(LOG_TAG, "Can't get the Cognito identity ID", exception);
                    if (handler != null) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                handler.handleError(exception);
                            }
                        });
                    }
                }
            }
        }).start();
    }
}
