package com.branotia.qg.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Observer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.branotia.qg.portfolio.DataStore;
import com.branotia.qg.util.AppUtils;
import com.branotia.qg.util.ColumnNames;
import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternMatcherInput;
import org.apache.oro.text.regex.Perl5Compiler;

			/**
			 * Exposes an interface to search for stock symbols.
			 * A stock search window allows user to retrieve a list of
			 * all stocks whose names match a given string on a particular
			 * market. A list item is added to the current table by
			 * double-clicking it.
			 */
		public class StockSearchWindow
			extends BaseWindow
			implements Observer,ListSelectionListener
		{

				/**
				 * The market names as shown in the UI.
				 * The elements of this array are the respective
				 * names from {@link ColumnNames#names ColumnNames.names}.
				 * @see #marketIndexes
				 * @see #marketUrlPrefixes
				 */
			public static final String marketNames[];

				/**
				 * The indexes in {@link ColumnNames#names ColumnNames.names}
				 * of the markets offered in the market combo box.
				 * @see #marketNames
				 * @see #marketUrlPrefixes
				 */
			public static final int marketIndexes[]={
				11, 1, 5,
				10, 3, 7,
				9, 0, 8,
				6, 4
			};

				/**
				 * URL strings for the respective markets for which stock
				 * symbols can be looked up online. The number and sequence
				 * of elements must match {@link #marketNames marketNames}.
				 */
			public static final String marketUrlPrefixes[]={
				"http://quote.yahoo.com/l?o=t&s=",
				"http://quote.yahoo.com/l?o=t&s=",
				"http://fr.finance.yahoo.com/l?m=PA&s=",
				"http://fr.finance.yahoo.com/l?m=L&s=",
				"http://fr.finance.yahoo.com/l?m=F&s=",
				"http://fr.finance.yahoo.com/l?m=O&s=",
				"http://fr.finance.yahoo.com/l?m=ST&s=",
				"http://quote.yahoo.com.au/quotes/au/q?d=v1&m=A&s=",
				"http://quote.yahoo.com.au/quotes/nz/q?d=v1&m=N&s=",
				"http://fr.finance.yahoo.com/l?m=MI&s=",
				"http://fr.finance.yahoo.com/l?m=MCE&s="
			};

				/** Regular expression parser pattern for identifying list items. */
			public static Pattern resultPattern;

				/**
				 * The result regular expression according to the format
				 * of the reply from Yahoo!.
				 * The result format of the reply from Yahoo! is assumed to
				 * be like
				 * <pre>&lt;a href="/ [...] &gt;SYMBOL&lt;/a&gt; [spaces] FullName</pre>
				 * ignoring the case of the leading "HREF" attribute of the
				 * anchor tag.
				 */
			private static final String resultRegex="<a\\s+href=\"?/(?:q\\?|quotes)[^<>]+>([\\w^]+)[^<>]*</a>\\s*(\\w[^<>\n\r]*)";

				/**
				 * The glass pane of this stock search window.
				 * It carries the wait cursor and a mouse listener.
				 */
			private final Component glassPane;

				/** The most recently started search. */
			private QuoteSearchThread currentSearch;

				/** The 'To List' button, enabled once a result is selected. */
			private final JButton toListButton;

				/** The 'Cancel' button. */
			private final JButton cancelButton;

				/** The 'Search' button. */
			private final JButton searchButton;

				/** The entry field for a search string. */
			private final JTextField searchField;

				/**
				 * The market combo box to select the market to search for stocks.
				 * The elements held by this list are the respective names from
				 * {@link #marketNames marketNames}. The respective
				 * prefix for a selected index is taken from
				 * {@link #marketUrlPrefixes marketUrlPrefixes}.
				 */
			private final JComboBox marketBox;

				/**
				 * The list of results retrieved from an online-search.
				 * A double-click on an entry adds it to the current table.
				 */
			private final JList resultList;

			/**
			 * These static accessors give the helper classes access to the private fields of a
			 * given window.
			 */
			static Vector fetchResultsFor(StockSearchWindow ref,String symstr)
				{ return ref.fetchResults(symstr); }

			static Component getGlassPane(StockSearchWindow ref)
				{ return ref.glassPane; }

			static JComboBox getMarketBox(StockSearchWindow ref)
				{ return ref.marketBox; }

			static JButton getToListButton(StockSearchWindow ref)
				{ return ref.toListButton; }

			static JButton getSearchButton(StockSearchWindow ref)
				{ return ref.searchButton; }

			static JList getResultList(StockSearchWindow ref)
				{ return ref.resultList; }

			static QuoteSearchThread getCurrentSearch(StockSearchWindow ref)
				{ return ref.currentSearch; }

			static JTextField getSearchField(StockSearchWindow ref)
				{ return ref.searchField; }

			static QuoteSearchThread setCurrentSearch(StockSearchWindow ref,QuoteSearchThread ref2)
				{ return ref.currentSearch=ref2; }

				/** Starts a search for the keyword on the chosen market. */
			void startSearch()
				{ setCurrentSearch(this,new QuoteSearchThread(this)); }

				/** Stops the running search, if any (ESC). */
			void cancelSearch() {
				if (currentSearch!=null && currentSearch.isAlive()) currentSearch.stop();
			}

				/**
				 * Retrieves the symbol and name pairs found for the given
				 * keyword on the selected market.
				 */
			private Vector fetchResults(String keyword) {
				Vector result = new Vector();
				try {
					/* Capture the search response. */
					PatternMatcherInput matchInput = new PatternMatcherInput(
					 AppUtils.stripMarkup(new String(AppUtils.fetchBytes(
					 new URL(StockSearchWindow.marketUrlPrefixes[
					  this.marketBox.getSelectedIndex()]+URLEncoder.encode(keyword,"UTF-8")),this))));
					MatchResult resultBuffer;
					// Each match yields a pair of symbol and name; the input is then moved to
					// where the match ended, so the next search starts after it.
					while (AppUtils.matcher.contains(matchInput,StockSearchWindow.resultPattern)) {
						/* Add a result pair as a string array. */
						resultBuffer = AppUtils.matcher.getMatch();
						result.addElement(new String[] {
						 resultBuffer.group(1),resultBuffer.group(2)
						});
						matchInput.setCurrentOffset(matchInput.getMatchEndOffset());
					}
				}
				catch (Exception e) {
					// Any network or parse error ends the search, returning whatever pairs were
					// collected up to that point, which may be none.
					e.printStackTrace();
				}
				return result;
			}

			public void valueChanged(ListSelectionEvent e) {
				// The To List button stays disabled until the first selection and is not disabled
				// again afterwards.
				if (!(this.toListButton.isEnabled()))
					this.toListButton.setEnabled(true);
				DataStore s = (DataStore)
				 this.resultList.getSelectedValue();
				if (s!=null) setStatusText("Symbol: "+s.getSymbol());
			}

			public void windowClosed(WindowEvent e) {
				// The market index is stored as the property search.country and is used as the
				// combo box's initial selection the next time the window opens.
				AppUtils.properties.put("search.country",
				 String.valueOf(this.marketBox.getSelectedIndex()));
				super.windowClosed(e);
			}

			public void mouseClicked(MouseEvent e) {
				// Only a double click on the result list adds an entry; -1 from locationToIndex
				// means no item was under the mouse.
				if (e.getClickCount()>1 && e.getComponent()==resultList) {
					int i = this.resultList.locationToIndex(e.getPoint());
					if (i>=0) {
						   TableData.getCurrent().addEntry((DataStore)
						    this.resultList.getModel()
						    .getElementAt(i));
					}
				}
				super.mouseClicked(e);
			}

			protected void initWindow(int options) {
				// The size and appName are set before super.initWindow, which runs with these
				// values.
				super.defaultSize.setSize(380,450);
				setWindowTitle("Stock Symbol Search");
				appName="ts";
				this.window.setBounds(0,0,defaultSize.width,defaultSize.height);
				super.initWindow(options);
				this.glassPane.setCursor(Cursor.getPredefinedCursor(
				 Cursor.WAIT_CURSOR));
				this.glassPane.addMouseListener(
				 new GlassPaneClickListener(this));
				JComponent cp = new JPanel(new GridBagLayout());
				cp.setBorder(BorderFactory.createTitledBorder(
				 "Search Parameters"));
				this.centerPanel.add(cp,BorderLayout.NORTH);
				this.marketBox.setToolTipText("Select market");
				// With no stored value, index 1 is selected; a stored index outside the box's
				// range makes setSelectedIndex throw.
				this.marketBox.setSelectedIndex(
				 Integer.parseInt(AppUtils.properties.getProperty(
				  "search.country","1")));
				JLabel msLabel = new JLabel("Select Market:");
				JLabel ssLabel = new JLabel("Search:");
				this.searchField.setPreferredSize(new Dimension(100,20));
				AppUtils.addGridBagComponent(cp,msLabel,0,0,2,1,0,
				 GridBagConstraints.EAST,0.0,0.0,5,5,5,5);
				AppUtils.addGridBagComponent(cp,this.marketBox,2,0,
				 1,1,0,GridBagConstraints.WEST,0.0,0.0,
				 5,5,5,5);
				AppUtils.addGridBagComponent(cp,ssLabel,3,0,
				 1,1,0,GridBagConstraints.EAST,0.0,0.0,
				 5,5,5,5);
				AppUtils.addGridBagComponent(cp,this.searchField,
				 4,0,2,1,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,
				 0.0,0.0,5,5,5,5);
				AppUtils.addGridBagComponent(cp,this.searchButton,0,1,2,1,
				 0,GridBagConstraints.CENTER,
				 0.0,0.0,5,5,5,5);
				AppUtils.addGridBagComponent(cp,this.cancelButton,2,1,2,1,0,
				 GridBagConstraints.CENTER,
				 0.0,0.0,5,5,5,5);
				AppUtils.addGridBagComponent(cp,this.toListButton,4,1,2,1,0,
				 GridBagConstraints.CENTER,
				 0.0,0.0,5,5,5,5);
				this.searchField.addActionListener(
				 new SearchFieldListener(this));
				this.searchButton.addActionListener(
				 new AddEntryListener(this));
				this.cancelButton.addActionListener(
				 new RunToggleListener(this));
				this.toListButton.setEnabled(false);
				this.toListButton.addActionListener(
				 new SelectedEntriesListener(this));
				JPanel outcome = new JPanel(new BorderLayout());
				outcome.setBorder(BorderFactory.createTitledBorder(
				 "Search Results"));
				this.centerPanel.add(outcome,BorderLayout.CENTER);
				JScrollPane outscp = new JScrollPane(this.resultList);
				this.resultList.addListSelectionListener(this);
				this.resultList.addMouseListener(this);
				outcome.add(outscp,BorderLayout.CENTER);
				((RootPaneContainer) this.window).getRootPane()
				 .registerKeyboardAction(
				 new PanelRefreshListener(this),
				 KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),
				 JComponent.WHEN_IN_FOCUSED_WINDOW);
				this.resultList.setCellRenderer(new ListCellRenderer(this));
			}

				/** Creates a new stock search window. */
			public StockSearchWindow() {
				super();
				this.marketBox=new JComboBox(marketNames);
				this.searchField=new JTextField();
				this.searchButton=new JButton("Search");
				this.cancelButton=new JButton("Cancel");
				this.toListButton=new JButton("To List");
				this.resultList=new JList();
				// The components are created before initWindow, since it lays them out and
				// registers them; the glass pane is captured after super() has created the window.
				this.glassPane=((RootPaneContainer) this.window).getGlassPane();
				initWindow(4);
				this.window.setVisible(true);
				this.searchField.requestFocus();
			}

			static {
				try { resultPattern=AppUtils.compiler
				 .compile(resultRegex,Perl5Compiler.READ_ONLY_MASK|Perl5Compiler.CASE_INSENSITIVE_MASK); }
				catch (Exception ex) { ex.printStackTrace(); }
				// marketNames follows the order of marketIndexes, and marketUrlPrefixes has to
				// follow that order too; all three arrays must stay the same length.
				marketNames=new String[marketIndexes.length];
				for (int i=0;i<marketNames.length;i++)
					marketNames[i]=ColumnNames.names[marketIndexes[i]];
			}
		}
