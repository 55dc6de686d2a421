package chart;

import java.awt.Graphics;

import main.ChartDrawing;
import main.Range;
import main.Start;

/**
 * Draw MACD chart as vertical bars.
 */
public class MacdChart extends ChartBase
{
	private Start app;
	private float[] values;
	private int length;
	private int lookback;

	// draw labels in upper-left of chart.
	protected void drawHeader(int i)
	{
		super.drawLabel( "MACD (" + data.getValue(0) + ", " + data.getValue(1) + "):", values, i, lookback );
	}
	/** Displays simple borders for now including lines at 0 and 5. */
	public void drawFrame(Graphics g) {
		super.drawBorder(g);
		
		// draw lines at 0 and 5
		g.setColor(gridColor);
		int zeroY = toY(0);
		// The level lines are fixed at values 0 and 5; they are drawn outside the frame when these
		// lie outside the range.
		int fiveY = toY(5);
		g.drawLine(leftMargin+1, zeroY, panelWidth-rightMargin-1, zeroY);
		g.drawLine(leftMargin+1, fiveY, panelWidth-rightMargin-1, fiveY);
		g.setColor(textColor);
		ChartDrawing.drawText(g, "0", panelWidth-rightMargin+3, zeroY + 6);
		ChartDrawing.drawText(g, "5.00", panelWidth-rightMargin+3, fiveY + 6);
		String s = minValue + "";
		// The current minimum of the range is printed at the bottom of the frame.
		ChartDrawing.drawText(g, s, panelWidth-rightMargin+3, panelHeight-bottomMargin);
	}
	
	public void paintChart(Graphics g)
	{
		drawGrid(g);
		super.drawBars(g, values, lookback, colors[0]);
	}
	
	public Range getValueRange()
	{
		return super.computeRange(values, lookback);
	}

	/**
	 * Update data and recompute the values.
	 * Return a boolean indicating if a recomputation of values was done.
	 */
	public boolean update(DataWindow data)
	{
		// Returns false without recomputing when the first value is larger than the second.
		if (data.getValue(0) - data.getValue(1) > 0)
			return false;
		this.data = new DataWindow(data);
		lookback = 0;
		loadValues();
		return true;
	}

	public void loadValues()
	{
		values = TechnicalIndicators.averageDifference(quotes, data.getParam( 0 ), data.getParam( 1 ));
	}

	/** 
	 * Constructor.
	 * @param app Owning instance of Start
	 * @param padding extra space on top and bottom
	 */
	public MacdChart(Start app, int padding, int topMargin, int bottomMargin, int rightMargin, int leftMargin, ChartModel layout)
	{
		super(app, padding, topMargin, bottomMargin, rightMargin, leftMargin);
		this.app = app;
		this.lookback = 14;
		name = ChartDrawing.lookupName( "macd" );
		this.quotes = this.app.getQuotes();
		data = new DataWindow(layout.loadParams(name));
		// This overrides the 14 set above, so values start at bar zero.
		lookback = 0;
		loadValues();
	}
}
