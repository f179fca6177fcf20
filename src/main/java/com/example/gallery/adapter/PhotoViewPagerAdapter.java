/*
 * Builds one ImageView page per FileImage in a shared list, loads it with Glide scaled to fit, and
 * gives every page the same click listener. The page view itself is the key object the pager
 * keeps, which is why isViewFromObject compares by identity and destroyItem removes that object
 * from the container. Because getItemPosition always answers POSITION_NONE, notifyDataSetChanged
 * rebuilds every page from the current list.
 */
package com.example.gallery.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.gallery.model.FileImage;

import java.util.ArrayList;

/**
 * One full-size picture page per FileImage, loaded by Glide; a tap on a page goes to the listener.
 */
public class PhotoViewPagerAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<FileImage> photos;
    private final View.OnClickListener onClickListener;

    public PhotoViewPagerAdapter(Context context, ArrayList<FileImage> photos, View.OnClickListener onClickListener) {
        this.context = context;
        this.photos = photos;
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the ImageView, so a page's view and its key are the same object.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(onClickListener);
        Glide.with(context).load(photos.get(position).path).into(imageView);
        // The pager expects instantiateItem to add the page to the container itself before
        // returning it.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Every page is rebuilt on notifyDataSetChanged, so a picture removed from the list leaves
     * the pager.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
