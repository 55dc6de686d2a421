/*
 * Keeps one JMenuItem in step with an Action by copying the action's name and enabled state
 * whenever it fires a property change.
 */
package com.branotia.qg.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JMenuItem;

class MenuItemBinder
    implements PropertyChangeListener
{
    private final BaseWindow owner;
    JMenuItem menuItem;

    public void propertyChange(PropertyChangeEvent propertychangeevent)
    {
        String s = propertychangeevent.getPropertyName();
        // "Name" is the key of Action.NAME; any property other than it and "enabled" is ignored.
        if(propertychangeevent.getPropertyName().equals("Name"))
        {
            menuItem.setText((String)propertychangeevent.getNewValue());
        } else
        if(s.equals("enabled"))
        {
            menuItem.setEnabled(((Boolean)propertychangeevent.getNewValue()).booleanValue());
        }
    }

    MenuItemBinder(BaseWindow basewindow, JMenuItem jmenuitem)
    {
        owner = basewindow;
        menuItem = jmenuitem;
    }
}
