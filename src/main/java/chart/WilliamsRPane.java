/*
 * Draws the Williams %R series from TechnicalIndicators.williamsR on a fixed 0 to 100 scale. The
 * constructor and setParameters both read the period from the first parameter value and set offset
 * to period minus one, so output index i is drawn at bar i+period-1, then recalculate.
 * setParameters returns false without recomputing when the new window matches the current one.
 */
package chart;

import java.awt.Graphics;

import main.ChartDrawing;
import main.Range;
import main.Start;

/**
 * This class shows the indicator called Williams %R.
 */
  
public class WilliamsRPane extends BaseChart {
 
	private float indicatorValues[];
	private int period;
	private int offset;

	protected void drawTitle(int index) {
		super.drawTitleWithValue("WR(" + period + "):", indicatorValues, index, offset);
	}

	// This draws the horizontal lines and the percentages on the right side of the chart
	public void drawGrid(Graphics g) {
		int y;
		String pct;
 
		// Draws eleven lines from 0 to 100 in steps of 10; only 20, 50 and 80 get a label, and 20
		// and 80 use the lighter gray.
		for (int i = 0; i <= 100; i += 10) {
			y = valueToPixel((float)i);
			if (i == 20 || i == 50 || i == 80) {
				pct = i + "%";
				g.setColor(colorWhite);
				ChartDrawing.drawText(g, pct, width - rightMargin + 3,y + 6);
			}
			if (i == 20 || i == 80) {
				g.setColor(colorGray);
			}
			else {
				g.setColor(colorDarkGray);
			}
			g.drawLine(leftMargin, y, width - rightMargin, y);
		}
 
		super.drawFrame(g);
	}
 
	public void drawContent(Graphics g) {
		super.drawBase(g);
		
		super.drawSeries(g, indicatorValues, offset, colors[0]);
	}
  
	/**
	 * Returns the same fixed range whatever the data holds, and sets the scale so that 100 units
	 * fill the plot height between margins and padding.
	 */
	public Range computeRange() {
		scaleMin = 0f;
		scaleMax = 100f;
 
		scale = (height - topMargin - bottomMargin -2*padding) / 100f;
 
		return new Range(0f,100f);
	}
 
	public void setPeriod(int p) {
		period = p;
		offset = p - 1;
	}
	
	public boolean setParameters(DataWindow data) {
		// shortcut:  is the data the same?
		if (params.sameAs(data)) {
			return false;
		}
		
		params = new DataWindow(data);
		
		this.period = params.getIntValue(0);
		offset = period - 1;
		// call to recalculate indicator values

		recalculate();
		return true;
	}
	
	public void recalculate() {
		indicatorValues = TechnicalIndicators.williamsR(quotes, params.getIntValue(0));
	}
 
	public WilliamsRPane(Start app, int padding, int widthHint, int heightHint, int rightMargin, int leftMargin, ChartModel inputData) {
		super(app, padding, widthHint, heightHint, rightMargin, leftMargin);
		
		chartName = ChartDrawing.toLowerCaseString("wr");
		// assign default values
		
		offset = 9;
		period = 10;
		quotes = start.getQuote();
		params = new DataWindow(inputData.loadParams(chartName));
		this.period = params.getIntValue(0);
		offset = period - 1;
		
		this.recalculate();
	}
 
}
