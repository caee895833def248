/*
 * Applet-facing setters. Each one looks up the AppSettings service in the inherited
 * ServiceRegistry, changes one setting and registers the settings object again. Every setter is
 * synchronized on the applet, so changes to the shared settings happen one at a time. The settings
 * class is cached in configClass and loaded by name only when that cache is null and initFlag is
 * zero.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.core.AppSettings;
import com.elrorio.httpapplet.core.ServiceRegistry;

import java.net.MalformedURLException;
import java.net.URL;

public final class HttpAppletCore extends HttpApplet
{
    private static String configClassName = "".intern();

    static Class configClass = AppSettings.class;

    public synchronized void setRedirUrl(String redirUrl)
    {
        ServiceRegistry sc = services;
        Class cls;

        if (initFlag == 0)
        {
            cls = configClass;

            if (cls == null)
            {
                cls = loadClass(configClassName);
                configClass = cls;
            }
        }

        // Re-read after the optional load, so the lookup uses the cached class whichever branch
        // ran.
        cls = configClass;

        AppSettings config = (AppSettings)sc.getService(cls);

        config.setRedirUrl(redirUrl);
        sc.register(config);
    }

    public synchronized void setUrl(String url)
    {
        ServiceRegistry sc = services;
        Class cls;

        if (initFlag == 0)
        {
            cls = configClass;

            if (cls == null)
            {
                cls = loadClass(configClassName);
                configClass = cls;
            }
        }

        cls = configClass;

        AppSettings config = (AppSettings)sc.getService(cls);
        try
        {
            // A malformed URL is printed and ignored; this settings object keeps its previous URL
            // and is still registered.
            config.setUrl(new com.elrorio.httpapplet.UrlInfo(new URL(url)));
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        sc.register(config);
    }

    public synchronized void setMaxFilesize(String size)
    {
        int mainFlag = initFlag;
        ServiceRegistry sc = services;
        Class cls;

        if (mainFlag == 0)
        {
            cls = configClass;

            if (cls == null)
            {
                cls = loadClass(configClassName);
                configClass = cls;
            }
        }

        cls = configClass;

        AppSettings config = (AppSettings)sc.getService(cls);

        // A size parsed as zero or negative leaves the current maximum unchanged, though the
        // settings are still registered while initFlag is zero.
        long maxFileSize = FileUtils.parseSize(size);

        if (mainFlag == 0)
        {
            if (maxFileSize > 0)
            {
                config.setMaxFileSize(maxFileSize);
            }

            sc.register(config);
        }
    }

    public synchronized void setRequestParams(String reqParams)
    {
        ServiceRegistry sc = services;
        Class cls;

        if (initFlag == 0)
        {
            cls = configClass;

            if (cls == null)
            {
                cls = loadClass(configClassName);
                configClass = cls;
            }
        }

        cls = configClass;

        AppSettings config = (AppSettings)sc.getService(cls);

        config.setRequestParams(reqParams);
        // Uses the services field directly, which is the same registry already held in sc.
        services.register(config);
    }

    static Class loadClass(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            // Turns the checked lookup failure into an unchecked error, so the synchronized
            // setters need no catch block.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
