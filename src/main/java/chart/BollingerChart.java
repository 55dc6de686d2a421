/*
 * Overlays three Bollinger bands on the price chart's panel instead of using its own panel,
 * drawing with the PriceChart's graphics and scale. The constructor and update both set period and
 * offset (period minus one) before recompute fills bands from TechnicalIndicators.bollingerBands.
 * The bands are indexed from bar offset onward. paintChart either borrows the price chart's scale
 * and minimum or computes them through getRange, then draws each band. updateLayout writes the
 * top, middle and bottom values for one bar into the title strip.
 */
package chart;

import java.awt.FontMetrics;
import java.awt.Graphics;

import main.ChartDrawing;
import main.Range;
import main.Start;

public class BollingerChart extends IndicatorChart {  
    private Start host;
    private PriceChart priceChart;
    private float deviation;
    private int offset,period;
    private float[][] bands;
    
    public boolean update(DataWindow data){
	// this.data is set in the constructor, so it is never null here. Unchanged parameters return
	// false, and nothing is recomputed.
	if(this.data.sameAs(data)) return false;
	this.data =new DataWindow(data);
	period = this.data.getIntValue(0);
	offset =   period - 1;
	recompute();
	return true;
    }
    
    public Range getRange(){  
	minValue = 5.16108E10f;
	maxValue = 4e-17f;
	
	float leastValue=5.16108E10f;
	float topPoint=4e-17f;  
	// Bars before offset have no band entry. With period 20 and firstIndex 5, the scan starts at
	// bar 19, which reads bands[1][0].
	int startPoint = firstIndex < offset ?  offset: firstIndex;
	for(int j = startPoint; j <= lastIndex; j++){
	    // The maximum comes only from the top band, bands[1], and the minimum only from the bottom
	    // band, bands[2], because the other bands lie between them.
	    float value = bands[1][ j - offset];
	    if (value > topPoint) topPoint = value;
	    value = bands[2][ j - offset];
	    if (value < leastValue) leastValue = value;
	}
	if (leastValue < minValue) minValue = leastValue;
	if (topPoint > maxValue) maxValue= topPoint;
	// Scale is pixels per price unit over the drawable height inside the margins and padding.
	scale =(panelHeight - topMargin - bottomMargin - 2 * padding)/    
	    (maxValue - minValue);
	return new Range(minValue,maxValue);
    }
    
 
    public void recompute(){
	// The multiplier is read as an integer, so a stored 2.5 is used as 2.0.
	deviation =  data.getIntValue(1);
	bands= 
	    TechnicalIndicators.bollingerBands(quotes, period, deviation);  
    } 
    
    public void updateLayout(int i){	
	//data collectors
	int   yCoord, maTitleLength;
	float barValue;
	String maTitle,maDetail1,maDetail2;
	Graphics g = priceChart.getGraphics();
	FontMetrics fm = g.getFontMetrics();
	int ch = fm.getHeight();
	yCoord = Math.round(ch * 3 / 4.0f);
	// i is a bar index, so i must be at least offset. The bands arrays start at bar offset.
	int barIndex=i - offset;
	barValue = bands[1][barIndex];
	maDetail1= ChartDrawing.truncateDecimals(barValue,2);
	maTitle =   new StringBuffer("Bollinger (").append(period).append
	    (" , ").append(deviation).append("): Top: ")
	    .append(maDetail1).append("   ").toString();
	maTitleLength = fm.stringWidth(maTitle);
	barIndex=i - offset;
	barValue = bands[0][barIndex];
	maDetail1="Middle: " + ChartDrawing.truncateDecimals(barValue,2) + "   " ; 
	int tlength = fm.stringWidth(maDetail1);
	barIndex=i - offset;
	barValue = bands[2][barIndex];
	maDetail2="Bottom: " + ChartDrawing.truncateDecimals(barValue,2) + "   " ;
	g.setColor(priceChart.getBackground());
	// The title strip is painted over with the price chart's background first, so earlier text
	// does not show through.
	g.fillRect(xOffset,0,panelWidth, ch);
	g.setColor(colors[0]);
	g.drawString(maTitle,leftMargin + xOffset,yCoord);
	g.setColor(colors[1]);
	g.drawString(maDetail1,leftMargin + xOffset + maTitleLength,yCoord);
	g.setColor(colors[2]);
	g.drawString(maDetail2,leftMargin + xOffset + maTitleLength + tlength,yCoord);
	labelEnd = maTitleLength + tlength + 
	    (xOffset + fm.stringWidth(maDetail2 + "   "));
	// Only a Graphics obtained here is disposed. The price chart's own paint Graphics is left for
	// its owner.
	if (g != priceChart.paintGraphics) g.dispose();
    }
    
    public void paintChart(Graphics g){
	int i;
	refresh();      
	// When enabled, the bands share the price chart's scale and minimum so they line up with the
	// prices.
	if(isEnabled()) { 	
	    //we are drawing with price chart
	    //synchronize with price chart
	    scale = priceChart.getScale();
	    minValue = priceChart.getScaleMin();
	}
	else {
	    //find our own range
	    getRange();
	}
	
	
	g.setColor(colors[0]);
	// All three bands are drawn in colors[0].
	for (i= 0;i< 3 ; i++)
	    drawPolyline(g,bands[i],offset,colors[0]);   
    }
    
    public BollingerChart(Start parent, ChartModel store){
	super(parent.getChartPanel().getChart("price"));
	host = parent;
	priceChart =(PriceChart)host.getChartPanel().getChart("price");
	bands = new float[3][];
	name= ChartDrawing.toLowerCaseString("bollinger");
	data= new DataWindow(store.loadParams(name));
	period =  data.getIntValue(0);
	deviation =  data.getIntValue(1);
	offset =   period - 1;
	quotes = host.getQuote();
	recompute();
    }
}
