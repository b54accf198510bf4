package ixbezo.bananaone.ui.screen.owner;

import androidx.appcompat.app.AppCompatActivity;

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
}
