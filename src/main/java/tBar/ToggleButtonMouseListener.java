/*
 * Keeps a toggle button's look in step with its selection state: a press lowers the border, and a
 * release shows the selected icon while selected, or raises the border and shows the unselected
 * icon otherwise. ChartToolBar.styleToggleButton attaches it and sets the starting look.
 */
package tBar;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

class ToggleButtonMouseListener extends MouseAdapter {
    JToggleButton button;
    ImageIcon unselectedIcon;
    ImageIcon selectedIcon;

    public void mouseReleased(MouseEvent e) {
        // While selected, the lowered border from the press is left in place.
        if (button.isSelected()) {
            button.setIcon(selectedIcon);
        } else {
            button.setBorder(ChartToolBar.raisedBorder);
            button.setIcon(unselectedIcon);
        }
    }

    public void mousePressed(MouseEvent e) {
        button.setBorder(ChartToolBar.loweredBorder);
    }

    public ToggleButtonMouseListener(JToggleButton button1,
            ImageIcon unselectedIcon1,
            ImageIcon selectedIcon1) {
        button = button1;
        unselectedIcon = unselectedIcon1;
        selectedIcon = selectedIcon1;
    }

}
