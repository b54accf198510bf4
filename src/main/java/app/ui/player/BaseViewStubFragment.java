package app.ui.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.ui.activity.NowPlayingActivity;

/**
 * Defers inflating the real layout until the fragment is visible to the user; onCreateView only
 * returns a placeholder holding a ViewStub.
 */
public abstract class BaseViewStubFragment extends Fragment {
    protected boolean viewInflated = false;
    protected NowPlayingActivity hostActivity;
    private ViewStub viewStub;
    private Bundle savedBundle;

    /**
     * Tells our fragment it can inflate a view
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // viewStub is null until onCreateView has run, and viewInflated blocks a second
            // inflate, which a ViewStub does not allow once it has replaced itself.
            if(viewStub != null && !viewInflated) {
                setUpView(viewStub.inflate(), savedBundle);
                // Passes the fragment's root view, not the inflated layout, matching the call made
                // from onCreateView.
                onInflated(getView());
            }
        }
    }

    /**
     * Lets you override when the view is inflated
     */
    protected void onInflated(@NonNull View view) {
        // Subclasses that override this must call super, or the stub would be inflated again on
        // the next visibility change.
        viewInflated = true;
    }

    /**
     * Called to set up the static inflated view.
     */
    protected abstract void setUpView(@NonNull View view, @Nullable Bundle savedInstanceState);

    /**
     * Returns the layout resource that the view stub inflates.
     */
    @LayoutRes
    protected abstract int getLayoutResId();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails with ClassCastException if this fragment is hosted by any activity other
        // than NowPlayingActivity.
        hostActivity = (NowPlayingActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_stub, container, false);
        viewStub = view.findViewById(R.id.fragmentViewStub);
        viewStub.setLayoutResource(getLayoutResId());
        // Kept so a later inflate triggered by a visibility change still receives the saved state.
        savedBundle = savedInstanceState;

        // Inflates immediately when the fragment is already visible at view creation, since no
        // later visibility change may arrive.
        if(getUserVisibleHint() && !viewInflated) {
            setUpView(viewStub.inflate(), savedBundle);
            onInflated(view);
        }

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // allow the stub to be inflated again for the next view
        viewInflated = false;
        // the old view's stub has replaced itself; the next view brings its own
        viewStub = null;
    }
}
