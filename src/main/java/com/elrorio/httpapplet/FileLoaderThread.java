/*
 * Reads an image file into an ImagePreviewPanel on a background thread, scales it for display,
 * then restores the default cursor.
 */
package com.elrorio.httpapplet;

import java.awt.Cursor;
import java.io.File;

class FileLoaderThread extends Thread {
    private final File file;
    private final ImagePreviewPanel component;

    FileLoaderThread(ImagePreviewPanel component, File file) {
        this.component = component;
        this.file = file;
    }

    public void run() {
        // Read and scaling failures are printed, not rethrown, so the thread still ends normally.
        try {
            ImagePreviewPanel.setSourceImage(this.component, ImagePreviewPanel.readImageFrom(this.component, this.file));
            this.component.scaleImage();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This sits outside the try, so the cursor is reset after both success and failure.
        this.component.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
