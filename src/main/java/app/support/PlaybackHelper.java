/*
 * A lazily created single instance wraps one private SharedPreferences file and gives playback,
 * sort-order, timer and first-run settings named getters and setters. Every setter goes through
 * putInt, putLong, putString or putBoolean, and each of these commits its own edit. Getters read
 * with fixed defaults: int -1 unless a default is given, long 0, boolean false and string "". The
 * sort-order getters replace an empty string with a built-in order. The library categories are
 * stored as JSON and parsed with Gson, falling back to a default list of four categories.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.garnelin.ringdevotionalnowring.data.model.CategoryInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PlaybackHelper {

  private static PlaybackHelper instance;

  /**
   * Obtained once, in the constructor, from the context passed to the first getInstance call.
   */
  private SharedPreferences preferences;

  private PlaybackHelper(Context context) {
    preferences = context.getSharedPreferences("funk_pref", Context.MODE_PRIVATE);
  }

  public static PlaybackHelper getInstance(Context context) {
    if (instance == null) {
      // Only the first call's context is used; later calls ignore their argument and return the
      // same object.
      instance = new PlaybackHelper(context);
    }

    return instance;
  }

  public void putLong(String key, long value) {
    SharedPreferences.Editor editor = preferences.edit();
    editor.putLong(key, value);
    // commit writes synchronously. Calling several setters in a row therefore performs several
    // separate disk writes.
    editor.commit();
  }

  public void putString(String key, String value) {
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString(key, value);
    editor.commit();
  }

  public void setCurrentIndex(int position) {
    // Setters and getters share these literal keys. A changed spelling on one side makes the
    // getter fall back to its default.
    putInt("Key_CurSonge", position);
  }

  public void setTimerMinutes(int minutes) {
    putInt("CUR_TIME_ALARM", minutes);
  }

  public void setFirstTime(boolean isFirst) {
    putBoolean("ISFIRSTED", isFirst);
  }

  public void setItemId(String item) {
    putString("Key_ItemId", item);
  }

  public void setLastPage(int position) {
    putInt("KEY_last_page", position);
  }

  public void setLocationConfig(String config) {
    putString("LocConfig", config);
  }

  public void setRepeatMode(int mode) {
    putInt("KEY_REPEAT", mode);
  }

  public void setShuffle(boolean isShuffle) {
    putBoolean("KEY_SHUFFLE", isShuffle);
  }

  public void setSleepTimeEnabled(boolean isEnable) {
    putBoolean("SleepTimeEnable", isEnable);
  }

  public void setTimerStartTime(int time) {
    putInt("START_TIME_ALARM", time);
  }

  public void setTimePosition(long pos) {
    putLong("Key_TimePos", pos);
  }

  public void setVisualizerType(int type) {
    putInt("Key_VisualizerType", type);
  }

  public String getSongOrderConfig() {
    String order = getString("key_album_song_order_config");

    // getString never returns null, so an empty result means the key is unset or was stored as
    // empty, and the built-in order is used instead.
    if (order.isEmpty()) {
      order = "track, title_key";
    }

    return order;
  }

  public String getAlbumOrderConfig() {
    String order = getString("key_album_order_config");

    if (order.isEmpty()) {
      order = "album_key";
    }

    return order;
  }

  public String getArtistAlbumOrderConfig() {
    String order = getString("key_Artist_Albulm_order_config");

    if (order.isEmpty()) {
      order = "album_key";
    }

    return order;
  }

  public String getArtistOrderConfig() {
    String order = getString("key_Artist_order_config");

    if (order.isEmpty()) {
      order = "artist_key";
    }

    return order;
  }

  public boolean getBool(String key) {
    return preferences.getBoolean(key, false);
  }

  public int getCurrentIndex() {
    return getInt("Key_CurSonge");
  }

  public int getTimerMinutes() {
    return getInt("CUR_TIME_ALARM");
  }

  public ArrayList<CategoryInfo> getDefaultCategories() {
    // A fresh list is built on each call, with all four categories flagged true. Callers can
    // modify it without affecting later calls.
    ArrayList<CategoryInfo> categories = new ArrayList<>(4);

    categories.add(new CategoryInfo(CategoryInfo.CategoryType.SONGS, true));
    categories.add(new CategoryInfo(CategoryInfo.CategoryType.ALBUMS, true));
    categories.add(new CategoryInfo(CategoryInfo.CategoryType.ARTISTS, true));
    categories.add(new CategoryInfo(CategoryInfo.CategoryType.GENRES, true));

    return categories;
  }

  public String getGenreOrderConfig() {
    String order = getString("key_genre_order_config");

    if (order.isEmpty()) {
      order = "name";
    }

    return order;
  }

  /**
   * A missing key reads as -1, so getCurrentIndex, getRepeatMode and the timer getters return -1
   * until set.
   */
  public int getInt(String key) {
    return preferences.getInt(key, -1);
  }

  public int getIntWithDefault(String key, int defaultValue) {
    // Unlike getInt, the caller chooses what a missing key returns.
    return preferences.getInt(key, defaultValue);
  }

  public String getItemId() {
    return getString("Key_ItemId");
  }

  public final int getLastPage() {
    // The last page starts at 0 rather than the -1 of getInt.
    return getIntWithDefault("KEY_last_page", 0);
  }

  public ArrayList<CategoryInfo> getLibraryCategories() {
    String data = getString("KEY_Library_category_order");

    // Expects a JSON array stored under this key, which putString can write. If the key is empty
    // or the JSON is malformed, the method logs the error and returns the default categories.
    if (data != null && !data.isEmpty()) {
      Gson gson = new Gson();
      // The anonymous TypeToken subclass keeps the element type CategoryInfo, which erasure would
      // otherwise lose, so Gson builds CategoryInfo objects.
      Type listType = new TypeToken<ArrayList<CategoryInfo>>() {}.getType();

      try {
        ArrayList<CategoryInfo> categoryInfos = gson.fromJson(data, listType);

        return categoryInfos;
      } catch (JsonSyntaxException e) {
        e.printStackTrace();
      }
    }

    return getDefaultCategories();
  }

  /**
   * The device's maker, model and Android version, sent with every server request.
   */
  public String getDeviceInfo() {
    return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
  }

  public String getLocationConfig() {
    return getString("LocConfig");
  }

  public Long getLongValue(String key) {
    // A missing key reads as 0, so getTimePosition starts at 0. The result is boxed as Long.
    return preferences.getLong(key, 0);
  }

  public int getRepeatMode() {
    return getInt("KEY_REPEAT");
  }

  public String getOrderConfig() {
    String order = getString("key_order_config");

    if (order.isEmpty()) {
      order = "title_key";
    }

    return order;
  }

  public int getTimerStartTime() {
    return getInt("START_TIME_ALARM");
  }

  public String getString(String key) {
    return preferences.getString(key, "");
  }

  public long getTimePosition() {
    return getLongValue("Key_TimePos");
  }

  public boolean isFirstTime() {
    return getBool("ISFIRSTED");
  }

  public boolean isShuffle() {
    return getBool("KEY_SHUFFLE");
  }

  public void putBoolean(String key, Boolean value) {
    SharedPreferences.Editor editor = preferences.edit();
    // value is a boxed Boolean, so passing null throws when it is unboxed.
    editor.putBoolean(key, value);
    editor.commit();
  }

  public void putInt(String key, int value) {
    SharedPreferences.Editor editor = preferences.edit();
    editor.putInt(key, value);
    editor.commit();
  }

  /**
   * First-run values that the splash screen writes until initialisation is marked done.
   */
  public boolean isInitDone() {
    return getBool("KEY_INIT_DONE");
  }

  public void setVersion(int version) {
    // Reading these first-run keys with getInt or getBool gives -1 or false until they are
    // written.
    putInt("KEY_VERSION", version);
  }

  public void setLoaded(boolean loaded) {
    putBoolean("KEY_LOADED", loaded);
  }

  public void setCount(int count) {
    putInt("KEY_COUNT", count);
  }
}
