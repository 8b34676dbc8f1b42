/*
 * Lets the user build a list of four-character inverter IDs, shows it in a swipeable RecyclerView
 * and saves it as an S3 object under the user's folder. onCreateView sets up Cognito credentials,
 * the S3 client and the transfer utility, creates empty lists and the adapter, then starts
 * getInverterIds. That method downloads the stored file on a background thread and parses it in
 * displayTextInputStream. Parsed IDs, IDs added through the options-menu dialog, and swipe
 * removals all change setupInverter2s and inverterIDs together, index for index, and then notify
 * the adapter. The save button turns inverterIDs into a star-delimited line, writes it to a local
 * file and uploads it, with transferObserverListener logging progress; the finish button opens
 * MainActivity.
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

public class setupInverterFragment2 extends Fragment {

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private static String TAG = "setup ivter fragment 2";
    public setupInverterRVAdapter2 adapter2;
    /**
     * Items bound to the adapter; kept the same length and order as inverterIDs, because saving
     * reads inverterIDs.get(i) for every index of this list.
     */
    private List<setupInverter2> setupInverter2s;
    Button saveInverterIDButton;
    Button finishInverterIDButton;
    private AmazonS3Client s3Client;
    TransferUtility transferUtility;
    /**
     * Set in onAttach; used as the Context for the credentials provider and for reading
     * preferences on the background thread.
     */
    protected Activity mActivity;
    private IdentityManager identityManager;
    private CognitoCredentialsProvider credentialsProvider;
    /**
     * Raw ID strings written into the saved line; initializeData replaces this list before it is
     * used.
     */
    private List<String> inverterIDs = new ArrayList<String>();
    private ArrayList<String> inverterID = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.setup_inverter_fragment_two, container, false);

        //------------------------------S3 BUCKET LINKING ----------------------//
        credentialsProvider = new CognitoCachingCredentialsProvider(
                mActivity,
                "us-west-2:00000000-0000-0000-0000-000000000000", // Identity Pool ID
                AWSConfiguration.AMAZON_COGNITO_REGION // Region
        );

        // IMPORTANT: set user's credentials (from CognitoCachingCredentialsProvider) to AmazonS3Client so that
        // we can be authenticated and authorized to use user-specific folders in our bucket
        s3Client = new AmazonS3Client(credentialsProvider);
        // Uploads run through the same authenticated client; the save handler gets a
        // TransferObserver back at once instead of waiting for the transfer.
        transferUtility = new TransferUtility(s3Client, getActivity().getApplicationContext());

        //=============================S3 BUCKET LINKING END =========================//

        mRecyclerView = (RecyclerView) v.findViewById(R.id.setup_inverter_two_recycler_view);

        // Use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        // Specify how you want the items in the list laid out.
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        saveInverterIDButton = (Button) v.findViewById(R.id.setup_inverter_id_save_button_2);
        finishInverterIDButton = (Button) v.findViewById(R.id.setup_inverter_id_finish_button_2);


        saveInverterIDButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Build the inverter ID and status string, write it to a local file and upload it to S3.
                String result = "";
                String inverterStatusString = "";
                // Each ID gets a leading star; the loop bound comes from setupInverter2s while the
                // values come from inverterIDs, which is why the two lists must stay equal in
                // length.
                for (int i = 0; i < setupInverter2s.size(); i++) {
                    result = result + "*" + inverterIDs.get(i);
                }

                // The count is padded to two digits so the first ID starts at offset 4, where the
                // parser looks for it. With IDs 24AB and 13CD this gives "*02*24AB*13CD*".
                if (setupInverter2s.size() < 10) {
                    result = "*0" + setupInverter2s.size() + result + "*";
                } else {
                    result = "*" + setupInverter2s.size() + result + "*";
                }

                // One "1" status character per inverter, so two inverters give "11".
                for (int i = 0; i < setupInverter2s.size(); i++) {
                    inverterStatusString = inverterStatusString + "1";
                }

                // For the two-ID example the line becomes "*02*24AB*13CD*11*", then the user ID
                // from Constants and "A02*". With no inverters it is "*00**", then the user ID and
                // "A02*".
                result = result + inverterStatusString + "*" + Constants.getInstance().getUserId() + "A02*";
                //save this inverter list to cloud
                //-----S3 BUCKET LINKING --

                //name of the file
                SharedPreferences prefsUserId = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
                // The key uses the user ID from default preferences, falling back to an empty
                // string, so an unset ID gives a key beginning "public//".
                String userId = prefsUserId.getString("userID", "");
                String S3PathAndKey = "public/" + userId + "/inverterIDandStatus/" +
                        "A02" + "/" + "inverterIDandStatus.txt";
                String S3BucketName = "example-userfiles-mobilehub-0000000000";

                try {
                    // The local file is overwritten on each save and serves only as the source for
                    // the upload.
                    String filePath = getActivity().getApplicationContext().getFilesDir().getPath() + "/inverterIDandStauts.txt";
                    File file = new File(filePath);
                    FileWriter fileWriter = new FileWriter(file);
                    fileWriter.write(result);
                    fileWriter.flush();
                    fileWriter.close();
                    // Completion and failure of the upload are reported only through the listener
                    // attached next, and they are only logged.
                    TransferObserver observer = transferUtility.upload(S3BucketName, S3PathAndKey, file);
                    transferObserverListener(observer);
                }catch(IOException e){
                    // If the local write fails, the upload is skipped and nothing is shown to the
                    // user.
                    e.printStackTrace();
                }
                //-----S3 BUCKET LINKING END --

            }
        });

        finishInverterIDButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //return to the main activity, when user is setting up inverters through the first setup inverters page.

                Intent intent = new Intent(getActivity(), MainActivity.class);
                // Starts a new MainActivity; nothing here finishes the current activity.
                startActivity(intent);
            }
        });

        // Enables onCreateOptionsMenu and onOptionsItemSelected, which provide the add-ID action.
        setHasOptionsMenu(true);

        // The lists must exist before the adapter is built on them, and the adapter must exist
        // before getInverterIds, whose UI-thread callback calls adapter2.notifyDataSetChanged.
        initializeData();
        initializeAdapter();


        getInverterIds();
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so mActivity is already set when the credentials
        // provider is built.
        mActivity = activity;
    }

    /**
     * A simple listener to listen to the state change and progress changed
     * of the upload operation.
     *
     * @param observer
     */
    public void transferObserverListener(TransferObserver observer){

        observer.setTransferListener(new TransferListener() {


            @Override
            public void onStateChanged(int id, TransferState state) {
                Log.e("uploadfilestatechange: ", ""+ state);
            }

            @Override
            public void onProgressChanged(int id, long current, long total) {
                // Percent done by floating-point division, truncated to an int: 512 of 2048 bytes
                // gives 25.
                int done = (int) (((double) current / total) * 100.0);
                Log.e("uploadfilepercentage: ", ""+ done);
            }

            @Override
            public void onError(int id, Exception ex) {
                Log.e("uploadfileerror: ", ex.getMessage() + "");
            }

        });

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The add_menu resource supplies menu_item_add, which onOptionsItemSelected handles.
        inflater.inflate(R.menu.add_menu, menu);
    }

    /*
    * Fetches the user's inverter ID and status file from the S3 bucket on a background thread
    * and adds the stored inverter IDs to the list.
    * */
    protected void getInverterIds(){
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferences prefsUserId = PreferenceManager.getDefaultSharedPreferences(mActivity.getApplicationContext());
                String userId = prefsUserId.getString("userID", "");
                // Uses the same key layout as the save handler, so the file this screen saves is
                // the one read back.
                String S3Key1 = "public/" + userId + "/inverterIDandStatus/A02/inverterIDandStatus.txt";
                GetObjectRequest getObjectRequest = new GetObjectRequest(
                        "example-userfiles-mobilehub-0000000000", S3Key1);
                System.out.println("first tab setup inverters s3 key ==== "+S3Key1);


                try {
                    // getObject is a blocking network call, which is why the request runs inside
                    // AsyncTask.execute and not on the UI thread.
                    S3Object getResponse = s3Client.getObject(getObjectRequest);

                    InputStream objectData = getResponse.getObjectContent();
                    Log.d(TAG, " setup inverter 1 run response ====== : " + objectData);

                    // Process the objectData stream.
                    if(objectData!=null) {
                        // Parsing happens on this background thread; only the list changes are
                        // posted to the UI thread.
                        displayTextInputStream(objectData);
                    }

                } catch (AmazonServiceException ase) {
                    // Service errors, such as a missing object for a user who has never saved, are
                    // printed and the list is left unchanged.
                    System.out.println("set up invert Caught an AmazonServiceException in first tab, which means your request made it "
                            + "to Amazon S3, but was rejected with an error response" + " for some reason.");
                    System.out.println("Error Message:    " + ase.getMessage());
                    System.out.println("HTTP Status Code: " + ase.getStatusCode());
                    System.out.println("AWS Error Code:   " + ase.getErrorCode());
                    System.out.println("Error Type:       " + ase.getErrorType());
                    System.out.println("Request ID:       " + ase.getRequestId());
                } catch (AmazonClientException ace) {
                    // No network: the list stays as it is.
                    ace.printStackTrace();
                } catch (IOException ie) {
                    // IOException comes from reading the object stream in displayTextInputStream.
                    ie.printStackTrace();
                }
            }
        });
    }


    /*Parses the inverter ID file and adds its IDs to the list*/
    private void displayTextInputStream(InputStream input)
            throws IOException {
        // Read one text line at a time.
        BufferedReader reader = new BufferedReader(new InputStreamReader(input));
        while (true) {
            // Each line is parsed on its own, so a file with several lines adds the IDs of every
            // line.
            String line = reader.readLine();
            if (line == null) break;

            Log.d(TAG, "displayTextInputStream for setup inverter fragment 1 ===== : " + line);

            //count the '*' separators
            int counter = 0;
            // The star count sets how many IDs to read: a saved line holds N+4 stars when the user
            // ID has none, so N is counter minus 4.
            for (int x = 0; x < line.length(); x++) {
                if (line.charAt(x) == '*') {
                    counter += 1;
                }
            }

            // A new final list for each line gives the posted Runnable its own set of IDs for that
            // line.
            final List<String> customIDs = new ArrayList<String>();
            // IDs sit at offsets 4, 9, 14 and so on (four characters plus one star each), bounded
            // by (counter - 4) * 5. For "*02*24AB*13CD*11*" plus the user ID and "A02*", six stars
            // give a bound of 10, so i takes 4 and 9 and yields 24AB and 13CD. Fewer than five
            // stars give a bound of zero or less, so no IDs are read.
            for (int i = 4; i < (counter - 4) * 5; i = i + 5) {
                customIDs.add(line.substring(i, i + 4));
            }

            // Items are appended, not replaced. The lists start empty only because
            // initializeData recreates them on each onCreateView. They, and the adapter that shows
            // them, are changed on the UI thread only.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (String customID : customIDs) {
                        setupInverter2s.add(new setupInverter2(customID));
                        inverterIDs.add(customID);
                    }
                    adapter2.notifyDataSetChanged();
                }
            });

        }
        reader.close();
    }

    /*alert popup for inserting new inverter*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_item_add:
                // A new EditText and dialog are built each time the add item is chosen.
                AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
                final EditText edittext = new EditText(getActivity());
                alert.setTitle("Input your inverter ID");
                // The parser reads back exactly four characters per ID, so only four-character
                // entries are added.
                alert.setMessage("Locate your 4 character inverter ID on the bottom right corner of your MicroInverter. Example: 24AB");
                alert.setView(edittext);
                alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Entries of any other length are dropped without notice, and the dialog
                        // still closes.
                        if (edittext.getText().length() != 4) {
                            return;
                        }
                        // Both lists get the same value at the same index, keeping them aligned
                        // for saving and for swipe removal.
                        setupInverter2s.add(new setupInverter2(edittext.getText().toString()));
                        inverterIDs.add(edittext.getText().toString());
                        adapter2.notifyDataSetChanged();
                    }
                });

                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

                alert.show();

                break;

            default:
                // Items other than add go to the superclass and its result is returned; the add
                // case returns true to mark the event handled.
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /*Creates the empty list of inverters shown in the recycler view*/
    private void initializeData() {
        // New list instances each time the view is created, so IDs loaded or added earlier do not
        // carry over.
        setupInverter2s = new ArrayList<>();
        inverterIDs = new ArrayList<String>();
    }

    /*This function will help populate the RV with the name of the respective inverter IDs*/
    private void initializeAdapter() {
        // The adapter holds this list instance, so later adds and removes on setupInverter2s
        // appear after a notify call without passing a new list.
        adapter2 = new setupInverterRVAdapter2(setupInverter2s);
        mRecyclerView.setAdapter(adapter2);


        SwipeableRecyclerViewTouchListener swipeTouchListener =
                new SwipeableRecyclerViewTouchListener(mRecyclerView,
                        new SwipeableRecyclerViewTouchListener.SwipeListener() {

                            @Override
                            public boolean canSwipeRight(int position) {
                                // Any row may be swiped in either direction, and both directions
                                // delete it.
                                return true;
                            }

                            //any position can be swiped left
                            @Override
                            public boolean canSwipeLeft(int position) {
                                return true;
                            }

                            @Override
                            public void onDismissedBySwipeLeft(RecyclerView recyclerView, int[] reverseSortedPositions) {
                                // Positions arrive highest first, so each removal leaves the
                                // indices still to be removed unchanged; for positions 3 and 1,
                                // row 3 is removed before row 1.
                                for (int position : reverseSortedPositions) {
                                    setupInverter2s.remove(position);
                                    inverterIDs.remove(position); // sync the two arrays
                                    adapter2.notifyItemRemoved(position);
                                }
                                // A full refresh after the per-item notifications rebinds the rows
                                // that remain.
                                adapter2.notifyDataSetChanged();
                            }

                            @Override
                            public void onDismissedBySwipeRight(RecyclerView recyclerView, int[] reverseSortedPositions) {
                                for (int position : reverseSortedPositions) {
                                    setupInverter2s.remove(position);
                                    inverterIDs.remove(position);
                                    adapter2.notifyItemRemoved(position);

                                }
                                adapter2.notifyDataSetChanged();
                            }
                        });

//here is where we set the new listener to the recycler view
        mRecyclerView.addOnItemTouchListener(swipeTouchListener);

    }
    /*Time stamp helpers */

    private String getCurrentTimeStamp(){
        // Twelve digits: four-digit year, then month, day, hour in 24-hour form and minute, in the
        // device's default time zone.
        String result = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
        Log.d(TAG, "getCurrentTimeStamp: " + result);
        return result;
    }

    private String getPreviousTimeStamp(){
        String result = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
        // The stamp is read as a number, one is subtracted, and the result is turned back into a
        // string without padding.
        long timeStampLongValue = Long.parseLong(result) - 1;
        String FinalResult = Long.toString(timeStampLongValue);
        Log.d(TAG, "getPreviousTimeStamp: " + FinalResult);
        return FinalResult;
    }

    private String getPreviousPreviousTimeStamp(){
        String result = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
        // Same steps as getPreviousTimeStamp, but two is subtracted.
        long timeStampLongValue = Long.parseLong(result) - 2;
        String FinalResult = Long.toString(timeStampLongValue);
        Log.d(TAG, "getPreviousTimeStamp: " + FinalResult);
        return FinalResult;
    }
}
