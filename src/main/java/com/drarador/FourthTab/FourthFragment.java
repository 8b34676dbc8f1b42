/*
 * Builds the settings tab. Three text views show the system location, temperature units and cost
 * per kWh read from the Constants singleton, and six table rows each start a separate activity for
 * editing or setup. The text views are filled in onCreateView and again in onStart, so values
 * changed by an opened activity appear when the user comes back.
 */
package com.drarador.FourthTab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.drarador.Model.Constants;
import com.drarador.R;

public class FourthFragment extends Fragment {

    /**
     * Kept as fields because onStart must update them after onCreateView has assigned them.
     */
    TextView systemLocationTextView;
    TextView temperatureTextView;
    TextView costPerKwhTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fourth_frag, container, false);

        systemLocationTextView = (TextView) v.findViewById(R.id.system_location_text);
        systemLocationTextView.setText(Constants.getInstance().getSystemLocation());

        temperatureTextView = (TextView) v.findViewById(R.id.temperature_units_text);
        temperatureTextView.setText(Constants.getInstance().getTemperatureUnits());

        costPerKwhTextView = (TextView) v.findViewById(R.id.cost_per_kwh_text);
        costPerKwhTextView.setText(Constants.getInstance().getCostPerKwh());

        // Each listener builds an explicit intent with getActivity() as its context, so the
        // fragment must be attached when a row is tapped.
        TableRow tableRow1 = (TableRow) v.findViewById(R.id.system_location_row);
        tableRow1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent systemLocationActivity = new Intent(getActivity(), SystemLocationPickerActivity.class);
                startActivity(systemLocationActivity);
            }
        });

        TableRow tableRow2 = (TableRow) v.findViewById(R.id.temperature_units_row);
        tableRow2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent temperatureUnitsActivity = new Intent(getActivity(), TemperatureUnitsPickerActivity.class);
                startActivity(temperatureUnitsActivity);
            }
        });

        TableRow tableRow3 = (TableRow) v.findViewById(R.id.cost_per_kwh_row);
        tableRow3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent costPerKwhActivity = new Intent(getActivity(), CostPerKwhActivity.class);
                startActivity(costPerKwhActivity);
            }
        });

        // Starts the first hub setup screen, whose next button leads on to SetupSolarHub2.
        TableRow tableRow4 = (TableRow) v.findViewById(R.id.setup_solarhub_row);
        tableRow4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent setupSolarhub1 = new Intent(getActivity(), SetupSolarHub1.class);
                startActivity(setupSolarhub1);
            }
        });

        // Opens the paged inverter setup screen with its four array tabs.
        TableRow tableRow5 = (TableRow) v.findViewById(R.id.setup_inverters_row);
        tableRow5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent setupInvertersActivity = new Intent(getActivity(), SetupInverters.class);
                startActivity(setupInvertersActivity);
            }
        });

        TableRow tableRow6 = (TableRow) v.findViewById(R.id.account_information_row);
        tableRow6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent personalInformationActivity = new Intent(getActivity(), AccountInformationActivity.class);
                startActivity(personalInformationActivity);
            }
        });


        return v;
    }


    /**
     * Runs each time the fragment becomes visible again, including after CostPerKwhActivity
     * finishes, so the rows show what the opened screens stored in the singleton.
     */
    @Override
    public void onStart() {
        super.onStart();

        systemLocationTextView.setText(Constants.getInstance().getSystemLocation());
        temperatureTextView.setText(Constants.getInstance().getTemperatureUnits());
        costPerKwhTextView.setText(Constants.getInstance().getCostPerKwh());

    }

    //Factory for when initialized from a different class
    public static FourthFragment newInstance(String text) {

        // The text goes into the arguments bundle under msg, which the system restores when it
        // recreates the fragment.
        FourthFragment f = new FourthFragment();

        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }

}
