/*
 * Static logging hub that passes each message to every registered printer once the message's level
 * passes a threshold. The threshold comes from an ILogConfig, which is asked on every call with
 * the tag and a build level (debug or release, set through init). If no config has been set, a
 * DefaultLogConfig is created on the first log call. Printers are kept unique by both name and
 * object equality, and the level methods share one pattern: check the threshold once, then call
 * each printer in order.
 */
package com.qualetra.sdk.util;

import java.util.ArrayList;
import java.util.List;

public final class Logger {
    /**
     * Registration order is delivery order; with no printers, log calls do nothing.
     */
    private static List<ILogPrinter> printers = new ArrayList<ILogPrinter>();
    private static ILogConfig config = null;
    /**
     * False until init is called, so the RELEASE build level is used by default.
     */
    private static Boolean isDebug = false;

    private Logger() {

    }

    /**
     * The threshold is checked once per call, then the message goes to each printer in list order.
     */
    public static void debug(String tag, String message) {
            if (Logger.shouldLogLevel(LogLevel.DEBUG, tag)) {
                for (ILogPrinter printer : Logger.printers) {
                    printer.debug(tag, message);
                }
            }
    }

    public static void debug(String tag, String message, Throwable throwable) {
            if (Logger.shouldLogLevel(LogLevel.DEBUG, tag)) {
                for (ILogPrinter printer : Logger.printers) {
                    printer.debug(tag, message, throwable);
                }
            }
    }

    public static void info(String tag, String message) {
            if (Logger.shouldLogLevel(LogLevel.INFO, tag)) {
                for (ILogPrinter printer : Logger.printers) {
                    printer.info(tag, message);
                }
            }
    }

    public static void info(String tag, String message, Throwable throwable) {
            if (Logger.shouldLogLevel(LogLevel.INFO, tag)) {
                for (ILogPrinter printer : Logger.printers) {
                    printer.info(tag, message, throwable);
                }
            }
    }

    public static void warn(String tag, String message) {
            if (Logger.shouldLogLevel(LogLevel.WARN, tag)) {
                for (ILogPrinter printer : Logger.printers) {
                    printer.warn(tag, message);
                }
            }
    }

    public static void warn(String tag, String message, Throwable throwable) {
            if (Logger.shouldLogLevel(LogLevel.WARN, tag)) {
                for (ILogPrinter printer : Logger.printers) {
                    printer.warn(tag, message, throwable);
                }
            }
    }

    public static void error(String tag, String message) {
            if (Logger.shouldLogLevel(LogLevel.ERROR, tag)) {
                for (ILogPrinter printer : Logger.printers) {
                    printer.error(tag, message);
                }
            }
    }

    public static void error(String tag, String message, Throwable throwable) {
            if (Logger.shouldLogLevel(LogLevel.ERROR, tag)) {
                for (ILogPrinter printer : Logger.printers) {
                    printer.error(tag, message, throwable);
                }
            }
    }

    /**
     * Takes effect on the next log call; passing null brings back a fresh DefaultLogConfig on the
     * next call.
     */
    public static void setLogConfig(ILogConfig logConfig) {
        config = logConfig;
    }

    /**
     * Can return null before setLogConfig or any log call has run.
     */
    public static ILogConfig getLogConfig() {
        return config;
    }

    public static void addPrinter(ILogPrinter printer) {
        // A printer is refused when one with the same name or an equal object is already
        // registered, which keeps names unique.
        if (!Logger.containsPrinterWithName(printer.getName()) && !Logger.printers.contains(printer)) {
            Logger.printers.add(printer);
        }
    }

    private static boolean containsPrinterWithName(String name) {
        boolean result = false;
        for (int i = 0; i < Logger.printers.size(); i++) {
            if (name.equals(Logger.printers.get(i).getName())) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static void removePrinter(ILogPrinter printer) {
        if (Logger.printers.contains(printer)) {
            Logger.printers.remove(printer);
        }
    }

    /**
     * Removes only the first printer with this name, and addPrinter allows at most one; the break
     * is needed because removing an entry shifts later indices.
     */
    public static void removePrinter(String name) {
        for (int i = 0; i < Logger.printers.size(); i++) {
            if (Logger.printers.get(i).getName().equals(name)) {
                Logger.removePrinter(Logger.printers.get(i));
                break;
            }
        }
    }

    /**
     * Global initialize of the logger. Simplest is setting the debug flag. So we can distinguish between release and debug builds.
     *
     * @param isDebugBuild whether the current build is a debug build
     */
    public static void init(Boolean isDebugBuild) {
        Logger.isDebug = isDebugBuild;
    }

    private static ILogConfig.BuildConfigLevel getBuildConfigLevel() {
        return Logger.isDebug ? ILogConfig.BuildConfigLevel.DEBUG : ILogConfig.BuildConfigLevel.RELEASE;
    }

    /**
     * Creates the default config on first use, then lets a message through when its level's
     * ordinal is at least the configured level's: a configured ordinal of 2 passes levels 2 and 3
     * but not 0 or 1.
     */
    private static boolean shouldLogLevel(LogLevel logLevel, String tag) {
        if (Logger.config == null) {
            Logger.config = new DefaultLogConfig();
        }
        return Logger.config.getLogLevel(Logger.getBuildConfigLevel(), tag).ordinal() <= logLevel.ordinal();
    }
}
