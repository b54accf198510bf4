package ixbezo.bananaone.ui.screen.owner;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.core.res.Ids;

/**
 * Base for owner screens; subclasses close themselves in onResume when exitOnResume is set.
 */
public class OwnerActivity extends AppCompatActivity
{
    // Khi bật, màn hình tự đóng trong onResume
    protected boolean exitOnResume = false;

    public void setExitOnResume(boolean exitOnResume) {
        this.exitOnResume = exitOnResume;
    }

    /**
     * Shows or hides the loading bar over the screen's content.
     */
    public void setLoading(boolean loading) {
        findViewById(Ids.myLayoutLoading).setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
