/*
 * An interceptor gets a Chain with the call and request, and proceed yields a Response.
 */
package net.eltaria;

public interface Interceptor {
    Response intercept(Chain chain);

    interface Chain {
        Call call();

        Request request();

        Response proceed(Request request);
    }
}
