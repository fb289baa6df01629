/*
 * Shows the user's cast votes as cards. Each row looks up its nominee's name, party, party colour
 * and photo path by nominee id through static helpers on GroupVotingActivity. Two of the row's
 * buttons open full-screen popups that list the vote's ballot images or its receipt through
 * GallaryImageAdpater. The update button drives the activity's static views and fields, switching
 * from the vote list to the nominee selector. While the vote's update period is open, a countdown
 * runs to the deadline parsed from the vote. Binding and clicks use the context saved by
 * onCreateViewHolder, so a holder must be created before any bind.
 */
package com.elsatia.safehousevoting.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elsatia.safehousevoting.R;
import com.elsatia.safehousevoting.activity.GroupVotingActivity;
import com.elsatia.safehousevoting.model.votelist.Vote;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VotedListAdpater extends RecyclerView.Adapter<VotedListAdpater.ViewHolder>{

    View contactView;
    /**
     * Set again by every onCreateViewHolder from the parent RecyclerView. Glide and the popup
     * inflaters below read it later, inside click handlers.
     */
    Context _context;
    private List<Vote> _votes;

    public VotedListAdpater(List<Vote> votes) {
        this._votes = votes;
    }

    // Usually involves inflating a layout from XML and returning the holder
    @Override
    public VotedListAdpater.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        _context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(_context);
        // Holds the row inflated most recently. The popups take the tapped button's window token
        // instead, since this row may have scrolled off and lost its window.
        contactView = inflater.inflate(R.layout.row_vote_list, parent, false);
        // Return a new holder instance
        VotedListAdpater.ViewHolder viewHolder = new VotedListAdpater.ViewHolder(contactView);
        return viewHolder;
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(final VotedListAdpater.ViewHolder holder, int position) {
        // The position indexes _votes directly, so the list must not change size unless the owner
        // notifies the adapter.
        final Vote vote = _votes.get(position);

        // Set item views based on your views and data model
        holder.voteListRowNomineeName.setText(GroupVotingActivity.getNomineeName(vote.getNomineeId()));
        holder.voteListRowPartyname.setText(GroupVotingActivity.getPartyName(vote.getNomineeId()));

        // Color.parseColor accepts strings such as "#RRGGBB". Any other string throws
        // IllegalArgumentException, and this call is outside the try block below.
        int color = Color.parseColor(GroupVotingActivity.getPartyColor(vote.getNomineeId()));
        holder.voteListCard.setBackgroundColor(color);




        //for nominee pic
        String imagePath = "http://www.voting-app.example"+GroupVotingActivity.getNomImage(vote.getNomineeId());
        //btn update vote
        holder.btnVoteListVoteUpdate.setTag(vote.getVoteId());
        // The anonymous listener captures the final vote of this bind. A recycled holder gets a
        // new listener on its next bind, so a tap always acts on the vote the row currently shows.
        holder.btnVoteListVoteUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The update flow lives in the activity's static state. It sets voteCastType to 1
                // and voteId to this row's vote, shows the nominee card and selector, hides the
                // vote list and changes the prompt text.
                GroupVotingActivity.voteCastType = 1;
                GroupVotingActivity.cardNominee.setVisibility(View.VISIBLE);
                GroupVotingActivity.recyclerViewNomSelector.setVisibility(View.VISIBLE);
                GroupVotingActivity.voteId = vote.getVoteId();
                GroupVotingActivity.cardVoteList.setVisibility(View.GONE);
                GroupVotingActivity.voteLeft.setText("Please Update Your Vote");
            }
        });//end btn update vote

        //btn view ballots
        holder.btnRowVoteViewBallots.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // inflate the layout of the popup window
                LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // With a null root, the layout params of the popup's XML root are not applied. The
                // popup's size comes only from the width and height passed to PopupWindow.
                View popupView = inflater.inflate(R.layout.popup_ballot, null);

                // create the popup window
                int width = LinearLayout.LayoutParams.MATCH_PARENT;
                int height = LinearLayout.LayoutParams.MATCH_PARENT;
                // This constructor makes a non-focusable window, so the close button wired below
                // is the only dismissal this code sets up.
                final PopupWindow mPopupWindow = new PopupWindow(popupView ,width, height);

                RecyclerView rvBallotVote = popupView.findViewById(R.id.rvPopUpNominee);
                Button buttonClose = popupView.findViewById(R.id.nom_pop_close_button);

                TextView header = popupView.findViewById(R.id.nom_pop_text);
                header.setText("Ballots");//set text of header


                // A new ArrayList is built from the vote's ballot URLs, so the gallery adapter
                // works on its own list rather than on the vote's.
                GallaryImageAdpater gallaryImageAdpater = new GallaryImageAdpater(new ArrayList<String>(vote.getBallotUrls()));
                rvBallotVote.setAdapter(gallaryImageAdpater);
                rvBallotVote.setLayoutManager(new LinearLayoutManager(_context, LinearLayoutManager.VERTICAL, false));

                // show the popup window
                // the tapped button is only used for its window token
                mPopupWindow.setElevation(10.0f);
                // The popup is centred with no offset. Every tap builds a fresh PopupWindow and
                // view tree.
                mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

                // dismiss the popup window when the close button is clicked
                buttonClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupWindow.dismiss();
                    }
                });

            }
        });//end btn view ballots

        //btn View Receipt
        holder.btnRowVoteViewReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // inflate the layout of the popup window
                LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popupView = inflater.inflate(R.layout.popup_ballot, null);

                // create the popup window
                int width = LinearLayout.LayoutParams.MATCH_PARENT;
                int height = LinearLayout.LayoutParams.MATCH_PARENT;
                final PopupWindow mPopupWindow = new PopupWindow(popupView ,width, height);

                RecyclerView rvBallotVote = popupView.findViewById(R.id.rvPopUpNominee);
                Button buttonClose = popupView.findViewById(R.id.nom_pop_close_button);

                TextView header = popupView.findViewById(R.id.nom_pop_text);
                header.setText("Receipt");//set text of header


                ArrayList<String> voterReceipt = new ArrayList<>();
                // The receipt popup always has exactly one entry, whatever getVoterReceiptUrl
                // returns.
                voterReceipt.add(vote.getVoterReceiptUrl());

                GallaryImageAdpater gallaryImageAdpater = new GallaryImageAdpater(voterReceipt);
                rvBallotVote.setAdapter(gallaryImageAdpater);
                rvBallotVote.setLayoutManager(new LinearLayoutManager(_context, LinearLayoutManager.VERTICAL, false));

                // show the popup window
                // the tapped button is only used for its window token
                mPopupWindow.setElevation(10.0f);
                mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

                // dismiss the popup window when the close button is clicked
                buttonClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupWindow.dismiss();
                    }
                });

            }
        });//end btn View Receipt


        // DiskCacheStrategy.NONE skips Glide's disk cache, so the photo is fetched again rather
        // than read from disk. The placeholder shows until the load ends. The catch only sees
        // exceptions thrown while the request is set up.
        try {
            Glide.with(_context)
                    .load(imagePath)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.ic_blank_profile)
                    .circleCrop()
                    .into(holder.rowVoteListNomineeImage);
        } catch (Exception e) {
            Log.d("Error",e.getMessage());
        }
        //nominee image end
        //Timer
        String dateStop  = vote.getVoteUpdateTilPeriod();

//HH converts hour in 24 hours format (0-23)
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        // d1 stays null when parsing fails, and the difference below then becomes 0.
        Date d1 = null;


        // The pattern has no zone field, so the text is read in the device's default time zone.
        // DateFormat.parse(String) stops after the matched pattern and ignores any trailing text,
        // such as fractional seconds.
        try {
            d1 = format.parse(dateStop);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Date currentTime = new Date();
        // The result is the milliseconds left until the deadline. For example, a deadline two
        // hours after the current time gives 2 × 3,600,000 = 7,200,000.
        long differenceInMilliSeconds = d1 != null ? d1.getTime()-currentTime.getTime() : 0;

        // Both branches set visibility explicitly because holders are recycled. A row that showed
        // a timer for an open vote must hide it when rebound to an expired one.
        if (vote.getVoteUpdatePeriodExpired()){ //condition on end time
            holder.rowVotelistUpdateTimer.setVisibility(View.GONE);
            holder.btnVoteListVoteUpdate.setVisibility(View.GONE);
        }else {
            holder.rowVotelistUpdateTimer.setVisibility(View.VISIBLE);
            holder.btnVoteListVoteUpdate.setVisibility(View.VISIBLE);
            // Each bind restarts the countdown from the freshly computed difference, so scrolling
            // a row back into view resynchronises it with the clock.
            holder.rowVotelistUpdateTimer.start(differenceInMilliSeconds); // Millisecond
        }

    }

    // Return the total count of items
    @Override
    public int getItemCount() {
        return _votes.size();
    }

    /**
     * Looks up every child view once per inflated row, so each bind reuses the references instead
     * of searching the tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ShapeableImageView rowVoteListNomineeImage;
        public TextView voteListRowNomineeName;
        public TextView voteListRowPartyname;

        CountdownView rowVotelistUpdateTimer;

        public MaterialButton btnRowVoteViewBallots;
        public MaterialButton btnRowVoteViewReceipt;
        public MaterialButton btnVoteListVoteUpdate;
        CardView voteListCard;


        public ViewHolder(View voteListView) {
            super(voteListView);

            rowVoteListNomineeImage = voteListView.findViewById(R.id.rowVoteListNomineeImage);
            voteListRowNomineeName = voteListView.findViewById(R.id.voteListRowNomineeName);
            voteListRowPartyname = voteListView.findViewById(R.id.voteListRowPartyname);
            rowVotelistUpdateTimer = voteListView.findViewById(R.id.rowVotelistUpdateTimer);

            btnRowVoteViewBallots = voteListView.findViewById(R.id.btnRowVoteViewBallots);
            btnRowVoteViewReceipt = voteListView.findViewById(R.id.btnRowVoteViewReceipt);
            btnVoteListVoteUpdate = voteListView.findViewById(R.id.btnVoteListVoteUpdate);
            voteListCard = voteListView.findViewById(R.id.voteListCard);



        }
    }
}
