/*
 * Holds an SQL string with optional positional arguments and, when bind is called, hands each
 * argument to an SqlBinder according to its Java type.
 */
package store.sqlite;

public final class SimpleSqlQuery implements SqlQuery {

    private final String sql;
    private final Object[] bindArgs;


    public SimpleSqlQuery(String sql) {
        this(sql, null);
    }

    public SimpleSqlQuery(String sql, Object[] bindArgs) {
        this.sql = sql;
        this.bindArgs = bindArgs;
    }

    @Override
    public String getSql() {
        return sql;
    }

    /**
     * Picks the binder call from the runtime type: floats widen to double, every integer type
     * binds as long, booleans bind as 1 or 0, and any other type throws IllegalArgumentException.
     */
    private static void bindArg(SqlBinder program, int index, Object arg) {
        if (arg == null) {
            program.bindNull(index);
        } else if (arg instanceof byte[]) {
            program.bindBlob(index, (byte[]) arg);
        } else if (arg instanceof Float) {
            program.bindDouble(index, (Float) arg);
        } else if (arg instanceof Double) {
            program.bindDouble(index, (Double) arg);
        } else if (arg instanceof Long) {
            program.bindLong(index, (Long) arg);
        } else if (arg instanceof Integer) {
            program.bindLong(index, (Integer) arg);
        } else if (arg instanceof Short) {
            program.bindLong(index, (Short) arg);
        } else if (arg instanceof Byte) {
            program.bindLong(index, (Byte) arg);
        } else if (arg instanceof String) {
            program.bindString(index, (String) arg);
        }else if (arg instanceof Boolean){
            boolean bool = (Boolean) arg;
            program.bindLong(index,bool ? 1 : 0);
        }
        else {
            throw new IllegalArgumentException("Cannot bind " + arg + " at index " + index
                    + " Supported types: null, byte[], float, double, long, int, short, byte,"
                    + " string");
        }
    }

    public static void bindAll(SqlBinder program, Object[] bindArgs) {
        // A null array, as the one-argument constructor stores, binds nothing.
        if (bindArgs == null) {
            return;
        }
        for (int i = 0, size = bindArgs.length; i < size; i++) {
            final Object bindArg = bindArgs[i];
            // Parameter indexes start at 1, so args {"a", 5, true} become bindString(1, "a"),
            // bindLong(2, 5) and bindLong(3, 1).
            final int index = i + 1;
            bindArg(program, index, bindArg);
        }
    }

    @Override
    public void bind(SqlBinder program) {
        bindAll(program, bindArgs);
    }
}
