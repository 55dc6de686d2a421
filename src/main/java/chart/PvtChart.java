package chart;

import java.awt.Graphics;

import main.ChartDrawing;
import main.Range;
import main.Start;

public class PvtChart extends BaseChart
{
	private Start app;
	private float[] values;
	private int length;
	private int lookback;

	// draw labels in upper-left of chart.
	protected void drawTitle(int i)
	{
		// The lookback of 1 matches update and the constructor; it sets the first bar index that
		// has a value.
		super.drawTitleWithValue("Pvt:", values, i, lookback);
	}
	
	public void drawContent(Graphics g)
	{
		super.drawBase(g);
		super.drawSeries(g, values, lookback, colors[0]);
	}

	/** 
	 * Displays simple borders for now.
	 */
	public void drawGrid(Graphics g) {
		super.drawFrame(g);
	}

	public Range computeRange() { return super.computeRangeOf(values, lookback); }

	public void recalculate() { values = TechnicalIndicators.cumulativeWeightedReturn(this.quotes); }

	/**
	 * Always recomputes but reports false, so callers see no change even when the values are
	 * reloaded.
	 */
	public boolean setParameters(DataWindow params) { lookback = 1; recalculate(); return false; }
	
	/** 
	 * Constructor.
	 * @param app Owning instance of Start
	 * @param padding extra space on top and bottom
	 */
	public PvtChart(Start app, int padding, int topMargin, int bottomMargin, int rightMargin, int leftMargin, ChartModel layout)
	{
		super(app, padding, topMargin, bottomMargin, rightMargin, leftMargin);
		this.app = app;
		chartName = ChartDrawing.toLowerCaseString( "PVT" );
		quotes = this.app.getQuote();
		lookback = 1;
		recalculate();
	}
}
