package com.branotia.qg.ui;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTextField;
import javax.swing.text.Document;

import com.branotia.qg.util.AppUtils;

public class DateTextField extends JTextField {
  /**
   * Only dates are formatted and parsed, for example 2020-03-05. The pattern also sets what input
   * getValue accepts.
   */
  private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd"); //can format time, too


  public void setValue(Date date) {
    System.out.println("DateTextField.setValue():" + date);
    setText(dateFormat.format(date));
  }

  /**
   * Returns null and beeps when the text does not parse.
   */
  public Date getValue() {    
      Date date = null;
      try{
          date = dateFormat.parse (getText());
      }catch (ParseException e){
        AppUtils.toolkit.beep();
      }
      System.out.println("getValue():" + date);
      return date;      
  }

  protected Document createDefaultModel() {
    // Input is restricted by NumericDocument.
    return new NumericDocument(this);
  }

  public DateTextField() {
    // A month or day out of range does not parse, rather than rolling into another date.
    dateFormat.setLenient(false);
    setHorizontalAlignment(JTextField.CENTER);
  }
}
