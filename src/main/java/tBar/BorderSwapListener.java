/*
 * Swaps a ToolBarButton between two borders supplied at construction: the pressed border on mouse
 * press and the raised border on release. ToolBarButton's constructor makes one of these with its
 * own bevel borders.
 */
package tBar;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.border.Border;

final class BorderSwapListener
    extends MouseAdapter {

        public void mouseReleased(MouseEvent e) {
            button.setBorder(raisedBorder);
        }

        public void mousePressed(MouseEvent e) {
            button.setBorder(pressedBorder);
        }

        BorderSwapListener(Border pressedBorder1, Border raisedBorder1,
                           ToolBarButton button1) {
            pressedBorder = pressedBorder1;
            raisedBorder = raisedBorder1;
            button = button1;
        }

        private final Border pressedBorder;
        private final Border raisedBorder;
        private final ToolBarButton button;
}
