/*
 * Stores and reads one push registration row in a Room database table. saveRegistration writes
 * through an insertion adapter inside a transaction and replaces any row with the same pk.
 * getRegistration reads back the first row the query yields, or null when the table is empty. Both
 * methods work through the RoomDatabase passed to the constructor.
 */
package ru.pribelix.push.contract;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.sqlite.db.SupportSQLiteStatement;

import ru.pribelix.push.registration.PushRegistration;

public final class PushRegistrationRoomDao implements PushRegistrationStore {
	/**
	 * The database that both methods query; it is also handed to the insertion adapter so inserts
	 * run on the same connection.
	 */
	private final RoomDatabase __db;

	private final EntityInsertionAdapter<PushRegistration> __insertionAdapterOfPushRegistration;

	public PushRegistrationRoomDao(final RoomDatabase __db) {
		this.__db = __db;
		this.__insertionAdapterOfPushRegistration = new EntityInsertionAdapter<PushRegistration>(__db) {
			@Override
			public String createQuery() {
				// OR REPLACE means a save whose pk matches an existing row overwrites that row
				// instead of failing on the key constraint.
				return "INSERT OR REPLACE INTO `mindbox_push_registration`(`pk`,`installationId`,`notificationHub`,`connectionString`) VALUES (?,?,?,?)";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, PushRegistration value) {
				// The registration version is bound as the primary key, so rows are keyed by
				// version: saving version 2 twice leaves a single row holding the later values.
				stmt.bindLong(1, value.getRegistrationVersion());
				// Each nullable string is bound as SQL NULL when absent, so a missing value is
				// stored as NULL rather than as a string.
				if (value.getInstallationId() == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, value.getInstallationId());
				}
				if (value.getNotificationHub() == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindString(3, value.getNotificationHub());
				}
				if (value.getConnectionString() == null) {
					stmt.bindNull(4);
				} else {
					stmt.bindString(4, value.getConnectionString());
				}
			}
		};
	}

	@Override
	public void saveRegistration(PushRegistration pushRegistration) {
		// The insert runs inside a transaction. If insert throws, setTransactionSuccessful is
		// skipped and endTransaction rolls the write back.
		__db.beginTransaction();
		try {
			__insertionAdapterOfPushRegistration.insert(pushRegistration);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public PushRegistration getRegistration() {
		// With no ORDER BY, the query does not choose among several rows by version. It returns
		// whichever row SQLite yields first.
		final String _sql = "SELECT * FROM mindbox_push_registration LIMIT 1";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
		final Cursor _cursor = __db.query(_statement);
		try {
			// Column indexes are looked up by name before any row is read. Each lookup throws if
			// its column is missing from the result.
			final int _cursorIndexOfRegistrationVersion = _cursor.getColumnIndexOrThrow("pk");
			final int _cursorIndexOfInstallationId = _cursor.getColumnIndexOrThrow("installationId");
			final int _cursorIndexOfNotificationHub = _cursor.getColumnIndexOrThrow("notificationHub");
			final int _cursorIndexOfConnectionString = _cursor.getColumnIndexOrThrow("connectionString");
			final PushRegistration _result;
			// An empty table has no first row, so the method returns null rather than throwing.
			if (_cursor.moveToFirst()) {
				final String _tmpInstallationId;
				_tmpInstallationId = _cursor.getString(_cursorIndexOfInstallationId);
				final String _tmpNotificationHub;
				_tmpNotificationHub = _cursor.getString(_cursorIndexOfNotificationHub);
				final String _tmpConnectionString;
				_tmpConnectionString = _cursor.getString(_cursorIndexOfConnectionString);
				// The version is not a constructor argument, so it is set afterwards from the pk
				// column.
				_result = new PushRegistration(_tmpInstallationId,_tmpNotificationHub,_tmpConnectionString);
				_result.setRegistrationVersion(_cursor.getInt(_cursorIndexOfRegistrationVersion));
			} else {
				_result = null;
			}
			return _result;
		} finally {
			// Closing the cursor and releasing the pooled query happen even when reading a column
			// throws.
			_cursor.close();
			_statement.release();
		}
	}
}
