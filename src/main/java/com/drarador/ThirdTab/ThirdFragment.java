/*
 * Health tab that fills four RecyclerViews, one for each inverter array, from text files in S3.
 * onCreateView builds an S3 client from Cognito credentials, gives each list a fresh backing list
 * and adapter, and calls getHealthData. getHealthData runs on AsyncTask's executor. It reads the
 * user ID from preferences and parses each array's file through getInverterReadings, then posts to
 * the UI thread to append the cards and notify each adapter. The background thread builds only
 * local lists, and the adapter-backed lists change only on the UI thread.
 */
package com.drarador.ThirdTab;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.auth.CognitoCredentialsProvider;
import com.amazonaws.mobile.AWSConfiguration;
import com.amazonaws.mobilehelper.util.ThreadUtils;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.S3Object;
import com.drarador.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Health tab. One list of inverter cards for each of the four arrays, read from S3 when the view
 * is created.
 */
public class ThirdFragment extends Fragment {

    /**
     * Set in onAttach, which runs before onCreateView, and used there as the Context for the
     * credentials provider.
     */
    protected Activity mActivity;
    private AmazonS3Client s3Client;
    private CognitoCredentialsProvider credentialsProvider;

    private List<HealthInverter> healthInverters;
    private List<HealthInverter2> healthInverters2;
    private List<HealthInverter3> healthInverters3;
    private List<HealthInverter4> healthInverters4;

    private RVAdapter1 adapter1;
    private RVAdapter2 adapter2;
    private RVAdapter3 adapter3;
    private RVAdapter4 adapter4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.third_frag, container, false);

        // The caching provider gets Cognito credentials for this pool and region, and the S3
        // client below signs its requests with them.
        credentialsProvider = new CognitoCachingCredentialsProvider(
                mActivity,
                "YOUR_COGNITO_IDENTITY_POOL_ID",
                AWSConfiguration.AMAZON_COGNITO_REGION
        );
        s3Client = new AmazonS3Client(credentialsProvider);

        // New lists for each view, so a view created again does not show the cards twice.
        healthInverters = new ArrayList<>();
        healthInverters2 = new ArrayList<>();
        healthInverters3 = new ArrayList<>();
        healthInverters4 = new ArrayList<>();

        // getHealthData later appends to these same list objects and calls notifyDataSetChanged,
        // without giving the adapters new lists.
        adapter1 = new RVAdapter1(healthInverters);
        adapter2 = new RVAdapter2(healthInverters2);
        adapter3 = new RVAdapter3(healthInverters3);
        adapter4 = new RVAdapter4(healthInverters4);

        setupRecyclerView(v, R.id.health_array1_recycler_view, adapter1);
        setupRecyclerView(v, R.id.health_array2_recycler_view, adapter2);
        setupRecyclerView(v, R.id.health_array3_recycler_view, adapter3);
        setupRecyclerView(v, R.id.health_array4_recycler_view, adapter4);

        // Results arrive later on the UI thread, so the four lists start out empty.
        getHealthData();

        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * The tab title goes into the arguments bundle under "msg", which is kept when the fragment is
     * re-created.
     */
    public static ThirdFragment newInstance(String text) {
        ThirdFragment f = new ThirdFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }

    /**
     * A RecyclerView lays out no items without a layout manager, so each list gets a vertical
     * LinearLayoutManager here.
     */
    private void setupRecyclerView(View v, int recyclerViewId, RecyclerView.Adapter adapter) {
        RecyclerView recyclerView = (RecyclerView) v.findViewById(recyclerViewId);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reads the four arrays off the UI thread, then hands the cards to the adapters on it.
     */
    protected void getHealthData() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferences userDetails = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
                // With no stored ID, the keys become public//realTimeData/A0N/data.txt.
                String getUserId = userDetails.getString("userID", "");

                final List<HealthInverter> array1 = new ArrayList<>();
                for (String[] r : getInverterReadings(getUserId, 1)) {
                    // A line needs at least six fields, the last five readable as doubles. For
                    // example, "INV1*2.5*3.0*1.1*240*1.2" gives ID INV1, producing 2.5, potential
                    // 3.0, left 1.1, grid 240.0 and right 1.2. A shorter or non-numeric line
                    // throws here, on the background thread.
                    array1.add(new HealthInverter(r[0], Double.valueOf(r[1]), Double.valueOf(r[2]), Double.valueOf(r[3]), Double.valueOf(r[4]), Double.valueOf(r[5])));
                }
                final List<HealthInverter2> array2 = new ArrayList<>();
                for (String[] r : getInverterReadings(getUserId, 2)) {
                    array2.add(new HealthInverter2(r[0], Double.valueOf(r[1]), Double.valueOf(r[2]), Double.valueOf(r[3]), Double.valueOf(r[4]), Double.valueOf(r[5])));
                }
                final List<HealthInverter3> array3 = new ArrayList<>();
                for (String[] r : getInverterReadings(getUserId, 3)) {
                    array3.add(new HealthInverter3(r[0], Double.valueOf(r[1]), Double.valueOf(r[2]), Double.valueOf(r[3]), Double.valueOf(r[4]), Double.valueOf(r[5])));
                }
                final List<HealthInverter4> array4 = new ArrayList<>();
                for (String[] r : getInverterReadings(getUserId, 4)) {
                    array4.add(new HealthInverter4(r[0], Double.valueOf(r[1]), Double.valueOf(r[2]), Double.valueOf(r[3]), Double.valueOf(r[4]), Double.valueOf(r[5])));
                }

                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Appends rather than replaces. Calling getHealthData twice on the same
                        // view would show each card twice.
                        healthInverters.addAll(array1);
                        adapter1.notifyDataSetChanged();
                        healthInverters2.addAll(array2);
                        adapter2.notifyDataSetChanged();
                        healthInverters3.addAll(array3);
                        adapter3.notifyDataSetChanged();
                        healthInverters4.addAll(array4);
                        adapter4.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Each line of public/<userID>/realTimeData/A0N/data.txt is one inverter: its ID, then
     * producing, potential, left current, grid and right current, separated by '*'.
     */
    private List<String[]> getInverterReadings(String userId, int array) {
        List<String[]> readings = new ArrayList<>();
        // For user abc and array 2, the key is public/abc/realTimeData/A02/data.txt.
        String key = "public/" + userId + "/realTimeData/A0" + array + "/data.txt";
        try {
            S3Object getResponse = s3Client.getObject(new GetObjectRequest("example-userfiles-bucket", key));
            BufferedReader reader = new BufferedReader(new InputStreamReader(getResponse.getObjectContent()));
            String line;
            while ((line = reader.readLine()) != null) {
                // split takes a regex, so '*' is escaped. Trailing empty fields are dropped, so
                // "X*1*2*3*4*" yields only five parts.
                readings.add(line.split("\\*"));
            }
        } catch (AmazonServiceException ase) {
            //in case of errors
            System.out.println("Caught an AmazonServiceException in third tab, which means your request made it "
                    + "to Amazon S3, but was rejected with an error response for some reason.");
            System.out.println("Error Message:    " + ase.getMessage());
            System.out.println("HTTP Status Code: " + ase.getStatusCode());
            System.out.println("AWS Error Code:   " + ase.getErrorCode());
            System.out.println("Error Type:       " + ase.getErrorType());
            System.out.println("Request ID:       " + ase.getRequestId());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // After a service error or a read error, the lines already parsed are still returned, so
        // an array shows fewer cards or none.
        return readings;
    }
}
