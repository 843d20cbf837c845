/*
 * Checks how SimpleSqlQuery hands its arguments to a SqlBinder, with RecordingBinder logging each
 * call as a string. Positions start at 1, each Java type maps to one bind kind, a query without
 * arguments binds nothing, and an argument of an unsupported type makes bind throw.
 */
package store.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SimpleSqlQueryTest {

    /** Records each bind call as "index:kind:value". */
    static class RecordingBinder implements SqlBinder {
        /**
         * Holds the calls in the order the query makes them, so the assertions also check that
         * order.
         */
        final List<String> calls = new ArrayList<>();

        /**
         * Only the blob's length is recorded, so new byte[3] shows as "blob:3".
         */
        public void bindBlob(int index, byte[] value) { calls.add(index + ":blob:" + value.length); }
        public void bindNull(int index) { calls.add(index + ":null"); }
        public void bindDouble(int index, double value) { calls.add(index + ":double:" + value); }
        public void bindString(int index, String value) { calls.add(index + ":string:" + value); }
        public void bindLong(int index, long value) { calls.add(index + ":long:" + value); }
        public void close() { }
    }

    @Test
    public void bindsEachTypeAtItsOneBasedPosition() {
        SimpleSqlQuery query = new SimpleSqlQuery("select ?", new Object[] {
                null, new byte[3], 1.5f, 2.5d, 7L, 8, (short) 9, (byte) 10, "s", true, false });
        RecordingBinder binder = new RecordingBinder();
        query.bind(binder);
        assertEquals("select ?", query.getSql());
        // The mapping shown here: null binds null, byte[] binds a blob, float and double bind as
        // double, long, int, short and byte bind as long, String binds as string, and true and
        // false bind as the longs 1 and 0.
        assertEquals(List.of("1:null", "2:blob:3", "3:double:1.5", "4:double:2.5", "5:long:7", "6:long:8",
                "7:long:9", "8:long:10", "9:string:s", "10:long:1", "11:long:0"), binder.calls);
    }

    @Test
    public void noArgumentsBindNothingAndAnUnsupportedTypeIsRefused() {
        RecordingBinder binder = new RecordingBinder();
        new SimpleSqlQuery("select 1").bind(binder);
        assertEquals(List.of(), binder.calls);
        // A plain Object fits none of the bind kinds, so bind throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> new SimpleSqlQuery("select ?", new Object[] { new Object() }).bind(binder));
    }
}
