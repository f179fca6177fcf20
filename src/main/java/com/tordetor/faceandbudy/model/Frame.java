package com.tordetor.faceandbudy.model;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * One picture cell of a layout, in the layout's own units. Views, bitmaps and tasks are not
 * serialized.
 */
public class Frame implements Serializable {
    public float x, y, width, height;
    /**
     * Drawable shown as the hint while this frame waits for its camera shot (0 for none).
     */
    public int preImageForCapture;
    public boolean isBlur;
    /**
     * Clip path of a shaped frame, null for a rectangle.
     */
    public String path;
    public String imagePath;
    public transient ImageView imageView;
    public transient Bitmap bitmap;
    public boolean isEdited;
    public int reqWidth, reqHeight;
    public transient AsyncTask asyncTask;

    public Frame(float x, float y, float width, float height, int preImageForCapture) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.preImageForCapture = preImageForCapture;
    }

    public void setDetails(String imagePath, ImageView imageView) {
        this.imagePath = imagePath;
        this.imageView = imageView;
    }
}
