package com.elrorio.httpapplet.files;

import java.io.File;

/**
 * A row of the file tables; the parent folder's row is marked as such.
 */
public class FileEntry extends File
{
    protected boolean parent;

    public FileEntry(String path)
    {
        this(path, false);
    }

    public FileEntry(String path, boolean parent)
    {
        super(path);
        this.parent = parent;
    }

    public boolean isParent()
    {
        return parent;
    }

    public File getFile()
    {
        return this;
    }
}
