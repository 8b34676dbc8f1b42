/*
 * Shows how much energy was produced in the current day, month or year as a column chart, plus a
 * total, its money value and today's hourly peak, all read from text objects in Amazon S3.
 * onCreateView builds an S3 client from Cognito credentials and draws today's view, and the three
 * buttons redraw it for today, the month or the year. Each generate method puts a chart of zero
 * columns on screen at once and queues two background tasks: one fetches an object per column and
 * rebuilds the chart, the other fetches one object for the total labels. Keys come from the user
 * ID in the default SharedPreferences and the current clock, in a year, month, day and hour folder
 * tree where each folder's data.txt is read as that period's figure. Background tasks write the
 * shared fields columns, values, data, todayPeakArray and finalResultForEnergyProduced, and
 * runnables on the UI thread read them.
 */
package com.drarador.SecondTab;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.auth.CognitoCredentialsProvider;
import com.amazonaws.mobile.AWSConfiguration;
import com.amazonaws.mobile.AWSMobileClient;
import com.amazonaws.mobilehelper.auth.IdentityManager;
import com.amazonaws.mobilehelper.util.ThreadUtils;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.S3Object;
import com.drarador.Model.Constants;
import com.drarador.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * The views, the S3 client and the chart are set in onCreateView, so the generate and fetch
 * methods rely on it having run first; the fetch tasks also rely on mActivity, which onAttach sets
 * before that.
 */
public class SecondFragment extends Fragment {

    protected Activity mActivity;
    /**
     * Created in onCreateView and used by all six fetch methods. AsyncTask.execute queues their
     * work on one serial executor, so no two of these S3 requests run at the same time.
     */
    private AmazonS3Client s3Client;
    /**
     * Rewritten by displayTextInputStream with the total from whichever period's total fetch ran
     * last; energyValueTextView below gets the same figure priced by the cost per kWh.
     */
    private TextView energyProducedTextView;
    private TextView energyValueTextView;
    /**
     * Filled once in onCreateView from the Constants singleton; nothing in this class refreshes it
     * afterwards.
     */
    private TextView currentProductionTextView;
    /**
     * Shows the largest hourly figure of today. Only getEnergyProducedTodayArray sets it, and it
     * keeps its old text when no hour could be read.
     */
    private TextView todayPeak;
    /**
     * Raw number from the last line parsed by displayTextInputStream. It is written on a
     * background thread and read later by the runnable posted to the UI thread, so the labels show
     * whatever value the field holds when that runnable runs, not when it was posted.
     */
    private Float finalResultForEnergyProduced;

    private ColumnChartView chart;
    /**
     * Replaced by the generate methods on the UI thread with the zero placeholder chart, and again
     * by the array fetches on a background thread with the filled chart.
     */
    private ColumnChartData data;
    /**
     * Of these four flags only hasAxes and hasLabelForSelected shape the charts built in this
     * class; reset puts all four back to these starting values.
     */
    private boolean hasAxes = true;
    private boolean hasAxesNames = true;
    private boolean hasLabels = false;
    private boolean hasLabelForSelected = false;
    /**
     * Reassigned for every column by the array fetches and by nothing else, and null until the
     * first of them runs, which is why each fetch checks it before clearing.
     */
    private ArrayList<SubcolumnValue> values;

    /**
     * DEFAULT_DATA is a compile-time constant, so dataType gets 0 even though its declaration
     * comes first; reset puts it back to the same value.
     */
    private int dataType = DEFAULT_DATA;
    private static final int DEFAULT_DATA = 0;

    /**
     * Found in onCreateView. A tap starts a fresh load even while an earlier one is still queued,
     * because the new tasks simply line up behind the old ones on the serial executor.
     */
    Button todayButton;

    Button monthButton;

    Button yearButton;


    //Cognito stuff
    private CognitoCredentialsProvider credentialsProvider;
    /**
     * Taken from the default AWSMobileClient in the constructor; the S3 client below is built from
     * credentialsProvider instead, not from this manager.
     */
    private IdentityManager identityManager;

    /**
     * Runs on every instantiation, including through newInstance and when the system recreates the
     * fragment, so the default AWSMobileClient is queried before onAttach and before any view
     * exists.
     */
    public SecondFragment() {
        this.identityManager = AWSMobileClient.defaultMobileClient().getIdentityManager();
    }

    //todays peak array
    private ArrayList<Float> todayPeakArray = new ArrayList<>();

    //Prefix arrays
    private ArrayList todayPrefixArray = new ArrayList();
    /**
     * Raw lists of key strings, rebuilt from scratch by each array fetch along with
     * todayPrefixArray above. List index i is chart column i, and entries are read back with
     * toString because the lists are untyped.
     */
    private ArrayList monthPrefixArray = new ArrayList();
    private ArrayList yearPrefixArray = new ArrayList();

    //Charts stuff
    private ArrayList<Column> columns = new ArrayList<>();

    /**
     * Order matters here: the S3 client and every view must exist before generateTodayData runs,
     * because it draws on chart at once and queues fetches that use s3Client and the labels.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; passing container still lets the layout's root take its layout parameters.
        View v = inflater.inflate(R.layout.second_frag, container, false);

        // Without this call the fragment is not asked for menu items, so onCreateOptionsMenu below
        // would never run.
        setHasOptionsMenu(true);

        energyProducedTextView = (TextView) v.findViewById(R.id.secondFragEnergyProducedLabel);

        //for aws s3
        // CredentialsProvider
        credentialsProvider = new CognitoCachingCredentialsProvider(
                mActivity,
                "YOUR_COGNITO_IDENTITY_POOL_ID",
                AWSConfiguration.AMAZON_COGNITO_REGION
        );

        // S3 Client
        s3Client = new AmazonS3Client(credentialsProvider);

        energyProducedTextView = (TextView) v.findViewById(R.id.secondFragEnergyProducedLabel);
        energyValueTextView = (TextView) v.findViewById(R.id.secondFragEnergyValueLabel);
        currentProductionTextView = (TextView) v.findViewById(R.id.secondFragCurrentProductionLabel);
        todayPeak = (TextView) v.findViewById(R.id.secondFragTodayPeakLabel);

        //charts stuff
        chart = (ColumnChartView) v.findViewById(R.id.chart2);
        // The listener only shows a toast for the touched value; it does not change the chart or
        // start any fetch.
        chart.setOnValueTouchListener(new ValueTouchListener());

        todayButton = (Button) v.findViewById(R.id.today_button);
        monthButton = (Button) v.findViewById(R.id.month_button);
        yearButton = (Button) v.findViewById(R.id.year_button);

        // Formatted with one decimal in the default locale, so 1234.56 becomes "1234.6 Watts" and
        // a locale with a comma separator shows "1234,6 Watts". The value is read once, when the
        // view is created.
        currentProductionTextView.setText(String.format("%.1f",Constants.getInstance().getCurrentProduction()) + " Watts");

        //call generate today data
        generateTodayData();

        // Today's view has already been drawn above before any button is pressed; each listener
        // below redraws its period from scratch and queues new fetches.
        todayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A second tap before the first load finishes queues another pair of fetches
                // behind it, and whichever chart fetch runs last decides what stays on screen.
                generateTodayData();

            }
        });

        monthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                generateMonthData();
            }
        });

        yearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                generateYearData();
            }
        });

        return v;
    }


    /**
     * Adds the refresh_menu items to the options menu; onOptionsItemSelected below does not act on
     * any of them.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.refresh_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept for building the credentials provider in onCreateView, which always
        // runs after this, and for the fetches, which may still run once getActivity() is null.
        mActivity = activity;
    }

    /**
     * Every item id falls to the default branch and returns true, which marks the tap as consumed
     * although nothing is done with it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            default:
                return true;
        }
    }

    /**
     * Draws 24 zero columns, one per hour, so the previous period's columns are replaced at once,
     * then queues the hourly fetch ahead of the day-total fetch. The columns list here is a local
     * that shadows the field of the same name; the background task builds the field list instead.
     */
    private void generateTodayData() {

        int numSubcolumns = 1;
        int numColumns = 24;
        List<Column> columns = new ArrayList<Column>();
        List<SubcolumnValue> values;
        for (int i = 0; i < numColumns; ++i) {

            values = new ArrayList<SubcolumnValue>();
            for (int j = 0; j < numSubcolumns; ++j) {
                // Each placeholder starts at height 0 in the same orange used for real values, and
                // 0 is also the height a failed fetch leaves in the final chart.
                values.add(new SubcolumnValue(0,  Color.rgb(241, 107, 66)));
            }

            Column column = new Column(values);
            column.setHasLabelsOnlyForSelected(hasLabelForSelected);
            columns.add(column);
        }

        data = new ColumnChartData(columns);

        // Bottom and left axes are added with default settings, the left one drawing horizontal
        // grid lines; setting both to null would draw the chart with no axes at all.
        if (hasAxes) {
            Axis axisX = new Axis();
            Axis axisY = new Axis().setHasLines(true);

            data.setAxisXBottom(axisX);
            data.setAxisYLeft(axisY);

        } else {
            data.setAxisXBottom(null);
            data.setAxisYLeft(null);
        }

        // Queue order decides which label changes first. AsyncTask.execute runs the tasks one
        // after another, so the day-total label updates only after all 24 hourly requests have
        // finished or failed.
        chart.setColumnChartData(data);
        getEnergyProducedTodayArray();
        getEnergyProducedToday();
    }

    private void generateMonthData() {

        int numSubcolumns = 1;
        // 31 columns whatever the month's length; a day whose object cannot be read stays at zero
        // once the daily fetch has run.
        int numColumns = 31;
        List<Column> columns = new ArrayList<Column>();
        List<SubcolumnValue> values2;
        for (int i = 0; i < numColumns; ++i) {

            values2 = new ArrayList<SubcolumnValue>();
            for (int j = 0; j < numSubcolumns; ++j) {
                values2.add(new SubcolumnValue(0, Color.rgb(241, 107, 66)));
            }

            Column column = new Column(values2);
            column.setHasLabelsOnlyForSelected(hasLabelForSelected);
            columns.add(column);
        }

        data = new ColumnChartData(columns);

        if (hasAxes) {
            Axis axisX = new Axis();
            Axis axisY = new Axis().setHasLines(true);

            data.setAxisXBottom(axisX);
            data.setAxisYLeft(axisY);

        } else {
            data.setAxisXBottom(null);
            data.setAxisYLeft(null);
        }

        chart.setColumnChartData(data);
        // As with today, the month total is queued behind the 31 daily requests, so its label
        // changes only after they have all been tried.
        getEnergyProducedMonthArray();
        getEnergyProducedMonth();
    }

    private void generateYearData() {

        int numSubcolumns = 1;
        // One column per calendar month, in order from the first month of the year.
        int numColumns = 12;
        List<Column> columns = new ArrayList<Column>();
        List<SubcolumnValue> values3;
        for (int i = 0; i < numColumns; ++i) {

            values3 = new ArrayList<SubcolumnValue>();
            for (int j = 0; j < numSubcolumns; ++j) {
                values3.add(new SubcolumnValue(0,  Color.rgb(241, 107, 66)));
            }

            Column column = new Column(values3);
            column.setHasLabelsOnlyForSelected(hasLabelForSelected);
            columns.add(column);
        }

        data = new ColumnChartData(columns);

        if (hasAxes) {
            Axis axisX = new Axis();
            Axis axisY = new Axis().setHasLines(true);

            data.setAxisXBottom(axisX);
            data.setAxisYLeft(axisY);

        } else {
            data.setAxisXBottom(null);
            data.setAxisYLeft(null);
        }

        chart.setColumnChartData(data);

        // Unlike today and month, the year total is queued before the monthly columns, so its
        // label updates before the 12 monthly requests run.
        getEnergyProducedYear();

        getEnergyProducedYearArray();
    }


    /**
     * Reads today's total from the day folder's own data.txt, the folder the hourly keys sit
     * under, and shows it through displayTextInputStream. On any failure the labels keep their
     * previous text.
     */
    protected void getEnergyProducedToday(){
        // S3 requests are network calls, which Android refuses on the main thread, so the work
        // runs on AsyncTask's background executor.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferences userDetails = PreferenceManager.getDefaultSharedPreferences(mActivity.getApplicationContext());
                String getUserId = userDetails.getString("userID", "");

                // Get the object bytes from the S3 response
                String key = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,8) + "/data.txt";;

                // The key reads public/<user>/realTimeData/SumAc/yyyy/yyyyMM/yyyyMMdd/data.txt,
                // built from slices of the yyyyMMddHHmm timestamp; getEnergyProducedMonthArray
                // reads this same key for today's column.
                GetObjectRequest getObjectRequest = new GetObjectRequest("example-userfiles-bucket", key);

                try {
                    // AmazonServiceException, a subclass of AmazonClientException, covers requests
                    // S3 answered with an error, such as a missing key. It must be caught before
                    // the superclass; Java rejects the catches in the opposite order.
                    S3Object getResponse = s3Client.getObject(getObjectRequest);

                    InputStream myObjectBytes = getResponse.getObjectContent();
                    // Concatenating the stream logs only its object identity, not the content of
                    // the object.
                    Log.d("", "second tab Today s3 response run: " +  myObjectBytes);
                    // Parse errors raised inside displayTextInputStream are not caught there; they
                    // come back here as NumberFormatException and are handled by the second catch.
                    if(myObjectBytes != null) {
                        displayTextInputStream(myObjectBytes);

                    }
                } catch (AmazonServiceException ase) {
                    //in case of errors
                    System.out.println("Caught an AmazonServiceException in first tab, which means your request made it "
                            + "to Amazon S3, but was rejected with an error response for some reason.");
                    System.out.println("Error Message:    " + ase.getMessage());
                    System.out.println("HTTP Status Code: " + ase.getStatusCode());
                    System.out.println("AWS Error Code:   " + ase.getErrorCode());
                    System.out.println("Error Type:       " + ase.getErrorType());
                    System.out.println("Request ID:       " + ase.getRequestId());

                }
                catch (IOException | AmazonClientException | NumberFormatException e) {
                    // Network failures, read errors and non-numeric lines are only printed, so the
                    // total labels simply keep their old text.
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Fills the 24 hourly columns: builds one key per hour, fetches each in order, and puts the
     * scaled first line of each object into that hour's column. Through
     * displayTextInputStreamWithReturnString it also collects the hourly figures in todayPeakArray
     * and shows their maximum in the peak label.
     */
    protected void getEnergyProducedTodayArray(){
        AsyncTask.execute(new Runnable() {

            @Override
            public void run() {
                // These fields are shared by the today, month and year fetches. AsyncTask.execute
                // runs the tasks one at a time, so each clears and refills them only after the
                // fetch before it has finished.
                if(values != null){
                    values.clear();
                }
                // columns here is the field, a different list from the local one generateTodayData
                // drew as the placeholder.
                columns.clear();
                todayPrefixArray.clear();
                SharedPreferences userDetails = PreferenceManager.getDefaultSharedPreferences(mActivity.getApplicationContext());
                String getUserId = userDetails.getString("userID", "");


                // Hour keys add the two-digit hour to the day stamp inside the day folder, giving
                // public/<user>/realTimeData/SumAc/yyyy/yyyyMM/yyyyMMdd/yyyyMMddHH/data.txt; key07
                // therefore ends in yyyyMMdd07/data.txt.
                String key00 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,8) + "/" + getCurrentTimeStamp().substring(0,8) + "00/data.txt";
                String key01 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,8) + "/" + getCurrentTimeStamp().substring(0,8) + "01/data.txt";
                String key02 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,8) + "/" + getCurrentTimeStamp().substring(0,8) + "02/data.txt";
                String key03 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,8) + "/" + getCurrentTimeStamp().substring(0,8) + "03/data.txt";
                String key04 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,8) + "/" + getCurrentTimeStamp().substring(0,8) + "04/data.txt";
                String key05 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,8) + "/" + getCurrentTimeStamp().substring(0,8) + "05/data.txt";
                String key06 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,8) + "/" + getCurrentTimeStamp().substring(0,8) + "06/data.txt";
                String key07 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,8) + "/" + getCurrentTimeStamp().substring(0,8) + "07/data.txt";
                String key08 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,8) + "/" + getCurrentTimeStamp().substring(0,8) + "08/data.txt";
                String key09 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,8) + "/" + getCurrentTimeStamp().substring(0,8) + "09/data.txt";
                String key10 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,8) + "/" + getCurrentTimeStamp().substring(0,8) + "10/data.txt";
                String key11 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,8) + "/" + getCurrentTimeStamp().substring(0,8) + "11/data.txt";
                String key12 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,8) + "/" + getCurrentTimeStamp().substring(0,8) + "12/data.txt";
                String key13 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,8) + "/" + getCurrentTimeStamp().substring(0,8) + "13/data.txt";
                String key14 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,8) + "/" + getCurrentTimeStamp().substring(0,8) + "14/data.txt";
                String key15 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,8) + "/" + getCurrentTimeStamp().substring(0,8) + "15/data.txt";
                String key16 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,8) + "/" + getCurrentTimeStamp().substring(0,8) + "16/data.txt";
                String key17 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,8) + "/" + getCurrentTimeStamp().substring(0,8) + "17/data.txt";
                String key18 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,8) + "/" + getCurrentTimeStamp().substring(0,8) + "18/data.txt";
                String key19 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,8) + "/" + getCurrentTimeStamp().substring(0,8) + "19/data.txt";
                String key20 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,8) + "/" + getCurrentTimeStamp().substring(0,8) + "20/data.txt";
                String key21 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,8) + "/" + getCurrentTimeStamp().substring(0,8) + "21/data.txt";
                String key22 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,8) + "/" + getCurrentTimeStamp().substring(0,8) + "22/data.txt";
                String key23 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,8) + "/" + getCurrentTimeStamp().substring(0,8) + "23/data.txt";


                // Added in hour order, so list index i is hour i, which the fetch loop maps to
                // column i.
                todayPrefixArray.add(key00);
                todayPrefixArray.add(key01);
                todayPrefixArray.add(key02);
                todayPrefixArray.add(key03);
                todayPrefixArray.add(key04);
                todayPrefixArray.add(key05);
                todayPrefixArray.add(key06);
                todayPrefixArray.add(key07);
                todayPrefixArray.add(key08);
                todayPrefixArray.add(key09);
                todayPrefixArray.add(key10);
                todayPrefixArray.add(key11);
                todayPrefixArray.add(key12);
                todayPrefixArray.add(key13);
                todayPrefixArray.add(key14);
                todayPrefixArray.add(key15);
                todayPrefixArray.add(key16);
                todayPrefixArray.add(key17);
                todayPrefixArray.add(key18);
                todayPrefixArray.add(key19);
                todayPrefixArray.add(key20);
                todayPrefixArray.add(key21);
                todayPrefixArray.add(key22);
                todayPrefixArray.add(key23);

                //This bit above is for today's prefix stuff for acquiring the data for the chart

                // The month and year fetches add their values too, so today's peak starts afresh.
                todayPeakArray.clear();

                // Creating 24 zero columns first keeps columns.set(i, ...) in range, since set on
                // an index past the end throws IndexOutOfBoundsException, and leaves every hour
                // that fails at height 0.
                for (int j = 0; j < 24; ++j) {
                    values = new ArrayList<SubcolumnValue>();
                    values.add(new SubcolumnValue(0, Color.rgb(241, 107, 66)));
                    Column column = new Column(values);
                    column.setHasLabelsOnlyForSelected(hasLabelForSelected);
                    columns.add(column);
                }


                // The 24 requests run one after another on this background thread. Each failure is
                // caught inside the loop, so the remaining hours are still tried.
                for (int i = 0; i < todayPrefixArray.size(); i++) {
                    try {
                        String key = todayPrefixArray.get(i).toString();
                        Log.d("get energy today === ", "run: " + key);
                        GetObjectRequest getObjectRequest = new GetObjectRequest("example-userfiles-bucket", key);
                        S3Object getResponse = s3Client.getObject(getObjectRequest);

                        InputStream myObjectBytes = getResponse.getObjectContent();
                        if (myObjectBytes != null) {
                            values = new ArrayList<SubcolumnValue>();
                            // The first line of the object is divided by 30 and then by 1000 for
                            // the chart. A raw 45000 becomes 1500, then 1.5. Float.parseFloat
                            // throws on null or non-numeric text.
                            values.add(new SubcolumnValue((Float.parseFloat(displayTextInputStreamWithReturnString(myObjectBytes))/30)/1000, Color.rgb(241, 107, 66)));
                            Column columnx = new Column(values);
                            columnx.setHasLabelsOnlyForSelected(hasLabelForSelected);
                            // Replaces only this hour's placeholder; the position comes from the
                            // key's index, not from the order in which objects arrive.
                            columns.set(i, columnx);
                        }
                    } catch (AmazonServiceException ase) {
                        //in case of errors
                        System.out.println("Caught an AmazonServiceException in first tab, which means your request made it "
                                + "to Amazon S3, but was rejected with an error response for some reason.");
                        System.out.println("Error Message:    " + ase.getMessage());
                        System.out.println("HTTP Status Code: " + ase.getStatusCode());
                        System.out.println("AWS Error Code:   " + ase.getErrorCode());
                        System.out.println("Error Type:       " + ase.getErrorType());
                        System.out.println("Request ID:       " + ase.getRequestId());

                    } catch (IOException | AmazonClientException | NumberFormatException | NullPointerException e) {
                        // No network, or an empty or non-numeric object: the column stays at zero.
                        e.printStackTrace();
                    }

                }

                // Built from the field list only after every hour has been tried, so the chart
                // shows all 24 hours at once.
                data = new ColumnChartData(columns);

                // Copied for the UI thread, before a month or year fetch adds its values.
                final ArrayList<Float> todayPeaks = new ArrayList<>(todayPeakArray);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty list means no hour gave a numeric first line, so the peak label
                        // keeps the text from an earlier load.
                        if(todayPeaks.size() == 0) {
                            //do nothing
                        } else {
                            Log.d("arrayya", "run: " +String.valueOf(todayPeaks));
                            // Collections.max picks the largest hourly figure before the division
                            // by 1000, so peaks of 1200.0, 1500.0 and 900.0 show "1500.0 Wh".
                            todayPeak.setText(String.format("%.1f",Collections.max(todayPeaks)) + " Wh");
                        }
                    }
                });

                // The axes are set again because this ColumnChartData is a new object; the
                // placeholder's axes do not carry over to it.
                if (hasAxes) {
                    Axis axisX = new Axis();
                    Axis axisY = new Axis().setHasLines(true);

                    data.setAxisXBottom(axisX);
                    data.setAxisYLeft(axisY);

                } else {
                    data.setAxisXBottom(null);
                    data.setAxisYLeft(null);
                }
                // Replaces the placeholder chart from generateTodayData, or a chart drawn since
                // then if another button was pressed while this task ran.
                chart.setColumnChartData(data);
            }
        });

    }


    /**
     * Reads this month's total from public/<user>/realTimeData/SumAc/yyyy/yyyyMM/data.txt, the
     * same object getEnergyProducedYearArray reads for this month's column, and shows it through
     * displayTextInputStream.
     */
    protected void getEnergyProducedMonth(){
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferences userDetails = PreferenceManager.getDefaultSharedPreferences(mActivity.getApplicationContext());
                String getUserId = userDetails.getString("userID", "");

                // Get the object bytes from the S3 response
                String key = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/data.txt";;
                System.out.println("second tab monthly data s3 key ==== " + key);

                GetObjectRequest getObjectRequest = new GetObjectRequest("example-userfiles-bucket", key);

                try {
                    S3Object getResponse = s3Client.getObject(getObjectRequest);

                    InputStream myObjectBytes = getResponse.getObjectContent();
                    Log.d("", "second tab s3 response month energy produced run: " +  myObjectBytes);
                    if(myObjectBytes != null) {
                        displayTextInputStream(myObjectBytes);
                    }
                } catch (AmazonServiceException ase) {
                    //in case of errors
                    System.out.println("Caught an AmazonServiceException in first tab, which means your request made it "
                            + "to Amazon S3, but was rejected with an error response for some reason.");
                    System.out.println("Error Message:    " + ase.getMessage());
                    System.out.println("HTTP Status Code: " + ase.getStatusCode());
                    System.out.println("AWS Error Code:   " + ase.getErrorCode());
                    System.out.println("Error Type:       " + ase.getErrorType());
                    System.out.println("Request ID:       " + ase.getRequestId());

                }
                catch (IOException | AmazonClientException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Same flow as the hourly fetch, with 31 day keys. Unlike it, this fetch never touches the
     * peak label, and it does not clear todayPeakArray before filling the columns.
     */
    protected void getEnergyProducedMonthArray(){
        AsyncTask.execute(new Runnable() {

            @Override
            public void run() {
                if(values != null){
                    values.clear();
                }
                columns.clear();
                monthPrefixArray.clear();
                SharedPreferences userDetails = PreferenceManager.getDefaultSharedPreferences(mActivity.getApplicationContext());
                String getUserId = userDetails.getString("userID", "");

                // Day keys place yyyyMMdd folders inside the month folder, so the first day reads
                // public/<user>/realTimeData/SumAc/yyyy/yyyyMM/yyyyMM01/data.txt.
                String key01 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,6) + "01/data.txt";
                String key02 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,6) + "02/data.txt";
                String key03 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,6) + "03/data.txt";
                String key04 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,6) + "04/data.txt";
                String key05 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,6) + "05/data.txt";
                String key06 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,6) + "06/data.txt";
                String key07 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,6) + "07/data.txt";
                String key08 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,6) + "08/data.txt";
                String key09 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,6) + "09/data.txt";
                String key10 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,6) + "10/data.txt";
                String key11 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,6) + "11/data.txt";
                String key12 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,6) + "12/data.txt";
                String key13 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,6) + "13/data.txt";
                String key14 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,6) + "14/data.txt";
                String key15 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,6) + "15/data.txt";
                String key16 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,6) + "16/data.txt";
                String key17 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,6) + "17/data.txt";
                String key18 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,6) + "18/data.txt";
                String key19 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,6) + "19/data.txt";
                String key20 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,6) + "20/data.txt";
                String key21 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,6) + "21/data.txt";
                String key22 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,6) + "22/data.txt";
                String key23 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,6) + "23/data.txt";
                String key24 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,6) + "24/data.txt";
                String key25 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,6) + "25/data.txt";
                String key26 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,6) + "26/data.txt";
                String key27 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,6) + "27/data.txt";
                String key28 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,6) + "28/data.txt";
                String key29 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,6) + "29/data.txt";
                String key30 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,6) + "30/data.txt";
                String key31 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,6) + "/" + getCurrentTimeStamp().substring(0,6) + "31/data.txt";


                // Index i holds day i + 1, so column 0 is the first day of the month.
                monthPrefixArray.add(key01);
                monthPrefixArray.add(key02);
                monthPrefixArray.add(key03);
                monthPrefixArray.add(key04);
                monthPrefixArray.add(key05);
                monthPrefixArray.add(key06);
                monthPrefixArray.add(key07);
                monthPrefixArray.add(key08);
                monthPrefixArray.add(key09);
                monthPrefixArray.add(key10);
                monthPrefixArray.add(key11);
                monthPrefixArray.add(key12);
                monthPrefixArray.add(key13);
                monthPrefixArray.add(key14);
                monthPrefixArray.add(key15);
                monthPrefixArray.add(key16);
                monthPrefixArray.add(key17);
                monthPrefixArray.add(key18);
                monthPrefixArray.add(key19);
                monthPrefixArray.add(key20);
                monthPrefixArray.add(key21);
                monthPrefixArray.add(key22);
                monthPrefixArray.add(key23);
                monthPrefixArray.add(key24);
                monthPrefixArray.add(key25);
                monthPrefixArray.add(key26);
                monthPrefixArray.add(key27);
                monthPrefixArray.add(key28);
                monthPrefixArray.add(key29);
                monthPrefixArray.add(key30);
                monthPrefixArray.add(key31);

                //This bit above is for the month's prefix stuff for acquiring the data for the chart

                for (int j = 0; j < 31; ++j) {
                    // 31 zero placeholders keep columns.set(i, ...) in range for every day key,
                    // whatever the month's real length.
                    values = new ArrayList<SubcolumnValue>();
                    values.add(new SubcolumnValue(0, Color.rgb(241, 107, 66)));
                    Column column = new Column(values);
                    column.setHasLabelsOnlyForSelected(hasLabelForSelected);
                    columns.add(column);
                }


                // A day whose object cannot be read, including days 29 to 31 in shorter months
                // when no object exists for them, leaves its column at zero.
                for (int i = 0; i < monthPrefixArray.size(); i++) {
                    try {
                        String key = monthPrefixArray.get(i).toString();
                        GetObjectRequest getObjectRequest = new GetObjectRequest("example-userfiles-bucket", key);
                        S3Object getResponse = s3Client.getObject(getObjectRequest);

                        InputStream myObjectBytes = getResponse.getObjectContent();
                        if (myObjectBytes != null) {
                            values = new ArrayList<SubcolumnValue>();
                            // Same scaling as the hourly columns: a first line of 90000 gives
                            // 90000 / 30 / 1000 = 3.0.
                            values.add(new SubcolumnValue((Float.parseFloat(displayTextInputStreamWithReturnString(myObjectBytes))/30)/1000, Color.rgb(241, 107, 66)));
                            Column columnx = new Column(values);
                            columnx.setHasLabelsOnlyForSelected(hasLabelForSelected);
                            columns.set(i, columnx);
                        }
                    } catch (AmazonServiceException ase) {
                        //in case of errors
                        System.out.println("Caught an AmazonServiceException in first tab, which means your request made it "
                                + "to Amazon S3, but was rejected with an error response for some reason.");
                        System.out.println("Error Message:    " + ase.getMessage());
                        System.out.println("HTTP Status Code: " + ase.getStatusCode());
                        System.out.println("AWS Error Code:   " + ase.getErrorCode());
                        System.out.println("Error Type:       " + ase.getErrorType());
                        System.out.println("Request ID:       " + ase.getRequestId());

                    } catch (IOException | AmazonClientException | NumberFormatException | NullPointerException e) {
                        // No network, or an empty or non-numeric object: the column stays at zero.
                        e.printStackTrace();
                    }

                }

                data = new ColumnChartData(columns);

                if (hasAxes) {
                    Axis axisX = new Axis();
                    Axis axisY = new Axis().setHasLines(true);

                    data.setAxisXBottom(axisX);
                    data.setAxisYLeft(axisY);

                } else {
                    data.setAxisXBottom(null);
                    data.setAxisYLeft(null);
                }
                // As in the hourly fetch, this overwrites whatever chart is on screen, even one
                // drawn by a later button press whose own fetch is still queued behind this one.
                chart.setColumnChartData(data);
            }
        });

    }

    /**
     * Reads the year total from the year folder's own data.txt,
     * public/<user>/realTimeData/SumAc/yyyy/data.txt, and shows it the same way as the day and
     * month totals.
     */
    protected void getEnergyProducedYear(){
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferences userDetails = PreferenceManager.getDefaultSharedPreferences(mActivity.getApplicationContext());
                String getUserId = userDetails.getString("userID", "");

                // Get the object bytes from the S3 response
                String key = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/data.txt";;
                System.out.println("second tab yearly data s3 key ==== " + key);

                GetObjectRequest getObjectRequest = new GetObjectRequest("example-userfiles-bucket", key);

                try {
                    S3Object getResponse = s3Client.getObject(getObjectRequest);

                    InputStream myObjectBytes = getResponse.getObjectContent();
                    Log.d("", "second tab s3 response year energy produced run: " +  myObjectBytes);
                    if(myObjectBytes != null) {
                        displayTextInputStream(myObjectBytes);
                    }
                } catch (AmazonServiceException ase) {
                    //in case of errors
                    System.out.println("Caught an AmazonServiceException in first tab, which means your request made it "
                            + "to Amazon S3, but was rejected with an error response for some reason.");
                    System.out.println("Error Message:    " + ase.getMessage());
                    System.out.println("HTTP Status Code: " + ase.getStatusCode());
                    System.out.println("AWS Error Code:   " + ase.getErrorCode());
                    System.out.println("Error Type:       " + ase.getErrorType());
                    System.out.println("Request ID:       " + ase.getRequestId());

                }
                catch (IOException | AmazonClientException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Same flow as the daily columns, with 12 month keys of the form
     * public/<user>/realTimeData/SumAc/yyyy/yyyyMM/data.txt; for the current month this is the
     * object getEnergyProducedMonth reads.
     */
    protected void getEnergyProducedYearArray(){
        AsyncTask.execute(new Runnable() {

            @Override
            public void run() {
                if(values != null){
                    values.clear();
                }
                columns.clear();
                yearPrefixArray.clear();
                SharedPreferences userDetails = PreferenceManager.getDefaultSharedPreferences(mActivity.getApplicationContext());
                String getUserId = userDetails.getString("userID", "");

                String key01 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,4) + "01/data.txt";
                String key02 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,4) + "02/data.txt";
                String key03 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,4) + "03/data.txt";
                String key04 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,4) + "04/data.txt";
                String key05 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,4) + "05/data.txt";
                String key06 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,4) + "06/data.txt";
                String key07 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,4) + "07/data.txt";
                String key08 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,4) + "08/data.txt";
                String key09 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,4) + "09/data.txt";
                String key10 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,4) + "10/data.txt";
                String key11 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,4) + "11/data.txt";
                String key12 = "public/" + getUserId + "/realTimeData/SumAc/" + getCurrentTimeStamp().substring(0,4) + "/" + getCurrentTimeStamp().substring(0,4) + "12/data.txt";

                // Index i holds month i + 1, so column 0 is the first month of the year and column
                // 11 the last.
                yearPrefixArray.add(key01);
                yearPrefixArray.add(key02);
                yearPrefixArray.add(key03);
                yearPrefixArray.add(key04);
                yearPrefixArray.add(key05);
                yearPrefixArray.add(key06);
                yearPrefixArray.add(key07);
                yearPrefixArray.add(key08);
                yearPrefixArray.add(key09);
                yearPrefixArray.add(key10);
                yearPrefixArray.add(key11);
                yearPrefixArray.add(key12);
                Log.d("year array", "run: " + String.valueOf(yearPrefixArray));
                //This bit above is for the year's prefix stuff for acquiring the data for the chart

                for (int j = 0; j < 12; ++j) {
                    values = new ArrayList<SubcolumnValue>();
                    values.add(new SubcolumnValue(0, Color.rgb(241, 107, 66)));
                    Column column = new Column(values);
                    column.setHasLabelsOnlyForSelected(hasLabelForSelected);
                    columns.add(column);
                }


                for (int i = 0; i < yearPrefixArray.size(); i++) {
                    try {
                        String key = yearPrefixArray.get(i).toString();
                        GetObjectRequest getObjectRequest = new GetObjectRequest("example-userfiles-bucket", key);
                        S3Object getResponse = s3Client.getObject(getObjectRequest);

                        InputStream myObjectBytes = getResponse.getObjectContent();
                        if (myObjectBytes != null) {
                            values = new ArrayList<SubcolumnValue>();
                            // Monthly values use the same division by 30 and then by 1000 as the
                            // hourly and daily columns.
                            values.add(new SubcolumnValue((Float.parseFloat(displayTextInputStreamWithReturnString(myObjectBytes))/30)/1000, Color.rgb(241, 107, 66)));
                            Column columnx = new Column(values);
                            columnx.setHasLabelsOnlyForSelected(hasLabelForSelected);
                            columns.set(i, columnx);
                        }
                    } catch (AmazonServiceException ase) {
                        //in case of errors
                        System.out.println("Caught an AmazonServiceException in first tab, which means your request made it "
                                + "to Amazon S3, but was rejected with an error response for some reason.");
                        System.out.println("Error Message:    " + ase.getMessage());
                        System.out.println("HTTP Status Code: " + ase.getStatusCode());
                        System.out.println("AWS Error Code:   " + ase.getErrorCode());
                        System.out.println("Error Type:       " + ase.getErrorType());
                        System.out.println("Request ID:       " + ase.getRequestId());

                    } catch (IOException | AmazonClientException | NumberFormatException | NullPointerException e) {
                        // No network, or an empty or non-numeric object: the column stays at zero.
                        e.printStackTrace();
                    }

                }

                data = new ColumnChartData(columns);

                if (hasAxes) {
                    Axis axisX = new Axis();
                    Axis axisY = new Axis().setHasLines(true);

                    data.setAxisXBottom(axisX);
                    data.setAxisYLeft(axisY);

                } else {
                    data.setAxisXBottom(null);
                    data.setAxisYLeft(null);
                }
                chart.setColumnChartData(data);
            }
        });

    }


    /**
     * Shows a short toast with the touched SubcolumnValue's string form when a column is selected;
     * deselection does nothing.
     */
    private class ValueTouchListener implements ColumnChartOnValueSelectListener {
        @Override
        public void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {
            Toast.makeText(getActivity(), "Selected: " + value, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onValueDeselected() {

        }

    }

    /**
     * Restores the chart flags and dataType to their field defaults and applies
     * hasLabelForSelected, false by then, to the chart's value selection. The chart must already
     * exist, so this can only run after onCreateView.
     */
    private void reset() {
        hasAxes = true;
        hasAxesNames = true;
        hasLabels = false;
        hasLabelForSelected = false;
        dataType = DEFAULT_DATA;
        chart.setValueSelectionEnabled(hasLabelForSelected);
    }



    /**
     * Builds the fragment through the public no-argument constructor, which the system also uses
     * when recreating it, and stores the text under "msg" in the arguments bundle, which survives
     * that recreation.
     */
    public static SecondFragment newInstance(String text) {
        SecondFragment f = new SecondFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }

    /**
     * Parses every line of the object as a float and posts one UI update per line. Closing the
     * BufferedReader also closes the InputStreamReader and the S3 stream it wraps.
     */
    private void displayTextInputStream(InputStream inputStream)
            throws IOException {

        // Read the text input stream one line at a time and display each line.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String line = null;
        while ((line = reader.readLine()) != null) {
            System.out.println("first tab energy produced ===== " + line);
            finalResultForEnergyProduced = Float.parseFloat(line);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Stuff that updates the UI
                    if((finalResultForEnergyProduced/30) >= 1000) {
                        energyProducedTextView.setText(String.format("%.2f kWh",((finalResultForEnergyProduced)/30)/1000));
                        // In both branches the money value is the kWh figure times the cost per
                        // kWh from Constants, parsed here on the UI thread: 1.5 kWh at 0.20 gives
                        // "$ 0.30".
                        energyValueTextView.setText(String.format("$ %.2f",((finalResultForEnergyProduced)/30)/1000 * Float.parseFloat(Constants.getInstance().getCostPerKwh())));
                    } else {
                        energyProducedTextView.setText(String.format("%.0f Wh",(finalResultForEnergyProduced)/30));
                        energyValueTextView.setText(String.format("$ %.2f",((finalResultForEnergyProduced)/30)/1000 * Float.parseFloat(Constants.getInstance().getCostPerKwh())));
                    }
                }
            });
        }
        reader.close();
    }

    /**
     * Reads only the first line. If there is one, it appends line / 30 to todayPeakArray and
     * returns the line; otherwise it returns null for the caller's parse to reject. A first line
     * of 45000 adds 1500.0 and returns "45000", and a non-numeric line throws
     * NumberFormatException before anything is added.
     */
    private String displayTextInputStreamWithReturnString(InputStream inputStream)
            throws IOException {

        // Read the first line of the text input stream and record it as a peak candidate.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String line = null;
        if ((line = reader.readLine()) != null) {
            System.out.println("first tab energy produced ===== " + line);
            todayPeakArray.add(Float.parseFloat(line)/30);
        }
        reader.close();


        return line;

    }

    /**
     * Formats the current time as the 12 digits yyyyMMddHHmm in the device's default time zone.
     * The key builders take substring(0,4) for the year, (0,6) for year and month, and (0,8) for
     * the full day, and each call reads the clock again.
     */
    private String getCurrentTimeStamp(){
        String stringDate = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
        Log.d("First Frag Log", "getCurrentTimeStamp: " + stringDate);
        return stringDate;
    }
}
