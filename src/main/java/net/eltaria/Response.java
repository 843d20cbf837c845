package net.eltaria;

/**
 * What a Call receives.
 */
public class Response {
}
