package strata.common.gui.importer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import strata.admin.finder.endPoint.ImportEndPointPanel;
import strata.common.gui.SgTable;

/**
 * The import table of the resource explorer's import panel, opened with no data: it starts with
 * one empty row to type into, and typing into the last row adds the next empty row.
 */
public class ImportPanelTest {

    @Test
    public void importTableKeepsOneTrailingEmptyRow() {
        ImportEndPointPanel panel = new ImportEndPointPanel(null, "strata.common.bo.OE", null, null, null,
                new String[] { "OE", "OeType", "lineCardCode" }, new String[] { "OE_TYPE", "OETYPE", null, null },
                null, new int[] { 100, 20, 50 });
        SgTable table = panel.getTable();
        assertEquals(1, table.getRowCount());
        assertEquals(null, table.getValueAt(0, 0));

        // typing into the empty row adds the next empty row, once
        table.setValueAt("HOST 00 0 00 01", 0, 0);
        table.setValueAt("LEN", 0, 1);
        assertEquals(2, table.getRowCount());
        assertEquals("HOST 00 0 00 01", table.getValueAt(0, 0));
        assertEquals(null, table.getValueAt(1, 0));
    }
}
