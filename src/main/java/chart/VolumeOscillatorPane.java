package chart;

import java.awt.Graphics;

import main.ChartDrawing;
import main.Range;
import main.Start;

/**
 * This charting panel plots the Volume Oscillator, which is the percentage difference between two
 * moving averages of the Volume.
 */
  
public class VolumeOscillatorPane extends BaseChart {
 
	private float indicatorValues[];
	private int period;
	private int offset;

	protected void drawTitle(int index) {
		// Shows the short and long settings taken from the parameters.
		super.drawTitleWithValue("VOS(" + params.getIntValue(0) + ", " + params.getIntValue(1) +"):", indicatorValues, index, offset);
	}
 
	// Draws the base grid and a reference line at zero
	public void drawGrid(Graphics g) {
		super.drawFrame(g);
		
		drawHorizontalLine(g, colorGray, 0f);
	}
 
	public void drawContent(Graphics g) {
		super.drawBase(g);
		
		super.drawSeries(g, indicatorValues, offset, colors[0]);
	}
  
	public Range computeRange() {
		return super.computeRangeOf(indicatorValues, offset);
	}
 	
	public void recalculate() {
		indicatorValues = TechnicalIndicators.percentDiffOfAverages(quotes, params.getIntValue(0), params.getIntValue(1));
	}

	public boolean setParameters(DataWindow data) {
		// shortcut:  is the data the same?
		if ((params != null) && params.sameAs(data)) {
			return false;
		}
		
		params = new DataWindow(data);

		// call to recalculate indicator values
		offset = 0;	
		recalculate();
		return true;
	}
 
	public VolumeOscillatorPane(Start app, int padding, int widthHint, int heightHint, int rightMargin, int leftMargin, ChartModel inputData) {
		super(app, padding, widthHint, heightHint, rightMargin, leftMargin);
		
		start = app;
		chartName = ChartDrawing.toLowerCaseString("VOS");
		quotes = start.getQuote();
		params = new DataWindow(inputData.loadParams(chartName));

		offset = 0;
		
		this.recalculate();
	}
 
}
