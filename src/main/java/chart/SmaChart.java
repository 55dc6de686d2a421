package chart;

import java.awt.Color;
import java.awt.Graphics;

import main.ChartDrawing;
import main.Range;
import main.Start;
import quote.PriceBars;

/**
 * Draw up to three simple moving averages on top of price chart.
 */
public class SmaChart extends IndicatorChart
{
	private PriceChart priceChart;
	private Start app;
	private MaChart[] maCharts;

	public static final int MA_COUNT = 3;
	
	public void updateLayout(int loc)
	{
		int length = MA_COUNT;
		int i = 0;
		for (i = 0; i < length; i++)
		{
			// Labels are laid out one after another: each starts where the one before it ended.
			if (i == 0)
				maCharts[i].setXOffset( this.xOffset );
			else
				maCharts[i].setXOffset( maCharts[i-1].getLabelEnd() );
			maCharts[i].updateLayout(loc);
		}
		// Records where the last average's label ends, so a following header can start after it.
		this.labelEnd = maCharts[i-1].getLabelEnd();
	}

	public Range getRange()
	{
		// Sentinels start inverted, so the result stays inverted when no average is present.
		float min = 5.16108E10F, max = 4e-17F;
		for (int i = 0; i < MA_COUNT; i++)
			if (maCharts[i] != null)
			{
				Range range = maCharts[i].getRange();
				if (range.max > max) max = range.max;
				if (range.min < min) min = range.min;
			}
		return new Range(min, max);
	}

	// paint the three charts.
	public void paintChart(Graphics g)
	{
		for (int i = 0; i < MA_COUNT; i++)
			if (maCharts[i] != null)
				maCharts[i].paintChart(g);
	}

	public boolean update(DataWindow data)
	{
		// Unchanged parameters skip the work; parameter i sets the period of average i.
		if (this.data.sameAs( data )) return false;
		this.data = new DataWindow(data);
		for (int i = 0; i < MA_COUNT; i++)
		{
			if (maCharts[i] == null) continue;
			maCharts[i].setPeriod( this.data.getIntValue( i ) );
		}
		return true;
	}

	// do nothing - individual moving averages recompute themselves.
	public void recompute()
	{}
	
	/**
	 * Set the stored quotes to the given object and pass them to the moving averages.
	 */
	public void setQuotes(PriceBars quotes)
	{
		this.quotes = quotes;
		for (int i = 0; i < MA_COUNT; i++)
		{
			// This checks the array rather than each element.
			if (maCharts == null) continue;
			maCharts[i].setQuotes(quotes);
		}
	}
	
	public void setColors(Color color1, Color color2, Color color3)
	{
		maCharts[0].setPrimaryColor( color1 );
		maCharts[1].setPrimaryColor( color2 );
		maCharts[2].setPrimaryColor( color3 );
	}
	
	/**
	 * Constructor.
	 * @param app Owning instance of Start
	 * @param layout source of the stored parameters
	 */
	public SmaChart(Start app, ChartModel layout)
	{
		super(app.getChartPanel().getChart( "price" ));
		this.app = app;
		priceChart = (PriceChart)this.app.getChartPanel().getChart( "price" );
		name = ChartDrawing.toLowerCaseString( "sma3" );
		this.maCharts = new MaChart[MA_COUNT]; 
		this.quotes = this.app.getQuote();
		this.data = new DataWindow(layout.loadParams(name));
		
		for (int i = 0; i < MA_COUNT; i++)
		{
			// Each average takes its period from the matching stored parameter and is enabled at
			// once.
			maCharts[i] = new MaChart(this.app, data.getIntValue( i ));
			maCharts[i].setEnabled(true);
		}
	}
}
