/*
 * Single-method predicate that decides whether a given File is accepted.
 */
package com.elrorio.httpapplet.c.a;

import java.io.File;

public interface FileSelector 
{
    boolean accept(File file);
}
