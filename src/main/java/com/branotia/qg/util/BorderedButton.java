/*
 * Provides a button whose bevel border lowers while it is pressed by mouse or Enter and rises on
 * release. Every constructor runs initialize, which sets the colour, vertical alignment and raised
 * border. It also registers the button as its own key listener and adds a ButtonMouseListener,
 * which reads the borders through the package-level getters.
 */
package com.branotia.qg.util;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class BorderedButton extends JButton implements KeyListener {

  // button's border when not pushed
  private final Border raisedBorder =
          BorderFactory.createBevelBorder(BevelBorder.RAISED,
                                           Color.white,
                                           Color.lightGray,
                                           Color.gray,
                                           Color.lightGray);

  // button's border when pushed
  private final Border loweredBorder =
          BorderFactory.createBevelBorder(BevelBorder.LOWERED,
                                           Color.white,
                                           Color.lightGray,
                                           Color.gray,
                                           Color.lightGray);

  // all buttons should use the same values for these settings
  private static float alignment;   //.5f
  /**
   * Both fields are static and every constructor rewrites them to the same values, so the getters
   * return 0 and null until the first button is built.
   */
  private static Color baseColor;   //Color.lightGray

  private JButton button;

  // KeyListener implementation
  public void keyTyped(KeyEvent k) {
  }

  /**
   * Releasing Enter restores the raised border; mouse release is handled by ButtonMouseListener.
   */
  public void keyReleased(KeyEvent k) {
    if (k.getKeyCode() == KeyEvent.VK_ENTER) {
      this.setBorder(raisedBorder);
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

    // Calling through super bypasses any subclass overrides of these setters during construction.
    super.setBackground(baseColor);
    super.addKeyListener(this);
    super.setBorder(raisedBorder);
    super.setAlignmentY(alignment);
    super.addMouseListener(new ButtonMouseListener(this));

    return;
  }

  public static float getAlignment() {
    return alignment;
  }

  public static Color getBaseColor() {
    return baseColor;
  }

  /**
   * These getters give package-level access to the per-instance borders for ButtonMouseListener.
   */
  static Border getRaisedBorder(BorderedButton button) {
    return button.raisedBorder;
  }

  static Border getLoweredBorder(BorderedButton button) {
    return button.loweredBorder;
  }

  public BorderedButton(ImageIcon i) {
    super(i);
    initialize();
  }

  public BorderedButton(String text) {
    super(text);
    initialize();
  }

  public BorderedButton() {
    super();
    initialize();
  }

}
