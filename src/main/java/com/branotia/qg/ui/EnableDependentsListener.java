/*
 * Keeps a preferences group in step with its checkboxes each time the listener fires. The first
 * and second label–field pairs and the nested checkbox follow enableCheckBox. The nested pair is
 * enabled only when enableCheckBox and nestedCheckBox are both selected. When this option is on, a
 * selected exclusiveCheckBox is clicked off.
 */
package com.branotia.qg.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

class EnableDependentsListener implements ActionListener {

    private final PreferencesDialog dialog;

    private final JCheckBox exclusiveCheckBox;

    private final JTextField nestedSecondField;

    private final JLabel nestedSecondLabel;

    private final JTextField nestedFirstField;

    private final JLabel nestedFirstLabel;

    private final JCheckBox nestedCheckBox;

    private final JTextField secondField;

    private final JLabel secondLabel;

    private final JTextField firstField;

    private final JCheckBox enableCheckBox;

    private final JLabel firstLabel;

    public void actionPerformed(ActionEvent ae) {

        firstLabel.setEnabled(enableCheckBox.isSelected());
        firstField.setEnabled(enableCheckBox.isSelected());
        secondLabel.setEnabled(enableCheckBox.isSelected());
        secondField.setEnabled(enableCheckBox.isSelected());

        // Only the nested checkbox's enabled flag changes, never its selection, so its choice is
        // kept while the outer option is off.
        nestedCheckBox.setEnabled(enableCheckBox.isSelected());

        // Both boxes gate the nested pair: with enable on and nested off it is disabled, and with
        // enable off and nested on it stays disabled too.
        nestedFirstLabel.setEnabled(nestedCheckBox.isSelected() && enableCheckBox.isSelected());
        nestedFirstField.setEnabled(nestedCheckBox.isSelected() && enableCheckBox.isSelected());
        nestedSecondLabel.setEnabled(nestedCheckBox.isSelected() && enableCheckBox.isSelected());
        nestedSecondField.setEnabled(nestedCheckBox.isSelected() && enableCheckBox.isSelected());

        // the other option is switched off when this one is turned on
        if (enableCheckBox.isSelected() && exclusiveCheckBox.isSelected()) {
            // doClick fires the exclusive box's own action listeners, so its dependents update as
            // well. Turning this option off never touches the other box.
            exclusiveCheckBox.doClick();
        }

    }

    EnableDependentsListener(PreferencesDialog dialog, JLabel firstLabel, JCheckBox enableCheckBox, JTextField firstField,
            JLabel secondLabel, JTextField secondField, JCheckBox nestedCheckBox, JLabel nestedFirstLabel,
            JTextField nestedFirstField, JLabel nestedSecondLabel, JTextField nestedSecondField,
            JCheckBox exclusiveCheckBox) {

        this.dialog = dialog;
        this.firstLabel = firstLabel;
        this.enableCheckBox = enableCheckBox;
        this.firstField = firstField;
        this.secondLabel = secondLabel;
        this.secondField = secondField;
        this.nestedCheckBox = nestedCheckBox;
        this.nestedFirstLabel = nestedFirstLabel;
        this.nestedFirstField = nestedFirstField;
        this.nestedSecondLabel = nestedSecondLabel;
        this.nestedSecondField = nestedSecondField;
        this.exclusiveCheckBox = exclusiveCheckBox;
    }
}
