/*
 * Backs the app's Room database with six tables: bookmark lists, memory channels, bookmarks, scan
 * entries, signal log and recordings. When Room opens the file it uses the delegate from
 * createOpenDelegate. That delegate creates the tables, turns on foreign keys and starts change
 * tracking on each open, and checks the on-disk schema against the expected columns, foreign keys
 * and indices. createInvalidationTracker and clearAllTables name the same six tables, so those
 * lists and the CREATE statements must change together. Each DAO accessor lazily builds one
 * instance bound to this database and hands it out from then on.
 */
package com.valvinex.ninegradio.data;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements AppDatabase's abstract DAO accessors and the hooks Room needs to open, validate,
 * track and clear the schema.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field starts null and is set once, under the lock, in its accessor. volatile lets
   * threads that read the field without locking see a fully built instance.
   */
  private volatile BookmarkDao _bookmarkDao;

  private volatile BookmarkListDao _bookmarkListDao;

  private volatile MemoryChannelDao _memoryChannelDao;

  private volatile RecordingMetaDao _recordingMetaDao;

  private volatile ScanEntryDao _scanEntryDao;

  private volatile SignalLogDao _signalLogDao;

  @Override
  public RoomOpenDelegate createOpenDelegate() {
    // Declares schema version 2. createAllTables writes the first hash string into
    // room_master_table. Room compares that stored value with this one on open to detect a schema
    // that differs from this code.
    return new RoomOpenDelegate(2, "72168883712f2dda71c26cefc1e6741a", "a6464b8f5c86bf296b430f27114d0359") {
      // Builds every table and index the entities need. IF NOT EXISTS makes each statement a no-op
      // when its table or index is already present.
      @Override
      public void createAllTables(final SQLiteConnection db) {
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `bookmark_lists` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `notes` TEXT NOT NULL, `color` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `memory_channels` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `frequencyHz` INTEGER NOT NULL, `demodMode` TEXT NOT NULL, `sampleRate` INTEGER NOT NULL, `gain` INTEGER NOT NULL, `squelch` REAL NOT NULL, `biasTee` INTEGER NOT NULL, `directSampling` INTEGER NOT NULL, `ppmCorrection` INTEGER NOT NULL, `group` TEXT NOT NULL, `notes` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `lastUsedAt` INTEGER NOT NULL)");
        // bookmarkListId is the only nullable column, so a bookmark need not belong to a list. ON
        // DELETE SET NULL clears the link instead of deleting the bookmarks when their list is
        // removed. SQLite enforces that only because onOpen turns foreign_keys on.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `bookmarks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `frequencyHz` INTEGER NOT NULL, `label` TEXT NOT NULL, `demodMode` TEXT NOT NULL, `bandwidth` INTEGER NOT NULL, `squelch` REAL NOT NULL, `notes` TEXT NOT NULL, `color` INTEGER NOT NULL, `favorite` INTEGER NOT NULL, `bookmarkListId` INTEGER, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, FOREIGN KEY(`bookmarkListId`) REFERENCES `bookmark_lists`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL )");
        // These three index names, columns and orders must stay as written, because
        // onValidateSchema expects exactly these indices on bookmarks.
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_bookmarks_bookmarkListId` ON `bookmarks` (`bookmarkListId`)");
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_bookmarks_frequencyHz` ON `bookmarks` (`frequencyHz`)");
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_bookmarks_favorite` ON `bookmarks` (`favorite`)");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `scan_entries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `startFreqHz` INTEGER NOT NULL, `stopFreqHz` INTEGER NOT NULL, `stepHz` INTEGER NOT NULL, `demodMode` TEXT NOT NULL, `squelch` REAL NOT NULL, `dwellTimeMs` INTEGER NOT NULL, `enabled` INTEGER NOT NULL)");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `signal_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `frequencyHz` INTEGER NOT NULL, `demodMode` TEXT NOT NULL, `signalDb` REAL NOT NULL, `timestamp` INTEGER NOT NULL, `notes` TEXT NOT NULL)");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `recordings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filePath` TEXT NOT NULL, `type` TEXT NOT NULL, `frequencyHz` INTEGER NOT NULL, `sampleRate` INTEGER NOT NULL, `demodMode` TEXT NOT NULL, `durationMs` INTEGER NOT NULL, `fileSizeBytes` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites an existing row with the same id rather than failing on the
        // primary key, so recreating tables rewrites the stored hash.
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '72168883712f2dda71c26cefc1e6741a')");
      }

      // Drops the six app tables but leaves room_master_table in place. createAllTables rewrites
      // its hash row when the tables are rebuilt.
      @Override
      public void dropAllTables(final SQLiteConnection db) {
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `bookmark_lists`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `memory_channels`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `bookmarks`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `scan_entries`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `signal_log`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `recordings`");
      }

      // Nothing extra runs once the tables have been created.
      @Override
      public void onCreate(final SQLiteConnection db) {
      }

      @Override
      public void onOpen(final SQLiteConnection db) {
        SQLite.execSQL(db, "PRAGMA foreign_keys = ON");
        // Starts the invalidation tracker on this connection, so writes to the six tracked tables
        // reach observers such as the Flow from BookmarkListDao.getAll.
        AppDatabase_Impl.this.internalInitInvalidationTracker(db);
      }

      // Removes Room's full-text-search sync triggers before any migration step runs.
      @Override
      public void onPreMigrate(final SQLiteConnection db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // No work is done after a migration finishes.
      @Override
      public void onPostMigrate(final SQLiteConnection db) {
      }

      // Checks the tables in a fixed order, comparing each expected definition with what
      // TableInfo.read finds in the file. The first table that differs returns a failing result
      // holding both descriptions, and later tables are not checked. If all six match, the result
      // is valid.
      @Override
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          final SQLiteConnection db) {
        final HashMap<String, TableInfo.Column> _columnsBookmarkLists = new HashMap<String, TableInfo.Column>(5);
        // Column arguments start with name, SQL type, not-null flag, primary key position and
        // default value. id has position 1 as the sole key column, and every other column has
        // position 0. The last argument is 1 for every column.
        _columnsBookmarkLists.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsBookmarkLists.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsBookmarkLists.put("notes", new TableInfo.Column("notes", "TEXT", true, 0, null, 1));
        _columnsBookmarkLists.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, 1));
        _columnsBookmarkLists.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookmarkLists = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookmarkLists = new HashSet<TableInfo.Index>(0);
        // TableInfo equality covers columns, foreign keys and indices. An extra index or a changed
        // column type in the file is enough to fail validation.
        final TableInfo _infoBookmarkLists = new TableInfo("bookmark_lists", _columnsBookmarkLists, _foreignKeysBookmarkLists, _indicesBookmarkLists);
        final TableInfo _existingBookmarkLists = TableInfo.read(db, "bookmark_lists");
        // The message names the table and its entity class, then prints the expected and found
        // definitions, e.g. "bookmark_lists(com.valvinex.ninegradio.data.BookmarkList)." followed
        // by Expected and Found.
        if (!_infoBookmarkLists.equals(_existingBookmarkLists)) {
          return new RoomOpenDelegate.ValidationResult(false, "bookmark_lists(com.valvinex.ninegradio.data.BookmarkList).\n"
                  + " Expected:\n" + _infoBookmarkLists + "\n"
                  + " Found:\n" + _existingBookmarkLists);
        }
        // memory_channels has 14 columns, the capacity given to this map, and no foreign keys or
        // indices.
        final HashMap<String, TableInfo.Column> _columnsMemoryChannels = new HashMap<String, TableInfo.Column>(14);
        _columnsMemoryChannels.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsMemoryChannels.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsMemoryChannels.put("frequencyHz", new TableInfo.Column("frequencyHz", "INTEGER", true, 0, null, 1));
        _columnsMemoryChannels.put("demodMode", new TableInfo.Column("demodMode", "TEXT", true, 0, null, 1));
        _columnsMemoryChannels.put("sampleRate", new TableInfo.Column("sampleRate", "INTEGER", true, 0, null, 1));
        _columnsMemoryChannels.put("gain", new TableInfo.Column("gain", "INTEGER", true, 0, null, 1));
        _columnsMemoryChannels.put("squelch", new TableInfo.Column("squelch", "REAL", true, 0, null, 1));
        _columnsMemoryChannels.put("biasTee", new TableInfo.Column("biasTee", "INTEGER", true, 0, null, 1));
        _columnsMemoryChannels.put("directSampling", new TableInfo.Column("directSampling", "INTEGER", true, 0, null, 1));
        _columnsMemoryChannels.put("ppmCorrection", new TableInfo.Column("ppmCorrection", "INTEGER", true, 0, null, 1));
        _columnsMemoryChannels.put("group", new TableInfo.Column("group", "TEXT", true, 0, null, 1));
        _columnsMemoryChannels.put("notes", new TableInfo.Column("notes", "TEXT", true, 0, null, 1));
        _columnsMemoryChannels.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
        _columnsMemoryChannels.put("lastUsedAt", new TableInfo.Column("lastUsedAt", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMemoryChannels = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMemoryChannels = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMemoryChannels = new TableInfo("memory_channels", _columnsMemoryChannels, _foreignKeysMemoryChannels, _indicesMemoryChannels);
        final TableInfo _existingMemoryChannels = TableInfo.read(db, "memory_channels");
        if (!_infoMemoryChannels.equals(_existingMemoryChannels)) {
          return new RoomOpenDelegate.ValidationResult(false, "memory_channels(com.valvinex.ninegradio.data.MemoryChannel).\n"
                  + " Expected:\n" + _infoMemoryChannels + "\n"
                  + " Found:\n" + _existingMemoryChannels);
        }
        final HashMap<String, TableInfo.Column> _columnsBookmarks = new HashMap<String, TableInfo.Column>(12);
        _columnsBookmarks.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsBookmarks.put("frequencyHz", new TableInfo.Column("frequencyHz", "INTEGER", true, 0, null, 1));
        _columnsBookmarks.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, 1));
        _columnsBookmarks.put("demodMode", new TableInfo.Column("demodMode", "TEXT", true, 0, null, 1));
        _columnsBookmarks.put("bandwidth", new TableInfo.Column("bandwidth", "INTEGER", true, 0, null, 1));
        _columnsBookmarks.put("squelch", new TableInfo.Column("squelch", "REAL", true, 0, null, 1));
        _columnsBookmarks.put("notes", new TableInfo.Column("notes", "TEXT", true, 0, null, 1));
        _columnsBookmarks.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, 1));
        _columnsBookmarks.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, 1));
        // false is the not-null flag, matching the nullable bookmarkListId in the CREATE
        // statement. Changing nullability in only one of the two places fails validation.
        _columnsBookmarks.put("bookmarkListId", new TableInfo.Column("bookmarkListId", "INTEGER", false, 0, null, 1));
        _columnsBookmarks.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
        _columnsBookmarks.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookmarks = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are the referenced table, the ON DELETE action, the ON UPDATE action, the
        // local columns and the referenced columns. Together they mirror the FOREIGN KEY clause of
        // the bookmarks CREATE statement.
        _foreignKeysBookmarks.add(new TableInfo.ForeignKey("bookmark_lists", "SET NULL", "NO ACTION", Arrays.asList("bookmarkListId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesBookmarks = new HashSet<TableInfo.Index>(3);
        // Each index is non-unique over one ascending column, and its name matches a CREATE INDEX
        // statement.
        _indicesBookmarks.add(new TableInfo.Index("index_bookmarks_bookmarkListId", false, Arrays.asList("bookmarkListId"), Arrays.asList("ASC")));
        _indicesBookmarks.add(new TableInfo.Index("index_bookmarks_frequencyHz", false, Arrays.asList("frequencyHz"), Arrays.asList("ASC")));
        _indicesBookmarks.add(new TableInfo.Index("index_bookmarks_favorite", false, Arrays.asList("favorite"), Arrays.asList("ASC")));
        final TableInfo _infoBookmarks = new TableInfo("bookmarks", _columnsBookmarks, _foreignKeysBookmarks, _indicesBookmarks);
        final TableInfo _existingBookmarks = TableInfo.read(db, "bookmarks");
        if (!_infoBookmarks.equals(_existingBookmarks)) {
          return new RoomOpenDelegate.ValidationResult(false, "bookmarks(com.valvinex.ninegradio.data.Bookmark).\n"
                  + " Expected:\n" + _infoBookmarks + "\n"
                  + " Found:\n" + _existingBookmarks);
        }
        // scan_entries, signal_log and recordings follow the same pattern as memory_channels, with
        // no foreign keys or indices beyond the id primary key.
        final HashMap<String, TableInfo.Column> _columnsScanEntries = new HashMap<String, TableInfo.Column>(9);
        _columnsScanEntries.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsScanEntries.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsScanEntries.put("startFreqHz", new TableInfo.Column("startFreqHz", "INTEGER", true, 0, null, 1));
        _columnsScanEntries.put("stopFreqHz", new TableInfo.Column("stopFreqHz", "INTEGER", true, 0, null, 1));
        _columnsScanEntries.put("stepHz", new TableInfo.Column("stepHz", "INTEGER", true, 0, null, 1));
        _columnsScanEntries.put("demodMode", new TableInfo.Column("demodMode", "TEXT", true, 0, null, 1));
        _columnsScanEntries.put("squelch", new TableInfo.Column("squelch", "REAL", true, 0, null, 1));
        _columnsScanEntries.put("dwellTimeMs", new TableInfo.Column("dwellTimeMs", "INTEGER", true, 0, null, 1));
        _columnsScanEntries.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScanEntries = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScanEntries = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScanEntries = new TableInfo("scan_entries", _columnsScanEntries, _foreignKeysScanEntries, _indicesScanEntries);
        final TableInfo _existingScanEntries = TableInfo.read(db, "scan_entries");
        if (!_infoScanEntries.equals(_existingScanEntries)) {
          return new RoomOpenDelegate.ValidationResult(false, "scan_entries(com.valvinex.ninegradio.data.ScanEntry).\n"
                  + " Expected:\n" + _infoScanEntries + "\n"
                  + " Found:\n" + _existingScanEntries);
        }
        final HashMap<String, TableInfo.Column> _columnsSignalLog = new HashMap<String, TableInfo.Column>(6);
        _columnsSignalLog.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSignalLog.put("frequencyHz", new TableInfo.Column("frequencyHz", "INTEGER", true, 0, null, 1));
        _columnsSignalLog.put("demodMode", new TableInfo.Column("demodMode", "TEXT", true, 0, null, 1));
        _columnsSignalLog.put("signalDb", new TableInfo.Column("signalDb", "REAL", true, 0, null, 1));
        _columnsSignalLog.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsSignalLog.put("notes", new TableInfo.Column("notes", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSignalLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSignalLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSignalLog = new TableInfo("signal_log", _columnsSignalLog, _foreignKeysSignalLog, _indicesSignalLog);
        final TableInfo _existingSignalLog = TableInfo.read(db, "signal_log");
        if (!_infoSignalLog.equals(_existingSignalLog)) {
          return new RoomOpenDelegate.ValidationResult(false, "signal_log(com.valvinex.ninegradio.data.SignalLog).\n"
                  + " Expected:\n" + _infoSignalLog + "\n"
                  + " Found:\n" + _existingSignalLog);
        }
        final HashMap<String, TableInfo.Column> _columnsRecordings = new HashMap<String, TableInfo.Column>(9);
        _columnsRecordings.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsRecordings.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 0, null, 1));
        _columnsRecordings.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsRecordings.put("frequencyHz", new TableInfo.Column("frequencyHz", "INTEGER", true, 0, null, 1));
        _columnsRecordings.put("sampleRate", new TableInfo.Column("sampleRate", "INTEGER", true, 0, null, 1));
        _columnsRecordings.put("demodMode", new TableInfo.Column("demodMode", "TEXT", true, 0, null, 1));
        _columnsRecordings.put("durationMs", new TableInfo.Column("durationMs", "INTEGER", true, 0, null, 1));
        _columnsRecordings.put("fileSizeBytes", new TableInfo.Column("fileSizeBytes", "INTEGER", true, 0, null, 1));
        _columnsRecordings.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecordings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecordings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecordings = new TableInfo("recordings", _columnsRecordings, _foreignKeysRecordings, _indicesRecordings);
        final TableInfo _existingRecordings = TableInfo.read(db, "recordings");
        if (!_infoRecordings.equals(_existingRecordings)) {
          return new RoomOpenDelegate.ValidationResult(false, "recordings(com.valvinex.ninegradio.data.RecordingMeta).\n"
                  + " Expected:\n" + _infoRecordings + "\n"
                  + " Found:\n" + _existingRecordings);
        }
        // Reached only when all six tables matched.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
  }

  @Override
  public InvalidationTracker createInvalidationTracker(
      ) {
    // The empty maps mean no full-text-search shadow tables and no views. Only the six named
    // tables are watched for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "bookmark_lists","memory_channels","bookmarks","scan_entries","signal_log","recordings");
  }

  @Override
  public void clearAllTables() {
    // Deletes the rows of the six tables but keeps the tables themselves. true tells Room the
    // schema has foreign keys, so their checks are deferred while bookmarks and bookmark_lists are
    // cleared in one pass.
    performClear(true, "bookmark_lists","memory_channels","bookmarks","scan_entries","signal_log","recordings");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation reports. Room uses this
    // map to check that the database was given those converters.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(BookmarkListDao.class, BookmarkListDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MemoryChannelDao.class, MemoryChannelDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BookmarkDao.class, BookmarkDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ScanEntryDao.class, ScanEntryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SignalLogDao.class, SignalLogDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RecordingMetaDao.class, RecordingMetaDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Returns an empty set, because no auto-migration spec classes are required.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // The specs map is never read and the list is always empty, so no version change here is
    // handled by an auto migration.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public BookmarkDao bookmarkDao() {
    // Double-checked locking: the unlocked read returns a cached DAO without taking the lock. The
    // second null check inside synchronized(this) stops two threads that both saw null from
    // building two instances. Every accessor below follows this pattern with its own field and
    // shares the single lock on this database.
    if (_bookmarkDao != null) {
      return _bookmarkDao;
    } else {
      synchronized(this) {
        if(_bookmarkDao == null) {
          _bookmarkDao = new BookmarkDao_Impl(this);
        }
        // Returns from inside the lock, so the caller sees this thread's assignment or the one
        // made earlier by another thread.
        return _bookmarkDao;
      }
    }
  }

  @Override
  public BookmarkListDao bookmarkListDao() {
    // Same lazy single-instance pattern as bookmarkDao, here for bookmark lists.
    if (_bookmarkListDao != null) {
      return _bookmarkListDao;
    } else {
      synchronized(this) {
        if(_bookmarkListDao == null) {
          _bookmarkListDao = new BookmarkListDao_Impl(this);
        }
        return _bookmarkListDao;
      }
    }
  }

  @Override
  public MemoryChannelDao memoryChannelDao() {
    if (_memoryChannelDao != null) {
      return _memoryChannelDao;
    } else {
      synchronized(this) {
        if(_memoryChannelDao == null) {
          _memoryChannelDao = new MemoryChannelDao_Impl(this);
        }
        return _memoryChannelDao;
      }
    }
  }

  @Override
  public RecordingMetaDao recordingMetaDao() {
    if (_recordingMetaDao != null) {
      return _recordingMetaDao;
    } else {
      synchronized(this) {
        if(_recordingMetaDao == null) {
          _recordingMetaDao = new RecordingMetaDao_Impl(this);
        }
        return _recordingMetaDao;
      }
    }
  }

  @Override
  public ScanEntryDao scanEntryDao() {
    if (_scanEntryDao != null) {
      return _scanEntryDao;
    } else {
      synchronized(this) {
        if(_scanEntryDao == null) {
          _scanEntryDao = new ScanEntryDao_Impl(this);
        }
        return _scanEntryDao;
      }
    }
  }

  @Override
  public SignalLogDao signalLogDao() {
    // The last of the six accessors. Once built, each one returns the same instance on every later
    // call.
    if (_signalLogDao != null) {
      return _signalLogDao;
    } else {
      synchronized(this) {
        if(_signalLogDao == null) {
          _signalLogDao = new SignalLogDao_Impl(this);
        }
        return _signalLogDao;
      }
    }
  }
}
