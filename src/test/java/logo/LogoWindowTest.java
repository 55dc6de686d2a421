package logo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JFrame;

import org.junit.Test;

public class LogoWindowTest {

    /** The splash as temp.main runs it, with the shipped logo/data.txt. */
    @Test
    public void splashShowsAndEnds() throws Exception {
        LogoWindow lw = new LogoWindow(new JFrame("dummy"));
        lw.runLogo();
        assertNotNull(lw.engineParms);
        assertTrue(lw.isShowing());
        Thread.sleep(300);
        lw.setVisible(false);
        lw.stop();
        lw.dispose();
        assertFalse(lw.isShowing());
    }
}
