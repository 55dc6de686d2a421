/*
 * Drives the running program through the ProgramB rule: header double-clicks sort, Columns menu
 * items hide and show columns, and an exit saves column order, widths and hidden columns to
 * list.dat for a restart to restore. Other tests call TableData directly for sort directions and
 * hidden-column slots. The rest use a plain TableView, whose row model holds one entry per row
 * with its height. Helpers run Swing work on the event thread (edt) and poll until a condition
 * holds (waitFor).
 */
package com.branotia.qg.ui;

import static com.branotia.qg.ui.EditJobsTest.keys;
import static com.branotia.qg.ui.ProgramB.click;
import static com.branotia.qg.ui.ProgramB.edt;
import static com.branotia.qg.ui.ProgramB.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import org.junit.Rule;
import org.junit.Test;

import com.branotia.qg.jfc.table.TableView;
import com.branotia.qg.portfolio.DataStore;

/** Sorting, the Columns menu, and the column layout that an exit saves in list.dat. */
public class ColumnJobsTest {

    /**
     * JUnit builds this rule field anew for each test instance.
     */
    @Rule
    public final ProgramB b = new ProgramB();

    /** The first column names of the list's table, as shown. */
    static String shown(TableData list, int count) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < count; i++) {
            names.append(i == 0 ? "" : "|").append(list.table.getColumnName(i));
        }
        return names.toString();
    }

    @Test
    public void aDoubleClickOnAHeaderSortsByItsColumnAndTheNextTurnsTheOrder() throws Exception {
        TableData list = b.start("", null);
        // Sorting needs a last price in both rows, so the test waits for the quotes to arrive.
        waitFor("quotes", () -> list.getValueAt(0, 1) != null && list.getValueAt(1, 1) != null);
        JTableHeader header = list.table.getTableHeader();
        // Model column 1 (Last) is converted to its shown position so the click lands on its
        // header even after a move.
        Rectangle last = header.getHeaderRect(list.table.convertColumnIndexToView(1));
        // The click count of 2 makes this a double click, sent straight to the header.
        Runnable doubleClick = () -> header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, last.x + 5, 5, 2, false));
        edt(doubleClick);
        assertEquals("MSFT.us|IBM.us", keys(list)); // the higher last first
        edt(doubleClick);
        assertEquals("IBM.us|MSFT.us", keys(list));
    }

    @Test
    public void theColumnsMenuHidesAndShowsAColumnInItsPlace() throws Exception {
        TableData list = b.start("", null);
        assertEquals("Var_%|Last|Bid", shown(list, 3));
        click(b.item("Last"));
        // Hiding Last drops the column count from 30 to 29 and moves Bid and Ask one place left.
        waitFor("hidden", () -> list.getColumnCount() == 29);
        assertEquals("Var_%|Bid|Ask", shown(list, 3));
        assertFalse(b.item("Last").isSelected());
        click(b.item("Last"));
        waitFor("shown", () -> list.getColumnCount() == 30);
        // Shown again, Last returns to its old place, not to the end.
        assertEquals("Var_%|Last|Bid", shown(list, 3));
    }

    @Test
    public void columnOrderWidthsAndHiddenColumnsComeBackAfterExit() throws Exception {
        TableData list = b.start("", null);
        JTableHeader header = list.table.getTableHeader();
        // Moving Var_% from 0 to 2 leaves Last at view position 0, whose header rectangle is taken
        // next.
        edt(() -> header.getColumnModel().moveColumn(0, 2));
        Rectangle last = header.getHeaderRect(0);
        // the user drags the right edge of the header of "Last"
        int[][] drag = {{MouseEvent.MOUSE_PRESSED, 0}, {MouseEvent.MOUSE_DRAGGED, 30}, {MouseEvent.MOUSE_DRAGGED, 55},
            {MouseEvent.MOUSE_RELEASED, 55}};
        for (int[] step : drag) {
            // The press lands one pixel inside Last's right edge, in the resize zone; dragging 30
            // then 55 pixels widens it by 55 in all.
            edt(() -> header.dispatchEvent(new MouseEvent(header, step[0], System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK, last.x + last.width - 1 + step[1], 5, 1, false, MouseEvent.BUTTON1)));
        }
        int width = header.getColumnModel().getColumn(0).getWidth();
        assertEquals(last.width + 55, width);
        click(b.item("Volume"));
        waitFor("hidden", () -> list.getColumnCount() == 29);
        assertEquals("Last|Bid|Var_%|Ask|Var.|Time", shown(list, 6));
        b.exit();
        // The saved order lists model indices in shown order: Last 1, Bid 2, Var_% 0, Ask 3.
        assertEquals("1|2|0|3|", ProgramB.load("list.dat").getProperty("Tech|column_pos").substring(0, 8));
        // Widths are listed by model index, so entry 1 is Last; if Last is shown at 85 and dragged
        // to 140, 120 is stored.
        String[] widths = ProgramB.load("list.dat").getProperty("Tech|column_width").split("\\|");
        assertEquals("65 65", widths[0] + " " + widths[2]); // only the dragged width is kept
        assertEquals(width - 20, Integer.parseInt(widths[1])); // stored less the 20 a start adds, as 65 is shown as 85

        b.restart(ProgramB.port());
        TableData restored = TableData.getCurrent();
        assertEquals("Last|Bid|Var_%|Ask|Var.|Time", shown(restored, 6));
        assertEquals(width, restored.table.getColumnModel().getColumn(0).getWidth());
        assertFalse(b.item("Volume").isSelected());
    }

    /** Rows without a value in the column sort as an empty value; each column keeps its own direction. */
    @Test
    public void sortingRankingAndDirections() throws Exception {
        TableData list = TableData.of("Sorted", new String[][] {{"AAA"}, {"BBB"}, {"CCC"}});
        list.table.rebuildRowModel();
        DataStore[] entries = list.getEntryArray();
        entries[0].setValue(1, "20.5");
        entries[2].setValue(1, "7");
        entries[0].setValue(5, "100");
        entries[1].setValue(5, "300");
        entries[2].setValue(5, "200");
        // The first sort of a column is descending, with the row lacking a value last: 20.5, 7,
        // then BBB.
        list.sortByColumn(1);
        assertEquals("AAA.us|CCC.us|BBB.us", keys(list));
        list.sortByColumn(5);
        assertEquals("BBB.us|CCC.us|AAA.us", keys(list));
        // Sorting column 1 again reverses only its own direction, giving the empty value, 7, then
        // 20.5, while column 5 keeps its own.
        list.sortByColumn(1);
        assertEquals("BBB.us|CCC.us|AAA.us", keys(list));
        list.sortByColumn(5);
        assertEquals("AAA.us|CCC.us|BBB.us", keys(list));
    }

    /** A hidden column keeps its slot in a moved order, and the visible columns map around it. */
    @Test
    public void hiddenColumnsKeepTheirSlot() throws Exception {
        TableData list = new TableData("Hidden");
        // Moving model column 3 to the front gives Ask|Var_%|Last|Bid.
        edt(() -> list.table.getColumnModel().moveColumn(3, 0));
        assertEquals("Ask|Var_%|Last|Bid", shown(list, 4));
        // Model columns 0 and 2 (Var_% and Bid) are hidden, leaving 28 of 30.
        list.hideColumn(0);
        list.hideColumn(2);
        assertEquals(28, list.getColumnCount());
        assertEquals("Ask|Last|Var.|Volume", shown(list, 4));
        // A shown position maps to a slot in the full order: Last, shown at 1, sits at 2 behind
        // hidden Var_%; Volume, shown at 3, sits at 5 behind Var_% and Bid.
        assertEquals(2, TableData.viewColumnOf(list, 1));
        assertEquals(5, TableData.viewColumnOf(list, 3));
        // Var_% comes back at its slot after Ask, not at the end or at model position 0.
        list.showColumn(0);
        assertEquals("Ask|Var_%|Last|Var.", shown(list, 4));
    }

    /** A plain TableView (no list): the rows that a paint's clip covers, heights told by the row model. */
    @Test
    public void aPaintOverRowsOfDifferentHeightsPaintsEachRow() {
        Set<Integer> painted = new TreeSet<>();
        TableView view = new TableView(new DefaultTableModel(4, 1)) {
            public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
                painted.add(row);
                return super.prepareRenderer(renderer, row, column);
            }
        };
        view.rebuildRowModel();
        // The row model holds one entry per table row, so widening entry 3 makes row 3 taller.
        view.getRowModel().getColumn(3).setWidth(100); // a tall last row
        view.setSize(view.getPreferredSize());
        Graphics g = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics();
        // The clip ends at row 3's top, so only rows 0 to 2 lie inside it.
        g.setClip(0, 0, view.getWidth(), view.getCellRect(3, 0, true).y); // the three rows above it
        view.paint(g);
        assertEquals("[0, 1, 2]", painted.toString());
    }

    @Test
    public void aRowInsertedInTheMiddleAddsOneRowHeight() {
        DefaultTableModel model = new DefaultTableModel(3, 1);
        TableView view = new TableView(model);
        view.rebuildRowModel();
        model.insertRow(1, new Object[1]);
        // One row inserted at index 1 grows the row model from 3 to 4 entries.
        assertEquals(4, view.getRowModel().getColumnCount());
    }

    /** The row header of a plain TableView: its entries have no renderer of their own. */
    @Test
    public void aPlainRowHeaderLaysOutAndPaints() {
        TableView view = new TableView(new DefaultTableModel(3, 1));
        view.rebuildRowModel();
        JTableHeader rows = view.getRowHeader();
        rows.setSize(rows.getPreferredSize());
        rows.paint(new BufferedImage(rows.getWidth(), rows.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
        // Each of the 3 header rows counts one pixel more than the table's row height.
        assertEquals(3 * (view.getRowHeight() + 1), rows.getHeight());
    }
}
