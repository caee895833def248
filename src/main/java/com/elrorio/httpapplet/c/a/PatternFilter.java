package com.elrorio.httpapplet.c.a;

import com.elrorio.httpapplet.files.EntryFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Accepts the files whose lower-case names hold the pattern and whose
 * extension is one of the types; an empty pattern or type list passes all.
 * Directories are never accepted.
 */
public class PatternFilter implements FileSelector
{
    private String pattern = "";
    private List types = new ArrayList();

    public void setPattern(String pattern)
    {
        this.pattern = pattern;
    }

    public void setTypes(List types)
    {
        this.types = types;
    }

    public boolean accept(File file)
    {
        if (file == null || file.isDirectory())
        {
            return false;
        }
        String name = file.getName().toLowerCase();
        return name.indexOf(pattern) >= 0
            && (types.isEmpty() || types.contains(EntryFormatter.getExtension(name)));
    }
}
