/*
 * Shows one security's chart image in a window whose toolbar combo picks the period. periodData
 * pairs each combo label with a period code, and the chosen code names the image. When no applet
 * is set, the image is read from a file under AppUtils.baseDir; otherwise it comes from the
 * store's "QG_chart.<code>" attribute. The frame observes the store's security, and an update
 * carrying "QG_chart" reloads the image, while other updates go to BaseWindow. Until an image is
 * found, the label shows an "Updating chart" message instead.
 */
package com.branotia.qg.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.Observable;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import com.branotia.qg.portfolio.DataStore;
import com.branotia.qg.util.AppUtils;
import com.branotia.qg.util.Notifiable;

public class ChartFrame extends BaseWindow implements MouseListener, Notifiable, ActionListener, WindowListener 
{

	  public int getType() {
		    return period;
		  }

	  public int getIndex() {
		    return period;
		  }
	  
	  public void setStatusText(String text) {
		    chartLabel.setText(text);
	  }
	  
	  /**
	   * Example: period 6 reads the file named store.getKey() plus ".6", or the attribute
	   * "QG_chart.6". A missing or empty byte array counts as no image.
	   */
	  private void updateChartImage() {
		    ImageIcon icon = null;
		    if (AppUtils.applet == null) {
		      File imageFile = new File(AppUtils.baseDir, store.getKey() + "." + period);
		      icon = TreeUtils.readIcon(imageFile);
		    }
		    else {
		      byte data[] = (byte[])store.getAttribute("QG_chart." + period);
		      if (data != null && data.length > 0) {
		        icon = new ImageIcon(data);
		      }
		    }
		    if (icon != null) {
		      chartLabel.setIcon(icon);
		      chartLabel.setText(null);
		    }
		    else {
		      // Clearing the icon keeps a chart from an earlier period from showing beside the
		      // message.
		      chartLabel.setIcon(null);
		      chartLabel.setText("Updating chart for " + store + "...");
		   }
	 }
	  
	  public void actionPerformed(ActionEvent e) 
	  {
		    if (e.getSource() instanceof JComboBox) 
		    {
		      // Row 1 of periodData holds the code at the same index as its label in row 0; e.g.
		      // index 2 ("3 Month") gives code 4.
		      period = ((Integer) periodData[1][periodCombo.getSelectedIndex()])
		          .intValue();
		      // java.util.Observable.addObserver skips an observer that is already registered, so
		      // repeated selections add no duplicates.
		      store.getSecurity().addObserver(this); // so we get the notifications
		      updateChartImage();
	    }
	    else {
	      super.actionPerformed(e);
	    }
	  }
	  
	  public void update(Observable o, Object arg) 
	  {
	    if (arg.equals("QG_chart")) 
	    {
	      updateChartImage();
	    }
	    else {
	      super.update(o, arg);
	    }
	  }
	  
	  public void initWindow(int options) {
		    defaultSize.setSize(522, 326);
		    setWindowTitle("Chart: " + store.getName());
		    appName = "cv";

		    super.initWindow(options);

		    periodCombo.addActionListener(this);

		    super.toolBar.setLayout(new BorderLayout());
		    super.toolBar.add(periodCombo, BorderLayout.WEST);
		    super.toolBar.setFloatable(false);

		    // Centering both the alignment and the text position puts either the chart or the
		    // message in the middle of the panel.
		    chartLabel.setHorizontalAlignment(SwingConstants.CENTER);
		    chartLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		    chartLabel.setVerticalAlignment(SwingConstants.CENTER);
		    chartLabel.setVerticalTextPosition(SwingConstants.CENTER);
		    centerPanel.add(chartLabel, BorderLayout.CENTER);
	  }
	  
	  private final JComboBox periodCombo = new JComboBox(periodData[0]);
	  private final JLabel chartLabel = new JLabel();
	  private DataStore store;
	  int period;

	  /**
	   * Parallel rows: first the labels the combo shows, then the period code each label stands
	   * for; both rows must keep the same length and order.
	   */
	  final private static Object periodData[][] = { { "Intra-day", "5 Day",
	      "3 Month", "1 Year", "2 Year", "5 Year" },
	      { new Integer(1), new Integer(3), new Integer(4),
	          new Integer(6), new Integer(7), new Integer(8) }};
	  
	  public ChartFrame(final DataStore store, int period) {
		    super();
			
		    // store and period are set before initWindow because it reads store.getName() for the
		    // title.
		    this.store = store;
		    this.period = period;

		    initWindow(1);

		    // If period matches no code, the combo keeps its default first entry while period
		    // keeps the value passed in.
		    for (int i = 0; i < periodData[1].length; i++) {
		      if (period == ((Integer) periodData[1][i]).intValue()) {
		        periodCombo.setSelectedIndex(i);
		        break;
		      }
		    }

		    window.setVisible(true);
		    store.getSecurity().addObserver(this);
		    updateChartImage();
		  }
	  
}
