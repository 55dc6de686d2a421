package com.branotia.qg.util;

/**
 * The display format of a table's columns, asked by its cell renderer for each cell.
 */
public interface Persistable {

  /** Decimals a value is formatted with; -1 shows it whole. */
  public int getFormat();

  /** Whether the column shows a value's text rather than its formatted number. */
  public boolean isTextColumn(int column);

  public boolean prepareColumn(int column);

  public boolean refreshColumn(int column);

}
