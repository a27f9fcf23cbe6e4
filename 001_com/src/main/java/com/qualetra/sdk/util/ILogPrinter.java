/*
 * Contract for a named log sink with four severity levels (debug, info, warn, error), each taking
 * a tag and message.
 */
package com.qualetra.sdk.util;

public interface ILogPrinter 
{
    public String getName();

    public void debug(String tag, String message);
    /**
     * Each level has a second overload that also takes a Throwable, so an exception can travel
     * with the same tagged message.
     */
    public void debug(String tag, String message, Throwable tr);
    
    public void info(String tag, String message);
    public void info(String tag, String message, Throwable tr);
    
    public void warn(String tag, String message);
    public void warn(String tag, String message, Throwable tr);
    
    public void error(String tag, String message);
    public void error(String tag, String message, Throwable tr);
}
