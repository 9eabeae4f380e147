/*
 * Stores and reads Event rows in the donations table through one RoomDatabase and one insertion
 * adapter, both set up in the constructor and shared by every method. insert writes a single row
 * inside a transaction. count returns the number of rows. observeAll gives an Observable that
 * reruns its query and emits a fresh list, newest dateTime first, whenever the donations table
 * changes.
 */
package ru.pribelix.data.source.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Observable;

import ru.pribelix.data.source.database.model.Event;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the `donations` table. Event id, donationId, sumBasic, sumFraction, dateTime and
 * type map to the columns of the same names.
 */
public final class DonationDaoImpl implements EventDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<Event> insertionAdapter;

  public DonationDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<Event>(database) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement, so insert throws. nullif(?, 0)
        // sends NULL in place of an id of 0: an Event with id 0 is written with a NULL id, while
        // id 5 is written as 5.
        return "INSERT OR ABORT INTO `donations`(`id`,`donationId`,`sumBasic`,`sumFraction`,`dateTime`,`type`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Event value) {
        // The id is bound without a null check. Each nullable field after it binds NULL when
        // absent, so a missing value is stored as NULL and never as 0 or an empty string.
        stmt.bindLong(1, value.getId());
        if (value.getDonationId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDonationId());
        }

        if (value.getSumBasic() == null) {
          stmt.bindNull(3);
        } else {
          // The Integer sum is unboxed with intValue and widened to a long, because SQLite integer
          // binding takes a long.
          stmt.bindLong(3, value.getSumBasic().intValue());
        }

        if (value.getSumFraction() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getSumFraction().intValue());
        }

        if (value.getDateTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getDateTime());
        }

        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
      }
    };
  }

  @Override
  public void insert(Event obj) {
    // If insert throws, setTransactionSuccessful is skipped, and endTransaction in the finally
    // block rolls the insert back.
    database.beginTransaction();
    try {
      insertionAdapter.insert(obj);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM donations";
    // Takes a pooled statement with zero bind arguments. The finally block closes the cursor and
    // then releases the statement back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _result;
      // COUNT(*) normally yields exactly one row. If the cursor has no row, the method returns 0.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Observable<List<Event>> observeAll() {
    final String _sql = "SELECT * FROM donations ORDER BY dateTime DESC";
    // The statement is acquired once and reused on every re-query. It is released only when the
    // Callable's finalize runs, not after each emission.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // RxRoom runs call for the first emission. It runs call again each time the donations table is
    // invalidated.
    return RxRoom.createObservable(database, new String[]{"donations"}, new Callable<List<Event>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<Event> call() throws Exception {
        final Cursor _cursor = database.query(_statement);
        try {
          // Column positions are looked up by name once per query. A missing column throws
          // IllegalArgumentException.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfDonationId = _cursor.getColumnIndexOrThrow("donationId");
          final int _cursorIndexOfSumBasic = _cursor.getColumnIndexOrThrow("sumBasic");
          final int _cursorIndexOfSumFraction = _cursor.getColumnIndexOrThrow("sumFraction");
          final int _cursorIndexOfDateTime = _cursor.getColumnIndexOrThrow("dateTime");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          // Pre-sizes the list to the row count, so adding rows does not resize it.
          final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpDonationId;
            _tmpDonationId = _cursor.getString(_cursorIndexOfDonationId);
            final Integer _tmpSumBasic;
            // getInt returns 0 for a NULL cell, so isNull is checked first to keep a missing sum
            // as null rather than 0. The same holds for sumFraction and dateTime. Strings need no
            // check, because getString returns null for NULL.
            if (_cursor.isNull(_cursorIndexOfSumBasic)) {
              _tmpSumBasic = null;
            } else {
              _tmpSumBasic = _cursor.getInt(_cursorIndexOfSumBasic);
            }
            final Integer _tmpSumFraction;
            if (_cursor.isNull(_cursorIndexOfSumFraction)) {
              _tmpSumFraction = null;
            } else {
              _tmpSumFraction = _cursor.getInt(_cursorIndexOfSumFraction);
            }
            final Long _tmpDateTime;
            if (_cursor.isNull(_cursorIndexOfDateTime)) {
              _tmpDateTime = null;
            } else {
              _tmpDateTime = _cursor.getLong(_cursorIndexOfDateTime);
            }
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _result.add(new Event(_tmpId, _tmpDonationId, _tmpSumBasic, _tmpSumFraction, _tmpDateTime, _tmpType));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }
}
