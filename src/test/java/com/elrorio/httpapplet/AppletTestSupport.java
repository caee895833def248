package com.elrorio.httpapplet;

import static org.junit.Assert.fail;

import com.elrorio.httpapplet.host.AppletHost;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Starts the applet in the host stand-in and drives it as a user would.
 */
class AppletTestSupport
{
    static HttpAppletCore start(String... params) throws Exception
    {
        HttpAppletCore applet = AppletHost.start(params);
        // a thread loads the drive's folders at start; its reload of the tree must not come after a test's steps
        waitFor(() -> HttpApplet.getDirectoryTree(applet).getRowCount() > 3);
        return applet;
    }

    static void close(HttpApplet applet) throws Exception
    {
        onEdt(() -> SwingUtilities.getWindowAncestor(applet).dispose());
    }

    static void onEdt(Runnable task) throws Exception
    {
        SwingUtilities.invokeAndWait(task);
    }

    static void waitFor(Callable<Boolean> condition) throws Exception
    {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(50))
        {
            final boolean[] met = new boolean[1];
            onEdt(() -> {
                try
                {
                    met[0] = condition.call();
                }
                catch (Exception e)
                {
                    throw new RuntimeException(e);
                }
            });
            if (met[0])
            {
                return;
            }
        }
        fail("condition not met in time");
    }

    /**
     * Waits for an option pane of the applet and closes it with the given answer.
     *
     * @return the message it showed
     */
    static Object answer(Object value) throws Exception
    {
        final JOptionPane[] pane = new JOptionPane[1];
        waitFor(() -> (pane[0] = showingPane()) != null);
        Object message = pane[0].getMessage();
        onEdt(() -> pane[0].setValue(value));
        waitFor(() -> !pane[0].isShowing());
        return message;
    }

    static JOptionPane showingPane()
    {
        for (Window window : Window.getWindows())
        {
            List panes = find(window, JOptionPane.class);
            if (window.isShowing() && !panes.isEmpty())
            {
                return (JOptionPane) panes.get(0);
            }
        }
        return null;
    }

    static List find(Component root, Class type)
    {
        List found = new ArrayList();
        if (type.isInstance(root))
        {
            found.add(root);
        }
        if (root instanceof Container)
        {
            for (Component child : ((Container) root).getComponents())
            {
                found.addAll(find(child, type));
            }
        }
        return found;
    }

    /** Presses and releases the mouse with the given click count on a row's size cell. */
    static void click(JTable table, int row, int count) throws Exception
    {
        onEdt(() -> {
            java.awt.Rectangle cell = table.getCellRect(row, 1, true);
            for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
                table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_PRESSED
                    ? MouseEvent.BUTTON1_DOWN_MASK : 0, cell.x + 5, cell.y + cell.height / 2, count, false, MouseEvent.BUTTON1));
        });
    }

    /** Clicks a column header of a table. */
    static void clickHeader(JTable table, int column) throws Exception
    {
        onEdt(() -> {
            JComponent header = table.getTableHeader();
            java.awt.Rectangle rect = table.getTableHeader().getHeaderRect(column);
            header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                rect.x + 5, rect.y + 5, 1, false));
        });
    }

    /** The names of a table's rows, as shown in its first column. */
    static List names(JTable table)
    {
        List names = new ArrayList();
        for (int i = 0; i < table.getRowCount(); i++)
        {
            File file = (File) table.getValueAt(i, 0);
            names.add(((com.elrorio.httpapplet.files.FileEntry) file).isParent() ? ".." : file.getName());
        }
        return names;
    }

    static File write(File file, int size) throws IOException
    {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        for (int i = 0; i < size; i++)
        {
            out.write(i * 31 + size);
        }
        out.close();
        return file;
    }

    /** Lists a folder by typing its path into the path field and pressing Enter. */
    static void typePath(HttpApplet applet, String path) throws Exception
    {
        later(() -> {
            HttpApplet.getPathField(applet).selectAll();
            HttpApplet.getPathField(applet).replaceSelection(path);
            HttpApplet.getPathField(applet).postActionEvent();
        });
    }

    /** Runs a user's action that may open a modal dialog, and waits until it ran or opened one. */
    static void later(Runnable task) throws Exception
    {
        SwingUtilities.invokeLater(task);
        onEdt(() -> { });
    }
}
