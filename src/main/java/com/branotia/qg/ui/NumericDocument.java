/*
 * Filters text entering a Swing text component so that only digits and '-' reach the underlying
 * PlainDocument, beeping once per rejected character; it keeps a reference to the DateTextField it
 * serves.
 */
package com.branotia.qg.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import com.branotia.qg.util.AppUtils;

//==================================================================================================
class NumericDocument extends PlainDocument {
    private final DateTextField textField;

    //----------------------------------------------------------------------------------------------
    public void insertString(int offs, String str, AttributeSet a)
            throws BadLocationException {
        int i = 0, index = 0;
        char c;
        char chars[] = str.toCharArray();
        char newchars[] = new char[chars.length];

        System.out.println("txt:" + textField.getText());

        for (; i < newchars.length; i++) {
            // Rejected characters are skipped without advancing index, so pasting "12a-3" inserts
            // "12-3" with one beep, and an all-rejected string inserts an empty string.
            if (!Character.isDigit((c = chars[i])) && c != '-') {
                AppUtils.toolkit.beep();
                continue;
            }
            newchars[index++] = c;
        }
        super.insertString(offs, new String(newchars, 0, index), a);
    }

    //----------------------------------------------------------------------------------------------
    NumericDocument(DateTextField ref) {
        textField = ref;
    }
}
//==================================================================================================
