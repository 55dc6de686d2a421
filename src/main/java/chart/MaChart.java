package chart;

import java.awt.Graphics;

import main.Range;
import main.Start;
import quote.PriceBars;

/** Draw one of up to three simple moving averages on top of price chart. */
public class MaChart extends IndicatorChart
{
	private PriceChart priceChart;
	private Start app;
	private float[] values;
	private int period;
	private int startIndex;

	public void updateLayout(int i)
	{
		super.drawLabel("MA(" + String.valueOf( period ) + ") :", values, i, startIndex);	
	}

	/**
	 * Uses startIndex instead of firstIndex for computing the first bar drawn. 
	 */
	public void paintChart(Graphics g)
	{
		// Refresh first so the scale and the visible window follow the host panel before drawing.
		refresh();
		if (this.isEnabled())
		{
			scale = priceChart.getScale();
			minValue = priceChart.getScaleMin();
		}
		else
		{
			this.getRange();
		}
		drawPolyline(g, values, this.startIndex, colors[0]);
	}
	
	/**
	 * Set the minValue and maxValue for this instance.
	 */
	public Range getRange()
	{
		refresh();
		return super.computeRange(values, startIndex);
	}

	/** 
	 * Set the period of this MA
	 * @return true if the period was changed.
	 */
	public boolean setPeriod(int period)
	{
		// A period equal to the current one returns false and does not recompute.
		if (period == this.period) return false;
		this.period = period;
		// The first average value belongs to bar period-1, since it needs that many earlier
		// closes.
		startIndex = period - 1;
		recompute();
		return true;
	}

	public boolean update(DataWindow data)
	{
		return false;
	}
	
	/** 
	 * Re-compute the average values based on currently loaded info. 
	 */
	public void recompute()
	{
		values = TechnicalIndicators.simpleMovingAverage( quotes.getValues( PriceBars.CLOSE_FIELD ), period );
	}
	
	/** 
	 * Constructor.
	 * @param app Owning instance of Start
	 * @param period the period of the moving average
	 */
	public MaChart(Start app, int period)
	{
		super(app.getChartPanel().getChart( "price" ));
		this.app = app;
		priceChart = (PriceChart)this.app.getChartPanel().getChart( "price" );
		this.quotes = this.app.getQuote();
		this.period = period;
		startIndex = period - 1;
		recompute();
	}
}
