package com.elrorio.httpapplet.c.a;

/**
 * Flags read by the file filters.
 */
public class FilterFlags
{
    /** when set, NonDirectoryFilter accepts only directories */
    public static boolean alternateMode;
}
