package main;

import chart.BaseChart;
import chart.ChartContainer;
import chart.ChartData;
import chart.ChartModel;
import chart.PriceChart;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.List;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.Border;
import quote.PriceBars;
import quote.QuoteAggregator;
import quote.QuoteDownloader;
import quote.QuotePanel;
import tBar.ChartNavAction;
import tBar.ChartToolBar;
import userIF.MessageDialog;

/**
 * Main application frame holding the toolbar, chart panel and side panel. Settings live in
 * appProperties and are saved when the window closes.
 */
public class Start extends JFrame implements Driver
{
	final int barCount;
	ArrayList toolButtons;
	private int beginIndex;
	/**
	 * StyleListener stores these values as the "pcStyle" property.
	 */
	public static final int STYLE_CANDLE = 2;		//--candle style
	public static final int MAX_ZOOM = 6;
	int chartStyle;
	public static final int STYLE_BAR = 1;		//--bar chart style
	public static final int STYLE_CLOSE = 0;		//--line chart style
	JToggleButton styleButton;
	JSplitPane splitPane;
	List indicatorList;
	PriceBars currentQuote;
	private int zoomLevel;
	MainMenuBar menuBar;
	private PriceChart priceChart;
	ChartContainer chartPanel;
	ControlPanel controlPanel;
	Border border;
	ChartSettingsPane sidePanel;
	ChartToolBar toolBar;
	ChartData chartData;
	QuotePanel quotePanel;
	MessageDialog errorDialog;
	MessageDialog infoDialog;
	ChartModel chartOptions;
	static Color backgroundColor;
	boolean dataLoaded = false;
	QuoteAggregator quoteInfo;
	public static Properties appProperties;
	private QuoteDownloader quoteManager;


	public void setBeginIndex(int beginIndex)
	{
		this.beginIndex = beginIndex;
	}

	public ArrayList getToolButtons()
	{
		return toolButtons;
	}


	public ChartSettingsPane getSidePanel()
	{
		return sidePanel;
	}

	public JSplitPane getSplitPane()
	{
		return splitPane;
	}

	public JTextField getTickerField()
	{
		return toolBar.getTickerField();
	}

	public JToggleButton getStyleButton()
	{
		styleButton = toolBar.getToggleButton();
		return styleButton;
	}

	public void setZoomLevel(int zoomLevel)
	{
		this.zoomLevel = zoomLevel;
	}

	public ChartData getChartData()
	{
		return chartData;
	}

	public ChartContainer getChartPanel()
	{
		return chartPanel;
	}

	public QuoteAggregator getQuoteInfo()
	{
		return quoteInfo;
	}

	public PriceBars getQuote()
	{
		return currentQuote;
	}

	public void setQuote(PriceBars quote)
	{
		this.currentQuote = quote;
	}

	public PriceBars getHistoryQuote()
	{
		return currentQuote;
	}

	/** The price, volume and indicator panes all live in the chart panel. */
	public Display getDisplayP()
	{
		return chartPanel;
	}

	public Display getDisplayV()
	{
		return chartPanel;
	}

	public Display getDisplayI()
	{
		return chartPanel;
	}

	public String getPeriod()
	{
		return toolBar.getSelectedPeriod();
	}

	public void setPriceChartType(int chartType)
	{
		((PriceChart)chartPanel.getChart("price")).setChartType(chartType);
	}

	public void updateTickerButtons()
	{
		BaseChart pc = chartPanel.getChart("price");
		// Visible bars = drawable width / bar width. For width 600, margins 50 and 40 and padding
		// 5, that is (600 - 50 - 40 - 10) / 5 = 100 bars.
		int currentBarCount = (pc.getWidth() - pc.getLeftMargin() - pc.getRightMargin() - 2 * pc.getPadding()) / pc.getBarWidth();
		int priceCount = currentQuote.getQuoteCount();
		int offset = pc.getFirstIndex();
		// toolButtons needs at least two ChartNavAction entries here. Entry 1 is disabled at
		// offset 0. Entry 0 is disabled once offset plus visible bars reaches the quote count plus
		// 20.
		if (offset + currentBarCount < priceCount + 20)
		{
			if (!((ChartNavAction)toolButtons.get(1)).isEnabled())
				((ChartNavAction)toolButtons.get(1)).setEnabled(true);
			if (!((ChartNavAction)toolButtons.get(0)).isEnabled())
				((ChartNavAction)toolButtons.get(0)).setEnabled(true);
			if (offset == 0)
			{
				((ChartNavAction)toolButtons.get(1)).setEnabled(false);
			}
		}
		else
		{
			if (((ChartNavAction)toolButtons.get(0)).isEnabled())
				((ChartNavAction)toolButtons.get(0)).setEnabled(false);
			if (!((ChartNavAction)toolButtons.get(1)).isEnabled())
				((ChartNavAction)toolButtons.get(1)).setEnabled(true);
			if (offset == 0)
			{
				((ChartNavAction)toolButtons.get(1)).setEnabled(false);
			}
		}
	}

	public void setChartStyle(int chartStyle)
	{
		this.chartStyle = chartStyle;
	}

	private void initialize()
	{

	}

	public void centerDialog(MessageDialog md)
	{
		Dimension screenSize = getToolkit().getScreenSize();
		Rectangle r = md.getBounds();
		// Centers the dialog on the screen, not on this frame.
		md.setLocation((screenSize.width - r.width) / 2, (screenSize.height - r.height) / 2);
	}

	public void saveSettings()
	{
		setVisible(false);
		String treeFile = getSidePanel().getStockPanel().getConfigPath();
		getSidePanel().getStockPanel().saveTree(treeFile);
		// loadQuoteData reads the buff_quotes name from the buff directory on the next start.
		appProperties.setProperty("ticker", getQuote().getTicker());
		appProperties.setProperty("buff_quotes", "ticker.day");
		StringUtil.saveQuotes(getQuote(), "ticker.day");
		// Written as a comma list that initGui parses back as x, y, width, height.
		appProperties.setProperty("size", StringUtil.rectangleToString(getBounds(), ','));
		appProperties.setProperty("xGap", String.valueOf(chartPanel.getBarWidth()));
		appProperties.setProperty("begin", String.valueOf(chartPanel.getOffset()));
		StringUtil.saveProperties(appProperties);


	}

	public void handleTicker(String ticker)
	{
	}

	//-------------------------------------------------------
	/** Passes the current quotes to the chart panel, resets the offset
	 when it is too close to the end of the quotes, and refreshes the chart.
	 @return Always returns true.
	 *///-----------------------------------------------------
	public boolean refreshChart()
	{
		chartPanel.setQuotes(currentQuote);
		// Resets to the start when fewer than 50 quotes lie past the offset. With 120 quotes, an
		// offset of 80 exceeds 70 and is reset. With fewer than 50 quotes it always resets.
		if (   chartPanel.getOffset() > currentQuote.getQuoteCount() - 50)
		{
			beginIndex = 0;
			chartPanel.setOffset(0);
			System.out.println("***** begin > ..-50");
		}
		updateChart();
		System.out.println("***** after initRefresh");
		return true;
	}

	//-----------------------------------------------------------
	/** Fetches the quotes of a new ticker and shows them on the chart.
	@param ticker Ticker symbol.
	@param market Not used.
	 *///-----------------------------------------------------------
	public void loadTicker(String ticker, String market)
	{
		// The ticker is upper-cased before it is shown and fetched.
		ticker = ticker.toUpperCase();
		getTickerField().setText(ticker);
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		toolBar.showWaitDialog("wait", ticker);
		String interval = getPeriod();
		PriceBars quote;
		// Only non-"Intra" periods fetch quotes; "Intra" just redraws the current quotes.
		if(!interval.equals("Intra"))
		{
			quote = quoteManager.fetchQuote(ticker, ticker, "Yahoo");
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			toolBar.showWaitDialog("good","");
			// The cursor and wait dialog are restored before either early return. A null quote
			// returns silently. An empty one shows the error dialog, which is created once and
			// reused.
			if(quote == null)
			{
				return;
			}
			else if(quote.getQuoteCount() == 0)
			{
				if(errorDialog == null)
					errorDialog = new MessageDialog(this,"Error Message!","Can't find this ticker", true);
				centerDialog(errorDialog);
				errorDialog.show();
				return;
			}
			System.out.println("length "+(quote.getQuoteCount()));
			currentQuote = quote;
		}
		else if(interval.equals("Intra"))
		{
		}
		System.out.println("before initNewTicker");
		refreshChart();
		System.out.println("finish getNewTickerQuote");
	}

	//-------------------------------------------------
	/** Gets the top toolbar of the GUI.
	 @return Toolbar.
	 *///-----------------------------------------------
	public ChartToolBar getToolBar()
	{
		return toolBar;
	}

	//--------------------------------------------------------
	/** Updates the chart panel. Repaints all the charts and updates the enabled
	status of the buttons to the left and right of the ticker field depending on the location
	of the current offset.
	 *///--------------------------------------------------------
	public void updateChart()
	{
		chartPanel.repaintAll();
		updateTickerButtons();
	}

	//------------------------------------------------------
	/** Initializes the application's GUI. Creates the toolbar, price chart panel,
	quote panel, and ticker list.
	 *///------------------------------------------------------
	public void initGui()
	{
		// Needs currentQuote with at least one quote, because the last quote is read below.
		appProperties = StringUtil.loadProperties();
		// The default is a 300x200 window at 0,0.
		int [] coords = StringUtil.parseInts(appProperties.getProperty("size", "0,0,300,200"), ',');
		setBounds(coords[0], coords[1], coords[2], coords[3]);
		backgroundColor = new Color(245, 244, 238);
		zoomLevel = 3;
		chartStyle = STYLE_BAR;
		quoteManager = new QuoteDownloader(this);	// Quote downloader.
		Container c = getContentPane();
		menuBar = new MainMenuBar(this, toolButtons);
		setJMenuBar (menuBar);
		toolBar = new ChartToolBar (toolButtons, this);
		toolBar.setBackground(ChartToolBar.getBackgroundColor());
		c.add("North", toolBar);
		controlPanel = new ControlPanel();
		quotePanel = controlPanel.getQuotePanel();
		indicatorList = controlPanel.getIndicatorList();
		chartPanel = new ChartContainer(this, zoomLevel);
		// 155 pixels are reserved for the side panel; ResizeListener keeps the divider at the same
		// place.
		chartPanel.setPreferredSize(new Dimension(getWidth()-155, getHeight()));

		sidePanel = new ChartSettingsPane(this);
		sidePanel.setPreferredSize(new Dimension(155,getHeight()));

		// The chart and side panel are sandwiched in the split pane.
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, false, chartPanel, sidePanel);
		splitPane.setDividerSize(8);
		splitPane.setDividerLocation(getWidth()-155);
		splitPane.setOneTouchExpandable(true);
		c.add("Center", splitPane);

		// Single quote info panel.
		quotePanel.setQuote(currentQuote.getQuote(currentQuote.getQuoteCount()-1));

		// A stored "begin" overrides the beginIndex from loadQuoteData. A stored value that is not
		// a number makes parseInt throw.
		chartPanel.setOffset(Integer.parseInt(appProperties.getProperty("begin", String.valueOf(beginIndex))));
		chartPanel.setBarWidth(Integer.parseInt(appProperties.getProperty("xGap", "2")));
		addComponentListener(new ResizeListener(this));
	}

	public boolean isLoaded()
	{
		return dataLoaded;
	}

	public void setLoaded(boolean dataLoaded)
	{
		this.dataLoaded = dataLoaded;
	}

	//----------------------------------------------------------------
	/** Initializes the quote data for the saved ticker. If no quotes are
	available, they are read from the buffer file in the buffer directory.
	@return Returns true if quotes were loaded, and false if the buffer file
	gave no quotes either.
	 *///----------------------------------------------------------------
	public boolean loadQuoteData()
	{
		String bufferPath;
		currentQuote = new PriceBars(appProperties.getProperty("ticker", "ibm"));
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		if (currentQuote.getQuoteCount() <= 0)
		{
			// The buffer path is "buff" plus the file separator plus the stored file name.
			bufferPath = "buff" + System.getProperty("file.separator") +	appProperties.getProperty("buff_quotes", "ibm.txt");
			currentQuote.loadFile(bufferPath);
				// It couldn't load the file. Maybe it doesn't exist.
				if ( currentQuote.getQuoteCount() <= 0)
				{
				return false;
				}
		}
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		// Start 100 quotes before the end.
		if (currentQuote.getQuoteCount() > 100)
		{
			beginIndex = currentQuote.getQuoteCount() - 100;
		}
		else
		{
			beginIndex = 0;
		}
		setLoaded(true);
		return true;
	}

	//-------------------------------------------------
	/** Constructor for the application window. Adds an application
	close adapter to the window.
	  *///-----------------------------------------------
	public Start()
	{
		super();
		// Created empty here so initGui can pass the same list to the menu bar and toolbar.
		toolButtons = new ArrayList(10);
		barCount = 5;
		addWindowListener(new CloseListener(this));
	}
    /**
     * Same setup as main, but leaves the window hidden for the caller.
     */
    public static Start createWindow()
	{
		Start stock = new Start();
		stock.setChartStyle(STYLE_CLOSE);
		stock.setTitle("Stock & Chart V.2.0");
		stock.initGui();
		return stock;
	}
	public static void main (String [] args)
	{
		Start stock = new Start();
		stock.setChartStyle(STYLE_CLOSE);
		stock.setTitle("Stock & Chart V.2.0");
		stock.initGui();
		// Run alone, closing the window (or File > Exit) saves and then ends the program.
		stock.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		stock.setVisible(true);
	}
}
