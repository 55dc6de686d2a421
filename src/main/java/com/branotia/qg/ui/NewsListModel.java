/*
 * Exposes one DataStore's news attributes as a Swing list model: the size is the "news.length"
 * quote's value cut to an int, or 0 when that attribute is absent, and element i is the
 * "news.title.<i>" attribute.
 */
package com.branotia.qg.ui;

import javax.swing.AbstractListModel;

import com.branotia.quote.data.Quote;
import com.branotia.qg.portfolio.DataStore;

class NewsListModel extends AbstractListModel {
    private final DataSource owner;
    private final DataStore entry;

    public int getSize() {
        return entry.hasAttribute("news.length") ? (int) ((Quote) entry.getAttribute("news.length")).getValue() : 0;
    }

    public Object getElementAt(int index) {
        return entry.getAttribute("news.title." + index);
    }

    NewsListModel(DataSource source, DataStore entry) {
        owner = source;
        this.entry = entry;
    }
}
