package chart;

import java.awt.Color;
import java.awt.Graphics;

import main.ChartDrawing;
import main.Range;
import main.Start;
import quote.Bar;

public class PriceChart extends BaseChart
{

	private final int labelSpace = 25;
	public static final int TYPE_OHLC = 3;
	public static final int TYPE_CANDLE = 2;
	public static final int TYPE_BAR = 1;
	public static final int TYPE_LINE = 0;
	private int chartType;

	public void setChartType(int type)
	{
		this.chartType = type;
	}
	
	public boolean setParameters(DataWindow data)
	{
		return false;
	}
	
	/**
	 * Compute the initial parameters (e.g. min, max) of this chart.
	 * @return the range of the price chart.
	 */
	public Range computeRange()
	{
		float min = 5.16108E10F, max = 4e-17F, x;;
		// The high of the highest bar and the low of the lowest bar across the visible window set
		// the raw range.
		for (int i = firstIndex; i <= lastVisibleIndex; i++)
		{
			x = quotes.getQuote(i).getHigh();
			if (x > max) max = x; 
			x = quotes.getQuote(i).getLow();
			if (x < min) min = x; 
		}
		
		// pre-scale range to catch case in which bars drawn underflow because of rounding.
		float roundUpTo = 20/((height - topMargin - bottomMargin - 2*padding)/(max-min));
		float roundUp;
		if (roundUpTo <= 0.25)
			roundUp = 0.25f;
		else if (roundUpTo <= 0.5)
			roundUp = 0.5f;
		else if (roundUpTo <= 0.75)
			roundUp = 0.75f;
		else
			roundUp = Math.round(roundUpTo);
		min -= roundUp;
		max += roundUp;
		scaleMin = min;
		scaleMax = max;
		return new Range(scaleMin, scaleMax);
	}

	public void recalculate()
	{ }
	
	protected void drawTitle(int i)
	{ }

	/** 
	 * Draws the y values with grid lines, then the border.
	 */
	public void drawGrid(Graphics g)
	{
		// set y maximum
		float unitValue = 20.0f/getScale();
		float delta;
		float firstY;
		if (unitValue <= 0.25)
		{
			// use .25 increments
			delta = .25f;
			// For example, a scaleMin of 10.1 gives mult 41 and a first line at 10.25.
			int mult = (int)((scaleMin + 0.25) / 0.25);
			firstY = mult * .25f;
		}
		else if (unitValue <= 0.50)
		{
			// use .5 increments
			delta = .5f;
			int mult = (int)((scaleMin + 0.5) / 0.5);
			firstY = mult * .5f;
		}
		else if (unitValue <= 0.75)
		{
			// use .75 increments
			delta = .75f;
			int mult = (int)((scaleMin + 0.75) / 0.75);
			firstY = mult * .75f;
		}
		else
		{
			int roundUp = Math.round(unitValue);
			delta = roundUp;
			firstY = Math.round(scaleMin + roundUp);
		}
		for (float i = firstY; i < scaleMax; i += delta)
		{
			int y = valueToPixel(i);
			String s = String.valueOf( i );
			g.setColor(colorWhite);
			ChartDrawing.drawText(g, s, width-rightMargin+3, y + 6);
			g.setColor(colorDarkGray);
			g.drawLine(leftMargin+1, y, width-rightMargin-1, y);
		}
		drawFrame(g);
	}

	// just draw the border.
	public void drawFrame(Graphics g)
	{
		g.setColor(colorWhite);
		g.drawRect(leftMargin, topMargin, width - leftMargin - rightMargin,
				height - topMargin - bottomMargin - 2 );
	}

	public void paintLine(Graphics g)
	{
		drawLineChart(g);
	}
	public void paintCandles(Graphics g)
	{
		drawCandles(g);
	}
	public void drawOhlc(Graphics g)
	{
		int x = leftMargin + padding + barWidth/2;
		for (int i = firstIndex; i <= lastVisibleIndex; i++)
		{
			Bar bar = quotes.getQuote(i);
			int highY = valueToPixel( bar.getHigh() );
			int lowY = valueToPixel( bar.getLow() );
			int closeY = valueToPixel( bar.getClose() );
			g.setColor(colors[0]);
			g.drawLine(x,highY,x,lowY);
			g.setColor(new Color(18,202,183));
			g.drawLine(x, closeY, x + barWidth - 2, closeY);
			x += barWidth;
		}
	}
	
	public void paintOhlc(Graphics g)
	{
		drawOhlc(g);
	}
	
	public void drawContent(Graphics g)
	{
		drawTimeAxis(g, true);
		updateLayout();
		if (isDataLoaded())
		{
			// When scaled, the shared scale and minimum set in paintComponent are kept; MaChart
			// does the same.
			scale = this.getScale();
			scaleMin = this.getScaleMin();
		}
		else
		{
			this.computeRange();
		}
		this.drawGrid(g); // draws y values
		g.setColor(colorWhite);
		g.setFont(g.getFont());
		switch (this.chartType)
		{
			case PriceChart.TYPE_LINE:	// line plot
				this.paintLine(g); return;
			case PriceChart.TYPE_BAR:	// vertical bars
				this.paintOhlc(g); return;
			case PriceChart.TYPE_CANDLE: // candlesticks
				this.paintCandles(g); return;
			// There is no return here, so the OHLC case falls through into default, which only
			// breaks.
			case PriceChart.TYPE_OHLC:	// OHLC bars
				this.drawOhlc(g);
			default:
				break;
		}
	}
	
	/** Draw closes as a line chart. */
	public void drawLineChart(Graphics g)
	{
		int x = leftMargin + padding + barWidth/2;
		int nextX = x + barWidth;
		g.setColor(colors[0]);
		// Stops one short of lastVisibleIndex because each segment joins bar i to bar i+1.
		for (int i = firstIndex; i < lastVisibleIndex; i++)
		{
			Bar bar0 = quotes.getQuote( i );
			Bar bar1 = quotes.getQuote( i+1 );
			g.drawLine(x, valueToPixel(bar0.getClose()),
						nextX, valueToPixel(bar1.getClose()) );
			x = nextX;
			nextX += barWidth;
		}
	}
	
	/** Display candles. */
	public void drawCandles(Graphics g)
	{
		int x = leftMargin + padding + barWidth/2;
		// Candle bodies are 2*halfWidth+1 pixels wide, for example 5 pixels at a spacing of 6.
		int halfWidth = barWidth/3;
		for (int i = firstIndex; i <= lastVisibleIndex; i++)
		{
			Bar bar = quotes.getQuote(i);
			int openY = valueToPixel( bar.getOpen() );
			int highY = valueToPixel( bar.getHigh() );
			int lowY = valueToPixel( bar.getLow() );
			int closeY = valueToPixel( bar.getClose() );
			// Equal pixel rows draw a cross instead of a body of zero height.
			if (openY - closeY == 0) {
				// open and close are the same - not necessary to draw rectangle
				g.setColor(colors[0]);
				g.drawLine(x,highY,x,lowY);
				g.drawLine(x-halfWidth, closeY, x+halfWidth+1, closeY);
			} else 
			if (bar.getClose() - bar.getOpen() > 0.00f) {
				g.setColor(colors[0]);
				g.drawLine(x,highY,x,lowY);
				g.fillRect(x-halfWidth, closeY, 2*halfWidth+1, openY - closeY);
			} else {
				g.setColor(new Color(220, 15, 5)); // red
				g.drawLine(x,highY,x,lowY);
				g.fillRect(x-halfWidth, openY, 2*halfWidth+1, closeY-openY);
			}
			x += barWidth;
		}
	}
	
	/** Constructor. */
	public PriceChart(Start app, int padding, int topMargin, int bottomMargin, int rightMargin, int leftMargin)
	{
		super(app, padding, topMargin, bottomMargin, rightMargin, leftMargin);
		this.bottomMargin = bottomMargin;
		this.chartType = TYPE_BAR;
		quotes = this.start.getQuote();
	}
}
