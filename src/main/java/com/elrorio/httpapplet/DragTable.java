/*
 * A JTable over a FileBrowserModel that acts as a drag source. A recognized drag gesture starts a
 * copy drag carrying fixed text, and the drag-source callbacks do nothing.
 */
package com.elrorio.httpapplet;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;

import javax.swing.JTable;

public class DragTable
        extends JTable implements DragGestureListener, DragSourceListener
{

    private DragSource dragSource;
    private DragGestureListener dragGestureListener;
    private DragSourceListener dragSourceListener;
    private DropTarget dropTarget;

    private static String dragText = "".intern();

    public DragTable(FileBrowserModel model)
    {
        super(model);
        // Turns on Swing's built-in drag support alongside the DragSource set up below.
        setDragEnabled(true);
        dragSource = DragSource.getDefaultDragSource();
        dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE,
                dragGestureListener);
    }

    public void dragGestureRecognized(DragGestureEvent e)
    {
        // The payload is always the dragText constant, not the content of the selected rows.
        Transferable transferable = new StringSelection(dragText);
        // Passing this table as the DragSourceListener routes the drag's events to the empty
        // callbacks below.
        e.startDrag(DragSource.DefaultCopyDrop, transferable, this);
    }

    /**
     * No feedback or cleanup happens when a drag ends.
     */
    public void dragDropEnd(DragSourceDropEvent e)
    {
    }

    public void dragEnter( DragSourceDragEvent e)
    {
    }

    public void dragExit(DragSourceEvent e)
    {
    }

    public void dragOver( DragSourceDragEvent e)
    {
    }

    public void dropActionChanged( DragSourceDragEvent e)
    {
    }
}
