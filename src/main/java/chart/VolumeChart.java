/*
 * Copies the quotes' integer volumes into a float array, one entry per bar from bar 0, and draws
 * each one as a bar rising from zero. The title shows the volume at the cursor bar.
 */
package chart;

import java.awt.Graphics;

import main.Range;
import main.Start;

/**
 * The volume of each bar, drawn as a vertical bar up from zero.
 */
public class VolumeChart extends BaseChart {
   private float[] volumes;

   protected void drawTitle(int index) {
      super.drawTitleWithValue("Volume:", this.volumes, index, 0);
   }

   public void drawGrid(Graphics g) {
      super.drawFrame(g);
   }

   public void drawContent(Graphics g) {
      super.drawBase(g);
      super.drawBars(g, this.volumes, 0, this.colors[0]);
   }

   /** From zero to the largest visible volume. */
   public Range computeRange() {
      super.computeRangeOf(this.volumes, 0);
      this.scaleMin = 0.0F;
      // computeRangeOf leaves scaleMax at the largest visible volume. With scaleMin pinned to 0,
      // the scale is worked out again over that span: e.g. 160 pixels over 8,000,000 shares gives
      // 0.00002 pixels per share.
      this.scale = (float)(this.height - this.topMargin - this.bottomMargin - 2 * this.padding) / this.scaleMax;
      return new Range(this.scaleMin, this.scaleMax);
   }

   public void recalculate() {
      int[] counts = this.quotes.getVolumes();
      this.volumes = new float[counts.length];
      for (int i = 0; i < counts.length; i++) {
         // Converted to float for the drawing helpers, which take float arrays.
         this.volumes[i] = counts[i];
      }
   }

   /** Volume has no parameters. */
   public boolean setParameters(DataWindow params) {
      return false;
   }

   public VolumeChart(Start start, int padding, int widthHint, int heightHint, int rightMargin, int leftMargin) {
      super(start, padding, widthHint, heightHint, rightMargin, leftMargin);
      this.chartName = "volumn";
      this.quotes = start.getQuote();
      this.recalculate();
   }
}
