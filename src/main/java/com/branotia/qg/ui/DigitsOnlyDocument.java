/*
 * Text document that keeps only the digit characters of each insertion and beeps once for every
 * other character it drops.
 */
package com.branotia.qg.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import com.branotia.qg.util.AppUtils;

class DigitsOnlyDocument extends PlainDocument {

  public void insertString(int pos, String s, AttributeSet attribute)
      throws BadLocationException {
    // For example, inserting "12a3" stores "123" at pos and beeps once. The kept digits stay in
    // their order.
    char ac[] = s.toCharArray();
    char ac1[] = new char[ac.length];
    int k = 0;
    for (int l = 0; l < ac1.length; l++) {
      if (Character.isDigit(ac[l])) ac1[k++] = ac[l];
      else AppUtils.toolkit.beep();
    }
    super.insertString(pos, new String(ac1, 0, k), attribute);
  }

  private final IntegerField owner;

  DigitsOnlyDocument(IntegerField integerfield) {
    owner = integerfield;
  }
}
