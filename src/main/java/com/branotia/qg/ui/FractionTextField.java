/*
 * Number field that shows a float. It reads back either a decimal or, when the text contains a
 * slash, a fraction such as "3/4".
 */
package com.branotia.qg.ui;

import javax.swing.JTextField;
import javax.swing.text.Document;

import com.branotia.qg.util.AppUtils;

public class FractionTextField extends JTextField {

  public void setValue(float f) {
    setText(Float.toString(f));
  }

  public float getValue() {
    String s = getText();
    if (s.indexOf('/') != -1) {
      try {
        return AppUtils.parseFraction(s);
      } catch (Exception exception) {
        // A fraction that fails to parse reads as 0. Text without a slash goes to Float.valueOf,
        // which throws on bad input.
        return 0.0F;
      }
    } else {
      return Float.valueOf(s);
    }
  }

  protected Document createDefaultModel() {
    return new FractionDocument(this);
  }

  public FractionTextField() {
    setHorizontalAlignment(RIGHT);
  }
}
