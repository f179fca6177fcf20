/*
 * Carries one string, the saved file's path, from the screen that opens this one to the view:
 * getBundle stores it under the private PATH key, and onCreateView reads it back from the
 * arguments with that same key, puts it in the text view and has Glide load the file into the
 * image view.
 */
package com.tordetor.faceandbudy.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tordetor.faceandbudy.R;
import com.tordetor.faceandbudy.baseclass.BaseActivity;

/**
 * Shows a picture that was just saved, with the path it was saved to.
 */
public class DoneFragment extends Fragment {

    private static final String PATH = "path";

    public static Bundle getBundle(String path) {
        Bundle bundle = new Bundle();
        bundle.putString(PATH, path);
        return bundle;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host must be a BaseActivity whose support action bar is set, or the cast or the show
        // call throws.
        ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        actionBar.show();
        actionBar.setTitle(R.string.picture_saved);
        actionBar.setDisplayHomeAsUpEnabled(true);

        View view = inflater.inflate(R.layout.frag_done, container, false);
        String path = getArguments().getString(PATH);
        ((TextView) view.findViewById(R.id.txtPath)).setText(path);
        Glide.with(this).load(path).into((ImageView) view.findViewById(R.id.ivImage));
        return view;
    }
}
