package chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.swing.SwingUtilities;

import main.Start;

import org.junit.Test;

public class StartWindowTest {

    /** The window as program B builds it (Start.createWindow), with the shipped buff/ibm.txt. */
    @Test
    public void windowShowsBufferedQuotesAndSideTabs() throws Exception {
        // The expected quotes are read from the same file the window loads, so the test follows
        // whatever bars ship in it.
        List<String> lines = Files.readAllLines(Paths.get("buff", "ibm.txt"));
        Start[] app = new Start[1];
        // The window is built on the event thread, and the one-element array carries it out of the
        // lambda.
        SwingUtilities.invokeAndWait(() -> app[0] = Start.createWindow());
        try {
            // Ticker line and column header, then one line per bar, all read back.
            BaseChart price = app[0].getChartPanel().getChart("price");
            assertEquals(lines.size() - 2, price.quotes.getQuoteCount());
            assertEquals(lines.get(2), price.quotes.getQuote(0).toCsv(','));
            assertEquals("Stock,Param,Indi", app[0].getSidePanel().getTitleAt(0) + ","
                    + app[0].getSidePanel().getTitleAt(1) + "," + app[0].getSidePanel().getTitleAt(2).trim());

            // The price pane draws its bars in its own colour.
            BufferedImage image = new BufferedImage(600, 300, BufferedImage.TYPE_INT_RGB);
            // Sizing and painting run on the event thread, as Swing components expect.
            SwingUtilities.invokeAndWait(() -> {
                price.setSize(600, 300);
                price.paint(image.getGraphics());
            });
            int barPixels = 0;
            for (int x = 0; x < 600; x++)
                for (int y = 0; y < 300; y++)
                    if (image.getRGB(x, y) == new Color(118, 228, 10).getRGB()) barPixels++;
            assertTrue(barPixels > 100);
        } finally {
            // Disposing in finally keeps a failed assertion from leaving the window open.
            app[0].dispose();
        }
    }
}
