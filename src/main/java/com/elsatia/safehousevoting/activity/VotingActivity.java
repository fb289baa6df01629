/*
 * Sets up the voting screen. It binds the nominee list, timer, status and title views, builds the
 * API service through APIClient, and reads the election id passed in the "electionid" extra.
 */
package com.elsatia.safehousevoting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.elsatia.safehousevoting.R;
import com.elsatia.safehousevoting.api.APIClient;
import com.elsatia.safehousevoting.api.APIInterface;
import com.elsatia.safehousevoting.model.election.NomineeDetail;

import java.util.ArrayList;

public class VotingActivity extends AppCompatActivity {
    RecyclerView recyclerViewNomine;
    CountdownView electionTimer;
    APIInterface apiInterface;
    String electionId = "";
    /**
     * These are static, so the views can be reached through the class itself. Each onCreate
     * overwrites them with the newest instance's views.
     */
    public static TextView electionStatus, electionName;
    ArrayList<NomineeDetail> nomineeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voting);
        recyclerViewNomine = findViewById(R.id.electionVotingNomineView);
        electionTimer = findViewById(R.id.electionTimer);
        electionStatus = findViewById(R.id.electionStatus);
        electionName = findViewById(R.id.votingElectionTitle);
        apiInterface = APIClient.getClient(getApplication()).create(APIInterface.class);
        Intent i = getIntent();
        // getStringExtra returns null when the extra is absent, which replaces the empty default.
        electionId = i.getStringExtra("electionid");

    }
}
