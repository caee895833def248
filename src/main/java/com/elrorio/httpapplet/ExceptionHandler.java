package com.elrorio.httpapplet;

/**
 * Reports an exception; the caller carries on.
 */
public class ExceptionHandler
{
    private ExceptionHandler()
    {
    }

    public static void handle(Exception e)
    {
        DebugLog.log(e);
        e.printStackTrace();
    }
}
