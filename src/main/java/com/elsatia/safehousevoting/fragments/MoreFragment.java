/*
 * Holds the logout action: tapping idLogOut wipes the stored preferences, closes the host activity
 * and opens the login screen.
 */
package com.elsatia.safehousevoting.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.elsatia.safehousevoting.R;
import com.elsatia.safehousevoting.activity.LoginnActivity;
import com.elsatia.safehousevoting.api.APIClient;
import com.elsatia.safehousevoting.api.APIInterface;
import com.elsatia.safehousevoting.utils.PreferenceFileds;

public class MoreFragment extends Fragment {
    APIInterface apiInterface;

    RecyclerView rvElectionRow;

    LottieAnimationView noDataAnimation;

    Context _context;

    LinearLayout idLogOut;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        _context = container.getContext();
        apiInterface = APIClient.getClient(_context).create(APIInterface.class);
        View moreFragment = inflater.inflate(R.layout.activity_more, container, false);
        idLogOut = moreFragment.findViewById(R.id.idLogOut);
        idLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every key in PREF_STORAGE with commit, which writes synchronously, so the
                // file is already empty when the login screen starts. Any other data kept in that
                // file is lost too.
                _context.getSharedPreferences(PreferenceFileds.PREF_STORAGE, Context.MODE_PRIVATE).edit().clear().commit();
                Intent intent = new Intent(_context, LoginnActivity.class);
                // finish only marks the activity to close, so the fragment can still call
                // startActivity on the next line, and the back stack no longer returns to this
                // activity.
                getActivity().finish();
                startActivity(intent);
            }
        });
        return moreFragment;
    }
}
