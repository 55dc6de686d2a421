/*
 * Reapplies the application's proxy settings whenever the "proxySet" property changes. Changes to
 * any other property are ignored.
 */
package com.branotia.qg.ui;

import java.beans.PropertyChangeEvent;
import java.beans.VetoableChangeListener;

import com.branotia.qg.util.AppUtils;

class ProxySettingListener implements VetoableChangeListener {


	public void vetoableChange(PropertyChangeEvent propertychangeevent) {
		if (!propertychangeevent.getPropertyName().equals("proxySet")) return;
		AppUtils.applyProxySettings();
	}

	ProxySettingListener() {
	}
}
