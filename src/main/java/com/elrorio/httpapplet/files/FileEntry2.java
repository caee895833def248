package com.elrorio.httpapplet.files;

import java.io.File;

/**
 * A row of the file tables as shown: its text is the file's name.
 */
public class FileEntry2 extends FileEntry
{
    public FileEntry2(File file)
    {
        super(file.getPath());
    }

    public FileEntry2(FileEntry entry)
    {
        super(entry.getPath(), entry.isParent());
    }

    public void setParent(boolean parent)
    {
        this.parent = parent;
    }

    public String toString()
    {
        return getName();
    }
}
