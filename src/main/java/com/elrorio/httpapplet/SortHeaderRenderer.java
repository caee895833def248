/*
 * Renders table header cells and tracks which single column is sorted and in which direction.
 * cycleSortState records the state, and getTableCellRendererComponent uses it to pick one of three
 * labels. Those are a plain raised label, or one of two etched labels with a triangle icon
 * pointing up or down.
 */
package com.elrorio.httpapplet;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.table.TableCellRenderer;

public class SortHeaderRenderer extends JLabel implements TableCellRenderer {

    public static final int SORT_NONE = 0;

    public static final int SORT_ASCENDING = 1;

    public static final int SORT_DESCENDING = 2;

    public SortHeaderRenderer() {
        super();

        this.setHorizontalTextPosition(SwingConstants.LEFT);
        this.setBorder(new BevelBorder(BevelBorder.RAISED));

        // One border instance is shared by both sorted labels.
        EtchedBorder sortedBorder = new EtchedBorder(EtchedBorder.LOWERED);
        descendingLabel = new JLabel();
        descendingLabel.setBorder(sortedBorder);
        descendingLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        descendingLabel.setIcon(new TriangleIcon(TriangleIcon.POINT_DOWN));
        ascendingLabel = new JLabel();
        ascendingLabel.setBorder(sortedBorder);
        ascendingLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        ascendingLabel.setIcon(new TriangleIcon(TriangleIcon.POINT_UP));
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row,
                                                   int column) {
        // Unsorted columns are drawn by this label itself. All three labels are reused for every
        // header cell, so each call sets text and alignment again.
        JLabel label = this;
        Integer sortState =
                (Integer) sortStates.get(new Integer(column));
        if (sortState != null) {
            switch (sortState.intValue()) {
                case SORT_ASCENDING:
                    label = ascendingLabel;
                    break;

                // Any stored value other than SORT_ASCENDING, SORT_NONE included, draws the
                // descending label.
                default:
                    label = descendingLabel;
            }
        }

        label.setText(value == null ? "" : value.toString());

        // Column 0 is left-aligned, column 1 right-aligned and every other column centered.
        switch (column) {
            case 0:
                label.setHorizontalAlignment(SwingConstants.LEFT);
                break;

            case 1:
                label.setHorizontalAlignment(SwingConstants.RIGHT);
                break;

            default:
                label.setHorizontalAlignment(SwingConstants.CENTER);
        }
        return label;

    }

    /**
     * Cycles a column from no state to ascending, then descending, then back to ascending. A
     * negative column is ignored.
     */
    public void cycleSortState(int column) {
        if (column < 0) {
            return;
        }

        Integer sortState = null;
        Integer existingSortState =
                (Integer) sortStates.get(new Integer(column));
        if (existingSortState == null) {
            sortState = new Integer(SORT_ASCENDING);
        } else {
            if (existingSortState.intValue() == SORT_ASCENDING) {
                sortState = new Integer(SORT_DESCENDING);
            } else {
                sortState = new Integer(SORT_ASCENDING);
            }
        }
        // Clearing before the put drops every other column's state. For example, sorting column 2
        // after column 0 leaves only column 2 marked.
        sortStates.clear();
        sortStates.put(new Integer(column), sortState);
    }

    /**
     * Keys are Integer column indices and values are Integer sort states; it holds at most one
     * entry after any cycleSortState call.
     */
    Hashtable sortStates = new Hashtable();
    JLabel descendingLabel;
    JLabel ascendingLabel;
}
