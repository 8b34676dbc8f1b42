// Stand-in for the AWS mobile helper library's sign-up form view (sign-in services are not
// rebuilt): the fields whose values SignUpActivity reads.
package com.amazonaws.mobilehelper.auth.signin.ui.userpools;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

public class SignUpView extends LinearLayout {

    private static final int PASSWORD = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;

    private final EditText userNameEditText;
    private final EditText passwordEditText;
    private final EditText passwordConfirmEditText;
    private final EditText givenNameEditText;
    private final EditText emailEditText;

    public SignUpView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        userNameEditText = addField(this, "User name", InputType.TYPE_CLASS_TEXT);
        passwordEditText = addField(this, "Password", PASSWORD);
        passwordConfirmEditText = addField(this, "Confirm password", PASSWORD);
        givenNameEditText = addField(this, "Given name", InputType.TYPE_CLASS_TEXT);
        emailEditText = addField(this, "Email", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    /** Adds an EditText with the given hint and input type to the layout. */
    public static EditText addField(final LinearLayout layout, final String hint, final int inputType) {
        final EditText editText = new EditText(layout.getContext());
        editText.setHint(hint);
        editText.setInputType(inputType);
        layout.addView(editText);
        return editText;
    }

    public String getUserName() {
        return userNameEditText.getText().toString();
    }

    public String getPassword() {
        return passwordEditText.getText().toString();
    }

    public String getPasswordConfirm() {
        return passwordConfirmEditText.getText().toString();
    }

    public String getGivenName() {
        return givenNameEditText.getText().toString();
    }

    public String getEmail() {
        return emailEditText.getText().toString();
    }
}
