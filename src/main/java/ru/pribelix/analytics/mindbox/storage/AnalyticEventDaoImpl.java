/*
 * Stores analytic events in the SQLite table mindbox_analytic_events through Room, with an insert,
 * a delete by id and a full read. MindboxEventMapper turns each event type into a string key on
 * write and back into a type on read, so the same mapper serves both directions. insert and
 * deleteById each wrap their statement in a transaction of their own, while getAll runs one query
 * and closes its cursor before returning.
 */
package ru.pribelix.analytics.mindbox.storage;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import ru.pribelix.analytics.mindbox.mapper.MindboxEventMapper;
import ru.pribelix.analytics.mindbox.model.MindboxEvent;
import ru.pribelix.analytics.mindbox.model.MindboxEventType;

public final class AnalyticEventDaoImpl implements MindboxEventStorage {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<MindboxEvent> insertAdapter;
    private final SharedSQLiteStatement deleteStatement;
    private final MindboxEventMapper mindboxEventMapper = new MindboxEventMapper();

    public AnalyticEventDaoImpl(RoomDatabase database) {
        this.database = database;

        this.insertAdapter = new EntityInsertionAdapter<MindboxEvent>(database) {
            // An id of 0 is turned into NULL so that the row id is generated
            @Override
            public String createQuery() {
                // With OR IGNORE, a row whose id already exists is skipped without raising an
                // error, so inserting it again leaves the stored row unchanged.
                return "INSERT OR IGNORE INTO `mindbox_analytic_events`(`id`,`params`,`event_type`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, MindboxEvent entity) {
                // Bind indexes 1, 2 and 3 follow the column list of the query (id, params,
                // event_type), so the event key is written into params.
                statement.bindLong(1, entity.getId());
                if (entity.getKey() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getKey());
                }
                // If the mapper gives no key for a type, NULL is stored instead of the bind
                // failing.
                String typeKey = mindboxEventMapper.eventTypeToKey(entity.getType());
                if (typeKey == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, typeKey);
                }
            }
        };

        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM mindbox_analytic_events WHERE id == ?";
            }
        };
    }

    @Override
    public long insert(MindboxEvent event) {
        this.database.beginTransaction();
        try {
            // endTransaction in the finally block commits only if setTransactionSuccessful was
            // reached, so an insert that throws is rolled back.
            long id = this.insertAdapter.insertAndReturnId(event);
            this.database.setTransactionSuccessful();
            return id;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteById(long id) {
        // The shared statement is acquired before the transaction and released in finally after
        // endTransaction, so it goes back for reuse even when the delete throws.
        SupportSQLiteStatement statement = this.deleteStatement.acquire();
        this.database.beginTransaction();
        try {
            statement.bindLong(1, id);
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteStatement.release(statement);
        }
    }

    @Override
    public List<MindboxEvent> getAll() {
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM mindbox_analytic_events", 0);
        Cursor cursor = this.database.query(roomQuery);
        try {
            // Columns are found by name, so the column order of SELECT * does not matter, and a
            // missing column throws IllegalArgumentException.
            int idColumn = cursor.getColumnIndexOrThrow("id");
            int paramsColumn = cursor.getColumnIndexOrThrow("params");
            int eventTypeColumn = cursor.getColumnIndexOrThrow("event_type");
            ArrayList<MindboxEvent> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idColumn);
                String params = cursor.getString(paramsColumn);
                String eventTypeKey = cursor.getString(eventTypeColumn);
                MindboxEventType type = mindboxEventMapper.eventTypeFromKey(eventTypeKey);
                arrayList.add(new MindboxEvent(id, params, type));
            }
            return arrayList;
        } finally {
            // The cursor is closed before the query object is released, on success and on failure
            // alike.
            cursor.close();
            roomQuery.release();
        }
    }
}
