package com.elrorio.httpapplet;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * <p>Title: ColumnHeaderListener</p>
 * <p>Description: Listens for mouse events (clicks) on the file table's column
 * headers.  If a column is clicked it is sorted on the basis of the values in
 * that column.</p>
 */
class ColumnHeaderListener extends MouseAdapter {

  /** The HttpApplet that is being listened for */
  private final HttpApplet applet;

  /**
   * Constructs a new column header listener
   * @param applet the HttpApplet that is being listened for
   */
  ColumnHeaderListener(HttpApplet applet) {
    this.applet = applet;
  }

  /**
   * When a column header is clicked, sort the corresponding column.
   * @param evt the reported MouseEvent
   */
  public void mouseClicked(MouseEvent evt) {
    // col count from zero
    int column = HttpApplet.getFileTable(applet).columnAtPoint(new Point(evt.getX(), evt.getY()));
    HttpApplet.getFileTableModel(applet).toggleSortDirection();
    HttpApplet.getFileTableModel(applet).setState(column);
    HttpApplet.getFileHeaderRenderer(applet).cycleSortState(column);
  }
}
