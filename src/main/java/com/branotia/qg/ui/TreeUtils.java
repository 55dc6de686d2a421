package com.branotia.qg.ui;

import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import com.branotia.quote.data.Quote;
import com.branotia.qg.util.AppUtils;
import com.branotia.qg.util.ColumnNames;

/**
 *  This class contains a number of static methods related to JTree, icons and table export.
 */
public class TreeUtils implements ColumnNames {

  public static final ImageIcon deleteIcon = new ImageIcon(AppUtils.
      deleteImage);
  public static final String versionText = "Stock & Chart Version 2.0";

  // Bit-mapped Icon Definitions
  public static final ImageIcon nullArrowIcon = new ImageIcon(AppUtils.nullArrowImage);
  public static final ImageIcon arrowUpIcon = new ImageIcon(AppUtils.upArrowImage);
  public static final ImageIcon arrowDownIcon = new ImageIcon(AppUtils.downArrowImage);
  public static final ImageIcon aboutIcon = new ImageIcon(AppUtils.portfolioImage);
  public static final ImageIcon miniFolderIcon = new ImageIcon(AppUtils.miniFolderImage);
  public static final ImageIcon openBookIcon = new ImageIcon(AppUtils.openBookImage);
  public static final ImageIcon closedBookIcon = new ImageIcon(AppUtils.closedBookImage);
  public static final ImageIcon helpItemIcon = new ImageIcon(AppUtils.helpItemImage);

  private TreeUtils() { // no instance!
  }

  public static final String getVersion() {
    return versionText;
  }

  public static final void showAboutDialog(Component window) {
    JOptionPane.showMessageDialog(window,
        getVersion() +
        "\nBy Jordan Doe @1998-2000" +
        "\nThis program is released under GNU" +
        "\nPart of the program is the modification of" +
        "\nQuotegrabber written by Example Corp." +
        "\nHome page: " +
        "http://www.project-home.example" +
        "\nE-mail: info@project-home.example" +
        "\n" +
        "\nIcons \u00a9 1998 by Alex Sample <alex@icon-artist.example>" +
        "\nhttp://www.icon-artist.example/icons.htm",
        "About Stock & Chart",
        JOptionPane.INFORMATION_MESSAGE, aboutIcon);
  }

  /**
   * Expands the paths given in the format "X:X:X|Y:Y|...", each being the child indices from the root.
   * @param tree
   * @param paths
   */
  public static final void expandPaths(final JTree tree, final String paths) {
    // Each "|"-separated token is a ':'-separated list of child indices from the root; "0:2|1"
    // expands child 2 of child 0, and child 1. An empty string expands nothing.
    final StringTokenizer list = new StringTokenizer(paths, "|");
    while (list.hasMoreTokens()) {
      tree.expandPath(indicesToTreePath(AppUtils.parseIntArray(list.nextToken(), ':'), tree.getModel()));
    }
  }

  /**
   *  Returns the string desription of the currently expanded nodes in the tree in the following format
   *  "X:X:X|Y:Y|..."
   * @param tree
   * @return String
   */
  public static final String getExpandedPaths(JTree tree) {
    // getExpandedDescendants returns null when the root is not expanded, hence the null guard in
    // the loop.
    final Enumeration enum0 = tree.getExpandedDescendants(new TreePath(tree.getModel().getRoot()));
    final StringBuffer buffer = new StringBuffer();
    while (enum0 != null && enum0.hasMoreElements()) {
      final int[] indices = treePathToIndices( (TreePath) enum0.nextElement(), tree.getModel());
      // The root gives an empty index array and is skipped, since expandPaths always starts from
      // the root.
      if (indices.length > 0) {
        buffer.append(AppUtils.joinInts(indices, ':') + '|');
      }
    }
    // Cuts the last '|'; an empty buffer stays empty.
    buffer.setLength(Math.max(0, buffer.length() - 1)); // remove trailing sep
    return buffer.toString();
  }

  /**
   * Builds the path reached by following the child indices from the root, or null if an index is invalid.
   */
  public static final TreePath indicesToTreePath(int[] indices, TreeModel model) {
    final int indexCount = indices.length;
    Object node = model.getRoot();
    TreePath path = new TreePath(node);
    for (int i = 0; i < indexCount; i++) {
      // An index at or past the child count ends the walk with null.
      if (indices[i] >= model.getChildCount(node)) {
        return null;
      }
      node = model.getChild(node, indices[i]);
      if (node == null) {
        return null;
      }
      path = path.pathByAddingChild(node);
    }
    return path;
  }

  /**
   * Returns the child indices of the path below the root, or null if a node is not found.
   */
  public static final int[] treePathToIndices(TreePath path, TreeModel model) {
    final int pathCount = path.getPathCount();
    // The root has no index, so a path root→a→b gives two indices.
    final int[] indices = new int[pathCount - 1]; // ignore root
    Object parent = model.getRoot();
    for (int i = 1; i < pathCount; i++) {
      // getIndexOfChild returns -1 for a node not under parent, which ends the walk with null.
      indices[i - 1] = model.getIndexOfChild(parent, path.getPathComponent(i));
      parent = path.getPathComponent(i);
      if (indices[i - 1] < 0) {
        return null;
      }
    }
    return indices;
  }

  /**
   * @param a first
   * @param b second
   * @return Action[] a+b
   */
  public static final Action[] concatActions(Action[] a, Action[] b) {
    // Elements of a come first, then those of b.
    Action[] c = new Action[a.length + b.length];
    System.arraycopy(a, 0, c, 0, a.length);
    System.arraycopy(b, 0, c, a.length, b.length);
    return c;
  }

  /**
   * This wil create an icon off a file or return null if it couldn't load the icon.
   * @param f
   * @return ImageIcon
   */
  public static final ImageIcon readIcon(File f) {
    // Reads the whole file in 64-byte chunks and builds the icon from the bytes; any read error
    // returns null.
    InputStream in = null;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] bytes = new byte[64];
    int count;
    try {
      in = new FileInputStream(f);
      while ( (count = in.read(bytes)) != -1) {
        out.write(bytes, 0, count);
      }
      in.close();
      out.close();
    }
    catch (Exception ex) {
      return null;
    }
    return new ImageIcon(out.toByteArray());
  }

  /**
   * Exports a table's content to a .csv file chosen by the user.
   * @param table
   */
  public static final void exportCsv(TableData table) {
    // Starts in the "export.directory" property, defaulting to the work directory.
    JFileChooser fc = new JFileChooser(AppUtils.properties.getProperty(
        "export.directory", AppUtils.workDir.getAbsolutePath()));
    fc.setSelectedFile(new File(table.name + ".csv"));
    // Cancelling returns before the directory is stored.
    if (fc.showSaveDialog(MarketWatchFrame.getInstance().window) != JFileChooser.APPROVE_OPTION
        || fc.getSelectedFile() == null) {
      return;
    }
    try {
      OutputStreamWriter stream = new FileWriter(fc.getSelectedFile());
      try {
        String store = tableToCsv(table);
        stream.write(store, 0, store.length());
      }
      finally {
        stream.close();
      }
    }
    catch (Exception ex) {
      // Write errors are only printed; the chosen directory is still stored below.
      System.out.println("toFile:" + ex);
    }
    AppUtils.properties.put("export.directory",
        fc.getCurrentDirectory().getAbsolutePath());
  }

  /**
   * Returns one row as semicolon-separated text.
   * @param table
   * @param row
   * @param num
   * @return String
   */
  public static final String rowToCsv(TableData table, int row, int num) {
    // First field is the row name, then one field per column with null cells left empty; lines end
    // with "\n\r" in that order.
    String outStr = table.getRowName(row) + ';';
    Quote value;
    for (int col = 0; col < num; col++) {
      value = (Quote) table.table.getValueAt(row, col);
      outStr = outStr + ( (value == null) ? "" : value.toString()) + ';';
    }
    return AppUtils.chopLast(outStr) + "\n\r";
  }

  /**
   * Returns the table's header and rows as semicolon-separated text.
   * @param table
   * @return String
   */
  public static final String tableToCsv(TableData table) {
    // Header row mirrors rowToCsv: "Description" first, then each column name.
    String outStr = "Description;";
    final int row = table.getRowCount();
    final int col = table.getColumnCount();
    for (int i = 0; i < col; i++) {
      outStr += table.table.getColumnName(i) + ';';
    }
    outStr = AppUtils.chopLast(outStr) + "\n\r";
    for (int i = 0; i < row; i++) {
      outStr = outStr + rowToCsv(table, i, col);
    }
    return outStr;
  }

  /**
   * load an image from the /images/ resources.
   * @param s
   * @return ImageIcon
   */
  public static final ImageIcon loadImage(String s) {
    try {
      // Images come from the class path (through AppUtils) under /images/; any failure is
      // printed and null returned.
      return new ImageIcon(AppUtils.readStream(AppUtils.class.getResourceAsStream("/images/" + s)));
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    return null;
  }
}
