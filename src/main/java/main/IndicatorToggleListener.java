package main;

import chart.BbChart;
import chart.BollingerChart;
import chart.BaseChart;
import chart.CciChart;
import chart.CmoChart;
import chart.DMIChart;
import chart.IndicatorChart2;
import chart.MacdChart;
import chart.ObvChart;
import chart.PosChart;
import chart.PvtChart;
import chart.QstkChart;
import chart.RmiChart;
import chart.RocChart;
import chart.RsiChart;
import chart.SmaChart;
import chart.UOSChart;
import chart.VHFChart;
import chart.VolumeChart;
import chart.VolumeOscillatorPane;
import chart.WilliamsRPane;
import chart.WsadChart;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * Adds or removes indicator charts when their check boxes are toggled.
 */
public class IndicatorToggleListener implements ActionListener {
	/**
	 * Both fields are replaced on every check. Removal goes by overlay key, so each field only
	 * holds the most recent instance.
	 */
	private BollingerChart bollingerIndicator;
	private SmaChart sma3Indicator;

	private ChartSettingsPane controlPanel;
	private Start start;
	
	/**
	 * Every source registered here must be a JCheckBox, because the cast is unconditional. Boxes
	 * are matched by identity against the settings pane fields, and a source that matches none is
	 * ignored. The box's new selected state decides whether the chart is added or removed.
	 */
	public void actionPerformed(ActionEvent ae) {
		JCheckBox cb = (JCheckBox) ae.getSource();
		// enable toggling multiple indicator boxes
		// MA, Bollinger, Volume Indicator:
		if (cb == controlPanel.maBox) {
			if (cb.isSelected()) {
				// A new overlay is built on every check rather than reusing the previous one.
				sma3Indicator = new SmaChart(start, start.getChartPanel().getSettings());
				sma3Indicator.setColors(new Color(245, 91, 22),new Color(6, 169, 244),new Color(215, 217, 6));
				sma3Indicator.setEnabled(true);
				// Overlays live on the price pane under a lower-cased key. The add and remove
				// branches must pass the same name.
				BaseChart cv = start.getChartPanel().getChart(ChartDrawing.toLowerCaseString("price")); //getting the price data pane
				cv.addOverlay(ChartDrawing.toLowerCaseString("sma3"), sma3Indicator);
				cv.repaint();
			}
			else {
				BaseChart cv = start.getChartPanel().getChart(ChartDrawing.toLowerCaseString("price"));
				cv.removeOverlay(ChartDrawing.toLowerCaseString("sma3"));
				cv.repaint();
			}
		} else if (cb == controlPanel.bollingerBox) { 
			if (cb.isSelected()) {
				bollingerIndicator = new BollingerChart(start, start.getChartPanel().getSettings());
				bollingerIndicator.setPrimaryColor(Color.white);
				bollingerIndicator.setEnabled(true);
				BaseChart cv = start.getChartPanel().getChart(ChartDrawing.toLowerCaseString("price"));
				cv.addOverlay(ChartDrawing.toLowerCaseString("bollinger"), bollingerIndicator);
				cv.repaint();
			}
			else {
				BaseChart cv = start.getChartPanel().getChart(ChartDrawing.toLowerCaseString("price"));
				cv.removeOverlay(ChartDrawing.toLowerCaseString("bollinger"));
				cv.repaint();
			}
		} else if (cb == controlPanel.volumeBox) { 
			if (cb.isSelected()) {
				BaseChart indiCP = new VolumeChart(start,1,5,5,60,5);
				// The key is spelled "volumn", and the remove branch below must use exactly the
				// same spelling.
				addIndicator(indiCP,Color.yellow,"volumn");
			} else {
				start.getChartPanel().removeChart(ChartDrawing.toLowerCaseString("volumn"));
			}																			    
		} else if (cb == controlPanel.rsiBox) {
			if (cb.isSelected()) {
				BaseChart indiCP = new RsiChart(start,1,5,10,60,5,start.getChartPanel().getSettings());
				addIndicator(indiCP,Color.green,"RSI");
			} else {
				start.getChartPanel().removeChart(ChartDrawing.toLowerCaseString("RSI"));
			}																				    																	    																	    			            
		} else if (cb == controlPanel.macdBox) {
			if (cb.isSelected()) {
				BaseChart indiCP = new MacdChart(start,1,5,10,60,5,start.getChartPanel().getSettings());
				addIndicator(indiCP,Color.cyan,"MACD");
			} else {
				start.getChartPanel().removeChart(ChartDrawing.toLowerCaseString("MACD"));
			}	 
		} else if (cb == controlPanel.obvBox) {
			if (cb.isSelected()) {
				BaseChart indiCP = new ObvChart(start,1,5,10,60,5);
				addIndicator(indiCP,Color.orange,"OBV");
			} else {
				start.getChartPanel().removeChart(ChartDrawing.toLowerCaseString("OBV"));
			}																							    		 		    			    																				   		    			    
		} else if (cb == controlPanel.wrBox) {
			if (cb.isSelected()) {
				BaseChart indiCP = new WilliamsRPane(start,1,5,10,60,5,start.getChartPanel().getSettings());
				addIndicator(indiCP,Color.orange,"WR");
			} else {
				start.getChartPanel().removeChart(ChartDrawing.toLowerCaseString("WR"));
			}																				    		    			   
		} else if (cb == controlPanel.kdjBox) {
			if (cb.isSelected()) {
				// This pane takes three colours through setColors, which addIndicator's single
				// setColor cannot supply, so it is laid out inline. DMI and RMI below are handled
				// the same way.
				IndicatorChart2 indiCP = new IndicatorChart2(start,1,5,10,60,5,start.getChartPanel().getSettings());
				GridBagConstraints c = start.getChartPanel().getConstraints();
				c.weighty = 10.0;//takes anyleftover space
				indiCP.setBackground(start.getChartPanel().getBackgroundColor());
				indiCP.setColors(Color.green,new Color(239,91,39),Color.orange);
				start.getChartPanel().addChart(ChartDrawing.toLowerCaseString("KDJ"), indiCP,c);
			} else {
				start.getChartPanel().removeChart(ChartDrawing.toLowerCaseString("KDJ"));
			}																		    		    			    																				   		    
		} else if (cb == controlPanel.bbBox) {
			if (cb.isSelected()) {
				BaseChart indiCP = new BbChart (start,1,5,10,60,5,start.getChartPanel().getSettings());
				// It is added as "BB" and removed as "bb". They match only because both go through
				// toLowerCaseString, and the same holds for CMO and DMI.
				addIndicator(indiCP,Color.green,"BB");
			} else {
				start.getChartPanel().removeChart(ChartDrawing.toLowerCaseString("bb"));
			}																				    																   		    			    																				   		    			    
		} else if (cb == controlPanel.cmoBox) {
			if (cb.isSelected()) {
				BaseChart indiCP = new CmoChart(start,1,5,10,60,5,start.getChartPanel().getSettings());
				addIndicator(indiCP,Color.green,"CMO");
			} else {
				start.getChartPanel().removeChart(ChartDrawing.toLowerCaseString("cmo"));
			}																				    																		    			    																				   		    			    
		} else if (cb == controlPanel.dmiBox) {
			if (cb.isSelected()) {
				DMIChart indiCP = new DMIChart(start,1,5,10,60,5,start.getChartPanel().getSettings());
				GridBagConstraints c = start.getChartPanel().getConstraints();
				c.weighty = 10.0;//takes anyleftover space
				indiCP.setBackground(start.getChartPanel().getBackgroundColor());
				indiCP.setColors(Color.green,Color.white ,Color.orange);
				start.getChartPanel().addChart(ChartDrawing.toLowerCaseString("DMI"), indiCP,c);
			} else {
				start.getChartPanel().removeChart(ChartDrawing.toLowerCaseString("dmi"));
			}																    
		} else if (cb == controlPanel.posBox) {
			if (cb.isSelected()) {
				BaseChart indiCP = new PosChart (start,1,5,10,60,5,start.getChartPanel().getSettings());
				addIndicator(indiCP,new Color(215, 217, 6),"POS");
			} else {
				start.getChartPanel().removeChart(ChartDrawing.toLowerCaseString("POS"));
			}																				    		    			   
		} else if (cb == controlPanel.pvtBox) {
			if (cb.isSelected()) {
				BaseChart indiCP = new PvtChart (start,1,5,10,60,5,start.getChartPanel().getSettings());
				addIndicator(indiCP,new Color(8, 192, 198),"PVT");
			} else {
				start.getChartPanel().removeChart(ChartDrawing.toLowerCaseString("PVT"));
			}																				    		    			   
		} else if (cb == controlPanel.qstkBox) {
			if (cb.isSelected()) {
				BaseChart indiCP = new QstkChart(start,1,5,10,60,5,start.getChartPanel().getSettings());
				addIndicator(indiCP,Color.green,"QSTK");
			} else {
				start.getChartPanel().removeChart(ChartDrawing.toLowerCaseString("QSTK"));
			}																				    																	    			    			    																				   		    
		} else if (cb == controlPanel.cciBox) {
			if (cb.isSelected()) {
				BaseChart indiCP = new CciChart(start,1,5,10,60,5,start.getChartPanel().getSettings());
				addIndicator(indiCP,new Color(245, 91, 6),"CCI");
			} else {
				start.getChartPanel().removeChart(ChartDrawing.toLowerCaseString("CCI"));
			}																				    																	    			    			    																				   		    			    
		} else if (cb == controlPanel.rocBox) {
			if (cb.isSelected()) {
				BaseChart indiCP = new RocChart(start,1,5,10,60,5,start.getChartPanel().getSettings());
				addIndicator(indiCP,new Color(240, 221, 1),"ROC");
			} else {
				start.getChartPanel().removeChart(ChartDrawing.toLowerCaseString("ROC"));
			}																				    																	    			    			    																				   		    			    
		} else if (cb == controlPanel.rmiBox) {
			if (cb.isSelected()) {
				RmiChart indiCP = new RmiChart(start,1,5,10,60,5,start.getChartPanel().getSettings());
				GridBagConstraints c = start.getChartPanel().getConstraints();
				c.weighty = 10.0;//takes anyleftover space
				indiCP.setBackground(start.getChartPanel().getBackgroundColor());
				indiCP.setColors(Color.green,new Color(239,91,39),Color.orange);
				start.getChartPanel().addChart(ChartDrawing.toLowerCaseString("RMI"), indiCP,c);
			} else {
				start.getChartPanel().removeChart(ChartDrawing.toLowerCaseString("RMI"));
			}																		    		    			    																				   		    			    
		} else if (cb == controlPanel.uosBox) {
			if (cb.isSelected()) {
				BaseChart indiCP = new UOSChart(start,1,5,10,60,5,start.getChartPanel().getSettings());
				addIndicator(indiCP,new Color(208, 6, 177),"UOS");
			} else {
				start.getChartPanel().removeChart(ChartDrawing.toLowerCaseString("UOS"));
			}																				    																	    			    			    																				   		    			    
		} else if (cb == controlPanel.vhfBox) {
			if (cb.isSelected()) {
				BaseChart indiCP = new VHFChart(start,1,5,10,60,5,start.getChartPanel().getSettings());
				addIndicator(indiCP,Color.green,"VHF");
			} else {
				start.getChartPanel().removeChart(ChartDrawing.toLowerCaseString("VHF"));
			}																				    																		    		    			    																				   		    			    
		} else if (cb == controlPanel.vosBox) {
			if (cb.isSelected()) {
				BaseChart indiCP = new VolumeOscillatorPane(start,1,5,10,60,5,start.getChartPanel().getSettings());
				addIndicator(indiCP,Color.green,"VOS");
			} else {
				start.getChartPanel().removeChart(ChartDrawing.toLowerCaseString("VOS"));
			}	
		} else if (cb == controlPanel.wsadBox) {
			if (cb.isSelected()) {
				BaseChart indiCP = new WsadChart(start,1,5,10,60,5,start.getChartPanel().getSettings());
				addIndicator(indiCP,Color.green,"WSAD");
			} else {
				start.getChartPanel().removeChart(ChartDrawing.toLowerCaseString("WSAD"));
			}	
		}
		
		
	}
	
	/**
	 * Every chart added here gets weighty 10 so it takes leftover vertical space, and gets the
	 * chart panel's background. Its key is the lower-cased name, which removeChart must reproduce.
	 */
	private void addIndicator(BaseChart indiCP,Color c,String indiName) {
		GridBagConstraints cons = start.getChartPanel().getConstraints();
		cons.weighty = 10.0;//takes any leftover space
		indiCP.setBackground(start.getChartPanel().getBackgroundColor());
		indiCP.setColor(c);
		start.getChartPanel().addChart(ChartDrawing.toLowerCaseString(indiName), indiCP,cons);
	}
	/**
	 * Constructor for IndicatorToggleListener
	 */
	public IndicatorToggleListener(ChartSettingsPane csPane,Start s) {
		super();
		this.start = s; //keep a reference to the application
		// This must be the pane whose box fields actionPerformed compares against.
		this.controlPanel = csPane;
	}
}
