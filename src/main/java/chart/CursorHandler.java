package chart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import main.Start;

/**
 * Listener for main chart interactions like drag, click, type, etc.
 */
public class CursorHandler extends CanvasBase
{
	private Color drawColor;
	private Color cursorColor = Color.red;

	// only handle right and left arrow keys, and button and mouse presses.
	public void keyTyped(KeyEvent e) {}
	public void keyReleased(KeyEvent e) {}

	// do nothing for hover
	public void mouseMoved(MouseEvent e) {}

	// do nothing for clicks
	public void mouseClicked(MouseEvent e) {}

	// do nothing for releases.
	public void mouseReleased(MouseEvent e) {}

	// do nothing for exits
	public void mouseExited(MouseEvent e) {}

	// do nothing for entrances
	public void mouseEntered(MouseEvent e) {}
	
	/** Draw the cursor. */
	public void drawCursor(Graphics g)
	{
		g.setColor(cursorColor);
		// XOR drawing lets a second draw on the same line erase the cursor without a repaint.
		g.setXORMode(drawColor);
		int barWidth = host.getBarWidth();
		// The cursor marks the centre of its bar cell; a cursor beyond the inner right edge is not
		// drawn.
		int cursorX = left+inset+cursorIndex*(barWidth) + barWidth/2;
		if (cursorX < host.getWidth()-rightInset-inset)
			g.drawLine(cursorX, top+inset, cursorX, host.getHeight()-bottomInset-inset);
		g.setPaintMode();
		// Records which index is on screen so repaintCursor can erase it later.
		lastDrawnIndex = cursorIndex;
	}
	
	/** Erase the previous cursor and draw the current cursor. */
	public void repaintCursor()
	{
		Graphics g = host.getGraphics();
		// nothing to do if the position is unchanged.
		if (lastDrawnIndex != cursorIndex) 
		{
			g.setColor(cursorColor);
			g.setXORMode(drawColor);
			// erase previous cursor
			int prevX = left+inset+lastDrawnIndex*(cellWidth) + cellWidth/2;
			// The old line is redrawn, which erases it in XOR mode, only if no full repaint has
			// already cleared it; otherwise the XOR would put it back.
			if (prevX < host.getWidth()-rightInset-inset && !app.getChartPanel().isRepainted())
				g.drawLine(prevX, top+inset, prevX, host.getHeight()-bottomInset-inset);
			// draw current cursor
			int cursorX = left+inset+cursorIndex*(cellWidth) + cellWidth/2;
			if (cursorX < host.getWidth()-rightInset-inset)
				g.drawLine(cursorX, top+inset, cursorX, host.getHeight()-bottomInset-inset);
			g.setPaintMode();
			lastDrawnIndex = cursorIndex;
		}
		if (g != host.paintGraphics) g.dispose();
	}

	/** Extend base method to handle cursors. */
	public void keyPressed(KeyEvent e)
	{
		cellWidth = host.getBarWidth();
		int code = e.getKeyCode();
		if (code == KeyEvent.VK_LEFT)
		{
			// move cursor, unless it is at the left edge already;
			// otherwise, scroll the chart back one bar.
			cursorIndex--;
			// Moving past the left edge scrolls the window back one bar instead, never before bar
			// 0.
			if (cursorIndex < 0)
			{
				cursorIndex = 0;
				int index = this.host.getFirstIndex() - 1;
				if (index < 0) index = 0;
				app.getChartPanel().setOffset(index);
				app.getChartPanel().recomputeIndices();
				app.updateChart();
				// After the repaint no cursor is on screen, and setting this equal to cursorIndex
				// keeps repaintCursor from drawing one.
				lastDrawnIndex = cursorIndex;
			}
		}
		else if (code == KeyEvent.VK_RIGHT)
		{
			// move cursor, unless it is at the right edge already;
			// otherwise, scroll the chart forward one bar.
			cursorIndex++;
			// Moving past the last cell that fits scrolls forward, with firstIndex capped at the
			// last quote; the cursor stays on the last cell.
			if ( cursorIndex+1 > (host.getWidth()-this.left-rightInset-2*inset)/cellWidth)
			{
				cursorIndex = (host.getWidth()-this.left-rightInset-2*inset)/cellWidth - 1;
				int index = this.host.getFirstIndex() + 1;
				// ensure valid range.
				if (index >= app.getQuote().getQuoteCount())
				{
					index = app.getQuote().getQuoteCount() - 1;
				}
				app.getChartPanel().setOffset( index );
				app.getChartPanel().recomputeIndices();
				app.updateChart();
				// Set to differ from cursorIndex so repaintCursor draws the cursor again after the
				// full repaint.
				lastDrawnIndex = cursorIndex + 4;
			}
		}
		this.repaintCursor(); // draw and erase cursor appropriately.
		
		// The cursor is relative to the window; the absolute index is capped at the last quote for
		// the readout.
		int index = getIndex();
		this.showIndex(host, index);

		// Clears the repainted flag so the next cursor move erases its old line again; later,
		// once every pane's handler has seen this event.
		SwingUtilities.invokeLater(() -> app.getChartPanel().setRepainted(false));
	}

	/**
	 * Detect when the cursor is dragged after mouse press.
	 */
	public void mouseDragged(MouseEvent e)
	{
		int x = e.getX();
		cellWidth = host.getBarWidth();
		// The x position is clamped to the inner area so the cursor index cannot go below zero.
		if (x < left+inset)
			x = left+inset;
		else if (x > host.getWidth()-rightInset-inset)
			x = host.getWidth()-rightInset-inset;
		
		// compute cursor position (on host, not this)
		cursorIndex = (x-left-inset)/cellWidth;
		this.repaintCursor();
		int index = getIndex();
		this.showIndex(host, index);
	}
	
	/** compute the position pressed and draw the cursor. */
	public void mousePressed(MouseEvent e)
	{
		int x = e.getX();
		cellWidth = host.getBarWidth();
		if (x < left+inset)
			x = left+inset;
		else if (x > host.getWidth()-rightInset-inset)
			x = host.getWidth()-rightInset-inset;
		
		// compute cursor position (on host, not this)
		cursorIndex = (x-left-inset)/cellWidth;
		// redraw the cursor
		this.repaintCursor(); // erases previous cursor and draws current cursor.
		int index = getIndex();
		// Cleared once every pane's handler has seen this event.
		SwingUtilities.invokeLater(() -> app.getChartPanel().setRepainted(false));
		this.showIndex(host, index);
	}

	public CursorHandler(Start app, BaseChart host, Graphics gxor)
	{
		super(app, host, gxor);
		drawColor = Color.black;
		this.reset();
	}
}
