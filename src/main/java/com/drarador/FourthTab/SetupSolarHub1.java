/*
 * Runs the first step of hub setup, showing a screen whose next button opens the second step and
 * preparing the user's S3 storage on the first run. It builds a Cognito-backed S3 client and
 * transfer utility and reads the user id saved in default shared preferences. It then creates four
 * empty folder markers under public/<userId>/ on background threads and uploads a text file
 * holding the device's short time-zone name. A preference flag records that this first-run work
 * was done, so later launches skip it.
 */
package com.drarador.FourthTab;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.auth.CognitoCredentialsProvider;
import com.amazonaws.mobile.AWSConfiguration;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.drarador.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.TimeZone;

public class SetupSolarHub1 extends AppCompatActivity {

    // Toolbar
    Toolbar myToolBar;
    Button nextButton;

    // AWS ===================================
    private CognitoCredentialsProvider credentialsProvider;
    private AmazonS3 s3;
    /**
     * Built once in onCreate from the Cognito credentials and shared by the folder-creation calls
     * and the transfer utility.
     */
    private AmazonS3Client s3Client;

    TransferUtility transferUtility;
    String userId;
    String userId2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.setup_solarhub_1);

        setupToolbar(savedInstanceState);

        nextButton = (Button) findViewById(R.id.setup_solarhub1_nextbutton_1);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent setupSolarHub2 = new Intent(SetupSolarHub1.this, SetupSolarHub2.class);
                startActivity(setupSolarHub2);
            }
        });

        // AWS ===================================
        credentialsProvider = new CognitoCachingCredentialsProvider(this,
                "YOUR_COGNITO_IDENTITY_POOL_ID",
                AWSConfiguration.AMAZON_COGNITO_REGION);

        s3Client = new AmazonS3Client(credentialsProvider);
        transferUtility = new TransferUtility(s3Client, getApplicationContext());

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        userId2 = preferences.getString("userID", "");

        // getDisplayName(false, SHORT) gives the standard-time short name and ignores daylight
        // saving; it is only logged here and is computed again for the upload.
        String localTimeZone = Calendar.getInstance().getTimeZone().getDisplayName(false, TimeZone.SHORT);
        Log.d("", "onCreate: current local time zone =====  "+localTimeZone);


        // Create the user's folders only on the first run
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key reads as false, so a fresh install runs the block below once; afterwards
        // the stored flag is true.
        boolean isFirstTime2 = prefs.getBoolean("firstTime2", false);
        if(isFirstTime2==false){
            // The four createFolder calls only queue work on AsyncTask's executor and return at
            // once, so the upload starts without waiting for the folders and their failures never
            // reach this catch.
            try{
                //Creating folders concurrently
                createFolder("YOUR_S3_BUCKET_NAME", "public/"+userId2+"/realTimeData/",s3Client);    // create real time data folder
                createFolder("YOUR_S3_BUCKET_NAME", "public/"+userId2+"/inverterIDandStatus/",s3Client);    // create inverter status folder
                createFolder("YOUR_S3_BUCKET_NAME", "public/"+userId2+"/localTimeZone/",s3Client);    // create localTimeZone folder
                createFolder("YOUR_S3_BUCKET_NAME", "public/"+userId2+"/personalInformation/",s3Client);   // create personalInformation folder

                //Upload localTImeZone file to S3
                setFileToUpload();
            }catch (Exception e){
                Log.d("", "upload localTimeZone with some fucking error!!!!!!!");
            }
            // The flag is saved after the try block on every path out of it, and commit returns
            // only once the write has finished.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("firstTime2", true);
            editor.commit();
        }

    }

    private void setupToolbar(Bundle savedInstanceState) {
        myToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolBar);
        if (savedInstanceState == null) {
        }
        else{
            //A previous toolbar title may exist, set it again
            assert getSupportActionBar() != null;
            getSupportActionBar().setTitle(R.string.setup_solar_hub);
        }
    }


    // AWS ===================================
    public void createFolder(final String bucketName, final String folderName, final AmazonS3 client) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                //創資料夾
                // create meta-data for your folder and set content-length to 0
                ObjectMetadata metadata = new ObjectMetadata();
                metadata.setContentLength(0);
                // create empty content
                InputStream dataInputStream = new ByteArrayInputStream(new byte[0]);
                // create a PutObjectRequest passing the folder name suffixed by /
                PutObjectRequest putObjectRequest = new PutObjectRequest(
                        bucketName, folderName,
                        dataInputStream, metadata);
                // send request to S3 to create folder
                try {
                    client.putObject(putObjectRequest);
                } catch (AmazonClientException e) {
                    Log.d("", "create folder " + folderName + " failed: " + e);
                }
            }
        });
    }


    /**
     * Writes the short time-zone name to a file in app storage, then starts an asynchronous upload
     * of that file to the localTimeZone key under the user's prefix; an IOException while writing
     * is printed and no upload starts.
     */
    public void setFileToUpload() {


        // Getting current userID for AWS use
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String userId = preferences.getString("userID", "");

        //set for Aws S3 usage
        String keyName = "public/"+userId+"/localTimeZone/localTimeZone.txt";
        String BUCKET_NAME_S3 = "YOUR_S3_BUCKET_NAME";
        try {
            String PATH_TO_FILE = getApplicationContext().getFilesDir().getPath() + "localTimeZone.txt";    //absolute path of file

            File editedFile = new File(PATH_TO_FILE);
            // FileWriter replaces any earlier content, so the file holds only the latest name; it
            // is closed before the upload so the transfer reads a complete file.
            FileWriter fileWriter = new FileWriter(editedFile);

            String localTimeZone = Calendar.getInstance().getTimeZone().getDisplayName(false, TimeZone.SHORT);

            fileWriter.write(localTimeZone);
            fileWriter.flush();
            fileWriter.close();

            // upload returns at once with an observer; the transfer goes on in the background and
            // reports through the listener attached next.
            TransferObserver transferObserver = transferUtility.upload(BUCKET_NAME_S3, keyName, editedFile);
            transferObserverListener(transferObserver);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches a listener that only logs state changes, percent progress and errors; nothing is
     * fed back to the screen or retried.
     */
    public void transferObserverListener(TransferObserver transferObserver) {
        transferObserver.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                Log.e("uploadfilestatechange: ", state + "");
            }
            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                // Guards against a zero total; for example 512 of 2048 bytes gives 512*100/2048 =
                // 25, computed as long before the cast so large files do not overflow int.
                int percentage = bytesTotal > 0 ? (int) (bytesCurrent * 100 / bytesTotal) : 0;
                Log.e("uploadfilepercentage: ", percentage + "");
            }
            @Override
            public void onError(int id, Exception ex) {
                Log.e("uploadfileerror: ", ex.getMessage() + "");
            }
        });
    }

}
