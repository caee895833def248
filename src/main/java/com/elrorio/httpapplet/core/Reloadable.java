/*
 * Callback that the service registry invokes to make a component refresh itself.
 */
package com.elrorio.httpapplet.core;

public interface Reloadable
{
    public void refresh();
}
