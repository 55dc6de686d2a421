package chart;

import java.awt.Graphics;

import main.ChartDrawing;
import main.Range;
import main.Start;

public class WsadChart extends BaseChart {
    private Start host;
    private int level;
    private float[] values;


    protected void drawTitle(int n) { super.drawTitleWithValue("WSAD:", values, n, level);}
    public void drawGrid(Graphics g) {super.drawFrame(g);drawHorizontalLine(g, colorGray, 0.0F);}
    public void drawContent(Graphics g) {
        super.drawBase(g);
        super.drawSeries(g, values, level, colors[0]);
    }
    public Range computeRange() { return super.computeRangeOf(values, level); }
    public void recalculate() {
	values = TechnicalIndicators.accumulateSwingDeltas(quotes);
    }

    public boolean setParameters(DataWindow params) {
	// WSAD has no parameters: the level is reset to 1 and the values recomputed, and false
	// reports that no parameter changed.
	level = 1;
	recalculate();
	return false;
    }

    public WsadChart(Start host,
				  int padding, int widthHint,
				  int heightHint, int rightMargin,
				  int leftMargin,
				  ChartModel store) {
	super(host, padding, widthHint, heightHint, rightMargin, leftMargin);
	this.host = host;
	chartName = ChartDrawing.toLowerCaseString("WSAD");
	// The quotes must be set before recalculate, because the computation reads it.
	quotes = host.getQuote();
	level = 1;
	recalculate();
    }
}
