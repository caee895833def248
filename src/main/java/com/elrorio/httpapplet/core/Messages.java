/*
 * Contract for looking up a display text by its string key.
 */
package com.elrorio.httpapplet.core;

public interface Messages
{
    public String getString(String key);
}
