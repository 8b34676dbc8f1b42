/*
 * Checks that the health tab shows one card per inverter line in each array's realTimeData file.
 * The test seeds S3 objects for arrays A01 and A03 and opens the tab. It waits for the adapters to
 * fill, then lays out one list so that a card's view holder can be read field by field.
 */
package com.drarador;

import static com.drarador.AppDriver.s3;
import static com.drarador.AppDriver.signIn;
import static com.drarador.AppDriver.userId;
import static com.drarador.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HealthTabTest {

    @Test
    public void showsACardForEachInverterOfTheArraysWithData() throws Exception {
        signIn("heidi");
        // Each array reads its own folder under the signed-in user's public prefix. A02 and A04
        // get no object, so their lists must stay empty.
        String realTimeData = "public/" + userId() + "/realTimeData/";
        // One line per inverter, with fields split by '*': ID, producing, potential, left current,
        // grid, right current. The assertions on 13CD below map the fields in that order.
        s3().putObject("example-userfiles-bucket", realTimeData + "A01/data.txt",
                "24AB*120.5*250.0*1.2*240.1*1.1\n13CD*99.0*250.0*0.9*239.8*0.8\n");
        s3().putObject("example-userfiles-bucket", realTimeData + "A03/data.txt", "99EF*10.0*20.0*0.1*230.0*0.2\n");

        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SignInTest.showTab(main, 1);
        final RecyclerView array1 = main.findViewById(R.id.health_array1_recycler_view);
        final RecyclerView array3 = main.findViewById(R.id.health_array3_recycler_view);
        // Loading is asynchronous, so the counts are polled: two lines in A01 and one in A03.
        waitFor("the cards", () -> array1.getAdapter().getItemCount() == 2 && array3.getAdapter().getItemCount() == 1);

        // A RecyclerView binds view holders only during layout. Without measure and layout,
        // findViewHolderForAdapterPosition returns null and text() would throw.
        array1.measure(0, 0);
        array1.layout(0, 0, 480, 2000);
        assertEquals("INVERTER ID: 13CD", text(array1, 1, R.id.inverter_id_textview));
        assertEquals("Producing: 99.0", text(array1, 1, R.id.producing_textview));
        assertEquals("Potential: 250.0", text(array1, 1, R.id.potential_textview));
        assertEquals("Current: 0.9", text(array1, 1, R.id.left_current_textview));
        assertEquals("Grid: 239.8", text(array1, 1, R.id.grid_textview));
        assertEquals("Current: 0.8", text(array1, 1, R.id.right_current_textview));
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.health_array2_recycler_view)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.health_array4_recycler_view)).getAdapter().getItemCount());
    }

    /**
     * Reads the text of one view inside the bound card at the given adapter position. The list
     * must already be laid out.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
