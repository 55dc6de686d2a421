package tBar;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 * This class defines the Button Border Swapping
 * Event handler. It's functionality is very straightforward
 * and only involves the ability to switch between a lowered
 * (mouse pressed) and raised (mouse released) border.
 */
class ButtonMouseListener extends MouseAdapter {
    /**
     * Runs on any release that follows a press on this button, even outside it, so the border does
     * not stay lowered.
     */
    public void mouseReleased(MouseEvent e) {
        button.setBorder(ChartToolBar.raisedBorder);
    }

    public void mousePressed(MouseEvent e) {
        button.setBorder(ChartToolBar.loweredBorder);
    }

    JButton button;
    public ButtonMouseListener(JButton button1) {
        button = button1;
    }

}
