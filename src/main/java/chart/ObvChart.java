package chart;

import java.awt.Graphics;

import main.ChartDrawing;
import main.Range;
import main.Start;

public class ObvChart extends ChartBase
{
	private Start app;
	private float[] values;

	// draw labels in upper-left of chart.
	protected void drawHeader(int i)
	{
		super.drawLabel("OBV: ", values, i, 0);
	}
	
	/** 
	 * Displays simple borders with value labels and grid lines.
	 */
	public void drawFrame(Graphics g) {
		super.drawBorder(g);
		// A grid line and label every 20 pixels up from the bottom, stopping at the top of the
		// inner area.
		for ( int i = 20; i < (bottomY-topMargin-padding); i += 20) {
			// Turns the pixel offset back into a value and divides by 100; labels above 1000 are
			// then rounded down to a multiple of 100.
			int label = (int)(i / scale + minValue) / 100;
			if (label > 1000) label = label / 100*100;
			String s = "" + label;
			g.setColor(textColor);
			ChartDrawing.drawText(g, s, panelWidth-rightMargin+3, bottomY-i + 6);
			g.setColor(gridColor);
			g.drawLine(leftMargin+1, bottomY-i, panelWidth-rightMargin-1, bottomY-i);
		}
	}	

	public Range getValueRange() { return super.computeRange(values, 0); }

	public void paintChart(Graphics g)
	{
		drawGrid(g);
		super.drawPolyline(g, values, 0, colors[0]);
	}

	/** Does nothing */
	public boolean update(DataWindow data)
	{
		// The parameters are ignored, so the values are never recomputed here.
		return false;
	}
	
	public void loadValues()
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
		this.quotes = this.app.getQuotes();
		this.loadValues();
	}
}
