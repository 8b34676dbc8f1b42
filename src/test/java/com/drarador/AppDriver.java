package com.drarador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobilehelper.auth.signin.ui.SignInActivity;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.AmazonS3Exception;
import com.amazonaws.util.IOUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.LocalAws;

/**
 * Drives the app as a user would under Robolectric, with the stand-in servers from stubs/.
 */
final class AppDriver {

    private AppDriver() {
    }

    /** Runs the main looper, where background work reports back, until done holds (20 s at most). */
    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting for " + what, done.getAsBoolean());
    }

    private static final List<Runnable> heldWork = new ArrayList<>();

    /** Keeps the work the app hands to AsyncTask.execute from starting, as on a slow device. */
    static void holdBackgroundWork() {
        heldWork.clear();
        AsyncTask.setDefaultExecutor(heldWork::add);
    }

    /**
     * Runs the held work in order on this thread, so that what would end the app on a device fails
     * the test, then what it posted to the main looper.
     */
    static void runBackgroundWork() {
        AsyncTask.setDefaultExecutor(AsyncTask.SERIAL_EXECUTOR);
        while (!heldWork.isEmpty()) {
            heldWork.remove(0).run();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An S3 client as on a device with no network: each request fails before a server answers. */
    static AmazonS3Client offlineS3() {
        AmazonS3Client client = new AmazonS3Client(new BasicAWSCredentials("test", "test"),
                new ClientConfiguration().withMaxErrorRetry(0));
        client.setEndpoint("http://127.0.0.1:1");
        return client;
    }

    /** Starts the activity that activity started, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity activity, Class<T> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The n-th view of the stand-in sign-in screen: user name, password, Sign in, Sign up. */
    static View signInView(SignInActivity signIn, int n) {
        ViewGroup content = signIn.findViewById(android.R.id.content);
        return ((ViewGroup) content.getChildAt(0)).getChildAt(n);
    }

    /** Opens the app, signs in through the sign-in screen and returns the main screen. */
    static MainActivity signIn(String userName) throws Exception {
        LocalAws.start();
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        return signInFrom(follow(start, SignInActivity.class), userName);
    }

    static MainActivity signInFrom(final SignInActivity signIn, String userName) throws Exception {
        ((EditText) signInView(signIn, 0)).setText(userName);
        signInView(signIn, 2).performClick();
        waitFor("the main screen", () -> shadowOf(signIn).peekNextStartedActivity() != null);
        return follow(signIn, MainActivity.class);
    }

    static String userId() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("userID", "");
    }

    static AmazonS3Client s3() {
        return new AmazonS3Client(new BasicAWSCredentials("test", "test"));
    }

    /** The object's text, or null where there is none. */
    static String s3Text(String bucket, String key) {
        try {
            return new String(IOUtils.toByteArray(s3().getObject(bucket, key).getObjectContent()), StandardCharsets.UTF_8);
        } catch (AmazonS3Exception e) {
            assertEquals(404, e.getStatusCode());
            return null;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the button with this text among the screen's top views. */
    static void clickButton(Activity activity, String text) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup root = (ViewGroup) content.getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof Button && text.equals(((Button) root.getChildAt(i)).getText().toString())) {
                root.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }
}
