package app.data.remote.model;

/**
 * The more-apps answer: the list as JSON text, which PrefsManager saves as it is.
 */
public class AppsResponse {

    /**
     * Kept as text and not parsed here; null when the answer has no apps field.
     */
    private String apps;

    public String getApps() {
        return apps;
    }
}
