package app.ads.config;

/**
 * Store and update information from the remote settings, kept by PrefsManager as JSON. An update
 * type of 0 suggests the update; any other forces it.
 */
public class AppInfo {

    /**
     * With no value in the JSON this stays 0, so the update is only suggested.
     */
    private int updateType;
    private String updateUrl;
    private String storePackage;

    public int getUpdateType() {
        return updateType;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getStorePackage() {
        return storePackage;
    }
}
