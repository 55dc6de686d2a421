/*
 * Turns a period-name choice into a zoom on the chart panel: each name maps to a bar count, and
 * zoomToBars works out the bar width that fits that many bars across the price chart and an offset
 * that keeps the latest bars in view. actionPerformed records the new combo index on the toolbar,
 * applies the zoom, repaints, and saves the choice under "periodList", which ChartToolBar reads
 * back at startup.
 */
package tBar;

import chart.BaseChart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

import main.Start;

public class PeriodListener
    implements ActionListener {

        public void zoomToBars(int bars) {
            int currentNumberOfBars = start.getQuote().getQuoteCount();
            BaseChart pChart = start.getChartPanel().getChart("price");
            // chart width minus both offsets
            int paneWidth = pChart.getSize().width
                            - pChart.getLeftMargin()
                            - pChart.getRightMargin();
            // Example: chart width 1000 with margins 50 and 70 gives paneWidth 880, and 40 bars
            // give a gap of round(22.0) = 22. The width never drops below 1 pixel, even when there
            // are more bars than pixels.
            int gapSize = Math.round((float) paneWidth / bars);
            if (gapSize < 1) {
                gapSize = 1;
            }
            // jump four bars toward the y axis
            final int jumpDays = (currentNumberOfBars - (paneWidth / gapSize)
                                  + 4);

            // Continuing the example with 300 bars: 880/22 = 40 bars fit, so jumpDays is 300-40+4
            // = 264. With only 30 bars it would be -6, and the offset is clamped to 0.
            start.getChartPanel().setBarWidth(gapSize);
            start.getChartPanel().setOffset(
                jumpDays > 0 ?
                jumpDays : 0);
        }

        public void applyPeriod(String periodType) {

            // Names outside these five leave the zoom unchanged.
            if (periodType.equals("Day")) {
                zoomToBars(40);
            } else if (periodType.equals("3 Months")) {
                zoomToBars(60);
            } else if (periodType.equals("6 Months")) {
                zoomToBars(125);
            } else if (periodType.equals("1 Year")) {
                zoomToBars(240);
            } else if (periodType.equals("2 Year")) {
                zoomToBars(485);
            }
        }

        public PeriodListener(Start start, ChartToolBar toolBar) {
            this.toolBar = toolBar;
            this.start = start;
        }

        public void actionPerformed(ActionEvent e) {
            JComboBox comboBox = (JComboBox) e.getSource();
            String selectedItem = (String) comboBox.getSelectedItem();
            int oldIndex = toolBar.getPeriodIndex();
            int selectedIndex = comboBox.getSelectedIndex();

            if (selectedIndex != oldIndex) {
                if (selectedItem.equals("Intra")) {
                    System.out.println(selectedItem);
                    toolBar.setPeriodIndex(selectedIndex);
                } else {
                    toolBar.setPeriodIndex(selectedIndex);
                }
            }
            // Runs even when the index has not changed, so choosing the current period again
            // reapplies the zoom.
            applyPeriod(selectedItem);
            start.getChartPanel().repaintAll();
            Start.appProperties.setProperty("periodList",selectedItem);

        }

        Start start;
        ChartToolBar toolBar;
}
