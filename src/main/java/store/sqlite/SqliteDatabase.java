/*
 * Abstracts an SQLite database: transaction control, queries that bind an SqlQuery and return
 * Android Cursors (one variant accepts a CancellationSignal), raw SQL execution with or without
 * arguments, and statement compilation.
 */
package store.sqlite;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.io.Closeable;
import java.util.List;

public interface SqliteDatabase extends Closeable {
    void beginTransaction();
    Cursor query(SqlQuery query);
    Cursor queryWithCancel(SqlQuery query, CancellationSignal cancellationSignal);
    List getAttachedDatabases();
    Cursor rawQuery(String sql);
    String getPath();
    boolean inTransaction();
    TemplateStyles compileStatement(String string);
    boolean isOpen();
    void execSql(String string);
    void setTransactionSuccessful();
    void execSqlWithArgs(String string, Object[] args);
    void endTransaction();
}
