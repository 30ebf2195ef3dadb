/*
 * Wraps an SQLiteStatement, giving it to SqliteProgram as the base program and passing both
 * execute calls straight to it.
 */
package app.database;

import android.database.sqlite.SQLiteStatement;

import dbapi.Statement;

import dbprogram.SqliteProgram;

public final class SqliteStatement extends SqliteProgram implements Statement {
    public final SQLiteStatement statement;

    public SqliteStatement(SQLiteStatement statement2) {
        super(statement2);
        this.statement = statement2;
    }

    @Override
    public long executeInsert() {
        // Android returns the new row ID, or -1 on failure.
        return this.statement.executeInsert();
    }

    @Override
    public int executeUpdateDelete() {
        return this.statement.executeUpdateDelete();
    }
}
