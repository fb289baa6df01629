/*
 * Shows the type 1 elections fetched from the server and caches the full election list, which the
 * past and upcoming tabs then filter for themselves. onCreateView builds the API proxy, binds the
 * views and starts the request. The callback closes the progress dialog, fills either the list or
 * the empty-state views, and opens the login screen on a 401.
 */
package com.elsatia.safehousevoting.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.zbra.androidlinq.Linq;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.elsatia.safehousevoting.R;
import com.elsatia.safehousevoting.activity.LoginnActivity;
import com.elsatia.safehousevoting.adapter.ElectionAdapter;
import com.elsatia.safehousevoting.api.APIClient;
import com.elsatia.safehousevoting.api.APIInterface;
import com.elsatia.safehousevoting.model.election.ElectionResponse;
import com.elsatia.safehousevoting.model.election.TabWiseElection;
import com.elsatia.safehousevoting.utils.TempData;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment {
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
        View indexfragment = inflater.inflate(R.layout.fragment_home, container, false);
        rvElectionRow = indexfragment.findViewById(R.id.revActiveElections);
        noDataAnimation = indexfragment.findViewById(R.id.noElctonFoundAnim);
        llNodatafound = indexfragment.findViewById(R.id.llNodatafound);
        getElectionList();
        return indexfragment;
    }

    public void getElectionList(){
        final SweetAlertDialog pDialog = new SweetAlertDialog(_context, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Please Wait");
        // The user cannot dismiss the dialog; only the callback closes it, on both response and
        // failure.
        pDialog.setCancelable(false);
        pDialog.show();

        apiInterface.getElectionList().enqueue(new Callback<ElectionResponse>() {
            @Override
            public void onResponse(Call<ElectionResponse> call, Response<ElectionResponse> response) {
                pDialog.dismiss();
                // Only an exact 200 counts as success; any other 2xx code falls through to the
                // dismiss branch without showing a list.
                if(response.code() == 200){
                    List<TabWiseElection> elctionlist = response.body().getData().getTabWiseElections();
                    // Keeps only type 1 rows for this tab. For example, types [1, 2, 1, 3] leave
                    // two rows here, while all four stay in the cached list.
                    List<TabWiseElection> m = Linq.stream(elctionlist).where(c -> c.getType() == 1).toList();
                    if(m.size() == 0){
                        llNodatafound.setVisibility(View.VISIBLE);
                        noDataAnimation.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        noDataAnimation.setVisibility(View.GONE);
                        llNodatafound.setVisibility(View.GONE);
                    }
                    ElectionAdapter be = new ElectionAdapter(m);
                    // Stores the unfiltered list rather than m, because PastFragment and
                    // UpcomingFragment read it and pick types 2 and 3. They see nothing from this
                    // request until this line has run.
                    TempData._electionKeyList = elctionlist;
                    rvElectionRow.setAdapter(be);
                    rvElectionRow.setLayoutManager(new LinearLayoutManager(_context));
                }
                // This check is separate from the 200 check, so a 200 also reaches the else
                // branch, where dismiss is called a second time.
                if(response.code() == 401){
                    Intent intent = new Intent(_context, LoginnActivity.class);
                    startActivity(intent);
                }
                else{
                    pDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ElectionResponse> call, Throwable t) {
                // Network or parse failures only close the dialog; the list and empty-state views
                // stay as they were inflated.
                pDialog.dismiss();
            }
        });
    }
}
