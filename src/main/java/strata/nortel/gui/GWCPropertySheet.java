package strata.nortel.gui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;

import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.service.vtable.rowdata.RowDataStore;

/**
 * Property sheet of the gateway controllers of one switch. It shows the controllers found in the
 * QueryAllGWC response (a RowDataStore) in a GWCListPanel.
 */
public class GWCPropertySheet extends PropertySheet {

    /** The QueryAllGWC response to show. */
    private RowDataStore rdStore;

    /** Primary key of the switch the controllers belong to. */
    private Integer pkSwitch;

    /** The list of gateway controllers. */
    private GWCListPanel pnlGWCList;

    public GWCPropertySheet(RowDataStore rdStore, Integer pkSwitch) {
        this.rdStore = rdStore;
        this.pkSwitch = pkSwitch;
    }

    @Override
    public void init() {
        setButtonAlignment("NO_BUTTONS");
        super.init();
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

        pnlGWCList = new GWCListPanel(rdStore);
        pnlGWCList.init();
        this.add(pnlGWCList, BorderLayout.CENTER);
    }

    @Override
    public void destroy() {
        if (pnlGWCList != null)
            pnlGWCList.destroy();
    }

    class Adapter extends GUIAdapter {
        public Adapter(GWCPropertySheet ups) {
            super(ups);
        }
    }

    public Adapter getAdapter() {
        return new Adapter(this);
    }
}
