/*
 * Shows a DudeModel, passed in through fragment arguments, as a promo popup with a title, a
 * description, an icon and an action button that opens the model's link. onCreateDialog picks a
 * layout variant and a colour style at random, resolves the matching resources by building their
 * names, and wraps the view in an AppCompat AlertDialog. In force mode the link opens unchanged
 * and the icon is hidden. Otherwise placeholders in the link are filled in and the icon is loaded
 * with Picasso. A switch to portrait or landscape detaches and reattaches the fragment, so the
 * dialog is rebuilt.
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

import com.squareup.picasso.Picasso;

import app.ads.manager.AdsManager;
import app.config.VersionHelper;
import app.support.AppUtils;
import app.res.Drawables;
import app.res.Ids;
import app.res.Styles;

import ixbezo.bananaone.data.model.DudeModel;

/**
 * Popup that shows a suggested app.
 */
public class SuggestAppDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Filled from the arguments in onCreateDialog. onClick passes it to openLink, which needs a
     * non-null model.
     */
    private DudeModel model = null;
    private boolean forceMode = false;

    /**
     * The model and flag travel in the arguments Bundle, so they survive fragment recreation. This
     * requires the model to be Parcelable.
     */
    public static SuggestAppDialog newInstance(DudeModel model, boolean forceMode){
        SuggestAppDialog suggestAppDialog = new SuggestAppDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_Data", model);
        bundle.putBoolean("KEY_FORCE", forceMode);
        suggestAppDialog.setArguments(bundle);
        return suggestAppDialog;
    }

    private TextView titleView, descView;
    private ImageView iconView, topImageView;
    private Button actionButton;

    /**
     * Included in both the layout name and the top-image drawable name.
     */
    private int layoutVariant = 1;

    private void openLink(DudeModel model){
        String url;
        // Example without force mode: a link with s={SOURCE}&t={ADS_TYPE} becomes s=1&t= followed
        // by the current AdsManager.adsType.
        if (forceMode){
            url = model.getLink();
        }else {
            url = model.getLink().replace("{SOURCE}", "1")
                    .replace("{ADS_TYPE}", AdsManager.adsType);
        }
        VersionHelper.openUrl(getActivity(), url);
    }

    @Nullable
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The chosen number builds the layout name; for example, 2 resolves dialog_suggest_app_2.
        layoutVariant = AppUtils.randomInRange(1, 2);

        View v = LayoutInflater.from(getActivity()).inflate(getResources().getIdentifier("dialog_suggest_app_" + layoutVariant, "layout", getContext().getPackageName()), null);

        actionButton = v.findViewById(Ids.myButtonAction);
        titleView = v.findViewById(Ids.myTextViewTitle);
        descView = v.findViewById(Ids.myTextViewDes);
        iconView = v.findViewById(Ids.myImageViewIcon);
        topImageView = v.findViewById(Ids.myImageViewTop);

        // A single number styles both the top image and the action button so they match; for
        // example, variant 1 with style 3 uses bg_top_dialog_1_3 and
        // button_selector_round_positive_3.
        int bgType = AppUtils.randomInRange(1, 3);

        // The top image is set only when the inflated layout contains that view.
        if (topImageView != null){
            String name = String.format("bg_top_dialog_%d_%d", layoutVariant, bgType);
            topImageView.setImageResource(
                    getResources().getIdentifier(name, "drawable", getContext().getPackageName())
            );
        }

        v.findViewById(Ids.myImageButtonClose).setOnClickListener(this);
        actionButton.setOnClickListener(this);
        actionButton.setBackgroundResource(
                getResources().getIdentifier("button_selector_round_positive_" + bgType, "drawable", getContext().getPackageName())
        );

        // Arguments are read after the view is wired, so a missing model still inflates the layout
        // before dismissing.
        model = getArguments().getParcelable("key_Data");

        forceMode = getArguments().getBoolean("KEY_FORCE");
        // Without a model the fragment dismisses itself and returns the base dialog instead of the
        // inflated view.
        if (model == null) {
            dismiss();
            return super.onCreateDialog(savedInstanceState);
        }

        titleView.setText(model.getTitle());
        descView.setText(model.getDescription());
        actionButton.setText(model.getActionText());

        if (forceMode){
            iconView.setVisibility(View.GONE);
        }else {
            iconView.setVisibility(View.VISIBLE);
            // A null or empty icon URL shows the bundled placeholder. Otherwise Picasso shows the
            // placeholder while loading and again on error.
            if (model.getIconUrl() != null && !model.getIconUrl().equals("")){
                Picasso.get().load(model.getIconUrl())
                        .placeholder(Drawables.ic_placeholding)
                        .error(Drawables.ic_placeholding)
                        .into(iconView);
            }else {
                Picasso.get().load(Drawables.ic_placeholding).into(iconView);
            }
        }


        androidx.appcompat.app.AlertDialog.Builder builder =
                new androidx.appcompat.app.AlertDialog.Builder(getActivity(), Styles.MyTransparentDialogUpdate);
        builder.setView(v);

        return builder.create();
    }


    @Override
    public void onClick(View v) {
        // The action button opens the link and then closes the popup. The close button only
        // dismisses.
        if (v.getId() == Ids.myButtonAction){
            openLink(model);
            dismiss();
        }else if (v.getId() == Ids.myImageButtonClose){
            dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A change to either orientation triggers the rebuild. Detaching and reattaching in one
        // transaction recreates the dialog and its view.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                | newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            try {
                androidx.fragment.app.FragmentTransaction fragTrans = getParentFragmentManager().beginTransaction();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Turning reordering off keeps the detach and attach as separate steps that
                    // both run, rather than letting them be collapsed together.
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

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
