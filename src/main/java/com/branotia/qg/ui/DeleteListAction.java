package com.branotia.qg.ui;

import java.awt.event.ActionEvent;
import java.util.Collections;

import javax.swing.AbstractAction;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.branotia.qg.util.AppUtils;

class DeleteListAction extends AbstractAction {

    private final MarketWatchFrame frame;

    public void actionPerformed(ActionEvent e) {

        // Acts on the current list, the one whose frame the user works in.
        TableData list = TableData.getCurrent();

        // The only list stays, as its frame holds the menu bar. The confirmation dialog is skipped
        // only when the property is exactly "false". When the property is missing, the user is
        // asked.
        boolean delete = Collections.list(TableData.elements()).size() > 1
                && ("false".equals(AppUtils.properties.getProperty("confirm.list.delete"))
                || (JOptionPane.showConfirmDialog(frame.window,
                        (new StringBuffer()).append("Confirm deletion of list ").append(list.name).append("?").toString(),
                        "Delete List", JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION));

        // Deleting disposes the frame that holds the list's table; its window listener drops the
        // list (MarketWatchFrame.buildListFrame).
        if (delete) {
            SwingUtilities.getWindowAncestor(list.table).dispose();
        }
    }

    public DeleteListAction(MarketWatchFrame frame) {

        super("delete-list");
        this.frame = frame;
    }
}
