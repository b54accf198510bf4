package ixbezo.bananaone.data.model;

import java.util.List;

import ixbezo.bananaone.ui.widget.more.model.BannerItem;

/**
 * The games answer's "data_apps": the categories and the header text.
 */
public class AppsResponse {

    /**
     * With no setters or constructor, these fields are filled only by deserialisation and stay
     * null when the answer lacks the key.
     */
    private List<BannerItem> apps;
    private String header;

    public List<BannerItem> getApps() {
        return apps;
    }

    public String getHeader() {
        return header;
    }
}
