/*
 * Switchable console logger: log prints through System.out only while the single, eagerly created
 * instance is enabled.
 */
package com.elrorio.httpapplet;

/**
 * Debug Log
 */
public class DebugLog
{
    private boolean enabled;
    private static DebugLog instance = new DebugLog();
    private static String banner = "".intern();

    public static DebugLog getInstance()
    {
        return instance;
    }

    private DebugLog()
    {
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
        // Turning logging on prints the banner as the first message; turning it off prints
        // nothing.
        if (enabled)
          log(banner);
    }

    public static void log(Object message)
    {
        if (getInstance().isEnabled())
            System.out.println(message);
    }

    public static void logBoolean(boolean b)
    {
        log(new Boolean(b));
    }
}
