/*
 * Draws two percentUpMoves series, with periods from parameters 0 and 1, on a fixed 0 to 100 scale
 * with gray guide lines at 30 and 70. Each series has its own offset, equal to its period plus
 * three, and that offset is set before recalculate in both the constructor and setParameters. The
 * title writes both series' values for the active bar in their own colors.
 */
package chart;

import java.awt.FontMetrics;
import java.awt.Graphics;

import main.ChartDrawing;
import main.Range;
import main.Start;

public class RmiChart extends BaseChart{
    private Start parent;
    float [][] values;
    int  [] offsets;

    
    protected void drawTitle(int active) {
	//data collectors
	int yCoord;
	float barValue;
	Graphics g = getGraphics();
	FontMetrics fm = g.getFontMetrics();
	int ch = fm.getHeight();
	yCoord = Math.round(ch * 3 / 4.0f);

	String title;
	int titleWidth;
	// The active bar is converted to a series index. Active 50 with period 14 gives offset 17, so
	// values[0][33] is read. The active bar must be at least each offset.
	int titleOffset=active - offsets[0];

	barValue = values[0][titleOffset];
	title = "Rmi" + " (" + params.getIntValue(0) + ", " + 
	params.getIntValue(1)+ "): " + 
	ChartDrawing.truncateDecimals(barValue,2) + "   " ;
	titleWidth=fm.stringWidth(title);

	final String title2;
	titleOffset=active - offsets[ 1];

	barValue = values[1][titleOffset];
	title2=  " " + ChartDrawing.truncateDecimals(barValue,2) ;
	
	
	g.setColor(getBackground());
	// The title strip is painted over with the background first, so earlier text is not left
	// behind.
	g.fillRect(0,0,width, ch);


	g.setColor(colors[0]);

	g.drawString(title, leftMargin, yCoord);
	g.setColor(colors[1]);

	g.drawString(title2,leftMargin + titleWidth,yCoord);
	// Only a Graphics fetched here is disposed, not the one passed in for painting.
	if (g != paintGraphics) g.dispose();


    }
    
    public void drawContent(Graphics g){
	super.drawBase(g);
	drawSeries(g,values[0],offsets[0],colors[0]);
	drawSeries(g,values[1],offsets[1],colors[1]);
    }
    
    public void drawGrid(Graphics g){
	super.drawFrame(g);
	drawHorizontalLine(g,colorGray,30f);
	drawHorizontalLine(g,colorGray,70f);
    }
    
    
    public Range computeRange(){
	// The range is always 0 to 100 whatever the data, so scale is the drawable pixels divided by
	// 100 units.
	scale = (height - topMargin - bottomMargin -
		 (2 * padding))/ 100.0f;
	int minValue = 0;
	int maxValue = 100;
	scaleMin = minValue;
	scaleMax = maxValue;
	return new Range(0,100);
    }
    
    public void recalculate(){
	values[0] = TechnicalIndicators.percentUpMoves(quotes,params.getIntValue(0));
	values[1] = TechnicalIndicators.percentUpMoves(quotes,params.getIntValue(1));
    }
    
    public boolean setParameters(DataWindow p){
	if (params != null)
	    if (params.sameAs(p)) return false; //parameters not changed
	params= new DataWindow(p);
	
	// Period 14 gives offset 17, and period 9 gives offset 12.
	offsets[0]= (params.getIntValue(0)) + 3;
	offsets[1]= (params.getIntValue(1)) + 3;
	recalculate();
	return true;
    }
    
    public RmiChart(Start parent,int padding,int widthHint,
		    int heightHint, int rightMargin,int leftMargin,ChartModel store){
	super(parent,padding,widthHint,heightHint,rightMargin,leftMargin);
	this.parent=parent;
	offsets=new int[2];
	values= new  float [2][];
	chartName = ChartDrawing.toLowerCaseString("RMI");
	quotes = this.parent.getQuote();
	params = new DataWindow(store.loadParams(chartName));
	
	
	offsets[0]= (params.getIntValue(0)) + 3;
	offsets[1]= (params.getIntValue(1)) + 3;
	recalculate();
    }
}
