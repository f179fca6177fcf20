package com.tordetor.faceandbudy.model;

import android.content.Context;
import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One camera layout: its frames in layout units, its size in the same units (0 x 0 for a layout
 * that fills the screen), the number of shots it takes and its preview drawable, whose resource
 * number is kept as text.
 */
public class LayoutDefinitionCamera implements Serializable {
    public int layoutID;
    public ArrayList<Frame> frames;
    public String previewPath;
    public float width, height;
    public int framesCount;

    /**
     * The third argument is not used by camera layouts; SaveSerializable passes null.
     */
    public LayoutDefinitionCamera(int layoutID, ArrayList<Frame> frames, String extra, String previewPath, float width, float height, int framesCount) {
        this.layoutID = layoutID;
        this.frames = frames;
        this.previewPath = previewPath;
        this.width = width;
        this.height = height;
        this.framesCount = framesCount;
    }

    /**
     * Shows the preview drawable in imageView, decoded at size x size pixels.
     */
    public void setImage(ImageView imageView, Context context, int size) {
        Glide.with(context).load(Integer.parseInt(previewPath)).apply(new RequestOptions().override(size, size)).into(imageView);
    }

    /**
     * Gives frameLayout the largest size with this layout's proportions that fits in point. A
     * 0 x 0 layout takes all of point.
     */
    public void setWidthHeight(FrameLayout frameLayout, Point point) {
        int w = point.x, h = point.y;
        if (width > 0 && height > 0) {
            float scale = Math.min(point.x / width, point.y / height);
            w = (int) (width * scale);
            h = (int) (height * scale);
        }
        ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(w, h);
        }
        params.width = w;
        params.height = h;
        frameLayout.setLayoutParams(params);
    }

    /**
     * Stops the frames' pending loads and frees their bitmaps.
     */
    public void destroyItems() {
        for (Frame frame : frames) {
            if (frame.asyncTask != null) {
                frame.asyncTask.cancel(true);
                frame.asyncTask = null;
            }
            if (frame.imageView != null) {
                frame.imageView.setImageBitmap(null);
                frame.imageView = null;
            }
            if (frame.bitmap != null && !frame.bitmap.isRecycled()) {
                frame.bitmap.recycle();
            }
            frame.bitmap = null;
        }
    }
}
