// Stand-in for the AWS mobile helper library (no registry serves it): the base class that
// CognitoUserPoolsIdentityProfile extends.
package com.amazonaws.mobilehelper.auth.user;

public abstract class AbstractIdentityProfile implements IdentityProfile {
}
