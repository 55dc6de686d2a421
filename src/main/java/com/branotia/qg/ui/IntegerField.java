package com.branotia.qg.ui;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * A text field for formatting ints.
 */
public class IntegerField extends JTextField {
   /**
    * Set this field from an integer value.
    */
   public void setValue( int value ) {
      setText( Integer.toString( value ) );
   }
   
   /**
    * Get the integer value for this field.
    */
   public int getValue() {
      // An empty field reads as 0. Other text is parsed and can throw if it is out of int range.
      return getText().equals( "" ) ? 0 : Integer.parseInt( getText() );
   }
   
   protected Document createDefaultModel() {
      // Input is restricted through the digits-only document.
      return new DigitsOnlyDocument( this );
   }
   
   public IntegerField() {
      super();
      setHorizontalAlignment( RIGHT );
   }
}
