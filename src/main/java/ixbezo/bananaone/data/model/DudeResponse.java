package ixbezo.bananaone.data.model;

import java.util.List;

/**
 * The saved more-apps list, as Gson reads it.
 */
public class DudeResponse {

    /**
     * Gson leaves this null when the saved JSON has no "dudes" key.
     */
    private List<DudeModel> dudes;

    public List<DudeModel> getDudes() {
        return dudes;
    }
}
