package com.elsatia.safehousevoting.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elsatia.safehousevoting.R;
import com.elsatia.safehousevoting.activity.GroupVotingActivity;
import com.elsatia.safehousevoting.model.votelist.Vote;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for past votes. Each bind also writes into static fields of GroupVotingActivity what
 * the history card's own buttons show and update: the ballots and receipts of all the listed
 * votes, and the first vote's id and expiry flag, whichever row is bound.
 */
public class VotedHistoryListAdpater extends RecyclerView.Adapter<VotedHistoryListAdpater.ViewHolder>{

    View contactView;
    Context _context;
    private List<Vote> _votes;

    public VotedHistoryListAdpater(List<Vote> votes) {
        this._votes = votes;
    }

    // Usually involves inflating a layout from XML and returning the holder
    @Override
    public VotedHistoryListAdpater.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept so that onBindViewHolder can pass it to Glide. A holder is always created before it
        // is bound, so this is set by then.
        _context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(_context);
        contactView = inflater.inflate(R.layout.vote_history_nominee, parent, false);
        // Return a new holder instance
        VotedHistoryListAdpater.ViewHolder viewHolder = new VotedHistoryListAdpater.ViewHolder(contactView);
        return viewHolder;
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(final VotedHistoryListAdpater.ViewHolder holder, int position) {
        final Vote vote = _votes.get(position);

        // Set item views based on your views and data model
        holder.voteListRowNomineeName.setText(GroupVotingActivity.getNomineeName(vote.getNomineeId()));
        holder.historyPartyName.setText(GroupVotingActivity.getPartyName(vote.getNomineeId()));

        // Color.parseColor throws IllegalArgumentException on a string it cannot read, so a bad
        // party colour stops this bind.
        int color = Color.parseColor(GroupVotingActivity.getPartyColor(vote.getNomineeId()));
        holder.voteListCard.setBackgroundColor(color);




        //for nominee pic
        String imagePath = "http://www.voting-app.example"+GroupVotingActivity.getNomImage(vote.getNomineeId());


        //vote users ballot and receipt

        // Votes cast together share their ballots and receipt, so each URL is listed once. A vote
        // without a receipt adds one null entry.
        GroupVotingActivity._voteHistoryBallotList = new ArrayList<>();
        ArrayList<String> voterReceipt = new ArrayList<>();
        for (Vote listed : _votes) {
            for (String ballot : listed.getBallotUrls()) {
                if (!GroupVotingActivity._voteHistoryBallotList.contains(ballot)) {
                    GroupVotingActivity._voteHistoryBallotList.add(ballot);
                }
            }
            if (!voterReceipt.contains(listed.getVoterReceiptUrl())) {
                voterReceipt.add(listed.getVoterReceiptUrl());
            }
        }

        GroupVotingActivity._voteHistoryReceiptList = voterReceipt;

        // The votes of a position share one update period; the update replaces them all.
        GroupVotingActivity._isVoteUpdateExpired = _votes.get(0).getVoteUpdatePeriodExpired();
        GroupVotingActivity.voteId = _votes.get(0).getVoteId();

        //condition on update vote button
        if (_votes.get(0).getVoteUpdatePeriodExpired()){
            // This button belongs to the activity, not to the row.
            GroupVotingActivity.btnUpdateVote.setVisibility(View.GONE);
        }else {
            GroupVotingActivity.btnUpdateVote.setVisibility(View.VISIBLE);
        }

        try {
            // DiskCacheStrategy.NONE keeps the photo out of Glide's disk cache, so a new bind that
            // misses the memory cache fetches it again. The placeholder shows until the image
            // arrives.
            Glide.with(_context)
                    .load(imagePath)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.ic_blank_profile)
                    .circleCrop()
                    .into(holder.rowVoteListNomineeImage);
        } catch (Exception e) {
            Log.d("Error",e.getMessage());
        }
    }

    // Return the total count of items
    @Override
    public int getItemCount() {
        return _votes.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ShapeableImageView rowVoteListNomineeImage;
        public TextView voteListRowNomineeName;
        CountdownView rowVotelistUpdateTimer;

        public MaterialButton btnRowVoteViewBallots;
        public MaterialButton btnRowVoteViewReceipt;
        public MaterialButton btnVoteListVoteUpdate;
        CardView voteListCard;
        ImageView nomSelectorTick;
        public TextView historyPartyName;

        public ViewHolder(View voteListView) {
            super(voteListView);

            // Only these five views are looked up here. The timer and button fields stay null in
            // this holder.
            rowVoteListNomineeImage = voteListView.findViewById(R.id.rowNomineeImage);
            voteListRowNomineeName = voteListView.findViewById(R.id.rowNomineeName);
            nomSelectorTick = voteListView.findViewById(R.id.nomSelectorTick);
            historyPartyName = voteListView.findViewById(R.id.historyPartyName);
            voteListCard = voteListView.findViewById(R.id.nominneCard);



        }
    }
}
