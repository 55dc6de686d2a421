package logo;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

/**
 * Draws the logo lines into logoWindow's offscreen image and scrolls that image up in update.
 * Lines come from logoWindow.hash, keyed 0 to size-1, each a String array read by fixed index.
 */
public class MyCanvas extends Canvas
{
	private final LogoWindow logoWindow;
	private int numEntries;
	private Image img;
	private int xOffset, yOffset;
	int h, canlen;
	boolean borderOn;
	Color clr;

	/**
	 * Left empty on purpose: frames are shown only by update, which copies offscreenImage to the
	 * screen.
	 */
	public void paint(Graphics g)
	{
	}

	//Reset the image
	public void resetImage()
	{
		// Puts the page saved at the end of paintfirst back into the offscreen image.
		logoWindow.offG.drawImage(logoWindow.savedImage, 0, 0, this);
	}

	//  Plot the lines
	public void paintfirst(Graphics g)
	{
		// bgtemp holds the height of items kept on the same row, and bgtemp2 the x position after
		// them. leftpad stays 0 throughout this method.
		int bgtemp = 0, bgtemp2 = 0, padamt = 0, leftpad = 0, count = 0;
		// Drawing starts one canvas height down, so content begins below the visible area and
		// scrolls into view. For a 200 pixel canvas the first line is drawn at y=200.
		canlen = logoWindow.canvas.getSize().height;

		if (logoWindow.firstpass)
		{
			try
			{
				// Only on the first pass this blocks until waitForAll returns. If interrupted, it
				// prints a message and drawing goes on.
				logoWindow.mt.waitForAll();
			} catch (InterruptedException e)
			{
				System.out.println("Error Loading Images");
			}
		}

		/* Draw the background as either a solid color or a tiled image */
		if (logoWindow.bg != null)
		{
			int row = 0;
			// Tiles rows down to savedcanlen plus one canvas height, so the whole scroll length is
			// covered.
			for (int x = 0; x < (logoWindow.savedcanlen + logoWindow.canvas.getSize().height);
				x = x + logoWindow.bg.getHeight(this))
			{
				while ((logoWindow.bg.getWidth(this) * count) < logoWindow.canvas.getSize().width)
				{
					logoWindow.offG.drawImage(logoWindow.bg, (logoWindow.bg.getWidth(this) * count), 
						(logoWindow.bg.getHeight(this) * row), this);
					count++;
				}
				count = 0;
				row = row + 1;
			}
		}
		/* Or just set an solid background and draw it */
		else
		{
			logoWindow.offG.setColor(logoWindow.savedBackground);
			// The solid fill only covers five canvas heights.
			logoWindow.offG.fillRect(0, 0, logoWindow.canvas.getSize().width, logoWindow.canvas.getSize().height * 5);
		}

		//Loop through all the text lines
		for (int i = 0; i < logoWindow.hash.size(); i++)
		{
			//Get the text from the hashtable
			String[] temparr = ((String[]) (logoWindow.hash.get (new Integer(i))));

			//Grab the font color, check to see if it was an invalid color.
			try
			{
				// If the color is invalid, clr keeps the previous line's color.
				clr = Color.decode(temparr[5]);
			} catch (NumberFormatException er)
			{
				System.out.println("Invalid Color on Line "+(i+1));
			}
			logoWindow.offG.setColor(clr);

			//Go through the tags and change the font to whatever the tag is
			int style = Font.PLAIN;
			// Only an exact "bold" or "italic" (any case) changes the style; anything else stays
			// plain.
			if (temparr[3].toLowerCase().equals("bold"))
				style = Font.BOLD;
			if (temparr[3].toLowerCase().equals("italic"))
				style = Font.ITALIC;

			// Checks to see if we should draw an image or text
			if (temparr[0].toLowerCase().equals("image"))
			{
				img = Toolkit.getDefaultToolkit().getImage("logo" +
					System.getProperty("file.separator") + temparr[1]);
				logoWindow.fm = logoWindow.offG.getFontMetrics();

				// Save some information for the delay at the top
				if (temparr[13] != null)
				{
					logoWindow.delayAtTopExists = true;
					// Slots 14 and 15 hold the line's y relative to the canvas height, and the
					// font height, as strings. For canlen 250, ascent 10 and height 200, slot 14
					// gets "60".
					temparr[14] = (new Integer(canlen + logoWindow.fm.getAscent() - logoWindow.canvas.getSize().height)).toString();
					temparr[15] = (new Integer(logoWindow.fm.getHeight())).toString();
					logoWindow.hash.put(new Integer(i), temparr);
				}

				// If the user set an offset, then offset the image the specified amount
				if (temparr[11] != null)
				{
					try
					{
						// The offset moves the x position of this and later same-row images. A bad
						// number only prints a message.
						bgtemp2 = bgtemp2 + ((new Integer(temparr[11])).intValue());
					} catch (NumberFormatException er)
					{
						System.out.println("Syntax Error Line "+(i+1));
					}
				}

				//  Check to see if we should center the image.  If not, then print it and add some space
				if (temparr[2] != null && temparr[2].toLowerCase().equals("center"))
				{
					logoWindow.offG.drawImage(img, ((getSize().width - img.getWidth(this)) / 2),
							canlen, this);
				}
				else
				{
					logoWindow.offG.drawImage(img, (5+ bgtemp2), canlen, this);
				}
				// With "true" the next item stays on this row: the row height is kept and x moves
				// past the image plus a 5 pixel gap. Otherwise y advances by the image height plus
				// half the ascent.
				if (temparr[6].equals("true"))
				{
					bgtemp = img.getHeight(this) + logoWindow.fm.getAscent() / 2;
					bgtemp2 = bgtemp2 + img.getWidth(this) + 5;
				}
				else
				{
					canlen += (img.getHeight(this) + logoWindow.fm.getAscent() / 2);
					bgtemp = 0;
					bgtemp2 = 0;
				}
			}

			if (temparr[0].toLowerCase().equals("line"))
			{
				// The kept row height stays, so the break ends a row below its tallest item.
				bgtemp2 = 0;
				// A line break is drawn as blank text in the default font
				logoWindow.offG.setFont(new Font("Dialog", Font.PLAIN, 12));
				// This rewrites the array stored in the hash, so later passes see this entry as
				// text.
				temparr[0] = "text";
				temparr[1] = "  ";
			}

			//  If the word is text then draw the text
			if (temparr[0].toLowerCase().equals("text"))
			{
				int textSize = 12;

				// If the user specified a font size, set it to that
				if (temparr[4] != null)
				{
					try
					{
						// A bad size prints a message and keeps 12.
						textSize = new Integer(temparr[4]);
					} catch (NumberFormatException er)
					{
						System.out.println("Syntax Error Line "+(i+1));
					}
				}

				// Set the font and measure the line height
				logoWindow.offG.setFont(new Font(temparr[12], style, textSize));
				logoWindow.fm = logoWindow.offG.getFontMetrics();
				h = logoWindow.fm.getHeight();

				//check if we should center it
				int centerAdj = 5;
				if (temparr[2] != null && temparr[2].equals("center"))
				{
					// Centered x is (canvas width - text width) / 2, e.g. (400 - 100) / 2 = 150.
					// Right alignment leaves one 'W' width as a margin.
					centerAdj = (logoWindow.canvas.getSize().width - logoWindow.fm.stringWidth(temparr[1])) / 2;
				}
				else if (temparr[2] != null && temparr[2].equals("right"))
					centerAdj = logoWindow.canvas.getSize().width - logoWindow.fm.stringWidth(temparr[1]) - logoWindow.fm.charWidth('W');

				// If this line doesn't fit in the width, automatically do a newline
				if ((getSize().width - logoWindow.fm.stringWidth(temparr[1])) <= 0)
				{
					// Holds at most 200 wrapped pieces; the print loop below stops at the first
					// null.
					String[] newline = new String[200];
					int index = 0, temp2 = 0, counter = 0, lineCount = 0;
					logoWindow.fm = logoWindow.offG.getFontMetrics();

					// Save some information for the delay at the top
					if (temparr[13] != null)
					{
						logoWindow.delayAtTopExists = true;
						temparr[14] = (new Integer(canlen + logoWindow.fm.getAscent() - logoWindow.canvas.getSize().height)).toString();
						temparr[15] = (new Integer(logoWindow.fm.getHeight())).toString();
						logoWindow.hash.put(new Integer(i), temparr);
					}
					// Loop through the text one character at a time
					while (index < temparr[1].length())
					{
						// Go through this loop until the line is full
						while (counter < (getSize().width - (logoWindow.fm.charWidth('W') * 2) - 1) &&
							index < temparr[1].length())
						{
							counter = counter + logoWindow.fm.charWidth(temparr[1].charAt(index));
							if (index < temparr[1].length())
								index++;
						}
						// Try to find a space so we can make a complete word
						int full = index;
						if (index != temparr[1].length())
							while (temparr[1].charAt(index) != ' ' && index > 1)
							{
								index--;
							}
						// A word longer than the line has no space to break at: it is cut where the line is full.
						if (index <= temp2)
							index = full;
						// Set the line equal to the string we pulled from the main string
						if (index > temp2)
						{
							// The space that ends a piece starts the next one.
							newline[lineCount++] = temparr[1].substring(temp2, index);
							temp2 = index;
							counter = 0;
						}
						else
						{
							// If the line took no character past temp2, the loop ends here.
							index = temparr[1].length();
						}
					}
					// Print out the text
					int counter2 = 0;
					while (newline[counter2] != null)
					{
						// A centered or right-aligned piece is placed by its own width, as a line that fits is.
						if (temparr[2] != null && temparr[2].equals("center"))
							centerAdj = (logoWindow.canvas.getSize().width - logoWindow.fm.stringWidth(newline[counter2])) / 2;
						else if (temparr[2] != null && temparr[2].equals("right"))
							centerAdj = logoWindow.canvas.getSize().width - logoWindow.fm.stringWidth(newline[counter2]) - logoWindow.fm.charWidth('W');
						logoWindow.offG.drawString(newline[counter2++], centerAdj, (canlen + logoWindow.fm.getAscent()));
						// Each wrapped piece moves y down by the font height plus descent.
						canlen = canlen + h + logoWindow.fm.getDescent();
					}
				}
				else
				{
					// If previous words were images, put this text at the correct X location
					if (bgtemp2 > 0)
						centerAdj = bgtemp2;

					// If the user specified a certain offset, add it to the x position
					if (temparr[11] != null)
					{
						try
						{
							centerAdj = centerAdj + ((new Integer(temparr[11])).intValue());
						} catch (NumberFormatException er)
						{
							System.out.println("Syntax Error Line "+(i+1));
						}
					}
					//If there was space for the line, print it.
					logoWindow.offG.drawString(temparr[1], centerAdj, (canlen + logoWindow.fm.getAscent()));
					// Set the delay at top info, then put it in the hash
					if (temparr[13] != null)
					{
						logoWindow.delayAtTopExists = true;
						temparr[14] = (new Integer(canlen + logoWindow.fm.getAscent() - logoWindow.canvas.getSize().height)).toString();
						temparr[15] = (new Integer(logoWindow.fm.getHeight())).toString();
						logoWindow.hash.put(new Integer(i), temparr);
					}

					// If underline is true then draw the underline
					if (temparr[7] != null)
					{
						// Slots 8 and 9 store the underline's position in the same form as slots
						// 14 and 15.
						temparr[8] = (new Integer(canlen + logoWindow.fm.getAscent() - logoWindow.canvas.getSize().height)).toString();
						temparr[9] = (new Integer(logoWindow.fm.getHeight())).toString();
						logoWindow.hash.put(new Integer(i), temparr);

						// The underline is drawn 2 pixels below the baseline.
						logoWindow.offG.drawLine(
								(centerAdj + (logoWindow.fm.charWidth(' ') * leftpad)),
								((canlen + logoWindow.fm.getAscent() + 2)),
								(logoWindow.fm.stringWidth(temparr[1]) + centerAdj),
								((canlen + logoWindow.fm.getAscent() + 2)));
					}
					// Stay on the same row: keep the row height and move the x position on
					if (temparr[6].equals("true"))
					{
						bgtemp = h + logoWindow.fm.getDescent();
						bgtemp2 = bgtemp2 + logoWindow.fm.stringWidth(temparr[1]);
					}
					else
					{
						// Ending a row advances y by the taller of the kept row height and this
						// line's height.
						if (bgtemp > h + logoWindow.fm.getDescent())
							canlen += bgtemp;
						else
							canlen = (canlen + h + logoWindow.fm.getDescent());
						bgtemp = 0;
						bgtemp2 = 0;
					}
				}
			}
		}
		// Save the image we created
		logoWindow.savedG.drawImage(logoWindow.offscreenImage, 0, 0, this);
		// The first pass records the total height used for background tiling; later passes clear
		// loading.
		if (logoWindow.firstpass)
			logoWindow.savedcanlen = canlen;
		if (!logoWindow.firstpass)
			logoWindow.loading = false;
	}

	/**
	 * Draws up to 10 splash lines, each centered, starting at mid height and one font height
	 * apart. splash needs at least 10 entries.
	 */
	public void splashScreen(Graphics g)
	{
		logoWindow.fm = g.getFontMetrics();
		g.setColor(logoWindow.splashColor);
		for(int i = 0; i < 10; i++)
		{
			if(logoWindow.splash[i] != null)
			{
				System.out.println("splash not null");
				int centerSplash = (logoWindow.canvas.getSize().width - logoWindow.fm.stringWidth (logoWindow.splash[i]))/2;
				g.drawString(logoWindow.splash[i], centerSplash, ((logoWindow.canvas.getSize().height/2)+logoWindow.fm.getHeight()*i));
			}
		}
	}
	public void repaintA()
	{
		this.repaint();
	}
	public int getsize()
	{
		return canlen;
	}
	private Graphics getg()
	{
		return this.getGraphics();
	}
	/**
	 * Overrides Component.update, which would clear the canvas before painting and cause flicker.
	 */
	public void update(Graphics g)
	{
		// Don't scroll if we're loading
		if (logoWindow.firstpass || logoWindow.loading)
		{
		}
		else
		{
			// Don't scroll when paused, but don't go back to the top if we stopped in the delay at top
			if (logoWindow.notStopped || logoWindow.scrollTick != 1)
			{
				// Shifts the page up by scrollTick pixels over the drawn content plus one screen.
				// It is skipped only when stopped with scrollTick at 1.
				logoWindow.offG.copyArea(0, 0,
				getSize().width, (logoWindow.canvas.getsize() + logoWindow.canvas.getSize().height), 0, -logoWindow.scrollTick);
			}
			// Every frame after this one scrolls by 4 pixels.
			logoWindow.scrollTick = 4;
			g.drawImage(logoWindow.offscreenImage, 0, 0, this);
		}
	}
	public MyCanvas(LogoWindow logoWindow)
	{
		this.logoWindow = logoWindow;
		borderOn = false;
	}
}
