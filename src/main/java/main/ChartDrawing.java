package main;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

/**
	Provides a centralized location from which charts can draw
	their components.
*/
//----------------------------------------------------------------
public class ChartDrawing
{
	/**
	 * Set by setRange and used by scaleToPixel; both are 0 until setRange is called.
	 */
	float minValue, scale;
	public static final int DEFAULT_VALUE = 0;

	//-------------------------------------------------------------
	/** Draws a poly line through the specified points.
	@param g Graphics context.
	@param points Points of the line.
	*///-------------------------------------------------------------
	public static void drawPolyline(Graphics g, Point[] points)
	{
		// points needs at least one element; a single point draws nothing.
		int count = points.length;
		int x = points[0].x;
		int y = points[0].y;
		for (int j = 1; j < count; j++)
		{
			int nextX = points[j].x;
			int nextY = points[j].y;
			g.drawLine(x, y, nextX, nextY);
			x = nextX;
			y = nextY;
		}
	}

	//------------------------------------------------------
	/** Draws a double frame for a bar.
	@param leftX
	@param baseY
	@param width
	@param height
	*///------------------------------------------------------
	void drawFramedBar (Graphics g, float maxValue, float scale, int leftX, int baseY, int width, int height)
	{
		// The second rectangle is inset by 1 pixel on each side, giving a double frame.
		g.drawRect(leftX, baseY - height, width, height);
		g.drawRect (leftX + 1, baseY - height + 1, width - 2, height - 2);
	}

	//------------------------------------------------------------
	/** Draws the volume or oscillator line chart.
	@param x Values.
	@param barCount Number of values to render.
	@param g Graphics context.
	@param leftX
	@param baseY
	@param width
	*///-------------------------------------------------------------
	void drawLineChart(float [] x, int barCount, Graphics g, int leftX, int baseY, int width)
	{
		int xPos = leftX;
		// Values are drawn in reverse: x[barCount - 1] is at leftX and x[0] at the right end.
		// barCount must be at least 1 and at most x.length.
		int priorY = scaleToPixel(x[barCount - 1]);
		int currentY;
		for (int j = 1; j < barCount; j++)
		{
			currentY = scaleToPixel(x[barCount - 1 - j]);
			// Pixel heights are subtracted from baseY because screen y grows downward.
			g.drawLine(xPos, baseY - priorY, xPos + width, baseY - currentY);
			priorY = currentY;
			xPos += width;
		}
	}

	//------------------------------------------------
	/**  Draws the volume or oscillator bar chart.
	@param x Values.
	@param barCount Number of bars to render.
	@param g Graphics context.
	@param leftX
	@param width
	*///------------------------------------------------
	void drawBarChart(float [] x, int barCount, Graphics g, int leftX, int baseY, int width)
	{
		int xPos = leftX;
		for (int j = 0; j < barCount; j++)
		{
			// A value below minValue gives a negative height, and fillRect then draws nothing.
			int currentY = scaleToPixel(x[barCount - 1 - j]);
			g.setColor(Color.blue);
			g.fillRect(xPos, baseY - currentY, width, currentY);
			xPos += width;
		}
	}

	//----------------------------------------------------------
	/** Converts a value to pixels using the current range.
	@param x Value.
	@return Returns the pixel value.
	*///----------------------------------------------------------
	int scaleToPixel(float x)
	{
		// With minValue 10 and scale 2, a value of 15 gives 10 pixels. The cast truncates toward
		// zero.
		return (int)((x - minValue) * scale);
	}

	//--------------------------------------------------------
	/** Sets the scale and the minimum value used by scaleToPixel.
	@param scale Pixels per unit.
	@param minValue Minimum value.
	*///--------------------------------------------------------
	void setRange(float scale, float minValue)
	{
		// Note the argument order: scale comes first, then minValue.
		this.scale = scale;
		this.minValue = minValue;
	}

	//-------------------------------------------------------------
	/** Draws a string in the graphics context center along the x-axis.
	@param g Graphics context.
	@param text Text string.
	@param x x-cooridinate.
	@param y y-coordinate.
	*///-------------------------------------------------------------
	public static void drawCenteredString(Graphics g, String text, int x, int y)
	{
		int stringWidth = g.getFontMetrics().stringWidth(text);
		g.drawString (text, x - stringWidth / 2, y);
	}

	//---------------------------------------------------------
	/** Truncates the specified number to the maximum number
	of decimal places. If no decimal point was found or the number does
	not the maximum number of decimal places specified, it is returned
	as is.
	@param value Value to truncate.
	@param digits Decimal places.
	@return Returns the truncated string.
	*///---------------------------------------------------------
	public static String truncateDecimals(float value, int digits)
	{
		String s = String.valueOf(value);
		int dIndex = s.indexOf('.');
		// afterDecimal is the end index that keeps the wanted digits. For 3.14159 with 2 digits it
		// is 1 + 2 + 1 = 4, giving "3.14". With 0 digits the point is kept, as in "3.".
		int afterDecimal = dIndex + digits + 1;
		int eIndex = s.indexOf('E');
		if ((dIndex == -1) || (afterDecimal > s.length()))
		{
			return s;
		}
		else if (eIndex != -1)
		{
			// Exponent form keeps the exponent, e.g. 1.2345678E10 with 2 digits gives "1.23E10".
			return s.substring(0, Math.min(afterDecimal, eIndex)) + s.substring(eIndex);
		}
		else
		{
			return s.substring(0, afterDecimal);
		}
	}

	//---------------------------------------------------------
	/** Draws text at the specified coordinates.
	@param g Graphics context.
	@param text Text to draw.
	@param x x-coordinate.
	@param y y-coordinate.
	*///------------------------------------------------------
	public static void drawText(Graphics g, String text, int x, int y)
	{
		g.drawString (text, x, y);
	}

	//-----------------------------------------------------------
	/** Converts the string to low case.
	@return String s to lower case characters.
	*///-----------------------------------------------------------
	public static String toLowerCaseString(String s)
	{
		return s.toLowerCase();
	}

	//----------------------------------------------------------
	/** Creates a check box.
		@param text Button text.
		@param shortcut Mnemonic.
		@param state Whether or not the button is currently checked.
		@return Returns the check box.
	*/
	public static JCheckBox createCheckBox (String text, char shortcut, String actionCommand, boolean state)
	{
		// The action command lets listeners tell buttons apart without comparing labels.
		JCheckBox cb = new JCheckBox(text, state);
		cb.setMnemonic(shortcut);
		cb.setActionCommand(actionCommand);
		return cb;
	}


	//----------------------------------------------------------
	/** Creates a radio button.
	@param text Button text.
	@param shortcut Mnemonic.
	@return Returns the radio button.
	*///----------------------------------------------------------
	public static JRadioButton createRadioButton(String text, char shortcut, String actionCommand, boolean state)
	{
		JRadioButton rb = new JRadioButton(text, state);
		rb.setMnemonic(shortcut);
		rb.setActionCommand(actionCommand);
		return rb;
	}

	public static native void a();
}
