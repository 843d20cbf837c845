/*
 * Checks that SneakyRethrower.invoke, given a FailureException and null, throws that same object
 * rather than returning or wrapping it.
 */
package util.throwing;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

import failure.FailureException;

public class SneakyRethrowerTest {

    @Test
    public void rethrowsTheCheckedFailureUndeclared() {
        FailureException failure = new FailureException("disk", null);
        try {
            new SneakyRethrower().invoke(failure, null);
            // This line is reached only if invoke returns normally.
            fail("must throw");
        } catch (Exception thrown) {
            assertSame(failure, thrown);
        }
    }
}
