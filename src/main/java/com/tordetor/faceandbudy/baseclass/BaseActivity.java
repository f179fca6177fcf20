/*
 * Shared base for the app's activities, giving them fragment navigation and a Done action.
 * replaceFragment builds a fragment from its class name in R.id.container. launchSubActivity and
 * launchSubActivityForResult pass a class name and arguments to SubActivity through intent extras.
 * showMenuDone records whether Done shows and rebuilds the menu, and a tap on Done goes to
 * onDoneClick of whichever BaseCollageFragment, MainFrag or EditFrag sits in the container.
 */
package com.tordetor.faceandbudy.baseclass;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.tordetor.faceandbudy.R;
import com.tordetor.faceandbudy.model.Frame;
import com.tordetor.faceandbudy.ui.BaseCollageFragment;
import com.tordetor.faceandbudy.ui.EditFrag;
import com.tordetor.faceandbudy.ui.MainFrag;
import com.tordetor.faceandbudy.ui.SubActivity;

/**
 * Base of the app's activities. It swaps fragments in R.id.container, opens SubActivity for a
 * fragment, and shows a Done action that the fragment in the container handles.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Hands the selected collage frame to the edit screen and back.
     */
    public static Frame selectedFrame;
    /**
     * Read each time the menu is built, so a change takes effect only through the
     * invalidateOptionsMenu call in showMenuDone.
     */
    private boolean showDone;

    /**
     * The fragment is tagged with its class name. It goes on the back stack only when
     * backStackName is not null.
     */
    public void replaceFragment(String fragmentClassName, String backStackName, Bundle args) {
        // Fragment.instantiate creates the class by reflection, so the name must be a fragment
        // class with a public no-argument constructor. args become that fragment's arguments.
        Fragment fragment = Fragment.instantiate(this, fragmentClassName, args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, fragmentClassName);
        if (backStackName != null) {
            transaction.addToBackStack(backStackName);
        }
        transaction.commit();
    }

    public void launchSubActivity(String fragmentClassName, Bundle args) {
        startActivity(subActivityIntent(fragmentClassName, args));
    }

    public void launchSubActivityForResult(String fragmentClassName, Bundle args, int requestCode) {
        startActivityForResult(subActivityIntent(fragmentClassName, args), requestCode);
    }

    private Intent subActivityIntent(String fragmentClassName, Bundle args) {
        Intent intent = new Intent(this, SubActivity.class);
        intent.putExtra(SubActivity.EXTRA_FRAGMENT, fragmentClassName);
        intent.putExtra(SubActivity.EXTRA_ARGS, args);
        return intent;
    }

    public void showMenuDone(boolean show) {
        showDone = show;
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        // The Done item is always inflated, and only its visibility follows showDone.
        menu.findItem(R.id.action_done).setVisible(showDone);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow in the action bar behaves like Back.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_done:
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
                if (fragment instanceof BaseCollageFragment) {
                    ((BaseCollageFragment) fragment).onDoneClick();
                } else if (fragment instanceof MainFrag) {
                    ((MainFrag) fragment).onDoneClick();
                } else if (fragment instanceof EditFrag) {
                    ((EditFrag) fragment).onDoneClick();
                }
                // Done is reported as handled even when the container holds another fragment type,
                // in which case nothing is called.
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean checkInternet() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, so that case counts
        // as offline.
        return info != null && info.isConnected();
    }
}
