package com.branotia.qg.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import com.branotia.qg.util.AppUtils;

class FractionDocument
    extends PlainDocument {
  private final FractionTextField symbolField;

  /**
   * Digits and whitespace always pass; '.' only if the field and the text taken before it have
   * none; '/' only if they have neither '/' nor '.'. Other characters beep and are dropped, the
   * rest is still inserted.
   */
  public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
    char[] array = str.toCharArray();
    char[] valid = new char[array.length];
    int count = 0;
    for (int i = 0; i < valid.length; i++) {
      String text = symbolField.getText() + new String(valid, 0, count);
      if (Character.isDigit(array[i]) || Character.isWhitespace(array[i])) {
        valid[count++] = array[i];
      }
      else if (array[i] == '.' && text.indexOf('.') == -1) { // only one dot
        valid[count++] = array[i];
      }
      else if (array[i] == '/' && text.indexOf('/') == -1 &&
               text.indexOf('.') == -1) { // only one /
        valid[count++] = array[i];
      }
      else {
        AppUtils.toolkit.beep();
      }
    }
    super.insertString(offs, new String(valid, 0, count), a);
  }

  FractionDocument(FractionTextField tf) {
    symbolField = tf;
  }
}
