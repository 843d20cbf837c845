package store.sqlite;

/**
 * A query's SQL text and the values it binds to its parameters.
 */
public interface SqlQuery {

    String getSql();

    void bind(SqlBinder binder);
}
