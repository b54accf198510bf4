/*
 * Implements the abstract Room database. It builds the SQLite open helper whose callback creates,
 * drops and validates the Song and FavoriteSong tables, and it registers both tables with the
 * invalidation tracker. It also lazily creates one DAO of each kind per database instance. Room
 * calls createOpenHelper and createInvalidationTracker during initialisation; onOpen then stores
 * the opened database and starts tracking, after which the DAOs and clearAllTables run against it.
 */
package com.garnelin.ringdevotionalnowring.data.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.favorite.FavoriteSongDao;
import app.data.favorite.FavoriteSongDaoImpl;
import app.data.favorite.SongDao;
import app.data.favorite.SongDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SongRoomDataBase_Impl extends SongRoomDataBase {
  // Created lazily by favoriteSongDao; volatile so a DAO built under the lock is seen fully
  // constructed by threads reading without it.
  private volatile FavoriteSongDao favoriteSongDao;

  private volatile SongDao songDao;

  // Wraps the schema callbacks in a RoomOpenHelper and hands it, with the configured database
  // name, to the configured helper factory, which opens the file on first access.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 3 matches the @Database annotation. When the on-disk version differs, RoomOpenHelper
    // runs migrations or, with destructive fallback, dropAllTables followed by createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Both tables carry the same 19 columns; id is the auto-incrementing key, and data is the
        // only TEXT column declared NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Song` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `songId` INTEGER NOT NULL, `title` TEXT, `data` TEXT NOT NULL, `duration` INTEGER NOT NULL, `albumId` INTEGER NOT NULL, `artistId` INTEGER NOT NULL, `albumName` TEXT, `artistName` TEXT, `trackNumber` INTEGER NOT NULL, `year` INTEGER NOT NULL, `dateModified` INTEGER NOT NULL, `isOffline` INTEGER NOT NULL, `isSound` INTEGER NOT NULL, `plaCount` INTEGER NOT NULL, `favoriteCount` INTEGER NOT NULL, `itemId` TEXT, `thumb` TEXT, `share` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FavoriteSong` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `songId` INTEGER NOT NULL, `title` TEXT, `data` TEXT NOT NULL, `duration` INTEGER NOT NULL, `albumId` INTEGER NOT NULL, `artistId` INTEGER NOT NULL, `albumName` TEXT, `artistName` TEXT, `trackNumber` INTEGER NOT NULL, `year` INTEGER NOT NULL, `dateModified` INTEGER NOT NULL, `isOffline` INTEGER NOT NULL, `isSound` INTEGER NOT NULL, `plaCount` INTEGER NOT NULL, `favoriteCount` INTEGER NOT NULL, `itemId` TEXT, `thumb` TEXT, `share` TEXT)");
        // Rejects a second favourite with the same data and itemId pair; in SQLite NULL values
        // never collide in a unique index, so rows differing only by a null itemId can repeat.
        _db.execSQL("CREATE UNIQUE INDEX `index_FavoriteSong_data_itemId` ON `FavoriteSong` (`data`, `itemId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema identity hash; on later opens RoomOpenHelper compares it with the
        // expected hash and refuses to open the database if they differ.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"6035449aa84c9b0cc7b76ff95feaced8\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the two entity tables; room_master_table is kept and rewritten by
        // createAllTables through INSERT OR REPLACE.
        _db.execSQL("DROP TABLE IF EXISTS `Song`");
        _db.execSQL("DROP TABLE IF EXISTS `FavoriteSong`");
      }

      // Runs after createAllTables on a fresh database, forwarding to any callbacks added on the
      // builder in registration order.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (SongRoomDataBase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = SongRoomDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            SongRoomDataBase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the database before initialising the invalidation tracker, which needs it to set
        // up change tracking; user callbacks run last so they see a ready database.
        SongRoomDataBase_Impl.this.mDatabase = _db;
        SongRoomDataBase_Impl.this.internalInitInvalidationTracker(_db);
        if (SongRoomDataBase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = SongRoomDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            SongRoomDataBase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Compares the expected schema with the live one after a migration, throwing
      // IllegalStateException on any difference so a wrong migration fails at open time rather
      // than during later queries.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Capacity 19 equals the column count; each Column takes name, type, whether NOT NULL, and
        // primary-key position (1 for id, 0 otherwise).
        final HashMap<String, TableInfo.Column> _columnsSong = new HashMap<String, TableInfo.Column>(19);
        _columnsSong.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSong.put("songId", new TableInfo.Column("songId", "INTEGER", true, 0));
        _columnsSong.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsSong.put("data", new TableInfo.Column("data", "TEXT", true, 0));
        _columnsSong.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsSong.put("albumId", new TableInfo.Column("albumId", "INTEGER", true, 0));
        _columnsSong.put("artistId", new TableInfo.Column("artistId", "INTEGER", true, 0));
        _columnsSong.put("albumName", new TableInfo.Column("albumName", "TEXT", false, 0));
        _columnsSong.put("artistName", new TableInfo.Column("artistName", "TEXT", false, 0));
        _columnsSong.put("trackNumber", new TableInfo.Column("trackNumber", "INTEGER", true, 0));
        _columnsSong.put("year", new TableInfo.Column("year", "INTEGER", true, 0));
        _columnsSong.put("dateModified", new TableInfo.Column("dateModified", "INTEGER", true, 0));
        _columnsSong.put("isOffline", new TableInfo.Column("isOffline", "INTEGER", true, 0));
        _columnsSong.put("isSound", new TableInfo.Column("isSound", "INTEGER", true, 0));
        _columnsSong.put("plaCount", new TableInfo.Column("plaCount", "INTEGER", true, 0));
        _columnsSong.put("favoriteCount", new TableInfo.Column("favoriteCount", "INTEGER", true, 0));
        _columnsSong.put("itemId", new TableInfo.Column("itemId", "TEXT", false, 0));
        _columnsSong.put("thumb", new TableInfo.Column("thumb", "TEXT", false, 0));
        _columnsSong.put("share", new TableInfo.Column("share", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSong = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSong = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSong = new TableInfo("Song", _columnsSong, _foreignKeysSong, _indicesSong);
        // Reads the table's actual columns, foreign keys and indices from the open database for
        // the equality check.
        final TableInfo _existingSong = TableInfo.read(_db, "Song");
        if (! _infoSong.equals(_existingSong)) {
          throw new IllegalStateException("Migration didn't properly handle Song(com.garnelin.ringdevotionalnowring.data.model.Song).\n Expected:\n" + _infoSong + "\n" + " Found:\n" + _existingSong);
        }
        final HashMap<String, TableInfo.Column> _columnsFavoriteSong = new HashMap<String, TableInfo.Column>(19);
        _columnsFavoriteSong.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsFavoriteSong.put("songId", new TableInfo.Column("songId", "INTEGER", true, 0));
        _columnsFavoriteSong.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsFavoriteSong.put("data", new TableInfo.Column("data", "TEXT", true, 0));
        _columnsFavoriteSong.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsFavoriteSong.put("albumId", new TableInfo.Column("albumId", "INTEGER", true, 0));
        _columnsFavoriteSong.put("artistId", new TableInfo.Column("artistId", "INTEGER", true, 0));
        _columnsFavoriteSong.put("albumName", new TableInfo.Column("albumName", "TEXT", false, 0));
        _columnsFavoriteSong.put("artistName", new TableInfo.Column("artistName", "TEXT", false, 0));
        _columnsFavoriteSong.put("trackNumber", new TableInfo.Column("trackNumber", "INTEGER", true, 0));
        _columnsFavoriteSong.put("year", new TableInfo.Column("year", "INTEGER", true, 0));
        _columnsFavoriteSong.put("dateModified", new TableInfo.Column("dateModified", "INTEGER", true, 0));
        _columnsFavoriteSong.put("isOffline", new TableInfo.Column("isOffline", "INTEGER", true, 0));
        _columnsFavoriteSong.put("isSound", new TableInfo.Column("isSound", "INTEGER", true, 0));
        _columnsFavoriteSong.put("plaCount", new TableInfo.Column("plaCount", "INTEGER", true, 0));
        _columnsFavoriteSong.put("favoriteCount", new TableInfo.Column("favoriteCount", "INTEGER", true, 0));
        _columnsFavoriteSong.put("itemId", new TableInfo.Column("itemId", "TEXT", false, 0));
        _columnsFavoriteSong.put("thumb", new TableInfo.Column("thumb", "TEXT", false, 0));
        _columnsFavoriteSong.put("share", new TableInfo.Column("share", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavoriteSong = new HashSet<TableInfo.ForeignKey>(0);
        // FavoriteSong must also carry the unique (data, itemId) index, so a migration that omits
        // or alters it fails validation.
        final HashSet<TableInfo.Index> _indicesFavoriteSong = new HashSet<TableInfo.Index>(1);
        _indicesFavoriteSong.add(new TableInfo.Index("index_FavoriteSong_data_itemId", true, Arrays.asList("data","itemId")));
        final TableInfo _infoFavoriteSong = new TableInfo("FavoriteSong", _columnsFavoriteSong, _foreignKeysFavoriteSong, _indicesFavoriteSong);
        final TableInfo _existingFavoriteSong = TableInfo.read(_db, "FavoriteSong");
        if (! _infoFavoriteSong.equals(_existingFavoriteSong)) {
          throw new IllegalStateException("Migration didn't properly handle FavoriteSong(com.garnelin.ringdevotionalnowring.data.model.FavoriteSong).\n Expected:\n" + _infoFavoriteSong + "\n" + " Found:\n" + _existingFavoriteSong);
        }
      }
    }, "6035449aa84c9b0cc7b76ff95feaced8", "ef267976c5bf62f8bb8b221b9dddcb21");
    // Builds the helper configuration from Room's context and database name, attaching the
    // callback so the schema methods above run when the file is opened.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfBuilder.name(configuration.name);
    _sqliteConfBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfBuilder.build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists the tables whose writes notify observers; a new entity table must be added here to be
    // tracked.
    return new InvalidationTracker(this, "Song","FavoriteSong");
  }

  @Override
  public void clearAllTables() {
    // Obtaining the writable database first opens it if needed. The deletes then run in one
    // transaction, and endTransaction in finally rolls both back unless setTransactionSuccessful
    // was reached.
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    try {
      beginTransaction();
      _db.execSQL("DELETE FROM `Song`");
      _db.execSQL("DELETE FROM `FavoriteSong`");
      setTransactionSuccessful();
    } finally {
      endTransaction();
    }
  }

  @Override
  public SongDao songDao() {
    // Double-checked lazy creation: the unsynchronised read serves the common case, and the second
    // check under the lock keeps two threads from each building a SongDaoImpl.
    if (songDao != null) {
      return songDao;
    } else {
      synchronized(this) {
        if(songDao == null) {
          songDao = new SongDaoImpl(this);
        }
        return songDao;
      }
    }
  }

  @Override
  public FavoriteSongDao favoriteSongDao() {
    // Same lazy pattern as songDao, guarded by the same instance lock.
    if (favoriteSongDao != null) {
      return favoriteSongDao;
    } else {
      synchronized(this) {
        if(favoriteSongDao == null) {
          favoriteSongDao = new FavoriteSongDaoImpl(this);
        }
        return favoriteSongDao;
      }
    }
  }
}
