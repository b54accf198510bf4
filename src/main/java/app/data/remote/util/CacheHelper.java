package app.data.remote.util;

import android.content.Context;

import com.google.gson.Gson;

import app.config.PrefsManager;

import ixbezo.bananaone.data.model.DudeResponse;

/**
 * Reads the more-apps list that PrefsManager saved; null while nothing is saved.
 */
public class CacheHelper {

    public static DudeResponse getDudeResponse(Context context) {
        // Gson returns null for null or empty text, so a missing save gives null.
        return new Gson().fromJson(PrefsManager.getInstance(context).getAppsForApp(), DudeResponse.class);
    }
}
