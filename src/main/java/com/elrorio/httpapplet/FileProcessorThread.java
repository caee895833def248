/*
 * Scans a file or directory on a background thread through FileUtils.scanFiles with a FileSelector
 * filter. A PendingFileListener receives the results, and the FileLoadCallback is marked busy for
 * the length of the scan.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.c.a.FileSelector;

import java.io.File;

class FileProcessorThread extends Thread {
    private final File file;
    private final FileLoadCallback fileModel;
    private final FileSelector filter;

    FileProcessorThread(File file, FileLoadCallback fileModel, FileSelector filter) {
        this.file = file;
        this.fileModel = fileModel;
        this.filter = filter;
    }

    public void run() {
        fileModel.setBusy(true);
        try {
            FileUtils.scanFiles(this.file, new PendingFileListener(this), this.filter);
        } finally {
            fileModel.setBusy(false);
            fileModel.update();
        }
    }

    /**
     * Lets PendingFileListener, which holds only this thread, reach the model.
     */
    static FileLoadCallback getFileModel(FileProcessorThread thread) {
        return thread.fileModel;
    }
}
