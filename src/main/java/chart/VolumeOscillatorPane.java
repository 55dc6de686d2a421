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

	protected void drawTitle(int width) {
		// Shows the short and long settings taken from the parameters.
		super.drawLabel("VOS(" + params.getInt(0) + ", " + params.getInt(1) +"):", indicatorValues, width, offset);
	}
 
	// Draws the base grid and a reference line at zero
	public void drawGrid(Graphics g) {
		super.drawFrame(g);
		
		drawHorizontalLine(g, BaseChart.highlightColor, 0f);
	}
 
	public void paintIndicator(Graphics g) {
		super.drawBackground(g);
		
		super.drawIndicatorLine(g, indicatorValues, offset, lineColors[0]);
	}
  
	public Range computeScale() {
		return super.computeRange(indicatorValues, offset);
	}
 	
	public void recalculate() {
		indicatorValues = TechnicalIndicators.percentDiffOfAverages(priceData, params.getInt(0), params.getInt(1));
	}

	public boolean setData(Event data) {
		// shortcut:  is the data the same?
		if ((params != null) && params.matches(data)) {
			return false;
		}
		
		params = new Event(data);

		// call to recalculate indicator values
		offset = 0;	
		recalculate();
		return true;
	}
 
	public VolumeOscillatorPane(Start sl, int chartWidth, int chartHeight, int gridOffset, int timeScroll, int mode, ChartModel inputData) {
		super(sl, chartWidth, chartHeight, gridOffset, timeScroll, mode);
		
		start = sl;
		indicatorName = ChartDrawing.getLabel("VOS");
		priceData = start.getPriceBars();
		params = new Event(inputData.loadParams(indicatorName));

		offset = 0;
		
		this.recalculate();
	}
 
}
