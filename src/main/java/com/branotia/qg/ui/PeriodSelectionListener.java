/*
 * Opens a ChartFrame for the current entry, with a period index taken from the position of the
 * selected button in the group.
 */
package com.branotia.qg.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import com.branotia.qg.portfolio.DataStore;

/**
 *  Opens a chart for the current entry with the period derived from the button group.
 */
class PeriodSelectionListener
    implements ActionListener {
  private final MarketWatchFrame controller;
  private final ButtonGroup periodGroup;

  public void actionPerformed(ActionEvent e) {
    DataStore entry = TableData.getCurrentEntry();
    if (entry != null) {
      // Each button before the selected one adds 2: the first gives 1, the second 3, the third 5,
      // which becomes 6, and the fourth 7.
      int index = 1;
      Enumeration enum0 = periodGroup.getElements();
      while (enum0.hasMoreElements()) {
        if ( ( (JRadioButton) enum0.nextElement()).isSelected()) {
          ( (JRadioButton) e.getSource()).setSelected(false);
          break;
        }
        index += 2;
      }
      if (index == 5) {
        index++; // 5 is skipped
      }
      new ChartFrame(entry, index);
    }
  }

  PeriodSelectionListener(MarketWatchFrame container, ButtonGroup group) {
    controller = container;
    periodGroup = group;
  }
}
