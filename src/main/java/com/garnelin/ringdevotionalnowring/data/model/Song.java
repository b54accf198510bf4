/*
 * Holds one song's metadata both as a Room row and as a Parcelable that can pass between
 * components. The generated id is not a constructor argument; Room sets it on insert, or CREATOR
 * restores it through setId, so the constructor alone leaves it at 0. writeToParcel and CREATOR
 * must keep one field order, which is the constructor's argument order preceded by the id. The
 * accessors at the end return the same columns under other names.
 */
package com.garnelin.ringdevotionalnowring.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One song, local or online; the play queue stores these rows (table Song).
 */
@Entity
public class Song implements Parcelable {

    /**
     * With autoGenerate, a 0 here means "unset", so Room picks a key on insert; a freshly
     * constructed Song carries 0.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private long songId;
    private String title;
    private String data;
    private long duration;
    private int albumId;
    private int artistId;
    private String albumName;
    private String artistName;
    private int trackNumber;
    private int year;
    private long dateModified;
    private boolean isOffline;
    private boolean isSound;
    /**
     * Exposed as getPlayCount.
     */
    private long plaCount;
    private long favoriteCount;
    private String itemId;
    private String thumb;
    private String share;

    /**
     * CREATOR reads the parcel in this argument order after the id. Reordering these parameters
     * means changing CREATOR and writeToParcel the same way.
     */
    public Song(long songId, String title, int trackNumber, int year, long duration, String data,
                long dateModified, int albumId, String albumName, int artistId, String artistName,
                String itemId, String thumb, long plaCount, long favoriteCount, boolean isOffline,
                boolean isSound, String share) {
        this.songId = songId;
        this.title = title;
        this.trackNumber = trackNumber;
        this.year = year;
        this.duration = duration;
        this.data = data;
        this.dateModified = dateModified;
        this.albumId = albumId;
        this.albumName = albumName;
        this.artistId = artistId;
        this.artistName = artistName;
        this.itemId = itemId;
        this.thumb = thumb;
        this.plaCount = plaCount;
        this.favoriteCount = favoriteCount;
        this.isOffline = isOffline;
        this.isSound = isSound;
        this.share = share;
    }

    /** Read back from a parcel, in the order writeToParcel writes. */
    public static final Creator<Song> CREATOR = new Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel in) {
            // The id is written first but is not a constructor argument, so it is read ahead of
            // the rest and applied with setId once the song exists.
            long id = in.readLong();
            // Each read must match writeToParcel's sequence exactly. The two booleans travel as
            // ints, and any nonzero value reads back as true.
            Song song = new Song(in.readLong(), in.readString(), in.readInt(), in.readInt(), in.readLong(),
                    in.readString(), in.readLong(), in.readInt(), in.readString(), in.readInt(), in.readString(),
                    in.readString(), in.readString(), in.readLong(), in.readLong(), in.readInt() != 0,
                    in.readInt() != 0, in.readString());
            song.setId(id);
            return song;
        }

        @Override
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes the id, then the fields in constructor argument order so CREATOR can feed them
        // straight into the constructor. For example, trackNumber comes third after songId and
        // title because it is the third argument.
        out.writeLong(id);
        out.writeLong(songId);
        out.writeString(title);
        out.writeInt(trackNumber);
        out.writeInt(year);
        out.writeLong(duration);
        out.writeString(data);
        out.writeLong(dateModified);
        out.writeInt(albumId);
        out.writeString(albumName);
        out.writeInt(artistId);
        out.writeString(artistName);
        out.writeString(itemId);
        out.writeString(thumb);
        out.writeLong(plaCount);
        out.writeLong(favoriteCount);
        // Written as 1 or 0, matching the readInt() != 0 checks in CREATOR.
        out.writeInt(isOffline ? 1 : 0);
        out.writeInt(isSound ? 1 : 0);
        out.writeString(share);
    }

    @Override
    public int describeContents() {
        // None of the written fields are file descriptors, so no special content flags are
        // reported.
        return 0;
    }

    public long getId() {
        return id;
    }

    /**
     * CREATOR uses this to put back the row key it read from the parcel.
     */
    public void setId(long id) {
        this.id = id;
    }

    public long getSongId() {
        return songId;
    }

    public String getTitle() {
        return title;
    }

    public String getData() {
        return data;
    }

    public long getDuration() {
        return duration;
    }

    public int getAlbumId() {
        return albumId;
    }

    public int getArtistId() {
        return artistId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getArtistName() {
        return artistName;
    }

    public int getTrackNumber() {
        return trackNumber;
    }

    public int getYear() {
        return year;
    }

    public long getDateModified() {
        return dateModified;
    }

    public boolean isOffline() {
        return isOffline;
    }

    public boolean isSound() {
        return isSound;
    }

    public long getPlayCount() {
        return plaCount;
    }

    public long getFavoriteCount() {
        return favoriteCount;
    }

    public String getItemId() {
        return itemId;
    }

    public String getThumb() {
        return thumb;
    }

    public String getShare() {
        return share;
    }

    // The names the player and the screens read these columns by: the file path or stream
    // address, the artist, the track id of the queue, and whether the song is on the device.

    public String getPath() {
        return data;
    }

    public String getUrl() {
        return data;
    }

    public String getArtist() {
        return artistName;
    }

    public String getTrackId() {
        return itemId;
    }

    public boolean isLocal() {
        return isOffline;
    }
}
