/*
 * Receives the outcome of an enqueued Call: an IOException or a Response.
 */
package net.eltaria;

import java.io.IOException;

public interface Callback {

    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response);
}
