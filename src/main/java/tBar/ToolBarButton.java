/*
 * A JButton that styles itself on construction: it uses light gray, alignment 0.5, and its own
 * raised and pressed bevel borders, which match ChartToolBar's. It attaches a BorderSwapListener
 * so the border lowers on press and rises on release. The color and alignment are static and are
 * written by every constructor call, so all instances share them.
 */
package tBar;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * A toolbar button with its own border styling and
 * border swapping on mouse press and release.
 */
public class ToolBarButton
    extends JButton {

        public static float getAlignY() {
            return alignY;
        }

        public static Color getBackgroundColor() {
            return backgroundColor;
        }


        public ToolBarButton(ImageIcon icon) {
            super(icon);
            // Writes the shared static fields, so the static getters return 0.0 and null until the
            // first button is built.
            backgroundColor = Color.lightGray;
            alignY = 0.5F;
            super.setBackground(backgroundColor);
            Border raisedBorder;
            Border pressedBorder;
            raisedBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white,
                    Color.lightGray,
                    Color.gray, Color.lightGray);
            pressedBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white,
                    Color.lightGray,
                    Color.gray, Color.lightGray);
            super.setBorder(raisedBorder);
            super.setAlignmentY(alignY);
            super.addMouseListener(new BorderSwapListener(pressedBorder,
                    raisedBorder, this));
        }


        /**
         * Static and shared by every ToolBarButton; the constructor sets it before applying it.
         */
        static float alignY;
        static Color backgroundColor;
        JButton innerButton;
}
