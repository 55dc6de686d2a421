/*
 * Swing panel that stacks chart panes in one column with GridBagLayout. It holds the state they
 * share: the quotes, the bar width, the first visible bar and the autoscroll and repainted flags
 * that BaseChart and the cursor handlers read. Charts are kept both in an ordered list and in a
 * map by name. Panes added through addChart get a CursorHandler on this container's mouse and key
 * events, and adding one pushes the shared offset and bar width to every chart but the first.
 * Panes added through insertChart get neither. The constructor builds a name pane, a ticker-info
 * pane and the price pane, in that order.
 */
package chart;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JPanel;

import main.Display;
import main.Start;
import quote.PriceBars;

public class ChartContainer extends JPanel implements Display {
   private boolean repainted;
   /**
    * Countdown for leaving autoscroll, reset to charts.size() - 2, the number of charts past the
    * constructor's two inserted panes.
    */
   private int scrollIndex;
   private boolean autoScroll = true;
   private Color backgroundColor;
   private GridBagConstraints constraints;
   private GridBagLayout layout;
   private int barWidth;
   private int offset;
   private PriceBars quotes;
   private ChartModel settings;
   private ArrayList charts;
   private Hashtable chartsByName;
   private Start start;

   /**
    * Package access to start, used by ResizeListener.
    */
   static Start getStart(ChartContainer container) {
      return container.start;
   }

   /**
    * Turning autoscroll on takes effect at once. Turning it off takes several calls: each
    * decrements scrollIndex, and only at 0 is autoscroll cleared and the count reset. With four
    * charts the count starts at 2, so the second call turns it off.
    */
   public void setAutoScroll(boolean auto) {
      if (auto) {
         this.autoScroll = auto;
         this.scrollIndex = this.charts.size() - 2;
      } else {
         --this.scrollIndex;
         if (this.scrollIndex <= 0) {
            this.autoScroll = auto;
            this.scrollIndex = this.charts.size() - 2;
         }
      }

   }

   public boolean isAutoScroll() {
      return this.autoScroll;
   }

   /**
    * True while the cursor line is known to be gone from the screen (a full repaint removed it),
    * so the cursor handlers must not XOR-erase it again.
    */
   public boolean isRepainted() {
      return this.repainted;
   }

   public void setRepainted(boolean repainted) {
      this.repainted = repainted;
   }

   /** Nothing to do: each chart recomputes its visible bars when it paints (updateLayout). */
   public void recomputeIndices() {
   }

   public void repaintAll() {
      int amount = this.charts.size();

      for(int i = 0; i < amount; ++i) {
         BaseChart chart = (BaseChart)this.charts.get(i);
         chart.repaint();
      }

   }

   public PriceBars getQuotes() {
      return this.quotes;
   }

   /**
    * Each chart recalculates its series and its overlays' series from the new quotes.
    */
   public void setQuotes(PriceBars quotes) {
      this.quotes = quotes;
      int amount = this.charts.size();

      for(int i = 0; i < amount; ++i) {
         BaseChart chart = (BaseChart)this.charts.get(i);
         chart.setQuotesData(quotes);
      }

   }

   /** A quote added by quote.QuoteEntryDialog. */
   public void setHistQuote(PriceBars quotes) {
      this.setQuotes(quotes);
   }

   public int getBarWidth() {
      return this.barWidth;
   }

   /**
    * The loop starts at 1, so the first chart in the list, the name pane built by the constructor,
    * keeps its own bar width.
    */
   public void setBarWidth(int barWidth) {
      this.barWidth = barWidth;
      int charts = this.charts.size();

      for(int i = 1; i < charts; ++i) {
         BaseChart chart = (BaseChart)this.charts.get(i);
         chart.setBarWidth(barWidth);
      }

   }

   public int getOffset() {
      return this.offset;
   }

   /**
    * Starts at 1 as in setBarWidth, so the name pane keeps its own first index.
    */
   public void setOffset(int offset) {
      this.offset = offset;
      int charts = this.charts.size();

      for(int i = 1; i < charts; ++i) {
         BaseChart chart = (BaseChart)this.charts.get(i);
         chart.setFirstIndex(offset);
      }

   }

   public Color getBackgroundColor() {
      return this.backgroundColor;
   }

   public void setSettings(ChartModel settings) {
      this.settings = settings;
   }

   public ChartModel getSettings() {
      return this.settings;
   }

   public GridBagConstraints getConstraints() {
      return this.constraints;
   }

   public BaseChart getChart(String name) {
      return (BaseChart)this.chartsByName.get(name);
   }

   /**
    * Undoes addChart: drops the chart from map and list, detaches its cursor handler from this
    * container, removes the component and marks <name>.chart as 0.
    */
   public void removeChart(String name) {
      BaseChart chart = (BaseChart)this.chartsByName.remove(name);
      this.charts.remove(this.charts.indexOf(chart));
      CursorHandler handler = chart.getMouseHandler();
      this.removeMouseListener(handler);
      this.removeMouseMotionListener(handler);
      this.removeKeyListener(handler);
      this.remove(chart);
      this.updateUI();
      Start.appProperties.setProperty(name + ".chart", "0");
   }

   public void addChart(String name, BaseChart chart, GridBagConstraints constraints) {
      this.chartsByName.put(name, chart);
      this.charts.add(chart);
      this.layout.setConstraints(chart, constraints);
      // The handler listens on this container rather than on the chart, and it receives the
      // chart's graphics as they are at this moment.
      CursorHandler handler = new CursorHandler(this.start, chart, chart.getGraphics());
      this.addMouseListener(handler);
      this.addMouseMotionListener(handler);
      this.addKeyListener(handler);
      chart.setMouseHandler(handler);
      // Resets the autoscroll countdown for the new chart count, then pushes the shared offset and
      // bar width so the new chart matches the others.
      this.scrollIndex = this.charts.size() - 2;
      this.setOffset(this.offset);
      this.setBarWidth(this.barWidth);
      this.add(chart);
      this.updateUI();
      Start.appProperties.setProperty(name + ".chart", "1");
   }

   /**
    * Adds a pane with no cursor handler, offset, bar width or saved property.
    */
   public void insertChart(String name, BaseChart chart, GridBagConstraints constraints) {
      this.chartsByName.put(name, chart);
      this.charts.add(chart);
      this.layout.setConstraints(chart, constraints);
      this.add(chart);
   }

   public ChartContainer(Start start, int barWidth) {
      this.start = start;
      // Quote data is loaded before any pane is built.
      start.loadQuoteData();
      this.layout = new GridBagLayout();
      this.constraints = new GridBagConstraints();
      this.setLayout(this.layout);
      this.backgroundColor = Color.black;
      this.chartsByName = new Hashtable(6);
      this.charts = new ArrayList(6);
      this.settings = new ChartModel();
      // Each chart gets a row of its own and is stretched both ways.
      this.constraints.gridwidth = GridBagConstraints.REMAINDER;
      this.constraints.weightx = 1.0D;
      this.constraints.weighty = 1.0D;
      this.constraints.fill = GridBagConstraints.BOTH;
      NameChart nameChart = new NameChart(this.start, 1, 4, 4, 60, 5);
      nameChart.setBackground(this.backgroundColor);
      nameChart.setColor(Color.green);
      this.insertChart("cName", nameChart, this.constraints);
      // The name and ticker panes weigh 1 vertically and the price pane 30, so the price pane
      // takes nearly all extra height.
      this.constraints.weighty = 1.0D;
      ChartData tickerInfo = new ChartData(this.start, 1, 5, 5, 60, 5);
      tickerInfo.setBackground(this.backgroundColor);
      this.insertChart("tickerInfo", tickerInfo, this.constraints);
      this.constraints.weighty = 30.0D;
      PriceChart chart = new PriceChart(this.start, 1, 9, 15, 60, 5);
      // The chart style comes from the pcStyle property, 1 by default.
      chart.setChartType(Integer.parseInt(Start.appProperties.getProperty("pcStyle", "1")));
      chart.setBackground(this.backgroundColor);
      chart.setColor(new Color(118, 228, 10));
      // Flagged as loaded so paintComponent computes its range.
      chart.setDataLoaded(true);
      this.addChart("price", chart, this.constraints);
      // addChart above pushed the bar width while it was still 0, so the real width is applied
      // here.
      this.setBarWidth(barWidth);
      this.scrollIndex = this.charts.size() - 2;
      this.addComponentListener(new ResizeListener(this));
      this.addMouseListener(new ChartMouseListener(this));
   }
}
