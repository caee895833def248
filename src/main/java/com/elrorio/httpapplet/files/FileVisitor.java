/*
 * Pairs a per-file acceptance test with a boolean callback for each found file.
 */
package com.elrorio.httpapplet.files;

import java.io.File;

public interface FileVisitor
{
    public boolean onFileFound(File file);

    public boolean accept(File file);
}
