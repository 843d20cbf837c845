package console;

import com.strongjoshua.console.CommandExecutor;

/**
 * Base of the debug console's command sets: the public methods of a subclass are the commands
 * (libgdx-inGameConsole's CommandExecutor, which also brings help, logView and exitApp).
 */
public class ConsoleHook extends CommandExecutor {
}
