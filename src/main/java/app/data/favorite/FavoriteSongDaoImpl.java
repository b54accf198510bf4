/*
 * Reads and writes FavoriteSong rows in a Room database through SQL, implementing the
 * favorite-song DAO contract. The constructor builds a reusable insert adapter and a shared delete
 * statement, both tied to the database passed in, and the methods borrow them on each call. The
 * two writes, insert and deleteByItemId, each run inside a database transaction that commits only
 * if the statement finishes without throwing. The two reads open a cursor, map each row column by
 * column into a FavoriteSong, and close the cursor and release the pooled query in finally. Every
 * field is final and set once in the constructor, so no setup call is needed before use.
 */
package app.data.favorite;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garnelin.ringdevotionalnowring.data.model.FavoriteSong;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FavoriteSongDaoImpl implements FavoriteSongDao {
    // Database every statement and query runs against; it also owns the transactions that insert
    // and deleteByItemId open and close.
    private final RoomDatabase __db;

    // Reused by insert on each call; it writes all nineteen columns with INSERT OR REPLACE.
    private final EntityInsertionAdapter<FavoriteSong> __insertionAdapterOfFavoriteSong;

    // Shared statement used only by deleteByItemId; each use must acquire it and release it
    // afterwards so later calls can reuse the compiled SQL.
    private final SharedSQLiteStatement __preparedStmtOfDeleteByItemId;

    // Builds the insert adapter and delete statement up front; Room compiles their SQL lazily when
    // a statement is first acquired, so constructing this object runs no query.
    public FavoriteSongDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFavoriteSong = new EntityInsertionAdapter<FavoriteSong>(__db) {
            @Override
            public String createQuery() {
                // With REPLACE, a row that collides with an existing unique or primary key
                // replaces that row instead of failing. nullif(?, 0) sends NULL for the id when
                // the bound id is 0, leaving the key for the database to assign, while an id of 7
                // is written as 7 and replaces any row already holding 7.
                return "INSERT OR REPLACE INTO `FavoriteSong`(`id`,`songId`,`title`,`data`,`duration`,`albumId`,`artistId`,`albumName`,`artistName`,`trackNumber`,`year`,`dateModified`,`isOffline`,`isSound`,`plaCount`,`favoriteCount`,`itemId`,`thumb`,`share`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FavoriteSong value) {
                // Bind positions follow the column list in createQuery one to one, starting at 1;
                // adding or reordering a column means changing both together.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getSongId());
                // Each nullable string is checked so that a null value is stored as SQL NULL
                // through bindNull rather than handed to bindString.
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                if (value.getData() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getData());
                }
                // Numeric fields are bound as longs with no null check, so they are always stored
                // as numbers.
                stmt.bindLong(5, value.getDuration());
                stmt.bindLong(6, value.getAlbumId());
                stmt.bindLong(7, value.getArtistId());
                if (value.getAlbumName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getAlbumName());
                }
                if (value.getArtistName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getArtistName());
                }
                stmt.bindLong(10, value.getTrackNumber());
                stmt.bindLong(11, value.getYear());
                stmt.bindLong(12, value.getDateModified());
                // Booleans are stored as 1 for true and 0 for false; getAll and findByItemId read
                // any nonzero value back as true.
                final int _tmp;
                _tmp = value.isOffline() ? 1 : 0;
                stmt.bindLong(13, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isSound() ? 1 : 0;
                stmt.bindLong(14, _tmp_1);
                // Position 15 fills the plaCount column from getPlayCount; the read methods look
                // up that same column name, so it must match in both places.
                stmt.bindLong(15, value.getPlayCount());
                stmt.bindLong(16, value.getFavoriteCount());
                // itemId is the value that findByItemId and deleteByItemId match on; a null here
                // stores NULL, which neither of them can later match.
                if (value.getItemId() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getItemId());
                }
                if (value.getThumb() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getThumb());
                }
                if (value.getShare() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getShare());
                }
            }
        };
        // The following adapter and statements are created but never kept.
        new EntityInsertionAdapter<FavoriteSong>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ROLLBACK INTO `FavoriteSong`(`id`,`songId`,`title`,`data`,`duration`,`albumId`,`artistId`,`albumName`,`artistName`,`trackNumber`,`year`,`dateModified`,`isOffline`,`isSound`,`plaCount`,`favoriteCount`,`itemId`,`thumb`,`share`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FavoriteSong value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getSongId());
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                if (value.getData() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getData());
                }
                stmt.bindLong(5, value.getDuration());
                stmt.bindLong(6, value.getAlbumId());
                stmt.bindLong(7, value.getArtistId());
                if (value.getAlbumName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getAlbumName());
                }
                if (value.getArtistName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getArtistName());
                }
                stmt.bindLong(10, value.getTrackNumber());
                stmt.bindLong(11, value.getYear());
                stmt.bindLong(12, value.getDateModified());
                final int _tmp;
                _tmp = value.isOffline() ? 1 : 0;
                stmt.bindLong(13, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isSound() ? 1 : 0;
                stmt.bindLong(14, _tmp_1);
                stmt.bindLong(15, value.getPlayCount());
                stmt.bindLong(16, value.getFavoriteCount());
                if (value.getItemId() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getItemId());
                }
                if (value.getThumb() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getThumb());
                }
                if (value.getShare() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getShare());
                }
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "Delete from FavoriteSong where id = ? ";
                return _query;
            }
        };
        // This delete statement is the one kept in a field; it removes every row whose itemId
        // equals the bound value, which may be zero, one or several rows.
        this.__preparedStmtOfDeleteByItemId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "Delete from FavoriteSong where itemId = ?";
                return _query;
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "Delete from FavoriteSong where 1 = 1";
                return _query;
            }
        };
    }

    @Override
    public void deleteByItemId(final String itemId) {
        // Acquiring before the transaction and releasing in finally after endTransaction returns
        // the statement to its shared slot on every path, including when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByItemId.acquire();
        // The delete commits only if executeUpdateDelete returns and setTransactionSuccessful
        // runs; an exception skips that call, and endTransaction then rolls the delete back.
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // A null itemId binds NULL, and itemId = NULL is never true in SQL, so the call
            // deletes nothing rather than failing.
            if (itemId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, itemId);
            }
            // executeUpdateDelete reports how many rows were removed, but the method returns void,
            // so callers see the same result whether or not any row matched.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByItemId.release(_stmt);
        }
    }

    @Override
    public List<FavoriteSong> getAll() {
        // The where 1 = 1 clause matches every row, so this returns the whole table; with no ORDER
        // BY, the row order is whatever SQLite yields.
        final String _sql = "Select * from FavoriteSong where 1 = 1";
        // Pooled query with zero bind arguments; it must be released after use, which the finally
        // block does after the cursor closes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up once by name before the loop; a missing column throws
            // here, before any row is read, rather than producing a partial list.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfSongId = _cursor.getColumnIndexOrThrow("songId");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("albumId");
            final int _cursorIndexOfArtistId = _cursor.getColumnIndexOrThrow("artistId");
            final int _cursorIndexOfAlbumName = _cursor.getColumnIndexOrThrow("albumName");
            final int _cursorIndexOfArtistName = _cursor.getColumnIndexOrThrow("artistName");
            final int _cursorIndexOfNumberInPlaylist = _cursor.getColumnIndexOrThrow("trackNumber");
            final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
            final int _cursorIndexOfDateModified = _cursor.getColumnIndexOrThrow("dateModified");
            final int _cursorIndexOfIsOfflineSong = _cursor.getColumnIndexOrThrow("isOffline");
            final int _cursorIndexOfIsSound = _cursor.getColumnIndexOrThrow("isSound");
            // The play count is read from the plaCount column, the same name the insert adapter
            // writes to.
            final int _cursorIndexOfPlayCount = _cursor.getColumnIndexOrThrow("plaCount");
            final int _cursorIndexOfFavoriteCount = _cursor.getColumnIndexOrThrow("favoriteCount");
            final int _cursorIndexOfItemId = _cursor.getColumnIndexOrThrow("itemId");
            final int _cursorIndexOfThumb = _cursor.getColumnIndexOrThrow("thumb");
            final int _cursorIndexOfShare = _cursor.getColumnIndexOrThrow("share");
            // Capacity is sized from the row count; an empty table gives an empty list, never
            // null.
            final List<FavoriteSong> _result = new ArrayList<FavoriteSong>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final long songId;
                songId = _cursor.getLong(_cursorIndexOfSongId);
                final String title;
                title = _cursor.getString(_cursorIndexOfTitle);
                final String data;
                data = _cursor.getString(_cursorIndexOfData);
                final long duration;
                duration = _cursor.getLong(_cursorIndexOfDuration);
                final int albumId;
                albumId = _cursor.getInt(_cursorIndexOfAlbumId);
                final int artistId;
                artistId = _cursor.getInt(_cursorIndexOfArtistId);
                final String albumName;
                albumName = _cursor.getString(_cursorIndexOfAlbumName);
                final String artistName;
                artistName = _cursor.getString(_cursorIndexOfArtistName);
                final int numberInPlaylist;
                numberInPlaylist = _cursor.getInt(_cursorIndexOfNumberInPlaylist);
                final int year;
                year = _cursor.getInt(_cursorIndexOfYear);
                final long dateModified;
                dateModified = _cursor.getLong(_cursorIndexOfDateModified);
                final boolean isOfflineSong;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsOfflineSong);
                // Any nonzero stored value maps to true, matching the 1 or 0 written by the insert
                // adapter.
                isOfflineSong = _tmp != 0;
                final boolean isSound;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsSound);
                isSound = _tmp_1 != 0;
                final long plaCount;
                plaCount = _cursor.getLong(_cursorIndexOfPlayCount);
                final long favoriteCount;
                favoriteCount = _cursor.getLong(_cursorIndexOfFavoriteCount);
                final String itemId;
                itemId = _cursor.getString(_cursorIndexOfItemId);
                final String thumb;
                thumb = _cursor.getString(_cursorIndexOfThumb);
                final String share;
                share = _cursor.getString(_cursorIndexOfShare);
                // The constructor takes fields in its own order, not the column order: for
                // example, trackNumber comes third and year fourth, before duration and data. When
                // changing FavoriteSong, keep each argument in its matching position.
                final FavoriteSong _item = new FavoriteSong(songId,title,numberInPlaylist,year,duration,data,dateModified,albumId,albumName,artistId,artistName,itemId,thumb,plaCount, favoriteCount, isOfflineSong,isSound , share);
                // The id is not a constructor argument, so it is set afterwards from the id
                // column; without this step the returned object would not carry the row's stored
                // id.
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor before releasing the pooled query frees the result set on every
            // path, including when a column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public FavoriteSong findByItemId(final String itemId) {
        // Matches on itemId alone; if several rows share an itemId, only the first one the cursor
        // yields is returned, and with no ORDER BY that choice is not defined.
        final String _sql = "Select * from FavoriteSong where itemId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null itemId binds NULL, and since itemId = NULL is never true, such a call always
        // returns null.
        if (itemId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, itemId);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfSongId = _cursor.getColumnIndexOrThrow("songId");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("albumId");
            final int _cursorIndexOfArtistId = _cursor.getColumnIndexOrThrow("artistId");
            final int _cursorIndexOfAlbumName = _cursor.getColumnIndexOrThrow("albumName");
            final int _cursorIndexOfArtistName = _cursor.getColumnIndexOrThrow("artistName");
            final int _cursorIndexOfNumberInPlaylist = _cursor.getColumnIndexOrThrow("trackNumber");
            final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
            final int _cursorIndexOfDateModified = _cursor.getColumnIndexOrThrow("dateModified");
            final int _cursorIndexOfIsOfflineSong = _cursor.getColumnIndexOrThrow("isOffline");
            final int _cursorIndexOfIsSound = _cursor.getColumnIndexOrThrow("isSound");
            final int _cursorIndexOfPlayCount = _cursor.getColumnIndexOrThrow("plaCount");
            final int _cursorIndexOfFavoriteCount = _cursor.getColumnIndexOrThrow("favoriteCount");
            final int _cursorIndexOfItemId = _cursor.getColumnIndexOrThrow("itemId");
            final int _cursorIndexOfThumb = _cursor.getColumnIndexOrThrow("thumb");
            final int _cursorIndexOfShare = _cursor.getColumnIndexOrThrow("share");
            final FavoriteSong _result;
            // moveToFirst is false for an empty result, which leads to the null return below
            // instead of an exception.
            if(_cursor.moveToFirst()) {
                final long songId;
                songId = _cursor.getLong(_cursorIndexOfSongId);
                final String title;
                title = _cursor.getString(_cursorIndexOfTitle);
                final String data;
                data = _cursor.getString(_cursorIndexOfData);
                final long duration;
                duration = _cursor.getLong(_cursorIndexOfDuration);
                final int albumId;
                albumId = _cursor.getInt(_cursorIndexOfAlbumId);
                final int artistId;
                artistId = _cursor.getInt(_cursorIndexOfArtistId);
                final String albumName;
                albumName = _cursor.getString(_cursorIndexOfAlbumName);
                final String artistName;
                artistName = _cursor.getString(_cursorIndexOfArtistName);
                final int trackNumber;
                trackNumber = _cursor.getInt(_cursorIndexOfNumberInPlaylist);
                final int year;
                year = _cursor.getInt(_cursorIndexOfYear);
                final long dateModified;
                dateModified = _cursor.getLong(_cursorIndexOfDateModified);
                final boolean isOfflineSong;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsOfflineSong);
                isOfflineSong = _tmp != 0;
                final boolean isSound;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsSound);
                isSound = _tmp_1 != 0;
                final long plaCount;
                plaCount = _cursor.getLong(_cursorIndexOfPlayCount);
                final long favoriteCount;
                favoriteCount = _cursor.getLong(_cursorIndexOfFavoriteCount);
                final String itemIdTemp;
                // Read into a separate local because the parameter already uses the name itemId.
                itemIdTemp = _cursor.getString(_cursorIndexOfItemId);
                final String thumb;
                thumb = _cursor.getString(_cursorIndexOfThumb);
                final String share;
                share = _cursor.getString(_cursorIndexOfShare);
                // Same constructor argument order as in getAll, which differs from the column
                // order; keep both calls in step when FavoriteSong changes.
                _result = new FavoriteSong(songId,title,trackNumber,year,duration,data,dateModified,albumId,albumName,artistId,artistName,itemIdTemp,thumb,plaCount, favoriteCount, isOfflineSong,isSound , share);
                _result.setId(_cursor.getLong(_cursorIndexOfId));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public long insert(final FavoriteSong songBookmark) {
        // The insert runs in its own transaction, so it is committed only if insertAndReturnId
        // returns normally; a thrown error skips setTransactionSuccessful, and endTransaction
        // rolls the insert back.
        __db.beginTransaction();
        try {
            // Returns the SQLite row id of the inserted row. With REPLACE, a conflicting row is
            // deleted and the new row takes its place, so the id belongs to the newly written row.
            final long _result = __insertionAdapterOfFavoriteSong.insertAndReturnId(songBookmark);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }
}
