/*
 * Handles activated hyperlinks in the help view. If the link's description maps to a topic node in
 * the help tree, that node is shown and selected; otherwise the editor pane loads the link's URL.
 */
package com.branotia.qg.ui;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class HelpLinkListener implements HyperlinkListener {
  private final HelpView owner;

  public void hyperlinkUpdate(HyperlinkEvent event) {
    if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
      DefaultMutableTreeNode node = HelpView.lookupTopic(owner, HelpView
          .topicForUrl(event.getDescription()));

      if (node != null) {
        TreePath path = new TreePath(node.getPath());
        // The parent is expanded first so the node is visible and getRowForPath returns its row
        // rather than -1.
        HelpView.getTree(owner).expandPath(new TreePath(node.getPath()).getParentPath());
        HelpView.getTree(owner).setSelectionRow(HelpView.getTree(owner).getRowForPath(path));
      } else {
        try {
          HelpView.getEditorPane(owner).setPage(event.getURL());
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }
  }

  HelpLinkListener(HelpView owner) {
    this.owner = owner;
  }
} // end link listener
