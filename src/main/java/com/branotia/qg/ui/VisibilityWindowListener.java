package com.branotia.qg.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;

import com.branotia.qg.util.AppUtils;

/**
 * A basic visibility window listener that sets the settings key value when the
 * window closes.
 * 
 */
public class VisibilityWindowListener extends WindowAdapter {

    private String settingKey;

    public void windowClosing(WindowEvent evt) {
        ((AbstractButton) BaseWindow.components.get(settingKey)).setSelected(false);
        // Saves the setting as "0" and unchecks the menu toggle, so the window stays closed on the
        // next start.
        AppUtils.properties.setProperty(settingKey, "0");
    }

    public VisibilityWindowListener(String key) {
        settingKey = key;
    }

}
