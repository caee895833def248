package com.elrorio.httpapplet.files;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Texts of the size and date columns, and of the preview label.
 */
public class EntryFormatter
{
    private EntryFormatter()
    {
    }

    /**
     * @return the size text of a file; empty for a folder
     */
    public static String format(FileEntry entry)
    {
        return entry.isDirectory() ? "" : sizeText(entry.length());
    }

    /**
     * @return the modification date of the entry in the given pattern
     */
    public static String format(FileEntry entry, String pattern)
    {
        return new SimpleDateFormat(pattern).format(new Date(entry.lastModified()));
    }

    /**
     * @return the details of a file, shown after its name
     */
    public static String describe(File file)
    {
        return " (" + sizeText(file.length()) + ", "
            + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(file.lastModified())) + ")";
    }

    /**
     * @return the lower-case extension of a file name, "" where it has none
     */
    public static String getExtension(String name)
    {
        int dot = name.lastIndexOf('.');
        return (dot < 0) ? "" : name.substring(dot + 1).toLowerCase();
    }

    private static String sizeText(long size)
    {
        if (size < 1024)
        {
            return size + " B";
        }
        return (size < 1024 * 1024) ? (size + 1023) / 1024 + " KB" : (size + 1024 * 1024 - 1) / (1024 * 1024) + " MB";
    }
}
