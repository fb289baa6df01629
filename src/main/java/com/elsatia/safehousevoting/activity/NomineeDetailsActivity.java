/*
 * Shows the activity_nominee_details layout and nothing else; no views are wired and no data is
 * loaded here.
 */
package com.elsatia.safehousevoting.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.elsatia.safehousevoting.R;

public class NomineeDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nominee_details);
    }
}
