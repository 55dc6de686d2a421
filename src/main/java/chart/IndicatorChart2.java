package chart;

import java.awt.FontMetrics;
import java.awt.Graphics;

import main.ChartDrawing;
import main.Range;
import main.Start;

/** Draws the KDJ indicator as two curves: K% and J% */
public class IndicatorChart2
  extends BaseChart
{
  private Start start; //used to get Stock data
  private float[][] values;
  private int offset = 0;

  /*
    Draw legend: K%(...): ...   J%(...): ...
  */
  protected void drawTitle(int index)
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
    String value = ChartDrawing.truncateDecimals(this.values[0][i], 2);
    String kText = "K%("+this.params.getIntValue(0)+"): "+value+"   ";
    int kWidth = metrics.stringWidth(kText);
    value = ChartDrawing.truncateDecimals(this.values[1][i], 2);
    String jText = "J%("+this.params.getIntValue(2)+"): "+value;
    
    // Clears the legend strip first so a new value does not draw over the previous one.
    graphics.setColor(getBackground());
    graphics.fillRect(0, 0, this.width, lineHeight);
    
    graphics.setColor(this.colors[0]);
    graphics.drawString(kText, this.leftMargin, baseline);
    graphics.setColor(this.colors[1]);
    // J% starts where the K% text ends, so measuring kText, trailing spaces included, keeps the
    // two apart.
    graphics.drawString(jText, this.leftMargin + kWidth, baseline);
    if (graphics != this.paintGraphics) graphics.dispose();
  }

  public void drawGrid(Graphics g)
  {
    //Draw horizontal lines
    for (int i = 0; i <= 100; i += 10)
    {
      // Lines run every 10 units from 0 to 100, matching the fixed scale set in computeRange.
      int y1 = valueToPixel((float) i);
      //label the 20%, 50% and 80% lines right of the grid
      if ((i == 20) ||(i == 50) ||(i == 80))
      {
        String str = i+"%";
        g.setColor(colorWhite);
        ChartDrawing.drawText(g, str, this.width - this.rightMargin + 3, y1 + 6);
      }
      // The 20 and 80 lines get the level colour; all other lines use the grid colour.
      if ((i == 20) || (i == 80))
        g.setColor(colorGray);
      else
        g.setColor(colorDarkGray);
      g.drawLine(this.leftMargin, y1, this.width - this.rightMargin, y1);
    }
    //Draw Border
    super.drawFrame(g);
  }

  /*
    Fixed scale: 0-100%
  */
  public Range computeRange()
  {
    // The scale is fixed, so scale is pixels per percent, e.g. 220 usable pixels give 2.2.
    scale = (height - topMargin - bottomMargin - 2 * padding) / 100.0F;
    scaleMin = 0.0F;
    scaleMax = 100.0F;
    
    return new Range(0.0F, 100.0F);
  }

  /*
    Draws both curves
  */
  public void drawContent(Graphics g)
  {
    drawBase(g);
    drawSeries(g, this.values[0], this.offset, this.colors[0]);
    drawSeries(g, this.values[1], this.offset, this.colors[1]);
  }

  public void recalculate()
  {
    this.values = TechnicalIndicators.percentDiffWithSignal(this.quotes, this.params.getIntValue(0), this.params.getIntValue(1), this.params.getIntValue(2));
  }

  public boolean setParameters(DataWindow params)
  {
    // Returns false and skips recomputing when the parameters are unchanged.
    if (this.params.sameAs(params))
      return false;
    this.params = new DataWindow(params);
    // K needs parameter 0 bars, then its smoothing over parameter 1 more; the defaults 5 and 5
    // give 8 leading bars without a value.
    this.offset = (this.params.getIntValue(0) + this.params.getIntValue(1) - 2);
    recalculate();
    return true;
  }

  // ********************************************************************************************
  public IndicatorChart2(Start start, int padding, int widthHint, int heightHint, int rightMargin, int leftMargin, ChartModel model)
  {
    super(start, padding, widthHint, heightHint, rightMargin, leftMargin);
    this.start = start;
    
    this.chartName = ChartDrawing.toLowerCaseString("kdj");
    this.quotes = this.start.getQuote();
    this.params = new DataWindow(model.loadParams(this.chartName));
    // The offset must be set before the first paint, because drawTitle and drawContent both read
    // it.
    this.offset = (this.params.getIntValue(0) + this.params.getIntValue(1) - 2);
    recalculate();
  }
}
