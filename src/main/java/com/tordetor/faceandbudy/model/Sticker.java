package com.tordetor.faceandbudy.model;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.Serializable;

/**
 * The download state fields are not transient, so they are serialized too.
 */
public class Sticker implements Serializable {
    /**
     * Sticker id
     */
    public Integer id;
    public Integer catId;
    /**
     * Sticker image path
     */
    public String path;

    public String catName;

    // for download state
    public boolean isDownloading;
    public int progress;

    public Sticker(Integer id, Integer catId, String catName, String path) {
        this.id = id;
        this.catId = catId;
        this.catName = catName;
        this.path = path;
    }

    /**
     * helper method to load image from path and set to a view
     *
     * @param stickerImagePreview view to load image into
     * @param ctx   context
     */
    public void setImage(ImageView stickerImagePreview, Context ctx) {
        // Only an all-digit path is loaded, as a resource id through Glide. Any other path leaves
        // the view unchanged.
        if (TextUtils.isDigitsOnly(path)) {
            Glide.with(ctx).load(Integer.parseInt(path)).into(stickerImagePreview);
        }
    }

    /**
     * Copies the path and download state only. The id and category fields keep their values.
     */
    public void updateValues(Sticker data) {
        path = data.path;
        this.isDownloading = data.isDownloading;
        this.progress = data.progress;

    }
}
