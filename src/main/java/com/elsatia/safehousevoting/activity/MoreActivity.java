/*
 * Screen whose log-out row wipes the stored preferences and sends the user to the login screen.
 */
package com.elsatia.safehousevoting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.elsatia.safehousevoting.R;
import com.elsatia.safehousevoting.utils.PreferenceFileds;

public class MoreActivity extends AppCompatActivity {
    LinearLayout idLogOut;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);

        idLogOut = findViewById(R.id.idLogOut);

        idLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears every key in PREF_STORAGE, the stored token included. commit writes
                // synchronously, before the login screen starts.
                getApplicationContext()
                        .getSharedPreferences(PreferenceFileds.PREF_STORAGE, MODE_PRIVATE)
                        .edit()
                        .clear()
                        .commit();
                Intent intent= new Intent(MoreActivity.this, LoginnActivity.class);
                // finish runs before startActivity so this screen is dropped from the back stack.
                // finish only schedules the close, so the login screen still starts.
                finish();
                startActivity(intent);
            }
        });



    }
}
