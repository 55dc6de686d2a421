/*
 * Keeps, for each observer type, a table from each security to its chart feed, and starts, stops
 * or empties those feeds as observers come and go. register fills the tables, release clears a
 * running feed's quotes, and stopAll empties every table and registers the waiting placeholders
 * again. All of this state is static and shared across instances.
 */
package com.branotia.quote.data;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

import com.branotia.qg.util.AppUtils;
import com.branotia.qg.util.Notifiable;
import com.branotia.qg.util.ObservableHolder;

abstract public class ChartSource extends QuoteFeed implements Runnable {
	/**
	 * Indexed by the observer's getType value, so types run from 0 to 8. Each table maps a
	 * security either to a running ChartSource or, while the application is inactive, to the
	 * waiting Notifiable itself.
	 */
	static final Hashtable[] sourcesByType = new Hashtable[9];
	public static final int PERIOD_8 = 8;
	public static final int PERIOD_7 = 7;
	public static final int PERIOD_6 = 6;
	public static final int PERIOD_5 = 5;
	public static final int PERIOD_4 = 4;
	public static final int PERIOD_3 = 3;
	public static final int PERIOD_2 = 2;
	public static final int PERIOD_1 = 1;
	public static final int PERIOD_0 = 0;
	int index = -1;

	static {
		for(int i=0; i < sourcesByType.length; i++ ) {
			sourcesByType[i] = new Hashtable();
		}
	}

	public static final void stopAll() {
		Enumeration e;
		Observable obs;
		Object source;
		for(int i=0; i < sourcesByType.length; i++ ) {
			e = sourcesByType[i].keys();
			while(e.hasMoreElements()) {
				obs = (Observable)e.nextElement();
				// An entry holding a Notifiable placeholder is registered again, which starts a
				// download if the application has become active in the meantime. An entry holding
				// a running source has its thread interrupted instead.
				source = sourcesByType[i].remove(obs);
				if(source instanceof Notifiable) {
					register(obs, (Notifiable)source);
				}
				else {
					((ChartSource)source).thread.interrupt();
				}
			}
		}
	}

	public static final void release(Observable obs, Observer o) {
        int type = -1;
		if(o instanceof ObservableHolder) {
			type = ((ObservableHolder)o).getType();
		}
		else if(o instanceof Notifiable) {
			type = ((Notifiable)o).getType();
		}
        else
        {
            System.out.println("ChartSource.release("+o+")");
        }
		// Only a running ChartSource is affected; a placeholder Notifiable is left in its table.
		Object source = sourcesByType[type].get(obs);
		if(source instanceof ChartSource) {
			((ChartSource)source).quotes.clear();
		}
	}

	public static final void register(Observable obs, Notifiable o) {
		int type = o.getType();
		// A security already present for this type keeps its existing feed, so duplicate
		// registrations are ignored.
		if(sourcesByType[type].containsKey(obs))
			return;
		else if(!AppUtils.active) {
			sourcesByType[type].put(obs, o);
		}
		else {
			SecurityItem item = (SecurityItem) obs;
			// Only markets 1, 11 and 13 get a ChartDownloader; a security on any other market gets
			// no table entry.
			switch(item.market) {
				case 1:
				case 11:
				case 13:
					sourcesByType[type].put(obs, new ChartDownloader(item, o));
					break;
			}
		}
	}

	public ChartSource(Observer observer, int market) {
		super(observer, market);
	}
}
