package ru.pribelix.data.source.database;

import androidx.room.e_2;
import androidx.room.g_2;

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
 * Keeps one lazily created DAO per interface. The table names, CREATE statements and checks in e
 * must all describe the same schema.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile, so the unlocked first read in the getters sees a fully built DAO published by
   * another thread.
   */
  private volatile DrawingDao drawingDaoInstance;

  private volatile EventDao donationDaoInstance;

  private volatile MindboxEventStorage mindBoxAnalyticsDaoInstance;

  private volatile PushRegistrationStore mindBoxPushDaoInstance;

  @Override
  protected androidx.room.c_2 d() {
    // These names must match the four tables created and dropped below.
    return new androidx.room.c_2(this, "drawings", "donations", "mindbox_push_registration", "mindbox_analytic_events");
  }

  @Override
  protected b.r.a.c_2 e(androidx.room.a_2 config) {
    g_2 openHelper = new g_2(config, new g_2.a_2(3) {
      @Override
      public void a(b.r.a.b_2 _db) {
        // IF NOT EXISTS lets this run on a file that already has some of these tables without
        // failing.
        _db.w("CREATE TABLE IF NOT EXISTS `drawings` (`number` INTEGER NOT NULL, `stage` INTEGER NOT NULL, PRIMARY KEY(`number`))");
        _db.w("CREATE TABLE IF NOT EXISTS `donations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `donationId` TEXT, `sumBasic` INTEGER, `sumFraction` INTEGER, `dateTime` INTEGER, `type` TEXT)");
        _db.w("CREATE TABLE IF NOT EXISTS `mindbox_push_registration` (`pk` INTEGER NOT NULL, `installationId` TEXT NOT NULL, `notificationHub` TEXT NOT NULL, `connectionString` TEXT NOT NULL, PRIMARY KEY(`pk`))");
        _db.w("CREATE TABLE IF NOT EXISTS `mindbox_analytic_events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `params` TEXT, `event_type` TEXT)");
        _db.w("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first hash string passed to g_2 below. Change one without the
        // other and they no longer agree.
        _db.w("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"14b5b000df81e13222392b7980d25ec2\")");
      }

      @Override
      public void b(b.r.a.b_2 _db) {
        // Drops all four tables and their data. Keep this list in step with the tables created in
        // a.
        _db.w("DROP TABLE IF EXISTS `drawings`");
        _db.w("DROP TABLE IF EXISTS `donations`");
        _db.w("DROP TABLE IF EXISTS `mindbox_push_registration`");
        _db.w("DROP TABLE IF EXISTS `mindbox_analytic_events`");
      }

      @Override
      protected void c(b.r.a.b_2 _db) {
        // g may be null, so it is checked before looping. Size is read once, so callbacks added
        // during the loop are not visited.
        if (AppDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.g.size(); _i < _size; _i++) {
            ((e_2.b_2) AppDatabase_Impl.this.g.get(_i)).a(_db);
          }
        }
      }

      @Override
      public void d(b.r.a.b_2 _db) {
        // The database is stored before m runs and before the callbacks loop, so both see it
        // already set.
        AppDatabase_Impl.this.a = _db;
        AppDatabase_Impl.this.m(_db);
        if (AppDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.g.size(); _i < _size; _i++) {
            ((e_2.b_2) AppDatabase_Impl.this.g.get(_i)).b(_db);
          }
        }
      }

      @Override
      protected void e(b.r.a.b_2 _db) {
        // Each map is sized to its column count: 2 here, 6 for donations, 4 for push registration
        // and 3 for events. The boolean is true exactly on NOT NULL columns. The last argument is
        // 1 only on each primary key column, matching the CREATE statements.
        final HashMap<String, androidx.room.l.b_2.a_2> _columnsDrawings = new HashMap<String, androidx.room.l.b_2.a_2>(2);
        _columnsDrawings.put("number", new androidx.room.l.b_2.a_2("number", "INTEGER", true, 1));
        _columnsDrawings.put("stage", new androidx.room.l.b_2.a_2("stage", "INTEGER", true, 0));
        final HashSet<androidx.room.l.b_2.b_3> _foreignKeysDrawings = new HashSet<androidx.room.l.b_2.b_3>(0);
        final HashSet<androidx.room.l.b_2.d_2> _indicesDrawings = new HashSet<androidx.room.l.b_2.d_2>(0);
        final androidx.room.l.b_2 _infoDrawings = new androidx.room.l.b_2("drawings", _columnsDrawings, _foreignKeysDrawings, _indicesDrawings);
        final androidx.room.l.b_2 _existingDrawings = androidx.room.l.b_2.a(_db, "drawings");
        // Any difference between the expected table and the one found throws, with both printed.
        // Edit a CREATE statement and its entries here together.
        if (!_infoDrawings.equals(_existingDrawings)) {
          throw new IllegalStateException("Migration didn't properly handle drawings(ru.pribelix.data.source.database.entity.DrawingEntity).\n"
                  + " Expected:\n" + _infoDrawings + "\n"
                  + " Found:\n" + _existingDrawings);
        }
        final HashMap<String, androidx.room.l.b_2.a_2> _columnsDonations = new HashMap<String, androidx.room.l.b_2.a_2>(6);
        _columnsDonations.put("id", new androidx.room.l.b_2.a_2("id", "INTEGER", true, 1));
        _columnsDonations.put("donationId", new androidx.room.l.b_2.a_2("donationId", "TEXT", false, 0));
        _columnsDonations.put("sumBasic", new androidx.room.l.b_2.a_2("sumBasic", "INTEGER", false, 0));
        _columnsDonations.put("sumFraction", new androidx.room.l.b_2.a_2("sumFraction", "INTEGER", false, 0));
        _columnsDonations.put("dateTime", new androidx.room.l.b_2.a_2("dateTime", "INTEGER", false, 0));
        _columnsDonations.put("type", new androidx.room.l.b_2.a_2("type", "TEXT", false, 0));
        final HashSet<androidx.room.l.b_2.b_3> _foreignKeysDonations = new HashSet<androidx.room.l.b_2.b_3>(0);
        final HashSet<androidx.room.l.b_2.d_2> _indicesDonations = new HashSet<androidx.room.l.b_2.d_2>(0);
        final androidx.room.l.b_2 _infoDonations = new androidx.room.l.b_2("donations", _columnsDonations, _foreignKeysDonations, _indicesDonations);
        final androidx.room.l.b_2 _existingDonations = androidx.room.l.b_2.a(_db, "donations");
        if (!_infoDonations.equals(_existingDonations)) {
          throw new IllegalStateException("Migration didn't properly handle donations(ru.pribelix.data.source.database.entity.DonationHistoryEntity).\n"
                  + " Expected:\n" + _infoDonations + "\n"
                  + " Found:\n" + _existingDonations);
        }
        final HashMap<String, androidx.room.l.b_2.a_2> _columnsMindboxPushRegistration = new HashMap<String, androidx.room.l.b_2.a_2>(4);
        _columnsMindboxPushRegistration.put("pk", new androidx.room.l.b_2.a_2("pk", "INTEGER", true, 1));
        _columnsMindboxPushRegistration.put("installationId", new androidx.room.l.b_2.a_2("installationId", "TEXT", true, 0));
        _columnsMindboxPushRegistration.put("notificationHub", new androidx.room.l.b_2.a_2("notificationHub", "TEXT", true, 0));
        _columnsMindboxPushRegistration.put("connectionString", new androidx.room.l.b_2.a_2("connectionString", "TEXT", true, 0));
        final HashSet<androidx.room.l.b_2.b_3> _foreignKeysMindboxPushRegistration = new HashSet<androidx.room.l.b_2.b_3>(0);
        final HashSet<androidx.room.l.b_2.d_2> _indicesMindboxPushRegistration = new HashSet<androidx.room.l.b_2.d_2>(0);
        final androidx.room.l.b_2 _infoMindboxPushRegistration = new androidx.room.l.b_2("mindbox_push_registration", _columnsMindboxPushRegistration, _foreignKeysMindboxPushRegistration, _indicesMindboxPushRegistration);
        final androidx.room.l.b_2 _existingMindboxPushRegistration = androidx.room.l.b_2.a(_db, "mindbox_push_registration");
        if (!_infoMindboxPushRegistration.equals(_existingMindboxPushRegistration)) {
          throw new IllegalStateException("Migration didn't properly handle mindbox_push_registration(ru.pribelix.data.push.datasource.entity.MindBoxPushRegistrationEntity).\n"
                  + " Expected:\n" + _infoMindboxPushRegistration + "\n"
                  + " Found:\n" + _existingMindboxPushRegistration);
        }
        final HashMap<String, androidx.room.l.b_2.a_2> _columnsMindboxAnalyticEvents = new HashMap<String, androidx.room.l.b_2.a_2>(3);
        _columnsMindboxAnalyticEvents.put("id", new androidx.room.l.b_2.a_2("id", "INTEGER", true, 1));
        _columnsMindboxAnalyticEvents.put("params", new androidx.room.l.b_2.a_2("params", "TEXT", false, 0));
        _columnsMindboxAnalyticEvents.put("event_type", new androidx.room.l.b_2.a_2("event_type", "TEXT", false, 0));
        final HashSet<androidx.room.l.b_2.b_3> _foreignKeysMindboxAnalyticEvents = new HashSet<androidx.room.l.b_2.b_3>(0);
        final HashSet<androidx.room.l.b_2.d_2> _indicesMindboxAnalyticEvents = new HashSet<androidx.room.l.b_2.d_2>(0);
        final androidx.room.l.b_2 _infoMindboxAnalyticEvents = new androidx.room.l.b_2("mindbox_analytic_events", _columnsMindboxAnalyticEvents, _foreignKeysMindboxAnalyticEvents, _indicesMindboxAnalyticEvents);
        final androidx.room.l.b_2 _existingMindboxAnalyticEvents = androidx.room.l.b_2.a(_db, "mindbox_analytic_events");
        if (!_infoMindboxAnalyticEvents.equals(_existingMindboxAnalyticEvents)) {
          throw new IllegalStateException("Migration didn't properly handle mindbox_analytic_events(ru.pribelix.data.analytics.mindbox.database.entity.MindBoxPushAnalyticsEventEntity).\n"
                  + " Expected:\n" + _infoMindboxAnalyticEvents + "\n"
                  + " Found:\n" + _existingMindboxAnalyticEvents);
        }
      }
    }, "14b5b000df81e13222392b7980d25ec2", "364b9b615708a81bbb396a1c1e6dd7a0");
    final b.r.a.c_2.b_2.a_2 _sqliteConfigBuilder = b.r.a.c_2.b_2.a(config.b);
    _sqliteConfigBuilder.c(config.c);
    _sqliteConfigBuilder.b(openHelper);
    final b.r.a.c_2.b_2 _sqliteConfig = _sqliteConfigBuilder.a();
    final b.r.a.c_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  /**
   * The first check skips the lock once the DAO exists. The second check inside synchronized(this)
   * stops two threads from each creating one. It returns a DonationDaoImpl as EventDao.
   */
  @Override
  public EventDao s() {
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
   * Same double-checked creation as s, so only one DrawingDaoImpl is built per database.
   */
  @Override
  public DrawingDao t() {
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
   * Same double-checked creation as s. The field is the only place the AnalyticEventDaoImpl is
   * kept.
   */
  @Override
  public MindboxEventStorage u() {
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
   * Same double-checked creation as s, holding one PushRegistrationRoomDao per database.
   */
  @Override
  public PushRegistrationStore v() {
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
