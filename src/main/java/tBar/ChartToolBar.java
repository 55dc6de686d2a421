/*
 * Builds the chart window's toolbar: five navigation buttons made from caller-supplied actions, a
 * ticker label and text field, and a period combo box whose choice zooms the price chart through
 * PeriodListener. The two static bevel borders, the background color and the alignment are shared
 * with ButtonMouseListener and ToggleButtonMouseListener, which swap borders on press and release.
 * The ticker field and period combo start from values in Start.appProperties, and PeriodListener
 * writes the period choice back there. It can also open and close a small wait frame centred on
 * the main window, and it exposes its controls to other classes through getters.
 */
package tBar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import main.Start;

/**
 * This is the class that represents the toolbar for
 * the charting application. All of the methods neccessary
 * to implement this toolbar and it's controls are contained
 * here.
 */
public class ChartToolBar
    extends JToolBar {

        /**
         * Default toolbar layout alignment variable
         */
        static float alignY = 0.5F;
        /**
         * Shown while a button is pressed.
         */
        static final Border loweredBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED,
                                            Color.white, Color.lightGray,
                                            Color.gray, Color.lightGray);
        /**
         * The resting look.
         */
        static final Border raisedBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED,
                                           Color.white, Color.lightGray,
                                           Color.gray, Color.lightGray);
        /**
         * Index of the last recorded period selection; PeriodListener compares each new selection
         * with it and updates it.
         */
        int periodIndex;

        /**
         * Static, so every toolbar shares it; styleButton and styleToggleButton copy it onto a
         * button at styling time, so a later change affects only buttons styled afterwards.
         */
        static Color backgroundColor = Color.lightGray;

        private JToggleButton toggleButton;

        // Various buttons and controls used in the toolbar,
        // defined here so they can be changed later without
        // loss of identity.
        private JComboBox intervalCombo;

        private JComboBox periodCombo;
        private JButton helpButton;
        private JButton refreshButton;
        private JButton zoomOutButton;
        private JButton zoomInButton;
        private JButton goRightButton;
        private JButton goLeftButton;
        private JButton printButton;
        private JTextField tickerField;
        private JLabel tickerLabel;
        private JButton saveButton;
        private JButton exportButton;
        /**
         * Holds the frame opened by the last "wait" call, so that a later call with any other
         * value can hide and dispose it.
         */
        private JFrame waitFrame;

        private Start start;

        /**
         * Created in the constructor and attached to periodCombo; the getter lets other classes
         * call applyPeriod or zoomToBars directly.
         */
        private PeriodListener periodListener;

        /**
         * The selected interval text must start with a whole number before any space, e.g. "5
         * Days" gives 5. Otherwise parseInt throws. Without an interval combo it is 5.
         */
        public int getSelectedDays() {
            int selectedDays = 5;
            if (intervalCombo == null) return selectedDays;
            // An empty combo gives a null item, and the tokenizer then throws
            // NullPointerException.
            String selectedItem = (String) intervalCombo.getSelectedItem();
            StringTokenizer st = new StringTokenizer(selectedItem);
            selectedDays = Integer.parseInt(st.nextToken());
            return selectedDays;
        }

        public static float getAlignY() { return alignY; }

        public static Color getBackgroundColor() { return backgroundColor; }


        /**
         * The button starts selected, with the selected icon and lowered border.
         * ToggleButtonMouseListener then lowers the border on press and, on release, sets the icon
         * and border from the button's selection state.
         */
        public void styleToggleButton(JToggleButton button, String actionCommand,
                                      ImageIcon unSelectedIcon,
                                      ImageIcon selectedIcon) {
            button.setSelected(true);
            button.setIcon(selectedIcon);
            button.setActionCommand(actionCommand);
            button.setToolTipText(actionCommand);
            button.setBackground(backgroundColor);
            button.setBorder(loweredBorder);
            button.setAlignmentY(alignY);
            button.addMouseListener(new ToggleButtonMouseListener(button,
                    unSelectedIcon,
                    selectedIcon));
        }


        /**
         * Codify action button desired look and
         * feel characteristics and to apply these
         * additional characteristics to JButton objects
         * which represent action buttons in the toolbar.
         */
        public void styleButton(JButton button, String actionCommand,
                                ImageIcon areaIcon) {
            button.setIcon(areaIcon);
            button.setActionCommand(actionCommand);
            button.setToolTipText(actionCommand);
            button.setBackground(backgroundColor);
            button.setBorder(raisedBorder);
            button.setAlignmentY(alignY);
            // ButtonMouseListener lowers the border on press and restores raisedBorder on release.
            button.addMouseListener(new ButtonMouseListener(button));
        }

        public JToggleButton getToggleButton() { return toggleButton; }

        public JButton getGoRightButton() { return goRightButton; }

        public JButton getGoLeftButton() { return goLeftButton; }

        public JButton getZoomInButton() { return zoomInButton; }

        public JButton getZoomOutButton() { return zoomOutButton; }

        /**
         * Returns the item text, one of the five period names set in the constructor, which
         * PeriodListener.applyPeriod maps to a bar count.
         */
        public String getSelectedPeriod() {
            return (String) periodCombo.getSelectedItem();
        }

        public JComboBox getIntervalCombo() { return intervalCombo; }

        public JTextField getTickerField() { return tickerField; }

        public int getPeriodIndex() { return periodIndex; }

        public void setPeriodIndex(int periodIndex1) {
            periodIndex = periodIndex1;
        }

        public JComboBox getPeriodCombo() { return periodCombo; }

        /**
         * Any argument other than "wait" hides and disposes the stored frame; if no frame was ever
         * opened, nothing happens.
         */
        public void showWaitDialog(String showWait, String ticker) {
            if (showWait.equals("wait")) {
                String message = "Dowdloading data for "
                                 + ticker + " ...";
                int length = 260;
                waitFrame = new JFrame(message);
                waitFrame.setIconImage(Toolkit.getDefaultToolkit().getImage(
                    "chartImages" + System.getProperty("file.separator") +
                    "waitStatus.gif"));
                waitFrame.setSize(new Dimension(length, 1));
                // The main window's current location and size must be set, since the frame is
                // centred on them.
                Point mainWindowLocation = start.getLocation();

                Dimension mainWindowSize = start.getSize();
                // Centring example: main window at (100, 50) sized 800x600 with this 260x1 frame
                // gives x = 100+400-130 = 370 and y = 50+300-0 = 350, because integer division
                // makes 1/2 zero.
                waitFrame.setLocation(
                        mainWindowLocation.x
                        + (mainWindowSize.width / 2)
                        - (waitFrame.getSize().width / 2),
                        mainWindowLocation.y
                        + (mainWindowSize.height / 2)
                        - (waitFrame.getSize().height / 2));
                waitFrame.setVisible(true);
            } else {
                if (waitFrame != null) {
                    waitFrame.setVisible(false);
                    waitFrame.dispose();
                }
            }
        }

        public PeriodListener getPeriodListener() { return periodListener; }

        /**
         * This is the constructor for ChartToolBar class objects. It
         * sets up the styling of toolbar and action buttons and
         * binds the action buttons to their actions.
         */
        public ChartToolBar(ArrayList actions, Start start) {
            // actions must hold ChartNavAction objects at indices 0 to 4, in this order: left,
            // right, zoom in, zoom out, refresh. A shorter list or another type throws.
            // JToolBar.add(Action) returns the JButton it creates.
            this.start = start;
            String defaultChartsImagePath = "chartImages";
            Dimension gap = new Dimension(5, 0);
            // Leading glue takes up any spare toolbar width, so the controls sit toward the
            // trailing end.
            add(Box.createHorizontalGlue());


            // Styling the action buttons
            goLeftButton = add((ChartNavAction) actions.get(0));
            styleButton(goLeftButton, "Go Left",
                        new ImageIcon(defaultChartsImagePath
                                      + System.getProperty("file.separator")
                                      + "left.gif"));
            // Swing shows the pressed icon while the button is held down, in place of the icon set
            // by styleButton.
            goLeftButton.setPressedIcon(new ImageIcon(defaultChartsImagePath
                    + System.getProperty("file.separator")
                    + "leftPressed.jpg"));

            addSeparator(gap);

            goRightButton = add((ChartNavAction) actions.get(1));
            styleButton(goRightButton, "Go Right",
                        new ImageIcon(defaultChartsImagePath
                                      + System.getProperty("file.separator")
                                      + "right.gif"));
            goRightButton.setPressedIcon(new ImageIcon(defaultChartsImagePath
                    + System.getProperty("file.separator")
                    + "rightPressed.jpg"));

            addSeparator(gap);

            zoomInButton = add((ChartNavAction) actions.get(2));
            styleButton(zoomInButton, "Zoom In",
                        new ImageIcon(defaultChartsImagePath
                                      + System.getProperty("file.separator")
                                      + "zoomIn.gif"));
            zoomInButton.setPressedIcon(new ImageIcon(defaultChartsImagePath
                    + System.getProperty("file.separator")
                    + "zoomInPressed.gif"));

            addSeparator(gap);

            zoomOutButton = add((ChartNavAction) actions.get(3));
            styleButton(zoomOutButton, "Zoom Out",
                        new ImageIcon(defaultChartsImagePath
                                      + System.getProperty("file.separator")
                                      + "zoomOut.gif"));
            zoomOutButton.setPressedIcon(new ImageIcon(defaultChartsImagePath
                    + System.getProperty("file.separator")
                    + "zoomOutPressed.gif"));

            addSeparator(gap);

            refreshButton = add((ChartNavAction) actions.get(4));
            styleButton(refreshButton, "Refresh",
                        new ImageIcon(defaultChartsImagePath
                                      + System.getProperty("file.separator")
                                      + "refresh.gif"));
            refreshButton.setPressedIcon(new ImageIcon(defaultChartsImagePath
                    + System.getProperty("file.separator")
                    + "refreshPressed.gif"));

            // A wider gap separates the navigation buttons from the ticker controls.
            addSeparator(new Dimension(10, 0));

            tickerLabel = new JLabel("Tiker");
            tickerLabel.setAlignmentY(ChartToolBar.getAlignY());
            add(tickerLabel);
            addSeparator(gap);

            tickerField = new JTextField(5);
            tickerField.setMaximumSize(new Dimension(55,26));
            tickerField.setAlignmentY(ChartToolBar.getAlignY());
            // A JTextField fires its action event when Enter is pressed, so Enter loads the typed
            // ticker.
            tickerField.addActionListener(
                new TickerFieldListener(this.start, tickerField));
            // Restores the ticker saved in the application properties, or leaves the field empty
            // if none is saved.
            tickerField.setText(Start.appProperties.getProperty("ticker", ""));
            this.add(tickerField);

            addSeparator();

            //Set up period (time range) combo box
            String[] periods = {
                               "Day", "3 Months", "6 Months", "1 Year", "2 Year"};

            periodCombo = new JComboBox(periods);
            periodCombo.setMaximumSize(new Dimension(5, 26));
            String defaultPeriod= Start.appProperties.getProperty("periodList", null);
            // Defaults to index 1, "3 Months", when no period is stored or the stored text matches
            // no entry; e.g. a stored "1 Year" selects index 3.
            int index=1;
            if (defaultPeriod !=null) {
              for(int i=0;i<periods.length;i++) {
                if(defaultPeriod.equals(periods[i])) {
                  index=i;
                  break;
                }
              }
            }
            periodCombo.setSelectedIndex(index);
            // The index is recorded, and the listener is added only afterwards, so
            // setSelectedIndex above fires no PeriodListener and no zoom is applied during
            // construction.
            setPeriodIndex(periodCombo.getSelectedIndex());
            periodListener = new PeriodListener(this.start, this);
            periodCombo.addActionListener(periodListener);
            add(periodCombo);

            addSeparator(new Dimension(4, 10));
        }

}
