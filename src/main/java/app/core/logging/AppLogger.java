package app.core.logging;

import h.d.c.h.c;

/**
 * App-wide logger. Writes through the same crash log the rest of the app uses.
 */
public class AppLogger {

    private static AppLogger instance;

    private AppLogger() {
    }

    public static synchronized AppLogger getInstance() {
        if (instance == null) {
            instance = new AppLogger();
        }
        return instance;
    }

    public void log(String message) {
        c.a().a(message);
    }

    public void logException(Exception e) {
        c.a().a(e);
    }
}
