package app.prayer;

import java.util.Arrays;

/**
 * Logging settings of the prayer alarm helpers, and the sound file types they accept.
 */
public class LogConfig {
    /** Levels in increasing severity; a message is written when its level is at or after {@link #level}. */
    public enum LogLevel { VERBOSE, DEBUG, INFO, WARN, ERROR }

    public static LogLevel level = LogLevel.DEBUG;

    public static final Iterable<String> allowedExtensions = Arrays.asList("mp3", "ogg", "wav", "m4a");
}
