package standin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.config.AppConstants;
import app.support.AppConfig;

import java.util.function.BooleanSupplier;

/** Test helper: the stand-in back end, and waiting for the app's background work. */
public final class StandIn {

    private static BackendServer backend;
    private static String baseUrl;

    /** The stand-in back end, started once; the app's server addresses point at it. */
    public static BackendServer backend() throws Exception {
        // Started only on the first call; later calls reuse this server and its base URL.
        if (backend == null) {
            backend = new BackendServer();
            baseUrl = backend.start();
        }
        // Set on every call, not only the first, so the app's addresses point at this server even
        // if something changed them since.
        AppConfig.apiBaseUrl = baseUrl;
        AppConfig.homeUrl = backend.getConfigUrl();
        AppConstants.moreUrl = baseUrl + "/more";
        AppConstants.gameUrl = baseUrl + "/game";
        return backend;
    }

    /**
     * Null until backend() first runs.
     */
    public static String baseUrl() {
        return baseUrl;
    }

    /** Runs the main looper until the condition holds (ten seconds at most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        // A condition that already holds returns without idling the looper.
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
