/*
 * Handles chart toolbar navigation: it reads the price chart's bar width and first visible index,
 * then changes the zoom or scroll position through the chart panel reached via the mediator. Zoom
 * In and Zoom Out step the bar width by one within 2 to 15. They also enable or disable the paired
 * zoom actions at tool button positions 2 and 3. Go Right and Go Left move the shared offset, and
 * Refresh only repaints. Every branch except Refresh ends by asking the mediator to update the
 * ticker buttons.
 */
package tBar;

import chart.BaseChart;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import main.Start;
import quote.PriceBars;

/********************************************
*  Controller for all navigational actions.
********************************************/

public class ChartNavAction extends AbstractAction
{
   /**
    * Every chart, quote and tool button is reached through this reference, so the constructor must
    * set it before any action fires.
    */
   Start start; //mediator

   public void actionPerformed(ActionEvent e)
   {
      String command = e.getActionCommand();

      // The price chart supplies the current bar width and first visible index, and every
      // command below starts from these two values.
      BaseChart priceChart = start.getChartPanel().getChart("price");
      int current_bar_width = priceChart.getBarWidth();
      int first_index = priceChart.getFirstIndex();
      PriceBars quote = start.getQuote();

      if(command.equals("Zoom In"))
      {
         // Width grows only while below 15, so 14 becomes 15, and a press at 15 changes nothing
         // except the ticker button update.
         if(current_bar_width < 15)
         {
            current_bar_width++;
            start.getChartPanel().setBarWidth(current_bar_width);
            start.getChartPanel().repaintAll();

            // Reaching the upper bound disables Zoom In, which relies on tool button index 2
            // holding that action.
            if(current_bar_width == 15)
            {
               //reference to ChartNavActions > Zoom In
               ((ChartNavAction) start.getToolButtons().get(2)).setEnabled(false);
            }

            // A successful zoom in always leaves room to zoom out, so Zoom Out at index 3 is
            // re-enabled if the lower bound had disabled it.
            if(!(((ChartNavAction) start.getToolButtons().get(3)).isEnabled()))
            {
               //reference to ChartNavActions > Zoom Out
               ((ChartNavAction) start.getToolButtons().get(3)).setEnabled(true);
            }
         }
         
         start.updateTickerButtons();
      }
      else if(command.equals("Zoom Out"))
      {
         // Lower bound mirrors Zoom In: 3 becomes 2, which then disables Zoom Out, and a press at
         // 2 changes nothing.
         if(current_bar_width > 2)
         {
            current_bar_width--;
            start.getChartPanel().setBarWidth(current_bar_width);
            start.getChartPanel().repaintAll();

            if(current_bar_width == 2)
            {
               //reference to ChartNavActions > Zoom Out
               ((ChartNavAction) start.getToolButtons().get(3)).setEnabled(false);
            }

            if(!(((ChartNavAction) start.getToolButtons().get(2)).isEnabled()))
            {
               //reference to ChartNavActions > Zoom In
               ((ChartNavAction) start.getToolButtons().get(2)).setEnabled(true);
            }
         }

         start.updateTickerButtons();
      }
      else if(command.equals("Go Right"))
      {
         // The index drops by 25 only when it is at least 50; e.g. 60 becomes 35, while 40 snaps
         // to 0 rather than 15.
         if(first_index >= 50)
         { first_index -= 25; }
         else
         { first_index = 0; }

         //to update all chart overlays...
         start.getChartPanel().setOffset(first_index);
         start.getChartPanel().repaintAll();
         start.updateTickerButtons();
      }
      else if(command.equals("Go Left"))
      {
         // Steps by the largest of 25, 20, 15, 10, 5 or 1 that keeps the index below the quote
         // count minus that step; with 100 quotes, 70 becomes 95, then 96, 97, 98, 99, and stays
         // at 99.
         if(first_index < (quote.getQuoteCount()) - 25)
         { first_index += 25; }
         else if(first_index < (quote.getQuoteCount()) - 20)
         { first_index += 20; }
         else if(first_index < (quote.getQuoteCount()) - 15)
         { first_index += 15; }
         else if(first_index < (quote.getQuoteCount()) - 10)
         { first_index += 10; }
         else if(first_index < (quote.getQuoteCount()) - 5)
         { first_index += 5; }
         else if(first_index < (quote.getQuoteCount()) - 1)
         { first_index += 1; }

         //to update all chart overlays...
         start.getChartPanel().setOffset(first_index);
         start.getChartPanel().repaintAll();
         start.updateTickerButtons();
      }
      else if(command.equals("Refresh"))
      {
         // Refresh leaves the width, offset and ticker buttons untouched.
         start.getChartPanel().repaintAll();
      }
   }//actionPerformed


   public ChartNavAction(Start start)
   {
      this.start = start;
   }
   
}//ChartNavAction
