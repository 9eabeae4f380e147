package ru.pribelix.analytics.mindbox.storage;

import android.database.Cursor;

import androidx.room.b_2;
import androidx.room.e_2;
import androidx.room.h_2;
import androidx.room.j_2;

import b.r.a.f_2;

import java.util.ArrayList;
import java.util.List;

import ru.pribelix.analytics.mindbox.mapper.MindboxEventMapper;
import ru.pribelix.analytics.mindbox.model.MindboxEvent;
import ru.pribelix.analytics.mindbox.model.MindboxEventType;

/**
 * Stores Mindbox events in mindbox_analytic_events, with each event type saved as a key from
 * MindboxEventMapper.
 */
public final class AnalyticEventDaoImpl implements MindboxEventStorage {
    private final e_2 database;
    private final b_2<MindboxEvent> insertAdapter;
    private final j_2 deleteStatement;
    private final MindboxEventMapper paramsConverter = new MindboxEventMapper();

    public AnalyticEventDaoImpl(e_2 database) {
        this.database = database;

        this.insertAdapter = new b_2<MindboxEvent>(database) {
            // An id of 0 is turned into NULL so that the row id is generated
            @Override
            public String d() {
                // OR IGNORE means a row whose id already exists is skipped instead of failing the
                // insert.
                return "INSERT OR IGNORE INTO `mindbox_analytic_events`(`id`,`params`,`event_type`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void g(f_2 statement, MindboxEvent entity) {
                // Indexes 1 to 3 follow the column list id, params, event_type, and the entity key
                // goes into params.
                statement.k0(1, entity.getId());
                if (entity.getKey() == null) {
                    statement.K(2);
                } else {
                    statement.x(2, entity.getKey());
                }
                // Types are written via eventTypeToKey and read via eventTypeFromKey, so the two
                // mappings must stay inverse.
                String typeKey = paramsConverter.eventTypeToKey(entity.getType());
                if (typeKey == null) {
                    statement.K(3);
                } else {
                    statement.x(3, typeKey);
                }
            }
        };

        this.deleteStatement = new j_2(database) {
            @Override
            public String d() {
                return "DELETE FROM mindbox_analytic_events WHERE id == ?";
            }
        };
    }

    @Override
    public long insert(MindboxEvent event) {
        this.database.b();
        try {
            // The finally block runs whether or not this throws, and the next line is reached only
            // when it succeeds.
            long id = this.insertAdapter.i(event);
            this.database.r();
            return id;
        } finally {
            this.database.f();
        }
    }

    @Override
    public void deleteById(long id) {
        f_2 statement = this.deleteStatement.a();
        this.database.b();
        try {
            statement.k0(1, id);
            statement.C();
            this.database.r();
        } finally {
            this.database.f();
            this.deleteStatement.f(statement);
        }
    }

    @Override
    public List<MindboxEvent> getAll() {
        h_2 roomQuery = h_2.i("SELECT * FROM mindbox_analytic_events", 0);
        Cursor cursor = this.database.p(roomQuery);
        try {
            // Columns are found by name, so the column order of SELECT * does not matter, and a
            // missing column throws.
            int idColumn = cursor.getColumnIndexOrThrow("id");
            int paramsColumn = cursor.getColumnIndexOrThrow("params");
            int eventTypeColumn = cursor.getColumnIndexOrThrow("event_type");
            // An empty table gives an empty list.
            ArrayList<MindboxEvent> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idColumn);
                String params = cursor.getString(paramsColumn);
                String eventTypeKey = cursor.getString(eventTypeColumn);
                MindboxEventType type = paramsConverter.eventTypeFromKey(eventTypeKey);
                arrayList.add(new MindboxEvent(id, params, type));
            }
            return arrayList;
        } finally {
            // The cursor is closed even when reading a row throws.
            cursor.close();
            roomQuery.A();
        }
    }
}
