/*
 * Abstract Swing pane for one chart in a vertical stack. It maps values to pixels through a linear
 * scale, tracks which bars of the shared quotes are visible, and draws frames, series, histograms,
 * a date or time axis and title text. Subclasses supply the range, grid, content and data.
 * paintComponent drives each repaint: updateLayout fixes the visible bars and pixel bounds, then
 * computeRange and each enabled overlay's range widen one shared min and max. Next drawContent and
 * the overlays paint, and the titles come last. valueToPixel and pixelToValue read the scale
 * fields written there, so those fields hold only after a layout and range pass.
 */
package chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JPanel;

import main.ChartDrawing;
import main.Months;
import main.Range;
import main.Start;
import quote.Bar;
import quote.PriceBars;

public abstract class BaseChart extends JPanel {
   public static Color colorGray = Color.gray;
   public static Color colorDarkGray  = Color.darkGray;
   public static Color colorBlack = Color.black;
   public static Color colorWhite = Color.white;
   public static Color defaultColor;
   private CursorHandler mouseHandler;
   protected boolean dataLoaded;
   protected int rightMargin;
   protected int leftMargin;
   protected int bottomMargin;
   protected int topMargin;
   protected int padding;
   protected int height;
   protected int width;
   /**
    * 0, 1 or 2, picked from barWidth in updateLayout; it is subtracted inside the offset that
    * places each mark within its bar slot.
    */
   protected int tickLevel;
   /**
    * Index of the last bar that fits on screen, set by updateLayout and clipped to the last quote;
    * drawing and range loops run up to it inclusive.
    */
   protected int lastVisibleIndex;
   /**
    * Index of the quote drawn at the left edge; ChartContainer.setOffset pushes the same value to
    * its charts.
    */
   protected int firstIndex;
   protected String chartName;
   protected DataWindow params;
   protected Color[] colors;
   protected float visibleMin;
   protected float visibleMax;
   /**
    * Inner top edge, set alongside bottomPixel by updateLayout.
    */
   protected int topPixel;
   /**
    * Pixel row of value scaleMin; valueToPixel measures upward from it.
    */
   protected int bottomPixel;
   /**
    * scaleMax and scaleMin are the range being mapped to pixels; computeRangeOf and paintComponent
    * set them together with scale.
    */
   protected float scaleMax;
   protected float scaleMin;
   protected int spacing;
   protected int extent;
   /**
    * Pixels per value unit: plot height less margins and padding, divided by scaleMax minus
    * scaleMin.
    */
   protected float scale;
   protected PriceBars quotes;
   protected int barWidth;
   /**
    * Overlay charts in painting and title order; overlaysByName indexes the same objects, and
    * addOverlay and removeOverlay keep both in step.
    */
   private ArrayList overlays;
   private Hashtable overlaysByName;
   protected Start start;
   private final int fontSize = 11;
   /**
    * Set only while paintComponent draws the titles, so getGraphics hands out the paint context
    * instead of a new one.
    */
   protected Graphics paintGraphics;

   /**
    * Draws the title line for the bar at index; updateOverlays calls it before laying out the
    * overlays' labels.
    */
   protected abstract void drawTitle(int index);

   /**
    * Must set scaleMin, scaleMax and scale and return the range; paintComponent calls it after
    * updateLayout, and drawBase calls it when no data is flagged as loaded.
    */
   public abstract Range computeRange();

   public void drawFrame(Graphics g) {
      g.setColor(colorWhite);
      g.drawRect(this.leftMargin, this.topMargin, this.width - this.leftMargin - this.rightMargin, this.height - this.topMargin - this.bottomMargin - 2);
   }


   public abstract void drawGrid(Graphics g);

   /**
    * Draws one vertical line per visible bar, from the zero level to the value. values[k] belongs
    * to bar k + amount, so drawing starts at bar max(firstIndex, amount); with amount 14 and
    * firstIndex 0 the first line is bar 14, using values[0].
    */
   public void drawBars(Graphics g, float[] values, int amount, Color color) {
      int i = this.firstIndex < amount ? amount : this.firstIndex;
      // Nothing is drawn when every visible bar lies before the first computed value.
      if (this.lastVisibleIndex - i + 1 < 1) {
         return;
      }

      // Each mark sits at its slot start plus (barWidth - 1 - tickLevel) / 2; with barWidth 5 and
      // tickLevel 1 that is 1 pixel in, then 5 pixels per bar.
      int x = this.leftMargin + this.padding + (this.barWidth - 1 - this.tickLevel) / 2 + (i - this.firstIndex) * this.barWidth;
      g.setColor(color);
      // Pixel row of value 0, the common base of every line.
      int start = this.valueToPixel(0.0F);

      for(; i <= this.lastVisibleIndex; x += this.barWidth) {
         g.drawLine(x, start, x, this.valueToPixel(values[i - amount]));
         ++i;
      }

   }

   /**
    * Same bar alignment as drawBars, but the values are joined into one polyline.
    */
   public void drawSeries(Graphics g, float[] values, int amount, Color color) {
      int i = this.firstIndex < amount ? amount : this.firstIndex;
      int first = i;
      // Count of visible bars from the first one that has a value; points[0] holds that first bar.
      int total = this.lastVisibleIndex - i + 1;
      if (total < 1) {
         return;
      }

      int x = this.leftMargin + this.padding + (this.barWidth - 1 - this.tickLevel) / 2 + (i - this.firstIndex) * this.barWidth;

      Point[] points;
      for(points = new Point[total]; i <= this.lastVisibleIndex; x += this.barWidth) {
         points[i - first] = new Point(x, this.valueToPixel(values[i - amount]));
         ++i;
      }

      g.setColor(color);
      ChartDrawing.drawPolyline(g, points);
   }

   /**
    * Prints the name and the series value for bar index, shifted back by lookback to the array
    * position; positions before the first value clamp to values[0].
    */
   protected void drawTitleWithValue(String name, float[] values, int index, int lookback) {
      int position = index - lookback;
      if (position < 0) {
         position = 0;
      }

      // During paintComponent this is the paint context (see getGraphics); otherwise it is a new
      // context, disposed below.
      Graphics g = this.getGraphics();
      int fontHeight = g.getFontMetrics().getHeight();
      // The strip of one font height at the top is cleared, and the baseline sits at three
      // quarters of that height, e.g. 12 for a 16-pixel font.
      int baselineOffset = Math.round(3 * fontHeight / 4.0F);
      String value = ChartDrawing.truncateDecimals(values[position], 2);
      String title = name + "   " + value;
      g.setColor(this.getBackground());
      g.fillRect(0, 0, this.width, fontHeight);
      g.setColor(this.colors[0]);
      g.drawString(title, this.leftMargin, baselineOffset);
      // A context of its own (not the one paintComponent lends) is released here.
      if (g != this.paintGraphics) g.dispose();
   }

   /**
    * Draws this chart's title, then lines the overlay titles up left to right. The first starts at
    * x offset 0, and each later one starts at getLabelEnd of the one laid out in the previous pass
    * of the loop, so list order is screen order.
    */
   public void updateOverlays(int index) {
      int amount = this.overlays.size();
      this.drawTitle(index);

      for(int i = 0; i < amount; ++i) {
         if (i == 0) {
            ((IndicatorChart)this.overlays.get(i)).setXOffset(0);
         } else {
            ((IndicatorChart)this.overlays.get(i)).setXOffset(((IndicatorChart)this.overlays.get(i - 1)).getLabelEnd());
         }

         ((IndicatorChart)this.overlays.get(i)).updateLayout(index);
      }

   }

   /**
    * Draws dark-gray vertical separators across the plot where the month changes, or for intraday
    * data where the day or hour changes; labels appear at the bottom only when isFullSize.
    */
   public void drawTimeAxis(Graphics g, boolean isFullSize) {
      // An hour string that matches no real hour, so the first qualifying intraday bar always gets
      // a separator.
      String lastHour = "99";
      int tickOffset = this.barWidth;
      int chartWidth = this.getWidth();
      int chartHeight = this.getHeight();
      int padding = this.padding;
      int top = this.topMargin;
      int bottom = this.bottomMargin;
      int left = this.leftMargin;
      // Bars that fit: width 600, left 5, right 60, padding 1 and barWidth 3 give 533 / 3 = 177;
      // end is the last of them, clipped to the last quote.
      int amount = (chartWidth - left - this.rightMargin - 2 * padding) / tickOffset;
      int quoteCount = this.quotes.getQuoteCount();
      int end = this.firstIndex + amount > quoteCount ? quoteCount - 1 : this.firstIndex + amount - 1;
      Bar quote = this.quotes.getQuote(this.firstIndex);
      int lastMonth = quote.getMonth();
      int i;
      // Any period other than "Intra" is split by calendar month.
      if (!this.start.getPeriod().equals("Intra")) {
         for(i = this.firstIndex + 1; i <= end; ++i) {
            Bar quote1 = this.quotes.getQuote(i);
            int thisMonth = quote1.getMonth();
            if (thisMonth != lastMonth) {
               // The separator falls inside the slot of bar i, the first bar of the new month:
               // with barWidth 5 and i one past firstIndex it lies 8 pixels right of leftMargin
               // plus padding.
               int drawPos = left + padding + (i - this.firstIndex + 1) * tickOffset - tickOffset / 2;
               g.setColor(Color.darkGray);
               g.drawLine(drawPos, top + padding, drawPos, chartHeight - bottom - padding);
               if (isFullSize) {
                  String months;
                  // January labels carry the year too; Months.names is indexed from 0 while
                  // getMonth counts from 1.
                  if (thisMonth == 1) {
                     months = quote1.getYear() + " " + Months.names[0];
                  } else {
                     months = Months.names[thisMonth - 1];
                  }

                  g.setColor(Color.white);
                  // Labels start one bar left of the separator, 6 pixels above the bottom edge.
                  g.drawString(months, drawPos - tickOffset, chartHeight - 6);
               }
            }

            lastMonth = thisMonth;
         }
      } else {
         // intraday: separators at day changes and at the first bar of each new hour
         lastMonth = quote.getDay();

         // From here lastMonth holds the previous bar's day, not a month.
         for(i = this.firstIndex + 1; i <= end; ++i) {
            Bar quote2 = this.quotes.getQuote(i);
            int thisDay = quote2.getDay();
            int drawPos;
            if (thisDay != lastMonth) {
               drawPos = left + padding + (i - this.firstIndex + 1) * tickOffset - tickOffset / 2;
               g.setColor(Color.darkGray);
               g.drawLine(drawPos, top + padding, drawPos, chartHeight - bottom - padding);
               if (isFullSize) {
                  // Day changes are labelled month/day and start two bars left of the separator.
                  String dateStr = "" + quote2.getMonth() + "/" + quote2.getDay();
                  g.setColor(Color.white);
                  g.drawString(dateStr, drawPos - 2 * tickOffset, chartHeight - 6);
               }

               lastMonth = thisDay;
            } else {
               // Time is an HHMM integer without a leading zero, so three digits mean a one-digit
               // hour: 930 splits into hour 9 and minute 30, and 1415 into 14 and 15.
               String timeStr = Integer.toString(quote2.getTime());
               String minuteStr;
               String hourStr;
               if (timeStr.length() < 4) {
                  minuteStr = timeStr.substring(1);
                  hourStr = timeStr.substring(0, 1);
               } else {
                  minuteStr = timeStr.substring(2);
                  hourStr = timeStr.substring(0, 2);
               }

               // Only the first bar of a new hour whose minute is under 25 qualifies: 1000 draws a
               // line labelled 10:00, while 930 does not, since 30 is not under 25.
               if (!hourStr.equals(lastHour) && Integer.valueOf(minuteStr) < 25) {
                  // Hour 16 still updates lastHour below but gets no line.
                  if (!hourStr.equals("16")) {
                     drawPos = left + padding + (i - this.firstIndex + 1) * tickOffset - tickOffset / 2;
                     g.setColor(Color.darkGray);
                     g.drawLine(drawPos, top + padding, drawPos, chartHeight - bottom - padding);
                     if (isFullSize) {
                        String timeLabel;
                        if (timeStr.length() < 4) {
                           timeLabel = timeStr.substring(0, 1) + ":" + timeStr.substring(1);
                        } else {
                           timeLabel = timeStr.substring(0, 2) + ":" + timeStr.substring(2);
                        }

                        g.setColor(Color.white);
                        g.drawString(timeLabel, drawPos - tickOffset, chartHeight - 6);
                     }
                  }

                  // Set even when hour 16 drew nothing; day-change bars never update it.
                  lastHour = hourStr;
               }
            }
         }
      }

   }

   public void paintComponent(Graphics g) {
      super.paintComponent(g);
      g.setColor(this.getBackground());
      g.fillRect(0, 0, this.getWidth(), this.getHeight());
      g.setColor(this.getForeground());
      // Min and max only widen from these starting values. The main range and each enabled
      // overlay's range can stretch them.
      float localVisibleMin = 5.16108E10F;
      float localVisibleMax = 4.0E-17F;
      Range range;
      // Without loaded data this block is skipped, and drawBase later calls computeRange itself.
      if (this.isDataLoaded()) {
         // Layout comes first because computeRange reads lastVisibleIndex and height, which
         // updateLayout sets.
         this.updateLayout();
         range = this.computeRange();
         if (range.max > localVisibleMax) {
            localVisibleMax = range.max;
         }

         if (range.min < localVisibleMin) {
            localVisibleMin = range.min;
         }

         this.visibleMax = localVisibleMax;
         this.visibleMin = localVisibleMin;
         this.scaleMin = localVisibleMin;
         this.scaleMax = localVisibleMax;
         // E.g. height 200, margins 15 and 3 and padding 1 leave 180 pixels; over a range of 0 to
         // 100 the scale is 1.8 pixels per unit.
         this.scale = (float)(this.getHeight() - this.topMargin - this.bottomMargin - 2 * this.padding) / (localVisibleMax - localVisibleMin);
      }

      int size = this.overlays.size();

      for(int i = 0; i < size; ++i) {
         IndicatorChart chart = (IndicatorChart)this.overlays.get(i);
         // Only enabled overlays are refreshed and widen the shared range; the scale is recomputed
         // after each one, so it spans the widest range so far.
         if (chart.isEnabled()) {
            chart.refresh();
            range = chart.getRange();
            if (range.max > localVisibleMax) {
               localVisibleMax = range.max;
            }

            if (range.min < localVisibleMin) {
               localVisibleMin = range.min;
            }

            this.visibleMax = localVisibleMax;
            this.visibleMin = localVisibleMin;
            this.scaleMin = localVisibleMin;
            this.scaleMax = localVisibleMax;
            this.scale = (float)(this.getHeight() - this.topMargin - this.bottomMargin - 2 * this.padding) / (this.scaleMax - this.scaleMin);
         }
      }

      // Content is drawn only after the scale covers every enabled overlay, so the main series and
      // the overlays share one mapping.
      this.drawContent(g);

      // paintChart is called for each overlay, enabled or not.
      for(int i = 0; i < size; ++i) {
         ((IndicatorChart)this.overlays.get(i)).paintChart(g);
      }

      // Outside autoscroll the cursor line is redrawn over the fresh image.
      if (!this.start.getChartPanel().isAutoScroll() && this.mouseHandler != null) {
         this.mouseHandler.drawCursor(g);
      } else if (this.mouseHandler != null) {
         // This repaint left no cursor line for the handlers to erase.
         this.start.getChartPanel().setRepainted(true);
      }

      // Titles are drawn through getGraphics, which hands out g while painting, so a repaint
      // keeps them: at the cursor's bar, or at the last visible bar while there is no cursor.
      this.paintGraphics = g;
      // The index always comes from the price chart's handler, so every pane titles the same bar.
      CursorHandler cursor = this.start.getChartPanel().getChart("price").getMouseHandler();
      this.updateOverlays(this.start.getChartPanel().isAutoScroll() ? this.lastVisibleIndex : cursor.getIndex());
      this.paintGraphics = null;
   }

   /**
    * Returns the paint context while paintComponent draws titles, and Swing's own getGraphics at
    * all other times.
    */
   public Graphics getGraphics() {
      return this.paintGraphics != null ? this.paintGraphics : super.getGraphics();
   }

   public abstract void drawContent(Graphics g);

   /**
    * Caches the size and picks tickLevel from barWidth: under 4 gives 0, under 8 gives 1,
    * otherwise 2.
    */
   public void updateLayout() {
      this.width = this.getWidth();
      this.height = this.getHeight();
      if (this.barWidth < 4) {
         this.tickLevel = 0;
      } else if (this.barWidth < 8) {
         this.tickLevel = 1;
      } else {
         this.tickLevel = 2;
      }

      int amount = (this.width - this.leftMargin - this.rightMargin - 2 * this.padding) / this.barWidth;
      this.lastVisibleIndex = this.quotes.getQuoteCount();
      // With 177 bars fitting and firstIndex 0, 1000 quotes give lastVisibleIndex 176 and 100
      // quotes give 99.
      this.lastVisibleIndex = this.firstIndex + amount > this.lastVisibleIndex ? this.lastVisibleIndex - 1 : this.firstIndex + amount - 1;
      // The lowest row inside margin and padding; valueToPixel measures up from it.
      this.bottomPixel = this.height - this.bottomMargin - this.padding - 1;
      this.topPixel = this.topMargin + this.padding - 1;
   }

   public int getFirstIndex() {
      return this.firstIndex;
   }

   public int getRightMargin() {
      return this.rightMargin;
   }

   public int getLeftMargin() {
      return this.leftMargin;
   }

   public int getBottomMargin() {
      return this.bottomMargin;
   }

   public int getTopMargin() {
      return this.topMargin;
   }

   public int getPadding() {
      return this.padding;
   }

   public int getPlotWidth() {
      return this.getSize().width - 50;
   }

   public int getMinWidth() {
      return 100;
   }

   public int getPlotHeight() {
      return this.getSize().height - 70;
   }

   public int getSpacing() {
      return this.spacing;
   }

   public float getScale() {
      return this.scale;
   }

   public int getExtent() {
      return this.extent;
   }

   public float getScaleMin() {
      return this.scaleMin;
   }

   public int getBarWidth() {
      return this.barWidth;
   }

   public void setBarWidth(int barWidth) {
      this.barWidth = barWidth;
   }

   public void setFirstIndex(int firstIndex) {
      this.firstIndex = firstIndex;
   }

   /**
    * The rule and its number in the right margin are skipped when the value's row falls outside
    * the frame, e.g. a zero line off the current scale.
    */
   public void drawHorizontalLine(Graphics g, Color color, float value) {
      int lineYPos = this.valueToPixel(value);
      if (lineYPos >= this.topMargin + 1 && lineYPos <= this.height - this.bottomMargin - 1) {
         g.setColor(color);
         g.drawLine(this.leftMargin + this.padding, lineYPos, this.width - this.rightMargin - this.padding, lineYPos);
         g.setColor(colorWhite);
         g.drawString("" + value + "", this.width - this.rightMargin + 3, lineYPos + 6);
      }
   }

   /**
    * colors has three slots from the constructor; titles use colors[0].
    */
   public void setColors(Color c1, Color c2, Color c3) {
      this.colors[0] = c1;
      this.colors[1] = c2;
      this.colors[2] = c3;
   }

   public void setColors(Color c1, Color c2) {
      this.colors[0] = c1;
      this.colors[1] = c2;
   }

   public void setColor(Color color) {
      this.colors[0] = color;
   }

   /**
    * Sets the mapping directly; the next paint with loaded data recomputes it.
    */
   public void setScale(float scaleMin, float scale) {
      this.scaleMin = scaleMin;
      this.scale = scale;
   }

   /**
    * Scans the visible values for min and max, with the same lookback alignment as drawSeries
    * (values[k - i] is bar k). It stores them with the matching scale and returns them. With no
    * visible values the range returned is the two starting values.
    */
   public Range computeRangeOf(float[] values, int i) {
      this.scaleMin = 5.16108E10F;
      this.scaleMax = 4.0E-17F;
      float localMax = 4.0E-17F;
      float localMin = 5.16108E10F;
      int i2 = this.firstIndex < i ? i : this.firstIndex;

      for(int k = i2; k <= this.lastVisibleIndex; ++k) {
         if (values[k - i] > localMax) {
            localMax = values[k - i];
         }

         if (values[k - i] < localMin) {
            localMin = values[k - i];
         }
      }

      if (localMin < this.scaleMin) {
         this.scaleMin = localMin;
      }

      if (localMax > this.scaleMax) {
         this.scaleMax = localMax;
      }

      // Uses the height cached by updateLayout, so updateLayout must run first.
      this.scale = (float)(this.height - this.topMargin - this.bottomMargin - 2 * this.padding) / (this.scaleMax - this.scaleMin);
      return new Range(this.scaleMin, this.scaleMax);
   }

   public void setMouseHandler(CursorHandler mouseHandler) {
      this.mouseHandler = mouseHandler;
   }

   public CursorHandler getMouseHandler() {
      return this.mouseHandler;
   }

   public boolean isDataLoaded() {
      return this.dataLoaded;
   }

   public void setDataLoaded(boolean dataLoaded) {
      this.dataLoaded = dataLoaded;
   }

   /**
    * Inverse of valueToPixel: with bottomPixel 196, scaleMin 0 and scale 1.8, pixel 106 maps to
    * (196 - 106) / 1.8 = 50.
    */
   public float pixelToValue(int pixel) {
      return (float)(this.bottomPixel - pixel) / this.scale + this.scaleMin;
   }

   /**
    * Higher values give smaller rows: 50 maps to 196 - 50 * 1.8 = 106, with any fraction
    * truncated.
    */
   public int valueToPixel(float value) {
      return (int)((float)this.bottomPixel - (value - this.scaleMin) * this.scale);
   }

   public String getName() {
      return this.chartName;
   }

   /**
    * getOverlay reads the name map, so the list entry must go before the map entry; the overlay is
    * also recorded as off under <name>.chart.
    */
   public void removeOverlay(String name) {
      this.overlays.remove(this.getOverlay(name));
      this.overlaysByName.remove(name);
      Start.appProperties.setProperty(name + ".chart", "0");
   }

   public IndicatorChart getOverlay(String name) {
      return (IndicatorChart)this.overlaysByName.get(name);
   }

   /**
    * Appends to the list, so a new overlay paints last and its title comes last; marks
    * <name>.chart as 1.
    */
   public void addOverlay(String name, IndicatorChart chart) {
      this.overlaysByName.put(name, chart);
      this.overlays.add(chart);
      Start.appProperties.setProperty(name + ".chart", "1");
   }

   /**
    * Recomputes this chart's series from the new quotes first, then gives each overlay the quotes
    * and has it recompute its own.
    */
   public void setQuotesData(PriceBars quotes) {
      this.quotes = quotes;
      this.recalculate();
      int amount = this.overlays.size();

      for(int i = 0; i < amount; ++i) {
         IndicatorChart chart = (IndicatorChart)this.overlays.get(i);
         chart.setQuotes(quotes);
         chart.recompute();
      }

   }

   public abstract void recalculate();

   /**
    * Time-axis separators are drawn first so the grid and series lie on top of them.
    */
   public void drawBase(Graphics g) {
      this.drawTimeAxis(g, false);
      this.updateLayout();
      // With loaded data, the scale set in paintComponent, already widened by overlays, is kept;
      // otherwise computeRange sets it here before the grid uses it.
      if (this.isDataLoaded()) {
         this.scale = this.getScale();
         this.scaleMin = this.getScaleMin();
      } else {
         this.computeRange();
      }

      this.drawGrid(g);
   }

   public abstract boolean setParameters(DataWindow params);

   /**
    * Starts with barWidth 3, top margin 15, bottom margin 3, an 11-point font, three empty color
    * slots and dataLoaded false; padding and side margins come from the caller.
    */
   public BaseChart(Start start, int padding, int widthHint, int heightHint, int rightMargin, int leftMargin) {
      this.overlaysByName = new Hashtable();
      this.overlays = new ArrayList();
      this.barWidth = 3;
      this.setFont(new Font("indiInfo", Font.PLAIN, fontSize));
      this.padding = padding;
      this.topMargin = 15;
      this.bottomMargin = 3;
      this.leftMargin = leftMargin;
      this.rightMargin = rightMargin;
      this.start = start;
      this.colors = new Color[3];
      this.dataLoaded = false;
   }

   static {
      defaultColor = colorBlack;
   }
   
}
