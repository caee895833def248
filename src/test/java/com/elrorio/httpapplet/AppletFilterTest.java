/*
 * Checks the filter row of the main view. A name pattern and a list of extensions narrow the file
 * table, and a check box switches the filter off and on. The same filter also limits which files a
 * loaded folder adds to the upload list and which files are previewed. Every test lists a docs
 * folder whose names mix letter case and extensions.
 */
package com.elrorio.httpapplet;

import static com.elrorio.httpapplet.AppletTestSupport.*;
import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The filter row of the main view.
 */
public class AppletFilterTest
{
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private HttpAppletCore applet;
    private FilePanel filters;
    private File folder;

    @Before
    public void setUp() throws Exception
    {
        folder = temp.newFolder("docs");
        // The report folder holds one .txt and one .log file, and its name also matches the
        // pattern used below.
        write(new File(folder, "Report.TXT"), 10);
        write(new File(folder, "report.md"), 10);
        write(new File(folder, "notes.txt"), 10);
        write(new File(folder, "report/inner.txt"), 10);
        write(new File(folder, "report/report.log"), 10);
        applet = start();
        filters = (FilePanel) find(applet, FilePanel.class).get(0);
        typePath(applet, folder.getPath());
    }

    @After
    public void tearDown() throws Exception
    {
        close(applet);
    }

    /**
     * Sets both fields, then fires the types field's action, which makes the listing use the new
     * values.
     */
    private void filter(String pattern, String types) throws Exception
    {
        onEdt(() -> {
            FilePanel.getPatternField(filters).setText(pattern);
            FilePanel.getTypesField(filters).setText(types);
            FilePanel.getTypesField(filters).postActionEvent();
        });
    }

    @Test
    public void aPatternListsTheFilesWhoseNamesHoldItAndKeepsTheFolders() throws Exception
    {
        // Matching ignores case: REP finds Report.TXT and report.md but not notes.txt, while the
        // report folder stays listed.
        filter("REP", "");
        assertEquals(Arrays.asList("..", "report", "Report.TXT", "report.md"), names(HttpApplet.getFileTable(applet)));
    }

    @Test
    public void typesNarrowTheListAndBothFieldsTogetherNarrowBothWays() throws Exception
    {
        // The types form a comma-separated list. TXT matches txt, and report.md drops out.
        filter("", "txt, log");
        assertEquals(Arrays.asList("..", "report", "Report.TXT", "notes.txt"), names(HttpApplet.getFileTable(applet)));
        // Pattern and types must both match, which leaves Report.TXT as the only file.
        filter("rep", "txt");
        assertEquals(Arrays.asList("..", "report", "Report.TXT"), names(HttpApplet.getFileTable(applet)));
    }

    @Test
    public void theToggleTurnsTheFilterOffAndOn() throws Exception
    {
        filter("notes", "");
        JCheckBox toggle = (JCheckBox) find(filters, JCheckBox.class).get(0);
        onEdt(() -> toggle.doClick());
        // Unchecked, the table shows all five rows: the parent, the folder and the three files.
        assertEquals(5, HttpApplet.getFileTable(applet).getRowCount());
        onEdt(() -> toggle.doClick());
        // Checked again, the earlier notes pattern applies once more.
        assertEquals(Arrays.asList("..", "report", "notes.txt"), names(HttpApplet.getFileTable(applet)));
    }

    @Test
    public void foldersTakeOnlyTheFilesThatPassAndOnlyTheyArePreviewed() throws Exception
    {
        filter("", "log");
        JTable files = HttpApplet.getFileTable(applet);
        FileLoadCallback list = applet.getUploadList();
        // The whole folder tree is loaded into the upload list with the filter from the settings
        // service.
        FileUtils.loadFilesAsync(folder, list, ((com.elrorio.httpapplet.core.AppSettings)
            applet.services.getService(com.elrorio.httpapplet.core.AppSettings.class)).getFileFilter());
        // Only report/report.log passes, and no row is added for a folder.
        waitFor(() -> !list.isBusy() && list.getRowCount() == 1);
        assertEquals(Arrays.asList("report.log"), names(HttpApplet.getUploadTable(applet)));

        filter("", "txt");
        // report.log now falls outside the txt filter.
        onEdt(() -> HttpApplet.getUploadTable(applet).setRowSelectionInterval(0, 0));
        // Gives a preview time to appear before checking that none did.
        Thread.sleep(300);
        assertNull(HttpApplet.getPreviewPanel(applet).getDisplayImage());
        // Row 2 of the files table is Report.TXT, which passes the txt filter and is previewed.
        onEdt(() -> files.setRowSelectionInterval(2, 2));
        waitFor(() -> HttpApplet.getPreviewPanel(applet).getDisplayImage() != null);
    }
}
