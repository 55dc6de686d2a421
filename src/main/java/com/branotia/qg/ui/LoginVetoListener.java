/*
 * Forwards changes of the ".login" property to MarketWatchFrame.promptCredentials, passing the new
 * value as a String. It ignores every other property and vetoes nothing itself.
 */
package com.branotia.qg.ui;

import java.beans.PropertyChangeEvent;
import java.beans.VetoableChangeListener;

class LoginVetoListener implements VetoableChangeListener 
{
	public void vetoableChange(PropertyChangeEvent e) 
	{
		if (!e.getPropertyName().equals(".login")) {
			return;
		}
		owner.promptCredentials((String) e.getNewValue());
	}
	
	LoginVetoListener(MarketWatchFrame m) {this.owner = m;}
	private final MarketWatchFrame owner;
}
