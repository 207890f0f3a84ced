package com.valvinex.ninegradio.data;

import androidx.room.i0_2;
import androidx.room.j0_2;

import dbutil.SqlExecutor;
import dbutil.TableReader;

import migration.SchemaMigration;

import schema.ColumnSchema;
import schema.ForeignKeySchema;
import schema.IndexSchema;
import schema.TableSchema;

import sqlite.DatabaseConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  private volatile BookmarkDao _bookmarkDao;

  private volatile BookmarkListDao _bookmarkListDao;

  private volatile MemoryChannelDao _memoryChannelDao;

  private volatile RecordingMetaDao _recordingMetaDao;

  private volatile ScanEntryDao _scanEntryDao;

  private volatile SignalLogDao _signalLogDao;

  @Override
  public j0_2 createOpenDelegate() {
    return new j0_2(2, "72168883712f2dda71c26cefc1e6741a", "a69119c4b60fc7b02f7fb31c5ea3201e") {
      @Override
      public void createAllTables(final DatabaseConnection db) {
        SqlExecutor.execSql("CREATE TABLE IF NOT EXISTS `bookmark_lists` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `notes` TEXT NOT NULL, `color` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)", db);
        SqlExecutor.execSql("CREATE TABLE IF NOT EXISTS `memory_channels` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `frequencyHz` INTEGER NOT NULL, `demodMode` TEXT NOT NULL, `sampleRate` INTEGER NOT NULL, `gain` INTEGER NOT NULL, `squelch` REAL NOT NULL, `biasTee` INTEGER NOT NULL, `directSampling` INTEGER NOT NULL, `ppmCorrection` INTEGER NOT NULL, `group` TEXT NOT NULL, `notes` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `lastUsedAt` INTEGER NOT NULL)", db);
        SqlExecutor.execSql("CREATE TABLE IF NOT EXISTS `bookmarks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `frequencyHz` INTEGER NOT NULL, `label` TEXT NOT NULL, `demodMode` TEXT NOT NULL, `bandwidth` INTEGER NOT NULL, `squelch` REAL NOT NULL, `notes` TEXT NOT NULL, `color` INTEGER NOT NULL, `favorite` INTEGER NOT NULL, `bookmarkListId` INTEGER, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, FOREIGN KEY(`bookmarkListId`) REFERENCES `bookmark_lists`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL )", db);
        SqlExecutor.execSql("CREATE INDEX IF NOT EXISTS `index_bookmarks_bookmarkListId` ON `bookmarks` (`bookmarkListId`)", db);
        SqlExecutor.execSql("CREATE INDEX IF NOT EXISTS `index_bookmarks_frequencyHz` ON `bookmarks` (`frequencyHz`)", db);
        SqlExecutor.execSql("CREATE INDEX IF NOT EXISTS `index_bookmarks_favorite` ON `bookmarks` (`favorite`)", db);
        SqlExecutor.execSql("CREATE TABLE IF NOT EXISTS `scan_entries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `startFreqHz` INTEGER NOT NULL, `stopFreqHz` INTEGER NOT NULL, `stepHz` INTEGER NOT NULL, `demodMode` TEXT NOT NULL, `squelch` REAL NOT NULL, `dwellTimeMs` INTEGER NOT NULL, `enabled` INTEGER NOT NULL)", db);
        SqlExecutor.execSql("CREATE TABLE IF NOT EXISTS `signal_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `frequencyHz` INTEGER NOT NULL, `demodMode` TEXT NOT NULL, `signalDb` REAL NOT NULL, `timestamp` INTEGER NOT NULL, `notes` TEXT NOT NULL)", db);
        SqlExecutor.execSql("CREATE TABLE IF NOT EXISTS `recordings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filePath` TEXT NOT NULL, `type` TEXT NOT NULL, `frequencyHz` INTEGER NOT NULL, `sampleRate` INTEGER NOT NULL, `demodMode` TEXT NOT NULL, `durationMs` INTEGER NOT NULL, `fileSizeBytes` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)", db);
        // Bookkeeping table. It is created here but not dropped in dropAllTables, so its row
        // outlives a drop and recreate.
        SqlExecutor.execSql("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)", db);
        // INSERT OR REPLACE on the fixed id 42 keeps exactly one hash row, even when this runs
        // again.
        SqlExecutor.execSql("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '72168883712f2dda71c26cefc1e6741a')", db);
      }

      @Override
      public void dropAllTables(final DatabaseConnection db) {
        // Drops only the six entity tables. SQLite empties bookmark_lists first, and with foreign
        // keys on, that nulls bookmarks.bookmarkListId before bookmarks itself is dropped.
        SqlExecutor.execSql("DROP TABLE IF EXISTS `bookmark_lists`", db);
        SqlExecutor.execSql("DROP TABLE IF EXISTS `memory_channels`", db);
        SqlExecutor.execSql("DROP TABLE IF EXISTS `bookmarks`", db);
        SqlExecutor.execSql("DROP TABLE IF EXISTS `scan_entries`", db);
        SqlExecutor.execSql("DROP TABLE IF EXISTS `signal_log`", db);
        SqlExecutor.execSql("DROP TABLE IF EXISTS `recordings`", db);
      }

      @Override
      public void onCreate(final DatabaseConnection db) {
      }

      @Override
      public void onOpen(final DatabaseConnection db) {
        // SQLite turns foreign keys off on each new connection, so this must run on every open,
        // not once at create. Without it, deleting a list leaves dangling bookmarkListId values.
        SqlExecutor.execSql("PRAGMA foreign_keys = ON", db);
        AppDatabase_Impl.this.internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(final DatabaseConnection db) {
        androidx.room.util.a_2.a(db);
      }

      @Override
      public void onPostMigrate(final DatabaseConnection db) {
      }

      // Checks the tables in the same order they are created and stops at the first mismatch. The
      // message names the table and its entity class and prints the expected and found schema. Any
      // edit to a CREATE statement above must be mirrored here, or opening fails this check.
      @Override
      public i0_2 onValidateSchema(
          final DatabaseConnection db) {
        // Capacity matches the column count. That is 5 here and 14, 12, 9, 6 and 9 for the later
        // tables.
        final HashMap<String, ColumnSchema> _columnsBookmarkLists = new HashMap<String, ColumnSchema>(5);
        // The third argument mirrors NOT NULL and the fourth is 1 only for the PRIMARY KEY column
        // id.
        _columnsBookmarkLists.put("id", new ColumnSchema("id", "INTEGER", true, 1, null, 1));
        _columnsBookmarkLists.put("name", new ColumnSchema("name", "TEXT", true, 0, null, 1));
        _columnsBookmarkLists.put("notes", new ColumnSchema("notes", "TEXT", true, 0, null, 1));
        _columnsBookmarkLists.put("color", new ColumnSchema("color", "INTEGER", true, 0, null, 1));
        _columnsBookmarkLists.put("createdAt", new ColumnSchema("createdAt", "INTEGER", true, 0, null, 1));
        final HashSet<ForeignKeySchema> _foreignKeysBookmarkLists = new HashSet<ForeignKeySchema>(0);
        final HashSet<IndexSchema> _indicesBookmarkLists = new HashSet<IndexSchema>(0);
        final TableSchema _infoBookmarkLists = new TableSchema("bookmark_lists", _columnsBookmarkLists, _foreignKeysBookmarkLists, _indicesBookmarkLists);
        // The schema read from the live database, compared whole, so one differing column, key or
        // index fails the table.
        final TableSchema _existingBookmarkLists = TableReader.readTable("bookmark_lists", db);
        if (!_infoBookmarkLists.equals(_existingBookmarkLists)) {
          return new i0_2("bookmark_lists(com.valvinex.ninegradio.data.BookmarkList).\n"
                  + " Expected:\n" + _infoBookmarkLists + "\n"
                  + " Found:\n" + _existingBookmarkLists, false);
        }
        final HashMap<String, ColumnSchema> _columnsMemoryChannels = new HashMap<String, ColumnSchema>(14);
        _columnsMemoryChannels.put("id", new ColumnSchema("id", "INTEGER", true, 1, null, 1));
        _columnsMemoryChannels.put("name", new ColumnSchema("name", "TEXT", true, 0, null, 1));
        _columnsMemoryChannels.put("frequencyHz", new ColumnSchema("frequencyHz", "INTEGER", true, 0, null, 1));
        _columnsMemoryChannels.put("demodMode", new ColumnSchema("demodMode", "TEXT", true, 0, null, 1));
        _columnsMemoryChannels.put("sampleRate", new ColumnSchema("sampleRate", "INTEGER", true, 0, null, 1));
        _columnsMemoryChannels.put("gain", new ColumnSchema("gain", "INTEGER", true, 0, null, 1));
        _columnsMemoryChannels.put("squelch", new ColumnSchema("squelch", "REAL", true, 0, null, 1));
        _columnsMemoryChannels.put("biasTee", new ColumnSchema("biasTee", "INTEGER", true, 0, null, 1));
        _columnsMemoryChannels.put("directSampling", new ColumnSchema("directSampling", "INTEGER", true, 0, null, 1));
        _columnsMemoryChannels.put("ppmCorrection", new ColumnSchema("ppmCorrection", "INTEGER", true, 0, null, 1));
        _columnsMemoryChannels.put("group", new ColumnSchema("group", "TEXT", true, 0, null, 1));
        _columnsMemoryChannels.put("notes", new ColumnSchema("notes", "TEXT", true, 0, null, 1));
        _columnsMemoryChannels.put("createdAt", new ColumnSchema("createdAt", "INTEGER", true, 0, null, 1));
        _columnsMemoryChannels.put("lastUsedAt", new ColumnSchema("lastUsedAt", "INTEGER", true, 0, null, 1));
        final HashSet<ForeignKeySchema> _foreignKeysMemoryChannels = new HashSet<ForeignKeySchema>(0);
        final HashSet<IndexSchema> _indicesMemoryChannels = new HashSet<IndexSchema>(0);
        final TableSchema _infoMemoryChannels = new TableSchema("memory_channels", _columnsMemoryChannels, _foreignKeysMemoryChannels, _indicesMemoryChannels);
        final TableSchema _existingMemoryChannels = TableReader.readTable("memory_channels", db);
        if (!_infoMemoryChannels.equals(_existingMemoryChannels)) {
          return new i0_2("memory_channels(com.valvinex.ninegradio.data.MemoryChannel).\n"
                  + " Expected:\n" + _infoMemoryChannels + "\n"
                  + " Found:\n" + _existingMemoryChannels, false);
        }
        final HashMap<String, ColumnSchema> _columnsBookmarks = new HashMap<String, ColumnSchema>(12);
        _columnsBookmarks.put("id", new ColumnSchema("id", "INTEGER", true, 1, null, 1));
        _columnsBookmarks.put("frequencyHz", new ColumnSchema("frequencyHz", "INTEGER", true, 0, null, 1));
        _columnsBookmarks.put("label", new ColumnSchema("label", "TEXT", true, 0, null, 1));
        _columnsBookmarks.put("demodMode", new ColumnSchema("demodMode", "TEXT", true, 0, null, 1));
        _columnsBookmarks.put("bandwidth", new ColumnSchema("bandwidth", "INTEGER", true, 0, null, 1));
        _columnsBookmarks.put("squelch", new ColumnSchema("squelch", "REAL", true, 0, null, 1));
        _columnsBookmarks.put("notes", new ColumnSchema("notes", "TEXT", true, 0, null, 1));
        _columnsBookmarks.put("color", new ColumnSchema("color", "INTEGER", true, 0, null, 1));
        _columnsBookmarks.put("favorite", new ColumnSchema("favorite", "INTEGER", true, 0, null, 1));
        _columnsBookmarks.put("bookmarkListId", new ColumnSchema("bookmarkListId", "INTEGER", false, 0, null, 1));
        _columnsBookmarks.put("createdAt", new ColumnSchema("createdAt", "INTEGER", true, 0, null, 1));
        _columnsBookmarks.put("updatedAt", new ColumnSchema("updatedAt", "INTEGER", true, 0, null, 1));
        final HashSet<ForeignKeySchema> _foreignKeysBookmarks = new HashSet<ForeignKeySchema>(1);
        // The two action strings correspond to ON DELETE SET NULL and ON UPDATE NO ACTION in the
        // bookmarks CREATE statement. The column lists pair bookmarkListId with bookmark_lists.id.
        _foreignKeysBookmarks.add(new ForeignKeySchema("bookmark_lists", "SET NULL", "NO ACTION", Arrays.asList("bookmarkListId"), Arrays.asList("id")));
        final HashSet<IndexSchema> _indicesBookmarks = new HashSet<IndexSchema>(3);
        // false matches plain CREATE INDEX, not UNIQUE, so many bookmarks can share a list, a
        // frequency or a favorite value.
        _indicesBookmarks.add(new IndexSchema("index_bookmarks_bookmarkListId", false, Arrays.asList("bookmarkListId"), Arrays.asList("ASC")));
        _indicesBookmarks.add(new IndexSchema("index_bookmarks_frequencyHz", false, Arrays.asList("frequencyHz"), Arrays.asList("ASC")));
        _indicesBookmarks.add(new IndexSchema("index_bookmarks_favorite", false, Arrays.asList("favorite"), Arrays.asList("ASC")));
        final TableSchema _infoBookmarks = new TableSchema("bookmarks", _columnsBookmarks, _foreignKeysBookmarks, _indicesBookmarks);
        final TableSchema _existingBookmarks = TableReader.readTable("bookmarks", db);
        if (!_infoBookmarks.equals(_existingBookmarks)) {
          return new i0_2("bookmarks(com.valvinex.ninegradio.data.Bookmark).\n"
                  + " Expected:\n" + _infoBookmarks + "\n"
                  + " Found:\n" + _existingBookmarks, false);
        }
        final HashMap<String, ColumnSchema> _columnsScanEntries = new HashMap<String, ColumnSchema>(9);
        _columnsScanEntries.put("id", new ColumnSchema("id", "INTEGER", true, 1, null, 1));
        _columnsScanEntries.put("name", new ColumnSchema("name", "TEXT", true, 0, null, 1));
        _columnsScanEntries.put("startFreqHz", new ColumnSchema("startFreqHz", "INTEGER", true, 0, null, 1));
        _columnsScanEntries.put("stopFreqHz", new ColumnSchema("stopFreqHz", "INTEGER", true, 0, null, 1));
        _columnsScanEntries.put("stepHz", new ColumnSchema("stepHz", "INTEGER", true, 0, null, 1));
        _columnsScanEntries.put("demodMode", new ColumnSchema("demodMode", "TEXT", true, 0, null, 1));
        _columnsScanEntries.put("squelch", new ColumnSchema("squelch", "REAL", true, 0, null, 1));
        _columnsScanEntries.put("dwellTimeMs", new ColumnSchema("dwellTimeMs", "INTEGER", true, 0, null, 1));
        _columnsScanEntries.put("enabled", new ColumnSchema("enabled", "INTEGER", true, 0, null, 1));
        final HashSet<ForeignKeySchema> _foreignKeysScanEntries = new HashSet<ForeignKeySchema>(0);
        final HashSet<IndexSchema> _indicesScanEntries = new HashSet<IndexSchema>(0);
        final TableSchema _infoScanEntries = new TableSchema("scan_entries", _columnsScanEntries, _foreignKeysScanEntries, _indicesScanEntries);
        final TableSchema _existingScanEntries = TableReader.readTable("scan_entries", db);
        if (!_infoScanEntries.equals(_existingScanEntries)) {
          return new i0_2("scan_entries(com.valvinex.ninegradio.data.ScanEntry).\n"
                  + " Expected:\n" + _infoScanEntries + "\n"
                  + " Found:\n" + _existingScanEntries, false);
        }
        final HashMap<String, ColumnSchema> _columnsSignalLog = new HashMap<String, ColumnSchema>(6);
        _columnsSignalLog.put("id", new ColumnSchema("id", "INTEGER", true, 1, null, 1));
        _columnsSignalLog.put("frequencyHz", new ColumnSchema("frequencyHz", "INTEGER", true, 0, null, 1));
        _columnsSignalLog.put("demodMode", new ColumnSchema("demodMode", "TEXT", true, 0, null, 1));
        _columnsSignalLog.put("signalDb", new ColumnSchema("signalDb", "REAL", true, 0, null, 1));
        _columnsSignalLog.put("timestamp", new ColumnSchema("timestamp", "INTEGER", true, 0, null, 1));
        _columnsSignalLog.put("notes", new ColumnSchema("notes", "TEXT", true, 0, null, 1));
        final HashSet<ForeignKeySchema> _foreignKeysSignalLog = new HashSet<ForeignKeySchema>(0);
        final HashSet<IndexSchema> _indicesSignalLog = new HashSet<IndexSchema>(0);
        final TableSchema _infoSignalLog = new TableSchema("signal_log", _columnsSignalLog, _foreignKeysSignalLog, _indicesSignalLog);
        final TableSchema _existingSignalLog = TableReader.readTable("signal_log", db);
        if (!_infoSignalLog.equals(_existingSignalLog)) {
          return new i0_2("signal_log(com.valvinex.ninegradio.data.SignalLog).\n"
                  + " Expected:\n" + _infoSignalLog + "\n"
                  + " Found:\n" + _existingSignalLog, false);
        }
        final HashMap<String, ColumnSchema> _columnsRecordings = new HashMap<String, ColumnSchema>(9);
        _columnsRecordings.put("id", new ColumnSchema("id", "INTEGER", true, 1, null, 1));
        _columnsRecordings.put("filePath", new ColumnSchema("filePath", "TEXT", true, 0, null, 1));
        _columnsRecordings.put("type", new ColumnSchema("type", "TEXT", true, 0, null, 1));
        _columnsRecordings.put("frequencyHz", new ColumnSchema("frequencyHz", "INTEGER", true, 0, null, 1));
        _columnsRecordings.put("sampleRate", new ColumnSchema("sampleRate", "INTEGER", true, 0, null, 1));
        _columnsRecordings.put("demodMode", new ColumnSchema("demodMode", "TEXT", true, 0, null, 1));
        _columnsRecordings.put("durationMs", new ColumnSchema("durationMs", "INTEGER", true, 0, null, 1));
        _columnsRecordings.put("fileSizeBytes", new ColumnSchema("fileSizeBytes", "INTEGER", true, 0, null, 1));
        _columnsRecordings.put("createdAt", new ColumnSchema("createdAt", "INTEGER", true, 0, null, 1));
        final HashSet<ForeignKeySchema> _foreignKeysRecordings = new HashSet<ForeignKeySchema>(0);
        final HashSet<IndexSchema> _indicesRecordings = new HashSet<IndexSchema>(0);
        final TableSchema _infoRecordings = new TableSchema("recordings", _columnsRecordings, _foreignKeysRecordings, _indicesRecordings);
        final TableSchema _existingRecordings = TableReader.readTable("recordings", db);
        if (!_infoRecordings.equals(_existingRecordings)) {
          return new i0_2("recordings(com.valvinex.ninegradio.data.RecordingMeta).\n"
                  + " Expected:\n" + _infoRecordings + "\n"
                  + " Found:\n" + _existingRecordings, false);
        }
        // Reached only when all six tables matched.
        return new i0_2(null, true);
      }
    };
  }

  /**
   * Lists every entity table by name. A table missing here would not notify observers when it
   * changes. Both maps are empty because there are no shadow tables or views.
   */
  @Override
  public androidx.room.m_2 createInvalidationTracker(
      ) {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new androidx.room.m_2(this, _shadowTablesMap, _viewTables, "bookmark_lists","memory_channels","bookmarks","scan_entries","signal_log","recordings");
  }

  @Override
  public void clearAllTables() {
    // Same six tables as dropAllTables. room_master_table is not listed, so the identity hash
    // survives a clear.
    performClear(true, "bookmark_lists","memory_channels","bookmarks","scan_entries","signal_log","recordings");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // One entry per DAO interface, keyed by the interface and filled from its implementation
    // class.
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
  public Set<Class<Object>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<Object>> _autoMigrationSpecsSet = new HashSet<Class<Object>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<SchemaMigration> getAutoMigrations(
      final Map<Class<Object>, Object> autoMigrationSpecs) {
    // Always empty. No schema change is handled here, whatever specs are passed in.
    final List<SchemaMigration> _autoMigrations = new ArrayList<SchemaMigration>();
    return _autoMigrations;
  }

  /**
   * Double-checked lazy init. The unlocked read is the fast path once set. The second null check
   * under the lock stops two racing threads from each building an instance. volatile makes the
   * field safe to read without the lock. The same pattern repeats for every DAO getter below,
   * giving at most one instance per database object.
   */
  @Override
  public BookmarkDao bookmarkDao() {
    if (_bookmarkDao != null) {
      return _bookmarkDao;
    } else {
      synchronized(this) {
        if(_bookmarkDao == null) {
          _bookmarkDao = new BookmarkDao_Impl(this);
        }
        return _bookmarkDao;
      }
    }
  }

  @Override
  public BookmarkListDao bookmarkListDao() {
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
