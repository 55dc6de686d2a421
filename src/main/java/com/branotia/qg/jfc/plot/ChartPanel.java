package com.branotia.qg.jfc.plot;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * A bar chart of up to three series over named categories, with a title and a legend. Category i
 * is centred at i on the category axis, which spans the value range plus half a category.
 */
public class ChartPanel extends JComponent {

  private static final Color[] seriesColors = {new Color(0, 102, 204), new Color(255, 153, 0),
                                               new Color(0, 153, 51)};
  private final String[] seriesNames = new String[seriesColors.length];
  private final Vector categories = new Vector();
  private final Vector values = new Vector(); // float[series] by category
  private String title = "";
  /**
   * Font.decode(null) gives the plain 12-point "Dialog" font until a font is set.
   */
  private Font titleFont = Font.decode(null), labelFont = Font.decode(null);
  private double categoryMargin, valueMargin;
  private double rangeMin, rangeMax;
  /**
   * Starts true: values set before setUpdating(false) repaint as they come.
   */
  private boolean updating = true;

  /**
   * The portfolio window lays it out at 400 x 160 (its setSize before layout), the least it keeps
   * beside the summary.
   */
  public ChartPanel() {
    setMinimumSize(new Dimension(400, 160));
    setPreferredSize(new Dimension(400, 160));
  }

  /** While false, setValue never repaints. */
  public void setUpdating(boolean updating) {
    this.updating = updating;
  }

  public void setCategory(String label, int index) {
    ensureCategory(index);
    categories.setElementAt(label, index);
  }

  public void setValue(int series, int category, float value, boolean repaint) {
    ensureCategory(category);
    ((float[]) values.elementAt(category))[series] = value;
    if (repaint && updating) {
      repaint();
    }
  }

  /**
   * @param categoryMargin the part of each category's width left between its bars and the next
   * @param valueMargin    the part of the value span added above and below the bars
   */
  public void setMargins(double categoryMargin, double valueMargin) {
    this.categoryMargin = categoryMargin;
    this.valueMargin = valueMargin;
  }

  public void setTitleFont(String font) {
    titleFont = Font.decode(font);
  }

  public void setLabelFont(String font) {
    labelFont = Font.decode(font);
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /** The category axis from min to max: categories min..max+0.5 fit. */
  public void setValueRange(double min, double max) {
    rangeMin = min;
    rangeMax = max;
  }

  public void setSeriesName(int series, String name) {
    seriesNames[series] = name;
  }

  private void ensureCategory(int index) {
    // Grows both lists with empty labels and zero values, so every index up to the new one is
    // valid.
    while (categories.size() <= index) {
      categories.addElement("");
      values.addElement(new float[seriesColors.length]);
    }
  }

  protected void paintComponent(Graphics g) {
    Insets in = getInsets();
    // There is a 4-pixel gap on each side. In a narrow panel width can drop to zero or below,
    // which the check further down catches.
    int x0 = in.left + 4, width = getWidth() - in.left - in.right - 8;
    g.setFont(titleFont);
    FontMetrics tm = g.getFontMetrics();
    g.setColor(Color.black);
    g.drawString(title, x0 + (width - tm.stringWidth(title)) / 2, in.top + tm.getAscent());
    int top = in.top + tm.getHeight() + 4;
    // legend: a colour box and the name of each series, in one row
    g.setFont(labelFont);
    FontMetrics lm = g.getFontMetrics();
    int lx = x0;
    for (int s = 0; s < seriesNames.length; s++) {
      if (seriesNames[s] != null) {
        g.setColor(seriesColors[s]);
        g.fillRect(lx, top + 2, 8, 8);
        g.setColor(Color.black);
        g.drawString(seriesNames[s], lx + 11, top + lm.getAscent());
        // Each entry takes 20 pixels beyond its name: 11 for the box and its gap, and 9 before the
        // next entry.
        lx += lm.stringWidth(seriesNames[s]) + 20;
      }
    }
    top += lm.getHeight() + 2;
    // One line of room is kept at the bottom for the category labels.
    int bottom = getHeight() - in.bottom - lm.getHeight() - 2;
    if (bottom <= top || width <= 0) {
      return;
    }
    // Starting both at 0 keeps zero inside the range, so every bar has a base line to grow from.
    float low = 0, high = 0;
    for (int c = 0; c < values.size(); c++) {
      float[] v = (float[]) values.elementAt(c);
      for (int s = 0; s < v.length; s++) {
        low = Math.min(low, v[s]);
        high = Math.max(high, v[s]);
      }
    }
    // Values -2..8 with margin 0.1 give span 10 * 1.2 = 12, from base -3.
    double span = (high - low) * (1 + 2 * valueMargin);
    // When all values are equal, a span of 1 avoids dividing by zero.
    if (span == 0) {
      span = 1;
    }
    double base = low - (high - low) * valueMargin;
    double scale = (bottom - top) / span;
    int zeroY = bottom - (int) Math.round((0 - base) * scale);
    // There is at least one slot per category, and half a slot more than the set range: range 0..4
    // with 3 categories gives 4.5 slots.
    double slots = Math.max(rangeMax - rangeMin + 0.5, categories.size());
    double slot = width / slots;
    // The series share equally the part of a slot that is not margin, never less than 1 pixel
    // each.
    int barWidth = Math.max(1, (int) (slot * (1 - categoryMargin) / seriesColors.length));
    for (int c = 0; c < values.size(); c++) {
      // Category c is centred half a slot in from its slot's left edge.
      int cx = x0 + (int) ((c - rangeMin + 0.5) * slot);
      // The series' bars sit side by side, centred on cx.
      int bx = cx - barWidth * seriesColors.length / 2;
      float[] v = (float[]) values.elementAt(c);
      for (int s = 0; s < v.length; s++) {
        int y = bottom - (int) Math.round((v[s] - base) * scale);
        g.setColor(seriesColors[s]);
        // Positive values grow up from zeroY and negative ones grow down.
        g.fillRect(bx + s * barWidth, Math.min(y, zeroY), barWidth, Math.abs(zeroY - y));
      }
      String label = (String) categories.elementAt(c);
      g.setColor(Color.black);
      g.drawString(label, cx - lm.stringWidth(label) / 2, bottom + lm.getAscent() + 2);
    }
    g.setColor(Color.gray);
    g.drawLine(x0, zeroY, x0 + width, zeroY);
  }
}
