/*
 * Checks through the running applet that the main view starts complete and that folders get listed
 * by expanding the tree, typing a path, double-clicking a row or pressing the home button. Each
 * test starts a fresh applet over a temporary docs folder, drives it on the event dispatch thread
 * through the shared helpers, and reads back table rows, labels, the preview image and the path
 * field. Sorting, previews and the message-panel and debug parameters are checked too.
 */
package com.elrorio.httpapplet;

import static com.elrorio.httpapplet.AppletTestSupport.*;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The applet starts and browses folders.
 */
public class AppletBrowseTest
{
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private HttpAppletCore applet;
    private File folder;

    @Before
    public void setUp() throws Exception
    {
        // The sizes differ so that sorting by size puts b.txt (300 bytes) and a.txt (10 bytes) in
        // a visible order. write creates the sub folder for inner.txt.
        folder = temp.newFolder("docs");
        write(new File(folder, "b.txt"), 300);
        write(new File(folder, "a.txt"), 10);
        write(new File(folder, "sub/inner.txt"), 5);
        applet = start();
    }

    @After
    public void tearDown() throws Exception
    {
        close(applet);
    }

    @Test
    public void startsWithTheMainView() throws Exception
    {
        assertTrue(applet.getMainPanel().isShowing());
        assertTrue(HttpApplet.getDirectoryTree(applet).isShowing());
        assertTrue(HttpApplet.getFileTable(applet).isShowing());
        assertTrue(HttpApplet.getUploadTable(applet).isShowing());
        assertEquals(4, find(applet.getMainPanel(), ActionButton.class).size());
        assertTrue(((FilePanel) find(applet.getMainPanel(), FilePanel.class).get(0)).isShowing());
    }

    @Test
    public void expandingAndSelectingAFolderListsIt() throws Exception
    {
        FileTree tree = HttpApplet.getDirectoryTree(applet);
        TreePath path = FileUtils.buildTreePath(folder);
        final DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
        // The Boolean placeholder child gives the node something to expand. The expansion is
        // expected to replace it with the folder's real subfolders, here only sub.
        node.add(new DefaultMutableTreeNode(Boolean.TRUE));
        // The root of the built path becomes the model's root, so the path exists in the shown
        // tree before it is expanded.
        onEdt(() -> tree.getTreeModel().setRoot((DefaultMutableTreeNode) path.getPathComponent(0)));
        onEdt(() -> tree.expandPath(path));
        // Loading runs asynchronously, so the test polls until the placeholder is gone and sub is
        // the single child.
        waitFor(() -> node.getChildCount() == 1 && "sub".equals(node.getChildAt(0).toString()));

        onEdt(() -> tree.setSelectionPath(path));
        // The parent row comes first, then folders, then files by name.
        assertEquals(Arrays.asList("..", "sub", "a.txt", "b.txt"), names(HttpApplet.getFileTable(applet)));
        assertEquals(folder.getAbsolutePath(), applet.getPathField().getText());
    }

    @Test
    public void typingAPathListsItOrRevertsWithAMessage() throws Exception
    {
        typePath(applet, folder.getPath());
        assertEquals(Arrays.asList("..", "sub", "a.txt", "b.txt"), names(HttpApplet.getFileTable(applet)));

        // A missing folder opens a modal message. typePath only queues the action, so the test is
        // free to answer the dialog.
        typePath(applet, new File(folder, "missing").getPath());
        // The dialog's message is the typed path, and answering with 0 closes it.
        assertEquals(new File(folder, "missing").getPath(), answer(new Integer(0)));
        // The field falls back to the folder that was listed before.
        assertEquals(folder.getPath(), applet.getPathField().getText());
    }

    @Test
    public void doubleClickingAFolderOpensIt() throws Exception
    {
        new File(folder, "sub/empty").mkdir();
        typePath(applet, folder.getPath());
        // Row 1 is sub in the listing .., sub, a.txt, b.txt. A single click followed by a double
        // click opens it.
        click(HttpApplet.getFileTable(applet), 1, 1);
        click(HttpApplet.getFileTable(applet), 1, 2);
        assertEquals(Arrays.asList("..", "empty", "inner.txt"), names(HttpApplet.getFileTable(applet)));
        // Opening a folder from the table also moves the tree selection to it.
        assertEquals("sub", HttpApplet.getDirectoryTree(applet).getSelectionPath().getLastPathComponent().toString());

        // the table selects the pressed row again on release, past the end of the shorter listing
        click(HttpApplet.getFileTable(applet), 1, 1);
        // This double click opens empty, which has no entries, so only the parent row remains.
        click(HttpApplet.getFileTable(applet), 1, 2);
        assertEquals(Arrays.asList(".."), names(HttpApplet.getFileTable(applet)));
    }

    @Test
    public void clickingAHeaderSortsAndASecondClickReverses() throws Exception
    {
        typePath(applet, folder.getPath());
        JTable table = HttpApplet.getFileTable(applet);
        // Column 1 is the size column. The first click lists b.txt (300 bytes) before a.txt (10
        // bytes), with the parent and folder rows ahead of them.
        clickHeader(table, 1);
        assertEquals(Arrays.asList("..", "sub", "b.txt", "a.txt"), names(table));
        Object first = HttpApplet.getFileHeaderRenderer(applet).sortStates.get(new Integer(1));
        // The second click reverses everything below the parent row, which stays first, so sub
        // moves to the end.
        clickHeader(table, 1);
        assertEquals(Arrays.asList("..", "a.txt", "b.txt", "sub"), names(table));
        // The renderer keeps a sort state per column index, and it must change between the two
        // clicks.
        assertNotEquals(first, HttpApplet.getFileHeaderRenderer(applet).sortStates.get(new Integer(1)));
    }

    @Test
    public void selectingAFileShowsItsPreviewAndAFolderClearsIt() throws Exception
    {
        typePath(applet, folder.getPath());
        JTable table = HttpApplet.getFileTable(applet);
        // Row 2 is a.txt.
        onEdt(() -> table.setRowSelectionInterval(2, 2));
        ImagePreviewPanel preview = HttpApplet.getPreviewPanel(applet);
        waitFor(() -> preview.getDisplayImage() != null);
        // Exactly one label shows the name followed by its size, with 10 bytes shown as 10 B.
        assertEquals(1, find(applet, javax.swing.JLabel.class).stream()
            .filter(l -> ((javax.swing.JLabel) l).getText().startsWith("a.txt (10 B")).count());

        // Row 1 is the sub folder. The image is checked right away, without waiting, so the folder
        // must clear it during the selection itself.
        onEdt(() -> table.setRowSelectionInterval(1, 1));
        assertNull(preview.getDisplayImage());
        onEdt(() -> table.setRowSelectionInterval(2, 2));
        waitFor(() -> preview.getDisplayImage() != null);
    }

    @Test
    public void theHomeButtonShowsTheHomeFolder() throws Exception
    {
        String home = System.getProperty("user.home");
        // The home action is pointed at the test folder through the user.home property.
        System.setProperty("user.home", folder.getPath());
        try
        {
            // Only buttons whose first listener is the home handler are clicked. invokeAndWait
            // returns after the click has run, so the property is restored only afterwards.
            onEdt(() -> find(applet, ActionButton.class).stream()
                .filter(b -> ((ActionButton) b).getActionListeners()[0] instanceof HomeActionHandler)
                .forEach(b -> ((ActionButton) b).doClick()));
        }
        finally
        {
            // Restored in finally so that later tests in the same JVM see the real home folder.
            System.setProperty("user.home", home);
        }
        FileTree tree = HttpApplet.getDirectoryTree(applet);
        assertEquals(folder, tree.getFileInfo(tree.getLastNode(tree.getSelectionPath())).getFile());
        // A row of -1 would mean the selected path lies hidden under a collapsed ancestor.
        assertTrue(tree.getRowForPath(tree.getSelectionPath()) >= 0);
        assertEquals(Arrays.asList("..", "sub", "a.txt", "b.txt"), names(HttpApplet.getFileTable(applet)));
    }

    @Test
    public void theMessagePanelAndTheDebugLogFollowTheirParameters() throws Exception
    {
        assertTrue(find(applet, MessagePanel.class).isEmpty());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // System.out is captured to see what the applet prints.
        System.setOut(new PrintStream(out, true));
        HttpAppletCore quiet = null, withPanel = null;
        try
        {
            // notaurl is not a valid URL, yet with debug off starting the applet must print
            // nothing.
            quiet = start("url=notaurl");
            assertEquals("", out.toString());
            // With debug on, the URL failure is printed, and messagePanel=true adds the panel.
            withPanel = start("messagePanel=true", "debug=true", "url=notaurl");
            assertTrue(((MessagePanel) find(withPanel, MessagePanel.class).get(0)).isShowing());
            assertTrue(out.toString().contains("MalformedURLException"));
        }
        finally
        {
            System.setOut(old);
            // DebugLog is a shared singleton, so it is switched off again for the other tests.
            DebugLog.getInstance().setEnabled(false);
            close(quiet);
            close(withPanel);
        }
    }
}
