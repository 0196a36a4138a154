package strata.sa.order;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import strata.common.bo.BOCollection;
import strata.common.service.resource.ResourceManager;
import strata.sa.StationBrowserPanel;

/**
 * The texts of the Order Editor's Swap Tool table (OrderEditorSwapState's SwapModel) and of the
 * Station Browser's progress dialogs, as the screens read them from the resource bundle.
 */
public class SwapToolTest {

    @Test
    public void swapToolAndStationBrowserTextsReadAsWords() {
        SwapModel swaps = new SwapModel(new BOCollection());
        assertEquals("Swap Link", swaps.getColumnName(1));
        assertEquals("Opening Station", ResourceManager.getString(StationBrowserPanel.class, "dialogTitleEdit"));
    }
}
