/*
 * Refreshes the application's ticker buttons whenever the chart container is resized, ignoring any
 * exception so a failed refresh does not stop resizing.
 */
package chart;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeListener extends ComponentAdapter {
   private final ChartContainer container;

   public void componentResized(ComponentEvent event) {
      try {
         ChartContainer.getStart(this.container).updateTickerButtons();
      } catch (Exception e) {
      }

   }

   ResizeListener(ChartContainer container) {
      this.container = container;
   }
}
