package failure;

import async.Resumption;

/**
 * Decides what happens to a failure: resume the work through the Resumption, or throw.
 */
public interface FailureHandler {

    Object invoke(FailureException exception, Resumption resumption);
}
