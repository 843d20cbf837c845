/*
 * Static helpers that prefix each message with "[game] ": log and debug write to standard output,
 * and error writes to standard error.
 */
package com.game;

/**
 * Game log: prints tagged messages to the console.
 */
public class Logger {
    private static final String TAG = "[game] ";

    public static void log(String message) {
        System.out.println(TAG + message);
    }

    public static void debug(String message) {
        System.out.println(TAG + "debug: " + message);
    }

    public static void error(String message) {
        System.err.println(TAG + "error: " + message);
    }
}
