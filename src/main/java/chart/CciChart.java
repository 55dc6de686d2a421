/*
 * Plots TechnicalIndicators.typicalPriceDeviationRatio for the period in parameter 0 as a single
 * series, with a gray zero line. The constructor loads stored parameters, setParameters replaces
 * them when they differ, and both derive the offset from the period before recalculating.
 */
package chart;

import java.awt.Graphics;

import main.ChartDrawing;
import main.Range;
import main.Start;

public class CciChart extends BaseChart{
    private Start host;
    private float[] values;
    private int offset,window;
    
    protected void drawTitle(int active) {
	String title="CCI:";
	super.drawTitleWithValue(title,values,active,offset);
    }
    
    public void drawGrid(Graphics g){
	super.drawFrame(g);
	drawHorizontalLine(g,colorGray,0.0f);
    }
    
    public void drawContent(Graphics g){
	super.drawBase(g);
	super.drawSeries(g,values,offset,colors[0]);
    }
    
    public Range computeRange(){
	return super.computeRangeOf(values,offset);
    }

    public void recalculate(){
	values= TechnicalIndicators.
	    typicalPriceDeviationRatio(quotes,params.getIntValue(0));
    }
    
    public boolean setParameters(DataWindow p){
	if (params != null)
	    if (params.sameAs(p)) return false; //parameters not changed
	params=new DataWindow(p); 
	
	// Offset is twice the period minus two. For period 14 that is 2*14-2 = 26, so the series
	// starts at bar 26.
	offset =(2 * (params.getIntValue(0))) - 2;
	recalculate();
	return true;
    }
    
    public CciChart(Start parent,int padding,int widthHint,
		    int heightHint, int rightMargin,int leftMargin,ChartModel store){ 
	super(parent,padding,widthHint,heightHint,rightMargin,leftMargin);
	host=parent;
	chartName = ChartDrawing.toLowerCaseString("CCI");
	quotes = host.getQuote();
	params = new DataWindow(store.loadParams(chartName));
	offset =(2 * (params.getIntValue(0))) - 2;
	recalculate();
    }
    
}
