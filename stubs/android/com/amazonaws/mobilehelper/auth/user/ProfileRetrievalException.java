// Stand-in for the AWS mobile helper library (no registry serves it): thrown when a profile
// cannot be loaded.
package com.amazonaws.mobilehelper.auth.user;

public class ProfileRetrievalException extends Exception {

    public ProfileRetrievalException(final String message) {
        super(message);
    }
}
