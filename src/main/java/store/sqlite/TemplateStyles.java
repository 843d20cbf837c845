package store.sqlite;

/**
 * A compiled statement, as SqliteDatabase.compileStatement returns it: bind values, then run it.
 */
public interface TemplateStyles extends SqlBinder {

    void execute();

    int executeUpdateDelete();

    long executeInsert();

    long simpleQueryForLong();

    String simpleQueryForString();
}
