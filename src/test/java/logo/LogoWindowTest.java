package logo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import javax.swing.JFrame;

import org.junit.Test;

public class LogoWindowTest {

    /** The splash as temp.main runs it, with the shipped logo/data.txt. */
    @Test
    public void splashShowsAndEnds() throws Exception {
        LogoWindow lw = new LogoWindow(new JFrame("dummy"));
        // runLogo loads logo/data.txt into engineParms and shows the splash.
        lw.runLogo();
        assertNotNull(lw.engineParms);
        assertTrue(lw.isShowing());
        // Lets the splash run briefly before it is stopped.
        Thread.sleep(300);
        lw.setVisible(false);
        lw.stop();
        lw.dispose();
        assertFalse(lw.isShowing());
    }

    /** Without its data file (init reads logo/data.txt, then parses it) the splash has no lines. */
    @Test
    public void aMissingDataFileLeavesTheSplashEmpty() {
        LogoWindow lw = new LogoWindow(new JFrame("dummy"));
        lw.getEngineParms("logo/missing.txt");
        // With the file missing, parsing leaves the line table empty and throws nothing.
        lw.getParms();
        assertEquals(0, lw.hash.size());
    }

    /** The splash set up by init, with these data.txt lines, drawn by the first pass into image. */
    private static LogoWindow firstPass(BufferedImage image, String... lines) {
        LogoWindow lw = new LogoWindow(new JFrame("dummy"));
        // init builds the canvas; the window is disposed at once, since only the offscreen image
        // is drawn on.
        lw.init();
        lw.dispose();
        // Drops the lines init parsed from the shipped file, so only the given lines count.
        lw.hash.clear();
        lw.engineParms = lines;
        lw.getParms();
        lw.offG = image.getGraphics();
        lw.canvas.paintfirst(lw.offG);
        return lw;
    }

    /** A centered line wider than the splash wraps into pieces that stay on the canvas. */
    @Test
    public void aWrappedCenteredLineIsDrawnOnTheCanvas() {
        BufferedImage image = new BufferedImage(200, 600, BufferedImage.TYPE_INT_RGB);
        String words = "a centered line much wider than the splash window, so that it wraps";
        // A line is its kind and options, a bar, then its text; three copies are far wider than
        // 200 px.
        firstPass(image, "text,center,color=#FFFFFF|" + words + " " + words + " " + words);
        int white = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                // The alpha byte is masked off; only pure white pixels count.
                white += (image.getRGB(x, y) & 0xffffff) == 0xffffff ? 1 : 0;
            }
        }
        assertTrue(white > 0);
    }

    /** The first pass, which sizes the scrolled image, ends a kept row at a break as the second does. */
    @Test
    public void aBreakEndsAKeptRowBelowItsTallestItem() {
        BufferedImage image = new BufferedImage(200, 600, BufferedImage.TYPE_INT_RGB);
        LogoWindow lw = firstPass(image, "text,continue,fontsize=30|Big", "line|", "text|after the break");
        int measured = lw.canvas.getsize();
        // With firstpass off, paintfirst draws as the second pass does, and its size must match
        // the measured one.
        lw.firstpass = false;
        lw.canvas.paintfirst(lw.offG);
        assertEquals(lw.canvas.getsize(), measured);
    }
}
