// Stands in for a browser's applet container, which does not run here: creates
// HttpAppletCore, gives it an AppletStub and AppletContext (parameters name=value
// from the command line; showDocument prints the address it is given), calls
// init() and start() on the event thread and shows the applet in a window.
package com.elrorio.httpapplet.host;

import com.elrorio.httpapplet.HttpAppletCore;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

@SuppressWarnings({"deprecation", "removal", "unchecked", "rawtypes"})
public class AppletHost implements AppletStub, AppletContext
{
    /** Addresses (String) given to showDocument, in order. */
    public static List shown = Collections.synchronizedList(new ArrayList());

    private final Map params = new HashMap();
    private final URL base;

    private AppletHost(String[] args) throws MalformedURLException
    {
        for (int i = 0; i < args.length; i++)
        {
            int eq = args[i].indexOf('=');
            if (eq > 0)
            {
                params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
            }
        }
        base = new File(System.getProperty("user.dir")).getAbsoluteFile().toURI().toURL();
    }

    public static void main(String[] args) throws Exception
    {
        start(args);
    }

    public static HttpAppletCore start(String[] args) throws Exception
    {
        final AppletHost host = new AppletHost(args);
        final HttpAppletCore[] holder = new HttpAppletCore[1];

        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                HttpAppletCore applet = new HttpAppletCore();
                applet.setStub(host);
                applet.init();
                applet.start();

                JFrame frame = new JFrame("HttpApplet");
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.getContentPane().add(applet);
                frame.setSize(1000, 700);
                frame.setVisible(true);
                holder[0] = applet;
            }
        });
        return holder[0];
    }

    // AppletStub

    public boolean isActive()
    {
        // Always true in this stub, while an applet container reports an applet active only
        // between its start and stop.
        return true;
    }

    public URL getDocumentBase()
    {
        // The working directory here, not the address of a page.
        return base;
    }

    public URL getCodeBase()
    {
        return base;
    }

    public String getParameter(String name)
    {
        return (String)params.get(name);
    }

    public AppletContext getAppletContext()
    {
        return this;
    }

    public void appletResize(int width, int height)
    {
    }

    // AppletContext

    public void showDocument(URL url)
    {
        // Prints and records the address instead of showing the page, as an applet context would.
        System.out.println("showDocument " + url);
        shown.add(String.valueOf(url));
    }

    public void showDocument(URL url, String target)
    {
        showDocument(url);
    }

    public AudioClip getAudioClip(URL url)
    {
        return null;
    }

    public Image getImage(URL url)
    {
        return null;
    }

    public Applet getApplet(String name)
    {
        return null;
    }

    public Enumeration getApplets()
    {
        return Collections.emptyEnumeration();
    }

    public void showStatus(String status)
    {
    }

    // The stream is dropped, so getStream always gives null, unlike an applet context, which keeps
    // streams by key.
    public void setStream(String key, InputStream stream)
    {
    }

    public InputStream getStream(String key)
    {
        return null;
    }

    public Iterator getStreamKeys()
    {
        return Collections.emptyIterator();
    }
}
