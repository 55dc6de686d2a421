/*
 * Drives program B's list window through its Edit, list and export menu items as a user would.
 * Each test starts the program through the ProgramB rule, with extra config.rc lines and an
 * optional list.dat. It then acts by menu clicks, dialog answers and row selections, and polls
 * with waitFor until rows, keys or cells reach the expected state, because clicks return before
 * the event thread has run them. Started without a list.dat, the current list holds two entries,
 * which the key assertions rely on.
 */
package com.branotia.qg.ui;

import static com.branotia.qg.ui.ProgramB.answer;
import static com.branotia.qg.ui.ProgramB.click;
import static com.branotia.qg.ui.ProgramB.edit;
import static com.branotia.qg.ui.ProgramB.edt;
import static com.branotia.qg.ui.ProgramB.press;
import static com.branotia.qg.ui.ProgramB.waitFor;
import static com.branotia.qg.ui.ProgramB.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;
import java.util.stream.Collectors;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

import org.junit.Rule;
import org.junit.Test;

import com.branotia.qg.portfolio.DataStore;
import com.branotia.qg.portfolio.Trade;
import com.branotia.qg.util.AppUtils;

/** The Edit menu of program B's list window, as a user works it, against the web stand-in. */
public class EditJobsTest {

    /**
     * JUnit makes a new rule for each test; its after() stops the started program, restores the
     * files it wrote and clears windows, lists and settings, so tests never see each other's
     * state.
     */
    @Rule
    public final ProgramB b = new ProgramB();

    /**
     * Joins the entries' keys in entry order with "|", so a whole list, order included, is checked
     * by one assertEquals.
     */
    static String keys(TableData list) {
        return Arrays.stream(list.getEntryArray()).map(DataStore::getKey).collect(Collectors.joining("|"));
    }

    /**
     * Both ends are inclusive, as JTable takes them: select(list, 0, 0) selects the first row
     * only. Delete, cut and copy act on this selection.
     */
    static void select(TableData list, int from, int to) throws Exception {
        edt(() -> list.table.setRowSelectionInterval(from, to));
    }

    @Test
    public void addEntryAddsEachTypedSymbolAndRefusesAnUnknownCountry() throws Exception {
        TableData list = b.start("", null);
        click(b.item("add_entry"));
        // The one field takes several symbols separated by commas and a semicolon; the symbol with
        // an unknown country brings up a message the test dismisses, and only the two known ones
        // are added: 2 + 2 = 4 rows.
        answer("New Stocks", "OK", "BCE.ca, BARC.uk;XX.zz");
        press(window("Unsupported Country"), "OK");
        waitFor("entries", () -> list.getRowCount() == 4);
        assertEquals("IBM.us|MSFT.us|BCE.ca|BARC.uk", keys(list));
        // Column 29 fills only when a quote source fetches the new entry; with the 10 s refresh
        // delay that can be its next update, well inside waitFor's 30 s.
        waitFor("quote of BCE", () -> list.getValueAt(2, 29) != null);
        assertEquals("BCE INC", String.valueOf(list.getValueAt(2, 29)));
    }

    @Test
    public void deleteEntryRemovesTheSelectedRowsOnceConfirmed() throws Exception {
        TableData list = b.start("", null);
        select(list, 0, 0);
        click(b.item("delete_entry"));
        // Without confirm.stock.delete=false the deletion first asks in this dialog, and nothing
        // is removed until OK.
        press(window("Delete Entry"), "OK");
        waitFor("deleted", () -> list.getRowCount() == 1);
        assertEquals("MSFT.us", keys(list));
    }

    @Test
    public void cutCopyAndPasteMoveTheSelectedRows() throws Exception {
        // Turning the confirmation off lets cut remove the row without a dialog.
        TableData list = b.start("confirm.stock.delete=false\n", null);
        select(list, 0, 0);
        click(b.item("cut"));
        waitFor("cut", () -> list.getRowCount() == 1);
        click(b.item("paste"));
        waitFor("pasted", () -> list.getRowCount() == 2);
        // The pasted row goes after the remaining one.
        assertEquals("MSFT.us|IBM.us", keys(list));
        select(list, 1, 1);
        click(b.item("copy"));
        click(b.item("add_list"));
        answer("New List", "OK", "Copies");
        // Adding a list makes it current; the wait compares its toString with the typed name.
        waitFor("new list", () -> "Copies".equals(String.valueOf(TableData.getCurrent())));
        TableData copies = TableData.getCurrent();
        click(b.item("paste"));
        waitFor("pasted", () -> copies.getRowCount() == 1);
        assertEquals("IBM.us", keys(copies));
        // Copy left the source list unchanged.
        assertEquals("MSFT.us|IBM.us", keys(list));
    }

    static JFrame frameOf(TableData list) {
        // The cast requires the table to sit in a top-level JFrame.
        return (JFrame) SwingUtilities.getWindowAncestor(list.table);
    }

    @Test
    public void savedListsReopenInTheirFramesAndTheFrameInUseHoldsTheCurrentList() throws Exception {
        // In list.dat, "lists" names the lists in order and each "name|key" line belongs to one
        // list; geometry is x:y:width:height. mw.currentList=1 counts from 0, so the second list,
        // Banks, is current.
        TableData banks = b.start("mw.currentList=1\n", "lists=Tech|Banks\nTech|entries=IBM.us|MSFT.us\nBanks|entries=BARC.uk\n"
                + "Banks|geometry=300:300:400:200\n");
        TableData tech = (TableData) TableData.elements().nextElement();
        assertEquals("Banks", banks.toString());
        assertTrue(frameOf(tech).isShowing() && frameOf(banks).isShowing());
        assertSame(frameOf(banks), MarketWatchFrame.quoteFrame);
        // Only the current list's securities are observed, so an entry of the other list has no
        // observers.
        assertEquals(0, ((DataStore) tech.getValueAt(0, -1)).getSecurity().countObservers());
        edt(() -> tech.table.requestFocus());
        // Focus arrives asynchronously; once Tech's table has it, the menu bar moves into Tech's
        // frame and Tech becomes current.
        waitFor("menu bar in Tech's frame", () -> SwingUtilities.getWindowAncestor(b.item("lists")) == frameOf(tech));
        assertSame(tech, TableData.getCurrent());
        assertSame(frameOf(tech), MarketWatchFrame.quoteFrame);
    }

    @Test
    public void aTradeInAnotherListLeavesTheCurrentListsColumns() throws Exception {
        TableData banks = b.start("mw.currentList=1\n", "lists=Tech|Banks\nTech|entries=IBM.us|MSFT.us\nBanks|entries=BARC.uk\n");
        DataStore ibm = ((TableData) TableData.elements().nextElement()).getEntryArray()[0];
        TableColumn last = banks.table.getColumnModel().getColumn(1);
        // A trade on an entry of the non-current list must not rebuild the current table's
        // columns; the TableColumn object kept above is compared by identity.
        edt(() -> ibm.addEntry(new Trade(ibm, 0)));
        assertSame(last, banks.table.getColumnModel().getColumn(1));
    }

    @Test
    public void aListInAnInternalFrameIsSavedWithItsGeometry() throws Exception {
        b.start("", null);
        TableData desk = new TableData("Desk");
        edt(() -> {
            JInternalFrame frame = new JInternalFrame("Desk");
            frame.getContentPane().add(new JScrollPane(desk.table));
            frame.setBounds(10, 20, 300, 150);
        });
        // The internal frame is never shown, yet its bounds 10, 20, 300, 150 are saved as
        // "10:20:300:150"; lists are saved in creation order.
        TableData.save("list.dat");
        Properties saved = ProgramB.load("list.dat");
        assertEquals("Tech|Desk", saved.getProperty("lists"));
        assertEquals("10:20:300:150", saved.getProperty("Desk|geometry"));
    }

    @Test
    public void aClonedListKeepsTheOriginalsEntries() throws Exception {
        TableData list = b.start("", null);
        DataStore ibm = list.getEntryArray()[0];
        TableData copy = (TableData) list.clone();
        assertSame(ibm, list.getEntryArray()[0]);
        // The clone gets new DataStore objects while the original keeps its own.
        assertNotSame(ibm, copy.getEntryArray()[0]);
    }

    @Test
    public void addListOpensItsFrameAndDeleteListDropsIt() throws Exception {
        TableData tech = b.start("", null);
        click(b.item("add_list"));
        answer("New List", "OK", "Funds");
        waitFor("new list", () -> "Funds".equals(String.valueOf(TableData.getCurrent())));
        TableData funds = TableData.getCurrent();
        waitFor("menu bar in its frame", () -> SwingUtilities.getWindowAncestor(b.item("lists")) == frameOf(funds));
        click(b.item("delete_list"));
        press(window("Delete List"), "OK");
        // Deleting the current list hands the menu bar and the current list back to Tech and
        // disposes the deleted list's frame.
        waitFor("menu bar back in Tech's frame", () -> SwingUtilities.getWindowAncestor(b.item("lists")) == frameOf(tech));
        assertSame(tech, TableData.getCurrent());
        assertEquals(Arrays.asList(tech), Collections.list(TableData.elements()));
        assertFalse(frameOf(funds).isDisplayable());
    }

    @Test
    public void exportWritesTheListAsSemicolonSeparatedLines() throws Exception {
        TableData list = b.start("", null);
        // Waiting for the second row's quotes makes the exported lines carry them.
        waitFor("quotes", () -> list.getValueAt(1, 29) != null);
        click(b.item("export_to_csv"));
        press(window("Save"), "Save");
        Path file = ProgramB.DIR.resolve("Tech.csv");
        // The export stores its directory in export.directory, which serves as the signal that the
        // file is written.
        waitFor("export", () -> ProgramB.DIR.toAbsolutePath().toString().equals(AppUtils.properties.get("export.directory")));
        // Lines end with "\n\r" in that order; three lines are the header and the two entries.
        String[] lines = new String(Files.readAllBytes(file)).split("\n\r");
        assertEquals(3, lines.length);
        assertTrue(lines[0], lines[0].startsWith("Description;Var_%;Last;Bid;"));
        assertTrue(lines[2], lines[2].startsWith("[us] Microsoft Corp;"));
        // Field 2 falls under the "Last" header and holds column 1's text.
        assertEquals(list.getValueAt(1, 1).toString(), lines[2].split(";")[2]);
    }

    @Test
    public void onlyTheCommentCellTakesTheTypedText() throws Exception {
        TableData list = b.start("", null);
        JTable table = list.table;
        // Columns are checked through convertColumnIndexToView, since the view may order them
        // differently from the model indices that getValueAt takes.
        assertFalse(table.isCellEditable(0, table.convertColumnIndexToView(1)));
        edit(table, 0, table.convertColumnIndexToView(28), "long term");
        assertEquals("long term", String.valueOf(list.getValueAt(0, 28)));
    }
}
