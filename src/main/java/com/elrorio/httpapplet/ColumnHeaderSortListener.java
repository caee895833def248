package com.elrorio.httpapplet;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * <p>Title: ColumnHeaderSortListener</p>
 * <p>Description: Listens for mouse events (clicks) on the upload list's
 * column headers.  If a column is clicked it is sorted on the basis of the
 * values in that column.</p>
 */
class ColumnHeaderSortListener extends MouseAdapter {

  /** The HttpApplet that is being listened for */
  private final HttpApplet applet;

  /**
   * Constructs a new column header sort listener
   * @param applet the HttpApplet that is being listened for
   */
  ColumnHeaderSortListener(HttpApplet applet) {
    this.applet = applet;
  }

  /**
   * When a column header is clicked, sort the corresponding column.
   * @param evt the reported MouseEvent
   */
  public void mouseClicked(MouseEvent evt) {
    // Col count from zero
    int column = HttpApplet.getUploadTable(applet).columnAtPoint(new Point(evt.getX(), evt.getY()));
    HttpApplet.getUploadList(applet).toggleSortDirection();
    HttpApplet.getUploadList(applet).sortByColumn(column);
    HttpApplet.getUploadHeaderRenderer(applet).cycleSortState(column);
  }
}
