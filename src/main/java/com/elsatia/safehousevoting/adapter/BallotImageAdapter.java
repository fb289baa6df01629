/*
 * Shows a list of BallotImage entries in a RecyclerView, one row_ballot_image row per entry, with
 * the entry's image URI in the row. Each row's remove button calls the static
 * GroupVotingActivity.removeImage with that entry's SL. The adapter keeps the list it was given,
 * not a copy, so whoever changes that list must call the adapter's notify methods for the rows to
 * follow.
 */
package com.elsatia.safehousevoting.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elsatia.safehousevoting.R;
import com.elsatia.safehousevoting.activity.GroupVotingActivity;
import com.elsatia.safehousevoting.model.ballotimage.BallotImage;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;

/**
 * Shows the ballot images picked for the vote, each with a button that removes it by its SL.
 */
public class BallotImageAdapter extends RecyclerView.Adapter<BallotImageAdapter.ViewHolder> {
    private ArrayList<BallotImage> _ballotImages;

    public BallotImageAdapter(ArrayList<BallotImage> ballotImages) {
        _ballotImages = ballotImages;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ShapeableImageView rowBallotImage;
        MaterialButton btnRemoveBallot;

        public ViewHolder(View itemView) {
            super(itemView);
            rowBallotImage = itemView.findViewById(R.id.rowBallotImage);
            btnRemoveBallot = itemView.findViewById(R.id.btnRemoveBallot);
        }
    }

    @Override
    public BallotImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ballot_image, parent, false);
        return new BallotImageAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BallotImageAdapter.ViewHolder holder, int position) {
        // The click listener captures this entry rather than the position, so a click removes by
        // the SL bound here even if rows move before the next bind.
        final BallotImage ballot = _ballotImages.get(position);
        holder.rowBallotImage.setImageURI(ballot.getImage());
        holder.btnRemoveBallot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupVotingActivity.removeImage(ballot.getSL());
            }
        });
    }

    @Override
    public int getItemCount() {
        return _ballotImages.size();
    }
}
