/*
 * Feeds DrawAdapter a fixed list of collage backgrounds with center-crop turned on. It draws the
 * entry-0 cell itself and passes every other entry to DrawAdapter.
 */
package com.tordetor.faceandbudy.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.tordetor.faceandbudy.R;
import com.tordetor.faceandbudy.utility.ICallBack;

/**
 * The collage's background list. Its first entry, 0, means no background and shows a "None" cell.
 */
public class BackgroundAdapter extends DrawAdapter {

    private static final int[] BACKGROUNDS = {0, R.drawable.collage_bg1, R.drawable.collage_bg2,
            R.drawable.collage_bg3, R.drawable.collage_bg4, R.drawable.collage_bg5};

    public BackgroundAdapter(Context context, ICallBack iCallBack) {
        super(context, BACKGROUNDS, iCallBack);
        isCenterCrop = true;
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int position) {
        if (bgs[position] != 0) {
            super.onBindViewHolder(vh, position);
            return;
        }
        // Clearing Glide's request for this view first stops an earlier load on a recycled cell
        // from replacing the "None" picture.
        Glide.with(vh.imageView.getContext()).clear(vh.imageView);
        vh.imageView.setImageResource(R.drawable.collage_bg_none);
        vh.frame.setTag(0);
    }
}
