/*
 * Static helpers that share no state: number, size and time formatting, case-insensitive substring
 * lookup, an MD5 hex digest, screen and version queries, permission and write-settings checks,
 * Play Store and equalizer launchers, keyboard hiding, and registering an audio file as a
 * ringtone, alarm or notification sound. Each method stands alone and takes everything it needs as
 * arguments. setAsRingtone changes the default sound through system settings; canWriteSettings
 * reports whether the app has write access to them, and requestWriteSettings sends the user to
 * grant it.
 */
package app.support;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.media.RingtoneManager;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.ui.activity.ContentActivity;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class AppUtils {

  public static String formatCount(long count) {
    if (count < 1000) {
      return "" + count;
    }

    // exp is the power of 1000 below count, and it picks the suffix. For example, 1500 gives exp
    // 1, 1500/1000 = 1.5 truncates to 1, and the result is "1K"; 2500000 gives exp 2 and "2M".
    // Values below 1000, including negatives, are returned unchanged.
    int exp = (int) (Math.log(count) / Math.log(1000));
    return String.format("%d%s", (int) (count / Math.pow(1000, exp)), "" + "KMB".charAt(exp - 1));
  }

  /**
   * Convert px to dp.
   *
   * @param pxValue the px value
   * @return the equivalent dp value
   */
  public static float pxToDp(float pxValue, Context context) {
    final float densityDpi = context.getResources().getDisplayMetrics().densityDpi;
    // Scales by the 160 dpi baseline. At densityDpi 480 the factor is 3, so 30 px becomes 10 dp.
    return pxValue / (densityDpi / 160f);
  }

  /**
   * Format song duration.
   *
   * @param position long:song position
   * @param duration long:song duration
   */
  public static String formatTime(long position, long duration) {
    // Both values are split as seconds. For example, duration 3725 gives 1 hour, then 125 seconds
    // remain, which is 2 minutes and 5 seconds, so the result is "01:02:05". The hour field is
    // shown when either the position or the duration reaches 3600; otherwise the format is mm:ss.
    final long sPosition = position / 3600;
    final long sDuration = duration / 3600;
    duration = duration % (60 * 60);
    final long minutedur = duration / 60;
    duration = duration % 60;
    final long seconddur = duration;

    final String songDuration;

    if (sDuration > 0 || sPosition > 0) {
      songDuration = String.format("%02d:%02d:%02d", sDuration, minutedur, seconddur);
    } else {
      songDuration = String.format("%02d:%02d", minutedur, seconddur);
    }

    return songDuration;
  }

  /**
   * Returns the part of target that matches the query, ignoring case but keeping target's own
   * casing. For example, target "Amazing Grace" and query "grace" give index 8 and return "Grace".
   * The result is null when either string is null or empty, or when there is no match.
   */
  public static String findMatch(String target, String queryString) {
    int index = -1;

    if (queryString != null && !queryString.equals("")) {
      String query = queryString.toLowerCase();
      String lowerTarget;
      if (target != null && !target.equals("") && (lowerTarget = target.toLowerCase()).contains(query)) {
        index = lowerTarget.indexOf(query);
      }
    }
    if (index == -1) {
      return null;
    }

    return target.substring(index, index + queryString.length());
  }

  public static long getTimeDifference(Context context) {
    CalendarHelper calendar = new CalendarHelper();
    long time = calendar.getMillisOfPreviousMonths(3);
    // Milliseconds from the CalendarHelper value to now. The result is positive when that value lies
    // in the past.
    time = System.currentTimeMillis() - time;

    return time;
  }

  public static String formatFileSize(long size) {
    if (size < 1024) {
      return "" + size;
    }

    // Same scheme as formatCount with base 1024. For example, 2048 gives exp 1, and 2048/1024 = 2,
    // so the result is "2Kb".
    int exp = (int) (Math.log(size) / Math.log(1024));
    return String.format("%d%sb", (int) (size / Math.pow(1024, exp)),
            "" + "KMG".charAt(exp - 1));
  }

  public static int randomInRange(int min, int max) {
    Random rand = new Random();
    // Both bounds are inclusive. For min 1 and max 6, nextInt(6) yields 0 to 5, so the result is 1
    // to 6. If max is less than min the bound is not positive, and nextInt throws
    // IllegalArgumentException.
    return rand.nextInt((max - min) + 1) + min;
  }

  public static Point getScreenSize(Context context) {
    Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
            .getDefaultDisplay();

    Point size = new Point();
    // Fills size with the default display's width and height in pixels.
    display.getSize(size);

    return size;
  }

  public static int getAppVersionCode(Context context) throws Exception {
    // Flags 0 ask for no extra package data. If the package is not found, getPackageInfo throws,
    // which is why the method declares Exception.
    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    return packageInfo.versionCode;
  }

  public static void requestWriteSettings(Context context) {
    // Below API 23 nothing is opened. From 23 up, the settings screen opens only while write
    // access is missing.
    if (Build.VERSION.SDK_INT >= 23) {
      if (!Settings.System.canWrite(context)) {
        Intent myIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        context.startActivity(myIntent);
      }
    }
  }

  public static void openInMarket(Context context, String packagename) {
    try {
      // The market scheme is tried first. If no app handles it, ActivityNotFoundException switches
      // to the web URL for the same package id.
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename));
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packagename)));
    }
  }

  public static boolean hasPermissions(Context context, String... permissions) {
    // Returns true below Android M, when context or permissions is null, or when the array is
    // empty. Otherwise it returns false at the first permission that is not granted.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
      for (String permission : permissions) {
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
          return false;
        }
      }
    }
    return true;
  }

  public static boolean shouldShowPermissionRationale(Context context, String... permissions) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
      for (String permission : permissions) {
        // The Context is cast to Activity, so a non-Activity context throws ClassCastException.
        // The method returns false as soon as the system reports that a rationale should be shown
        // for any permission, and true otherwise.
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Check if the app can write system settings.
   */
  public static Boolean canWriteSettings(Context context) {
    // Below API 23 write access is reported as true.
    if (Build.VERSION.SDK_INT >= 23) {
      if (Settings.System.canWrite(context)) {
        return true;
      } else {
        return false;
      }
    }
    return true;
  }

  /**
   * Nothing to prepare: these helpers keep no state of their own.
   */
  public static void init(Application application) {
  }

  public static final String md5(final String s) {
    try {
      // Create MD5 Hash
      MessageDigest digest = java.security.MessageDigest
              .getInstance("MD5");

      // getBytes uses the platform default charset, so the digest depends on it. A null s throws
      // NullPointerException.
      digest.update(s.getBytes());

      byte messageDigest[] = digest.digest();

      // Create Hex String
      StringBuilder hexString = new StringBuilder();

      for (byte aMessageDigest : messageDigest) {
        // Masking with 0xFF turns the signed byte into 0 to 255, and the loop pads to two hex
        // digits. For example, byte -1 becomes "ff" and byte 10 becomes "0a". The 16 digest bytes
        // give 32 characters.
        String h = Integer.toHexString(0xFF & aMessageDigest);

        while (h.length() < 2) {
          h = "0" + h;
        }

        hexString.append(h);
      }

      return hexString.toString();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }

    // Reached only when MD5 is unavailable, so callers receive an empty string instead of an
    // exception.
    return "";
  }

  public static void openEqualizer(ContentActivity activity, int pSessionId) {
    // An invalid audio session only shows a toast, and the equalizer panel is not launched.
    if (pSessionId == AudioEffect.ERROR_BAD_VALUE) {
      Toast.makeText(activity, activity
              .getResources().getString(R.string.no_audio_ID),
          Toast.LENGTH_LONG).show();
    } else {
      try {
        Intent intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, pSessionId);
        intent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MUSIC);
        // Request code 0 ties any result back to this activity. If no equalizer app exists, the
        // catch shows a shorter toast.
        activity.startActivityForResult(intent, 0);
      } catch (ActivityNotFoundException notFound) {
        Toast.makeText(activity, activity.getResources()
                .getString(R.string.no_equalizer), Toast.LENGTH_SHORT)
            .show();
      }
    }
  }

  public static boolean setAsRingtone(String songTitle, Context context, File newSoundFile, int kind, boolean local) {
    // Create ContentValues object
    ContentValues values = new ContentValues();
    values.put(MediaStore.MediaColumns.DATA, newSoundFile.getAbsolutePath());
    values.put(MediaStore.MediaColumns.TITLE, songTitle);
    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
    values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
    values.put(MediaStore.Audio.AudioColumns.ARTIST, context.getString(com.wang.avi.R.string.app_name));
    values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
    values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
    values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, true);
    Uri uri = MediaStore.Audio.Media.getContentUriForPath(newSoundFile.getAbsolutePath());
    context.getContentResolver().delete(
        uri, // remove any existing media entry for this file first
        MediaStore.MediaColumns.DATA + "=?",
        new String[] {newSoundFile.getAbsolutePath()});
    // Deleting the row with the same DATA path first means repeated calls replace the entry
    // instead of adding another one. newUri is the row just inserted.
    Uri newUri = context.getContentResolver().insert(uri, values);

    // The default is only changed when local is true. Kind 0 sets the ringtone, 1 the alarm and
    // 2 the notification.
    if (local) {
      if (kind == 0) {
        // Setting the default sound writes system settings. On API 23 and up this relies on the
        // access that canWriteSettings checks.
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
      } else if (kind == 1) {
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, newUri);
      } else {
        // Any kind other than 0 or 1 lands here.
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, newUri);
      }
    }
    // The result is true whatever the insert returned.
    return true;
  }

  public static void hideKeyboard(Context context, SearchView searchView) {
    InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
    // Hides the soft keyboard for the window that holds searchView, with no extra flags.
    imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
  }
}
