/*
 * Room database holding four tables, drawings, donations, mindbox_push_registration and
 * mindbox_analytic_events, at schema version 3. createOpenHelper installs a RoomOpenHelper
 * delegate that creates, drops and validates those tables and runs registered callbacks on create
 * and open, then lets the configuration's sqliteOpenHelperFactory build the real helper. Each of
 * the four DAO getters builds its implementation on first use, bound to this database, and caches
 * it in a volatile field. clearAllTables deletes every row in one transaction, then checkpoints
 * and vacuums the file.
 */
package ru.pribelix.data.source.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

import ru.pribelix.analytics.mindbox.storage.AnalyticEventDaoImpl;
import ru.pribelix.analytics.mindbox.storage.MindboxEventStorage;
import ru.pribelix.push.contract.PushRegistrationRoomDao;
import ru.pribelix.push.contract.PushRegistrationStore;
import ru.pribelix.data.source.database.dao.DonationDaoImpl;
import ru.pribelix.data.source.database.dao.DrawingDao;
import ru.pribelix.data.source.database.dao.DrawingDaoImpl;
import ru.pribelix.data.source.database.dao.EventDao;

/**
 * Keeps one lazily created DAO per interface. The table names, CREATE statements and checks in
 * validateMigration must all describe the same schema.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Null until the first getDrawingDao call. Volatile, so a thread that takes the unlocked fast
   * path still sees a fully built DAO.
   */
  private volatile DrawingDao drawingDaoInstance;

  /**
   * Declared as EventDao, but getEventDao fills it with a DonationDaoImpl.
   */
  private volatile EventDao donationDaoInstance;

  private volatile MindboxEventStorage mindBoxAnalyticsDaoInstance;

  /**
   * Holds the PushRegistrationRoomDao once getRegistrationDao has built it; null before that.
   */
  private volatile PushRegistrationStore mindBoxPushDaoInstance;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The tracker watches only these names. They must be the same four tables that createAllTables
    // makes, or changes to a left-out table are not reported.
    return new InvalidationTracker(this, "drawings", "donations", "mindbox_push_registration", "mindbox_analytic_events");
  }

  /**
   * Empties the four tables in one transaction; the schema and room_master_table stay.
   */
  @Override
  public void clearAllTables() {
    // Rejects a call on the main thread, because the deletes, checkpoint and VACUUM below all
    // block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Goes through the database's own transaction methods, so if any delete throws,
      // setTransactionSuccessful is skipped and none of the four deletions commit.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `drawings`");
      _db.execSQL("DELETE FROM `donations`");
      _db.execSQL("DELETE FROM `mindbox_push_registration`");
      _db.execSQL("DELETE FROM `mindbox_analytic_events`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete threw. The transaction is ended first because SQLite cannot VACUUM
      // inside an open transaction.
      super.endTransaction();
      // A full WAL checkpoint writes the logged deletions back into the main database file, so the
      // VACUUM that follows can shrink it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // If an outer transaction is still open, for example when clearAllTables runs nested in
      // another transaction, VACUUM is skipped to avoid the error it would raise.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 3 is the schema version RoomOpenHelper compares with the version stored in the file to
    // choose between creating, migrating or rebuilding the tables.
    RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // number is the only key and both columns are NOT NULL; validateMigration expects exactly
        // these flags.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `drawings` (`number` INTEGER NOT NULL, `stage` INTEGER NOT NULL, PRIMARY KEY(`number`))");
        // AUTOINCREMENT means SQLite never reuses an id, even after rows are deleted. Every other
        // donation column allows NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `donations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `donationId` TEXT, `sumBasic` INTEGER, `sumFraction` INTEGER, `dateTime` INTEGER, `type` TEXT)");
        // Every column is NOT NULL. pk has no AUTOINCREMENT, so the row's key comes from the code
        // that inserts it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mindbox_push_registration` (`pk` INTEGER NOT NULL, `installationId` TEXT NOT NULL, `notificationHub` TEXT NOT NULL, `connectionString` TEXT NOT NULL, PRIMARY KEY(`pk`))");
        // The id is AUTOINCREMENT, while params and event_type allow NULL, matching the checks in
        // validateMigration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mindbox_analytic_events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `params` TEXT, `event_type` TEXT)");
        // The fixed id 42 makes the INSERT OR REPLACE below overwrite one row each time instead of
        // adding more.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first hash string passed to RoomOpenHelper below. Change one without the
        // other and they no longer agree.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"14b5b000df81e13222392b7980d25ec2\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops all four tables and their data. Keep this list in step with the tables created in
        // createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `drawings`");
        _db.execSQL("DROP TABLE IF EXISTS `donations`");
        _db.execSQL("DROP TABLE IF EXISTS `mindbox_push_registration`");
        _db.execSQL("DROP TABLE IF EXISTS `mindbox_analytic_events`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks may be null, so it is checked before looping. Size is read once, so callbacks added
        // during the loop are not visited.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored before internalInitInvalidationTracker runs and before the callbacks loop, so both see it
        // already set.
        AppDatabase_Impl.this.mDatabase = _db;
        // The tracker is set up on this connection before callbacks run, so queries a callback
        // makes already have its bookkeeping in place.
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each block builds the expected shape of one table and compares it with what
        // TableInfo.read finds in the live file. The first mismatch throws with the expected and
        // found shapes, so later tables are not checked. For example, if drawings lacks stage, the
        // method stops there and never looks at donations.
        final HashMap<String, TableInfo.Column> _columnsDrawings = new HashMap<String, TableInfo.Column>(2);
        // In each Column, true marks NOT NULL, and the last number is the column's place in the
        // primary key: 1 for number, 0 for stage.
        _columnsDrawings.put("number", new TableInfo.Column("number", "INTEGER", true, 1));
        _columnsDrawings.put("stage", new TableInfo.Column("stage", "INTEGER", true, 0));
        // The empty sets declare no foreign keys or indices, so an extra index or foreign key on
        // the live table makes the equals check fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDrawings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDrawings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDrawings = new TableInfo("drawings", _columnsDrawings, _foreignKeysDrawings, _indicesDrawings);
        final TableInfo _existingDrawings = TableInfo.read(_db, "drawings");
        if (!_infoDrawings.equals(_existingDrawings)) {
          throw new IllegalStateException("Migration didn't properly handle drawings(ru.pribelix.data.source.database.entity.DrawingEntity).\n"
                  + " Expected:\n" + _infoDrawings + "\n"
                  + " Found:\n" + _existingDrawings);
        }
        // Six columns. Only id is NOT NULL and in the key, matching the CREATE statement where the
        // other five allow NULL.
        final HashMap<String, TableInfo.Column> _columnsDonations = new HashMap<String, TableInfo.Column>(6);
        _columnsDonations.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsDonations.put("donationId", new TableInfo.Column("donationId", "TEXT", false, 0));
        _columnsDonations.put("sumBasic", new TableInfo.Column("sumBasic", "INTEGER", false, 0));
        _columnsDonations.put("sumFraction", new TableInfo.Column("sumFraction", "INTEGER", false, 0));
        _columnsDonations.put("dateTime", new TableInfo.Column("dateTime", "INTEGER", false, 0));
        _columnsDonations.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDonations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDonations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDonations = new TableInfo("donations", _columnsDonations, _foreignKeysDonations, _indicesDonations);
        final TableInfo _existingDonations = TableInfo.read(_db, "donations");
        if (!_infoDonations.equals(_existingDonations)) {
          throw new IllegalStateException("Migration didn't properly handle donations(ru.pribelix.data.source.database.entity.DonationHistoryEntity).\n"
                  + " Expected:\n" + _infoDonations + "\n"
                  + " Found:\n" + _existingDonations);
        }
        // All four columns are marked NOT NULL (true), with pk at key position 1, the same as the
        // CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsMindboxPushRegistration = new HashMap<String, TableInfo.Column>(4);
        _columnsMindboxPushRegistration.put("pk", new TableInfo.Column("pk", "INTEGER", true, 1));
        _columnsMindboxPushRegistration.put("installationId", new TableInfo.Column("installationId", "TEXT", true, 0));
        _columnsMindboxPushRegistration.put("notificationHub", new TableInfo.Column("notificationHub", "TEXT", true, 0));
        _columnsMindboxPushRegistration.put("connectionString", new TableInfo.Column("connectionString", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMindboxPushRegistration = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMindboxPushRegistration = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMindboxPushRegistration = new TableInfo("mindbox_push_registration", _columnsMindboxPushRegistration, _foreignKeysMindboxPushRegistration, _indicesMindboxPushRegistration);
        final TableInfo _existingMindboxPushRegistration = TableInfo.read(_db, "mindbox_push_registration");
        if (!_infoMindboxPushRegistration.equals(_existingMindboxPushRegistration)) {
          throw new IllegalStateException("Migration didn't properly handle mindbox_push_registration(ru.pribelix.data.push.datasource.entity.MindBoxPushRegistrationEntity).\n"
                  + " Expected:\n" + _infoMindboxPushRegistration + "\n"
                  + " Found:\n" + _existingMindboxPushRegistration);
        }
        // Column names are compared exactly, so event_type must keep the underscore spelling it
        // was created with.
        final HashMap<String, TableInfo.Column> _columnsMindboxAnalyticEvents = new HashMap<String, TableInfo.Column>(3);
        _columnsMindboxAnalyticEvents.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMindboxAnalyticEvents.put("params", new TableInfo.Column("params", "TEXT", false, 0));
        _columnsMindboxAnalyticEvents.put("event_type", new TableInfo.Column("event_type", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMindboxAnalyticEvents = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMindboxAnalyticEvents = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMindboxAnalyticEvents = new TableInfo("mindbox_analytic_events", _columnsMindboxAnalyticEvents, _foreignKeysMindboxAnalyticEvents, _indicesMindboxAnalyticEvents);
        final TableInfo _existingMindboxAnalyticEvents = TableInfo.read(_db, "mindbox_analytic_events");
        if (!_infoMindboxAnalyticEvents.equals(_existingMindboxAnalyticEvents)) {
          throw new IllegalStateException("Migration didn't properly handle mindbox_analytic_events(ru.pribelix.data.analytics.mindbox.database.entity.MindBoxPushAnalyticsEventEntity).\n"
                  + " Expected:\n" + _infoMindboxAnalyticEvents + "\n"
                  + " Found:\n" + _existingMindboxAnalyticEvents);
        }
      }
    }, "14b5b000df81e13222392b7980d25ec2", "364b9b615708a81bbb396a1c1e6dd7a0");
    // The file name comes from config.name, and the RoomOpenHelper becomes the SQLite callback, so
    // its create, open and validation hooks run when the built helper first opens the file.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _sqliteConfigBuilder.name(config.name);
    _sqliteConfigBuilder.callback(openHelper);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    // The configuration's factory decides which SupportSQLiteOpenHelper implementation is used;
    // this method only supplies the name and callback.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public EventDao getEventDao() {
    // Once the DAO exists, it is returned without locking. The second null check inside
    // synchronized stops two threads that both saw null from building two instances. For example,
    // threads A and B both read null, A takes the lock and builds, then B finds the field set and
    // returns A's DAO.
    if (donationDaoInstance != null) {
      return donationDaoInstance;
    } else {
      synchronized(this) {
        if(donationDaoInstance == null) {
          donationDaoInstance = new DonationDaoImpl(this);
        }
        return donationDaoInstance;
      }
    }
  }

  /**
   * Same double-checked creation as getEventDao, so only one DrawingDaoImpl is built per database.
   */
  @Override
  public DrawingDao getDrawingDao() {
    if (drawingDaoInstance != null) {
      return drawingDaoInstance;
    } else {
      synchronized(this) {
        if(drawingDaoInstance == null) {
          drawingDaoInstance = new DrawingDaoImpl(this);
        }
        return drawingDaoInstance;
      }
    }
  }

  /**
   * Same double-checked creation as getEventDao. The field is the only place the AnalyticEventDaoImpl is
   * kept.
   */
  @Override
  public MindboxEventStorage getAnalyticEventDao() {
    if (mindBoxAnalyticsDaoInstance != null) {
      return mindBoxAnalyticsDaoInstance;
    } else {
      synchronized(this) {
        if(mindBoxAnalyticsDaoInstance == null) {
          mindBoxAnalyticsDaoInstance = new AnalyticEventDaoImpl(this);
        }
        return mindBoxAnalyticsDaoInstance;
      }
    }
  }

  /**
   * Same double-checked creation as getEventDao, holding one PushRegistrationRoomDao per database.
   */
  @Override
  public PushRegistrationStore getRegistrationDao() {
    if (mindBoxPushDaoInstance != null) {
      return mindBoxPushDaoInstance;
    } else {
      synchronized(this) {
        if(mindBoxPushDaoInstance == null) {
          mindBoxPushDaoInstance = new PushRegistrationRoomDao(this);
        }
        return mindBoxPushDaoInstance;
      }
    }
  }
}
