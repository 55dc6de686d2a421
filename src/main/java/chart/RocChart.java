/*
 * Rate-of-change pane. recalculate fills rocValues from the quotes with
 * TechnicalIndicators.rateOfChange, and the inherited range, series and title methods read that
 * array shifted by lookback, so values[k] lines up with bar k + lookback. The grid is the frame
 * plus a gray zero line. Parameters saved under the chart name set lookback at construction, and
 * setParameters rebuilds the series only when they change.
 */
package chart;

import java.awt.Graphics;

import main.ChartDrawing;
import main.Start;

public class RocChart extends BaseChart {
   private Start host;
   private float[] rocValues;
   private int period;
   private int lookback;

   protected void drawTitle(int index) {
      super.drawTitleWithValue("Roc(" + this.period + "):", this.rocValues, index, this.lookback);
   }

   public void drawGrid(Graphics g) {
      super.drawFrame(g);
      super.drawHorizontalLine(g, colorGray, 0.0F);
   }

   public void drawContent(Graphics g) {
      super.drawBase(g);
      super.drawSeries(g, this.rocValues, this.lookback, this.colors[0]);
   }

   public main.Range computeRange() {
      return super.computeRangeOf(this.rocValues, this.lookback);
   }

   public void recalculate() {
	   this.rocValues = TechnicalIndicators.rateOfChange(quotes, this.lookback);
   }

   /**
    * Returns true only after recalculating, so callers can tell whether anything changed.
    */
   public boolean setParameters(DataWindow params) {
      if (this.params != null && this.params.sameAs(params)) {
         return false;
      } else {
         this.params = new DataWindow(params);
         this.lookback = this.params.getIntValue(0);
         // period feeds the title text, while lookback aligns the array with the bars.
         this.period = this.lookback;
         this.recalculate();
         return true;
      }
   }

   public RocChart(Start start, int padding, int widthHint, int heightHint, int rightMargin, int leftMargin, ChartModel settings) {
      super(start, padding, widthHint, heightHint, rightMargin, leftMargin);
      this.host = start;
      this.chartName = ChartDrawing.toLowerCaseString("ROC");
      this.quotes = this.host.getQuote();
      this.params = new DataWindow(settings.loadParams(this.chartName));
      this.lookback = this.params.getIntValue(0);
      this.period = this.lookback;
      this.recalculate();
   }
   
}
