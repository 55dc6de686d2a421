package com.branotia.qg.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

			/**
			 * Handles 'return' key events from the search field
			 * by starting a new search.
			 */
		class SearchFieldListener
			implements ActionListener
		{

				/** The associated stock search window. */
			private final StockSearchWindow owner;

			/**
			 * Each return key press replaces the current search with a new QuoteSearchThread.
			 */
			public void actionPerformed(ActionEvent e)
				{ StockSearchWindow.setCurrentSearch(owner,new QuoteSearchThread(owner)); }

				/** Creates a new search field listener for the given stock search window. */
			SearchFieldListener(StockSearchWindow creator)
				{ this.owner=creator; }
		}
