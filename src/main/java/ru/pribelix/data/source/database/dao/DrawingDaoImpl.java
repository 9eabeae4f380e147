/*
 * Keeps Drawing rows, each holding a number and a stage, in the drawings table. insert writes one
 * row inside a transaction, and observeAll exposes all rows as an Observable list. Both methods
 * use the RoomDatabase and the insertion adapter built in the constructor.
 */
package ru.pribelix.data.source.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Observable;

import ru.pribelix.data.source.database.model.Drawing;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class DrawingDaoImpl implements DrawingDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<Drawing> insertionAdapter;

  public DrawingDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<Drawing>(database) {
      @Override
      public String createQuery() {
        // OR REPLACE: a new row that conflicts with an existing one on a unique key replaces it
        // instead of raising an error.
        return "INSERT OR REPLACE INTO `drawings`(`number`,`stage`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Drawing value) {
        stmt.bindLong(1, value.getNumber());
        stmt.bindLong(2, value.getStage());
      }
    };
  }

  @Override
  public Observable<List<Drawing>> observeAll() {
    // There is no ORDER BY, so the order of the emitted list is whatever SQLite returns.
    final String _sql = "SELECT * FROM drawings";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query reruns and a new list is emitted each time the drawings table is invalidated. The
    // single acquired statement is released only in finalize.
    return RxRoom.createObservable(database, new String[]{"drawings"}, new Callable<List<Drawing>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<Drawing> call() throws Exception {
        final Cursor _cursor = database.query(_statement);
        try {
          final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
          final int _cursorIndexOfStage = _cursor.getColumnIndexOrThrow("stage");
          final List<Drawing> _result = new ArrayList<Drawing>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final int _tmpNumber;
            _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
            final int _tmpStage;
            _tmpStage = _cursor.getInt(_cursorIndexOfStage);
            _result.add(new Drawing(_tmpNumber, _tmpStage));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public void insert(Drawing drawing) {
    // endTransaction in the finally block rolls back unless insert returned and
    // setTransactionSuccessful ran.
    database.beginTransaction();
    try {
      insertionAdapter.insert(drawing);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
