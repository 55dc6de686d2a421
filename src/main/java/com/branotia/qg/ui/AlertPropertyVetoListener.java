/*
 * Reacts to two alert property changes. An "alert.log" change refreshes the open alert frame's log
 * list from PriceAlert.log and scrolls to the newest entry. An "alert.e-mail" change made while
 * alerts are off is vetoed if mail configuration reports failure.
 */
package com.branotia.qg.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import com.branotia.qg.portfolio.PriceAlert;

	class AlertPropertyVetoListener
		implements VetoableChangeListener
	{

		public void vetoableChange(PropertyChangeEvent pce) throws PropertyVetoException {
			if ("alert.log"==pce.getPropertyName() && AlertFrame.getInstance()!=null) {
				AlertFrame.getLogList(AlertFrame.getInstance())
				  .setListData(PriceAlert.log);
				// Index size()-1 is the newest entry, and it is -1 when the log is empty.
				AlertFrame.getLogList(AlertFrame.getInstance())
				  .setSelectedIndex(PriceAlert.log.size()-1);
				AlertFrame.getLogList(AlertFrame.getInstance())
				  .ensureIndexIsVisible(PriceAlert.log.size()-1);
			}
			else if ("alert.e-mail"==pce.getPropertyName() &&
			 !AlertFrame.alertsEnabled) {
				if (!AlertFrame.configureAlertMail())
				throw new PropertyVetoException("alert.e-mail",pce);
			}
		}

		AlertPropertyVetoListener()
			{}
	}
