/*
 * Models one labelled group in a multi-level table header as a tree whose children are table
 * columns or nested groups. A group's width is the sum of its columns' widths plus one gap per
 * column, recursing into subgroups. Its height is the preferred height of its label as the
 * renderer draws it. findPath walks the tree to report which groups sit above a given column.
 */
package com.branotia.qg.jfc.table;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class ColumnGroup {
    protected int gap = 0;

    /**
     * The new gap is pushed down to every nested group, so one call sets the spacing for the whole
     * subtree.
     */
    public void setGap(int newGap) {
        this.gap = newGap;

        Enumeration enumeration = children.elements();
        while (enumeration.hasMoreElements()) {
            Object child = enumeration.nextElement();
            if (child instanceof ColumnGroup) {
                ((ColumnGroup)child).setGap(newGap);
            }
        }
    }

    /**
     * Only TableColumn and ColumnGroup children are expected here, since anything else fails the
     * cast. Example: two columns 50 and 70 wide with gap 2 give a width of 124.
     */
    public Dimension computeSize(JTable table) {
        // The label is rendered with row and column -1 only to measure its preferred height.
        Component comp = renderer.getTableCellRendererComponent(
                                table, getLabel(),
                                false, false, -1, -1);
        int height = comp.getPreferredSize().height;
        int width  = 0;
        Enumeration enumeration = children.elements();
        while (enumeration.hasMoreElements()) {
            Object v = enumeration.nextElement();
            if (v instanceof TableColumn) {
                TableColumn aColumn = (TableColumn)v;
                width += aColumn.getWidth() + gap;
            } else {
                width += ((ColumnGroup)v).computeSize(table).width;
            }

        }
        return new Dimension(width,height);
    }

    protected TableCellRenderer renderer;
    protected Vector children;
    protected String label;

    public Object getLabel() {
        return label;
    }

    public void setRenderer(TableCellRenderer newRenderer) {
        if (newRenderer != null) {
            this.renderer = newRenderer;
        }
    }

    public TableCellRenderer getRenderer() {
        return renderer;
    }

    /**
     * Returns the chain of groups leading down to the given column, or null if it is not below this group.
     */
    public Vector findPath(TableColumn elem, Vector path) {
        path.addElement(this);
        if (children.contains(elem))
            return path;

        Enumeration enumeration = children.elements();
        while (enumeration.hasMoreElements()) {
            Object v = enumeration.nextElement();
            if (v instanceof ColumnGroup) {
                // Each branch gets its own copy of the path, so groups from a branch that misses
                // the column are not left in the result.
                Vector retval = ((ColumnGroup)v).findPath(elem, (Vector)path.clone());
                if (retval != null) {
                    return retval;
                }
            }
        }
        return null;

    }

    public void addChild(Object child) {
        if (child == null) return;
        children.addElement(child);
    }

    /**
     * A null renderer is replaced by a header renderer bound to this group.
     */
    public ColumnGroup(TableCellRenderer renderer, String label) {
        if (renderer==null)
            this.renderer = new HeaderRenderer(this);
        else
            this.renderer = renderer;

        this.label = label;
        children   = new Vector();
    }

    public ColumnGroup(String label) {
        this(null, label);
    }
}
