/*
 * Adapts a FileSelector to java.io.FileFilter for directory listings. Directories always pass so a
 * recursive walk can descend, and plain files pass only when FileUtils.matchesFilter accepts them,
 * which rejects every file when the selector is null.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.c.a.FileSelector;

import java.io.File;
import java.io.FileFilter;

class FilteredFileFilter implements FileFilter {
    private final FileSelector filter;

    FilteredFileFilter(FileSelector filter) {
        this.filter = filter;
    }

    public boolean accept(File file) {
        boolean res = file.isDirectory();
        if (!res) {
            res = FileUtils.matchesFilter(file, filter); 
            if (!res) return false;
        }
        return true;
    }
}
