/*
 * Runs the view models' server jobs against a local HTTP back end that StandIn provides. It covers
 * the remote settings, the paged catalogue, search with a next link, the device categories, and
 * the play and like counters. Each helper starts a job and then waits with await until the
 * LiveData status moves off the status it was started with. The failure tests change the static
 * AppConfig URLs. One of them also clears RingtoneApiClient's cached instance, so that the next
 * client is built from the new base URL.
 */
package app.music.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.StandIn.await;

import com.garnelin.ringdevotionalnowring.data.helper.App;
import com.garnelin.ringdevotionalnowring.data.model.Song;
import com.garnelin.ringdevotionalnowring.services.PlaybackReporter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import app.api.RingtoneApiClient;
import app.result.MessageResource;
import app.result.ResourceStatus;
import app.result.SongsResource;
import app.support.AppConfig;
import app.support.UrlSafeCrypto;
import standin.BackendServer;
import standin.StandIn;

/** The server jobs (settings, catalogue, search, categories, counters) against the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
public class OnlineServicesTest {

    private App app;
    private BackendServer backend;

    @Before
    public void pointAtStandIn() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        // The backend handle lets the counter test read the server's counts directly.
        backend = StandIn.backend();
    }

    private MessageResource refreshSettings() throws Exception {
        StatusViewModel settings = new StatusViewModel(app);
        settings.refresh();
        // refresh() publishes LOADING first, so the wait ends at the first value that is not
        // LOADING.
        await(() -> settings.getStatus().getValue().status != ResourceStatus.LOADING);
        return settings.getStatus().getValue();
    }

    @Test
    public void remoteSettingsArriveAndMakeSearchAvailable() throws Exception {
        MessageResource result = refreshSettings();

        assertEquals(ResourceStatus.SUCCESS, result.status);
        // The search URL comes from the settings the server sent, with the server's base URL in
        // front of a fixed path and query.
        assertEquals(StandIn.baseUrl() + "/search?limit=5&q=KEY_SEARCH", new JSONObject(result.message).getString("url_search"));
        assertTrue(app.isSearchAvailable());
    }

    @Test
    public void remoteSettingsFailWhenNothingListens() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            // The port is taken from a socket that try-with-resources closes straight away, so
            // nothing is listening there when the settings request connects.
            AppConfig.homeUrl = "http://127.0.0.1:" + socket.getLocalPort() + "/config";
        }
        assertEquals(ResourceStatus.ERROR, refreshSettings().status);
        assertFalse(app.isSearchAvailable());
    }

    @Test
    public void serverErrorStatusIsAnErrorForSettingsAndCategories() throws Exception {
        HttpServer busy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        busy.createContext("/", exchange -> {
            // Every request gets status 503. A length of -1 means the response has no body.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        busy.start();
        try {
            String url = "http://127.0.0.1:" + busy.getAddress().getPort();
            AppConfig.homeUrl = url + "/config";
            assertEquals(ResourceStatus.ERROR, refreshSettings().status);
            assertFalse(app.isSearchAvailable());

            AppConfig.apiBaseUrl = url;
            // Clearing the cached client makes the library sync build a new one that points at the
            // failing server.
            ReflectionHelpers.setStaticField(RingtoneApiClient.class, "instance", null);
            LibraryViewModel library = new LibraryViewModel(app);
            library.syncLibrary(ResourceStatus.LOADING);
            await(() -> library.getActionState().getValue().status != ResourceStatus.LOADING);
            assertEquals(ResourceStatus.ERROR, library.getActionState().getValue().status);
        } finally {
            busy.stop(0);
            // The cached client is cleared again in finally, so a later test does not reuse the
            // one pointing at the stopped server.
            ReflectionHelpers.setStaticField(RingtoneApiClient.class, "instance", null);
        }
    }

    private SongsResource loadPage(SongViewModel model, int page, ResourceStatus status) throws Exception {
        model.loadPagedSongs(page, status);
        // Waits until the state moves off the status passed in, which is LOADING for the first
        // page and LOADING_MORE for later pages.
        await(() -> model.getCollectionState().getValue().status != status);
        return model.getCollectionState().getValue();
    }

    @Test
    public void cataloguePagesLoadUntilPastTheEnd() throws Exception {
        SongViewModel model = new SongViewModel(app);

        SongsResource first = loadPage(model, 1, ResourceStatus.LOADING);
        assertEquals(ResourceStatus.SUCCESS, first.status);
        // The first page holds 40 songs and reports 2 as the next page to ask for.
        assertEquals(40, first.songs.size());
        assertEquals(2, first.page);
        Song song = first.songs.get(0);
        assertEquals("Ganesha Aarti", song.getTitle());
        assertEquals(StandIn.baseUrl() + "/audio/ganesha-aarti.wav", song.getData());
        assertEquals(StandIn.baseUrl() + "/thumbs/ganesha.png", song.getThumb());
        assertEquals("101", song.getItemId());

        SongsResource second = loadPage(model, first.page, ResourceStatus.LOADING_MORE);
        assertEquals(ResourceStatus.SUCCESS_MORE, second.status);
        // Page 2 holds the last 5 songs (45 in all). The next request, for the page after it, must
        // end in ERROR.
        assertEquals(5, second.songs.size());

        assertEquals(ResourceStatus.ERROR, loadPage(model, second.page, ResourceStatus.LOADING_MORE).status);
    }

    private SongsResource search(SongViewModel model, ResourceStatus status, String word) throws Exception {
        model.search(status, word);
        await(() -> model.getSearchState().getValue().status != status);
        return model.getSearchState().getValue();
    }

    @Test
    public void searchFindsMatchesAndLoadsMoreThroughNextHref() throws Exception {
        // Search builds its request from the URL in the remote settings, so the settings are
        // loaded first.
        refreshSettings();
        SongViewModel model = new SongViewModel(app);

        SongsResource first = search(model, ResourceStatus.LOADING, "krishna");
        assertEquals(ResourceStatus.SUCCESS, first.status);
        assertEquals(5, first.songs.size());
        // The first search returns 5 of the 8 matches. Loading more returns the other 3 and leaves
        // the next link empty.
        assertEquals(8, model.getTotalResults());
        Song song = first.songs.get(0);
        assertEquals("Hare Krishna Mahamantra", song.getTitle());
        assertEquals(StandIn.baseUrl() + "/tracks/117", song.getData());
        assertTrue(song.isSound());

        SongsResource more = search(model, ResourceStatus.LOADING_MORE, "krishna");
        assertEquals(ResourceStatus.SUCCESS_MORE, more.status);
        assertEquals(3, more.songs.size());
        assertEquals("", model.getNextHref());
    }

    @Test
    public void searchWithoutRemoteSettingsIsAnError() throws Exception {
        SongViewModel model = new SongViewModel(app);
        model.search(ResourceStatus.LOADING, "krishna");
        // With no settings loaded, the error is published at once, without a wait.
        assertEquals(ResourceStatus.ERROR, model.getSearchState().getValue().status);
    }

    @Test
    public void devotionalCategoriesFillTheApp() throws Exception {
        LibraryViewModel library = new LibraryViewModel(app);
        library.syncLibrary(ResourceStatus.LOADING);
        await(() -> library.getActionState().getValue().status != ResourceStatus.LOADING);
        MessageResource result = library.getActionState().getValue();
        assertEquals(ResourceStatus.SUCCESS, result.status);

        // what the home screen does with the answer
        JSONObject body = new JSONObject(UrlSafeCrypto.decryptUrlSafe(new JSONObject(result.message).optString("data")));
        app.setDataApps(body.optJSONObject("data_apps"));

        assertTrue(app.hasData());
        List<String> expected = Arrays.asList("Ganesha", "Shiva", "Krishna", "Hanuman", "Durga", "Sai Baba");
        // The six categories must keep the order they have on the server.
        assertEquals(expected, app.getCategories());
    }

    @Test
    public void playsAndLikesAreCountedByTheServer() throws Exception {
        // The counts are read before the calls, so the test only looks for an increase of one on
        // each.
        int plays = backend.getCount("103", "playback_count");
        int likes = backend.getCount("104", "love_count");

        PlaybackReporter.reportPlayback(app, "103", "");
        // saveFavorite(false, "104") is expected to raise song 104's love_count.
        new SongViewModel(app).saveFavorite(false, "104");

        await(() -> backend.getCount("103", "playback_count") == plays + 1
                && backend.getCount("104", "love_count") == likes + 1);
    }
}
