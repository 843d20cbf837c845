package net.eltaria;

/**
 * What a Call sends.
 */
public class Request {
}
