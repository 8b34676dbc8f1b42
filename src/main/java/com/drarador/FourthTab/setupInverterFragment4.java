/*
 * Lets the user build a list of four-character inverter IDs, shows it in a RecyclerView, and
 * stores it in an S3 bucket as one star-separated text line. On creation it sets up an S3 client
 * and TransferUtility, wires the save and finish buttons and the add menu, and builds the list and
 * adapter. It then starts a background download of the last saved line, whose IDs are appended on
 * the UI thread. Two lists run in parallel: setupInverter4s backs the adapter and inverterIDs
 * holds the same IDs as strings. Every add, load and swipe changes both at the same index. Save
 * writes the line to a local file and uploads it under a key built from the user ID in default
 * SharedPreferences, and the download reads that same key.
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

public class setupInverterFragment4 extends Fragment{

    /**
     * Built in onCreateView from the stored activity; the S3 client below signs its requests with
     * it.
     */
    private CognitoCredentialsProvider credentialsProvider;
    private IdentityManager identityManager;
    /**
     * Shared by the upload path, through transferUtility, and by the background download in
     * getInverterIds.
     */
    private AmazonS3Client s3Client;

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    /**
     * Set in initializeAdapter around setupInverter4s itself, so changes to that list show only
     * after one of its notify calls.
     */
    public setupInverterRVAdapter4 adapter4;

    private static String TAG = "setup ivter fragment 4";
    /**
     * Set in onAttach, which the framework calls before onCreateView; the background download also
     * reads its application context.
     */
    protected Activity mActivity;


    /**
     * Created over s3Client in onCreateView and used by the save button to upload the written
     * file.
     */
    TransferUtility transferUtility;
    Button saveInverterIDButton;
    Button finishInverterIDButton;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Items shown by adapter4; created in initializeData and kept index-aligned with inverterIDs.
     */
    private List<setupInverter4> setupInverter4s;

    /**
     * ID strings the save button concatenates; initializeData replaces this list with a new empty
     * one before the adapter is built.
     */
    private List<String> inverterIDs = new ArrayList<String>();
    private ArrayList<String> inverterID =  new ArrayList<String>();

    /**
     * Builds S3 access first, then the views, then the data. initializeData must run before
     * initializeAdapter because the adapter keeps the list reference. getInverterIds must come
     * last because its results call adapter4.notifyDataSetChanged.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.setup_inverter_fragment_four, container, false);

        // Initialize the Amazon Cognito credentials provider
        credentialsProvider = new CognitoCachingCredentialsProvider(
                mActivity,
                "YOUR_COGNITO_IDENTITY_POOL_ID", // Identity Pool ID
                AWSConfiguration.AMAZON_COGNITO_REGION // Region
        );

        s3Client = new AmazonS3Client(credentialsProvider);

        transferUtility =
                new TransferUtility(s3Client, getActivity().getApplicationContext());

        mRecyclerView = (RecyclerView) v.findViewById(R.id.setup_inverter_four_recycler_view);
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        identityManager = AWSMobileClient.defaultMobileClient().getIdentityManager();


        saveInverterIDButton = (Button) v.findViewById(R.id.setup_inverter_id_save_button_4);
        finishInverterIDButton = (Button) v.findViewById(R.id.setup_inverter_id_finish_button_4);

        // Builds the save line. With IDs AAAA and BBBB and user ID u it produces
        // *02*AAAA*BBBB*11*uA04*: a two-digit count, each ID after a star, one 1 per inverter,
        // then the user ID with A04 appended.
        saveInverterIDButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String result = "";

                // Bounded by setupInverter4s but reads inverterIDs, so the two lists must have the
                // same length here.
                for(int i = 0; i< setupInverter4s.size(); i++)
                {
                    result = result + "*" + inverterIDs.get(i);
                }

                String  resultWithNumberOfInverters;

                // Zero-pads counts below 10 to two digits, so 3 gives *03 and 12 gives *12; the
                // loader reads IDs from a fixed offset of 4 that relies on this width.
                if(setupInverter4s.size() < 10)
                {
                    resultWithNumberOfInverters = "*0"+ setupInverter4s.size() + result + "*";
                }
                else
                {
                    resultWithNumberOfInverters = "*"+ setupInverter4s.size() + result + "*";
                }


                String inverterStatusString = "";
                for(int i=0; i<setupInverter4s.size();i++) {
                    inverterStatusString = inverterStatusString + "1";
                }

                // The user ID in the line comes from Constants, while the upload key below uses
                // the one stored in preferences.
                String finalResult = resultWithNumberOfInverters + inverterStatusString + "*" + Constants.getInstance().getUserId()+"A04" +"*";

                SharedPreferences prefsUserId = PreferenceManager
                        .getDefaultSharedPreferences(getActivity().getApplicationContext());
                // Reads the user ID stored under userID; getInverterIds builds the same key from
                // it, so a save here is what the next load reads.
                String userId = prefsUserId.getString("userID", "");

                String key = "public/" + userId + "/inverterIDandStatus/A04/inverterIDandStatus.txt";

                final String bucket = "example-userfiles-bucket";

                try {
                    // The line goes to a file in the app's private files directory because
                    // TransferUtility.upload takes a File; FileWriter overwrites it on each save.
                    String filePath = getActivity().getApplicationContext().getFilesDir().getPath() + "/inverterIDandStauts.txt";
                    File file = new File(filePath);
                    FileWriter fileWriter = new FileWriter(file);
                    fileWriter.write(finalResult);
                    fileWriter.flush();
                    fileWriter.close();

                    // upload returns at once; progress and errors arrive only through the listener
                    // attached next.
                    TransferObserver transferObserver = transferUtility.upload(bucket, key, file);

                    transferObserverListener(transferObserver);

                } catch(IOException e) {
                    e.printStackTrace();

                }

            }
        });

        // Starts MainActivity without saving; IDs not yet saved are not uploaded by this button.
        finishInverterIDButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
            }
        });

        // Needed for onCreateOptionsMenu to be called, which adds the add-ID item.
        setHasOptionsMenu(true);


        initializeData();
        initializeAdapter();


        getInverterIds();
        return v;
    }



    /**
     * Keeps the activity for the credentials provider and the background download, both of which
     * run after attachment.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        mActivity = activity;
    }

    /**
     * Only logs: state changes, percent done and error messages go to the error log, and nothing
     * in the UI reacts to the upload.
     */
    public void transferObserverListener(TransferObserver transferObserver){

        transferObserver.setTransferListener(new TransferListener(){

            @Override
            public void onStateChanged(int id, TransferState state) {

                Log.e("uploadfilestatechange: ",""+state);
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                // Multiplies in long before dividing, so 512 of 2048 bytes gives 51200 / 2048 =
                // 25.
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
     * Runs the S3 read on AsyncTask's background executor because getObject is a blocking network
     * call; the parser posts its list changes back to the UI thread. It reads the key the save
     * button writes, so the list starts from the last saved set.
     */
    protected void getInverterIds() {

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {


                SharedPreferences prefsUserId = PreferenceManager
                        .getDefaultSharedPreferences(mActivity.getApplicationContext());
                String userId = prefsUserId.getString("userID", "");

                final String key1 =  "public/" + userId +"/inverterIDandStatus/A04/inverterIDandStatus.txt";

                final GetObjectRequest getObjectRequest = new GetObjectRequest("example-userfiles-bucket",key1);
                System.out.println("first tab setup inverters s3 key ==== "+key1);

                try {
                    // S3 answers a key that holds nothing yet with an error response, which
                    // arrives here as AmazonServiceException.
                    S3Object getResponse = s3Client.getObject(getObjectRequest);
                    InputStream myObjectBytes = getResponse.getObjectContent();
                    Log.d(TAG, " setup inverter 1 run response ====== : "+ myObjectBytes);


                    if(myObjectBytes != null)
                    {
                        displayTextInputStream(myObjectBytes);
                    }

                } catch (AmazonServiceException ase) {
                    System.out.println("set up invert Caught an AmazonServiceException in first tab, which means your request made it "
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
     * Parses each line in the save format and appends its IDs to both lists. It runs on the
     * download thread, so the lists are changed and the adapter notified through the UI thread.
     */
    private void displayTextInputStream(InputStream input)
            throws IOException {
        // Read one text line at a time and display.
        BufferedReader reader = new BufferedReader(new InputStreamReader(input)); //read the lines of text input
        while (true) {
            String line = reader.readLine();
            if (line == null) break;

            Log.d(TAG, "displayTextInputStream for setup inverter fragment 1 ===== : "+ line);

                // Counts every star in the line. A line saved with n IDs has n + 4 stars: the
                // leading one, one after the count, one after each ID, one after the status digits
                // and the final one, as long as the user ID part has none.
                int counter = 0;

                for (int i = 0; i < line.length(); i++) {
                    if (line.charAt(i) == '*') {
                        counter++;
                    }
                }

                final List<String> ids = new ArrayList<String>();
                // With 3 IDs, the line *03*AAAA*BBBB*CCCC*111*uA04* has 7 stars, so the bound is
                // (7 - 4) * 5 = 15 and i takes 4, 9 and 14, reading AAAA, BBBB and CCCC; with no
                // IDs the bound is 0 and nothing is read.
                for(int i=4; i<(counter - 4)*5;i+=5) //i=4 is the start of the inverter IDs, each 4 characters followed by '*'
                {
                    // Takes four characters from i; the step of 5 skips the star after each ID.
                    ids.add(line.substring(i, i+4));

                }

            // The lists and the adapter must be changed on the main thread. This posts one update
            // per parsed line.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (String id : ids) {
                        // Adds to both lists in the same order so saving reads the IDs back by the
                        // same indexes.
                        setupInverter4s.add(new setupInverter4(id));
                        inverterIDs.add(id);
                    }
                    adapter4.notifyDataSetChanged();

                }
            });
        }
        reader.close();
    }


    /**
     * Inflates add_menu, whose menu_item_add opens the dialog in onOptionsItemSelected.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.add_menu, menu);
    }


    /**
     * The add item shows a dialog. Ok appends the typed text unchanged if it has four characters,
     * and Cancel does nothing.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_add:
                AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
                final EditText edittext = new EditText(getActivity());
                alert.setTitle("Input your inverter ID");
                alert.setMessage("Locate your 4 character inverter ID on the bottom right corner of your MicroInverter. Example: 24AB");
                alert.setView(edittext);

                alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The length check counts raw characters, with no trimming, case change or
                        // duplicate check, so 24ab and a second 24AB are both accepted.
                        if (edittext.getText().length() != 4) {
                            return;
                        }
                        setupInverter4s.add(new setupInverter4((edittext.getText().toString())));
                        // Added to inverterIDs at the same index as the new item so the save line
                        // stays aligned.
                        inverterIDs.add((edittext.getText().toString()));

                        adapter4.notifyDataSetChanged();
                    }
                });

                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

                alert.show();
                // Returning true marks the item as handled; other items go to the superclass.
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Replaces both lists with new empty ones; it must run before initializeAdapter, which hands
     * setupInverter4s to the adapter.
     */
    private void initializeData(){
        setupInverter4s = new ArrayList<>();
        inverterIDs = new ArrayList<String>();
    }

    /**
     * Attaches adapter4 and a swipe listener that lets either direction remove rows.
     */
    private void initializeAdapter(){
        adapter4 = new setupInverterRVAdapter4(setupInverter4s);
        mRecyclerView.setAdapter(adapter4);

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
                                // Positions arrive in descending order, so removing the highest
                                // index first leaves lower ones pointing at the same rows: for
                                // positions 5 and 2, item 5 goes first and item 2 is still at 2.
                                for (int position : reverseSortedPositions) {
                                    setupInverter4s.remove(position);
                                    adapter4.notifyItemRemoved(position);
                                    // inverterIDs loses the same index so the two lists stay
                                    // aligned for save.
                                    inverterIDs.remove(position);
                                }
                                // A full refresh after the per-row notifications rebinds every
                                // remaining row.
                                adapter4.notifyDataSetChanged();
                            }

                            @Override
                            public void onDismissedBySwipeRight(RecyclerView recyclerView, int[] reverseSortedPositions) {
                                for (int position : reverseSortedPositions) {
                                    setupInverter4s.remove(position);
                                    inverterIDs.remove(position);
                                    adapter4.notifyItemRemoved(position);
                                }
                                adapter4.notifyDataSetChanged();
                            }
                        });

        mRecyclerView.addOnItemTouchListener(swipeTouchListener);
    }

    /**
     * Formats the current local time as twelve digits, yyyyMMddHHmm, with minutes last.
     */
    private String getCurrentTimeStamp(){
        String result = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
        Log.d(TAG, "getCurrentTimeStamp: " + result);
        return result;

    }

    /**
     * Reads the current yyyyMMddHHmm stamp as a long, subtracts one from that number and returns
     * the decimal string.
     */
    private String getPreviousTimeStamp(){
        String timeStampString = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
        long timeStampLongValue = Long.parseLong(timeStampString) - 1;
        String FinalResult = Long.toString(timeStampLongValue);
        Log.d(TAG, "getPreviousTimeStamp: " + FinalResult);
        return FinalResult;
    }

    /**
     * Same as getPreviousTimeStamp but subtracts two; it logs under the getPreviousTimeStamp
     * label.
     */
    private String getPreviousPreviousTimeStamp(){
        String timeStampString = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
        long timeStampLongValue = Long.parseLong(timeStampString) - 2;
        String FinalResult = Long.toString(timeStampLongValue);
        Log.d(TAG, "getPreviousTimeStamp: " + FinalResult);
        return FinalResult;
    }

}
