package com.elrorio.httpapplet;

import com.elrorio.httpapplet.c.a.FileSelector;

import java.io.File;

class FileProcessorThread extends Thread {
    private final File file;
    private final FileLoadCallback settings;
    private final FileSelector handler;

    FileProcessorThread(File file, FileLoadCallback settings, FileSelector handler) {
        this.file = file;
        this.settings = settings;
        this.handler = handler;
    }

    public void run() {
        settings.setBusy(true);
        try {
            FileUtils.scanFiles(this.file, new PendingFileListener(this), this.handler);
        } finally {
            settings.setBusy(false);
            settings.update();
        }
    }

    static FileLoadCallback getSettings(FileProcessorThread thread) {
        return thread.settings;
    }
}
