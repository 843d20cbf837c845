package z9;

/**
 * Stand-in for an obfuscated type of an outside serialization library that Converter only names.
 */
public class g_2 {
}
