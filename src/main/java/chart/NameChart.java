/*
 * Shows the loaded stock's label in a strip that plots no series. recalculate reads the label from
 * the quotes, and drawContent writes it at the top left. The label does not change with the
 * cursor.
 */
package chart;

import java.awt.Graphics;

import main.Range;
import main.Start;

/**
 * The strip above the price chart that names the loaded stock, e.g. "IBM(daily)".
 */
public class NameChart extends BaseChart {
   private String label = "";

   protected void drawTitle(int index) {
   }

   public Range computeRange() {
      return new Range(0.0F, 1.0F);
   }

   public void drawGrid(Graphics g) {
   }

   public void drawContent(Graphics g) {
      g.setColor(this.colors[0]);
      g.drawString(this.label, this.leftMargin, g.getFontMetrics().getAscent());
   }

   /** Called for each newly loaded stock. */
   public void recalculate() {
      this.label = this.quotes.getLabel();
   }

   public boolean setParameters(DataWindow params) {
      return false;
   }

   public NameChart(Start start, int padding, int widthHint, int heightHint, int rightMargin, int leftMargin) {
      super(start, padding, widthHint, heightHint, rightMargin, leftMargin);
      this.chartName = "cName";
      this.quotes = start.getQuote();
      // Reads the label now, so the first paint already has text.
      this.recalculate();
   }
}
