package com.garnelin.ringdevotionalnowring.data.room;

import app.data.favorite.FavoriteSongDao;
import app.data.favorite.FavoriteSongDaoImpl;
import app.data.favorite.SongDao;
import app.data.favorite.SongDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SongRoomDataBase_Impl extends SongRoomDataBase {
  private volatile FavoriteSongDao favoriteSongDao;

  private volatile SongDao songDao;

  @Override
  protected b.t.a.c_2 e(b.s.a configuration) {
    // The argument 3 is passed with the open callback; the same schema must be kept by any
    // migration.
    final b.s.g_2 _openCallback = new b.s.g_2(configuration, new b.s.g_2.a(3) {
      @Override
      public void a(b.t.a.b_2 _db) {
        // Song and FavoriteSong share the same column layout; a change to one schema here must
        // match the column checks in the validation method below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Song` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `songId` INTEGER NOT NULL, `title` TEXT, `data` TEXT NOT NULL, `duration` INTEGER NOT NULL, `albumId` INTEGER NOT NULL, `artistId` INTEGER NOT NULL, `albumName` TEXT, `artistName` TEXT, `trackNumber` INTEGER NOT NULL, `year` INTEGER NOT NULL, `dateModified` INTEGER NOT NULL, `isOffline` INTEGER NOT NULL, `isSound` INTEGER NOT NULL, `plaCount` INTEGER NOT NULL, `favoriteCount` INTEGER NOT NULL, `itemId` TEXT, `thumb` TEXT, `share` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FavoriteSong` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `songId` INTEGER NOT NULL, `title` TEXT, `data` TEXT NOT NULL, `duration` INTEGER NOT NULL, `albumId` INTEGER NOT NULL, `artistId` INTEGER NOT NULL, `albumName` TEXT, `artistName` TEXT, `trackNumber` INTEGER NOT NULL, `year` INTEGER NOT NULL, `dateModified` INTEGER NOT NULL, `isOffline` INTEGER NOT NULL, `isSound` INTEGER NOT NULL, `plaCount` INTEGER NOT NULL, `favoriteCount` INTEGER NOT NULL, `itemId` TEXT, `thumb` TEXT, `share` TEXT)");
        // Unique on (data, itemId): inserting the same pair twice into FavoriteSong violates this
        // index.
        _db.execSQL("CREATE UNIQUE INDEX `index_FavoriteSong_data_itemId` ON `FavoriteSong` (`data`, `itemId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored hash must equal the first hash passed to the callback, or the open check
        // fails.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"6035449aa84c9b0cc7b76ff95feaced8\")");
      }

      @Override
      public void b(b.t.a.b_2 _db) {
        // Drops both tables; all stored songs and favourites are lost.
        _db.execSQL("DROP TABLE IF EXISTS `Song`");
        _db.execSQL("DROP TABLE IF EXISTS `FavoriteSong`");
      }

      @Override
      protected void c(b.t.a.b_2 _db) {
        // Registered callbacks, if any, are notified in registration order.
        if (SongRoomDataBase_Impl.this.g != null) {
          for (int _i = 0, _size = SongRoomDataBase_Impl.this.g.size(); _i < _size; _i++) {
            SongRoomDataBase_Impl.this.g.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(b.t.a.b_2 _db) {
        // The database reference is stored before the listeners run so they can use it.
        SongRoomDataBase_Impl.this.a_4 = _db;
        SongRoomDataBase_Impl.this.l(_db);
        if (SongRoomDataBase_Impl.this.g != null) {
          for (int _i = 0, _size = SongRoomDataBase_Impl.this.g.size(); _i < _size; _i++) {
            SongRoomDataBase_Impl.this.g.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void e(b.t.a.b_2 _db) {
        // Expected layout of Song: name, type, not-null flag and primary-key position (1 only for
        // id).
        final HashMap<String, b.s.k.a.a_2> _columnsSong = new HashMap<String, b.s.k.a.a_2>(19);
        _columnsSong.put("id", new b.s.k.a.a_2("id", "INTEGER", true, 1));
        _columnsSong.put("songId", new b.s.k.a.a_2("songId", "INTEGER", true, 0));
        _columnsSong.put("title", new b.s.k.a.a_2("title", "TEXT", false, 0));
        _columnsSong.put("data", new b.s.k.a.a_2("data", "TEXT", true, 0));
        _columnsSong.put("duration", new b.s.k.a.a_2("duration", "INTEGER", true, 0));
        _columnsSong.put("albumId", new b.s.k.a.a_2("albumId", "INTEGER", true, 0));
        _columnsSong.put("artistId", new b.s.k.a.a_2("artistId", "INTEGER", true, 0));
        _columnsSong.put("albumName", new b.s.k.a.a_2("albumName", "TEXT", false, 0));
        _columnsSong.put("artistName", new b.s.k.a.a_2("artistName", "TEXT", false, 0));
        _columnsSong.put("trackNumber", new b.s.k.a.a_2("trackNumber", "INTEGER", true, 0));
        _columnsSong.put("year", new b.s.k.a.a_2("year", "INTEGER", true, 0));
        _columnsSong.put("dateModified", new b.s.k.a.a_2("dateModified", "INTEGER", true, 0));
        _columnsSong.put("isOffline", new b.s.k.a.a_2("isOffline", "INTEGER", true, 0));
        _columnsSong.put("isSound", new b.s.k.a.a_2("isSound", "INTEGER", true, 0));
        _columnsSong.put("plaCount", new b.s.k.a.a_2("plaCount", "INTEGER", true, 0));
        _columnsSong.put("favoriteCount", new b.s.k.a.a_2("favoriteCount", "INTEGER", true, 0));
        _columnsSong.put("itemId", new b.s.k.a.a_2("itemId", "TEXT", false, 0));
        _columnsSong.put("thumb", new b.s.k.a.a_2("thumb", "TEXT", false, 0));
        _columnsSong.put("share", new b.s.k.a.a_2("share", "TEXT", false, 0));
        final HashSet<b.s.k.a.b_2> _foreignKeysSong = new HashSet<b.s.k.a.b_2>(0);
        // Song has no indices; adding one in the CREATE statement without listing it here fails
        // the check.
        final HashSet<b.s.k.a.d_2> _indicesSong = new HashSet<b.s.k.a.d_2>(0);
        final b.s.k.a _infoSong = new b.s.k.a("Song", _columnsSong, _foreignKeysSong, _indicesSong);
        final b.s.k.a _existingSong = b.s.k.a.a(_db, "Song");
        // Any difference between the expected and the on-disk schema stops startup with both
        // layouts in the message.
        if (! _infoSong.equals(_existingSong)) {
          throw new IllegalStateException("Migration didn't properly handle Song(com.garnelin.ringdevotionalnowring.data.model.Song).\n Expected:\n" + _infoSong + "\n" + " Found:\n" + _existingSong);
        }
        final HashMap<String, b.s.k.a.a_2> _columnsFavoriteSong = new HashMap<String, b.s.k.a.a_2>(19);
        _columnsFavoriteSong.put("id", new b.s.k.a.a_2("id", "INTEGER", true, 1));
        _columnsFavoriteSong.put("songId", new b.s.k.a.a_2("songId", "INTEGER", true, 0));
        _columnsFavoriteSong.put("title", new b.s.k.a.a_2("title", "TEXT", false, 0));
        _columnsFavoriteSong.put("data", new b.s.k.a.a_2("data", "TEXT", true, 0));
        _columnsFavoriteSong.put("duration", new b.s.k.a.a_2("duration", "INTEGER", true, 0));
        _columnsFavoriteSong.put("albumId", new b.s.k.a.a_2("albumId", "INTEGER", true, 0));
        _columnsFavoriteSong.put("artistId", new b.s.k.a.a_2("artistId", "INTEGER", true, 0));
        _columnsFavoriteSong.put("albumName", new b.s.k.a.a_2("albumName", "TEXT", false, 0));
        _columnsFavoriteSong.put("artistName", new b.s.k.a.a_2("artistName", "TEXT", false, 0));
        _columnsFavoriteSong.put("trackNumber", new b.s.k.a.a_2("trackNumber", "INTEGER", true, 0));
        _columnsFavoriteSong.put("year", new b.s.k.a.a_2("year", "INTEGER", true, 0));
        _columnsFavoriteSong.put("dateModified", new b.s.k.a.a_2("dateModified", "INTEGER", true, 0));
        _columnsFavoriteSong.put("isOffline", new b.s.k.a.a_2("isOffline", "INTEGER", true, 0));
        _columnsFavoriteSong.put("isSound", new b.s.k.a.a_2("isSound", "INTEGER", true, 0));
        _columnsFavoriteSong.put("plaCount", new b.s.k.a.a_2("plaCount", "INTEGER", true, 0));
        _columnsFavoriteSong.put("favoriteCount", new b.s.k.a.a_2("favoriteCount", "INTEGER", true, 0));
        _columnsFavoriteSong.put("itemId", new b.s.k.a.a_2("itemId", "TEXT", false, 0));
        _columnsFavoriteSong.put("thumb", new b.s.k.a.a_2("thumb", "TEXT", false, 0));
        _columnsFavoriteSong.put("share", new b.s.k.a.a_2("share", "TEXT", false, 0));
        final HashSet<b.s.k.a.b_2> _foreignKeysFavoriteSong = new HashSet<b.s.k.a.b_2>(0);
        // Must list the unique index created above, else validation throws.
        final HashSet<b.s.k.a.d_2> _indicesFavoriteSong = new HashSet<b.s.k.a.d_2>(1);
        _indicesFavoriteSong.add(new b.s.k.a.d_2("index_FavoriteSong_data_itemId", true, Arrays.asList("data","itemId")));
        final b.s.k.a _infoFavoriteSong = new b.s.k.a("FavoriteSong", _columnsFavoriteSong, _foreignKeysFavoriteSong, _indicesFavoriteSong);
        final b.s.k.a _existingFavoriteSong = b.s.k.a.a(_db, "FavoriteSong");
        if (! _infoFavoriteSong.equals(_existingFavoriteSong)) {
          throw new IllegalStateException("Migration didn't properly handle FavoriteSong(com.garnelin.ringdevotionalnowring.data.model.FavoriteSong).\n Expected:\n" + _infoFavoriteSong + "\n" + " Found:\n" + _existingFavoriteSong);
        }
      }
    }, "6035449aa84c9b0cc7b76ff95feaced8", "ef267976c5bf62f8bb8b221b9dddcb21");
    final b.t.a.c_2.b_2.a _sqliteConfBuilder = b.t.a.c_2.b_2.a(configuration.b);
    _sqliteConfBuilder.c(configuration.c);
    _sqliteConfBuilder.b(_openCallback);
    final b.t.a.c_2.b_2 _sqliteConfig = _sqliteConfBuilder.a();
    final b.t.a.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected b.s.c_2 d() {
    // Both table names are given so changes to either are tracked.
    return new b.s.c_2(this, "Song","FavoriteSong");
  }

  @Override
  public SongDao songDao() {
    // Double-checked lazy creation; the volatile field makes the published DAO visible to other
    // threads.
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
    // Same lazy pattern as songDao; one FavoriteSongDao per database instance.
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
