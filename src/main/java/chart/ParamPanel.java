/*
 * Builds the parameter editor: one radio button per indicator with parameters, a card layout
 * holding one ParameterPanel per indicator, Apply and Cancel buttons, and a status text area. The
 * editors table and the cards are both keyed by indicator code, and the selected radio button's
 * action command is used as that key. Applying validates the entered values, stores them through a
 * ChartModel, and pushes them either to a standalone chart or to an overlay on the price chart.
 * Cancel reloads the stored values.
 */
package chart;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;

import main.ChartDrawing;
import main.Start;

import userIF.MyButton;

public class ParamPanel extends JPanel implements KeyListener, ActionListener{
    private 	MyButton applyButton,cancelButton;
    private  	JTextArea status;
    private  	ButtonGroup bg;
    private  	Hashtable editors;
    private  	JPanel cards;
    private  	Start host;
    private  	Font f;
    private     ChartModel paramStore;
    
   
    public void keyTyped(KeyEvent e) {
    }
    
    public void keyReleased(KeyEvent e) {
    }
    
  
    /**
     * Only Enter typed in a text field applies. Enter on the Apply or Cancel button reaches here
     * but does nothing.
     */
    public void keyPressed(KeyEvent e) {
	int key=e.getKeyCode();
	System.out.println("key pressed&&");
	if ( (key==KeyEvent.VK_ENTER)&&(e.getSource() instanceof JTextField) )
	    {	 
		// A radio button must be selected, because ButtonGroup.getSelection returns null when none
		// is.
		String selection=bg.getSelection().getActionCommand();
		applyParams(selection);
	    }
    }

    
    public void applyParams(String selection){
	
	// The selection string must be a key that the constructor registered in editors.
	ParameterPanel pane=(ParameterPanel)editors.get(selection);
	//values currently entered in the editor of the selected indicator
	DataWindow pars=pane.getValues();
	// All zeros: a field is no number, so nothing is stored or applied.
	if (pars.sameAs(new DataWindow(0,0,0)))
	    {status.setText("Invalid data entries!"); return;}
	
	// Standalone charts are found here. Overlays are not, so null leads to the overlay branch.
	BaseChart chart=host.getChartPanel().getChart(selection);
	// Parameters are stored and applied only when validateMacdInput returns true.
	if(TechnicalIndicators.validateMacdInput(selection,pars,status)) {
	    paramStore.storeParams(selection,pars);
	    if(chart!=null) {
		// setParameters recomputes only when the values differ, but the chart is repainted either
		// way.
		chart.setParameters(pars);
		chart.repaint();
	    }
	    else{   
		// Only the bollinger and sma3 selections are routed to overlays, looked up on the price
		// chart by the same code.
		if((selection.equals(ChartDrawing.toLowerCaseString("bollinger")))||
		   (selection.equals(ChartDrawing.toLowerCaseString("sma3")))){
		    paramStore.storeParams(selection,pars);
		    BaseChart pc=host.getChartPanel().getChart(ChartDrawing.toLowerCaseString("price"));
		    IndicatorChart co=pc.getOverlay(selection);
		    // The overlay may not be shown, in which case the parameters are stored but nothing is
		    // redrawn.
		    if(co!=null) {co.update(pars);
		    pc.repaint();
		    }
		}
	    }
	    status.setText(selection+"\n"+"parameters saved");
	}
    }
    
    public void actionPerformed(ActionEvent e) {
	Object o = e.getSource();
	String s=bg.getSelection().getActionCommand();
	if (o instanceof MyButton) {
	    // Replacing paramStore with a fresh ChartModel means later stores also go through this new
	    // instance.
	    if (o == cancelButton) {
		//user want to retrieve the stored parameters hence creates another instance so values previously stored are retrieved
		paramStore= new ChartModel(host.getChartPanel().getSettings());
		ParameterPanel pa2=(ParameterPanel)editors.get(s);
		pa2.setValues(paramStore.loadParams(s));
		status.setText(s+"\n"+"parameters not saved");
	    }
	    else if (o == applyButton) {
		applyParams(s);
	    }
	    return;
	}
	
	// s is the button just clicked, so the newly selected indicator's editor values are checked
	// and stored before its card is shown.
	if(o instanceof JRadioButton){
	    ParameterPanel pane= (ParameterPanel)editors.get(s);
	    DataWindow pars=pane.getValues();
	    if (pars.sameAs(new DataWindow(0,0,0)))   
		//validation failed, so an error message is displayed in the status bar
		{status.setText("Invalid data entries!");}
	       	else{ paramStore.storeParams(s,pars);}
	    //display the selected panel in card layout
	    CardLayout cl = (CardLayout)(cards.getLayout());
	    if (cl == null)
		return;
	    cl.show(cards,s);

	    // The status area shows the selected indicator's title from the parameter table.
	    status.setText(paramStore.getParamTable().getIndicator(s).getTitle());
	}
    }
    
    public ButtonGroup getGroup(){return bg;}
    
    
    public ParamPanel(Start parent, String title,boolean s){
	System.out.println("in change para");
	host=parent;
	JPanel pane1;
	paramStore= new ChartModel(host.getChartPanel().getSettings());
	JPanel radioPanel;
	JPanel buttonPanel;
	JRadioButton radioButton;
	setLayout(new GridBagLayout());
	GridBagConstraints gbc=new GridBagConstraints();
	gbc.gridwidth=GridBagConstraints.REMAINDER;
	gbc.weightx=1;
	gbc.weighty=1;
	gbc.fill=GridBagConstraints.BOTH;
	editors = new Hashtable();
	
	cards=new JPanel();
	CardLayout cl=new CardLayout();
	cards.setLayout(cl);
	bg=new ButtonGroup();
	
	radioPanel =new JPanel();
	radioPanel.setLayout(new GridLayout(0,1));
	// The array is sized from count(), so the enumeration must yield exactly that many entries to
	// fill it.
	int size=paramStore.getParamTable().count();
	IndicatorInfo[] indicatorInfo=new IndicatorInfo[size];
	Enumeration enumr=paramStore.getParamTable().getIndicators();
	int j=0;
	//Copy all the IndicatorInfo objects from the store to the array.
	while(enumr.hasMoreElements()){
	    indicatorInfo[j]=(IndicatorInfo)enumr.nextElement();
	    j++;
	}
	//Sort in ascending order.
	Arrays.sort(indicatorInfo,new NameComparator(this));
	
	for(int i=0;i<size;i++){
	    // Indicators without parameter names get no button and no editor, and so cannot be
	    // selected.
	    if(indicatorInfo[i].getParamNames()==null) continue;
	    String label=indicatorInfo[i].getCode();
	    radioButton= 
		ChartDrawing.createRadioButton(label.toUpperCase(),label.charAt(0),label,true);  
	    radioButton.setForeground(Color.blue);
	    radioButton.addActionListener(this);
	    radioButton.setPreferredSize(new Dimension(55,22));
	    bg.add(radioButton); 
	    radioPanel.add(radioButton);	
	    // The editor is registered under the same code in editors and in cards, so that lookups by
	    // action command and cl.show find it.
	    ParameterPanel pane= new ParameterPanel(label,paramStore, this);
	    editors.put(label,pane);
	    cards.add(label,pane);
	}
	// The radio list, the parameter area and the status area split the vertical space in the ratio
	// 25:15:8.
	gbc.weighty=25;
	add(radioPanel,gbc);
	pane1=new JPanel();
	
	pane1.setLayout(new BorderLayout());
       	buttonPanel = new JPanel();
	buttonPanel.setLayout(new FlowLayout());
	
	applyButton=new MyButton("Apply");
	applyButton.setFont(f);
        applyButton.setPreferredSize(new Dimension(43,22));
	applyButton.addActionListener(this);
	// Key listeners on the buttons route to keyPressed, which ignores sources that are not text
	// fields.
	applyButton.addKeyListener(this);
	
	cancelButton=new MyButton("Cancel");
	cancelButton.setFont(f);
	cancelButton.setPreferredSize(new Dimension(43,22));
	cancelButton.addActionListener(this);
	cancelButton.addKeyListener(this);
	buttonPanel.add(applyButton);
	buttonPanel.add(cancelButton);
	pane1.add(buttonPanel,"South");
	
	TitledBorder navigationBorder=
	    new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),"Parameters",TitledBorder.CENTER,
			     TitledBorder.TOP);
	cards.setBorder(navigationBorder);
	cards.setPreferredSize(new Dimension(80,150));
	pane1.add(cards,"Center");
	gbc.weighty=15;
	add(pane1,gbc);
	status = new JTextArea("Change Parameters");
	status.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
	status.setMinimumSize(new Dimension(80,40));
	status.setPreferredSize(new Dimension(80,40));
	status.setLineWrap(true);
	status.setEditable(false);
	status.setBackground(getBackground());
	gbc.weighty=8;
	add(status,gbc);
    }
}
