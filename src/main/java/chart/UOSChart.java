/*
 * Holds one series from TechnicalIndicators.trueRangeOscillator over the three periods in params.
 * It draws the series on a range taken from its visible values, with a line at 50, and titles it
 * with the three periods and the value at the cursor bar. offset ties values[0] to its bar and is
 * set again whenever the parameters change.
 */
package chart;

import java.awt.Graphics;

import main.ChartDrawing;
import main.Range;
import main.Start;

/**
 * Ultimate Oscillator: weighted buying pressure over three periods
 * (TechnicalIndicators.trueRangeOscillator), the longest period last.
 */
public class UOSChart extends BaseChart {
   private float[] values;
   private int offset;

   protected void drawTitle(int index) {
      super.drawTitleWithValue("UOS (" + this.params.getIntValue(0) + ", " + this.params.getIntValue(1) + ", "
            + this.params.getIntValue(2) + "):", this.values, index, this.offset);
   }

   public void drawGrid(Graphics g) {
      super.drawFrame(g);
      super.drawHorizontalLine(g, colorGray, 50.0F);
   }

   public void drawContent(Graphics g) {
      super.drawBase(g);
      super.drawSeries(g, this.values, this.offset, this.colors[0]);
   }

   public Range computeRange() {
      // The range comes from the values, counted from bar offset.
      return super.computeRangeOf(this.values, this.offset);
   }

   public void recalculate() {
      this.values = TechnicalIndicators.trueRangeOscillator(this.quotes, this.params.getIntValue(0),
            this.params.getIntValue(1), this.params.getIntValue(2));
   }

   public boolean setParameters(DataWindow p) {
      // With the same parameters nothing is recomputed and false is returned.
      if (this.params != null && this.params.sameAs(p)) {
         return false;
      }
      this.params = new DataWindow(p);
      // The values start at the bar of the longest period.
      this.offset = this.params.getIntValue(2);
      this.recalculate();
      return true;
   }

   public UOSChart(Start start, int padding, int widthHint, int heightHint, int rightMargin, int leftMargin, ChartModel store) {
      super(start, padding, widthHint, heightHint, rightMargin, leftMargin);
      this.chartName = ChartDrawing.toLowerCaseString("UOS");
      this.quotes = start.getQuote();
      this.params = new DataWindow(store.loadParams(this.chartName));
      // Set here because the constructor does not go through setParameters.
      this.offset = this.params.getIntValue(2);
      this.recalculate();
   }
}
