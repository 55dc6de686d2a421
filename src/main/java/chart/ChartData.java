/*
 * Draws one line of text per quote in a strip that plots no series. drawTitle clears the strip and
 * writes the date, open, high, low, close, volume and change of the bar it is given.
 * CanvasBase.showIndex looks this pane up by the name "tickerInfo" and calls its updateOverlays on
 * each cursor move.
 */
package chart;

import java.awt.Color;
import java.awt.Graphics;

import main.ChartDrawing;
import main.Range;
import main.Start;
import quote.Bar;

/**
 * The strip above the price chart that shows one quote: the bar under the cursor, or else the
 * last visible bar.
 */
public class ChartData extends BaseChart {

   protected void drawTitle(int index) {
      Graphics g = this.getGraphics();
      this.drawQuote(g, index);
      // Only a Graphics fetched here is disposed; paintGraphics belongs to the paint in progress,
      // which still uses it after this returns.
      if (g != this.paintGraphics) g.dispose();
   }

   public Range computeRange() {
      // A fixed range, since the strip maps no values to pixels.
      return new Range(0.0F, 1.0F);
   }

   public void drawGrid(Graphics g) {
   }

   /** The quote itself is the title, which BaseChart.paintComponent draws after this. */
   public void drawContent(Graphics g) {
      this.updateLayout();
   }

   private void drawQuote(Graphics g, int index) {
      Bar bar = this.quotes.getQuote(index);
      // The whole strip is cleared first so that a shorter text leaves nothing of the previous
      // one; with no bar the strip stays blank.
      g.setColor(this.getBackground());
      g.fillRect(0, 0, this.getWidth(), this.getHeight());
      if (bar == null) {
         return;
      }

      String text = bar.getMonth() + "/" + bar.getDay() + "/" + bar.getYear()
            + "  O: " + ChartDrawing.truncateDecimals(bar.getOpen(), 2)
            + "  H: " + ChartDrawing.truncateDecimals(bar.getHigh(), 2)
            + "  L: " + ChartDrawing.truncateDecimals(bar.getLow(), 2)
            + "  C: " + ChartDrawing.truncateDecimals(bar.getClose(), 2)
            + "  V: " + bar.getVolume()
            + "  Chg: " + ChartDrawing.truncateDecimals(bar.getChange(), 2);
      g.setColor(this.colors[0]);
      // With the baseline at the font ascent, the top of the text meets the top edge of the strip.
      g.drawString(text, this.leftMargin, g.getFontMetrics().getAscent());
   }

   public void recalculate() {
   }

   public boolean setParameters(DataWindow params) {
      return false;
   }

   public ChartData(Start start, int padding, int widthHint, int heightHint, int rightMargin, int leftMargin) {
      super(start, padding, widthHint, heightHint, rightMargin, leftMargin);
      this.chartName = "tickerInfo";
      this.setColor(Color.white);
      this.quotes = start.getQuote();
   }
}
