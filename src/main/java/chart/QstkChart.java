/*
 * Plots TechnicalIndicators.averageCandleBody for the period in parameter 0 as one series, with a
 * gray zero line. The constructor loads stored parameters, and setParameters replaces them only
 * when they differ. Both paths keep the offset at zero before recalculating.
 */
package chart;

import java.awt.Graphics;

import main.ChartDrawing;
import main.Range;
import main.Start;

public class QstkChart extends BaseChart{
    private Start host;
    private float[] values;
    private int offset,window;
    
    protected void drawTitle(int active) {
	String title="Qstk(" + params.getIntValue(0) + "):";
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
	    averageCandleBody(quotes,params.getIntValue(0));
    }
    
    public boolean setParameters(DataWindow p){
	if (params != null)
	    if (params.sameAs(p)) return false; //parameters not changed
	params=new DataWindow(p); 
	// With offset zero, values[k] belongs to bar k for every k, whatever the period.
	offset = 0; // no offset needed
	recalculate();
	return true;
    }
    
    public QstkChart(Start parent,int padding,int widthHint,
		     int heightHint, int rightMargin,int leftMargin,ChartModel store){
	super(parent,padding,widthHint,heightHint,rightMargin,leftMargin);
	host=parent;
	chartName = ChartDrawing.toLowerCaseString("QSTK");
	quotes= host.getQuote();
	params = new DataWindow(store.loadParams(chartName));
	offset = 0;
	recalculate();
    }
}
