/*
 * Computes +DI, -DI and ADX into values, three series that each start at their own bar, kept in
 * offsets, and draws them on a scale fixed at 0 to 100. recalculate fills both arrays. drawContent
 * plots each series from its offset, and drawTitle reads the value at the cursor bar through the
 * same offsets.
 */
package chart;

import java.awt.FontMetrics;
import java.awt.Graphics;

import main.ChartDrawing;
import main.Range;
import main.Start;

/**
 * Directional Movement Index: +DI, -DI and ADX (TechnicalIndicators.directionalMovement) on a
 * fixed 0 to 100 scale.
 */
public class DMIChart extends BaseChart {
   private static final String[] LABELS = { "+DI", "-DI", "ADX" };
   private float[][] values;
   /**
    * values[k][0] belongs to bar offsets[k].
    */
   private int[] offsets = new int[3];

   /** One label per line, each with its value at bar index, or its first value before that. */
   protected void drawTitle(int index) {
      Graphics g = this.getGraphics();
      FontMetrics fm = g.getFontMetrics();
      // Three quarters of the line height, e.g. 12 for a 16-pixel font.
      int baseline = Math.round(fm.getHeight() * 3 / 4.0F);
      g.setColor(this.getBackground());
      g.fillRect(0, 0, this.width, fm.getHeight());
      int x = this.leftMargin;
      for (int k = 0; k < 3; k++) {
         // Before a series starts, the index would be negative, so the series' first value is
         // shown instead.
         int i = index - this.offsets[k];
         if (i < 0) {
            i = 0;
         }
         // Only +DI carries the period, e.g. "+DI(14): 23.45   ". x then moves past each text, so
         // the labels sit side by side.
         String text = LABELS[k] + (k == 0 ? "(" + this.params.getIntValue(0) + ")" : "") + ": "
               + ChartDrawing.truncateDecimals(this.values[k][i], 2) + "   ";
         g.setColor(this.colors[k]);
         g.drawString(text, x, baseline);
         x += fm.stringWidth(text);
      }
      if (g != this.paintGraphics) g.dispose();
   }

   public void drawGrid(Graphics g) {
      super.drawHorizontalLine(g, colorDarkGray, 25.0F);
      super.drawHorizontalLine(g, colorDarkGray, 50.0F);
      super.drawHorizontalLine(g, colorDarkGray, 75.0F);
      super.drawFrame(g);
   }

   public void drawContent(Graphics g) {
      super.drawBase(g);
      for (int k = 0; k < 3; k++) {
         super.drawSeries(g, this.values[k], this.offsets[k], this.colors[k]);
      }
   }

   public Range computeRange() {
      this.scaleMin = 0.0F;
      this.scaleMax = 100.0F;
      // Pixels per point: with height 200, margins 10 and 20 and padding 5, this is 160 / 100 =
      // 1.6.
      this.scale = (float)(this.height - this.topMargin - this.bottomMargin - 2 * this.padding) / 100.0F;
      return new Range(0.0F, 100.0F);
   }

   public void recalculate() {
      int period = this.params.getIntValue(0);
      this.values = TechnicalIndicators.directionalMovement(this.quotes, period);
      // +DI and -DI start at bar period, ADX (their average over period) at bar 2 * period - 1.
      this.offsets[0] = period;
      this.offsets[1] = period;
      // With period 14 the offsets are 14, 14 and 27.
      this.offsets[2] = 2 * period - 1;
   }

   public boolean setParameters(DataWindow p) {
      // Unchanged parameters return false and nothing is recomputed; otherwise a new DataWindow is
      // built from p and true is returned.
      if (this.params != null && this.params.sameAs(p)) {
         return false;
      }
      this.params = new DataWindow(p);
      this.recalculate();
      return true;
   }

   public DMIChart(Start start, int padding, int widthHint, int heightHint, int rightMargin, int leftMargin, ChartModel store) {
      super(start, padding, widthHint, heightHint, rightMargin, leftMargin);
      this.chartName = ChartDrawing.toLowerCaseString("DMI");
      this.quotes = start.getQuote();
      // chartName must be set first, because it is the key of the stored parameters.
      this.params = new DataWindow(store.loadParams(this.chartName));
      this.recalculate();
   }
}
