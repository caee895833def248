/*
 * Orders File objects for a file browser listing: a FileEntry marked as parent goes first, then
 * directories come before plain files, and names within each group compare case-sensitively.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.files.FileEntry;

import java.io.File;
import java.util.Comparator;

class FileComparator implements Comparator {
    private final FileBrowserModel model;

    FileComparator(FileBrowserModel model) {
        this.model = model;
    }

    /**
     * Both arguments must be File instances or the casts throw ClassCastException. The first
     * argument's parent check runs before the second's, so when both are parent entries the result
     * is -1.
     */
    public int compare(Object first, Object second) {
        File o1 = (File)first;
        File o2 = (File)second;

        if ((o1 instanceof FileEntry) && ((FileEntry)o1).isParent()) {
            return -1;
        }
        if ((o2 instanceof FileEntry) && ((FileEntry)o2).isParent()) {
            return 1;
        }

        boolean isDir1 = o1.isDirectory();
        boolean isDir2 = o2.isDirectory();

        // Directories sort before files, then by name
        if (isDir1 && !isDir2) {
            return -1;
        }
        if (!isDir1 && isDir2) {
            return 1;
        }
        return o1.getName().compareTo(o2.getName());
    }
}
