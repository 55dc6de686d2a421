package chart;

import java.awt.Graphics;

import main.ChartDrawing;
import main.Range;
import main.Start;

public class PosChart extends ChartBase
{
	private Start app;
	private float[] values;
	private int length;
	private int lookback;

	// draw labels in upper-left of chart.
	protected void drawHeader(int i)
	{
		super.drawLabel("Pos(" + data.getParam(0) + ", " + data.getParam(1) + "):", values, i, lookback);
	}
	
	public void paintChart(Graphics g)
	{
		super.drawGrid(g);
		super.drawPolyline(g, values, lookback, colors[0]);
	}

	/** 
	 * Displays simple borders for now.
	 */
	public void drawFrame(Graphics g)
	{
		super.drawBorder(g);
		
		// draw 0 level
		drawLevel(g, gridColor, 0.0f);
	}

	public Range getValueRange() { return super.computeRange(values, lookback); }

	/**
	 * Parameters 0 and 1 are the two averaging periods passed to the indicator.
	 */
	public void loadValues() { values = TechnicalIndicators.percentDiffOfSimpleAverages(this.quotes, data.getParam(0), data.getParam(1)); }

	/**
	 * Update the parameters and recompute the values if they changed.
	 */
	public boolean update(DataWindow rhsParams)
	{
		// Skips the recompute when the parameters are unchanged; a private copy is stored, so
		// later changes to the caller's object are not picked up.
		if (data != null && data.sameAs(rhsParams)) return false;
		data = new DataWindow(rhsParams);
		lookback = 0;
		loadValues();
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
		name = ChartDrawing.lookupName( "POS" );
		this.quotes = this.app.getQuotes();
		data = new DataWindow(layout.loadParams(name));
		this.lookback = 0;
		loadValues();
	}
}
