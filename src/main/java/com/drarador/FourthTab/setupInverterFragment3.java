/*
 * Lets the user build a list of four-character inverter IDs, stores it as one star-separated text
 * record in S3, and reloads that record when the view opens. onCreateView wires the buttons, menu
 * and list, then starts getInverterIds, which downloads the record on a background thread and
 * parses it in displayTextInputStream. Parsed IDs, dialog entries and swipe removals all change
 * two parallel lists, setupInverter3s (adapter rows) and inverterIDs (plain strings), which must
 * stay the same length and order. The save button rebuilds the record from inverterIDs, writes it
 * to a local file and uploads it with TransferUtility.
 */
package com.drarador.FourthTab;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.auth.CognitoCredentialsProvider;
import com.amazonaws.mobile.AWSConfiguration;
import com.amazonaws.mobile.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.mobilehelper.auth.IdentityManager;
import com.amazonaws.mobilehelper.util.ThreadUtils;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.S3Object;
import com.drarador.MainActivity;
import com.drarador.Model.Constants;
import com.drarador.R;
import com.github.brnunes.swipeablerecyclerview.SwipeableRecyclerViewTouchListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class setupInverterFragment3 extends Fragment {
    private static String TAG = "setup ivter fragment 3";
    /**
     * Set in onAttach, which runs before onCreateView, so the credentials provider and the
     * background download can use it.
     */
    protected Activity mActivity;
    /**
     * Rows shown by adapter3; index i here always matches index i of inverterIDs.
     */
    private List<setupInverter3> setupInverter3s;
    private CognitoCredentialsProvider credentialsProvider;
    private IdentityManager identityManager;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    public setupInverterRVAdapter3 adapter3;
    TransferUtility transferUtility;
    private AmazonS3Client s3Client;
    Button saveInverterIDButton;
    Button finishInverterIDButton;
    /**
     * IDs used to build the saved record. The save loop indexes this list by the size of
     * setupInverter3s, so every add or remove must touch both lists.
     */
    private List<String> inverterIDs = new ArrayList<>();

    private ArrayList<String> inverterID = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.setup_inverter_fragment_three, container, false);
        // Built from mActivity rather than getActivity(), relying on onAttach having stored it
        // already.
        credentialsProvider = new CognitoCachingCredentialsProvider(
                mActivity,
                "YOUR_COGNITO_IDENTITY_POOL_ID",
                AWSConfiguration.AMAZON_COGNITO_REGION);

        s3Client = new AmazonS3Client(credentialsProvider);
        // The upload goes through transferUtility, while getInverterIds calls s3Client directly
        // for the download.
        transferUtility = new TransferUtility(s3Client, getActivity().getApplicationContext());
        mRecyclerView  =  (RecyclerView) v.findViewById(R.id.setup_inverter_three_recycler_view);
        mRecyclerView.setHasFixedSize(true);

        saveInverterIDButton = (Button) v.findViewById(R.id.setup_inverter_id_save_button_3);
        finishInverterIDButton = (Button) v.findViewById(R.id.setup_inverter_id_finish_button_3);

        //Builds the inverter ID string, writes it to a local file and uploads it to S3.
        saveInverterIDButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String result="";
                String inverterStatusString = "";
                // Each ID gets a leading '*'; for IDs AB12 and CD34 this gives "*AB12*CD34".
                for(int i = 0; i< setupInverter3s.size(); i++) {
                    result += "*" + inverterIDs.get(i);
                }

                String resultWithNumberOfInverters;
                // Pads the count to two digits below ten, so the record starts with a
                // four-character "*NN*" header that the parser skips: 2 inverters give "*02".
                if (setupInverter3s.size() < 10) {
                    resultWithNumberOfInverters = "*0" + setupInverter3s.size() + result + "*";
                } else {
                    resultWithNumberOfInverters = "*" + setupInverter3s.size() + result + "*";
                }

                // One '1' per inverter, so two inverters give "11".
                for(int i = 0; i< setupInverter3s.size(); i++){
                    inverterStatusString += "1";
                }

                // With user id "u1" and IDs AB12, CD34 the record is "*02*AB12*CD34*11*u1A03*": n
                // IDs give n+4 stars, which displayTextInputStream relies on.
                final String finalResult = resultWithNumberOfInverters  + inverterStatusString +"*" +Constants.getInstance().getUserId()+ "A03" + "*";


                // The key uses the userID stored in preferences, while the record body uses the
                // Constants user id.
                SharedPreferences prefsUserId = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
                String userId = prefsUserId.getString("userID", "");
                // Same key that getInverterIds reads, so the next load returns the last saved
                // list.
                String key = "public/" + userId + "/inverterIDandStatus/A03/" + "inverterIDandStatus.txt";
                String bucket = "YOUR_S3_BUCKET_NAME";
                try {
                    // The local file is overwritten on every save and serves only as the upload
                    // source.
                    String filePath = getActivity().getApplicationContext().getFilesDir().getPath() + "/inverterIDandStauts.txt";
                    File file = new File(filePath);
                    FileWriter fileWriter = new FileWriter(file);
                    fileWriter.write(finalResult);
                    fileWriter.flush();
                    fileWriter.close();

                    // The upload runs asynchronously; onClick returns before it finishes, and
                    // progress and errors are only logged by the listener.
                    TransferObserver transferObserver = transferUtility.upload(bucket, key, file);
                    transferObserverListener(transferObserver);


                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        });


        finishInverterIDButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaves setup by starting MainActivity; unsaved changes are not uploaded.
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);

            }
        });
        //This will show recycler view column-wize.
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        identityManager = AWSMobileClient.defaultMobileClient()
                .getIdentityManager();

        // Needed for onCreateOptionsMenu to be called, which adds the menu holding the add item.
        setHasOptionsMenu(true);
        // Order matters: the lists must exist before the adapter is built, and the adapter must
        // exist before the background read can call adapter3.notifyDataSetChanged.
        initializeData();
        initializeAdapter();

        getInverterIds();



        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * Attaches a listener that only logs the state changes, progress and errors of one upload.
     */
    public void transferObserverListener(TransferObserver transferObserver){

        transferObserver.setTransferListener(new TransferListener() {

            @Override
            public void onStateChanged(int id, TransferState state) {
                Log.e("uploadfilestatechange: ",""+state);
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                // Integer percent: 512 of 2048 bytes gives 25.
                int percentage = (int) (bytesCurrent * 100 / bytesTotal);
                Log.e("uploadfilepercentage: ",""+percentage);
            }

            @Override
            public void onError(int id, Exception ex) {
                Log.e("uploadfileerror: ",ex.getMessage() + "");
            }

        });
    }



    /**
     * Downloads the saved record for the current user and appends its IDs to the lists. The S3
     * call blocks, so it runs through AsyncTask.execute off the UI thread; parsing and list
     * updates go to displayTextInputStream.
     */
    protected void getInverterIds(){
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                SharedPreferences prefsUserId = PreferenceManager.getDefaultSharedPreferences(mActivity.getApplicationContext());
                String userId = prefsUserId.getString("userID", "");

                String key = "public/" + userId + "/inverterIDandStatus/A03/" + "inverterIDandStatus.txt";

                GetObjectRequest getObjectRequest = new GetObjectRequest("YOUR_S3_BUCKET_NAME", key);
                System.out.println("first tab setup inverters s3 key ==== " + key);
                try {
                    S3Object getResponse = s3Client.getObject(getObjectRequest);
                    InputStream myObjectBytes = getResponse.getObjectContent();
                    Log.d(TAG, " setup inverter 1 run response ====== : " + myObjectBytes);
                    // The parsed IDs are added to what the lists already hold, not in place of it.
                    if (myObjectBytes != null) {
                        displayTextInputStream(myObjectBytes);
                    }
                } catch (AmazonServiceException ase) {
                    // Covers any error response from S3, including the case where no record has
                    // been saved under this key yet; the list then stays empty.
                    System.out.println("set up invert " + "Caught an AmazonServiceException in first tab, which means your request made it "
                            + "to Amazon S3, but was rejected with an error response"
                            + " for some reason.");
                    System.out.println("Error Message:    " + ase.getMessage());
                    System.out.println("HTTP Status Code: " + ase.getStatusCode());
                    System.out.println("AWS Error Code:   " + ase.getErrorCode());
                    System.out.println("Error Type:       " + ase.getErrorType());
                    System.out.println("Request ID:       " + ase.getRequestId());
                } catch (AmazonClientException ace) {
                    // No network: the list stays as it is.
                    ace.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads the record line by line; each line is split into four-character IDs using the position
     * layout shown in the save button, and the IDs are handed to the UI thread to be appended.
     */
    private void displayTextInputStream(InputStream inputStream)
            throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        while (true) {
            String line = reader.readLine();
            if (line == null) break;

            Log.d(TAG, "displayTextInputStream for setup inverter fragment 1 ===== : " + line);
            // Counts '*' in the line; a record with n IDs has n+4 of them, so counter-4 is the
            // number of IDs.
            int counter=0;
            for(int i=0;i<line.length();i++) {
                if(line.charAt(i)=='*') counter++;
            }

            // IDs are four characters each, separated by '*', starting after the "*NN*" header.
            final List<String> ids = new ArrayList<>();
            // For "*02*AB12*CD34*11*u1A03*" counter is 6, the bound is 10, and i takes 4 and 9,
            // reading "AB12" and "CD34". Each step of 5 skips four ID characters and one '*'.
            for(int i=4; i<(counter-4)*5; i+=5) {
                ids.add(line.substring(i,i+4));
            }

            // This method runs on the AsyncTask background thread, and the lists the adapter shows
            // and the adapter itself must be changed on the UI thread.
            ThreadUtils.runOnUiThread(new Runnable() {

                @Override
                public void run(){
                    // Adds each ID to both lists in the same order to keep them aligned.
                    for (String id : ids) {
                        setupInverter3s.add(new setupInverter3(id));
                        inverterIDs.add(id);
                    }
                    adapter3.notifyDataSetChanged();
                }
            });

        }
        reader.close();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.add_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_item_add: {
                AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
                final EditText edittext= new EditText(getActivity());
                alert.setTitle("Input your inverter ID");
                alert.setMessage("Locate your 4 character inverter ID on the bottom right corner of your MicroInverter. Example: 24AB");
                alert.setView(edittext);
                alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The saved record is later parsed assuming exactly four characters per
                        // ID, so other entries are not added.
                        if (edittext.getText().length() != 4) {
                            return;
                        }
                        // New IDs go at the end of both lists, so they also appear last in the
                        // next saved record.
                        setupInverter3s.add(new setupInverter3(edittext.getText().toString()));
                        inverterIDs.add(edittext.getText().toString());
                        adapter3.notifyDataSetChanged();
                    }
                });

                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

                alert.show();
                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Creates fresh lists before the adapter is built, so the adapter receives the list that later
     * adds and removals change.
     */
    private void initializeData(){
        setupInverter3s = new ArrayList<>();
        inverterIDs = new ArrayList<>();
    }



    private void initializeAdapter(){
        // The adapter is given setupInverter3s, and every change to it is followed by a notify
        // call on adapter3.
        adapter3 = new setupInverterRVAdapter3(setupInverter3s);
        mRecyclerView.setAdapter(adapter3);

        //Swipe to remove entries.
        SwipeableRecyclerViewTouchListener swipeTouchListener = new SwipeableRecyclerViewTouchListener(mRecyclerView, new SwipeableRecyclerViewTouchListener.SwipeListener() {
            @Override
            public boolean canSwipeRight(int position) {
                return true;
            }

            @Override
            public boolean canSwipeLeft(int position) {
                return true;
            }

            @Override
            public void onDismissedBySwipeLeft(RecyclerView recyclerView, int[] reverseSortedPositions) {
                // Positions arrive in descending order, so removing one does not shift the indices
                // of those still to be removed; both lists lose the same index.
                for (int position : reverseSortedPositions) {
                    setupInverter3s.remove(position);
                    inverterIDs.remove(position);
                    adapter3.notifyItemRemoved(position);
                }
                // A full refresh after the per-item notifications redraws the rows that follow.
                adapter3.notifyDataSetChanged();
            }

            @Override
            public void onDismissedBySwipeRight(RecyclerView recyclerView, int[] reverseSortedPositions) {
                for (int position : reverseSortedPositions) {
                    setupInverter3s.remove(position);
                    inverterIDs.remove(position);
                    adapter3.notifyItemRemoved(position);
                }
                adapter3.notifyDataSetChanged();
            }
        });

        mRecyclerView.addOnItemTouchListener(swipeTouchListener);
    }

    /**
     * Returns the current local time as a twelve-digit year-to-minute string in the "yyyyMMddHHmm"
     * pattern.
     */
    private String getCurrentTimeStamp(){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
        String result = dateFormat.format(new Date());


        Log.d(TAG, "getCurrentTimeStamp: " + result);

        return result;
    }

    private String getPreviousTimeStamp(){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
        String result = dateFormat.format(new Date());
        // Parses the stamp as a long and subtracts one, then turns it back into a string.
        long timeStampLongValue = Long.parseLong(result) - 1;
        String FinalResult = Long.toString(timeStampLongValue);

        Log.d(TAG, "getPreviousTimeStamp: " + FinalResult);

        return FinalResult;
    }

    private String getPreviousPreviousTimeStamp(){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
        String result = dateFormat.format(new Date());
        // Same as getPreviousTimeStamp but subtracts two from the parsed number.
        long timeStampLongValue = Long.parseLong(result) - 2;
        String FinalResult = Long.toString(timeStampLongValue);

        Log.d(TAG, "getPreviousTimeStamp: " + FinalResult);

        return FinalResult;
    }




}
