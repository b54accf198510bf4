package app.base.core;

import android.app.Application;

import ixbezo.bananaone.data.model.AppsResponse;

/**
 * The application base that the app's App extends. It keeps the games categories once fetched,
 * and the state of the owner's full-screen promotion screens.
 */
public class BaseApplication extends Application {

    /**
     * One state for the whole process, so it is lost when the process ends.
     */
    private final OwnerState ownerState = new OwnerState();
    private boolean utilizeActive;
    /**
     * Null until the categories are first fetched, so callers must check it before use.
     */
    private AppsResponse appsData;

    public OwnerState getOwnerState() {
        return ownerState;
    }

    public void setUtilizeActive(boolean utilizeActive) {
        this.utilizeActive = utilizeActive;
    }

    public AppsResponse getAppsData() {
        return appsData;
    }

    public void setAppsData(AppsResponse appsData) {
        this.appsData = appsData;
    }

    /**
     * Whether the user has closed the promotion screen.
     */
    public static class OwnerState {
        /**
         * Starts false, so the screen counts as open until setClosed(true) is called.
         */
        private boolean closed;

        public boolean isClosed() {
            return closed;
        }

        public void setClosed(boolean closed) {
            this.closed = closed;
        }
    }
}
