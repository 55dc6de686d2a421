package chart;

import java.awt.FontMetrics;
import java.awt.Graphics;

import main.ChartDrawing;
import main.Range;
import main.Start;

/** Draws the KDJ indicator as two curves: K% and J% */
public class IndicatorChart2
  extends ChartBase
{
  private Start start; //used to get Stock data
  private float[][] params2 = (float[][]) null;
  private int offset = 0;

  /*
    Draw legend: K%(...): ...   J%(...): ...
  */
  protected void drawLegend(int index)
  {
    // The curves start offset bars into the data, so the bar index is shifted back and clamped to
    // 0 for bars before the first computed value.
    int i = index - this.offset;
    if (i < 0) i = 0;
    Graphics graphics = getGraphics();
    FontMetrics metrics = graphics.getFontMetrics();
    int lineHeight = metrics.getHeight();
    // Baseline sits three quarters down the line height, e.g. height 16 gives baseline 12.
    int baseline = Math.round(lineHeight * 3 / 4.0F);
    String value = ChartDrawing.format(this.params2[0][i], 2);
    String kText = "K%("+this.indicatorParams.getInt(0)+"): "+value+"   ";
    int kWidth = metrics.stringWidth(kText);
    value = ChartDrawing.format(this.params2[1][i], 2);
    String jText = "J%("+this.indicatorParams.getInt(2)+"): "+value;
    
    // Clears the legend strip first so a new value does not draw over the previous one.
    graphics.setColor(getBackground());
    graphics.fillRect(0, 0, this.chartWidth, lineHeight);
    
    graphics.setColor(this.colors[0]);
    graphics.drawString(kText, this.leftX, baseline);
    graphics.setColor(this.colors[1]);
    // J% starts where the K% text ends, so measuring kText, trailing spaces included, keeps the
    // two apart.
    graphics.drawString(jText, this.leftX + kWidth, baseline);
  }

  public void paintGrid(Graphics g)
  {
    //Draw horizontal lines
    for (int i = 0; i <= 100; i += 10)
    {
      // Lines run every 10 units from 0 to 100, matching the fixed scale set in setupScale.
      int y1 = toY((float) i);
      //label the 20%, 50% and 80% lines right of the grid
      if ((i == 20) ||(i == 50) ||(i == 80))
      {
        String str = i+"%";
        g.setColor(ChartBase.labelColor);
        ChartDrawing.drawLabel(g, str, this.chartWidth - this.rightMargin + 3, y1 + 6);
      }
      // The 20 and 80 lines get the level colour; all other lines use the grid colour.
      if ((i == 20) || (i == 80))
        g.setColor(ChartBase.levelColor);
      else
        g.setColor(ChartBase.gridColor);
      g.drawLine(this.leftX, y1, this.chartWidth - this.rightMargin, y1);
    }
    //Draw Border
    super.paintBorder(g);
  }

  /*
    Fixed scale: 0-100%
  */
  public Range setupScale()
  {
    // The scale is fixed, so yScale is pixels per percent, e.g. 220 usable pixels give 2.2.
    yScale = (chartHeight - topMargin - bottomMargin - 2 * padding) / 100.0F;
    minValue = 0.0F;
    maxValue = 100.0F;
    
    return new Range(0.0F, 100.0F);
  }

  /*
    Draws both curves
  */
  public void paintData(Graphics g)
  {
    paintBackground(g);
    drawCurve(g, this.params2[0], this.offset, this.colors[0]);
    drawCurve(g, this.params2[1], this.offset, this.colors[1]);
  }

  public void computeValues()
  {
    this.params2 = TechnicalIndicators.percentDiffWithSignal(this.stockData, this.indicatorParams.getInt(0), this.indicatorParams.getInt(1), this.indicatorParams.getInt(2));
  }

  public boolean setParameters(Event params)
  {
    // Returns false and skips recomputing when the parameters are unchanged.
    if (this.indicatorParams.sameAs(params))
      return false;
    this.indicatorParams = new Event(params);
    // Offset is parameter 0 minus 1 plus parameter 2; the defaults 5 and 3 give 7 leading bars
    // without a value.
    this.offset = (this.indicatorParams.getInt(0) - 1 + this.indicatorParams.getInt(2));
    computeValues();
    return true;
  }

  // ********************************************************************************************
  public IndicatorChart2(Start start, int l, int u, int w, int h, int s, ChartModel model)
  {
    super(start, l, u, w, h, s);
    this.start = start;
    
    this.paramKey = ChartDrawing.resolveName("kdj");
    this.stockData = this.start.getStockData();
    this.indicatorParams = new Event(model.loadParams(this.paramKey));
    // The offset must be set before the first paint, because drawLegend and paintData both read
    // it.
    this.offset = (this.indicatorParams.getInt(0) - 1 + this.indicatorParams.getInt(2));
    computeValues();
  }
}
