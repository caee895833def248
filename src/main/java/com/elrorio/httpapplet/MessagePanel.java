/*
 * Builds a white panel that stacks two centered red labels in a two-row grid. The label text comes
 * from the class's static string table.
 */
package com.elrorio.httpapplet;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class MessagePanel extends JPanel {

    public MessagePanel() {
        final String[] values = values();
        setLayout(new GridLayout(2, 1));

        // Indexes 0 and 1 must exist in the table built by the static block, which holds exactly
        // two entries.
        JLabel line1 = new JLabel(values[0]);
        JLabel line2 = new JLabel(values[1]);

        line1.setForeground(Color.RED);
        line2.setForeground(Color.RED);

        line1.setHorizontalAlignment(JLabel.CENTER);
        line2.setHorizontalAlignment(JLabel.CENTER);

        setBackground(Color.WHITE);

        add(line1);
        add(line2);
    }

    private static String[] strings;
    private static String[] values() {
        return strings;
    }
    static {
        strings = new String[]{
                ("").intern(), ("").intern(),
        };
    }
}
