/*
 * Lists the nominees a user can vote for, with name, party, party colour and photo. Tapping a row
 * selects or deselects it, up to GroupVotingActivity._maxAllowedVote nominees. The selection is
 * held in two places that the tap handler keeps in step: each Nominee's checked flag and the
 * activity's static _selectedNomineeList of ids. The row's vote button instead hands the nominee's
 * id and position id to GroupVotingActivity.ballotStep.
 */
package com.elsatia.safehousevoting.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elsatia.safehousevoting.R;
import com.elsatia.safehousevoting.activity.GroupVotingActivity;
import com.elsatia.safehousevoting.model.vote.Nominee;
import com.elsatia.safehousevoting.utils.NotificationAlert;
import com.elsatia.safehousevoting.utils.StringValues;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

public class VotingNomineeAdapter extends RecyclerView.Adapter<VotingNomineeAdapter.ViewHolder>{

    private List<Nominee> _nomineeList;

    /**
     * Assigned in onCreateViewHolder, and needed by Glide and by the alert shown when the
     * selection limit is hit.
     */
    Context _context;

    public VotingNomineeAdapter(List<Nominee> nomineeList) {
        this._nomineeList = nomineeList;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ShapeableImageView rowNomineeImage;
        public TextView rowNomineeName;
        public TextView rowVoteCount;
        public TextView txtParty;
        public MaterialButton btnRowNomineeVote;
        public MaterialButton btnView;
        CountdownView countdownView;
        CardView nominneCard;
        LinearLayout cardLayout;
        ImageView nomSelectorTick;

        public ViewHolder(View nominneRowView) {
            super(nominneRowView);

            rowNomineeImage = nominneRowView.findViewById(R.id.rowNomineeImage);
            rowNomineeName = nominneRowView.findViewById(R.id.rowNomineeName);
            rowVoteCount = nominneRowView.findViewById(R.id.rowVoteCount);
            btnRowNomineeVote = nominneRowView.findViewById(R.id.btnVotes);
            nominneCard = nominneRowView.findViewById(R.id.nominneCard);
            cardLayout = nominneRowView.findViewById(R.id.cardLayout);

            nomSelectorTick = nominneRowView.findViewById(R.id.nomSelectorTick);
            txtParty = nominneRowView.findViewById(R.id.rowNomSelParty);

        }
    }

    // Usually involves inflating a layout from XML and returning the holder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        _context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(_context);
        View nominneRowView = inflater.inflate(R.layout.nominee_row_voting, parent, false);
        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(nominneRowView);
        return viewHolder;
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Nominee nominee = _nomineeList.get(position);

        // Set item views based on your views and data model
        TextView rowNomineeName = holder.rowNomineeName;
        TextView rowVoteCount = holder.rowVoteCount;
        ShapeableImageView rowNomineeImage = holder.rowNomineeImage;

        rowNomineeName.setText(nominee.getNomineeName());
        // The nominee's profile photo name is appended to a fixed folder URL. Caching on disk is
        // off, so the photo is fetched again on each load.
        String imagePath = "http://www.voting-app.example/Images/NomineePhoto/"+nominee.getProfilePhoto();
        Glide.with(_context)
                .load(imagePath)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.ic_blank_profile)
                .circleCrop()
                .into(rowNomineeImage);

        holder.txtParty.setText(nominee.getPartyName());
        // The tag stores the nominee id on the button. The click handler below takes its ids from
        // the captured nominee instead.
        holder.btnRowNomineeVote.setTag(nominee.getNomineeId());

        // An unrecognised colour string makes Color.parseColor throw IllegalArgumentException,
        // ending this bind.
        int color = Color.parseColor(nominee.getColor());
        holder.cardLayout.setBackgroundColor(color);

        holder.btnRowNomineeVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ballotStep receives the ids, and only after it returns is the activity's shared
                // ballot bitmap list cleared.
                GroupVotingActivity.ballotStep(nominee.getNomineeId(), nominee.getPositionId());
                GroupVotingActivity._ballotImageBitmapList.clear();

            }
        });

        // The tick is set from the model on every bind, so a recycled row does not keep the
        // previous nominee's tick.
        holder.nomSelectorTick.setVisibility(nominee.isChecked() ? View.VISIBLE : View.GONE);

        // Handle item click and set the selection
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only adding is limited; deselecting is always allowed. For example, with a limit
                // of 2 and two nominees selected, tapping a third shows the error and returns
                // unchanged. Tapping one of the two deselects it, and a third can then be picked.
                if (!nominee.isChecked() && GroupVotingActivity._selectedNomineeList.size() >= GroupVotingActivity._maxAllowedVote) {
                    NotificationAlert.showAlert(_context, "Error", "You can Select Only "+GroupVotingActivity._maxAllowedVote+"Nominee's", StringValues.ALERT_ERROR);
                    return;
                }
                // The flag is flipped first, and the branch below then reads the new value to
                // decide whether to add the id to the shared list or take it out.
                nominee.setChecked(!nominee.isChecked());
                if (nominee.isChecked()){
                    GroupVotingActivity._selectedNomineeList.add(nominee.getNomineeId());
                }
                else {
                    GroupVotingActivity._selectedNomineeList.remove(nominee.getNomineeId());
                }
                // After a tap, selected rows are fully opaque and deselected rows are dimmed to
                // half alpha. Binding itself does not set alpha.
                holder.itemView.setAlpha(nominee.isChecked() ? 1f : 0.5f);
                holder.nomSelectorTick.setVisibility(nominee.isChecked() ? View.VISIBLE : View.GONE);

            }
        });


    }

    // Return the total count of items
    @Override
    public int getItemCount() {
        // Reads the list's current size, so an added or removed nominee shows only after the
        // adapter is notified.
        return _nomineeList.size();
    }
}
