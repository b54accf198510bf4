/*
 * Shows a splash screen while StatusViewModel fetches a status. On success, the message is stored
 * as the location config and navigation to MainActivity is scheduled after 500 ms. On error,
 * navigation still proceeds if a config was stored before; otherwise the visible flag is cleared
 * and the retry button refreshes again. Navigation goes through an interstitial callback, which
 * starts MainActivity and finishes this screen.
 */
package com.garnelin.ringdevotionalnowring.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.ui.binding.ButtonProgressBinding;
import app.result.MessageResource;
import app.result.ResourceStatus;
import app.support.PlaybackHelper;
import app.music.viewmodel.StatusViewModel;
import app.callback.Callback;
import ixbezo.bananaone.ui.screen.BaseScreenActivity;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.helper.App;

public class SplashActivity extends BaseScreenActivity implements View.OnClickListener {

    private ButtonProgressBinding binding;
    private StatusViewModel viewModel;
    private PlaybackHelper settings;
    private Handler handler=new Handler();
    /**
     * Removes its own pending posts after running, so a second scheduled post does not navigate
     * again.
     */
    private Runnable navigateRunnable =new Runnable() {
        @Override
        public void run() {
            navigateToMain();
            handler.removeCallbacks(this);
        }
    };

    private void scheduleNavigation(){
        // Each SUCCESS or qualifying ERROR posts another run. Once one runs, the later posts are
        // cancelled.
        handler.postDelayed(navigateRunnable,500);
    }
    private void navigateToMain() {
        final Intent intent =new Intent(SplashActivity.this,MainActivity.class);
        // MainActivity starts and this screen finishes only when the interstitial callback fires,
        // whatever status it reports.
        showInterstitial(new Callback() {
            @Override
            public void onResult(boolean status) {
                startActivity(intent);
                finish();
            }
        });
        handler.removeCallbacks(navigateRunnable);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the binding's visible flag is true, which LOADING sets.
        if (!binding.getVisible())
            super.onBackPressed();
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.myButtonRetry) {
            viewModel.refresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this,R.layout.activity_splash);
        binding.button.setOnClickListener(this);

        settings = PlaybackHelper.getInstance(this);
        // Until initialisation is marked done, the first-run flag, version, loaded flag and count
        // are reset to their defaults each time the splash opens.
        if (!settings.isInitDone()) {
            settings.setFirstTime(true);
            settings.setVersion(0);
            settings.setLoaded(false);
            settings.setCount(0);
        }

        App signController = (App) getApplication();

        viewModel = ViewModelProviders.of(this).get(StatusViewModel.class);
        viewModel.getStatus().observe(this, new Observer<MessageResource>() {
            @Override
            public void onChanged(MessageResource status) {
                if (status != null) {
                    if (status.status == ResourceStatus.LOADING) {
                        binding.setVisible(true);
                    } else if (status.status == ResourceStatus.SUCCESS) {
                        settings.setLocationConfig(status.message);
                        scheduleNavigation();
                    } else if (status.status == ResourceStatus.ERROR) {
                        // Falls back to a previously stored config, so an offline start can still
                        // continue when one exists.
                        if (!settings.getLocationConfig().isEmpty()) {
                            scheduleNavigation();
                        } else {
                            binding.setVisible(false);
                        }
                    }
                }
            }
        });

        viewModel.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending navigation so it cannot start MainActivity after this activity is
        // destroyed.
        handler.removeCallbacks(navigateRunnable);
        binding.unbind();
    }
}
