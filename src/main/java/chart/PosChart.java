package chart;

import java.awt.Graphics;

import main.ChartDrawing;
import main.Range;
import main.Start;

public class PosChart extends BaseChart
{
	private Start app;
	private float[] values;
	private int length;
	private int lookback;

	// draw labels in upper-left of chart.
	protected void drawTitle(int i)
	{
		super.drawTitleWithValue("Pos(" + params.getIntValue(0) + ", " + params.getIntValue(1) + "):", values, i, lookback);
	}
	
	public void drawContent(Graphics g)
	{
		super.drawBase(g);
		super.drawSeries(g, values, lookback, colors[0]);
	}

	/** 
	 * Displays simple borders for now.
	 */
	public void drawGrid(Graphics g)
	{
		super.drawFrame(g);
		
		// draw 0 level
		drawHorizontalLine(g, colorGray, 0.0f);
	}

	public Range computeRange() { return super.computeRangeOf(values, lookback); }

	/**
	 * Parameters 0 and 1 are the two averaging periods passed to the indicator.
	 */
	public void recalculate() { values = TechnicalIndicators.percentDiffOfCloseAverages(this.quotes, params.getIntValue(0), params.getIntValue(1)); }

	/**
	 * Update the parameters and recompute the values if they changed.
	 */
	public boolean setParameters(DataWindow rhsParams)
	{
		// Skips the recompute when the parameters are unchanged; a private copy is stored, so
		// later changes to the caller's object are not picked up.
		if (params != null && params.sameAs(rhsParams)) return false;
		params = new DataWindow(rhsParams);
		lookback = 0;
		recalculate();
		return true;
	}
	
	/**
	 * Constructor.
	 * @param app Owning instance of Start
	 * @param padding extra space on top and bottom
	 * @param topMargin
	 * @param rightMargin
	 * @param bottomMargin
	 * @param leftMargin
	 * @param layout
	 */
	public PosChart(Start app, int padding, int topMargin, int bottomMargin, int rightMargin, int leftMargin, ChartModel layout)
	{
		super(app, padding, topMargin, bottomMargin, rightMargin, leftMargin);
		this.app = app;
		chartName = ChartDrawing.toLowerCaseString( "POS" );
		this.quotes = this.app.getQuote();
		params = new DataWindow(layout.loadParams(chartName));
		this.lookback = 0;
		recalculate();
	}
}
