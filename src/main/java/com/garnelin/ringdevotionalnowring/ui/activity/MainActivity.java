/*
 * Runs the main screen: a navigation drawer picks which top-level fragment fills R.id.content, and
 * one instance of each is created lazily and cached. selectedNavId records the current choice, and
 * the refresh hooks inherited from NowPlayingActivity use it to update the visible fragment and
 * the library tabs. A launch intent carrying a data URI loads its songs on a background thread and
 * plays them from the first one. Back presses go through the drawer, the player panel and the back
 * stack, then return to home, and finally show the exit dialog that onCreate builds.
 */
package com.garnelin.ringdevotionalnowring.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.dialog.PrivacyPolicyDialog;
import app.ui.fragment.GameFragment;
import app.ui.fragment.MoreAppsFragment;
import app.ui.fragment.SmartPlaylistDetailFragment;
import app.ui.home.BaseSongFragment;
import app.ui.home.HomeFragment;
import app.ui.home.LiveSongsFragment;
import app.ui.fragment.library.LibraryFragment;
import app.ui.detail.BaseDetailFragment;
import app.ui.detail.SearchFragment;
import app.support.AppUtils;
import app.config.Toaster;
import app.support.SongUtils;
import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.model.Song;
import com.google.android.material.navigation.NavigationView;
import app.ads.config.AppInfo;
import app.dialog.RateDialog;
import app.dialog.media.MediaType;
import app.dialog.share.ShareHelper;
import app.config.PrefsManager;

import java.util.List;

public class MainActivity extends NowPlayingActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Assigned in onCreate; every method that reads it assumes onCreate has already run.
     */
    protected FragmentManager fragmentManager;
    private LibraryFragment libraryFragment;
    private LiveSongsFragment homeFragment;
    private HomeFragment moreFragment;
    private MoreAppsFragment moreAppFragment;
    private GameFragment gameFragment;
    private SmartPlaylistDetailFragment favoriteFragment;
    private RateDialog exitDialog;
    /**
     * Stays -1 until the first showFragment call. After that it holds the drawer item id of the
     * shown top-level fragment, and the library refreshes check it.
     */
    private int selectedNavId = -1;

    /**
     * A voice-search play action and a data URI are checked separately, so one intent can both
     * resume playback and load new songs.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) return;

        Uri uri = intent.getData();

        if (intent.getAction() != null && intent.getAction().equals(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH)) {
            if (mediaController != null && mediaController.getTransportControls() != null) {
                mediaController.getTransportControls().play();
            }
        }

        if (uri != null && uri.toString().length() > 0) {
            // Runs on the thread pool executor rather than AsyncTask's default serial executor, so
            // the load does not queue behind other tasks.
            new LoadSongsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, uri);
        }
    }

    /**
     * Builds the exit dialog and keeps it in exitDialog without showing it; onBackPressed shows it
     * later. appInfo is read once here, so the rate button uses the store package known when the
     * dialog is built.
     */
    private void showExitDialog() {
        PrefsManager prefsManager = PrefsManager.getInstance(this);
        final AppInfo appInfo = prefsManager.getAppInfo();

        RateDialog.Builder builder = new RateDialog.Builder(this);
        builder.setTitle(getString(R.string.exit_app));
        builder.setPositiveText(getString(R.string.rate_me));
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // Choosing the exit action closes the activity with finish().
        builder.setMessage(getString(R.string.exit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNeutralButton(getString(R.string.rate_now), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Falls back to this app's own package when no store package is configured or it
                // is empty.
                if (appInfo == null || appInfo.getStorePackage() == null || appInfo.getStorePackage().isEmpty())
                    AppUtils.openInMarket(context, getPackageName());
                else
                    AppUtils.openInMarket(context, appInfo.getStorePackage());
            }
        });
        builder.setIcon(R.drawable.ic_exit);
        builder.setTheme(R.style.AlertDialogLight);
        exitDialog = builder.create();
    }

    /**
     * popBackStack only queues the pop, so the count does not drop inside the loop. One pop is
     * requested per entry, e.g. three entries give three requests.
     */
    private void popAllFragments() {
        if (fragmentManager.getBackStackEntryCount() > 0) {
            for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++)
                fragmentManager.popBackStack();
        }
    }

    private void rateApp() {
        AppUtils.openInMarket(this, getPackageName());

    }

    /**
     * Each known id pops the back stack, creates its fragment if needed, then replaces the content
     * with a fade. For an unknown id, selectedNavId is still updated but the transaction is never
     * committed.
     */
    private void showFragment(int selectedNavId) {
        this.selectedNavId = selectedNavId;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        switch (this.selectedNavId) {
            case R.id.nav_home:
                popAllFragments();
                if (homeFragment == null) {
                    // The home entry shows a LiveSongsFragment; HomeFragment is used below for
                    // nav_more.
                    homeFragment = LiveSongsFragment.newInstance();
                }
                transaction.replace(R.id.content, homeFragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.commit();
                break;

            case R.id.nav_library:
                popAllFragments();
                if (libraryFragment == null) {
                    libraryFragment = new LibraryFragment();
                }
                transaction.replace(R.id.content, libraryFragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.commit();
                break;
            case R.id.nav_more:
                popAllFragments();
                if (moreFragment == null) {
                    moreFragment = new HomeFragment();
                }
                transaction.replace(R.id.content, moreFragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.commit();
                break;

            case R.id.nav_favorite:
                popAllFragments();
                if (favoriteFragment == null) {
                    favoriteFragment = new SmartPlaylistDetailFragment();
                }
                transaction.replace(R.id.content, favoriteFragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.commit();
                break;
            case R.id.nav_more_app:
                popAllFragments();
                if (moreAppFragment == null) {
                    moreAppFragment = new MoreAppsFragment();
                }
                transaction.replace(R.id.content, moreAppFragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.commit();
                break;
            case R.id.nav_game:
                popAllFragments();
                if (gameFragment == null) {
                    gameFragment = new GameFragment();
                }
                transaction.replace(R.id.content, gameFragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.commit();
                break;

        }
    }

    /**
     * Does the same as the library branch of showFragment, but also checks the library item in the
     * drawer so the menu matches the content.
     */
    public void showLibraryFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        popAllFragments();
        if (libraryFragment == null) {
            libraryFragment = new LibraryFragment();
        }
        transaction.replace(R.id.content, libraryFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commit();
        selectedNavId = R.id.nav_library;
        binding.navView.setCheckedItem(R.id.nav_library);
    }

    public boolean hasStoragePermission() {
        return AppUtils.hasPermissions(this, storagePermissions);
    }

    public void requestStoragePermission() {
        // This request code must match the one checked in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, storagePermissions, 10102);
    }

    public void shareApp() {
        // The shared text is the application_url string with this package name appended.
        ShareHelper.from(context).share(MediaType.TEXT, getString(R.string.application_url) + getPackageName());
    }

    /**
     * When the player stops, the fragment currently in the content area is refreshed according to
     * its type. The library's first tab is refreshed only while the library is the selected entry
     * and has been created.
     */
    @Override
    protected void onStopPlayer() {
        super.onStopPlayer();
        Fragment fragment = fragmentManager.findFragmentById(R.id.content);
        if (fragment instanceof BaseDetailFragment) {
            ((BaseDetailFragment) fragment).refresh();
        } else if (fragment instanceof BaseSongFragment) {
            ((BaseSongFragment) fragment).notifyAdapterChanged();
        }
        if (selectedNavId == R.id.nav_library && libraryFragment != null) {
            libraryFragment.refreshFirstTab();
        }
    }

    /**
     * Library tabs reload only while the library is selected; a detail fragment in the content
     * area reloads its data either way.
     */
    @Override
    protected void refreshList() {
        super.refreshList();
        if (selectedNavId == R.id.nav_library && libraryFragment != null) {
            libraryFragment.refreshAllTabs();
        }

        Fragment fragment = fragmentManager.findFragmentById(R.id.content);
        if (fragment instanceof BaseDetailFragment) {
            ((BaseDetailFragment) fragment).loadData();
        }
    }

    /**
     * Search focus is cleared before switching. Whatever item is chosen, the panel collapses, the
     * drawer closes and true is returned. Rate, share and privacy leave selectedNavId unchanged.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Fragment fragment = fragmentManager.findFragmentById(R.id.content);
        if (fragment instanceof SearchFragment) {
            SearchFragment searchFragment = (SearchFragment) fragment;
            searchFragment.clearSearchFocus();
        }

        switch (item.getItemId()) {
            case R.id.nav_library:
            case R.id.nav_more_app:
            case R.id.nav_game:
            case R.id.nav_more:
            case R.id.nav_favorite:
            case R.id.nav_home:
                showFragment(item.getItemId());
                break;
            case R.id.nav_rate:
                rateApp();
                break;
            case R.id.nav_share:
                shareApp();
                break;case R.id.nav_plocicy:
                PrivacyPolicyDialog.newInstance().show(getSupportFragmentManager(),"Privacy");
                break;
        }
        collapsePanel();
        binding.drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Only a favourites fragment that is currently visible reloads its songs.
     */
    @Override
    protected void refreshFavorite() {
        super.refreshFavorite();
        Fragment fragment = fragmentManager.findFragmentById(R.id.content);

        if (fragment instanceof SmartPlaylistDetailFragment) {
            ((SmartPlaylistDetailFragment) fragment).reloadSongs();
        }
    }

    /**
     * Example: on the library with an empty back stack, the first back press returns home and a
     * second one shows the exit dialog. When back-stack entries exist, one is popped and the
     * search text is cleared.
     */
    @Override
    public void onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        } else if (isPanelOpen()) {
            collapsePanel();
        } else if (fragmentManager.getBackStackEntryCount() == 0) {
            if (selectedNavId != R.id.nav_home) {
                // Checks the drawer item by position, so the first menu item must be the home
                // entry for the check mark to match.
                binding.navView.getMenu().getItem(0).setChecked(true);
                showFragment(R.id.nav_home);
            } else {
                // exitDialog is non-null only because onCreate called showExitDialog.
                exitDialog.show();
            }
        } else {
            fragmentManager.popBackStack();
            setSearchText("");
        }
    }

    /**
     * fragmentManager must be set before showFragment, because popAllFragments reads it. The exit
     * dialog is built before any back press can reach onBackPressed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        bindListeners();
        showFragment(R.id.nav_home);
        initPlayer();
        showExitDialog();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button toggles the drawer instead of navigating up.
        if (item.getItemId() == android.R.id.home) {
            if (binding.drawerLayout.isDrawerOpen(binding.navView)) {
                binding.drawerLayout.closeDrawer(binding.navView);

            } else {
                binding.drawerLayout.openDrawer(binding.navView);
            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10102) { //EXTERNAL_STORAGE_REQUEST_CODE
            if (AppUtils.shouldShowPermissionRationale(this, storagePermissions)) {
                if (!AppUtils.hasPermissions(this, storagePermissions)) {
                    // The answer can reach a new main screen that has not opened the library.
                    if (libraryFragment != null)
                        libraryFragment.setEmptyState(false);
                    Toaster.getInstance(this).show(getString(R.string.grant_message));
                } else if (selectedNavId == R.id.nav_library && libraryFragment != null) {
                    libraryFragment.setEmptyState(true);
                    libraryFragment.setupViewPager();
                }
            } else {
                Toaster.getInstance(this).show(getString(R.string.grant_message));
                if (libraryFragment != null)
                    libraryFragment.setEmptyState(false);
            }
        } else if (requestCode == 12302) { //RECORD_AUDIO_CODE
            if (AppUtils.shouldShowPermissionRationale(this, RECORD_AUDIO_PERMISSIONS)) {
                if (!AppUtils.hasPermissions(this, RECORD_AUDIO_PERMISSIONS)) {
                    Toaster.getInstance(this).show(getString(R.string.grant_message));
                }
            } else {
                Toaster.getInstance(this).show(getString(R.string.grant_message));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Registers the drawer listener and checks home to match the fragment that onCreate shows
     * first.
     */
    @Override
    protected void bindListeners() {
        super.bindListeners();
        binding.navView.setNavigationItemSelectedListener(this);

        binding.navView.getMenu().findItem(R.id.nav_home).setChecked(true);
    }

    /**
     * Launch handling is routed through handleIntent with the activity's current intent.
     */
    @Override
    protected void handleLaunchIntent() {
        handleIntent(getIntent());
    }

    /**
     * Reads songs for a URI off the main thread, then plays them on the main thread starting at
     * index 0.
     */
    private class LoadSongsTask extends AsyncTask<Uri, Void, List<Song>> {

        @Override
        protected List<Song> doInBackground(Uri... params) {
            Uri uri = params[0];
            return SongUtils.getSongsFromUri(context, uri);
        }

        @Override
        protected void onPostExecute(List<Song> songs) {
            super.onPostExecute(songs);
            // A null or empty result plays nothing, but the intent is still cleared.
            if (songs != null && !songs.isEmpty()) {
                playSongs(0, songs);
            }
            // Replacing the intent with an empty one means a later handleLaunchIntent reads no
            // data URI and does not load the same songs again.
            setIntent(new Intent());
        }
    }
}
