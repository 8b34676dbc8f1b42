/*
 * Lets the user edit the cost per kWh. The text field is filled from the Constants singleton when
 * the screen opens, and pressing save writes the field's text back to the singleton and closes the
 * activity. The value is kept as the raw string typed, with no parsing or checks here.
 */
package com.drarador.FourthTab;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarador.Model.Constants;
import com.drarador.R;

public class CostPerKwhActivity extends AppCompatActivity {

    //Toolbar
    Toolbar myToolBar;

    EditText editText;
    Button saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.cost_per_kwh);

        setupToolbar(savedInstanceState);
        saveButton = (Button) findViewById(R.id.cost_per_kwh_save_button);

        editText = (EditText) findViewById(R.id.cost_per_kwh_edit_text);
        // BufferType.EDITABLE keeps the text in an Editable so the user can change it in place.
        editText.setText(Constants.getInstance().getCostPerKwh(), TextView.BufferType.EDITABLE);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Constants.getInstance().setCostPerKwh(editText.getText().toString());

                // Finishing returns to the settings tab, whose onStart rereads the singleton and
                // so shows the value just saved.
                finish();

            }
        });


    }

    private void setupToolbar(Bundle savedInstanceState) {
        myToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolBar);
        if (savedInstanceState == null) {
        }
        else{
            //A previous toolbar title may exist, set it again
            assert getSupportActionBar() != null;
            getSupportActionBar().setTitle(R.string.cost_per_kwh);
        }
    }

}
