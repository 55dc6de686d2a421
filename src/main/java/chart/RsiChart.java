/*
 * Indicator pane drawn on a fixed 0 to 100 scale. recalculate fills rsiValues with
 * TechnicalIndicators.percentUpMoves over period, and the inherited series and title methods shift
 * that array by lookback, which is kept equal to period. Parameters saved under the chart name
 * replace the default period of 14 before the first calculation.
 */
package chart;

import java.awt.Graphics;

import main.ChartDrawing;
import main.Start;

public class RsiChart extends BaseChart {
   private float[] rsiValues;
   private int period;
   private int lookback;

   protected void drawTitle(int index) {
      super.drawTitleWithValue("RSI(" + this.period + "):", this.rsiValues, index, this.lookback);
   }

   // grid line every 10%, labels and highlighted lines at the 20/80 bands
   public void drawGrid(Graphics g) {
      for(int i = 10; i <= 90; i += 10) {
         int y = this.valueToPixel((float)i);
         // 50 is labelled too but drawn in dark gray like the other rules.
         if (i == 20 || i == 50 || i == 80) {
            String str = i + "%";
            g.setColor(colorWhite);
            ChartDrawing.drawText(g, str, this.width - this.rightMargin + 3, y + 6);
         }

         if (i == 20 || i == 80) {
            g.setColor(colorGray);
         } else {
            g.setColor(colorDarkGray);
         }

         g.drawLine(this.leftMargin, y, this.width - this.rightMargin, y);
      }

      super.drawFrame(g);
   }
   

   // RSI always uses the fixed 0-100 scale
   public main.Range computeRange() {
		float localyMin = 0;
		float localyMax = 100;
		scaleMin = localyMin;
		scaleMax = localyMax;
		// The data is ignored here: with height 200, margins 15 and 3 and padding 1, the scale is
		// 180 / 100 = 1.8 pixels per point.
		scale = ((float)(height - topMargin - bottomMargin - (2 * padding)) /  (localyMax - localyMin));
		return new main.Range(localyMin, localyMax);
	}

   public void drawContent(Graphics g) {
      drawBase(g);
      super.drawSeries(g, this.rsiValues, this.lookback, this.colors[0]);
   }

   /**
    * index is a position in rsiValues, not a bar number; bar b sits at b - lookback.
    */
   public float valueAt(int index) {
      return this.rsiValues[index];
   }

   /**
    * Changes period and lookback without recalculating; the next recalculate uses the new period.
    */
   public void setPeriod(int period) {
      this.period = period;
      this.lookback = period;
   }

   public boolean setParameters(DataWindow params) {
      // Returns false with no recalculation when the parameters are unchanged; the constructor
      // always sets params before this can run.
      if (this.params.sameAs(params)) {
         return false;
      } else {
         this.params = new DataWindow(params);
         this.period = this.params.getIntValue(0);
         this.lookback = this.period;
         this.recalculate();
         return true;
      }
   }

   public void recalculate() {
      this.rsiValues = TechnicalIndicators.percentUpMoves(quotes, this.period);
   }

   public RsiChart(Start start, int padding, int widthHint, int heightHint, int rightMargin, int leftMargin, ChartModel settings) {
      super(start, padding, widthHint, heightHint, rightMargin, leftMargin);
      this.lookback = 14;
      this.period = 14;
      this.chartName = ChartDrawing.toLowerCaseString("rsi");
      this.quotes = start.getQuote();
      this.params = new DataWindow(settings.loadParams(this.chartName));
      // The saved period overrides the default of 14 before the first calculation.
      this.period = this.params.getIntValue(0);
      this.lookback = this.period;
      this.recalculate();
   }
}
