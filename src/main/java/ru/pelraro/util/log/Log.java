/*
 * Hands out one Log per tag and writes each message through android.util.Log after the shared
 * FilteringStrategy hides its secrets. getLog(Class) derives a tag and a level from the class's
 * LogConfig, records the tag by class name for getLogName, and fetches the cached Log for that
 * tag. The static constraint methods change what every Log hides from then on, including logs
 * already handed out. Each writing method drops a message below its Log's level.
 */
package ru.pelraro.util.log;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * The app's logger. Each class takes one with getLog, named and levelled by its LogConfig, and writes
 * through android.util.Log. A message below the log's level is dropped.
 */
public class Log {

    /**
     * Caches logs by tag; asking for a cached tag with another level replaces the entry, while
     * callers keep the instance they already hold.
     */
    private static final ConcurrentMap<String, Log> sLogs = new ConcurrentHashMap<>();

    /**
     * The tag each class's log was named with, by the class's full name.
     */
    private static final ConcurrentMap<String, String> sLogNames = new ConcurrentHashMap<>();

    /**
     * What every log hides before it writes: secrets added with addConstraint.
     */
    private static final FilteringStrategy sFilteringStrategy = new FilteringStrategy();

    private final String mTag;
    private final Level mLevel;

    /**
     * Protected: only this package and subclasses build a Log directly; everyone else goes through
     * getLog.
     */
    protected Log(String tag, Level level) {
        mTag = tag;
        mLevel = level;
    }

    public static Log getLog(Class<?> clazz) {
        LogConfig config = clazz.getAnnotation(LogConfig.class);
        // Tag example: class Mailer with no annotation logs as Mailer at D; with logTag Net it
        // logs as Net; adding logCategory io makes it io:Net, and a category alone gives
        // io:Mailer.
        String tag = clazz.getSimpleName();
        Level level = Level.D;
        if (config != null) {
            if (!config.logTag().isEmpty()) {
                tag = config.logTag();
            }
            if (!config.logCategory().isEmpty()) {
                tag = config.logCategory() + ":" + tag;
            }
            level = config.logLevel();
        }
        // Put on every call, so the last tag derived for a class name is the one kept.
        sLogNames.put(clazz.getName(), tag);
        return getLog(tag, level);
    }

    /**
     * The log of the object's class.
     */
    public static Log getLog(Object object) {
        // Class and String are checked first, so a class or a tag passed as an object is not
        // logged under the name Class or String; a null object fails at getClass with a
        // NullPointerException.
        if (object instanceof Class) {
            return getLog((Class<?>) object);
        }
        if (object instanceof String) {
            return getLog((String) object);
        }
        return getLog(object.getClass());
    }

    public static Log getLog(String tag) {
        return getLog(tag, Level.D);
    }

    private static Log getLog(String tag, Level level) {
        Log log = sLogs.get(tag);
        if (log == null || log.mLevel != level) {
            log = new Log(tag, level);
            sLogs.put(tag, log);
        }
        return log;
    }

    /**
     * The tag under which the class of this full name logs, or null when that class never took a
     * log.
     */
    public static String getLogName(String className) {
        return className == null ? null : sLogNames.get(className);
    }

    /**
     * From now on every log hides what the constraint matches.
     */
    public static void addConstraint(FilteringStrategy.Constraint constraint) {
        sFilteringStrategy.addConstraint(constraint);
    }

    public static void addConstraints(java.util.Collection<? extends FilteringStrategy.Constraint> constraints) {
        sFilteringStrategy.addConstraints(constraints);
    }

    public static void removeConstraint(FilteringStrategy.Constraint constraint) {
        sFilteringStrategy.removeConstraint(constraint);
    }

    /**
     * The text as a log writes it: with every constraint applied.
     */
    public static String filter(String text) {
        // A null text gives null; with no constraints added, the text comes back unchanged.
        return sFilteringStrategy.filter(text);
    }

    public String getTag() {
        return mTag;
    }

    public Level getLevel() {
        return mLevel;
    }

    public boolean isLoggable(Level level) {
        // Compares positions in Level: V is 0 and E is 4, so a log at W (3) writes W and E and
        // drops V, D and I.
        return level.ordinal() >= mLevel.ordinal();
    }

    /**
     * Each level has four forms, all ending in write: the log's own tag or a given one, with or
     * without a throwable. A given tag changes only the tag written; the level check still uses
     * this log's level.
     */
    public void v(String message) {
        write(Level.V, mTag, message, null);
    }

    public void v(String message, Throwable throwable) {
        write(Level.V, mTag, message, throwable);
    }

    public void v(String tag, String message) {
        write(Level.V, tag, message, null);
    }

    public void v(String tag, String message, Throwable throwable) {
        write(Level.V, tag, message, throwable);
    }

    public void d(String message) {
        write(Level.D, mTag, message, null);
    }

    public void d(String message, Throwable throwable) {
        write(Level.D, mTag, message, throwable);
    }

    public void d(String tag, String message) {
        write(Level.D, tag, message, null);
    }

    public void d(String tag, String message, Throwable throwable) {
        write(Level.D, tag, message, throwable);
    }

    public void i(String message) {
        write(Level.I, mTag, message, null);
    }

    public void i(String message, Throwable throwable) {
        write(Level.I, mTag, message, throwable);
    }

    public void i(String tag, String message) {
        write(Level.I, tag, message, null);
    }

    public void i(String tag, String message, Throwable throwable) {
        write(Level.I, tag, message, throwable);
    }

    public void w(String message) {
        write(Level.W, mTag, message, null);
    }

    public void w(String message, Throwable throwable) {
        write(Level.W, mTag, message, throwable);
    }

    public void w(String tag, String message) {
        write(Level.W, tag, message, null);
    }

    public void w(String tag, String message, Throwable throwable) {
        write(Level.W, tag, message, throwable);
    }

    public void e(String message) {
        write(Level.E, mTag, message, null);
    }

    public void e(String message, Throwable throwable) {
        write(Level.E, mTag, message, throwable);
    }

    public void e(String tag, String message) {
        write(Level.E, tag, message, null);
    }

    public void e(String tag, String message, Throwable throwable) {
        write(Level.E, tag, message, throwable);
    }

    protected void write(Level level, String tag, String message, Throwable throwable) {
        if (!isLoggable(level)) {
            return;
        }
        // A null message is written as the text null.
        String text = String.valueOf(message);
        if (throwable != null) {
            // The stack trace joins the text before filtering, so constraints also hide secrets
            // inside exception messages.
            text = text + '\n' + android.util.Log.getStackTraceString(throwable);
        }
        // The priority comes from Level, e.g. E writes at android.util.Log.ERROR.
        android.util.Log.println(level.getPriority(), tag, filter(text));
    }
}
