/*
 * Covers sign-in and the account actions on the main tabs. The tests check that the first start
 * leads to the sign-in screen and that sign-up and confirmation hand their fields back as result
 * extras. They also check that signing in stores the identity ID in Constants, that logging out
 * and back in keeps that ID, and the account information screen. Most tests start from
 * AppDriver.signIn; the first two start LocalAws themselves and stay signed out. showTab is shared
 * with the other tab test classes.
 */
package com.drarador;

import static com.drarador.AppDriver.follow;
import static com.drarador.AppDriver.signIn;
import static com.drarador.AppDriver.signInFrom;
import static com.drarador.AppDriver.signInView;
import static com.drarador.AppDriver.userId;
import static com.drarador.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amazonaws.mobile.AWSMobileClient;
import com.amazonaws.mobilehelper.auth.signin.ui.SignInActivity;
import com.amazonaws.mobilehelper.auth.signin.ui.userpools.SignUpActivity;
import com.amazonaws.mobilehelper.auth.signin.ui.userpools.SignUpConfirmActivity;
import com.amazonaws.mobilehelper.auth.signin.ui.userpools.SignUpView;
import com.drarador.FourthTab.AccountInformationActivity;
import com.drarador.Model.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.LocalAws;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void firstStartShowsTheSignInScreen() throws Exception {
        LocalAws.start();
        // The package's launch intent must resolve to MainActivity, so the test starts the app as
        // the launcher would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.drarador");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity start = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        // With nobody signed in, MainActivity starts the sign-in screen and finishes itself.
        follow(start, SignInActivity.class);
        assertTrue(start.isFinishing());
    }

    @Test
    public void signUpAndConfirmPassTheirFieldsOn() throws Exception {
        LocalAws.start();
        SignInActivity signIn = follow(Robolectric.buildActivity(MainActivity.class).setup().get(), SignInActivity.class);

        // The sign-in view at index 3 is the one whose click leads to SignUpActivity.
        signInView(signIn, 3).performClick();
        SignUpActivity signUp = follow(signIn, SignUpActivity.class);
        SignUpView form = signUp.findViewById(R.id.signup_view);
        // Entered in child order. Children 0, 1, 3 and 4 map to the extras checked below; child 2
        // gets the same password again.
        String[] typed = {"carol", "secret1", "secret1", "Carol", "carol@example.com"};
        for (int i = 0; i < typed.length; i++) {
            ((EditText) form.getChildAt(i)).setText(typed[i]);
        }
        AppDriver.clickButton(signUp, "Sign up");
        Intent signedUp = shadowOf(signUp).getResultIntent();
        assertEquals("carol", signedUp.getStringExtra("username"));
        assertEquals("secret1", signedUp.getStringExtra("password"));
        assertEquals("Carol", signedUp.getStringExtra("given_name"));
        assertEquals("carol@example.com", signedUp.getStringExtra("email"));

        // Delivers the sign-up result to the sign-in screen under the request intent it recorded.
        // The sign-in screen then opens the confirm screen with the user name filled in.
        shadowOf(signIn).receiveResult(shadowOf(signIn).peekNextStartedActivityForResult().intent, Activity.RESULT_OK, signedUp);
        SignUpConfirmActivity confirm = follow(signIn, SignUpConfirmActivity.class);
        ViewGroup confirmView = confirm.findViewById(R.id.signup_confirm_view);
        EditText userName = (EditText) confirmView.getChildAt(0);
        EditText code = (EditText) confirmView.getChildAt(1);
        assertEquals("carol", userName.getText().toString());
        code.setText("123456");
        AppDriver.clickButton(confirm, "Confirm");
        Intent confirmed = shadowOf(confirm).getResultIntent();
        assertEquals("carol", confirmed.getStringExtra("username"));
        assertEquals("123456", confirmed.getStringExtra("verification_code"));

        // When the confirm result reaches the sign-in screen, its first field (view 0) must hold
        // the confirmed user name.
        shadowOf(signIn).receiveResult(new Intent(signIn, SignUpConfirmActivity.class), Activity.RESULT_OK, confirmed);
        assertEquals("carol", ((EditText) signInView(signIn, 0)).getText().toString());
    }

    @Test
    public void signingInStoresTheIdentityIdAndShowsTheTabs() throws Exception {
        MainActivity main = signIn("alice");

        // The ID is the region prefix followed by a 36-character hexadecimal-and-dash body.
        assertTrue(userId().matches("us-west-2:[0-9a-f-]{36}"));
        assertEquals(userId(), Constants.getInstance().getUserId());
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Energy", tabs.getTabAt(0).getText().toString());
        assertEquals("More", tabs.getTabAt(3).getText().toString());
    }

    @Test
    public void logOutThenSignInAgainGivesTheSameId() throws Exception {
        MainActivity main = signIn("bob");
        String firstId = userId();

        popUpLogOut(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the sign-out work posted by the click run before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(AWSMobileClient.defaultMobileClient().getIdentityManager().isUserSignedIn());
        // Log Out opens the sign-in screen through signInOrSignUp and itself; singleTop shows it once.
        assertEquals(SignInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        SignInActivity signIn = follow(main, SignInActivity.class);
        // The refresh that logging out starts has cached a guest identity.
        waitFor("the guest identity", () -> RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.amazonaws.android.auth", 0).getAll().size() > 0);
        signInFrom(signIn, "bob");
        // Signing in again as the same user must map to the identity ID from the first sign-in.
        assertEquals(firstId, userId());
    }

    @Test
    public void logOutDialogCancelKeepsTheUserSignedIn() throws Exception {
        MainActivity main = signIn("dave");

        AlertDialog dialog = popUpLogOut(main);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertTrue(AWSMobileClient.defaultMobileClient().getIdentityManager().isUserSignedIn());
        // Cancel starts no screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void accountInformationShowsTheNameAndId() throws Exception {
        MainActivity main = signIn("erin");
        showTab(main, 2);

        main.findViewById(R.id.account_information_row).performClick();
        AccountInformationActivity account = follow(main, AccountInformationActivity.class);

        assertEquals("erin", ((TextView) account.findViewById(R.id.account_user_name_text)).getText().toString());
        assertEquals(userId(), ((TextView) account.findViewById(R.id.account_user_id_text)).getText().toString());
    }

    /**
     * Selects a tab and idles the main looper so the tab's fragment is shown before its views are
     * looked up.
     */
    static void showTab(MainActivity main, int position) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(position).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the More tab, clicks Log Out, and returns the dialog it shows without pressing any
     * button.
     */
    private static AlertDialog popUpLogOut(MainActivity main) {
        showTab(main, 3);
        main.findViewById(R.id.log_out_row).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
