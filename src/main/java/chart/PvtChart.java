package chart;

import java.awt.Graphics;

import main.ChartDrawing;
import main.Range;
import main.Start;

public class PvtChart extends ChartBase
{
	private Start app;
	private float[] values;
	private int length;
	private int lookback;

	// draw labels in upper-left of chart.
	protected void drawHeader(int i)
	{
		// The lookback of 1 matches update and the constructor; it sets the first bar index that
		// has a value.
		super.drawLabel("Pvt:", values, i, lookback);
	}
	
	public void paintChart(Graphics g)
	{
		super.drawGrid(g);
		super.drawPolyline(g, values, lookback, colors[0]);
	}

	/** 
	 * Displays simple borders for now.
	 */
	public void drawFrame(Graphics g) {
		super.drawBorder(g);
	}

	public Range getValueRange() { return super.computeRange(values, lookback); }

	public void loadValues() { values = TechnicalIndicators.cumulativeWeightedReturn(this.quotes); }

	/**
	 * Always recomputes but reports false, so callers see no change even when the values are
	 * reloaded.
	 */
	public boolean update(DataWindow data) { lookback = 1; loadValues(); return false; }
	
	/** 
	 * Constructor.
	 * @param app Owning instance of Start
	 * @param padding extra space on top and bottom
	 */
	public PvtChart(Start app, int padding, int topMargin, int bottomMargin, int rightMargin, int leftMargin, ChartModel layout)
	{
		super(app, padding, topMargin, bottomMargin, rightMargin, leftMargin);
		this.app = app;
		name = ChartDrawing.lookupName( "PVT" );
		quotes = this.app.getQuotes();
		lookback = 1;
		loadValues();
	}
}
