package chart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.SoftBevelBorder;

/**
 * Edit panel with one label and text field per parameter name of a chart type. Pressing Enter in
 * any field applies the parameters of the chart type selected in the owning ParamPanel; without
 * one (the two-argument constructor) Enter does nothing.
 */
public class ParameterPanel extends JPanel implements KeyListener {
   private ParamPanel paramPanel;
   private GridBagConstraints constraints;
   private GridBagLayout layout;
   private DataWindow values;
   private JLabel[] labels;
   private JTextField[] fields;
   private String[] names;

   public void setValues(DataWindow values) {
      this.values = values;
      
      // The loop runs over names, so values must hold at least names.length entries.
      for(int i = 0; i < this.names.length; ++i) {
         this.fields[i].setText(String.valueOf(this.values.getValue(i)));
      }

   }

   public void keyTyped(KeyEvent e) {
   }

   public void keyReleased(KeyEvent e) {
   }

   public void keyPressed(KeyEvent event) {
      // Keys other than Enter only edit the field text.
      if (event.getKeyCode() == KeyEvent.VK_ENTER && event.getSource() instanceof JTextField
            && this.paramPanel != null) {
         // The selected button's action command names the chart type to apply.
         String chartType = this.paramPanel.getGroup().getSelection().getActionCommand();
         this.paramPanel.applyParams(chartType);
      }

   }

   private void buildFields(String chartType, ChartModel model) {
      // Both arrays have four slots, so getFieldNames must return at most four names.
      this.fields = new JTextField[4];
      this.labels = new JLabel[4];
      this.values = model.loadParams(chartType);
      this.layout = new GridBagLayout();
      this.constraints = new GridBagConstraints();
      this.setLayout(this.layout);
      this.constraints.ipadx = 2;
      this.constraints.ipady = 2;
      this.constraints.insets = new Insets(5, 5, 5, 5);
      this.names = model.getFieldNames(chartType);

      for(int i = 0; i < this.names.length; ++i) {
         // A gridwidth of 1 keeps the label on the current row. The REMAINDER gridwidth set
         // before adding the field ends the row, so each parameter gets its own line.
         this.constraints.gridwidth = 1;
         JLabel label = new JLabel(this.names[i], JLabel.LEFT);
         label.setForeground(Color.blue);
         label.setFont(new Font("random", Font.ITALIC, 13));
         this.labels[i] = label;
         this.layout.setConstraints(this.labels[i], this.constraints);
         this.add(this.labels[i]);
         JTextField field = new JTextField(String.valueOf(this.values.getValue(i)));
         field.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
         field.setMinimumSize(new Dimension(35, 20));
         field.setPreferredSize(new Dimension(35, 20));
         field.addKeyListener(this);
         this.fields[i] = field;
         this.constraints.gridwidth = GridBagConstraints.REMAINDER;
         this.layout.setConstraints(this.fields[i], this.constraints);
         this.add(this.fields[i]);
      }

   }

   public DataWindow getValues() {
      // There are only three slots, so this method reads at most three fields.
      float[] p = new float[]{0.0F, 0.0F, 0.0F};

      try {
         for(int i = 0; i < this.names.length; ++i) {
            p[i] = Float.valueOf(this.fields[i].getText());
         }
      } catch (NumberFormatException e) {
         // All zeros tell ParamPanel that a field is no number.
         return new DataWindow(0.0F, 0.0F, 0.0F);
      }

      return new DataWindow(p[0], p[1], p[2]);
   }

   /**
    * Only this constructor sets paramPanel, which keyPressed uses on Enter.
    */
   public ParameterPanel(String chartType, ChartModel model, ParamPanel paramPanel) {
      this.buildFields(chartType, model);
      this.paramPanel = paramPanel;
   }

   public ParameterPanel(String chartType, ChartModel model) {
      this.buildFields(chartType, model);
   }
}
