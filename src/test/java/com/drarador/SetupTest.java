/*
 * Exercises the setup screens opened from the settings tab. The solar hub first-run screen creates
 * the user's S3 folders and uploads the time zone. The inverters screen's four array tabs each
 * save a list of four-character IDs to an S3 record and load it back. Helpers drive the UI as a
 * user would: following a settings row, selecting an array tab and stepping its scroll, filling
 * the add dialog, and sending synthetic touch drags. Background work is synchronised by polling
 * with waitFor, by queuing a marker AsyncTask, or by holding queued work while S3 clients are
 * swapped.
 */
package com.drarador;

import static com.drarador.AppDriver.follow;
import static com.drarador.AppDriver.holdBackgroundWork;
import static com.drarador.AppDriver.offlineS3;
import static com.drarador.AppDriver.runBackgroundWork;
import static com.drarador.AppDriver.s3;
import static com.drarador.AppDriver.s3Text;
import static com.drarador.AppDriver.signIn;
import static com.drarador.AppDriver.userId;
import static com.drarador.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amazonaws.mobilehelper.auth.signin.ui.userpools.SignUpActivity;
import com.drarador.FourthTab.CustomViewPager;
import com.drarador.FourthTab.SetupInverters;
import com.drarador.FourthTab.SetupSolarHub1;
import com.drarador.FourthTab.SetupSolarHub2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.LocalAws;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {

    /**
     * The bucket in which the record for array i+1 is expected. Arrays 1 and 3 share one name;
     * arrays 2 and 4 each have their own.
     */
    private static final String[] BUCKETS = {
            "YOUR_S3_BUCKET_NAME", "example-userfiles-mobilehub-0000000000", "YOUR_S3_BUCKET_NAME", "example-userfiles-bucket"};
    /**
     * Parallel to BUCKETS and SAVE_BUTTONS: index i is the list and the save button of array i+1.
     */
    private static final int[] RECYCLER_VIEWS = {
            R.id.setup_inverter_one_recycler_view, R.id.setup_inverter_two_recycler_view,
            R.id.setup_inverter_three_recycler_view, R.id.setup_inverter_four_recycler_view};
    private static final int[] SAVE_BUTTONS = {
            R.id.setup_inverter_id_save_button_1, R.id.setup_inverter_id_save_button_2,
            R.id.setup_inverter_id_save_button_3, R.id.setup_inverter_id_save_button_4};

    @Test
    public void solarHubFirstRunCreatesTheFoldersAndUploadsTheTimeZoneThenNextLeadsToInverters() throws Exception {
        MainActivity main = signIn("ivan");
        // Folder keys end in '/' and are read back as empty objects under this prefix.
        final String user = "public/" + userId() + "/";
        String[] folders = {"realTimeData/", "inverterIDandStatus/", "localTimeZone/", "personalInformation/"};

        SetupSolarHub1 hub1 = openFromSettings(main, R.id.setup_solarhub_row, SetupSolarHub1.class);
        // The upload logs its state changes under this tag. A COMPLETED message marks the time
        // zone file as written.
        waitFor("the time zone upload", () -> ShadowLog.getLogsForTag("uploadfilestatechange: ").stream()
                .anyMatch(log -> log.msg.equals("COMPLETED")));
        // Folder creation runs on AsyncTask, so that queue is drained before the folders are read.
        finishAsyncTasks();
        // The file must hold the default time zone's short standard-time name; the false argument
        // asks for the name without daylight time.
        assertEquals(Calendar.getInstance().getTimeZone().getDisplayName(false, TimeZone.SHORT),
                s3Text("YOUR_S3_BUCKET_NAME", user + "localTimeZone/localTimeZone.txt"));
        // Each folder must exist as an empty object. The folders and the time zone file are then
        // deleted, so the second run below can show whether they are made again.
        for (String folder : folders) {
            assertEquals("", s3Text("YOUR_S3_BUCKET_NAME", user + folder));
            s3().deleteObject("YOUR_S3_BUCKET_NAME", user + folder);
        }
        s3().deleteObject("YOUR_S3_BUCKET_NAME", user + "localTimeZone/localTimeZone.txt");

        hub1.findViewById(R.id.setup_solarhub1_nextbutton_1).performClick();
        SetupSolarHub2 hub2 = follow(hub1, SetupSolarHub2.class);
        hub2.findViewById(R.id.setup_solarhub2_nextbutton).performClick();
        follow(hub2, SetupInverters.class);

        // A second opening of the first hub screen, after the deletes above, must create none of
        // the folders and upload no time zone file.
        Robolectric.buildActivity(SetupSolarHub1.class).setup();
        finishAsyncTasks();
        // Two seconds of main-looper time let any posted upload start before the absence is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (String folder : folders) {
            assertNull(s3Text("YOUR_S3_BUCKET_NAME", user + folder));
        }
        assertNull(s3Text("YOUR_S3_BUCKET_NAME", user + "localTimeZone/localTimeZone.txt"));
    }

    @Test
    public void eachArraySavesItsIdsToItsOwnKeyAndLoadsThemBack() throws Exception {
        MainActivity main = signIn("judy");
        SetupInverters setup = openFromSettings(main, R.id.setup_inverters_row, SetupInverters.class);

        for (int array = 0; array < 4; array++) {
            showArray(setup, array);
            // Not four characters: not added, as it would not load back.
            addId(setup, "24A");
            addId(setup, "24AB");
            // Array 2 gets 13CD and then 99EF. Once 13CD is swiped away, every array saves the
            // same two IDs, 24AB and 99EF.
            addId(setup, array == 1 ? "13CD" : "99EF");
            if (array == 1) {
                addId(setup, "99EF");
                // Position 1 is 13CD, so 24AB and 99EF remain to be saved.
                swipeAway(setup, (RecyclerView) setup.findViewById(RECYCLER_VIEWS[1]), 1);
            }
            setup.findViewById(SAVE_BUTTONS[array]).performClick();
            final String bucket = BUCKETS[array];
            final String key = "public/" + userId() + "/inverterIDandStatus/A0" + (array + 1) + "/inverterIDandStatus.txt";
            waitFor("array " + (array + 1) + "'s record", () -> s3Text(bucket, key) != null);
            // The record is '*', a two-digit ID count (02), each ID, a field with one character
            // per ID, then the user ID joined to the array name, with each field closed by '*'.
            // For array 3 this is *02*24AB*99EF*11*<id>A03*.
            assertEquals("*02*24AB*99EF*11*" + userId() + "A0" + (array + 1) + "*", s3Text(bucket, key));
        }

        setup.findViewById(R.id.setup_inverter_id_finish_button_4).performClick();
        // The finish button on the fourth array returns to MainActivity.
        follow(setup, MainActivity.class);

        // A fresh screen must read every record back: two items in each list, with 99EF at
        // position 1.
        final SetupInverters again = Robolectric.buildActivity(SetupInverters.class).setup().get();
        for (int array = 0; array < 4; array++) {
            final RecyclerView list = again.findViewById(RECYCLER_VIEWS[array]);
            waitFor("array " + (array + 1) + "'s IDs", () -> list.getAdapter().getItemCount() == 2);
            // The lists must be laid out so the holder at position 1 is bound and can be read.
            list.measure(0, 0);
            list.layout(0, 0, 480, 1000);
            assertEquals("99EF", ((TextView) list.findViewHolderForAdapterPosition(1).itemView
                    .findViewById(R.id.setup_inverter_id_textview)).getText().toString());
        }
    }

    @Test
    public void tenOrMoreIdsAreCountedWithoutPaddingAndLoadBack() throws Exception {
        MainActivity main = signIn("lena");
        SetupInverters setup = openFromSettings(main, R.id.setup_inverters_row, SetupInverters.class);
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            // The IDs run from 1D00 to 1D09, all four characters long. The ids string builds the
            // record's ID fields in the same order.
            addId(setup, "1D0" + i);
            ids.append("*1D0").append(i);
        }

        setup.findViewById(R.id.setup_inverter_id_save_button_1).performClick();

        final String key = "public/" + userId() + "/inverterIDandStatus/A01/inverterIDandStatus.txt";
        waitFor("the record", () -> s3Text("YOUR_S3_BUCKET_NAME", key) != null);
        // With ten IDs the count is written as 10, not padded to three digits, and the following
        // field holds ten characters, one per ID.
        assertEquals("*10" + ids + "*1111111111*" + userId() + "A01*", s3Text("YOUR_S3_BUCKET_NAME", key));
        final RecyclerView list = Robolectric.buildActivity(SetupInverters.class).setup().get()
                .findViewById(R.id.setup_inverter_one_recycler_view);
        // Loading the ten-ID record back must give ten items.
        waitFor("the IDs", () -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void setupScreensOpenedWithNoNetworkStayEmpty() throws Exception {
        MainActivity main = signIn("olga");
        // The test relies on the work queued while the screen opens not running until
        // runBackgroundWork. By then each fragment's s3Client has been replaced below.
        holdBackgroundWork();
        SetupInverters setup = openFromSettings(main, R.id.setup_inverters_row, SetupInverters.class);
        for (Fragment array : setup.getSupportFragmentManager().getFragments()) {
            // The field named s3Client is replaced by reflection on every fragment of the screen.
            ReflectionHelpers.setField(array, "s3Client", offlineS3());
        }
        // createFolder is called directly with the offline client, so its folder object must not
        // appear in the store that s3Text reads.
        Robolectric.buildActivity(SetupSolarHub1.class).setup().get()
                .createFolder("YOUR_S3_BUCKET_NAME", "public/olga/", offlineS3());

        runBackgroundWork();
        // Every array list must stay empty when its load cannot reach S3.
        for (int list : RECYCLER_VIEWS) {
            assertEquals(0, ((RecyclerView) setup.findViewById(list)).getAdapter().getItemCount());
        }
        assertNull(s3Text("YOUR_S3_BUCKET_NAME", "public/olga/"));
    }

    @Test
    public void inverterTabsChangeTheArrayButASwipeDoesNot() throws Exception {
        SetupInverters setup = openFromSettings(signIn("ken"), R.id.setup_inverters_row, SetupInverters.class);
        TabLayout tabs = setup.findViewById(R.id.tabLayoutSetupInverters);
        CustomViewPager pager = setup.findViewById(R.id.setupInvertersViewPager);

        // There is one tab per array, labelled ARRAY 1 to ARRAY 4.
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertEquals("ARRAY " + (i + 1), tabs.getTabAt(i).getText().toString());
        }
        showArray(setup, 2);
        assertEquals(2, pager.getCurrentItem());

        int[] at = new int[2];
        pager.getLocationOnScreen(at);
        // Drags leftward across the pager's middle from 10 px inside its right edge to 10 px
        // inside its left edge. The pager must stay on array 3.
        float y = at[1] + pager.getHeight() / 2f;
        drag(setup, at[0] + pager.getWidth() - 10, y, at[0] + 10, y);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void signUpCreateFolderPutsAnEmptyFolderObject() throws Exception {
        LocalAws.start();
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();

        // The sign-up screen's createFolder writes to the S3 client it is given, and the folder
        // key must read back as an empty object.
        signUp.createFolder("example-userfiles-bucket", "public/kim/", s3());

        assertEquals("", s3Text("example-userfiles-bucket", "public/kim/"));
    }

    /**
     * Switches to the settings tab, clicks the given row and returns the screen the click started.
     */
    private static <T extends Activity> T openFromSettings(MainActivity main, int row, Class<T> screen) {
        SignInTest.showTab(main, 2);
        main.findViewById(row).performClick();
        return follow(main, screen);
    }

    /**
     * Selecting a tab starts a smooth scroll. The loop steps the main looper 16 ms at a time and
     * calls computeScroll until scrollX equals the array index times the pager width, giving up
     * after 100 frames. For example, array 2 on a 480-pixel pager waits for scrollX 960.
     */
    private static void showArray(SetupInverters setup, int array) {
        ((TabLayout) setup.findViewById(R.id.tabLayoutSetupInverters)).getTabAt(array).select();
        // The pager scrolls to the page as frames are drawn.
        CustomViewPager pager = setup.findViewById(R.id.setupInvertersViewPager);
        for (int frame = 0; frame < 100 && pager.getScrollX() != array * pager.getWidth(); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
    }

    /**
     * Opens the add dialog from the menu, types into the first EditText found in it, and confirms.
     * It then idles the main looper so the list has changed before the next call.
     */
    private static void addId(SetupInverters setup, String id) {
        shadowOf(setup).clickMenuItem(R.id.menu_item_add);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(dialog.getWindow().getDecorView()).setText(id);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the tree has
     * none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Drags the item from 10 px inside its left edge to 10 px inside its right edge at mid height.
     * It then polls, advancing the looper 100 ms per check, until the adapter has one item fewer.
     * The item's holder must already be bound.
     */
    private static void swipeAway(Activity activity, final RecyclerView list, int position) throws Exception {
        final int before = list.getAdapter().getItemCount();
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        int[] at = new int[2];
        item.getLocationOnScreen(at);
        float y = at[1] + item.getHeight() / 2f;
        drag(activity, at[0] + 10, y, at[0] + item.getWidth() - 10, y);
        waitFor("the swipe", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getAdapter().getItemCount() == before - 1;
        });
    }

    /**
     * Sends DOWN, then ten MOVEs evenly spaced and 10 ms apart, then UP at 110 ms, and idles the
     * looper one second for any settling animation. From 470 to 10, step 5 is at x 240. The y
     * argument is used only for DOWN; the MOVEs and UP use toY.
     */
    private static void drag(Activity activity, float fromX, float y, float toX, float toY) {
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int step = 1; step <= 10; step++) {
            float x = fromX + (toX - fromX) * step / 10;
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x, toY, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, toX, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Waits until the AsyncTask work queued so far, such as createFolder's, has run. */
    private static void finishAsyncTasks() throws InterruptedException {
        // AsyncTask.execute runs on the serial executor, so this marker runs only after the tasks
        // queued before it.
        final AtomicBoolean done = new AtomicBoolean();
        AsyncTask.execute(() -> done.set(true));
        waitFor("earlier background work", done::get);
    }
}
