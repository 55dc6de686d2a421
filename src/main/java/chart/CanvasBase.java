package chart;

import java.awt.Graphics;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import main.Start;

/**
 * Base of the cursor handlers: one per pane, registered on the ChartContainer. Keeps the pane's
 * layout (bar i's cell starts at left + inset + i * cellWidth) and the cursor position, counted
 * in bars from the pane's first visible bar.
 */
public abstract class CanvasBase implements MouseListener, MouseMotionListener, KeyListener
{
	protected Start app;
	protected BaseChart host;
	protected int left;
	protected int top;
	protected int inset;
	protected int rightInset;
	protected int bottomInset;
	protected int cellWidth;
	protected int cursorIndex;
	protected int lastDrawnIndex;

	/** Loads the layout from the host pane. */
	public void reset()
	{
		// The handler keeps copies of the host's layout, so reset must run again after the margins
		// or the bar width change.
		left = host.getLeftMargin();
		top = host.getTopMargin();
		inset = host.getPadding();
		rightInset = host.getRightMargin();
		bottomInset = host.getBottomMargin();
		cellWidth = host.getBarWidth();
		// A pane added later takes the cursor of the price pane.
		BaseChart price = app.getChartPanel() == null ? null : app.getChartPanel().getChart("price");
		cursorIndex = price == null ? 0 : price.getMouseHandler().cursorIndex;
		lastDrawnIndex = cursorIndex;
	}

	/** The bar under the cursor, at most the last quote. */
	public int getIndex()
	{
		// Clamped so that a cursor past the last quote, in a short history or a wide pane, still
		// reads a real bar. With no quotes this gives -1.
		return Math.min(cursorIndex + host.getFirstIndex(), app.getQuote().getQuoteCount() - 1);
	}

	/**
	 * Shows the values at bar index: the pane's title and overlay labels, and the quote strip.
	 * Each call counts down the container's auto-scroll, which turns off (cursor shown) once
	 * every pane's handler has shown its index.
	 */
	public void showIndex(BaseChart host, int index)
	{
		host.updateOverlays(index);
		// The quote strip is found by the name ChartData sets, "tickerInfo", so it follows the
		// cursor of any pane.
		app.getChartPanel().getChart("tickerInfo").updateOverlays(index);
		app.getChartPanel().setAutoScroll(false);
	}

	/** gxor, the pane's graphics before it is shown, is not used. */
	public CanvasBase(Start app, BaseChart host, Graphics gxor)
	{
		this.app = app;
		this.host = host;
	}
}
