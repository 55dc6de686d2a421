import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;

import org.junit.Rule;
import org.junit.Test;

import com.branotia.qg.portfolio.DataStore;
import com.branotia.qg.ui.MarketWatchFrame;
import com.branotia.qg.ui.ProgramB;
import com.branotia.qg.ui.TableData;
import com.branotia.qg.util.AppUtils;
import com.branotia.quote.data.Quote;

import main.Start;

/**
 * Program B as temp.main starts it from the repository root, with a settings folder .test that
 * points it at the web stand-in; File › Exit saves list.dat, global.dat and config.rc there, and a
 * restart restores them.
 */
public class TempStartTest {

    @Rule
    public final ProgramB b = new ProgramB();

    @Test
    public void startsWithTheDefaultListAndRestoresItAfterExit() throws Exception {
        TableData list = b.start("", null);
        assertTrue(b.watch.getWindow().isShowing());
        assertEquals("Tech", list.toString());
        assertEquals("IBM.us|MSFT.us", ((DataStore) list.getValueAt(0, -1)).getKey() + "|"
                + ((DataStore) list.getValueAt(1, -1)).getKey());
        // Quotes arrive asynchronously. A filled column 29 (Company) marks a row as loaded.
        ProgramB.waitFor("quotes", () -> list.getValueAt(0, 29) != null && list.getValueAt(1, 29) != null);
        assertEquals("INTERNATIONAL BUSINESS MACHINES", String.valueOf(list.getValueAt(0, 29)));
        assertEquals("MICROSOFT CORP", String.valueOf(list.getValueAt(1, 29)));
        // Column 1 is Last. Its value is kept to check what global.dat saves and what the restart
        // restores.
        float last = ((Quote) list.getValueAt(0, 1)).getValue();
        assertTrue(last > 0);
        boolean chartShown = false;
        for (Frame frame : Frame.getFrames()) {
            chartShown |= frame instanceof Start && frame.isShowing();
        }
        assertTrue("program A is the tech chart window", chartShown);
        // Column 28 is Comment. The edit must survive the restart.
        list.setValueAt("watch", 0, 28);

        b.exit();
        assertEquals("Tech", ProgramB.load("list.dat").getProperty("lists"));
        assertEquals("IBM.us|MSFT.us", ProgramB.load("list.dat").getProperty("Tech|entries"));
        // Keys in global.dat are symbol, market name and value index; this one is IBM's Last in
        // USA.
        assertEquals(last, Float.parseFloat(ProgramB.load("global.dat").getProperty("IBM.USA|1")), 0);
        // config.rc keeps the proxy port that the first run used.
        assertEquals(String.valueOf(ProgramB.port()), ProgramB.load("config.rc").getProperty("http.proxyPort"));

        // Until temp applies the restored settings the proxy is a closed port, so the quotes can
        // only come from global.dat.
        b.restart(ProgramB.closedPort());
        TableData restored = TableData.getCurrent();
        assertEquals("Tech", restored.toString());
        assertEquals("watch", String.valueOf(restored.getValueAt(0, 28)));
        // An exact match: the value shown is the one saved, not a fresh quote.
        assertEquals(last, ((Quote) restored.getValueAt(0, 1)).getValue(), 0);
        // The restored proxy port is in the properties once temp has applied them.
        assertEquals(String.valueOf(ProgramB.port()), AppUtils.properties.getProperty("http.proxyPort"));
        assertTrue(MarketWatchFrame.getInstance().getWindow().isShowing());
    }
}
