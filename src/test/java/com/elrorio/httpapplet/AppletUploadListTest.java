/*
 * Checks the upload list through the running applet. Files and folders come in through the add
 * button, a double click and drops, and they leave through the remove button; a folder adds all
 * the files below it. Header clicks sort the list, and the summary label and upload button follow
 * its contents. Drops are simulated with an event that allows reading the data only between
 * acceptance and completion.
 */
package com.elrorio.httpapplet;

import static com.elrorio.httpapplet.AppletTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.InvalidDnDOperationException;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The upload list.
 */
public class AppletUploadListTest
{
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private HttpAppletCore applet;
    private File folder;
    private FileLoadCallback list;

    @Before
    public void setUp() throws Exception
    {
        folder = temp.newFolder("docs");
        // Sizes are 10, 300, 20 and 30 bytes. sub holds d.txt directly and c.txt one folder
        // deeper.
        write(new File(folder, "a.txt"), 10);
        write(new File(folder, "b.txt"), 300);
        write(new File(folder, "sub/deep/c.txt"), 20);
        write(new File(folder, "sub/d.txt"), 30);
        applet = start();
        list = applet.getUploadList();
        typePath(applet, folder.getPath());
    }

    @After
    public void tearDown() throws Exception
    {
        close(applet);
    }

    @Test
    public void theAddButtonAndADoubleClickAddFilesAndFoldersWithAllTheirFiles() throws Exception
    {
        JTable files = HttpApplet.getFileTable(applet);
        // Two clicks on the size header leave the order .., a.txt, b.txt, sub, so rows 2 and 3 are
        // b.txt and the sub folder.
        clickHeader(files, 1);
        clickHeader(files, 1);
        onEdt(() -> {
            files.setRowSelectionInterval(2, 3);
            applet.getAddButton().doClick();
        });
        // b.txt plus c.txt and d.txt from sub make three rows. Folder loading is asynchronous,
        // hence the wait on the busy flag.
        waitFor(() -> !list.isBusy() && list.getRowCount() == 3);
        onEdt(() -> files.setRowSelectionInterval(1, 1));
        // A double click on a.txt in row 1 adds it to the list.
        click(files, 1, 2);
        // Sorted so that only the set of names is checked, not the list's order.
        assertEquals(Arrays.asList("a.txt", "b.txt", "c.txt", "d.txt"), sorted(names(HttpApplet.getUploadTable(applet))));
    }

    @Test
    public void droppedFilesAndFoldersAreAddedAndDraggedRowsCarryTheFiles() throws Exception
    {
        // In the unsorted listing .., sub, a.txt, b.txt, rows 2 and 3 are a.txt and b.txt.
        onEdt(() -> HttpApplet.getFileTable(applet).setRowSelectionInterval(2, 3));
        Transferable dragged = new FileTransferHandler().createTransferable(HttpApplet.getFileTable(applet));
        List completed = new ArrayList();
        // The dragged files are dropped on the upload table through the strict drop event.
        onEdt(() -> HttpApplet.getUploadTable(applet).drop(dropOf(HttpApplet.getUploadTable(applet), dragged, completed)));

        // A folder two levels down and a single file; the folder contributes c.txt.
        List both = Arrays.asList(new File(folder, "sub/deep"), new File(folder, "sub/d.txt"));
        FileDropPane pane = (FileDropPane) find(applet, FileDropPane.class).get(0);
        onEdt(() -> pane.drop(dropOf(pane, new FileListTransferable(both), completed)));
        waitFor(() -> !list.isBusy() && list.getRowCount() == 4);
        // Each of the two drops reported success exactly once.
        assertEquals(Arrays.asList(true, true), completed);
        // Compared as sets, leaving the row order unchecked.
        assertEquals(new HashSet(Arrays.asList("a.txt", "b.txt", "c.txt", "d.txt")), new HashSet(names(HttpApplet.getUploadTable(applet))));
    }

    @Test
    public void theRemoveButtonRemovesTheSelectedRowsAndDisablesItselfWhenEmpty() throws Exception
    {
        // Removing while the list is empty opens a modal message, so the action is only queued and
        // the dialog then answered.
        later(() -> new RemoveSelectedListener(applet).actionPerformed(null));
        answer(new Integer(0));

        for (String name : new String[] {"a.txt", "b.txt", "sub/d.txt"})
        {
            list.addEntry(new com.elrorio.httpapplet.files.FileEntry2(new File(folder, name)));
        }
        JTable table = HttpApplet.getUploadTable(applet);
        onEdt(() -> {
            list.refresh();
            // Rows 0 and 2 are a.txt and d.txt in the order they were added, so b.txt remains.
            table.setRowSelectionInterval(0, 0);
            table.addRowSelectionInterval(2, 2);
            applet.getRemoveButton().doClick();
        });
        assertEquals(Arrays.asList("b.txt"), names(table));
        onEdt(() -> {
            table.setRowSelectionInterval(0, 0);
            // Removing the last row empties the list and must disable the remove button.
            applet.getRemoveButton().doClick();
        });
        assertEquals(0, list.getRowCount());
        assertFalse(applet.getRemoveButton().isEnabled());
    }

    @Test
    public void clickingAHeaderSortsTheListAndASecondClickReverses() throws Exception
    {
        for (String name : new String[] {"b.txt", "sub/d.txt", "a.txt"})
        {
            list.addEntry(new com.elrorio.httpapplet.files.FileEntry2(new File(folder, name)));
        }
        JTable table = HttpApplet.getUploadTable(applet);
        clickHeader(table, 1);
        List first = names(table);
        clickHeader(table, 1);
        List second = names(table);
        // Column 1 sorts by size: the first click puts the largest first (b.txt 300, d.txt 30,
        // a.txt 10), and the second click reverses that.
        assertEquals(Arrays.asList("b.txt", "d.txt", "a.txt"), first);
        assertEquals(Arrays.asList("a.txt", "d.txt", "b.txt"), second);
    }

    @Test
    public void theSummaryAndTheUploadButtonFollowTheList() throws Exception
    {
        assertFalse(applet.getUploadButton().isEnabled());
        onEdt(() -> {
            list.addEntry(new com.elrorio.httpapplet.files.FileEntry2(new File(folder, "a.txt")));
            list.addEntry(new com.elrorio.httpapplet.files.FileEntry2(new File(folder, "b.txt")));
            list.refresh();
        });
        assertTrue(applet.getUploadButton().isEnabled());
        // 10 + 300 bytes give the summary 2 files, 310 bytes.
        assertEquals(1, find(applet, javax.swing.JLabel.class).stream()
            .filter(l -> "2 files, 310 bytes".equals(((javax.swing.JLabel) l).getText())).count());

        // The busy flag reads back whatever was set.
        list.setBusy(true);
        assertTrue(list.isBusy());
        list.setBusy(false);
        assertFalse(list.isBusy());
    }

    private static List sorted(List names)
    {
        // Sorts the given list in place and returns that same list.
        java.util.Collections.sort(names);
        return names;
    }

    /** A drop from another program: its data can be read only once the drop is accepted, and until it is completed. */
    private static DropTargetDropEvent dropOf(java.awt.Component target, Transferable data, List completed)
    {
        // 0 before acceptance, 1 after acceptDrop, 2 after dropComplete. The state is shared by
        // the event and every transferable it hands out.
        final int[] state = new int[1];
        // A DropTarget without a listener is made only to obtain a drop context for the target
        // component.
        return new DropTargetDropEvent(new DropTarget(target, null).getDropTargetContext(), new Point(1, 1),
            DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY)
        {
            public Transferable getTransferable()
            {
                // Each call returns a fresh wrapper over the same data, and every wrapper checks
                // the same state.
                return new Transferable()
                {
                    public java.awt.datatransfer.DataFlavor[] getTransferDataFlavors()
                    {
                        return data.getTransferDataFlavors();
                    }

                    public boolean isDataFlavorSupported(java.awt.datatransfer.DataFlavor flavor)
                    {
                        return data.isDataFlavorSupported(flavor);
                    }

                    public Object getTransferData(java.awt.datatransfer.DataFlavor flavor) throws java.awt.datatransfer.UnsupportedFlavorException, java.io.IOException
                    {
                        // Reading works only after acceptDrop and before dropComplete.
                        if (state[0] != 1)
                            throw new InvalidDnDOperationException("No drop current");
                        return data.getTransferData(flavor);
                    }
                };
            }

            public boolean isDataFlavorSupported(java.awt.datatransfer.DataFlavor flavor)
            {
                return data.isDataFlavorSupported(flavor);
            }

            public void acceptDrop(int action)
            {
                // Accepting after completion fails, while accepting twice before completion is
                // allowed.
                if (state[0] == 2)
                    throw new InvalidDnDOperationException("invalid acceptDrop()");
                state[0] = 1;
            }

            public void dropComplete(boolean success)
            {
                if (state[0] == 2)
                    throw new InvalidDnDOperationException("No Drop pending");
                // After completion, further completions and reads fail; the success flag is
                // recorded for the test to check.
                state[0] = 2;
                completed.add(success);
            }
        };
    }
}
