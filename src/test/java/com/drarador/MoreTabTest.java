/*
 * Drives the More tab (index 3) through its rows and checks what each one starts. Robolectric
 * records started activities instead of launching them. Rows that open app screens are followed
 * into those screens. Rows that open web pages are checked only by the Intent they start. The mail
 * buttons are checked through assertMailChooser, which unwraps the chooser to the send intent
 * inside it. A separate test builds the two card preview screens directly and expects N/A in the
 * fields it reads.
 */
package com.drarador;

import static com.drarador.AppDriver.follow;
import static com.drarador.AppDriver.signIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarador.FifthTab.AboutActivity;
import com.drarador.FifthTab.ContactActivity;
import com.drarador.FifthTab.FeedbackActivity;
import com.drarador.FourthTab.setupInverterCardViewActivity;
import com.drarador.ThirdTab.HealthCardViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {

    @Test
    public void aboutFeedbackAndContactOpenAndTheirMailButtonsOfferAChooser() throws Exception {
        MainActivity main = signIn("mallory");
        SignInTest.showTab(main, 3);

        main.findViewById(R.id.about_row).performClick();
        // The About screen is checked only by its action bar title.
        assertEquals("About", follow(main, AboutActivity.class).getSupportActionBar().getTitle().toString());

        main.findViewById(R.id.feedback_row).performClick();
        FeedbackActivity feedback = follow(main, FeedbackActivity.class);
        AppDriver.clickButton(feedback, "Send feedback");
        assertMailChooser(feedback);

        main.findViewById(R.id.contact_row).performClick();
        // Contact is built by hand from the recorded intent so that its controller is kept. The
        // controller is used below to take the screen through stop and resume.
        ActivityController<ContactActivity> contactScreen =
                Robolectric.buildActivity(ContactActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ContactActivity contact = contactScreen.get();
        assertNotNull(((ImageView) contact.findViewById(R.id.plxlogo)).getDrawable());
        AppDriver.clickButton(contact, "Email support");
        assertMailChooser(contact);
        // The chooser covers the screen; back from it, the logo shows again.
        contactScreen.pause().stop().restart().start().resume();
        // The same drawable check as before the chooser, now after the restart and resume.
        assertNotNull(((ImageView) contact.findViewById(R.id.plxlogo)).getDrawable());
    }

    @Test
    public void legalItemsAndPrivacyPolicyOpenTheirPages() throws Exception {
        MainActivity main = signIn("niaj");
        SignInTest.showTab(main, 3);

        main.findViewById(R.id.legal_items_row).performClick();
        // getNextStartedActivity removes and returns the oldest recorded start. Taking it right
        // after each click pairs each row with its own intent.
        Intent legal = shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.privacy_policy_row).performClick();
        Intent privacy = shadowOf(main).getNextStartedActivity();

        // Both rows open a web page with ACTION_VIEW; only the Cat query value differs between
        // them.
        assertEquals(Intent.ACTION_VIEW, legal.getAction());
        assertEquals("https://www.vendor.example/SearchResults.asp?Cat=226", legal.getDataString());
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://www.vendor.example/SearchResults.asp?Cat=227", privacy.getDataString());
    }

    @Test
    public void cardPreviewScreensShowNotAvailable() {
        // Built with no sign-in and no data, each preview screen must show N/A in every listed
        // text view.
        Activity health = Robolectric.buildActivity(HealthCardViewActivity.class).setup().get();
        for (int id : new int[]{R.id.inverter_id_textview, R.id.producing_textview, R.id.potential_textview,
                R.id.left_current_textview, R.id.grid_textview, R.id.right_current_textview}) {
            assertEquals("N/A", ((TextView) health.findViewById(id)).getText().toString());
        }
        Activity setup = Robolectric.buildActivity(setupInverterCardViewActivity.class).setup().get();
        assertEquals("N/A", ((TextView) setup.findViewById(R.id.setup_inverter_id_textview)).getText().toString());
    }

    /**
     * Expects the activity's next started intent to be a chooser wrapping an ACTION_SEND addressed
     * to exactly one support address. It consumes that recorded intent, so a second call needs a
     * second start.
     */
    private static void assertMailChooser(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@vendor.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
