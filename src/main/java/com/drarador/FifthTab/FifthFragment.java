/*
 * Builds a settings-style menu tab in which each table row of the inflated layout leads somewhere:
 * the about, feedback or contact activity, a web page in the browser, or a log-out confirmation
 * dialog. The identity manager is fetched from the shared mobile client whenever the view is
 * created. It is kept in a field so that the dialog's log-out button can sign the user out and
 * start a new sign-in flow.
 */
package com.drarador.FifthTab;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import com.amazonaws.mobile.AWSMobileClient;
import com.amazonaws.mobilehelper.auth.IdentityManager;
import com.amazonaws.mobilehelper.auth.signin.ui.SignInActivity;
import com.drarador.R;
import com.drarador.SignInHandler;

public class FifthFragment extends Fragment {

    /**
     * Assigned in onCreateView, so popupLogOutDialog must run only after the view exists; reaching
     * it through the log-out row's click guarantees that.
     */
    private IdentityManager identityManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        AWSMobileClient awsMobileClient = AWSMobileClient.defaultMobileClient();
        identityManager = awsMobileClient.getIdentityManager();

        View v = inflater.inflate(R.layout.fifth_frag, container, false);

        // Rows are looked up in the inflated view v rather than the activity; an id missing from
        // the layout would leave the row null and make setOnClickListener throw.
        TableRow tableRow1 = (TableRow) v.findViewById(R.id.about_row);
        tableRow1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent aboutActivity = new Intent(getActivity(), AboutActivity.class);
                startActivity(aboutActivity);
            }
        });

        TableRow tableRow2 = (TableRow) v.findViewById(R.id.feedback_row);
        tableRow2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent feedbackActivity = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(feedbackActivity);
            }
        });

        TableRow tableRow3 = (TableRow) v.findViewById(R.id.contact_row);
        tableRow3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent contactActivity = new Intent(getActivity(), ContactActivity.class);
                startActivity(contactActivity);
            }
        });


        TableRow tableRow4 = (TableRow) v.findViewById(R.id.legal_items_row);
        tableRow4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_VIEW with a web URI hands the page to whichever browser the system
                // resolves, rather than showing it inside the app.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/SearchResults.asp?Cat=226"));
                startActivity(browserIntent);

            }
        });

        TableRow tableRow5 = (TableRow) v.findViewById(R.id.privacy_policy_row);
        tableRow5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/SearchResults.asp?Cat=227"));
                startActivity(browserIntent);

            }
        });

        TableRow tableRow6 = (TableRow) v.findViewById(R.id.log_out_row);
        tableRow6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupLogOutDialog();

            }
        });


        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Packs text into the arguments bundle under the key msg; arguments set before attachment are
     * kept when the system recreates the fragment.
     */
    public static FifthFragment newInstance(String text) {

        FifthFragment f = new FifthFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }

    /**
     * Builds a cancelable two-button dialog, so pressing back dismisses it just as Cancel does.
     */
    private void popupLogOutDialog(){

        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        builder1.setMessage("Log Out of Legion Solar?");
        builder1.setCancelable(true);

        builder1.setPositiveButton(
                "Log Out",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The dialog closes first, then the identity is signed out before
                        // signInOrSignUp and the SignInActivity intent are issued, so the sign-in
                        // steps follow the sign-out.
                        dialog.cancel();

                            Intent intent = new Intent(getActivity(), SignInActivity.class);

                            identityManager.signOut();
                            identityManager.getUserID(null);
                            identityManager.signInOrSignUp(getActivity(), new SignInHandler());
                            startActivity(intent);


                    }
                });

        builder1.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();

    }

}
