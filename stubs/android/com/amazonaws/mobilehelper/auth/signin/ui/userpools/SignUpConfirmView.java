// Stand-in for the AWS mobile helper library's sign-up confirmation view (sign-in services are
// not rebuilt): the user name and verification code fields SignUpConfirmActivity uses.
package com.amazonaws.mobilehelper.auth.signin.ui.userpools;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

public class SignUpConfirmView extends LinearLayout {

    private final EditText userNameEditText;
    private final EditText confirmCodeEditText;

    public SignUpConfirmView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        userNameEditText = SignUpView.addField(this, "User name", InputType.TYPE_CLASS_TEXT);
        confirmCodeEditText = SignUpView.addField(this, "Verification code", InputType.TYPE_CLASS_NUMBER);
    }

    public EditText getUserNameEditText() {
        return userNameEditText;
    }

    public EditText getConfirmCodeEditText() {
        return confirmCodeEditText;
    }
}
