/*
 * Base fragment for the dude screens. It loads a list of DudeModel entries from CacheHelper on a
 * background thread and removes any entry whose id appears in the hidden-id text. On the main
 * thread it then passes the remaining entries to the subclass's onDudesLoaded, or backs out of the
 * owner activity when none are left. onCreate must run before anything else: it casts the host to
 * OwnerActivity, fetches PrefsManager and reads the SOURCE argument. Subclasses supply dudes,
 * container and inflater themselves. openLink shares the same source value when it fills link
 * placeholders.
 */
package ixbezo.bananaone.ui.screen.content;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.config.PrefsManager;
import app.config.VersionHelper;
import app.core.data.source.ads.AdsConfig;
import app.data.remote.util.CacheHelper;

import java.util.ArrayList;
import java.util.List;

import ixbezo.bananaone.data.model.DudeModel;
import ixbezo.bananaone.data.model.DudeResponse;
import ixbezo.bananaone.ui.screen.owner.OwnerActivity;

public class BaseDudeFragment extends Fragment {

    /**
     * Only the most recent load is kept here; each loadDudes call replaces it.
     */
    private AsyncTask<Void, Void, List<DudeModel>> loadTask;

    protected List<DudeModel> dudes;
    protected OwnerActivity owner;
    protected PrefsManager helper;
    protected FrameLayout container;

    /**
     * Read from the SOURCE argument in onCreate. A missing argument reads as 0, and every value
     * below 1 becomes 1.
     */
    protected int source;

    /**
     * Marks the owner as loading before the url leaves the app. Example: "x?s={SOURCE}" with
     * source 3 becomes "x?s=3".
     */
    public void openLink(String link) {
        owner.setLoading(true);
        // Fill in the link's placeholders before opening it
        link = link.replace("{SOURCE}", source + "").replace("{ADS_TYPE}", AdsConfig.ADS_TYPE);
        VersionHelper.openUrl(owner, link);
    }

    protected LayoutInflater inflater;


    /**
     * Needs owner to be set, so it only works after onCreate. Running on the thread pool keeps
     * this load from waiting behind other AsyncTasks on the default serial executor.
     */
    protected void loadDudes() {
        loadTask = new AsyncTask<Void, Void, List<DudeModel>>() {
            @Override
            protected List<DudeModel> doInBackground(Void... objects) {
                try {
                    DudeResponse collection = CacheHelper.getDudeResponse(owner);
                    // onPostExecute closes the screen when there is nothing to show.
                    if (collection == null || collection.getDudes() == null || collection.getDudes().isEmpty())
                        return null;

                    // Leave out the dudes whose ids are in the hidden list
                    String hidden = VersionHelper.getHiddenIds(owner);
                    // Matches are gathered first and removed afterwards, because removing from the
                    // list while iterating over it would throw ConcurrentModificationException.
                    List<DudeModel> temp = new ArrayList<>();
                    if (hidden != null) {
                        for (DudeModel d : collection.getDudes()) {
                            // getId is matched as text anywhere inside the hidden string, not
                            // against a parsed list.
                            if (hidden.contains(d.getId()))
                                temp.add(d);
                        }
                    }

                    if (temp.size() > 0) {
                        collection.getDudes().removeAll(temp);
                    }

                    return collection.getDudes();
                } catch (Exception ex) {
                    // Any failure while reading or filtering ends as null, which closes the screen
                    // the same way as an empty result.
                    ex.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<DudeModel> list) {
                // onDudesLoaded is therefore only ever called with a non-empty list.
                if (list == null || list.size() <= 0) {
                    owner.onBackPressed();
                } else {
                    onDudesLoaded(list);
                }
                super.onPostExecute(list);
            }
        };
        //Run Concurrent
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Hook for subclasses; the default does nothing.
     */
    protected void onDudesLoaded(List<DudeModel> list) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the fragment is hosted by any activity other than
        // OwnerActivity.
        owner = (OwnerActivity) getActivity();
        helper = PrefsManager.getInstance(owner);

        Bundle args = getArguments();

        if (args != null) {
            source = args.getInt("SOURCE");
        }
        if (source< 1) {
            source = 1;
        }

    }


}
