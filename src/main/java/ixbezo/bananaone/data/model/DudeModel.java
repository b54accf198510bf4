/*
 * Carries one promo's texts, rating, image URLs, link and package name, and can pass through a
 * Parcel. The fields have no setters; in the shown code only createFromParcel assigns them.
 * writeToParcel and createFromParcel must handle the same eleven values in the same order and with
 * the same types. Adding or reordering a field in one without the other shifts every later value.
 */
package ixbezo.bananaone.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One promoted app, as the more-apps list holds it. Links may hold the {SOURCE} and {ADS_TYPE}
 * placeholders.
 */
public class DudeModel implements Parcelable {

    private String id;
    private String title;
    private String description;
    private String actionText;
    private float rating;
    private String iconUrl;
    private String coverUrl;
    private String backgroundUrl;
    private String htmlUrl;
    private String link;
    private String packageName;

    /**
     * Android's Parcelable contract needs this public static CREATOR to rebuild instances from a
     * Parcel.
     */
    public static final Creator<DudeModel> CREATOR = new Creator<DudeModel>() {
        @Override
        public DudeModel createFromParcel(Parcel in) {
            DudeModel model = new DudeModel();
            model.id = in.readString();
            model.title = in.readString();
            model.description = in.readString();
            model.actionText = in.readString();
            // The rating is the only non-string value. This readFloat must stay in the same
            // position as writeFloat in writeToParcel.
            model.rating = in.readFloat();
            model.iconUrl = in.readString();
            model.coverUrl = in.readString();
            model.backgroundUrl = in.readString();
            model.htmlUrl = in.readString();
            model.link = in.readString();
            model.packageName = in.readString();
            return model;
        }

        @Override
        public DudeModel[] newArray(int size) {
            // Returns an empty typed array that the Parcel then fills.
            return new DudeModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(title);
        out.writeString(description);
        out.writeString(actionText);
        out.writeFloat(rating);
        out.writeString(iconUrl);
        out.writeString(coverUrl);
        out.writeString(backgroundUrl);
        out.writeString(htmlUrl);
        out.writeString(link);
        out.writeString(packageName);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getActionText() {
        return actionText;
    }

    public float getRating() {
        return rating;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public String getLink() {
        return link;
    }

    public String getPackageName() {
        return packageName;
    }
}
