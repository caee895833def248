/*
 * Redirects System.out and checks that DebugLog.log writes only between setEnabled(true) and
 * setEnabled(false), each message on its own line.
 */
package com.elrorio.httpapplet;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class DebugLogTest
{
    @Test
    public void printsOnlyWhileEnabled()
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // Autoflush makes each println land in the buffer before the comparison.
        System.setOut(new PrintStream(out, true));
        try
        {
            DebugLog.getInstance().setEnabled(false);
            DebugLog.log("before");
            DebugLog.getInstance().setEnabled(true); // prints its banner, a hidden empty string
            DebugLog.log("during");
            DebugLog.getInstance().setEnabled(false);
            DebugLog.log("after");
        }
        finally
        {
            // Turned off again here so the shared instance stays quiet for later tests even if
            // logging throws.
            DebugLog.getInstance().setEnabled(false);
            System.setOut(old);
        }
        String n = System.lineSeparator();
        assertEquals(n + "during" + n, out.toString());
    }
}
