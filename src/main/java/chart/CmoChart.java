/*
 * Plots the oscillator with a gray zero line. The constructor takes parameters stored under the
 * CMO name, and setParameters replaces them only when sameAs reports a difference. Both paths set
 * offset before recalculate, and the drawing, title and range helpers get that offset alongside
 * values.
 */
package chart;

import java.awt.Graphics;

import main.ChartDrawing;
import main.Range;
import main.Start;

/**
 * Single chandeMomentumOscillator series whose period comes from parameter 0.
 */
public class CmoChart extends BaseChart{
    private Start host;
    private float[] values;
    private int offset,window;
    
    protected void drawTitle(int active) {
	String title="CMO (" + params.getIntValue(0) + "):";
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
	values = TechnicalIndicators.
	    chandeMomentumOscillator(quotes,params.getIntValue(0));
    }
    
    public boolean setParameters(DataWindow p){
	if (params != null)
	    if (params.sameAs(p)) return false; //parameters not changed
	params=new DataWindow(p); 
	
	// Offset here equals the period itself, not the period minus one. Period 14 gives offset 14.
	offset = params.getIntValue(0);
	recalculate();
	return true;
    }
    
    public CmoChart(Start parent,int padding,int widthHint,
		    int heightHint, int rightMargin,int leftMargin,ChartModel store){
	super(parent,padding,widthHint,heightHint,rightMargin,leftMargin);
	host=parent;
	chartName = ChartDrawing.toLowerCaseString("CMO");
	quotes= host.getQuote();
	params = new DataWindow(store.loadParams(chartName));
	offset= params.getIntValue(0);
	recalculate();
    }
}
