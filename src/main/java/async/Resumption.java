package async;

/**
 * Continues suspended work with a value.
 */
public interface Resumption {
}
