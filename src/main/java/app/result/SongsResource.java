/*
 * A page of songs with its status and paging numbers. Every factory except of() leaves songs null
 * and sets page and pageSize to 1, so callers must check status before reading the list.
 */
package app.result;

import com.garnelin.ringdevotionalnowring.data.model.Song;

import java.util.List;

public class SongsResource {
    public final ResourceStatus status;
    public final List<Song> songs;
    public final int page;
    public final int pageSize;

    private SongsResource(ResourceStatus status, List<Song> data, int page, int pageSize) {
        this.status = status;
        this.songs = data;
        this.page = page;
        this.pageSize = pageSize;
    }

    public static SongsResource error() {
        return new SongsResource(ResourceStatus.ERROR, null, 1, 1);
    }

    public static SongsResource idle() {
        return new SongsResource(ResourceStatus.IDLE, null, 1, 1);
    }

    public static SongsResource withStatus(ResourceStatus status) {
        return new SongsResource(status, null, 1, 1);
    }

    /**
     * The only factory that carries data; page and pageSize are stored unchecked, so zero or
     * negative values pass through.
     */
    public static SongsResource of(ResourceStatus status, List<Song> data, int page, int pageSize) {
        return new SongsResource(status, data, page, pageSize);
    }

}
