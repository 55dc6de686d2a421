/*
 * Loads help content into HelpView's editor pane whenever the help tree selection changes, using
 * the selected node's text as the topic name.
 */
package com.branotia.qg.ui;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

class HelpSelectionListener
    implements TreeSelectionListener
{
    private final HelpView help;

    public void valueChanged(TreeSelectionEvent treeselectionevent)
    {
        DefaultMutableTreeNode defaultmutabletreenode = (DefaultMutableTreeNode)treeselectionevent.getPath().getLastPathComponent();
        try
        {
            InputStream inputstream;
            // There are three outcomes: a topic stream, when one exists, is read as it is;
            // otherwise a leaf gets a fixed "no help yet" page and a branch gets an index page
            // that HelpView.indexHtmlFor builds for that node.
            if((inputstream = HelpView.openTopicStream(defaultmutabletreenode.toString())) != null)
                try
                {
                    HelpView.getEditorPane(help).read(new InputStreamReader(inputstream), null);
                }
                finally
                {
                    // Closed in finally so the stream is released even when reading it fails.
                    inputstream.close();
                }
            else
            if(defaultmutabletreenode.isLeaf())
                HelpView.getEditorPane(help).read(new StringReader("<HTML><HEAD><TITLE>QuoteGrabber Help</TITLE></HEAD><BODY BGCOLOR=\"#FFFFFF\"><H2 ALIGN=CENTER><U><FONT COLOR=\"#59458E\">No help on this topic yet.</FONT></U></H2></BODY></HTML>"), null);
            else
                HelpView.getEditorPane(help).read(new StringReader(HelpView.indexHtmlFor(defaultmutabletreenode)), null);
        }
        catch(Exception exception)
        {
            // Any failure is printed and dropped, so the listener never throws back into the
            // tree's event handling.
            exception.printStackTrace();
        }
    }

    HelpSelectionListener(HelpView helpview)
    {
        help = helpview;
    }
}
