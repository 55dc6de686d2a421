/*
 * Lays out a single vertical column holding a quote panel, an AWT radio group for overlay choice,
 * an AWT list of indicator names and a logo image, all under one GridBagLayout. One
 * GridBagConstraints object is reused and changed between components; this works because
 * setConstraints stores a copy.
 */
package main;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.List;
import java.awt.Toolkit;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import quote.QuotePanel;

public class ControlPanel extends JPanel
  {
    JTabbedPane               tabbedPane;
    ImageCanvas               imageCanvas;
    Image                     image;
    GridBagConstraints        constraints;
    GridBagLayout             layout = new GridBagLayout();
    QuotePanel           quotePanel;
    List                      indicatorList;
    
    
    public QuotePanel getQuotePanel() {
			return quotePanel;
		}

    public List getIndicatorList()
      {
        return indicatorList;
      }

    public ControlPanel()
      {
        constraints = new GridBagConstraints();
        setLayout( layout);

        // add a panel for financial data
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.BOTH;
        setBackground(new Color(217, 220, 220));
        quotePanel = new QuotePanel();
        layout.setConstraints( quotePanel, constraints);
        // With a preferred height of 10 and weighty 0, the quote panel asks for little height and
        // takes no spare vertical space.
        quotePanel.setPreferredSize(new Dimension(500, 10));
        add(quotePanel);
        // add a panel for chart style
        Container buttonGroupPanel = new JPanel();
        buttonGroupPanel.setLayout( new GridLayout(0, 1));
        CheckboxGroup checkBoxGroup = new CheckboxGroup();
        Checkbox noneCheckbox       = new Checkbox ("None",               checkBoxGroup, true);
        Checkbox maCheckbox         = new Checkbox ("Moving Average",     checkBoxGroup, false);
        // Selecting this box inside the group clears None, so Moving Average ends up chosen even
        // though None was created selected.
        maCheckbox.setState(true);
        Checkbox bollingerCheckbox  = new Checkbox ("Bollinger Band",     checkBoxGroup, false);
        buttonGroupPanel.add( noneCheckbox);
        buttonGroupPanel.add( maCheckbox);
        buttonGroupPanel.add( bollingerCheckbox);
        layout.setConstraints(buttonGroupPanel, constraints);
        add( buttonGroupPanel);
        // add a list of indicators
        indicatorList = new List();
        indicatorList.addItem("KDJ");
        indicatorList.addItem("MACD");
        indicatorList.addItem("OBV");
        indicatorList.addItem("RSI");
        indicatorList.addItem("W%R");
        // Only the indicator list gets weighty 1.0, so it absorbs all spare vertical space;
        // weighty goes back to 0 before the logo so the image keeps its own height.
        constraints.weighty = 1.0;
        layout.setConstraints(indicatorList, constraints);
        add( indicatorList);
        // display logo
        image = Toolkit.getDefaultToolkit().getImage("D:\\jdoe\\charts\\Sword\\title.jpg");
        // 114 by 155 is the size the canvas reports until the image has loaded and its real
        // dimensions are known.
        imageCanvas = new ImageCanvas(image, this, 114, 155);
        constraints.weighty = 0.0;
        layout.setConstraints( imageCanvas, constraints);
        add( imageCanvas);
        
      }
  }
