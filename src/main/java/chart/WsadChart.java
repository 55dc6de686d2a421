package chart;

import java.awt.Graphics;

import main.Messages;
import main.Range;
import main.Start;

public class WsadChart extends BaseChart {
    private Start host;
    private int level;
    private float[] values;


    protected void updateLabel(int n) { super.setLabel("WSAD:", values, n, level);}
    public void paintFrame(Graphics g) {super.paintBackground(g);paintGrid(g, BaseChart.gridColor, 0.0F);}
    public void paintOverlay(Graphics g) {
        super.paintAxes(g);
        super.paintLine(g, values, level, palette[0]);
    }
    public Range buildResult() { return super.toRange(values, level); }
    public void reloadValues() {
	values = Indicators.compute(data);
    }

    public boolean onEvent(ChartEvent evt) {
	// Every event resets the level to 1 before recomputing, and returning false leaves the event
	// to other handlers.
	level = 1;
	reloadValues();
	return false;
    }

    public WsadChart(Start host,
				  int h, int v,
				  int dh, int dv,
				  int group,
				  ChartModel surface) {
	super(host, h, v, dh, dv, group);
	this.host = host;
	title = Messages.get("WSAD");
	// The data must be set before reloadValues, because the computation reads it.
	data = host.getData();
	level = 1;
	reloadValues();
    }
}
