/*
 * Sets values on numbered statement parameters, with one method per stored type; implementations
 * must also be closeable.
 */
package store.sqlite;

import java.io.Closeable;

public interface SqlBinder extends Closeable {

    void bindBlob(int index, byte[] value);

    void bindNull(int index);

    void bindDouble(int index, double value);

    void bindString(int index, String value);

    void bindLong(int index, long value);
}
