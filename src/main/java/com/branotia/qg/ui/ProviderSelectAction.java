/*
 * Handles a choice in a provider menu. It finds the chosen item's position among its parent menu's
 * components and stores that index, as a string, under the menu's "QG_object" key in the
 * application properties. Only when the stored value changes are all quote sources stopped and the
 * owner's label 2 set to the item's text.
 */
package com.branotia.qg.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import com.branotia.quote.data.QuoteSource;
import com.branotia.qg.util.AppUtils;

class ProviderSelectAction extends AbstractAction {
  private final MarketWatchFrame owner;

  public void actionPerformed(ActionEvent e) {
    final JMenuItem item = (JMenuItem)e.getSource();
    final String name = item.getText();
    // Each item must carry its parent menu as "QG_parent"; the item must also be among that menu's
    // components, or the search loop runs off the array.
    final JMenu menu = (JMenu)item.getClientProperty("QG_parent");
    final String key = (String)menu.getClientProperty("QG_object");

    // position of the selected item within its parent menu
    Component[] itemList = menu.getMenuComponents();
    int i = 0;
    while (item != itemList[i]) {
      ++i;
    }

    final String value = String.valueOf(i);
    final String oldValue = (String)AppUtils.properties.put(key, value);

    if (!value.equals(oldValue)) {
      QuoteSource.stopAll();
      owner.setLabelText(name, 2);
    }
  } // end actionPerformed()

  public ProviderSelectAction(MarketWatchFrame owner) {
    super("select-provider");
    this.owner = owner;
  }
} // end select-provider action
