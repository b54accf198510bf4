/*
 * Robolectric tests of the more-apps list, the games grid, the loading panel, the promotion
 * activity, the HTML banner and the update and suggest dialogs. Before each test, setup starts
 * StandIn.backend(), registers PicassoProvider and marks two packages as installed. The helpers
 * host a fragment in a bare FragmentActivity, lay views out at 720 by 1280 pixels and fetch list
 * rows. Several tests call saveMoreApps first, because the promotion activity, the banner and the
 * suggest dialog read the apps string that PrefsManager holds.
 */
package ixbezo.bananaone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.await;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.helper.App;
import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import app.config.AppConstants;
import app.config.PrefsManager;
import app.dialog.SuggestAppDialog;
import app.dialog.UpdateDialog;
import ixbezo.bananaone.data.model.DudeModel;
import ixbezo.bananaone.ui.screen.owner.DudeActivity;
import ixbezo.bananaone.ui.screen.owner.UtilizeActivity;
import ixbezo.bananaone.ui.widget.LoadingWidget;
import ixbezo.bananaone.ui.widget.more.BannerWidget;
import ixbezo.bananaone.ui.widget.more.MoreFragment;
import ixbezo.bananaone.ui.widget.more.model.BannerItem;
import standin.StandIn;

/** The more-apps and games lists, the promotion screens and dialogs, against the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsAndPromotionsTest {

    /**
     * This is the data URI expected when Mantra Counter is opened. The list, the promotion screen
     * and the suggest dialog all open this same link.
     */
    private static final String MANTRA_LINK = "market://details?id=com.example.mantracounter&referrer=source%3D1%26ads%3Dnone";

    private App app;

    @Before
    public void pointAtStandIn() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        // The first test calls this again before its retry, so that the fetch after the click
        // succeeds.
        StandIn.backend();
        // As Android does at start for the manifest's providers
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Temple Bells and Festival Calendar are installed already, so their promos are left out.
        for (String name : new String[]{"com.example.templebells", "com.example.festivalcalendar"}) {
            // A PackageInfo with only a package name is enough for the shadow package manager to
            // report the app as installed.
            PackageInfo installed = new PackageInfo();
            installed.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(installed);
        }
    }

    private static FragmentActivity host(Fragment fragment) {
        // setup() moves the activity to resumed, so the fragment transaction below can commit.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so fragment.getView() is non-null when this
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    private static void layOut(View view) {
        // A RecyclerView creates row views only after measure and layout. Without this,
        // findViewHolderForAdapterPosition returns null.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    private static View row(RecyclerView list, int position) {
        layOut(list);
        // A position that falls outside the 1280-pixel height has no holder, and this throws
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The more-apps list as the more-apps screen saves it: Temple Bells, Mantra Counter, Festival Calendar. */
    private void saveMoreApps() throws Exception {
        // The builder is used without an ad place or an icon, only to start the fetch that saves
        // the list. The host activity is thrown away.
        MoreFragment more = new MoreFragment.Builder().build();
        host(more);
        await(() -> !PrefsManager.getInstance(app).getAppsForApp().isEmpty());
    }

    @Test
    public void moreAppsShowTheFetchedListLessInstalledAppsAndRetryAfterALostConnection() throws Exception {
        // Closing the socket leaves moreUrl pointing at a port with no listener, so the first
        // fetch fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            AppConstants.moreUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/more";
        }
        MoreFragment more = new MoreFragment.Builder().setAdPlace(R.drawable.bg_ads_place_holder)
                .setDefaultIcon(R.drawable.ic_placeholding).build();
        FragmentActivity activity = host(more);
        View panel = more.getView().findViewById(R.id.ll_connection_lost);
        // StandIn.await polls until the failed fetch has shown the connection-lost panel.
        await(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.check_network_connection),
                ((TextView) panel.findViewById(R.id.tv_error_message)).getText().toString());

        // After the backend is restarted, the retry click refetches.
        StandIn.backend();
        panel.findViewById(R.id.myLayoutRetry).performClick();
        RecyclerView list = more.getView().findViewById(R.id.recycleview);
        await(() -> list.getAdapter().getItemCount() > 0);

        // The server leaves out this app and the list the installed ones: the ad header, then
        // Mantra Counter.
        assertTrue(PrefsManager.getInstance(app).getAppsForApp().contains("Temple Bells"));
        // The saved string still holds Temple Bells, so the installed apps are filtered when the
        // list is built, not when it is saved. That leaves 2 rows: the header and Mantra Counter.
        // Festival Calendar is dropped as well.
        assertEquals(2, list.getAdapter().getItemCount());
        // View type 0 at position 0 is the ad header, so Mantra Counter sits at position 1.
        assertEquals(0, list.getAdapter().getItemViewType(0));
        View mantra = row(list, 1);
        assertEquals("Mantra Counter", ((TextView) mantra.findViewById(R.id.title)).getText().toString());
        mantra.performClick();
        // The row click starts the intent on the hosting activity, so the activity's shadow
        // records it.
        assertEquals(MANTRA_LINK, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * The w600dp qualifier sets the screen width that the grid's span count is computed from.
     */
    @Test
    @Config(qualifiers = "w600dp-h1000dp")
    public void gamesAreFetchedDecodedCachedAndShownInColumnsThatFollowTheWidth() throws Exception {
        BannerWidget games = new BannerWidget.BannerBuilder().setAdsPlace(R.drawable.bg_ads_place_holder)
                .setDefaultIcon(R.drawable.ic_placeholding).build();
        List<BannerItem> tapped = new ArrayList<>();
        games.setItemClickListener(tapped::add);
        host(games);
        // The games are decoded once app.getAppsData() is non-null.
        await(() -> app.getAppsData() != null);

        // The five decoded games and the cached header show that both the parse and the save to
        // PrefsManager ran.
        assertEquals(5, app.getAppsData().getApps().size());
        assertEquals("Games to play while a ringtone plays", PrefsManager.getInstance(app).getGameDataHeader());
        RecyclerView grid = games.getView().findViewById(R.id.recycleview);
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        // 600 dp over 120 dp cells; the ad header fills the row
        assertEquals(5, layout.getSpanCount());
        // Position 0 takes all 5 spans, so the header fills a row. A game cell takes 1 span.
        assertEquals(5, layout.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, layout.getSpanSizeLookup().getSpanSize(2));
        // The tap goes to the listener set above, which records the tapped item in the list.
        row(grid, 2).performClick();
        assertEquals("Arcade", tapped.get(0).getName());
    }

    @Test
    public void loadingPanelPassesRetryOnlyOnceLoadingHasStopped() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoadingWidget panel = new LoadingWidget(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.loading_theme, "dark").build());
        List<View> retries = new ArrayList<>();
        panel.setOnclick(retries::add);
        TextView message = panel.findViewById(R.id.tv_error_message);

        panel.showLoading();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.myLayoutLoading).getVisibility());
        // While loading, a retry click does not reach the listener.
        panel.findViewById(R.id.myLayoutRetry).performClick();
        assertTrue(retries.isEmpty());

        panel.showError("Nothing here");
        assertEquals("Nothing here", message.getText().toString());
        assertEquals(activity.getColor(R.color.md_grey_200), message.getCurrentTextColor());
        // After showError, one click passes the clicked view to the listener exactly once.
        panel.findViewById(R.id.myLayoutRetry).performClick();
        assertEquals(1, retries.size());

        panel.hide();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void promotionScreenShowsAPromoThatIsNotHiddenAndOpensItsLink() throws Exception {
        saveMoreApps();
        // start() only records an intent on the application. The test takes that intent and builds
        // the activity from it.
        UtilizeActivity.start(app, 1);
        ActivityController<UtilizeActivity> screen =
                Robolectric.buildActivity(UtilizeActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        UtilizeActivity activity = screen.get();
        ViewGroup content = activity.findViewById(R.id.content);
        // The slider's page or the card, whichever was drawn, shows the one promo left.
        await(() -> {
            // The title only gets text after layout, so the content is laid out again on each
            // poll.
            layOut(content);
            return content.findViewById(R.id.myTextViewTitle) != null
                    && ((TextView) content.findViewById(R.id.myTextViewTitle)).length() > 0;
        });
        assertEquals("Mantra Counter", ((TextView) content.findViewById(R.id.myTextViewTitle)).getText().toString());
        View button = content.findViewById(R.id.myButtonAction);
        (button != null ? button : (View) content.findViewById(R.id.myTextViewTitle).getParent()).performClick();
        assertEquals(MANTRA_LINK, shadowOf(activity).getNextStartedActivity().getDataString());

        // Running the activity down to destroy must leave the owner state closed.
        screen.pause().stop().destroy();
        assertTrue(app.getOwnerState().isClosed());

        // With no saved apps there is no promo to show, and the second screen finishes itself.
        PrefsManager.getInstance(app).setAppsForApp("");
        UtilizeActivity.start(app, 2);
        UtilizeActivity empty = Robolectric.buildActivity(UtilizeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        await(empty::isFinishing);
    }

    @Test
    public void htmlBannerLoadsThePromoPageAndClosesOnALoadError() throws Exception {
        saveMoreApps();
        Intent intent = new Intent(app, DudeActivity.class).putExtra("SOURCE", 1);
        // The SOURCE extra appears in the loaded URL as source=1.
        DudeActivity activity = Robolectric.buildActivity(DudeActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.myWebviewBanner);
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(StandIn.baseUrl() + "/promos/p13.html?source=1", shadowOf(web).getLastLoadedUrl());

        // Every method of this proxy returns false, so isForMainFrame() reports a sub-resource.
        // The next lines show that the activity finishes even on that kind of error.
        WebResourceRequest subResource = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false);
        shadowOf(web).getWebViewClient().onReceivedError(web, subResource, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateDialogClosesOnCrossAndOpensTheUpdateLinkOrTheStorePage() throws Exception {
        PrefsManager prefs = PrefsManager.getInstance(app);
        // The update URL from this saved config is expected as the target of the update button.
        prefs.setString("KEY_AppInfo_CONFIG", "{\"updateType\":0,\"updateUrl\":\"https://update.example/app\"}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        tapInUpdateDialog(activity, R.id.myImageButtonClose);
        // The close button dismisses the dialog without starting anything.
        assertNull(shadowOf(activity).getNextStartedActivity());

        tapInUpdateDialog(activity, R.id.myButtonUpdate);
        assertEquals("https://update.example/app", shadowOf(activity).getNextStartedActivity().getDataString());

        // Without an updateUrl, the update button opens the store page for the app's own package.
        prefs.setString("KEY_AppInfo_CONFIG", "{\"updateType\":0}");
        tapInUpdateDialog(activity, R.id.myButtonUpdate);
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** Shows the update dialog, taps the view and waits for the dialog to close. */
    private static void tapInUpdateDialog(FragmentActivity activity, int id) throws InterruptedException {
        // The dialog comes from getInstance and is shown three times in one test. Each show must
        // wait for the last dismissal to finish.
        UpdateDialog dialog = UpdateDialog.getInstance();
        dialog.show(activity.getSupportFragmentManager(), "update");
        // show() commits asynchronously, so the test waits until the dialog is showing before it
        // finds the view.
        await(() -> dialog.getDialog() != null && dialog.getDialog().isShowing());
        dialog.getDialog().findViewById(id).performClick();
        // The test waits until the dialog is removed, so the next show can add it again.
        await(() -> !dialog.isAdded());
    }

    @Test
    public void suggestAppDialogShowsThePromoAndOpensItsLink() throws Exception {
        saveMoreApps();
        // Index 1 of the saved "dudes" array is Mantra Counter, second in the saved order. Gson
        // turns that entry into a DudeModel.
        DudeModel mantra = new Gson().fromJson(new org.json.JSONObject(PrefsManager.getInstance(app).getAppsForApp())
                .getJSONArray("dudes").getJSONObject(1).toString(), DudeModel.class);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SuggestAppDialog dialog = SuggestAppDialog.newInstance(mantra, false);
        dialog.show(activity.getSupportFragmentManager(), "suggest");
        await(() -> dialog.getDialog() != null);

        assertEquals("Mantra Counter", ((TextView) dialog.getDialog().findViewById(R.id.myTextViewTitle)).getText().toString());
        dialog.getDialog().findViewById(R.id.myButtonAction).performClick();
        assertEquals(MANTRA_LINK, shadowOf(activity).getNextStartedActivity().getDataString());
        // After its action, the dialog dismisses itself.
        await(() -> !dialog.isAdded());

        // With a null model the dialog removes itself. showNow adds it synchronously, so isAdded
        // is true before the wait starts.
        SuggestAppDialog empty = SuggestAppDialog.newInstance(null, false);
        empty.showNow(activity.getSupportFragmentManager(), "empty");
        await(() -> !empty.isAdded());
    }
}
