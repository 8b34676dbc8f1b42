/*
 * Lets the user build a list of 4-character inverter IDs in a swipeable RecyclerView and stores
 * that list as one text line in a per-user S3 object. onAttach keeps the activity. onCreateView
 * then builds the S3 client, binds the lists to the adapter and starts a background read of the
 * same S3 key, whose parsed IDs are appended on the UI thread. The add menu, swipe dismissal and
 * the load all change two parallel lists at the same index: setupInverter1s for the adapter and
 * inverterIDs for the save format. The save button encodes inverterIDs and uploads it, and the
 * finish button starts MainActivity.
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

public class setupInverterFragment1 extends Fragment {

    private static String TAG = "setup ivt fragment 1";
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;
    /**
     * Adapter over setupInverter1s; it is notified after every change to that list, and those
     * changes are made on the UI thread.
     */
    public setupInverterRVAdapter1 adapter1;
    TransferUtility transferUtility;
    private IdentityManager identityManager;
    private CognitoCredentialsProvider credentialsProvider;
    private AmazonS3Client s3Client;
    /**
     * Entries the adapter shows; kept the same length and order as inverterIDs, because the save
     * loop reads inverterIDs by the index range of this list.
     */
    private List<setupInverter1> setupInverter1s;
    /**
     * Replaced by a new list in initializeData, so this initializer only covers the time before
     * onCreateView.
     */
    private List<String> inverterIDs = new ArrayList<String>();
    Button saveInverterIDButton;
    Button finishInverterIDButton;
    /**
     * Set in onAttach, which runs before onCreateView; it is used as the credentials context and
     * from the background read in getInverterIds.
     */
    protected Activity mActivity;
    private ArrayList<String> inverterID = new ArrayList<String>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.setup_inverter_fragment_one, container, false);
        // The S3 client and TransferUtility below share these credentials, both for the upload in
        // the save button and for the direct getObject call in getInverterIds.
        credentialsProvider = new CognitoCachingCredentialsProvider(
                mActivity, // Context
                "YOUR_COGNITO_IDENTITY_POOL_ID",
                AWSConfiguration.AMAZON_COGNITO_REGION);
        s3Client = new AmazonS3Client(credentialsProvider);
        // TransferUtility runs uploads with the application context and reuses s3Client.
        transferUtility = new TransferUtility(s3Client, getActivity().getApplicationContext());


        // get reyclerView details
        mRecyclerView = (RecyclerView) v.findViewById(R.id.setup_inverter_one_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // get buttons details
        saveInverterIDButton = (Button) v.findViewById(R.id.setup_inverter_id_save_button_1);
        finishInverterIDButton = (Button) v.findViewById(R.id.setup_inverter_id_finish_button_1);

        saveInverterIDButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // write 'inverterIDandStatus' file to S3
                String result = ""; // inverter ids
                String finalResult = "";
                String inverterStatusString = ""; // inverter status
                // Builds "*ID1*ID2..." from inverterIDs, bounded by setupInverter1s.size(), which
                // relies on both lists having equal length.
                for (int i = 0; i < setupInverter1s.size(); i++) {
                    result = result + '*' + inverterIDs.get(i);
                }
                // The count is written as two digits, padded with a leading 0 below 10, so 3
                // entries give "*03". The parser in displayTextInputStream skips these first 4
                // characters, count plus the '*' that opens result, by fixed offset.
                if (setupInverter1s.size() < 10) {
                    finalResult = "*" + "0" + + setupInverter1s.size() + result + "*";
                }
                else {
                    finalResult = "*" + setupInverter1s.size() + result + "*";
                }
                // One "1" per entry, so 3 entries give "111".
                for (int i = 0; i < setupInverter1s.size(); i++) {
                    inverterStatusString = inverterStatusString + "1";
                }
                // With IDs 24AB and 31CD and user id u, the line is "*02*24AB*31CD*11*uA01*", the
                // same shape displayTextInputStream reads back.
                finalResult = finalResult + inverterStatusString + "*" + Constants.getInstance().getUserId() + "A01*";

                SharedPreferences prefsUserId = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
                // The S3 key uses the user ID saved in default shared preferences under "userID",
                // while the line body above uses the one from Constants.
                String userId = prefsUserId.getString("userID", "");

                // Same key getInverterIds reads, so the next load of this fragment fetches the
                // list saved here.
                String s3key = "public/" + userId + "/inverterIDandStatus/A01/inverterIDandStatus.txt";

                String bucketName = "YOUR_S3_BUCKET_NAME";
                try {
                    // The text goes to a file in app-private storage first because TransferUtility
                    // uploads from a File. FileWriter without an append flag overwrites the file
                    // on each save.
                    String filePath = getActivity().getApplicationContext().getFilesDir().getPath() + "/inverterIDandStauts.txt";
                    File file = new File(filePath);
                    FileWriter fileWriter = new FileWriter(file);
                    fileWriter.write(finalResult);
                    fileWriter.flush();
                    fileWriter.close();
                    // upload returns at once; state, progress and errors arrive later through the
                    // listener attached next.
                    TransferObserver transferObserver = transferUtility.upload(bucketName, s3key, file);

                    transferObserverListener(transferObserver);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        finishInverterIDButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Starts a new MainActivity on top; the activity holding this fragment is not
                // finished here.
                Intent intent = new Intent (getActivity(), MainActivity.class);
                startActivity(intent);
            }
        });

        // Order matters: the lists must exist before the adapter wraps setupInverter1s. Both must
        // exist before getInverterIds, whose UI-thread callback adds to those lists and notifies
        // adapter1.
        setHasOptionsMenu(true);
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

    // write file to s3 data transfer observer transfer listener
    public void transferObserverListener(TransferObserver transferObserver) {

        // The listener only logs; the UI shows no upload success or failure.
        transferObserver.setTransferListener(new TransferListener() {


            @Override
            public void onStateChanged(int id, TransferState state) {
                Log.e("uploadfilestatechange: ", state +"");
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                // Multiplies before dividing in long arithmetic, so 512 of 2048 bytes gives 25
                // rather than 0.
                int percentage = (int) (bytesCurrent * 100 / bytesTotal);
                Log.e("uploadfilepercentage: ", percentage + "");
            }

            @Override
            public void onError(int id, Exception ex) {
                Log.e("uploadfileerror: ", ex.getMessage() + "");

            }

        });
    }

    protected void getInverterIds() {
        // AsyncTask.execute runs the Runnable on a background executor, because s3Client.getObject
        // is a blocking network call that must not run on the UI thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                SharedPreferences prefsUserId = PreferenceManager.getDefaultSharedPreferences(mActivity.getApplicationContext());
                String userId = prefsUserId.getString("userID", "");

                String key1 = "public/" + userId + "/inverterIDandStatus/A01/inverterIDandStatus.txt";
                GetObjectRequest getObjectRequest = new GetObjectRequest("YOUR_S3_BUCKET_NAME", key1);
                System.out.println("first tab setup inverters s3 key ==== " + key1);

                try {
                    // getObject returns once the response arrives; the content stream is then read
                    // line by line by displayTextInputStream.
                    S3Object getResponse = s3Client.getObject(getObjectRequest);
                    InputStream myObjectBytes = getResponse.getObjectContent();

                    Log.d(TAG, " setup inverter 1 run response ====== : " + myObjectBytes);


                    if (myObjectBytes != null) {
                        displayTextInputStream(myObjectBytes);
                    }


                } catch (AmazonServiceException ase) {
                    System.out.println("set up invert Caught an AmazonServiceException in first tab, " +
                            "which means your request made it " +
                            "to Amazon S3, but was rejected with an error response" +
                            " for some reason.");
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

    // each line: *NN*ID1*ID2*...*status*userA01*, with 4-character inverter IDs
    private void displayTextInputStream(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        while ((line = reader.readLine()) != null) {
            Log.d(TAG, "displayTextInputStream for setup inverter fragment 1 ===== : " + line);

            // Counts '*' in the line. There is one before the count, one after the count and after
            // each ID, one after the status and one at the end, so the total is the number of IDs
            // plus 4, for example 6 for two IDs.
            int counter = 0;
            for (int i = 0; i < line.length(); i++) {
                if (line.charAt(i)=='*') {
                    counter++;
                }
            }
            final List<String> ids = new ArrayList<String>();
            // Each ID takes 4 characters plus its '*', so IDs start at 4, 9, 14 and so on. The
            // bound (counter-4)*5 admits exactly counter-4 of them: counter 6 gives bound 10, so i
            // is 4 and 9 and the loop reads 24AB and 31CD. The offsets hold only while every ID is
            // 4 characters and the user id has no '*'.
            for (int i=4; i < ((counter-4)*5); i=i+5) {
                ids.add(line.substring(i, i+4));
            }


            // The lists the adapter shows, and the adapter, may only be changed on the UI thread.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Appends to the end of both lists, so entries the user added before the load
                    // finished stay ahead of the loaded ones.
                    for (String id : ids) {
                        setupInverter1s.add(new setupInverter1(id));
                        inverterIDs.add(id);
                    }
                    adapter1.notifyDataSetChanged();
                }
            });
        }
        reader.close();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // add_menu supplies menu_item_add, handled below; setHasOptionsMenu in onCreateView is
        // what makes this callback run.
        inflater.inflate(R.menu.add_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //respond to menu item selection
        boolean isItemSelected = true;
        switch (item.getItemId()) {
            case R.id.menu_item_add:
                final AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
                final EditText edittext = new EditText(getActivity());
                alert.setTitle("Input your inverter ID");
                // Only 4-character IDs are added: the stored format depends on them.
                alert.setMessage("Locate your 4 character inverter ID on the bottom right corner of your MicroInverter. Example: 24AB");
                alert.setView(edittext);

                alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Any length other than 4 closes the dialog without adding anything, so
                        // "24A" is dropped silently.
                        if (edittext.getText().length() != 4) {
                            return;
                        }

                        // get item details from user input
                        setupInverter1s.add(new setupInverter1(edittext.getText().toString()));
                        inverterIDs.add(edittext.getText().toString());

                        adapter1.notifyDataSetChanged();
                    }
                });

                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Canceled.
                    }
                });

                alert.show();
                break;
            default:
                // Other items go to the default handling, and its result is returned.
                isItemSelected = super.onOptionsItemSelected(item);
        }
        return isItemSelected;
    }


    /**
     * Fresh lists on each onCreateView, so a recreated view starts empty and is refilled by
     * getInverterIds.
     */
    private void initializeData() {
        setupInverter1s = new ArrayList<>();
        inverterIDs = new ArrayList<String>();
    }

    private void initializeAdapter() {
        adapter1 = new setupInverterRVAdapter1(setupInverter1s);
        mRecyclerView.setAdapter(adapter1);

        // Both swipe directions are allowed and perform the same removal.
        SwipeableRecyclerViewTouchListener swipeTouchListener =
                new SwipeableRecyclerViewTouchListener(mRecyclerView,
                        new SwipeableRecyclerViewTouchListener.SwipeListener() {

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
                                // Positions arrive highest first, so removing one does not shift
                                // the indexes still to be removed; both lists lose the same index.
                                for (int position : reverseSortedPositions) {
                                    setupInverter1s.remove(position);
                                    inverterIDs.remove(position);

                                    adapter1.notifyItemRemoved(position);
                                }
                                // The full refresh after the per-item notices rebinds all
                                // remaining rows.
                                adapter1.notifyDataSetChanged();
                            }

                            @Override
                            public void onDismissedBySwipeRight(RecyclerView recyclerView, int[] reverseSortedPositions) {
                                for (int position : reverseSortedPositions) {
                                    setupInverter1s.remove(position);
                                    inverterIDs.remove(position);
                                    adapter1.notifyItemRemoved(position);
                                }
                                adapter1.notifyDataSetChanged();
                            }
                        });

        mRecyclerView.addOnItemTouchListener(swipeTouchListener);

    }

    private String getCurrentTimeStamp(){
        // Local time to the minute as 12 digits, ordered from year down to minute.
        String result = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
        Log.d(TAG, "getCurrentTimeStamp: " + result);
        return result;
    }

    private String getPreviousTimeStamp() {
        String result = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
        // Parses the 12 digits as a number and subtracts one, so a stamp ending in 30 becomes one
        // ending in 29.
        long timeStampLongValue = Long.parseLong(result);
        timeStampLongValue = timeStampLongValue - 1;
        String FinalResult  = Long.toString(timeStampLongValue);
        Log.d(TAG, "getPreviousTimeStamp: " + FinalResult);
        return FinalResult;

    }

    private String getPreviousPreviousTimeStamp() {
        String result = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
        long timeStampLongValue = Long.parseLong(result);
        // Same as getPreviousTimeStamp but subtracts 2, so a stamp ending in 30 becomes one ending
        // in 28.
        timeStampLongValue = timeStampLongValue - 2;
        String FinalResult  = Long.toString(timeStampLongValue);
        Log.d(TAG, "getPreviousTimeStamp: " + FinalResult);
        return FinalResult;

    }
}
