/*
 * Draws one line of TechnicalIndicators.bollingerPercentB, computed from the host's quotes with an
 * integer period from parameter 0 and a float multiplier from parameter 1, with gray guide lines
 * at 0 and 100. The constructor and setParameters both set offset to period minus one before
 * recalculating, and the drawing, title and range helpers receive that offset with the values.
 */
package chart;

import java.awt.Graphics;

import main.ChartDrawing;
import main.Range;
import main.Start;

public class BbChart extends BaseChart{
    private Start host;
    private float[] values;
    private int offset,window;
    
    protected void drawTitle(int active) {
	String title= "BB (" + params.getIntValue(0) + ", " + params.getIntValue(1) + "):";
	
	super.drawTitleWithValue(title,values,active,offset);
    }
    
    public void drawGrid(Graphics g){
	super.drawFrame(g);
	drawHorizontalLine(g,colorGray,0.0f);
	drawHorizontalLine(g,colorGray,100.0f);
    }
    
    public void drawContent(Graphics g){
	super.drawBase(g);
	super.drawSeries(g,values,offset,colors[0]);
    }
    public Range computeRange(){
	return super.computeRangeOf(values,offset);
    } 
    
    public void recalculate(){
	values= TechnicalIndicators.bollingerPercentB
	    (quotes,params.getIntValue(0), params.getValue(1));
    }
    
    public boolean setParameters(DataWindow p){
	// Parameters are copied, not kept by reference, so later edits to p cannot change this chart
	// without another call.
	if (params != null)
	    if (params.sameAs(p)) return false; //parameters not changed
	params=new DataWindow(p); 
	
	// Period 20 gives offset 19.
	offset = params.getIntValue(0) - 1;
	recalculate();
	return true;
    }
    
    public BbChart(Start parent,int padding,int widthHint,
		   int heightHint, int rightMargin,int leftMargin,ChartModel store){
	super(parent,padding,widthHint,heightHint,rightMargin,leftMargin);
	host=parent;
	chartName = ChartDrawing.toLowerCaseString("bb");
	quotes = host.getQuote();
	params = new DataWindow(store.loadParams(chartName));
	offset = params.getIntValue(0) - 1;
	recalculate();
    }
}
