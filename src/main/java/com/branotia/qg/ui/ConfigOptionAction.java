/*
 * Turns a menu item's "QG_object" string into a vetoable change of an application property, fired
 * to AppUtils.vetoableSupport with the property's current value as the old one. A veto is only
 * printed.
 */
package com.branotia.qg.ui;

import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

import com.branotia.qg.util.AppUtils;

/** Handle on-the-fly configuration options */
class ConfigOptionAction extends AbstractAction {
   private final MarketWatchFrame owner;
   
   public ConfigOptionAction( MarketWatchFrame owner ) {
      super( "configuration-option" );
      this.owner = owner;
   }
   
   public void actionPerformed( ActionEvent evt ) {
      Object newV;
      JMenuItem item = (JMenuItem) evt.getSource();
      String  entry  = (String) item.getClientProperty( "QG_object" );
      String  key    = entry.substring( entry.lastIndexOf( '.' ) + 1 );
      String  prefix = entry.substring( 0, entry.lastIndexOf( '.' ) );
      // A numeric last part is the new value of the prefix property: "x.y.5" sets "x.y" to 5.
      // Otherwise the whole string names a Boolean property that takes the item's check state. The
      // string must contain a dot.
      if ( Character.isDigit( key.charAt( 0 ) ) ) {
         entry = prefix;
         newV = new Integer( key );
      }
      else newV = new Boolean( item.isSelected() );
      try {
         AppUtils.vetoableSupport.fireVetoableChange( entry, 
               AppUtils.properties.get( entry ), newV );
      } catch ( PropertyVetoException e ) {
         e.printStackTrace();
      }
   }
}
