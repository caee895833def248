/*
 * Sorts File objects for the browser table. A FileEntry marked as parent is placed ahead of every
 * other file; the rest are compared by name, length or last-modified time according to the column.
 * The direction is read from FileBrowserModel on each call.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.files.FileEntry;

import java.io.File;
import java.util.Comparator;

class FileComparator2 implements Comparator {
    private final FileBrowserModel model;
    private final int sortColumn;

    FileComparator2(FileBrowserModel model, int sortColumn) {
        this.model = model;
        this.sortColumn = sortColumn;
    }

    public int compare(Object o1, Object o2) {
        File f1 = (File) o1;
        File f2 = (File) o2;
        int sortDir;
        // This test runs before the f1 test, so when both arguments are parent entries the result
        // is 1.
        if (f2 instanceof FileEntry && ((FileEntry) f2).isParent()) {
            return 1;
        }
        // Plain File objects cannot be parent entries, so they skip that test and go straight to
        // the direction lookup.
        if (f1 instanceof FileEntry) {
            if (((FileEntry) f1).isParent()) {
                return -1;
            } else {
                sortDir = FileBrowserModel.getSortDirection(this.model);
            }
        } else {
            sortDir = FileBrowserModel.getSortDirection(this.model);
        }

        // Direction 0 compares f1 against f2. Any other value swaps the operands, e.g. lengths 10
        // and 20 give a negative result under 0 and a positive one otherwise.
        if (sortDir == 0) {
            if (this.sortColumn == 0) {
                return f1.getName().compareTo(f2.getName());
            } else if (this.sortColumn == 1) {
                return new Long(f1.length()).compareTo(new Long(f2.length()));
            } else if (this.sortColumn == 2) {
                return new Long(f1.lastModified()).compareTo(new Long(f2.lastModified()));
            } else if (this.sortColumn != 3) {
                return 1;
            }
        } else if (this.sortColumn == 0) {
            return f2.getName().compareTo(f1.getName());
        } else if (this.sortColumn == 1) {
            return new Long(f2.length()).compareTo(new Long(f1.length()));
        } else if (this.sortColumn == 2) {
            return new Long(f2.lastModified()).compareTo(new Long(f1.lastModified()));
        } else if (this.sortColumn == 3) {
            return 1;
        }

        return 1;
    }
}
