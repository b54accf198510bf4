/*
 * Wraps one app-private SharedPreferences file behind a lazily created singleton and exposes typed
 * setters and getters for flags, counters, timestamps and strings. Every setter opens an editor
 * and commits synchronously, so the value is stored before the call returns. Config objects are
 * saved as Gson JSON under fixed keys. A null config is saved as an empty string, and the matching
 * getter turns an empty or missing value back into null. Per-ad-type values build their key by
 * appending the AdType constant name to a fixed prefix, so each type gets its own slot.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import app.ads.config.AppInfo;
import app.ads.config.FbConfig;
import app.ads.config.GgConfig;
import app.ads.config.MoPubConfig;
import app.ads.config.MyAssConfig;
import app.ads.config.UnityConfig;
import app.ads.config.among.AppAmongConfig;
import app.ads.config.among.DudeAmongConfig;
import app.ads.config.among.RewardAmongConfig;
import app.ads.config.dura.DuduDuraConfig;
import app.ads.config.dura.InDuraConfig;

import ixbezo.bananaone.data.model.AdType;

public class PrefsManager {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static PrefsManager instance;

    private SharedPreferences prefs;
    /**
     * A single Gson instance is reused for every config write and read.
     */
    private Gson gson;

    /**
     * Private, so instances come only from getInstance. MODE_PRIVATE limits the file to this app.
     */
    private PrefsManager(Context context){
        prefs = context.getSharedPreferences("fucking_pref", Context.MODE_PRIVATE);
        gson = new Gson();
    }
    /**
     * Only the Context passed on the first call is used to open the file. Arguments on later calls
     * have no effect.
     */
    public static PrefsManager getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsManager(context);
        }
        return instance;
    }

    /**
     * putBoolean takes a primitive, so passing a null Boolean throws a NullPointerException while
     * unboxing.
     */
    public void setBoolean(String key, Boolean value){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously and blocks the calling thread until the value is stored.
        // Every setter below goes through one of these four methods.
        editor.commit();
    }

    public void setInt(String key, int value){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void setLong(String key, long value){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * SharedPreferences treats a null string as removing the key, so a later getString returns the
     * empty default.
     */
    public void setString(String key, String value){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }


    /**
     * Null clears the slot by storing an empty string rather than removing the key.
     * getAppAmongConfig reads that empty string as absent. The other config setters follow the
     * same rule.
     */
    public void setAppAmongConfig(AppAmongConfig config){
        if (config != null){
            setString("KEY_AppAmong_CONFIG", gson.toJson(config));
        }else {
            setString("KEY_AppAmong_CONFIG", "");
        }
    }

    public void setAppInfo(AppInfo config){
        if (config != null){
            setString("KEY_AppInfo_CONFIG", gson.toJson(config));
        }else {
            setString("KEY_AppInfo_CONFIG", "");
        }
    }

    /**
     * Stored as raw JSON text with no parsing, unlike the typed config setters.
     */
    public void setAppsForApp(String json){
        setString("KEY_AppsForApp", json);
    }

    /**
     * The key is the prefix plus the enum constant name; for example, a constant X is stored under
     * CountInType_X.
     */
    public void setCountInType(AdType type, int count){
        setInt("CountInType_" + type.name(), count);
    }
    public void setDeviceId(String id){
        setString("device_id", id);
    }
    public void setDudeAmongConfig(DudeAmongConfig config){
        if (config != null){
            setString("KEY_DudeAmong_CONFIG", gson.toJson(config));
        }else {
            setString("KEY_DudeAmong_CONFIG", "");
        }
    }

    public void setDuduDuraConfig(DuduDuraConfig duduDura){
        if (duduDura!= null){
            setString("KEY_DuduDura_CONFIG", gson.toJson(duduDura));
        }else {
            setString("KEY_DuduDura_CONFIG", "");
        }
    }

    public void setFbConfig(FbConfig config){
        if (config != null){
            setString("KEY_FB_CONFIG", gson.toJson(config));
        }else {
            setString("KEY_FB_CONFIG", "");
        }
    }

    public void setGgConfig(GgConfig config){
        if (config != null){
            setString("KEY_GG_CONFIG", gson.toJson(config));
        }else {
            setString("KEY_GG_CONFIG", "");
        }
    }

    public void setGameDataHeader(String gameDataHeader){
        setString("key_game_data_header", gameDataHeader);
    }

    public void setInDuraConfig(InDuraConfig config){
        if (config != null){
            setString("KEY_InDura_CONFIG", gson.toJson(config));
        }else {
            setString("KEY_InDura_CONFIG", "");
        }
    }

    public void setInitDone(boolean isDone){
        setBoolean("Key_Init_done", isDone);
    }

    public void setInstallSuccess(boolean success){
        setBoolean("INSTALL_SUCCESS", success);
    }

    public void setLastAdsInAppTime(long time){
        setLong("LastAdsInAppTime", time);
    }

    /**
     * Each ad type keeps its own last-load time. getLastAdsLoaded reads it back as 0 until it has
     * been set.
     */
    public void setLastAdsLoaded(AdType type, long time){
        setLong("Key_LastAdsLoaded_" + type.name(), time);
    }

    /**
     * The per-type key mirrors setLastAdsLoaded but uses a separate prefix, so failure times never
     * overwrite load times.
     */
    public void setLastFailedLoad(AdType type, long time){
        setLong("LAST_TIME_Failed_load_" + type.name(), time);
    }

    public void setLastAdsShowTime(long time){
        setLong("LAST_TIME_SHOW_ADS", time);
    }

    public void setMessageCenterData(String sign){
        setString("Key_MessageCenterData", sign);
    }

    public void setMyAssConfig(MyAssConfig config){
        if (config != null){
            setString("KEY_MyAss_CONFIG", gson.toJson(config));
        }else {
            setString("KEY_MyAss_CONFIG", "");
        }
    }

    public void setMoPubConfig(MoPubConfig config){
        if (config != null){
            setString("KEY_MoPub_CONFIG", gson.toJson(config));
        }else {
            setString("KEY_MoPub_CONFIG", "");
        }
    }

    public void setReferer(String referer){
        setString("Referer", referer);
    }

    public void setRewardAmongConfig(RewardAmongConfig config){
        if (config != null){
            setString("KEY_RewardAmong_CONFIG", gson.toJson(config));
        }else {
            setString("KEY_RewardAmong_CONFIG", "");
        }
    }

    /**
     * Returns null when nothing was stored or an empty string was saved. Otherwise Gson rebuilds
     * the object and throws on malformed JSON. The other config getters behave the same way.
     */
    public AppAmongConfig getAppAmongConfig(){
        String value = getString("KEY_AppAmong_CONFIG");

        if (value != null && !value.isEmpty()){
            return gson.fromJson(value, AppAmongConfig.class);
        }

        return null;
    }

    public void setSign(String sign){
        setString("key_Sign", sign);
    }

    public AppInfo getAppInfo(){
        String value = getString("KEY_AppInfo_CONFIG");

        if (value != null && !value.isEmpty()){
            return gson.fromJson(value, AppInfo.class);
        }

        return null;
    }

    public void setToopMax(String activity){
        setString("TOOP_MAX", activity);
    }

    /**
     * Returns the stored JSON text unparsed, or an empty string when none was saved.
     */
    public String getAppsForApp(){
        return getString("KEY_AppsForApp");
    }

    public void setUnityConfig(UnityConfig config){
        if (config != null){
            setString("KEY_Unity_CONFIG", gson.toJson(config));
        }else {
            setString("KEY_Unity_CONFIG", "");
        }
    }

    /**
     * A missing key reads as false, so every flag getter starts out false.
     */
    public boolean getBoolean(String key){
        return prefs.getBoolean(key, false);
    }

    /**
     * Defaults to 0 for a type that has never been counted.
     */
    public int getCountInType(AdType type){
        return getInt("CountInType_" + type.name(), 0);
    }

    public String getDeviceId(){
        return getString("device_id");
    }

    public FbConfig getFbConfig(){
        String value = getString("KEY_FB_CONFIG");

        if (value != null && !value.isEmpty()){
            return gson.fromJson(value, FbConfig.class);
        }

        return null;
    }

    public GgConfig getGgConfig(){
        String value = getString("KEY_GG_CONFIG");

        if (value != null && !value.isEmpty()){
            return gson.fromJson(value, GgConfig.class);
        }

        return null;
    }

    public String getGameDataHeader(){
        return getString("key_game_data_header");
    }
    public InDuraConfig getInDuraConfig(){
        String value = getString("KEY_InDura_CONFIG");

        if (value != null && !value.isEmpty()){
            return gson.fromJson(value, InDuraConfig.class);
        }

        return null;
    }

    /**
     * Stays false until setInstallSuccess(true) has been called.
     */
    public boolean isInstallSuccess(){
        return getBoolean("INSTALL_SUCCESS");
    }

    public int getInt(String key, int default_val){
        return prefs.getInt(key, default_val);
    }

    /**
     * Zero until a time has been stored.
     */
    public long getLastAdsInAppTime(){
        return getLong("LastAdsInAppTime");
    }

    public long getLastAdsLoaded(AdType type){
        return getLong("Key_LastAdsLoaded_" + type.name());
    }

    public long getLastFailedLoad(AdType type){
        return getLong("LAST_TIME_Failed_load_" + type.name());
    }

    /**
     * A missing key reads as 0. The result is boxed as Long and unboxed again by the
     * long-returning getters.
     */
    public Long getLong(String key){
        return prefs.getLong(key, 0);
    }

    public MoPubConfig getMoPubConfig(){
        String value = getString("KEY_MoPub_CONFIG");

        if (value != null && !value.isEmpty()){
            return gson.fromJson(value, MoPubConfig.class);
        }

        return null;
    }

    public MyAssConfig getMyAssConfig(){
        String value = getString("KEY_MyAss_CONFIG");

        if (value != null && !value.isEmpty()){
            return gson.fromJson(value, MyAssConfig.class);
        }

        return null;
    }

    public String getReferer(){
        return getString("Referer");
    }

    public RewardAmongConfig getRewardAmongConfig(){
        String value = getString("KEY_RewardAmong_CONFIG");

        if (value != null && !value.isEmpty()){
            return gson.fromJson(value, RewardAmongConfig.class);
        }

        return null;
    }

    public String getSign(){
        return getString("key_Sign");
    }

    /**
     * A missing key reads as an empty string, which is why the config getters treat an empty value
     * as "not stored".
     */
    public String getString(String key){
        return prefs.getString(key, "");
    }

    public String getToopMax(){
        return getString("TOOP_MAX");
    }

    public UnityConfig getUnityConfig(){
        String value = getString("KEY_Unity_CONFIG");

        if (value != null && !value.isEmpty()){
            return gson.fromJson(value, UnityConfig.class);
        }

        return null;
    }

    /**
     * False until setInitDone(true) has run.
     */
    public boolean isInitDone(){
        return getBoolean("Key_Init_done");
    }
}
