/*
 * Provides a toggle button whose bevel border follows its state: lowered while pressed or
 * selected, raised otherwise. The borders are static and shared with ToggleMouseListener and
 * BorderToggleListener. Every constructor runs initialize, which sets the colour, alignment and
 * border and registers the key and mouse listeners.
 */
package com.branotia.qg.util;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class BorderedToggleButton extends JToggleButton implements KeyListener {

  // button's border when not pushed
  protected static final Border raisedBorder =
          BorderFactory.createBevelBorder(
                  BevelBorder.RAISED,
                  Color.white,
                  Color.lightGray,
                  Color.gray,
                  Color.lightGray);

  // button's border when pushed
  protected static final Border loweredBorder =
          BorderFactory.createBevelBorder(BevelBorder.LOWERED,
                                           Color.white,
                                           Color.lightGray,
                                           Color.gray,
                                           Color.lightGray);

  // all buttons should use the same values for these settings
  private static float alignment;   //.5f
  /**
   * Both fields are static and reset by every constructor, so the getters return 0 and null until
   * the first instance exists.
   */
  private static Color baseColor;   //Color.lightGray

  /**
   * The border is set after the model changes, so calling setSelected(false) raises the border
   * even if an Enter press left it lowered.
   */
  public void setSelected(boolean b) {
    super.setSelected(b);
    if (!b) {
      setBorder(raisedBorder);
    } else {
      setBorder(loweredBorder);
    }
  }

  // KeyListener implementation
  public void keyTyped(KeyEvent k) {
  }

  /**
   * A selected button keeps its lowered border when Enter is released; only an unselected one
   * rises.
   */
  public void keyReleased(KeyEvent k) {
    if (k.getKeyCode() == KeyEvent.VK_ENTER) {
      if (!this.isSelected()) {
        this.setBorder(raisedBorder);
      }
    }
  }

  public void keyPressed(KeyEvent k) {
    if (k.getKeyCode() == KeyEvent.VK_ENTER) {
      this.setBorder(loweredBorder);
    }
  }

  private void initialize() {

    baseColor = Color.lightGray;
    alignment = 0.5f;
    super.setBackground(baseColor);
    super.addKeyListener(this);
    super.setBorder(raisedBorder);
    super.setAlignmentY(alignment);

    super.addMouseListener(new ToggleMouseListener(this));

  }

  public static float getAlignment() {
    return alignment;
  }

  public static Color getBaseColor() {
    return baseColor;
  }

  public BorderedToggleButton(ImageIcon i) {
    super(i);
    initialize();
  }

  public BorderedToggleButton(String text) {
    super(text);
    initialize();
  }

  public BorderedToggleButton() {
    super();
    initialize();
  }

}
