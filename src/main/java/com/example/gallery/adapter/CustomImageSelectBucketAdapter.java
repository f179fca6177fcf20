/*
 * Shows each FileImage of a list it shares with its owner as a grid cell that Glide loads from the
 * picture's path, and reports a tap through ICallBack as the tapped cell's adapter position. The
 * list is held by reference, not copied, so the owner refills that same list and then calls
 * notifyDataSetChanged, as GalleryActivity does.
 */
package com.example.gallery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.gallery.R;
import com.example.gallery.model.FileImage;
import com.tordetor.faceandbudy.utility.ICallBack;

import java.util.ArrayList;

/**
 * A grid of pictures. A tap hands the picture's position (an Integer) to the callback.
 */
public class CustomImageSelectBucketAdapter extends RecyclerView.Adapter<CustomImageSelectBucketAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<FileImage> images;
    private final ICallBack iCallBack;

    public CustomImageSelectBucketAdapter(Context context, ArrayList<FileImage> images, ICallBack iCallBack) {
        this.context = context;
        this.images = images;
        this.iCallBack = iCallBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates row_picture without attaching it, because RecyclerView adds the view to the
        // parent itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_picture, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // centerCrop fills the cell edge to edge, and the black placeholder shows while the file
        // is still loading.
        Glide.with(context).load(images.get(position).path)
                .apply(new RequestOptions().centerCrop().placeholder(R.color.black))
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivImage);
            // The holder is its own click listener, so the position is read at tap time rather
            // than fixed at bind time, and it stays right after items move.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            iCallBack.onComplete(getAdapterPosition());
        }
    }
}
