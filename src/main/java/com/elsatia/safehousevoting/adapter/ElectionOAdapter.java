/*
 * Binds TabWiseElection objects to election_row views just as ElectionAdapter does, except that
 * the view button is hidden. Each row shows the title, a formatted date range, and a banner from
 * the portal server. It also shows one button per distinct position name, which opens a centred
 * popup of that position's nominees through NomineeAdapter. The Context captured when a holder is
 * created is reused by every bind and click, and RecyclerView always creates a holder before
 * binding it.
 */
package com.elsatia.safehousevoting.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import br.com.zbra.androidlinq.Linq;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elsatia.safehousevoting.R;
import com.elsatia.safehousevoting.activity.GroupVotingActivity;
import com.elsatia.safehousevoting.model.election.NomineeDetail;
import com.elsatia.safehousevoting.model.election.TabWiseElection;
import com.google.android.material.button.MaterialButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ElectionOAdapter extends RecyclerView.Adapter<ElectionOAdapter.ViewHolder> {
    /**
     * Held as passed, not copied. Edits to the list appear only once the adapter is notified.
     */
    private List<TabWiseElection> _elections;
    /**
     * The most recently inflated row. The popups are anchored to the tapped button instead: this
     * row may have scrolled off and lost its window, and the popup is centred on screen anyway.
     */
    View contactView;
    /**
     * Set from the parent in onCreateViewHolder, and null until a holder exists.
     */
    Context _context;


    public ElectionOAdapter(List<TabWiseElection> elections) {
        _elections = elections;
    }


    /**
     * Caches the row's view lookups so that binds do not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView electionRowTitle;
        public TextView electionRowDate;
        public MaterialButton btnView;
        public MaterialButton btnVote;
        ImageView electionRowBanner;
        RecyclerView rvNominee;
        LinearLayout roles;

        public ViewHolder(View itemView) {
            super(itemView);
            electionRowBanner = itemView.findViewById(R.id.electionRowBanner);
            electionRowTitle = itemView.findViewById(R.id.electionRowTitle);
            electionRowDate = itemView.findViewById(R.id.electionRowDate);
            btnView = itemView.findViewById(R.id.btnView);
            roles = itemView.findViewById(R.id.rollButtonLayout);
            // The layout grows as role buttons are added.
            roles.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }


    @Override
    public ElectionOAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        _context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        contactView = inflater.inflate(R.layout.election_row, parent, false);
        ElectionOAdapter.ViewHolder viewHolder = new ElectionOAdapter.ViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ElectionOAdapter.ViewHolder holder, int position) {
        final TabWiseElection election = _elections.get(position);
        TextView electionRowTitle = holder.electionRowTitle;
        TextView electionRowDate = holder.electionRowDate;
        ImageView electionRowBanner = holder.electionRowBanner;

        // Gives one position name per distinct value. Nominees for Mayor, Clerk and Mayor yield
        // two buttons.
        List<String> roleNamesList = Linq.stream(election.getNomineeDetails()).select(x -> x.getPositionName()).distinct().toList();
        // A recycled row drops the buttons of the election that it showed before.
        holder.roles.removeAllViews();
        Button[] b = new Button[roleNamesList.size()];
        for (int i = 0; i < roleNamesList.size(); i++) {
            // The button's tag holds its position name. The click handler reads it to title the
            // popup and filter the nominees.
            b[i] = new Button(_context);
            b[i].setTag(roleNamesList.get(i));
            b[i].setText("View " + roleNamesList.get(i) + " Nominee's");
            b[i].setGravity(Gravity.CENTER_HORIZONTAL);

            holder.roles.addView(b[i]);

            b[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    View popupView = inflater.inflate(R.layout.popup_nominee, null);

                    // Each tap inflates and builds a new popup.
                    PopupWindow mPopupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    RecyclerView rvPopUpNominee = popupView.findViewById(R.id.rvPopUpNominee);
                    Button popUpCloseButton = popupView.findViewById(R.id.nom_pop_close_button);
                    TextView popUpTextView = popupView.findViewById(R.id.nom_pop_text);
                    popUpTextView.setText(v.getTag().toString() + " role Nominee's");

                    // Positions are compared without regard to case, so "mayor" entries are listed
                    // under a "Mayor" button too.
                    List<NomineeDetail> nomineeDetails = Linq.stream(election.getNomineeDetails()).where(x -> x.getPositionName().equalsIgnoreCase(v.getTag().toString())).distinct().toList();

                    rvPopUpNominee.setAdapter(new NomineeAdapter(nomineeDetails));

                    rvPopUpNominee.setLayoutManager(new LinearLayoutManager(_context, OrientationHelper.HORIZONTAL, false));
                    // The width is set to 1400 pixels on every screen, and the height wraps the
                    // content.
                    mPopupWindow.setWidth(1400);

                    mPopupWindow.setElevation(10);
                    // The tapped button only lends its window token. The popup sits at the screen
                    // centre with no offset.
                    mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

                    // Only this close button dismisses the popup.
                    popUpCloseButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPopupWindow.dismiss();
                        }
                    });

                }


            });

        }


        electionRowTitle.setText(election.getTitle());


        String dateStartStr = election.getStartDate();
        String dateendStr = election.getEndDate();


        // For "2021-03-05T10:30:00", the first ten characters "2021-03-05" parse and display as
        // "05-Mar-2021", with the month name taken from the default locale.
        SimpleDateFormat formatOld = new SimpleDateFormat("yyyy-MM-dd");

        Date start = null;
        try {
            // Only the "yyyy-MM-dd" prefix is parsed. A date not in that form is shown as given.
            start = formatOld.parse(dateStartStr.substring(0, Math.min(10, dateStartStr.length())));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat formatNew = new SimpleDateFormat("dd-MMM-yyyy");


        String startNew = start != null ? formatNew.format(start) : dateStartStr;
        SimpleDateFormat formatOld2 = new SimpleDateFormat("dd-MM-yyyy");
        Date end = null;
        try {
            // With no end date, the start date is used. DateFormat.parse reads from the beginning
            // and may leave trailing text unread, and on failure end stays null and the raw text
            // is displayed.
            end = formatOld.parse(dateendStr != null ? dateendStr : dateStartStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat formatNew2 = new SimpleDateFormat("dd-MMM-yyyy");
        String endNew = end != null ? formatNew2.format(end) : (dateendStr != null ? dateendStr : dateStartStr);

        // Example: "2021-03-05" to "2021-03-07" reads "Date: 05-Mar-2021 ~ 07-Mar-2021".
        electionRowDate.setText("Date: " + startNew + " ~ " + endNew);


        // Appends the banner file name to the server's banner folder. Disk caching is off, so the
        // image is downloaded again instead of read from disk, with a placeholder until it loads.
        String imgUrl = "http://www.ballot-portal.example/Images/ElectionBanner/" + election.getBanner();
        Glide.with(_context).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.ic_blank_profile).centerCrop().into(electionRowBanner);

        // Hidden with GONE, so the button takes no space and its listener below cannot be reached
        // by a tap while it stays hidden.
        holder.btnView.setVisibility(View.GONE);
        holder.btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(_context, GroupVotingActivity.class);
                // Passes the election id under "electionid", the key VotingActivity reads.
                intent.putExtra("electionid", election.getElectionId());
                _context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return _elections.size();
    }
}
