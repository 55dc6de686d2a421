/*
 * Combo box model over two-element String arrays that displays each pair's second string, so {"a",
 * "Apple"} shows as "Apple".
 */
package com.branotia.qg.ui;

import javax.swing.DefaultComboBoxModel;

class PairComboBoxModel extends DefaultComboBoxModel
{
    private final NewsView parent;

    public Object getElementAt(int i)
    {
        return ((String[])super.getElementAt(i))[1];
    }

    PairComboBoxModel(NewsView newsview, Object aobj[])
    {
        super(aobj);
        parent = newsview;
    }
}
