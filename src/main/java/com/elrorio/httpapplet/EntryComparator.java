/*
 * Orders FileEntry rows by a column index fixed at construction: name, file length or
 * last-modified time. The ascending or descending flag is read from the FileLoadCallback model on
 * every compare, so a direction change takes effect without a new comparator.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.files.FileEntry;

import java.util.Comparator;

class EntryComparator implements Comparator {
    private final FileLoadCallback fileModel;
    private final int sortColumn;

    EntryComparator(FileLoadCallback fileModel, int sortColumn) {
        this.fileModel = fileModel;
        this.sortColumn = sortColumn;
    }

    public int compare(Object o1, Object o2) {
        FileEntry entry1 = (FileEntry) o1;
        FileEntry entry2 = (FileEntry) o2;

        // Direction 0 compares entry1 against entry2. Any other value swaps the operands, e.g.
        // names "a" and "b" give a negative result under 0 and a positive one otherwise.
        if (FileLoadCallback.getSortDirection(this.fileModel) == 0) {
            if (this.sortColumn == 0) {
                return entry1.getFile().getName().compareTo(entry2.getFile().getName());
            } else if (this.sortColumn == 1) {
                // Boxing into Long compares sizes numerically, so 900 bytes sorts before 1024
                // bytes.
                return new Long(entry1.getFile().length()).compareTo(new Long(entry2.getFile().length()));
            } else if (this.sortColumn == 2) {
                return new Long(entry1.getFile().lastModified()).compareTo(new Long(entry2.getFile().lastModified()));
            } else if (this.sortColumn != 3) {
                return 1;
            }
        } else if (this.sortColumn == 0) {
            return entry2.getFile().getName().compareTo(entry1.getFile().getName());
        } else if (this.sortColumn == 1) {
            return new Long(entry2.getFile().length()).compareTo(new Long(entry1.getFile().length()));
        } else if (this.sortColumn == 2) {
            return new Long(entry2.getFile().lastModified()).compareTo(new Long(entry1.getFile().lastModified()));
        } else if (this.sortColumn == 3) {
            return 1;
        }

        return 1;
    }
}
