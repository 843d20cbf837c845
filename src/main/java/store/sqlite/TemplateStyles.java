package store.sqlite;

/**
 * A compiled statement, as SqliteDatabase.compileStatement returns it, with its values bound.
 */
public interface TemplateStyles extends SqlBinder {
}
