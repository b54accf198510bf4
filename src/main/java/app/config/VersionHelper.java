package app.config;

import android.content.Context;

import app.support.AppUtils;

public class VersionHelper {

    public static int getVersionCode(Context context) throws Exception {
        return AppUtils.getAppVersionCode(context);
    }
}
