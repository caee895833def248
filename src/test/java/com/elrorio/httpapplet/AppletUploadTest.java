/*
 * Drives HttpAppletCore through its Swing controls against an UploadServer on a free local port,
 * then checks what arrives: the files byte for byte, the form fields, the redirect, and what stays
 * in the list after a size limit, Stop, a missing address, a failed TLS handshake, a wrong login
 * or Cancel. Each test starts the applet with name=value parameters and puts the two files from
 * docs into its upload list on the event thread. It then clicks Upload, answers the confirmation
 * with option 0 and waits until the main panel is back and the upload panel has no worker.
 * tearDown stops the server before it closes the applet.
 */
package com.elrorio.httpapplet;

import static com.elrorio.httpapplet.AppletTestSupport.*;
import static org.junit.Assert.*;

import com.elrorio.httpapplet.files.FileEntry2;
import com.elrorio.httpapplet.host.AppletHost;
import com.elrorio.httpapplet.host.UploadServer;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Uploading the list to the upload server stand-in, and the
 * credentials it asks for.
 */
public class AppletUploadTest
{
    /**
     * Gives each test fresh folders, docs for the source files and stored for what the server
     * writes, and deletes them afterwards.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private HttpAppletCore applet;
    /**
     * Left null by the tests that need no receiving server, so tearDown skips stopping it.
     */
    private UploadServer server;
    private File folder;
    private File stored;

    @Before
    public void setUp() throws Exception
    {
        folder = temp.newFolder("docs");
        write(new File(folder, "a.bin"), 700);
        write(new File(folder, "b.bin"), 2000);
        stored = temp.newFolder("stored");
    }

    @After
    public void tearDown() throws Exception
    {
        // Only some tests create an UploadServer, so the null check keeps tearDown from failing in
        // the others.
        if (server != null)
        {
            server.stop();
        }
        close(applet);
    }

    private String address()
    {
        // The server handles every path under "/", so "/upload" is accepted like any other path.
        return "http://127.0.0.1:" + server.getPort() + "/upload";
    }

    private void startWithList(String... params) throws Exception
    {
        applet = start(params);
        // The list is a Swing model, so entries are added and refreshed on the event thread.
        onEdt(() -> {
            applet.getUploadList().addEntry(new FileEntry2(new File(folder, "a.bin")));
            applet.getUploadList().addEntry(new FileEntry2(new File(folder, "b.bin")));
            applet.getUploadList().refresh();
        });
    }

    /** Presses Upload and confirms. */
    private void upload() throws Exception
    {
        // The click is queued instead of run here, so this thread is free to answer the
        // confirmation that Upload raises; option 0 confirms.
        later(() -> applet.getUploadButton().doClick());
        answer(new Integer(0));
    }

    private void waitForMainView() throws Exception
    {
        // Both conditions are needed: the main panel can show again before the upload worker has
        // cleared, and a later assertion could then see a half-finished list.
        waitFor(() -> applet.getMainPanel().isShowing() && ButtonPanel.getWorker(applet.getUploadPanel()) == null);
    }

    private void assertStored(String name) throws Exception
    {
        // Compares whole contents, so a part that is cut short or carries extra bytes fails here.
        assertArrayEquals(Files.readAllBytes(new File(folder, name).toPath()), Files.readAllBytes(new File(stored, name).toPath()));
    }

    @Test
    public void uploadSendsEachFileWithTheRequestParametersAndRedirects() throws Exception
    {
        // Port 0 lets the system pick a free port; null user and password turn off the 401 check.
        server = new UploadServer(0, stored, null, null);
        // shown is static and keeps addresses from earlier tests, so it is emptied before the
        // redirect is checked.
        AppletHost.shown.clear();
        // requestParams holds comma-separated name=value pairs, which must arrive as the form
        // fields album and owner.
        startWithList("url=" + address(), "redirUrl=http://127.0.0.1/done", "requestParams=album=holiday,owner=me");
        upload();
        waitForMainView();
        assertStored("a.bin");
        assertStored("b.bin");
        assertEquals("holiday", server.fields.get("album"));
        assertEquals("me", server.fields.get("owner"));
        // Files that were sent leave the list, so after two successful parts no row remains.
        assertEquals(0, applet.getUploadList().getRowCount());
        assertEquals(Arrays.asList("http://127.0.0.1/done"), AppletHost.shown);
    }

    @Test
    public void theScriptsSettersChangeTheNextUploadAndABigFileStays() throws Exception
    {
        server = new UploadServer(0, stored, null, null);
        startWithList();
        // startWithList() got no url, so these setters alone decide the target, fields and size
        // limit of the next upload.
        applet.setUrl(address());
        applet.setRequestParams("k=v");
        applet.setMaxFilesize("1");
        upload();
        // The size limit makes the applet raise a second pane, which is also answered with option
        // 0.
        answer(new Integer(0));
        waitForMainView();
        assertStored("a.bin");
        assertFalse(new File(stored, "b.bin").exists());
        assertEquals("v", server.fields.get("k"));
        // setMaxFilesize("1") lets a.bin through but keeps b.bin, the larger file, as the only
        // row.
        assertEquals(Arrays.asList("b.bin"), names(HttpApplet.getUploadTable(applet)));
    }

    @Test
    public void stopEndsTheUploadAndKeepsTheUnsentFiles() throws Exception
    {
        // Nothing ever accepts on this socket, so connections wait in its backlog with no reply
        // and the upload stays running until Stop.
        ServerSocket silent = new ServerSocket(0);
        try
        {
            startWithList("url=http://127.0.0.1:" + silent.getLocalPort() + "/upload");
            upload();
            // Checked while the request hangs, which proves the upload view is up before Stop is
            // pressed.
            assertTrue(applet.getUploadPanel().isShowing());
            later(() -> ButtonPanel.getStopButton(applet.getUploadPanel()).doClick());
            answer(new Integer(0));
            waitForMainView();
            // Neither file got a reply, so both stay in the list.
            assertEquals(2, applet.getUploadList().getRowCount());
        }
        finally
        {
            // Closed in finally so the port is freed even when an assertion fails.
            silent.close();
        }
    }

    @Test
    public void uploadWithoutAnAddressOrWhileLoadingShowsAMessage() throws Exception
    {
        startWithList();
        // First attempt: no url has been given, so the click must end in a message pane instead of
        // an upload.
        later(() -> applet.getUploadButton().doClick());
        answer(new Integer(0));
        applet.setUrl("http://127.0.0.1:1/upload");
        // Second attempt: an address is set but the list is marked busy, which must also end in a
        // message.
        applet.getUploadList().setBusy(true);
        later(() -> applet.getUploadButton().doClick());
        answer(new Integer(0));
        // Neither attempt may leave the main view or leave a pane open.
        assertTrue(applet.getMainPanel().isShowing());
        assertNull(showingPane());
    }

    @Test
    public void anHttpsFailureEndsTheUploadWithAMessageAndKeepsTheList() throws Exception
    {
        ServerSocket closing = new ServerSocket(0);
        // Accepts one connection and closes it at once, so the client's TLS handshake gets no
        // reply and fails; if the socket is closed before any connection, the IOException from
        // accept is ignored.
        new Thread(() -> {
            try
            {
                closing.accept().close();
            }
            catch (java.io.IOException e)
            {
            }
        }).start();
        try
        {
            startWithList("url=https://127.0.0.1:" + closing.getLocalPort() + "/upload");
            upload();
            // What answer returns must mention SSLHandshakeException, so the message shown carries
            // the exception's name.
            assertTrue(answer(new Integer(0)).toString().contains("SSLHandshakeException"));
            waitForMainView();
            // A failed upload keeps both rows for a later attempt.
            assertEquals(2, applet.getUploadList().getRowCount());
        }
        finally
        {
            closing.close();
        }
    }

    /** Waits for the credentials dialog, types into it and presses OK or Cancel. */
    private void logIn(String user, String password, boolean ok) throws Exception
    {
        // One-element array so the polling lambda can hand out the dialog it finds.
        final JDialog[] dialog = new JDialog[1];
        waitFor(() -> {
            // waitFor repeats this scan of all windows until a showing CredentialsDialog turns up.
            for (java.awt.Window window : java.awt.Window.getWindows())
            {
                if (window instanceof CredentialsDialog && window.isShowing())
                {
                    dialog[0] = (JDialog) window;
                }
            }
            return dialog[0] != null;
        });
        // Types into the first text field and the first password field, then clicks ActionButton 0
        // for OK or 1 for Cancel.
        onEdt(() -> {
            ((JTextField) find(dialog[0], JTextField.class).get(0)).setText(user);
            ((JPasswordField) find(dialog[0], JPasswordField.class).get(0)).setText(password);
            ((JButton) find(dialog[0], ActionButton.class).get(ok ? 0 : 1)).doClick();
        });
    }

    @Test
    public void theServerAsksForCredentialsOnceAndAgainWhenWrong() throws Exception
    {
        // With a user and password set, the server answers 401 until the Basic credentials match
        // and counts each such answer in rejected.
        server = new UploadServer(0, stored, "alice", "secret");
        startWithList("url=" + address());
        upload();
        logIn("alice", "wrong", true);
        logIn("Alice", "Secret", true);
        waitForMainView();
        assertStored("a.bin");
        assertStored("b.bin");
        assertEquals(2, server.rejected);
    }

    @Test
    public void cancelEndsTheUploadAndKeepsTheList() throws Exception
    {
        server = new UploadServer(0, stored, "alice", "secret");
        startWithList("url=" + address());
        upload();
        logIn("alice", "secret", false);
        waitForMainView();
        assertEquals(2, applet.getUploadList().getRowCount());
        // Cancel must stop before any part reaches the server, so stored stays empty.
        assertEquals(0, stored.list().length);
    }

    @Test
    public void theToggleShowsThePasswordInClearText() throws Exception
    {
        startWithList();
        final CredentialsDialog[] dialog = new CredentialsDialog[1];
        // The dialog is built on the event thread but never shown, since only its fields and check
        // box are needed.
        onEdt(() -> dialog[0] = new CredentialsDialog(applet.services));
        JPasswordField password = (JPasswordField) find(dialog[0], JPasswordField.class).get(0);
        javax.swing.JCheckBox toggle = (javax.swing.JCheckBox) find(dialog[0], javax.swing.JCheckBox.class).get(0);
        char hidden = password.getEchoChar();
        onEdt(() -> toggle.doClick());
        // An echo character of 0 means the field shows its text in clear.
        assertEquals(0, password.getEchoChar());
        onEdt(() -> toggle.doClick());
        assertEquals(hidden, password.getEchoChar());
        // Without this, a field that was never hidden would also pass the equality above.
        assertTrue(hidden != 0);
        onEdt(() -> dialog[0].dispose());
    }
}
