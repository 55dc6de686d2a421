package com.branotia.qg.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.branotia.qg.util.AppUtils;

class DeleteListAction extends AbstractAction {

    private final MarketWatchFrame frame;

    static Class jInternalFrameClass;

    /**
     * Turns a missing class into an error instead of a checked exception.
     */
    static Class loadClassByName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public void actionPerformed(ActionEvent e) {

        // Acts on whichever list is current, not on the one that owns this frame.
        TableData list = TableData.getCurrent();

        // The confirmation dialog is skipped only when the property is exactly "false". When the
        // property is missing, the user is asked.
        boolean delete = "false".equals(AppUtils.properties.getProperty("confirm.list.delete"))
                || (JOptionPane.showConfirmDialog(frame.window,
                        (new StringBuffer()).append("Confirm deletion of list ").append(list.name).append("?").toString(),
                        "Delete List", JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION);

        // Deleting disposes the internal frame that holds the list's table. The class lookup is
        // cached after first use.
        if (delete) {
            ((JInternalFrame) SwingUtilities.getAncestorOfClass(jInternalFrameClass == null
                    ? (jInternalFrameClass = loadClassByName("javax.swing.JInternalFrame")) : jInternalFrameClass,
                    list.table)).dispose();
        }
    }

    public DeleteListAction(MarketWatchFrame frame) {

        super("delete-list");
        this.frame = frame;
    }
}
