package chart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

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

	protected void drawTitle(int width) {
		super.drawLabel("WR(" + period + "):", indicatorValues, width, offset);
	}

	public void drawIndicatorLine(Graphics g, float dataPoints[],int indicatorOffset, Color c) {
		// Drawing starts at whichever is later, the first visible bar or the first bar with a
		// value.
		int currentLeftDataset = (firstVisibleIndex < indicatorOffset ? indicatorOffset : firstVisibleIndex);
		int datasetsToPlot = lastVisibleIndex - currentLeftDataset + 1;
		
		if (datasetsToPlot < 1) {
			return;
		}
		
		// initialize the left point
		int x = leftMargin + padding + (barSpacing - 1 - barWidth) / 2 +
			(currentLeftDataset - firstVisibleIndex) * barSpacing;
		Point[] pointArray = new Point[datasetsToPlot];
		
		for (int i = currentLeftDataset; i <= lastVisibleIndex; i++) {
			// dataPoints[k] belongs to bar k+indicatorOffset.
			pointArray[i-currentLeftDataset] = new Point(x,valueToY(dataPoints[i-indicatorOffset]));
			x += barSpacing;
		}
		
		g.setColor(c);
		ChartDrawing.drawPolyline(g, pointArray);
	}
 
	// This draws the horizontal lines and the percentages on the right side of the chart
	public void drawGrid(Graphics g) {
		int y;
		String pct;
 
		for (int i = 0; i <= 100; i += 10) {
			y = valueToY((float)i);
			// The 20/50/80 lines get labels, and 20 and 80 are also highlighted.
			if (i == 20 || i == 50 || i == 80) {
				pct = i + "%";
				g.setColor(BaseChart.textColor);
				ChartDrawing.drawText(g, pct, paneWidth - rightMargin + 3,y + 6);
			}
			if (i == 20 || i == 80) {
				g.setColor(BaseChart.highlightColor);
			}
			else {
				g.setColor(BaseChart.gridColor);
			}
			g.drawLine(leftMargin, y, paneWidth - rightMargin, y);
		}
 
		super.drawFrame(g);
	}
 
	public void paintIndicator(Graphics g) {
		super.drawBackground(g);
		
		this.drawIndicatorLine(g, indicatorValues, offset, lineColors[0]);
	}
  
	public int valueToY(float price) {
		return (int) (baseY + (price - minValue) * yScale);
	}
 
	public Range computeScale() {
		minValue = 0f;
		maxValue = 100f;
 
		// Fixed scale of 0 to 100, in pixels per unit.
		yScale = (paneHeight - topMargin - bottomMargin -2*padding) / 100f;
 
		return new Range(0f,100f);
	}
 
	public void setPeriod(int p) {
		period = p;
		// The first value needs period bars, so it is drawn at bar period-1.
		offset = p - 1;
	}
	
	public boolean setData(Event data) {
		// shortcut:  is the data the same?
		if (params.matches(data)) {
			return false;
		}
		
		params = new Event(data);
		
		this.period = params.getInt(0);
		offset = period - 1;
		// call to recalculate indicator values

		recalculate();
		return true;
	}
	
	public void recalculate() {
		indicatorValues = TechnicalIndicators.williamsR(priceData, params.getInt(0));
	}
 
	public WilliamsRPane(Start sl, int chartWidth, int chartHeight, int gridOffset, int timeScroll, int mode, ChartModel inputData) {
		super(sl, chartWidth, chartHeight, gridOffset, timeScroll, mode);
		
		indicatorName = ChartDrawing.getLabel("wr");
		// assign default values
		
		offset = 9;
		period = 10;
		priceData = start.getPriceBars();
		// Copies the stored parameters so later edits don't change the stored set until
		// storeParams is called.
		params = new Event(inputData.loadParams(indicatorName));
		this.period = params.getInt(0);
		offset = period - 1;
		
		this.recalculate();
	}
 
}
