/*
 * Hosts a single web-banner fragment built from the launching intent's extras. A back press marks
 * the application's owner state closed when the source is 1. onCreate reads the extras and shows
 * the fragment; with no extras it backs out at once and shows nothing. onResume also backs out
 * whenever the inherited exit-on-resume flag is set.
 */
package ixbezo.bananaone.ui.screen.owner;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.core.BaseApplication;
import app.core.res.Ids;
import app.core.res.Layouts;

import ixbezo.bananaone.ui.screen.content.WebBannerFragment;

public class DudeActivity extends OwnerActivity {
    /**
     * Defaults to 1, so a back press before the extras are read, as with missing extras, still
     * counts as source 1 and closes the owner state.
     */
    private int source = 1;

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private Bundle extras;

    private void showFragment() {
        // Begin a new fragment transaction
        transaction = fragmentManager.beginTransaction();

        // Add fragment
        Fragment dudeFragment = new WebBannerFragment();
        dudeFragment.setArguments(extras);
        transaction.replace(Ids.content, dudeFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        BaseApplication application = (BaseApplication) getApplication();
        // Only source 1 closes the owner state; the null checks let the back press go ahead when
        // the application or its state is absent.
        if (source == 1 && application != null && application.getOwnerState() != null) {
            application.getOwnerState().setClosed(true);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activity_utilize);
        fragmentManager = getSupportFragmentManager();

        // Get bundle's information
        extras = getIntent().getExtras();
        if (extras == null) {
            onBackPressed();
            return;
        }
        source = extras.getInt("SOURCE");
        // Show fragment
        showFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (exitOnResume) {
            onBackPressed();
        }
    }
}
