// Stand-in for the AWS mobile helper library's sign-in screen (sign-in services are not rebuilt):
// user name and password fields with Sign in and Sign up buttons. It verifies nothing.
package com.amazonaws.mobilehelper.auth.signin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.amazonaws.mobilehelper.R;
import com.amazonaws.mobilehelper.auth.IdentityManager;
import com.amazonaws.mobilehelper.auth.signin.ui.userpools.SignUpActivity;
import com.amazonaws.mobilehelper.auth.signin.ui.userpools.SignUpConfirmActivity;
import com.amazonaws.mobilehelper.auth.signin.ui.userpools.SignUpView;

/**
 * Builds its form in code and, on Sign in, hands the typed user name to the default
 * IdentityManager's onSignIn without authenticating it against the user pool, where the library's
 * screen checks the password with Cognito first; the password field's value is never read.
 */
public class SignInActivity extends Activity {

    private static final int SIGN_UP_REQUEST = 1;
    private static final int CONFIRM_REQUEST = 2;

    private EditText userNameEditText;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        userNameEditText = SignUpView.addField(layout, "User name", InputType.TYPE_CLASS_TEXT);
        SignUpView.addField(layout, "Password",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        final Button signInButton = new Button(this);
        signInButton.setText(R.string.sign_in);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                IdentityManager.getDefaultIdentityManager()
                        .onSignIn(SignInActivity.this, userNameEditText.getText().toString());
            }
        });
        layout.addView(signInButton);

        final Button signUpButton = new Button(this);
        signUpButton.setText(R.string.sign_up);
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                startActivityForResult(new Intent(SignInActivity.this, SignUpActivity.class), SIGN_UP_REQUEST);
            }
        });
        layout.addView(signUpButton);

        setContentView(layout);
    }

    /** Sign up goes on to its confirmation, and the confirmed user name comes back here. */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == SIGN_UP_REQUEST) {
            final Intent confirm = new Intent(this, SignUpConfirmActivity.class);
            confirm.putExtra("username", data.getStringExtra("username"));
            startActivityForResult(confirm, CONFIRM_REQUEST);
        } else if (requestCode == CONFIRM_REQUEST) {
            userNameEditText.setText(data.getStringExtra("username"));
        }
    }
}
