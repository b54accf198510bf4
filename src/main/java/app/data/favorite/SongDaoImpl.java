/*
 * Stores and reads Song rows in a SQLite table named Song through Room's statement helpers,
 * implementing SongDao by hand. The constructor builds two insertion adapters and two reusable
 * delete statements, all tied to one RoomDatabase. The two insert adapters share the same
 * column-to-parameter binding and differ only in how a conflict is handled. Each write method runs
 * its statement inside a transaction that is marked successful only after the statement completes.
 * The two readers bind a query, find column positions by name, copy rows into new Song objects and
 * then set each row id, closing the cursor and releasing the query however they exit.
 */
package app.data.favorite;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garnelin.ringdevotionalnowring.data.model.Song;

import java.util.ArrayList;
import java.util.List;

public final class SongDaoImpl implements SongDao {
    /**
     * Shared handle that every adapter and statement below is bound to, and that each method uses
     * for transactions and queries.
     */
    private final RoomDatabase database;

    /**
     * Used only by insert; a conflicting existing row is replaced rather than causing an error.
     */
    private final EntityInsertionAdapter<Song> insertReplaceAdapter;

    /**
     * Used only by insertAll; a conflict aborts the enclosing transaction instead of replacing a
     * row.
     */
    private final EntityInsertionAdapter<Song> insertRollbackAdapter;

    /**
     * Compiled once and reused across deleteByItemId calls through acquire and release rather than
     * being rebuilt each time.
     */
    private final SharedSQLiteStatement deleteByItemIdStatement;

    /**
     * Reused by clear in the same acquire and release pattern as the item-id delete.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * Only builds helper objects; no SQL is executed until one of the DAO methods is called.
     */
    public SongDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertReplaceAdapter = new EntityInsertionAdapter<Song>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Song entity) {
                // Parameter numbers 1 to 19 follow the column list in createQuery, so adding or
                // reordering a column means changing both together. The id goes in as a plain long
                // and is turned into NULL by nullif when it is 0.
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getSongId());
                // Nullable text fields need an explicit bindNull, because a statement may keep
                // values bound from an earlier row; the same pattern repeats for every String
                // column.
                if  (entity.getTitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getTitle());
                }
                if  (entity.getData() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getData());
                }
                statement.bindLong(5, entity.getDuration());
                statement.bindLong(6, entity.getAlbumId());
                statement.bindLong(7, entity.getArtistId());
                if  (entity.getAlbumName() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getAlbumName());
                }
                if  (entity.getArtistName() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getArtistName());
                }
                statement.bindLong(10, entity.getTrackNumber());
                statement.bindLong(11, entity.getYear());
                statement.bindLong(12, entity.getDateModified());
                final int _tmp;
                // SQLite has no boolean type, so the flag is stored as 1 or 0; the readers below
                // treat any nonzero value as true.
                _tmp = entity.isOffline() ? 1 : 0;
                statement.bindLong(13, _tmp);
                final int _tmp_1;
                _tmp_1 = entity.isSound() ? 1 : 0;
                statement.bindLong(14, _tmp_1);
                // getPlayCount fills the plaCount column, and the readers pass that same column
                // back into the Song constructor.
                statement.bindLong(15, entity.getPlayCount());
                statement.bindLong(16, entity.getFavoriteCount());
                if  (entity.getItemId() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.getItemId());
                }
                if  (entity.getThumb() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.getThumb());
                }
                if  (entity.getShare() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.getShare());
                }
            }

            @Override
            public String createQuery() {
                // With OR REPLACE, SQLite deletes any existing row that would break a uniqueness
                // constraint and then inserts this one, so the insert succeeds instead of
                // throwing. nullif(?, 0) maps an id of 0 to NULL, while an id of 7 stays 7.
                return "INSERT OR REPLACE INTO `Song`(`id`,`songId`,`title`,`data`,`duration`,`albumId`,`artistId`,`albumName`,`artistName`,`trackNumber`,`year`,`dateModified`,`isOffline`,`isSound`,`plaCount`,`favoriteCount`,`itemId`,`thumb`,`share`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.insertRollbackAdapter = new EntityInsertionAdapter<Song>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Song entity) {
                // The binding is identical to the replace adapter's; a change to either must be
                // mirrored in the other, or the two inserts will write different columns.
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getSongId());
                if  (entity.getTitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getTitle());
                }
                if  (entity.getData() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getData());
                }
                statement.bindLong(5, entity.getDuration());
                statement.bindLong(6, entity.getAlbumId());
                statement.bindLong(7, entity.getArtistId());
                if  (entity.getAlbumName() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getAlbumName());
                }
                if  (entity.getArtistName() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getArtistName());
                }
                statement.bindLong(10, entity.getTrackNumber());
                statement.bindLong(11, entity.getYear());
                statement.bindLong(12, entity.getDateModified());
                final int _tmp;
                _tmp = entity.isOffline() ? 1 : 0;
                statement.bindLong(13, _tmp);
                final int _tmp_1;
                _tmp_1 = entity.isSound() ? 1 : 0;
                statement.bindLong(14, _tmp_1);
                statement.bindLong(15, entity.getPlayCount());
                statement.bindLong(16, entity.getFavoriteCount());
                if  (entity.getItemId() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.getItemId());
                }
                if  (entity.getThumb() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.getThumb());
                }
                if  (entity.getShare() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.getShare());
                }
            }

            @Override
            public String createQuery() {
                // OR ROLLBACK makes a constraint conflict roll back the whole enclosing
                // transaction and fail the statement. In insertAll, this means no element of the
                // list is kept, including elements inserted earlier in the same call.
                return "INSERT OR ROLLBACK INTO `Song`(`id`,`songId`,`title`,`data`,`duration`,`albumId`,`artistId`,`albumName`,`artistName`,`trackNumber`,`year`,`dateModified`,`isOffline`,`isSound`,`plaCount`,`favoriteCount`,`itemId`,`thumb`,`share`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Delete-by-id statement: created but never kept
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "Delete from Song where id = ? ";
                return _query;
            }
        };
        this.deleteByItemIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // If NULL is bound here, no row matches, because a comparison with NULL is never
                // true in SQL.
                final String _query = "Delete from Song where itemId = ?";
                return _query;
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The condition holds for every row, so the statement empties the table.
                final String _query = "Delete from Song where 1 = 1";
                return _query;
            }
        };
    }

    @Override
    public long insert(Song favorite) {
        // endTransaction in the finally block commits only if setTransactionSuccessful was
        // reached. An exception from the insert skips that call, so the work is rolled back and
        // the exception still propagates.
        database.beginTransaction();
        try {
            // Returns the row id SQLite assigned to the inserted row. Under REPLACE, any
            // conflicting old row has already been removed, and this id belongs to the new row.
            final long _id = insertReplaceAdapter.insertAndReturnId(favorite);
            database.setTransactionSuccessful();
            return _id;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertAll(List<Song> favorites) {
        database.beginTransaction();
        try {
            // Binds and executes the same compiled statement once per element. An empty list
            // executes nothing and commits an empty transaction.
            insertRollbackAdapter.insert(favorites);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteByItemId(String itemId) {
        // The statement is acquired before the transaction begins and released in the finally
        // block, so it returns to the shared slot even when the delete throws.
        final SupportSQLiteStatement _stmt = deleteByItemIdStatement.acquire();
        database.beginTransaction();
        try {
            // A null itemId is bound as NULL, which deletes nothing for the reason given at the
            // statement's query.
            if (itemId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, itemId);
            }
            // The count of deleted rows is discarded, so callers cannot tell whether any row
            // matched.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Release happens after endTransaction, so the statement is not reused while this
            // transaction is still open.
            deleteByItemIdStatement.release(_stmt);
        }
    }

    @Override
    public void clear() {
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            // Runs the match-everything delete. On an already empty table it simply affects zero
            // rows.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public List<Song> getAll() {
        // Unlike the write methods, this read is not wrapped in a transaction.
        final String _sql = "Select * from Song where 1 = 1";
        // The second argument is the number of bind parameters, which is zero because the SQL has
        // no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        Cursor _cursor = database.query(_statement);
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so a
            // schema mismatch fails before any row is read. Positions are looked up once rather
            // than on every row.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfSongId = _cursor.getColumnIndexOrThrow("songId");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("albumId");
            final int _cursorIndexOfArtistId = _cursor.getColumnIndexOrThrow("artistId");
            final int _cursorIndexOfAlbumName = _cursor.getColumnIndexOrThrow("albumName");
            final int _cursorIndexOfArtistName = _cursor.getColumnIndexOrThrow("artistName");
            final int _cursorIndexOfTrackNumber = _cursor.getColumnIndexOrThrow("trackNumber");
            final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
            final int _cursorIndexOfDateModified = _cursor.getColumnIndexOrThrow("dateModified");
            final int _cursorIndexOfIsOffline = _cursor.getColumnIndexOrThrow("isOffline");
            final int _cursorIndexOfIsSound = _cursor.getColumnIndexOrThrow("isSound");
            final int _cursorIndexOfPlaCount = _cursor.getColumnIndexOrThrow("plaCount");
            final int _cursorIndexOfFavoriteCount = _cursor.getColumnIndexOrThrow("favoriteCount");
            final int _cursorIndexOfItemId = _cursor.getColumnIndexOrThrow("itemId");
            final int _cursorIndexOfThumb = _cursor.getColumnIndexOrThrow("thumb");
            final int _cursorIndexOfShare = _cursor.getColumnIndexOrThrow("share");
            // The list is sized from the cursor's row count; an empty table yields an empty list,
            // never null.
            final List<Song> _result = new ArrayList<Song>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final long _tmpSongId;
                // getString returns null for a NULL cell, so nullable Song fields written with
                // bindNull come back as null.
                _tmpSongId = _cursor.getLong(_cursorIndexOfSongId);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpData;
                _tmpData = _cursor.getString(_cursorIndexOfData);
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                final int _tmpAlbumId;
                // albumId and artistId are read with getInt even though they were written with
                // bindLong.
                _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
                final int _tmpArtistId;
                _tmpArtistId = _cursor.getInt(_cursorIndexOfArtistId);
                final String _tmpAlbumName;
                _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
                final String _tmpArtistname;
                _tmpArtistname = _cursor.getString(_cursorIndexOfArtistName);
                final int _tmpTrackNumber;
                _tmpTrackNumber = _cursor.getInt(_cursorIndexOfTrackNumber);
                final int _tmpYear;
                _tmpYear = _cursor.getInt(_cursorIndexOfYear);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                final boolean _tmpIsOffline;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsOffline);
                // Reverses the 1/0 encoding used at insert: for example, a stored 1 gives true and
                // a stored 0 gives false.
                _tmpIsOffline = _tmp != 0;
                final boolean _tmpIsSound;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsSound);
                _tmpIsSound = _tmp_1 != 0;
                final long _tmpPlaCount;
                _tmpPlaCount = _cursor.getLong(_cursorIndexOfPlaCount);
                final long _tmpFavoriteCount;
                _tmpFavoriteCount = _cursor.getLong(_cursorIndexOfFavoriteCount);
                final String _tmpItemId;
                _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
                final String _tmpThumb;
                _tmpThumb = _cursor.getString(_cursorIndexOfThumb);
                final String _tmpShare;
                _tmpShare = _cursor.getString(_cursorIndexOfShare);
                Song _item;
                // The constructor's argument order differs from the column order; for example,
                // trackNumber and year come third and fourth. Edits must match each argument by
                // name, not by position.
                _item = new Song(_tmpSongId,_tmpTitle,_tmpTrackNumber,_tmpYear,_tmpDuration,_tmpData,_tmpDateModified,_tmpAlbumId,_tmpAlbumName,_tmpArtistId,_tmpArtistname,_tmpItemId,_tmpThumb,_tmpPlaCount,_tmpFavoriteCount,_tmpIsOffline,_tmpIsSound,_tmpShare);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                // The constructor takes no id, so it is set afterwards. The Song then carries its
                // row id, which a later insert binds in place of 0.
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor before releasing the query returns both resources even when
            // reading a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Song findByItemId(String itemId) {
        final String _sql = "Select * from Song where itemId = ?";
        // One bind parameter is reserved for the itemId placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null itemId is bound as NULL, which matches no row, so the method then returns null.
        if (itemId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, itemId);
        }
        Cursor _cursor = database.query(_statement);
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
            final int _cursorIndexOfTrackNumber = _cursor.getColumnIndexOrThrow("trackNumber");
            final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
            final int _cursorIndexOfDateModified = _cursor.getColumnIndexOrThrow("dateModified");
            final int _cursorIndexOfIsOffline = _cursor.getColumnIndexOrThrow("isOffline");
            // These column lookups fail in the same way as in getAll if the table lacks a column.
            final int _cursorIndexOfIsSound = _cursor.getColumnIndexOrThrow("isSound");
            final int _cursorIndexOfPlaCount = _cursor.getColumnIndexOrThrow("plaCount");
            final int _cursorIndexOfFavoriteCount = _cursor.getColumnIndexOrThrow("favoriteCount");
            final int _cursorIndexOfItemId = _cursor.getColumnIndexOrThrow("itemId");
            final int _cursorIndexOfThumb = _cursor.getColumnIndexOrThrow("thumb");
            final int _cursorIndexOfShare = _cursor.getColumnIndexOrThrow("share");
            final Song _result;
            // Only the first row is read. The query has no ORDER BY, so if several rows share the
            // itemId, which one is returned is left to SQLite.
            if (_cursor.moveToFirst()) {
                final long _tmpSongId;
                _tmpSongId = _cursor.getLong(_cursorIndexOfSongId);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpData;
                _tmpData = _cursor.getString(_cursorIndexOfData);
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                final int _tmpAlbumId;
                _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
                final int _tmpArtistId;
                _tmpArtistId = _cursor.getInt(_cursorIndexOfArtistId);
                final String _tmpAlbumName;
                _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
                final String _tmpArtistname;
                _tmpArtistname = _cursor.getString(_cursorIndexOfArtistName);
                final int _tmpTrackNumber;
                _tmpTrackNumber = _cursor.getInt(_cursorIndexOfTrackNumber);
                final int _tmpYear;
                _tmpYear = _cursor.getInt(_cursorIndexOfYear);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                final boolean _tmpIsOffline;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsOffline);
                _tmpIsOffline = _tmp != 0;
                final boolean _tmpIsSound;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsSound);
                _tmpIsSound = _tmp_1 != 0;
                final long _tmpPlaCount;
                _tmpPlaCount = _cursor.getLong(_cursorIndexOfPlaCount);
                final long _tmpFavoriteCount;
                _tmpFavoriteCount = _cursor.getLong(_cursorIndexOfFavoriteCount);
                final String _tmpItemId;
                _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
                final String _tmpThumb;
                _tmpThumb = _cursor.getString(_cursorIndexOfThumb);
                final String _tmpShare;
                _tmpShare = _cursor.getString(_cursorIndexOfShare);
                _result = new Song(_tmpSongId,_tmpTitle,_tmpTrackNumber,_tmpYear,_tmpDuration,_tmpData,_tmpDateModified,_tmpAlbumId,_tmpAlbumName,_tmpArtistId,_tmpArtistname,_tmpItemId,_tmpThumb,_tmpPlaCount,_tmpFavoriteCount,_tmpIsOffline,_tmpIsSound,_tmpShare);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                // As in getAll, the row id is set after construction because the constructor does
                // not accept it.
                _result.setId(_tmpId);
            } else {
                // Returned when no row matches, so callers must handle null.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // Cleanup runs on every exit path, including an exception from getColumnIndexOrThrow.
            _statement.release();
        }
    }
}
