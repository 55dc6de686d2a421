/*
 * Reacts to changes in display settings. It repaints the current table's row header or body,
 * updates the shared fraction, colour and arrow settings, or refreshes one changed row. Boolean
 * and Integer values are then saved in the application properties under the property name.
 */
package com.branotia.qg.ui;

import java.beans.PropertyChangeEvent;
import java.beans.VetoableChangeListener;

import com.branotia.qg.util.AppUtils;

class DisplayOptionsListener implements VetoableChangeListener {
	public void vetoableChange(PropertyChangeEvent propertychangeevent) {
		String s = propertychangeevent.getPropertyName();
		TableData portfolio = TableData.getCurrent();
		Object obj = propertychangeevent.getNewValue();
		// With no current table nothing is repainted, but a Boolean or Integer value is still
		// saved below.
		if (portfolio != null) {
			int i;
			if (s.equals("display.only.symbol")) portfolio.table.getRowHeader().repaint(2000L);
			else
			if (s.equals("display.country.extension")) portfolio.table.getRowHeader().repaint(2000L);
			else
			if (s.equals("display.fractions")) {
				
				TableData.setFractions(((Boolean) obj).booleanValue());
				portfolio.table.repaint();
			} else if (s.startsWith("color.placement")) {
				
				// the new value toggles its bits in the mask; the whole mask is stored
				TableData.colorPlacement = ((TableData.colorPlacement ^ ((Integer) obj).intValue()));
				// The saved value is the whole mask. For example, mask 5 with new value 4 saves 1,
				// not 4.
				obj = new Integer(TableData.colorPlacement);
				
				portfolio.table.repaint();
			} else if (s.startsWith("arrow.placement")) {
				
				TableData.arrowPlacement = ((TableData.arrowPlacement ^ ((Integer) obj).intValue()));
				obj = new Integer(TableData.arrowPlacement);
				portfolio.table.repaint();
			} else if (s.equals("Result")) {
				// Repaints only the row of the entry that changed; an entry of another list has none here.
				i = TableData.getEntries(portfolio).indexOf(obj);
				if (i >= 0) portfolio.fireTableRowsUpdated(i, i);
			}
		}
		// Other values, such as a "Result" entry, are not saved.
		if ((obj instanceof Boolean) || (obj instanceof Integer)) AppUtils.properties.put(s, obj.toString());
	}
	DisplayOptionsListener() {
	}
}
