package chart;

import java.awt.Graphics;

import main.ChartDrawing;
import main.Range;
import main.Start;

public class ObvChart extends BaseChart
{
	private Start app;
	private float[] values;

	// draw labels in upper-left of chart.
	protected void drawTitle(int i)
	{
		super.drawTitleWithValue("OBV: ", values, i, 0);
	}
	
	/** 
	 * Displays simple borders with value labels and grid lines.
	 */
	public void drawGrid(Graphics g) {
		super.drawFrame(g);
		// A grid line and label every 20 pixels up from the bottom, stopping at the top of the
		// inner area.
		for ( int i = 20; i < (bottomPixel-topMargin-padding); i += 20) {
			// Turns the pixel offset back into a value and divides by 100; labels above 1000 are
			// then rounded down to a multiple of 100.
			int label = (int)(i / scale + scaleMin) / 100;
			if (label > 1000) label = label / 100*100;
			String s = "" + label;
			g.setColor(colorWhite);
			ChartDrawing.drawText(g, s, width-rightMargin+3, bottomPixel-i + 6);
			g.setColor(colorGray);
			g.drawLine(leftMargin+1, bottomPixel-i, width-rightMargin-1, bottomPixel-i);
		}
	}	

	public Range computeRange() { return super.computeRangeOf(values, 0); }

	public void drawContent(Graphics g)
	{
		drawBase(g);
		super.drawSeries(g, values, 0, colors[0]);
	}

	/** Does nothing */
	public boolean setParameters(DataWindow params)
	{
		// The parameters are ignored, so the values are never recomputed here.
		return false;
	}
	
	public void recalculate()
	{
		values = TechnicalIndicators.onBalanceVolume(this.quotes);
	}
	
	/** 
	 * Constructor.
	 * @param app Owning instance of Start
	 * @param padding extra space on top and bottom
	 */
	public ObvChart(Start app, int padding, int topMargin, int bottomMargin, int rightMargin, int leftMargin)
	{
		super(app, padding, topMargin, bottomMargin, rightMargin, leftMargin);
		this.app = app;
		this.quotes = this.app.getQuote();
		this.recalculate();
	}
}
