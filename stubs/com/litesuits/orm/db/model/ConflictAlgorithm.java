/* Stand-in for LiteOrm (com.litesuits.orm, not served by Maven Central): SQLite conflict clause of an update. */
package com.litesuits.orm.db.model;

import android.database.sqlite.SQLiteDatabase;

public enum ConflictAlgorithm {
    Fail(SQLiteDatabase.CONFLICT_FAIL);

    /** The matching SQLiteDatabase.CONFLICT_* value. */
    public final int sqliteConflict;

    ConflictAlgorithm(int sqliteConflict) {
        this.sqliteConflict = sqliteConflict;
    }
}
