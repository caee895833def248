/*
 * Visitor that turns each file reported during a scan into a FileEntry2, appends it to the model
 * of its FileProcessorThread, then asks that model to update; it accepts every file.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.files.FileEntry2;
import com.elrorio.httpapplet.files.FileVisitor;

import java.io.File;

class PendingFileListener implements FileVisitor {
    private final FileProcessorThread loader;

    PendingFileListener(FileProcessorThread loader) {
        this.loader = loader;
    }

    /**
     * Synchronized on this listener, so concurrent reports through one instance add and update one
     * at a time; it always returns true.
     */
    public synchronized boolean onFileFound(File file) {
        FileProcessorThread.getFileModel(loader).addEntry(new FileEntry2(file));
        FileProcessorThread.getFileModel(loader).update();
        return true;
    }

    public boolean accept(File file) {
        return true;
    }
}
