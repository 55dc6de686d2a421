package chart;

import java.awt.Graphics;

import main.ChartDrawing;
import main.Range;
import main.Start;

/**
 * Draw MACD chart as vertical bars.
 */
public class MacdChart extends BaseChart
{
	private Start app;
	private float[] values;
	private int length;
	private int lookback;

	// draw labels in upper-left of chart.
	protected void drawTitle(int i)
	{
		super.drawTitleWithValue( "MACD (" + params.getValue(0) + ", " + params.getValue(1) + "):", values, i, lookback );
	}
	/** Displays simple borders for now including lines at 0 and 5. */
	public void drawGrid(Graphics g) {
		super.drawFrame(g);
		
		// draw lines at 0 and 5
		g.setColor(colorGray);
		int zeroY = valueToPixel(0);
		// The level lines are fixed at values 0 and 5; they are drawn outside the frame when these
		// lie outside the range.
		int fiveY = valueToPixel(5);
		g.drawLine(leftMargin+1, zeroY, width-rightMargin-1, zeroY);
		g.drawLine(leftMargin+1, fiveY, width-rightMargin-1, fiveY);
		g.setColor(colorWhite);
		ChartDrawing.drawText(g, "0", width-rightMargin+3, zeroY + 6);
		ChartDrawing.drawText(g, "5.00", width-rightMargin+3, fiveY + 6);
		String s = scaleMin + "";
		// The current minimum of the range is printed at the bottom of the frame.
		ChartDrawing.drawText(g, s, width-rightMargin+3, height-bottomMargin);
	}
	
	public void drawContent(Graphics g)
	{
		drawBase(g);
		super.drawBars(g, values, lookback, colors[0]);
	}
	
	public Range computeRange()
	{
		return super.computeRangeOf(values, lookback);
	}

	/**
	 * Update params and recompute the values.
	 * Return a boolean indicating if a recomputation of values was done.
	 */
	public boolean setParameters(DataWindow params)
	{
		// Returns false without recomputing when the first value is larger than the second.
		if (params.getValue(0) - params.getValue(1) > 0)
			return false;
		this.params = new DataWindow(params);
		lookback = 0;
		recalculate();
		return true;
	}

	public void recalculate()
	{
		values = TechnicalIndicators.averageDifference(quotes, params.getIntValue( 0 ), params.getIntValue( 1 ));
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
		chartName = ChartDrawing.toLowerCaseString( "macd" );
		this.quotes = this.app.getQuote();
		params = new DataWindow(layout.loadParams(chartName));
		// This overrides the 14 set above, so values start at bar zero.
		lookback = 0;
		recalculate();
	}
}
