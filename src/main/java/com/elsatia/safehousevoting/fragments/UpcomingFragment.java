/*
 * Lists the type 3 elections by filtering the list HomeFragment cached in TempData. No request is
 * made here, and the home layout and ElectionOAdapter are reused as in the past tab.
 */
package com.elsatia.safehousevoting.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.zbra.androidlinq.Linq;

import com.airbnb.lottie.LottieAnimationView;
import com.elsatia.safehousevoting.R;
import com.elsatia.safehousevoting.adapter.ElectionOAdapter;
import com.elsatia.safehousevoting.api.APIClient;
import com.elsatia.safehousevoting.api.APIInterface;
import com.elsatia.safehousevoting.model.election.TabWiseElection;
import com.elsatia.safehousevoting.utils.TempData;

import java.util.List;

public class UpcomingFragment extends Fragment {
    APIInterface apiInterface;

    RecyclerView rvElectionRow;

    LottieAnimationView noDataAnimation;

    FrameLayout llNodatafound;
    Context _context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        _context = container.getContext();
        apiInterface = APIClient.getClient(_context).create(APIInterface.class);
        View upcomingFragment = inflater.inflate(R.layout.fragment_home, container, false);
        rvElectionRow = upcomingFragment.findViewById(R.id.revActiveElections);
        noDataAnimation = upcomingFragment.findViewById(R.id.noElctonFoundAnim);
        llNodatafound = upcomingFragment.findViewById(R.id.llNodatafound);
        // Reads the shared list as it stands when the view is created. The view is not rebuilt
        // when the list changes, so a later successful HomeFragment request does not show here
        // until the view is created again.
        List<TabWiseElection> l = TempData._electionKeyList;
        // Keeps only type 3 rows. For example, types [3, 1, 3] give two rows, and a list with no
        // type 3 rows shows the empty-state views.
        List<TabWiseElection> m = Linq.stream(l).where(c -> c.getType() == 3).toList();

        if(m.size() == 0){
            llNodatafound.setVisibility(View.VISIBLE);
            noDataAnimation.setVisibility(View.VISIBLE);
        }
        else
        {
            noDataAnimation.setVisibility(View.GONE);
            llNodatafound.setVisibility(View.GONE);
        }
        // The adapter is set even when m is empty, so no rows appear while the empty-state views
        // are visible.
        ElectionOAdapter be = new ElectionOAdapter(m);
        rvElectionRow.setAdapter(be);
        rvElectionRow.setLayoutManager(new LinearLayoutManager(_context));

        return upcomingFragment;
    }
}
