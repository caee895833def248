package com.elrorio.httpapplet.core;

import java.util.ResourceBundle;

/**
 * The text service: texts by key from the applet's message bundle.
 */
public class ListenerService implements Messages
{
    private ServiceRegistry services;
    private ResourceBundle bundle = ResourceBundle.getBundle("com.elrorio.httpapplet.core.messages");

    public ListenerService(ServiceRegistry services)
    {
        this.services = services;
    }

    /**
     * @return the text of the key, or the key itself where the bundle lacks it
     */
    public String getString(String key)
    {
        return bundle.containsKey(key) ? bundle.getString(key) : key;
    }
}
