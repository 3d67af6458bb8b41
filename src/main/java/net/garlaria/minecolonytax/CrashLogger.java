/*
 * Passes an error message and its throwable to a Log4j logger named after this class, at error
 * level.
 */
package net.garlaria.minecolonytax;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CrashLogger {
    private static final Logger LOGGER = LogManager.getLogger(CrashLogger.class);

    public static void log(String message, Throwable error) {
        LOGGER.error(message, error);
    }
}
