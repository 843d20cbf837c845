package util.throwing;

import async.Resumption;

import failure.FailureException;
import failure.FailureHandler;

/**
 * Handler that rethrows the exception it is given, without declaring it as checked.
 */
public final class SneakyRethrower implements FailureHandler {
    @Override
    public Object invoke(FailureException exception, Resumption resumption) {
        // The throw only satisfies the compiler; sneakyThrow has already thrown.
        throw sneakyThrow(exception);
    }

    /**
     * T is inferred as RuntimeException at the call site, so a checked Throwable passes the
     * compiler undeclared. This method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // noinspection unchecked
        throw (T) throwable;
    }
}
