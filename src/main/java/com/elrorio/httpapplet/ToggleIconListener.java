package com.elrorio.httpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Toggles a button between the down and up triangle icons on each click.
 */
class ToggleIconListener implements ActionListener {
     int clickCount = 0 ;
     TriangleIcon upIcon = new TriangleIcon( TriangleIcon.POINT_UP );
     TriangleIcon downIcon = new TriangleIcon( TriangleIcon.POINT_DOWN );


     public void actionPerformed ( ActionEvent e )
     {
        JButton button = (JButton) e.getSource() ;
        clickCount ++ ;
        if( clickCount % 2 != 0 )
            button.setIcon( downIcon );
        else
            button.setIcon( upIcon );
     }
};
