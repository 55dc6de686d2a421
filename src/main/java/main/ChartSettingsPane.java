/*
 * Builds a tabbed pane with a ticker tree, a parameter table and a panel of chart-style radio
 * buttons and indicator check boxes, all seeded from Start.appProperties. The price-chart style
 * comes from the pcStyle property, and one StyleListener serves all three radio buttons. All wired
 * indicator boxes share one IndicatorToggleListener. Each box goes through addIndicator, which
 * attaches the listener, places the box and then replays a saved "on" state by firing that
 * listener with a synthetic event. The three tabs are added last, after every box and listener
 * exists.
 */
package main;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;

import chart.ParamPanel;
import quote.QuotePanel;
import userIF.TickerTreePanel;

/**
 * This pane contains the setting options for a chart.
 *
 */
public class ChartSettingsPane extends JTabbedPane {

  /**
   * Radio buttons for the three price-chart styles; chartStyleGroup holds them, so selecting one
   * clears the others.
   */
  protected JRadioButton          candleRadio;
  protected JRadioButton          closeRadio;
  protected JRadioButton          barRadio;
  /**
   * One check box per indicator; each box's action command also forms the property key under which
   * its saved state is looked up.
   */
  protected JCheckBox             wsadBox;
  protected JCheckBox             vosBox;    
  protected JCheckBox             vhfBox;    
  protected JCheckBox             uosBox;    
  protected JCheckBox             rocBox;    
  protected JCheckBox             rmiBox;    
  protected JCheckBox             qstkBox;    
  protected JCheckBox             pvtBox;    
  protected JCheckBox             posBox;    
  protected JCheckBox             dmiBox;    
  protected JCheckBox             cmoBox;    
  protected JCheckBox             cciBox;    
  protected JCheckBox             bbBox;    
  protected JCheckBox             kdjBox;    
  protected JCheckBox             wrBox;    
  protected JCheckBox             obvBox;    
  protected JCheckBox             macdBox;    
  protected JCheckBox             rsiBox;    
  protected JCheckBox             volumeBox;    
  protected JCheckBox             bollingerBox;    
  protected JCheckBox             maBox;    
  private   ButtonGroup           chartStyleGroup;
  private   JTabbedPane           tabs;
  private   ImageCanvas           chartCanvas;
  private   GridBagConstraints    constraints;
  private   GridBagLayout         layout;    
  private   Start                 app;
  private   QuotePanel               quotePanel;
  private   List                  tickerList;  
  private   TickerTreePanel       stockPanel;
  /**
   * Returns the ticker tree shown in the Stock tab; the field is assigned only near the end of the
   * constructor.
   */
  public TickerTreePanel getStockPanel() {
			return stockPanel;
		}

		QuotePanel getQuotePanel() {
			return quotePanel;
		}

		List getTickerList() {
			return tickerList;
		}

  /**
   * The listener must be attached before restoreSelection runs, because restoring a saved state
   * fires that same listener directly.
   */
  private void addIndicator(JPanel panel, JCheckBox checkBox, IndicatorToggleListener listener) {
    checkBox.addActionListener(listener);
    panel.add(checkBox);
    restoreSelection(listener, checkBox.getActionCommand(), checkBox);
  }

  /**
   * Looks up ChartDrawing.toLowerCaseString of the action command followed by the .chart suffix,
   * defaulting to "0" when the key is missing. Any stored value other than exactly "0" counts as
   * on, so "1" or even "false" selects the box. setSelected does not fire action listeners, which
   * is why the event is built and dispatched by hand; a missing or "0" value leaves the box
   * unselected and the listener uncalled.
   */
  private void restoreSelection(ActionListener listener, String actionCommand, JCheckBox checkBox) {
    String key = ChartDrawing.toLowerCaseString(actionCommand) + AppConstants.CHART_SUFFIX;
    String stateString = Start.appProperties.getProperty(key, "0");
    // create event and call action listener directly
    if (!stateString.equals("0")) {
      checkBox.setSelected(true);
      // The event carries the box as source and its action command, as a user click would, so the
      // listener can tell which indicator was switched on.
      ActionEvent event = new ActionEvent(checkBox, ActionEvent.ACTION_PERFORMED, actionCommand);
      listener.actionPerformed(event);
    }

  }

  /**
   * Constructs <code>ChartSettingsPane</code> object.
   * 
   * @param app the main application.
   */
  ChartSettingsPane(Start app) {
    this.app = app;
    chartStyleGroup = new ButtonGroup();
    // A button starts selected when the integer stored under pcStyle equals its Start style
    // constant, with "1" used when nothing is stored; a non-numeric stored value makes
    // Integer.parseInt throw NumberFormatException and construction fails.
    barRadio = ChartDrawing.createRadioButton("Bar Chart", 'B', "bar",
              (Start.STYLE_BAR == Integer.parseInt(Start.appProperties.getProperty(AppConstants.PC_STYLE_KEY,"1"))));
    candleRadio = ChartDrawing.createRadioButton("Candle Stick Chart", 'C', "candle",
              (Start.STYLE_CANDLE == Integer.parseInt(Start.appProperties.getProperty(AppConstants.PC_STYLE_KEY,"1"))));
    closeRadio = ChartDrawing.createRadioButton("Close Only Chart", 'l', "close",
              (Start.STYLE_CLOSE == Integer.parseInt(Start.appProperties.getProperty(AppConstants.PC_STYLE_KEY,"1"))));
    // If more than one button was created selected, ButtonGroup keeps the earlier-added one and
    // clears the later, so at most one style stays chosen.
    chartStyleGroup.add(barRadio);
    chartStyleGroup.add(closeRadio);
    chartStyleGroup.add(candleRadio);
    // add radio button listener
    StyleListener styleListener = new StyleListener(chartStyleGroup, app);
    barRadio.addActionListener(styleListener);
    candleRadio.addActionListener(styleListener);
    closeRadio.addActionListener(styleListener);

    // put settings in a panel
    JPanel buttonGroupPanel = new JPanel();
    // Zero rows with one column stacks every added component vertically, one per row, however many
    // are added.
    buttonGroupPanel.setLayout( new GridLayout(0, 1));
    buttonGroupPanel.add(barRadio);
    buttonGroupPanel.add(candleRadio);
    buttonGroupPanel.add(closeRadio);

    // set up checkboxes
    maBox = ChartDrawing.createCheckBox("Moving Average", 'M', "sma3", false);
    bollingerBox = ChartDrawing.createCheckBox("Bollinger Band", 'o', "Bollinger", false);
    volumeBox = ChartDrawing.createCheckBox("Volumn Indicator", 'V', "volumn", false);
    rsiBox = ChartDrawing.createCheckBox("RSI Indicator", 'R', "RSI", false);
    macdBox = ChartDrawing.createCheckBox("MACD Indicator", 'A', "MACD", false);
    obvBox = ChartDrawing.createCheckBox("OBV Indicator", 'B', "OBV", false);
    wrBox = ChartDrawing.createCheckBox("W%R Indicator", 'W', "WR", false);
    kdjBox = ChartDrawing.createCheckBox("KDJ Indicator", 'K', "KDJ", false);
    
    bbBox  = ChartDrawing.createCheckBox("BB Indicator", 'b', "BB", false);
    cmoBox  = ChartDrawing.createCheckBox("CMO Indicator", 'c', "CMO", false);
    dmiBox  = ChartDrawing.createCheckBox("DMI Indicator", 'd', "DMI", false);
    posBox  = ChartDrawing.createCheckBox("POS Indicator", 'p', "POS", false);
    pvtBox  = ChartDrawing.createCheckBox("PVT Indicator", 'p', "PVT", false);
    qstkBox  = ChartDrawing.createCheckBox("QSTK Indicator", 'p', "QSTK", false);
    cciBox  = ChartDrawing.createCheckBox("CCI Indicator", 'c', "CCI", false);
    rmiBox  = ChartDrawing.createCheckBox("RMI Indicator", 'r', "RMI", false);
    rocBox  = ChartDrawing.createCheckBox("ROC Indicator", 'r', "ROC", false);
    uosBox  = ChartDrawing.createCheckBox("UOS Indicator", 'u', "UOS", false);
    vhfBox  = ChartDrawing.createCheckBox("VHF Indicator", 'V', "VHF", false);
    vosBox  = ChartDrawing.createCheckBox("VOS Indicator", 'V', "VOS", false);
    wsadBox  = ChartDrawing.createCheckBox("WSAD Indicator", 'W', "WSAD", false);

    // Separates the style radio buttons from the overlay boxes added next.
    buttonGroupPanel.add(new JSeparator());
    
    // add listener
    IndicatorToggleListener indicatorListener = new IndicatorToggleListener(this, app);

    // restore previous state
    addIndicator(buttonGroupPanel, maBox, indicatorListener);
    addIndicator(buttonGroupPanel, bollingerBox, indicatorListener);
    

    buttonGroupPanel.add(new JSeparator());
    // add checkboxes
    addIndicator(buttonGroupPanel, bbBox, indicatorListener);
    // Each call may fire IndicatorToggleListener at once, so saved indicators are reapplied in this
    // panel order, before stockPanel and the tabs below exist.
    addIndicator(buttonGroupPanel, cmoBox, indicatorListener);
    addIndicator(buttonGroupPanel, dmiBox, indicatorListener);
    addIndicator(buttonGroupPanel, kdjBox, indicatorListener);
    addIndicator(buttonGroupPanel, macdBox, indicatorListener);
    addIndicator(buttonGroupPanel, obvBox, indicatorListener);
    addIndicator(buttonGroupPanel, posBox, indicatorListener);
    addIndicator(buttonGroupPanel, pvtBox, indicatorListener);

    addIndicator(buttonGroupPanel, rmiBox, indicatorListener);
    addIndicator(buttonGroupPanel, rsiBox, indicatorListener);
    addIndicator(buttonGroupPanel, uosBox, indicatorListener);
    addIndicator(buttonGroupPanel, volumeBox, indicatorListener);
    addIndicator(buttonGroupPanel, vhfBox, indicatorListener);
    addIndicator(buttonGroupPanel, vosBox, indicatorListener);
    addIndicator(buttonGroupPanel, wrBox, indicatorListener);
    addIndicator(buttonGroupPanel, wsadBox, indicatorListener);

    // The stacked column of buttons and boxes can be taller than the tab, so it is scrolled rather
    // than clipped.
    JScrollPane settingsScrollPane = new JScrollPane(buttonGroupPanel);

    // prepare the parameter panel
    ParamPanel pp = new ParamPanel(app, "Change Parameters", false);
    JScrollPane scrollPaneForTable = new JScrollPane( pp);
    stockPanel = new TickerTreePanel(app);
    // Adding order fixes the tab indices: Stock is 0, Param is 1 and Indi is 2.
    addTab("Stock", stockPanel);
    addTab("Param", scrollPaneForTable);
    addTab("Indi ", settingsScrollPane);
    
  }
  
}
