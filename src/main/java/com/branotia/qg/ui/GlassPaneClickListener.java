package com.branotia.qg.ui;

import java.awt.event.MouseAdapter;

			/**
			 * Mouse listener registered on the glass pane of the stock
			 * search window, so that mouse events on the glass pane do
			 * not reach the components below it.
			 */
		class GlassPaneClickListener
			extends MouseAdapter
		{

				/** The associated stock search window. */
			private final StockSearchWindow owner;

				/** Creates a new stock search window click block for the given search window. */
			GlassPaneClickListener(StockSearchWindow creator)
				{ this.owner=creator; }
		}
