/*
 * Shows a list of image strings, one per row_gallary cell. Each string is handed to Glide as the
 * image source and centre-cropped into the row's ShapeableImageView, with the loading drawable
 * shown until the image arrives.
 */
package com.elsatia.safehousevoting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elsatia.safehousevoting.R;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;

public class GallaryImageAdpater extends RecyclerView.Adapter<GallaryImageAdpater.ViewHolder> {
    /**
     * Held as passed, with one row per entry.
     */
    private ArrayList<String> _imageList;

    /**
     * Set from the parent in onCreateViewHolder and reused by every bind for Glide.
     */
    Context _context;
    public GallaryImageAdpater(ArrayList<String> imageList) {
        _imageList = imageList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ShapeableImageView rowBallotImage;
        public ViewHolder(View itemView) {
            super(itemView);
            rowBallotImage = itemView.findViewById(R.id.rowGallaryImage);
        }
    }
    @Override
    public GallaryImageAdpater.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        _context=context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View contactView = inflater.inflate(R.layout.row_gallary, parent, false);
        GallaryImageAdpater.ViewHolder viewHolder = new GallaryImageAdpater.ViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(GallaryImageAdpater.ViewHolder holder, int position) {
        String  ballot = _imageList.get(position);
        ShapeableImageView rowBallotImage = holder.rowBallotImage;
        // Unlike the election and nominee adapters, this sets no disk cache strategy, so Glide's
        // default caching applies.
        Glide.with(_context).load(ballot).placeholder(R.drawable.ic_loading).centerCrop().into(rowBallotImage);

    }
    @Override
    public int getItemCount() {
        return _imageList.size();
    }


}
