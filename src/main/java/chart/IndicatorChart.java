package chart;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

import main.ChartDrawing;
import main.Range;
import main.Start;
import quote.PriceBars;

/**
 * Base class for other technical indicator charts.
 */
public abstract class IndicatorChart
{
	protected boolean enabled;
	
	// panel properties
	protected int panelWidth;
	protected int panelHeight;

	protected int padding;		// Padding inside the chart frame.
	protected int topMargin;
	protected int bottomMargin;
	protected int leftMargin;
	protected int rightMargin;
	
	// layout information
	protected int bottomY;		// bottom-most y-location inside the graph.
	protected int topY;		// top-most y-location inside the graph.
	protected int spacingClass;	// 0 = bar spacing below 4; 1 = bar spacing below 8; 2 = bar spacing of 8 or more.
	protected int firstIndex;	// The index location of the first bar to be drawn.
	protected int lastIndex;	// the index location of the last bar to be drawn.
	protected int gap;
	protected int barSpacing;	// the amount of space between bars.
	protected float scale;		// the number of pixels per price unit on the y-axis.
	protected float minValue;	// the minimum value on the y-axis.
	protected float maxValue;	// the maximum value on the y-axis.
	protected int visibleBars;
	
	protected Start app;
	
	protected String name;		// The name of the chart (used as the key of its stored parameters).
	protected int xOffset = 0;	// For labels drawn over chart.
	protected int labelEnd;		// The x-location where the chart header label ends.

	protected PriceBars quotes;	// Stored price quotes.
	protected Color[] colors;	// Drawing colors.
	protected DataWindow data;	// parameters for this indicator chart.

	public static Color defaultColor = Color.black;
	public static Color borderColor = Color.white;
	public static Color textColor = Color.white;
	public static Color gridColor = Color.gray;
	
	/**
	 * The minimum recommended height of this chart. A subclass may override
	 * this if the minimum appropriate height depends on the current canvas
	 * height, for example.
	 * @return the recommended minimum height.
	 */
	public int getDefaultHeight()
	{
		return 100;		
	}
	
	/**
	 * The height of the chart area, in pixels: the panel height less 70 pixels.
	 */
	public int getChartHeight()
	{
		return panel.getHeight() - 70;
	}
	
	/**
	 * The width of the chart area, in pixels: the panel width less 50 pixels.
	 */
	public int getChartWidth()
	{
		return panel.getWidth() - 50;
	}

	/**
	 * Returns the number of bars to draw.
	 */	
	public int getVisibleBars()
	{
		return visibleBars;
	}

	/** 
	 * Set the amount of space to draw between bars (N.B. not bar width).
	 * A value of 3 is usual.
	 */
	public void setBarSpacing(int barSpacing)
	{
		this.barSpacing = barSpacing;
	}

	// set the range and scale for this chart.
	public void setMinAndScale(float min, float scale)
	{
		minValue = min;
		this.scale = scale;
	}

	/**
	 * Set the x location from the left canvas edge to begin drawing. This
	 * affects where the chart header is drawn.
	 */
	public void setXOffset(int x)
	{
		this.xOffset = x;
	}
	
	/** 
	 * Update the parameters of the indicator chart.
	 * Return true if an update was done, false otherwise.
	 */
	public abstract boolean update(DataWindow data);
	
	// setter methods

	public void setEnabled( boolean state )	{ enabled = state; }
	public void setQuotes(PriceBars quotes) { this.quotes = quotes; recompute(); }
	public void setColors(Color color1, Color color2, Color color3)
	{
		this.colors[0] = color1;
		this.colors[1] = color2;
		this.colors[2] = color3;
	}
	public void setColors(Color color1, Color color2)
	{
		this.colors[0] = color1;
		this.colors[1] = color2;
	}
	public void setPrimaryColor(Color color)
	{
		this.colors[0] = color;
	}
	/** update the firstIndex as needed */
	public void setFirstIndex(int c) { this.firstIndex = c; }
	
	// getter methods
	
	public boolean isEnabled() 	{ return enabled; }
	public int getGap() 		{ return gap; }
	public int getBarSpacing()	{ return barSpacing; }
	public float getMinValue() 	{ return minValue; }
	
	public int getTopMargin()   { return topMargin; }
	public int getRightMargin() { return rightMargin; }
	public float getScale() 	{ return scale; }

	/**
	 * Compute the minimum and maximum of the visible values and the scale of
	 * the y-axis.
	 * @param values the values to be drawn
	 * @param lookback the index location of the first value
	 * @return the range of the visible values.
	 */
	public Range computeRange(float[] values, int lookback)
	{
		// The sentinels start the range inverted, so the first visible value replaces both; when
		// no bar is visible they are kept, and the scale below comes from their difference.
		minValue = 5.16108E10F;
		maxValue = 4e-17F;
		float max = 4e-17F;
		float min = 5.16108E10F;
		// Values are stored without their first lookback bars, so value i sits at
		// values[i-lookback]; drawing starts at lookback when the window begins earlier.
		for (int i = (firstIndex < lookback) ? lookback : firstIndex; i <= lastIndex; i++)
		{
			if (values[i-lookback] > max) max = values[i-lookback];
			if (values[i-lookback] < min) min = values[i-lookback];
		}
		if (min < minValue) minValue = min;
		if (max > maxValue) maxValue = max;
		// Pixels per unit: the inner height divided by the value span. With an inner height of 200
		// and a span of 0 to 50, scale is 4. A flat series (span 0) gives an infinite scale.
		scale = (panelHeight - topMargin - bottomMargin - 2*padding) / (maxValue - minValue);
		return new Range(minValue, maxValue);
	}

	public abstract Range getRange();
	public String getName() 	{ return name; }
	public int getPadding() 	{ return padding; }
	public int getLeftMargin()  { return leftMargin; }
	public int getLabelEnd()	{ return labelEnd; }

	/** Re-compute the values based on the stored quotes. */
	public abstract void recompute();
	
	/**
	 * Copies the layout from the panel; call it before computeRange, toY or any drawing so those
	 * use the current panel size and window.
	 */
	public void refresh()
	{	
		barSpacing = panel.getBarWidth();
		panelWidth = panel.getWidth();
		panelHeight = panel.getHeight();
		padding = panel.getPadding();
		topMargin = panel.getTopMargin();
		bottomMargin = panel.getBottomMargin();
		leftMargin = panel.getLeftMargin();
		rightMargin = panel.getRightMargin();
		firstIndex = panel.getFirstIndex();
		// The spacing class shifts each bar's x position in drawBars and drawPolyline, so thin
		// spacings stay centred.
		if (barSpacing < 4)
			spacingClass = 0;
		else if (barSpacing < 8)
			spacingClass = 1;
		else
			spacingClass = 2;
		// Bars that fit across the inner width. With width 650, margins 40 and 10, padding 0 and
		// spacing 3, that is 200 bars.
		int numBars = (int)((panelWidth - leftMargin - rightMargin - 2*padding) / barSpacing);
		lastIndex = quotes.getQuoteCount();
		// The last index is capped at the last quote, so a window running past the data stops at
		// quotes.getQuoteCount()-1.
		lastIndex = (lastIndex < firstIndex+numBars) ? lastIndex-1 : firstIndex + numBars - 1;
		// The bottom row inside the frame; toY maps minValue onto this row.
		bottomY = panelHeight - bottomMargin - padding - 1 ;
		topY = topMargin + padding - 1;
	}

	public int getBottomMargin() { return bottomMargin; }
	public int getFirstIndex()	 { return firstIndex; }

	/**
	 * Draw the header label for the given bar index.
	 */
	public abstract void updateLayout(int loc);
	
	/** Draw the frame for this chart. */
	public void drawFrame(Graphics g)
	{
		g.setColor(borderColor);
		g.drawRect(leftMargin, topMargin, panelWidth - leftMargin - rightMargin, panelHeight - topMargin - bottomMargin - 2);
	}
	
	public void drawBorder(Graphics g)
	{
		g.setColor(borderColor);
		g.drawRect(leftMargin, topMargin, panelWidth - leftMargin - rightMargin, panelHeight - topMargin - bottomMargin - 2);
	}
		
	/** 
	 * paint the content of the chart (content between the frame and column headers,
	 * which is handled elsewhere.) 
	 */
	public abstract void paintChart(Graphics g);

	// draw label and the value at the given index
	protected void drawLabel(String label, float[] values, int currentValue, int lookback)
	{
		// A bar before the first stored value shows the first value instead of reading a negative
		// index.
		int index = currentValue - lookback;
		if (index < 0) index = 0;
		Graphics g = panel.getGraphics();
		FontMetrics fm = g.getFontMetrics();
		int height = fm.getHeight();
		int labelY = Math.round((height * 3)/4.0f);
		
		String s = ChartDrawing.truncateDecimals(values[index], 2);
		label += "  " + s;
		
		g.setColor(panel.getBackground());
		// Clears the header strip from xOffset before drawing, so a shorter label leaves no old
		// text behind.
		g.fillRect(this.xOffset, 0, panelWidth, height);
		g.setColor(colors[0]);
		g.drawString(label, xOffset + leftMargin, labelY);
		// The end includes three trailing spaces, so the next label placed at this x keeps a gap.
		labelEnd = xOffset + fm.stringWidth(label + "   ");
		if (g != panel.paintGraphics) g.dispose();
	}

	/** draw vertical bars */
	public void drawBars(Graphics g, float[] values, int lookback, Color color)
	{
		int startIndex = (firstIndex < lookback) ? lookback : firstIndex;
		int bars = lastIndex-startIndex+1; // the number of visible bars.
		if (bars < 1) // require visible bars
			return;
			
		// Centres each mark within its cell, moving it left by one extra pixel per spacing class.
		int x = leftMargin+padding+(barSpacing-1-spacingClass)/2; // place the pel a bit to the right.
		// Skips the cells of bars that have no value yet, so the marks stay aligned with their
		// price bars.
		x += (startIndex - firstIndex)*barSpacing;
		
		g.setColor(color);
		// Bars grow up or down from the zero line, so negative values point downward.
		int zeroY = toY(0);
		for (int i = startIndex; i <= lastIndex; i++)
		{
			g.drawLine(x, zeroY, x, toY( values[i-lookback]) );
			x += barSpacing;
		}
	}

	/** draw line connecting values that correspond to bars that are visible. */
	public void drawPolyline(Graphics g, float[] values, int lookback, Color color)
	{
		int startIndex = (firstIndex < lookback) ? lookback : firstIndex;
		int bars = lastIndex-startIndex+1; // the number of visible bars.
		if (bars < 1) // require visible bars
			return;
			
		int x = leftMargin+padding+(barSpacing-1-spacingClass)/2; // place the pel a bit to the right.
		x += (startIndex - firstIndex)*barSpacing;
		
		// One point per visible bar; the early return above keeps the array from being empty.
		Point[] points = new Point[bars];
		for (int i = startIndex; i <= lastIndex; i++)
		{
			points[i-startIndex] = new Point( x, toY(values[i-lookback]) );
			x += barSpacing;
		}
		g.setColor(color);
		ChartDrawing.drawPolyline(g, points);
	}

	/** 
	 *  Convert a value to a location on the y-axis, where the value is assumed
	 *  to be of the same nature as the minimum and maximum values (i.e. prices)
	 *  rather than an arbitrary value.
	 */
	public int toY(float value)
	{
		// Larger values map to smaller y, because screen y grows downward.
		int y = (int)(bottomY - (value-minValue) * scale);
		return y;
	}
	
	/**
	 * Constructor.
	 * @param panel the chart panel on which this chart is drawn
	 */
	public IndicatorChart(BaseChart panel)
	{
		this.panel = panel;
		barSpacing = 3;
		colors = new Color[3];
		this.enabled = false; // initially not enabled
	}
	/**
	 * Constructor.
	 * @param app owning application
	 * @param padding the padding of the chart panel from the edge of the control
	 * @param topMargin the inner-most point from the top
	 * @param bottomMargin the inner-most point from the bottom
	 * @param rightMargin the inner-most point from the right edge
	 * @param leftMargin the inner-most point from the left edge
	 */
	public IndicatorChart(Start app, int padding, int topMargin, int bottomMargin, int rightMargin, int leftMargin)
	{
		this.barSpacing = 3;
		this.padding = padding;
		this.topMargin = topMargin;
		this.bottomMargin = bottomMargin;
		this.leftMargin = leftMargin;
		this.rightMargin = rightMargin;
		this.app = app;
		colors = new Color[3];
		this.enabled = false; // initially not enabled
	}
	
	public IndicatorChart(int padding, int topMargin, int bottomMargin, int rightMargin, int leftMargin)
	{
		this.barSpacing = 3;
		this.padding = padding;
		this.topMargin = topMargin;
		this.bottomMargin = bottomMargin;
		this.leftMargin = leftMargin;
		this.rightMargin = rightMargin;
		colors = new Color[3];
		this.enabled = false; // initially not enabled
	}
	/**
	 * Set only by the single-panel constructor; the other constructors leave it null.
	 */
	private BaseChart panel;
}
