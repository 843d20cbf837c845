/*
 * Console hook with no behavior beyond its ConsoleHook base class.
 */
package app.core;

import console.ConsoleHook;

public class DefaultConsoleHook extends ConsoleHook {

    public DefaultConsoleHook(){
        super();
    }

}
