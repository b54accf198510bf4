/*
 * Popup announcing a new app version, configured from the AppInfo stored in PrefsManager. Update
 * type 0 is optional and can be dismissed; any other type makes both the close and update buttons
 * finish the activity and exit the process. The update button opens AppInfo's update URL when one
 * is set, otherwise the store page for this package. getInstance hands out one shared fragment
 * until clearInstance resets it. The dialog rebuilds itself on orientation change the same way the
 * suggest popup does.
 */
package app.dialog;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.ads.config.AppInfo;
import app.config.PrefsManager;
import app.config.VersionHelper;
import app.support.AppUtils;
import app.res.Ids;
import app.res.Layouts;
import app.res.Strings;
import app.res.Styles;

public class UpdateDialog extends DialogFragment implements View.OnClickListener {

    private TextView titleView, messageView;
    private Button updateButton;
    private PrefsManager prefs;
    private AppInfo appInfo;
    private ImageView topImageView;

    /**
     * The same fragment is returned by getInstance until clearInstance drops the reference.
     */
    private static UpdateDialog instance;
    public static UpdateDialog getInstance() {
        if (instance == null) {
            instance = new UpdateDialog();
        }
        return instance;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        View v = LayoutInflater.from(getActivity()).inflate(Layouts.dialog_update, null);

        prefs = PrefsManager.getInstance(getContext());
        // An AppInfo must have been saved beforehand, because getAppInfo returns null when nothing
        // is stored and appInfo is used below and in onClick.
        appInfo = prefs.getAppInfo();

        titleView = v.findViewById(Ids.myTextViewTitle);
        messageView = v.findViewById(Ids.myTextViewMsg);
        updateButton = v.findViewById(Ids.myButtonUpdate);
        v.findViewById(Ids.myImageButtonClose).setOnClickListener(this);
        topImageView = v.findViewById(Ids.myImageViewTop);
        updateButton.setOnClickListener(this);

        // One random style number is shared by the top image and the button so they match; for
        // example, 2 gives bg_top_dialog_1_2 and button_selector_round_positive_2.
        int rdBg = AppUtils.randomInRange(1, 3);


        if (topImageView != null){
            String urlName = String.format("bg_top_dialog_1_%d", rdBg);
            topImageView.setImageResource(
                    getResources().getIdentifier(urlName, "drawable", getContext().getPackageName())
            );
        }

        updateButton.setBackgroundResource(
                getResources().getIdentifier("button_selector_round_positive_" + rdBg, "drawable", getContext().getPackageName())
        );

        titleView.setText(getString(Strings.new_version));
        // Type 0 shows the optional-update text; every other type shows the forced-update text.
        if (appInfo.getUpdateType() == 0){
            messageView.setText(getString(Strings.suggest_update));
        }else {
            messageView.setText(getString(Strings.force_update));
        }

        androidx.appcompat.app.AlertDialog.Builder builder =
                new androidx.appcompat.app.AlertDialog.Builder(getActivity(), Styles.MyTransparentDialogUpdate);
        builder.setView(v);

        return builder.create();
    }

    /**
     * Resets the shared reference so the next getInstance builds a fresh fragment. It does not
     * dismiss this one.
     */
    public void clearInstance(){
        if (instance != null){
            instance = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Ids.myImageButtonClose){
            // In forced mode, closing does not return to the app: the activity finishes and
            // System.exit ends the process.
            if (appInfo.getUpdateType() == 0){
                dismiss();
            }else {
                getActivity().finish();
                System.exit(0);
            }
        }else if (v.getId() == Ids.myButtonUpdate){
            // A missing or empty update URL falls back to the store listing for this app's package
            // name.
            if (appInfo.getUpdateUrl() != null && !appInfo.getUpdateUrl().isEmpty()){
                VersionHelper.openUrl(getContext(), appInfo.getUpdateUrl());
            }else {
                AppUtils.openInMarket(getContext(),getActivity().getPackageName());
            }
            // After the link opens, the same rule as closing applies: optional updates dismiss,
            // forced ones exit.
            if (appInfo.getUpdateType() == 0){
                dismiss();
            }else {
                getActivity().finish();
                System.exit(0);
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Detach and reattach on orientation change, so onCreateDialog runs again with a fresh
        // random style.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                | newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            try {
                androidx.fragment.app.FragmentTransaction fragTrans = getParentFragmentManager().beginTransaction();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    fragTrans.setReorderingAllowed(false);
                }
                fragTrans.detach(this);
                fragTrans.attach(this);
                fragTrans.commit();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
