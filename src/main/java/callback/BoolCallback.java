package callback;

/**
 * One-shot yes/no answer from the platform, e.g. whether a rewarded video was watched to the end.
 */
@FunctionalInterface
public interface BoolCallback {
    void call(boolean result);
}
