/*
 * Presents the portfolio as a three-level tree: the root TableData, its row entries, one
 * SymbolNode per trade type under each entry, and that type's Trade objects under each SymbolNode.
 * Index, count and child lookups branch on the parent's class; any other parent is printed and
 * gives -1, 0 or null. Listeners are kept in a Vector, and each fire method passes its event to
 * every registered listener.
 */
package com.branotia.qg.ui;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import com.branotia.qg.portfolio.DataStore;
import com.branotia.qg.portfolio.Trade;

/**
 *  Tree model over the portfolio table: its entries, their trade types and the trades of each type.
 *  Also keeps the listeners and notifies them of changes.
 */
class TreeModelAdapter
    implements TreeModel {
  
	private Vector listeners;
	private final PortfolioWindow portfolio;

  /**
   * Edits from the tree are only printed, and the model stays unchanged.
   */
  public void valueForPathChanged(TreePath path, Object val) {
    System.out.println("valueForPathChanged, path:" + path + ", val:" + val);
  }

  public void removeTreeModelListener(TreeModelListener l) {
    if (l != null) {
      listeners.removeElement(l);
    }
  }

  public boolean isLeaf(Object node) {
    // Only Trade nodes are leaves, so entries and type nodes always show as expandable, even when
    // they are empty.
    return (node != null) && (node instanceof Trade);
  }

  public Object getRoot() {
    return PortfolioWindow.portfolioOf(portfolio);
  }

  /**
   * getChild builds a new SymbolNode on every call, so type nodes are matched by tradeType
   * rather than identity.
   */
  public int getIndexOfChild(Object parent, Object child) {
    // For an entry parent, the loop returns the child's tradeType when it lies in 0 to
    // typeNames.length-1, so a type-2 node gives 2. That keeps the indices written by
    // TreeUtils.getExpandedPaths valid across calls.
    if (parent instanceof TableData) {
      return PortfolioWindow.portfolioOf(portfolio).indexOfEntry(child);
    }
    else if (parent instanceof DataStore) {
      for (int index = 0; index < Trade.typeNames.length; index++) {
        if ( ( (SymbolNode) child).tradeType == index) {
          return index;
        }
      }
      return -1;
    }
    else if (parent instanceof SymbolNode) {
      // Found with Vector.indexOf, which compares by equals; a trade not listed gives -1, and
      // treePathToIndices then returns null.
      return ( (SymbolNode) parent).security.tradesOfType( ( (SymbolNode)
          parent).tradeType).indexOf(child);
    }
    // Unknown parent types give -1, which TreeUtils.treePathToIndices treats as not found.
    System.out.println("getIndexOfChild() parent:" + parent + ", child:" +
                       child);
    return -1;
  }

  public int getChildCount(Object parent) {
    if (parent instanceof TableData) {
      return PortfolioWindow.portfolioOf(portfolio).getRowCount();
    }
    else if (parent instanceof DataStore) {
      // One fewer than the type names, so the last name never gets a node: with 4 names, only
      // types 0 to 2 appear.
      return Trade.typeNames.length - 1;
    }
    else if (parent instanceof SymbolNode) {
      return ( (SymbolNode) parent).security.tradesOfType( ( (SymbolNode)
          parent).tradeType).size();
    }
    System.out.println("getChildCount() parent:" + parent);
    return 0;
  }

  public Object getChild(Object parent, int index) {
    if (parent instanceof TableData) {
      return PortfolioWindow.portfolioOf(portfolio).getValueAt(index, -1);
    }
    else if (parent instanceof DataStore) {
      // The index is used both as the tradeType and to pick the label from Trade.typeNames.
      return new SymbolNode(portfolio, (DataStore) parent, Trade.typeNames[index], index);
    }
    else if (parent instanceof SymbolNode) {
      return ( (SymbolNode) parent).security.tradesOfType( ( (SymbolNode)
          parent).tradeType).elementAt(index);
    }
    System.out.println("getChild() parent:" + parent + ", idx:" + index);
    return null;
  }

  public void fireStructureChanged(TreeModelEvent e) {
    Enumeration list = listeners.elements();
    while (list.hasMoreElements()) {
      ( (TreeModelListener) list.nextElement()).treeStructureChanged(e);
    }
  }

  public void fireNodesRemoved(TreeModelEvent e) {
    Enumeration list = listeners.elements();
    while (list.hasMoreElements()) {
      ( (TreeModelListener) list.nextElement()).treeNodesRemoved(e);
    }
  }

  public void fireNodesInserted(TreeModelEvent e) {
    Enumeration list = listeners.elements();
    while (list.hasMoreElements()) {
      ( (TreeModelListener) list.nextElement()).treeNodesInserted(e);
    }
  }

  public void fireNodesChanged(TreeModelEvent e) {
    Enumeration list = listeners.elements();
    while (list.hasMoreElements()) {
      ( (TreeModelListener) list.nextElement()).treeNodesChanged(e);
    }
  }

  public void addTreeModelListener(TreeModelListener l) {
    // Null and already registered listeners are ignored, so a listener is never notified twice.
    if (l != null && !listeners.contains(l)) {
      listeners.addElement(l);
    }
  }

  TreeModelAdapter(PortfolioWindow portfolio) {
    this.portfolio = portfolio;
    this.listeners = new Vector();
  }
}
