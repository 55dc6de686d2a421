/*
 * Keeps one series from TechnicalIndicators.verticalHorizontalFilter for the period in params and
 * plots it on a range taken from its values. The title is "VHF (period):" followed by the value at
 * the cursor bar. setParameters and the constructor both keep offset equal to the period, so
 * values[i - period] is the value of bar i.
 */
package chart;

import java.awt.Graphics;

import main.ChartDrawing;
import main.Range;
import main.Start;

/**
 * Vertical Horizontal Filter: the close's range over the period divided by the sum of its
 * absolute daily changes (TechnicalIndicators.verticalHorizontalFilter).
 */
public class VHFChart extends BaseChart {
   private float[] values;
   private int offset;

   protected void drawTitle(int index) {
      super.drawTitleWithValue("VHF (" + this.params.getIntValue(0) + "):", this.values, index, this.offset);
   }

   public void drawGrid(Graphics g) {
      super.drawFrame(g);
   }

   public void drawContent(Graphics g) {
      super.drawBase(g);
      super.drawSeries(g, this.values, this.offset, this.colors[0]);
   }

   public Range computeRange() {
      return super.computeRangeOf(this.values, this.offset);
   }

   public void recalculate() {
      this.values = TechnicalIndicators.verticalHorizontalFilter(this.quotes, this.params.getIntValue(0));
   }

   public boolean setParameters(DataWindow p) {
      // Unchanged parameters leave the series as it is and return false.
      if (this.params != null && this.params.sameAs(p)) {
         return false;
      }
      this.params = new DataWindow(p);
      // The first value needs period changes, so it belongs to bar period.
      this.offset = this.params.getIntValue(0);
      this.recalculate();
      return true;
   }

   public VHFChart(Start start, int padding, int widthHint, int heightHint, int rightMargin, int leftMargin, ChartModel store) {
      super(start, padding, widthHint, heightHint, rightMargin, leftMargin);
      this.chartName = ChartDrawing.toLowerCaseString("VHF");
      this.quotes = start.getQuote();
      this.params = new DataWindow(store.loadParams(this.chartName));
      // Set here because the constructor does not call setParameters.
      this.offset = this.params.getIntValue(0);
      this.recalculate();
   }
}
