/*
 * Sets up the shared main layout, its toolbar and a banner ad, then asks
 * BaseActivity.replaceFragment to place the fragment class named in the intent.
 */
package com.tordetor.faceandbudy.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.tordetor.faceandbudy.R;
import com.tordetor.faceandbudy.baseclass.BaseActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Hosts the one fragment named by its start intent (EXTRA_FRAGMENT, with EXTRA_ARGS as its
 * arguments). Back and the home arrow finish it.
 */
public class SubActivity extends BaseActivity {

    public static final String EXTRA_FRAGMENT = "fragment";
    public static final String EXTRA_ARGS = "args";

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        // The ad is requested either way; checkInternet only decides whether its view is shown.
        showAdView(checkInternet());

        // On recreation the fragment manager restores the fragment, so adding it again would
        // duplicate it.
        if (savedInstanceState == null) {
            replaceFragment(getIntent().getStringExtra(EXTRA_FRAGMENT), null, getIntent().getBundleExtra(EXTRA_ARGS));
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the context so inflated text views can use its custom fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public void showAdView(boolean b) {
        adView.setVisibility(b ? View.VISIBLE : View.GONE);
    }
}
