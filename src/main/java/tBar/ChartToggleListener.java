/*
 * Keeps the main window, a split pane and a toggle button passed in at construction, for use when
 * the toggle button fires an action event.
 */
package tBar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;

import main.Start;

class ChartToggleListener
    implements ActionListener {
        JTabbedPane tabPane;
        JSplitPane splitPane;
        JToggleButton toggleButton;
        Start start;

        public void actionPerformed(ActionEvent e) {}

        public ChartToggleListener(Start start1, JSplitPane splitPane1,
                                   JToggleButton toggleButton1) {
            start = start1;
            toggleButton = toggleButton1;
            splitPane = splitPane1;
        }

}
