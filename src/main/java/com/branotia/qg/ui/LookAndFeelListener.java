/*
 * Installs the look and feel named by a "look.and.feel" property change. It then updates the
 * component tree of every open window so each one redraws in the new style.
 */
package com.branotia.qg.ui;

import java.beans.PropertyChangeEvent;
import java.beans.VetoableChangeListener;
import java.util.Enumeration;

import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

class LookAndFeelListener implements VetoableChangeListener {

	public void vetoableChange(PropertyChangeEvent propertychangeevent) {
		if (!propertychangeevent.getPropertyName().equals("look.and.feel")) return;
		// Any failure, whether while installing or while updating, is printed, and the change is
		// not vetoed.
		try {
            chart.ClassNameFallback.installLookAndFeel(propertychangeevent.getNewValue().toString());
			for (Enumeration enumeration = BaseWindow.openWindows.elements(); enumeration.hasMoreElements();) {
				RootPaneContainer rootpanecontainer = (RootPaneContainer)enumeration.nextElement();
				SwingUtilities.updateComponentTreeUI(rootpanecontainer.getRootPane());
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	LookAndFeelListener() {
	}
}
