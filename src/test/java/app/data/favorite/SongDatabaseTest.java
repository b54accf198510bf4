/*
 * Checks the Room DAOs behind the play queue and the favourites against the app's single database
 * instance. Every DAO call goes through onWorker, because Room refuses to run queries on the
 * calling thread here. The queue tests call clear() first, because getInstance hands every test
 * the same database. Together the tests show that a lookup by item id reads back what was stored,
 * and that a delete by item id removes only that row. They also show that insert overwrites a row
 * whose id is already taken, while insertAll fails on such an id and keeps nothing from the batch.
 */
package app.data.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garnelin.ringdevotionalnowring.data.model.FavoriteSong;
import com.garnelin.ringdevotionalnowring.data.model.Song;
import com.garnelin.ringdevotionalnowring.data.room.SongRoomDataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

/** The play queue (Song) and the favourites (FavoriteSong) in the app's Room database. */
@RunWith(RobolectricTestRunner.class)
public class SongDatabaseTest {

    // Room refuses the main thread, as the app's AsyncTasks do: run each call on a worker.
    private static <T> T onWorker(Callable<T> call) throws Exception {
        // get() blocks until the worker finishes, so each call runs in order. Any exception thrown
        // inside the call comes back wrapped in an ExecutionException, which the clash test
        // depends on.
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    /**
     * Only the item id changes between calls, so the title, path and thumbnail of each fixture can
     * be predicted from it. For example, song("q2") has the title "Title q2" and the path
     * "/music/q2.mp3".
     */
    private static Song song(String itemId) {
        return new Song(7, "Title " + itemId, 3, 2001, 215000, "/music/" + itemId + ".mp3", 99, 11, "Album",
                12, "Artist", itemId, "http://thumb/" + itemId, 5, 6, true, false, "share");
    }

    private static SongRoomDataBase database() {
        return SongRoomDataBase.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void queuedSongsAreFoundAndDeletedByItemId() throws Exception {
        SongDao dao = database().songDao();
        onWorker(() -> { dao.clear(); dao.insertAll(Arrays.asList(song("q1"), song("q2"))); return null; });

        Song found = onWorker(() -> dao.findByItemId("q2"));
        assertEquals("Title q2", found.getTitle());
        assertEquals("/music/q2.mp3", found.getData());
        assertEquals(215000, found.getDuration());
        assertEquals(11, found.getAlbumId());
        assertEquals("Artist", found.getArtistName());
        assertEquals(2001, found.getYear());
        assertTrue(found.isOffline());
        assertEquals(6, found.getFavoriteCount());

        // Deleting "q1" leaves "q2" in place, so the table holds exactly one row afterwards.
        onWorker(() -> { dao.deleteByItemId("q1"); return null; });
        assertNull(onWorker(() -> dao.findByItemId("q1")));
        assertEquals(1, (int) onWorker(() -> dao.getAll().size()));
    }

    @Test
    public void favouriteIsFoundAndDeletedByItemId() throws Exception {
        FavoriteSongDao dao = database().favoriteSongDao();
        FavoriteSong favourite = new FavoriteSong(song("f1"));
        long id = onWorker(() -> dao.insert(favourite));

        FavoriteSong found = onWorker(() -> dao.findByItemId("f1"));
        // insert returns the id of the new row, and the row read back must carry that same id.
        assertEquals(id, found.getId());
        assertEquals("Title f1", found.getTitle());
        assertEquals("/music/f1.mp3", found.getData());

        onWorker(() -> { dao.deleteByItemId("f1"); return null; });
        assertNull(onWorker(() -> dao.findByItemId("f1")));
    }

    @Test
    public void idZeroTakesANewRowAndAKnownIdReplacesIt() throws Exception {
        SongDao dao = database().songDao();
        Song first = song("r1");
        long id = onWorker(() -> { dao.clear(); return dao.insert(first); });
        long other = onWorker(() -> dao.insert(song("r2")));
        // Two inserts must produce two different ids.
        assertNotEquals(id, other);

        Song again = song("r3");
        // Giving r3 the id that r1 already holds makes this insert overwrite r1 instead of adding
        // a row. Afterwards r1 cannot be found and the count stays at two (r2 and r3).
        again.setId(id);
        onWorker(() -> dao.insert(again));
        assertNull(onWorker(() -> dao.findByItemId("r1")));
        assertEquals(2, (int) onWorker(() -> dao.getAll().size()));
    }

    @Test
    public void aClashInInsertAllWritesNoneOfTheBatch() throws Exception {
        SongDao dao = database().songDao();
        long id = onWorker(() -> { dao.clear(); return dao.insert(song("c1")); });
        Song clash = song("c3");
        // c3 takes the id of the row already written as c1, so the batch [c2, c3] clashes on its
        // second item.
        clash.setId(id);
        try {
            onWorker(() -> { dao.insertAll(Arrays.asList(song("c2"), clash)); return null; });
            fail("a clashing id must abort the batch");
        } catch (ExecutionException expected) {
            // c2 came before the clash in the batch, yet it must not be stored: the failed
            // insertAll writes nothing at all.
            assertNull(onWorker(() -> dao.findByItemId("c2")));
        }
    }
}
