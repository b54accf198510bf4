package ixbezo.bananaone.ui.screen;

import androidx.appcompat.app.AppCompatActivity;

import app.callback.Callback;

/**
 * Stand-in for the ad SDK's base screen, which is not rebuilt: it shows no interstitial and
 * answers at once, with false for "no ad shown".
 */
public class BaseScreenActivity extends AppCompatActivity {

    public void showInterstitial(Callback callback) {
        callback.onResult(false);
    }
}
