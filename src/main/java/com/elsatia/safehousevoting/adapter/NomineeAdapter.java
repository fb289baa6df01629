/*
 * Renders NomineeDetail entries into nominee_row cards. Each card shows the nominee's name with
 * party, the vote count, a circular photo from the portal's nominee folder, and a background in
 * the nominee's own colour. ElectionAdapter and ElectionOAdapter fill it with one position's
 * nominees inside their popups. The Context comes from the parent when holders are created and
 * serves every Glide call.
 */
package com.elsatia.safehousevoting.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elsatia.safehousevoting.R;
import com.elsatia.safehousevoting.model.election.NomineeDetail;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

public class NomineeAdapter extends RecyclerView.Adapter<NomineeAdapter.ViewHolder>  {
    private List<NomineeDetail> _nomineeList;
    Context _context;

    public NomineeAdapter(List<NomineeDetail> nomineeList) {
        _nomineeList = nomineeList;
    }

    /**
     * Caches the card's view lookups once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView rowNomineeName;
        public TextView rowVoteCount;
        public MaterialButton btnView;
        public MaterialButton btnRowNomineeVote;
        CardView nominneCard;
        ShapeableImageView rowNomineeImage;
        LinearLayout cardLayout;


        public ViewHolder(View itemView) {
            super(itemView);
            rowNomineeImage = itemView.findViewById(R.id.rowNomineeImage);
            rowNomineeName = itemView.findViewById(R.id.rowNomineeName);
            rowVoteCount = itemView.findViewById(R.id.rowVoteCount);
            btnRowNomineeVote = itemView.findViewById(R.id.btnRowNomineeVote);
            nominneCard = itemView.findViewById(R.id.nominneCard);
            cardLayout = itemView.findViewById(R.id.cardLayout);
        }
    }

    @Override
    public NomineeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        _context=context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View contactView = inflater.inflate(R.layout.nominee_row, parent, false);
        NomineeAdapter.ViewHolder viewHolder = new NomineeAdapter.ViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(NomineeAdapter.ViewHolder holder, int position) {
        final NomineeDetail nominee = _nomineeList.get(position);
        TextView rowNomineeName= holder.rowNomineeName;
        TextView rowVoteCount= holder.rowVoteCount;
        ShapeableImageView rowNomineeImage = holder.rowNomineeImage;

        // Name and party are joined with no space, so "A" and "B" show as "A(B)". A null party
        // prints as "null".
        rowNomineeName.setText(nominee.getNomineeName()+"("+nominee.getPartyName()+")");
        rowVoteCount.setText("Vote Count : "+nominee.getVoteCount());



        String imgUrl="http://www.ballot-portal.example/Images/NomineePhoto/"+nominee.getProfilePhoto();
        // The photo is cropped to a circle and never written to the disk cache, so it is
        // downloaded again once it leaves memory.
        Glide.with(_context).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.ic_blank_profile).circleCrop().into(rowNomineeImage);
        // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a colour name. Text it
        // cannot parse throws IllegalArgumentException, and the bind fails.
        int colorCode= Color.parseColor(nominee.getColor());

        holder.cardLayout.setBackgroundColor(colorCode);

    }




    @Override
    public int getItemCount() {
        return _nomineeList.size();
    }

}
