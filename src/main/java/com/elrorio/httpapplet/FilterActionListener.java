package com.elrorio.httpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the filter fields of a panel when an action occurs.
 */
class FilterActionListener implements ActionListener
{
    private final FilePanel owner;

    FilterActionListener(FilePanel owner)
    {
        this.owner = owner;
    }

    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed(ActionEvent evt)
    {
        FilePanel.getFilter(owner).setPattern( 
            FilePanel.getPatternField(owner).getText().trim().toLowerCase()
            );

        FilePanel.getFilter(owner).setTypes( 
            FilePanel.parseTypes(owner, FilePanel.getTypesField(owner).getText().trim().toLowerCase())
            );

        FilePanel.applyFilter(owner);
    }

}
