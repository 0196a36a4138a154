/*
 * Lists auth codes in a five-column table, whose first and last columns have zero width, above an
 * optional bar of insert, cancel and refresh buttons. The inner model takes each row's AuthCode
 * from the data store and returns one field per column. The bar is built lazily and starts hidden,
 * and its buttons get their actions through the setters. destroy releases the table and scroll
 * pane only once.
 */
package strata.sa.authcode;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

import strata.c3c.gui.I18NManager;
import strata.common.bo.AuthCode;
import strata.common.gui.DnDSgTable;
import strata.common.gui.SgTable;
import strata.common.gui.SgVTableModel;
import strata.common.service.resource.ResourceManager;
import strata.util.GCHelper;

/**
 * This class represents the table that lists authcodes
 */
public class AuthcodeTablePanel extends JPanel implements GCHelper
{
    private SgTable     tblAuth;
    private JPanel      pnlInsertCancel;
    private JButton     btnInsert;
    private JButton     btnCancel;
    private JButton     btnRefresh;
    private JScrollPane scroller;

    /**
     * Makes destroy run only once; later calls return at once.
     */
    private boolean     destroyInvoked = false;

    public AuthcodeTablePanel() {
        super();
        init();
    }

    public AuthcodeTablePanel(AuthcodeExplorerPanel panel) {
        super();
        init();
    }

    public void init() {

        setLayout(new BorderLayout());

        tblAuth = new DnDSgTable(1, 3, true, false);
		tblAuth.setMultiSelection(true);
		scroller = SgTable.createTableScrollPane(tblAuth);
		setBackground(UIManager.getColor("Table.background"));

		// Five names, matching the five columns the model is built with; the blank first and last
		// headers go with the zero widths set next.
		tblAuth.setColumnNames(new String[] { ""
		    ,ResourceManager.getString(this, "authGroup")
			,ResourceManager.getString(this, "authCode")
		    ,ResourceManager.getString(this, "description")
		    ,""});

		// Widths follow column order: hidden, group, code, description, hidden switch key.
		tblAuth.setColumnWidths(new int[] {0, 70, 60, 130, 0});
		tblAuth.setModel(new AuthcodeTableModel());

		JPanel scrollPanel = SgTable.createPanel(scroller);

        add(scrollPanel, BorderLayout.CENTER);
        // Both calls return the same lazily built panel, which starts hidden.
        add(getInsertCancelPanel(), BorderLayout.SOUTH);
        getInsertCancelPanel().setVisible(false);
    }

    /**
     * Column 0 reads as blank, 1 is the auth group code, 2 the auth code, 3 the description and 4
     * the switch key, typed Integer.
     */
    class AuthcodeTableModel extends SgVTableModel {

        public AuthcodeTableModel() {
            super(5);
            setColumnTypes(new Object[] {Object.class, String.class,
										 String.class, String.class, Integer.class});
        }

        public Object getValueAt(int row, int col) {
            // Before a row handler and data store are attached, every cell reads as null.
            if (rowHandler == null || dataStore == null) {
                return null;
            }
            Object obj = null;
            // The data store is indexed one above the table, so table row 0 reads store row 1.
            row++;
            try {
                // Column 0 of the stored row holds the whole AuthCode, from which every column is
                // taken.
                obj = rowHandler.getValueAt(dataStore.getRow(row), 0);
            }
            catch (IOException e) {
                // A failed read shows the cell as blank instead of passing the error on.
                return "";
            }
            AuthCode ac = (AuthCode) obj;
            switch (col) {
                case 0:
                    return "";
                case 1:
                    return ac.getAuthGroupCode();
                case 2:
					return ac.getAuthCode();
                case 3:
                    return ac.getDescription();
                case 4:
                    return ac.getPKSwitch();
            }
            // Columns outside 0 to 4 also read as blank.
            return "";
        }
    }

    public void setInsertCancelPanelVisible(boolean val) {
        getInsertCancelPanel().setVisible(val);
    }

    public void setRefreshButtonEnabled(boolean val) {
        btnRefresh.setEnabled(val);
    }

    private JPanel getInsertCancelPanel() {
        if (pnlInsertCancel == null) {
            createInsertCancelPanel();
        }
        return pnlInsertCancel;
    }

    private void createInsertCancelPanel() {
        pnlInsertCancel = new JPanel(new BorderLayout());
        // Three equal cells, each padding one button at its top, placed on the right of the bar.
        JPanel holderPanel = new JPanel(new GridLayout(1, 3));
        JPanel pnlOne = new JPanel(new BorderLayout());
        pnlOne.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        JPanel pnlTwo = new JPanel(new BorderLayout());
        pnlTwo.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        JPanel pnlThree = new JPanel(new BorderLayout());
        pnlThree.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        btnInsert = new JButton();
        btnCancel = new JButton();
        btnRefresh = new JButton();
        btnRefresh.setEnabled(false);
        pnlOne.add(btnInsert, BorderLayout.NORTH);
        pnlTwo.add(btnCancel, BorderLayout.NORTH);
        pnlThree.add(btnRefresh, BorderLayout.NORTH);
        holderPanel.add(pnlOne);
        holderPanel.add(pnlTwo);
        holderPanel.add(pnlThree);
        holderPanel.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        pnlInsertCancel.add(holderPanel, BorderLayout.EAST);
        pnlInsertCancel.setBorder(BorderFactory.createEtchedBorder());
    }

    public void setCancelBtnAction(AbstractAction action) {
        // Registers the action under a fixed key before attaching it; setAction then takes the
        // button's text and enabled state from the action.
        I18NManager.register(this, "closeExplorerAction", action);
        btnCancel.setAction(action);
    }

    public void setInsertBtnAction(AbstractAction action, String tooltip) {
        I18NManager.register(this, "insertStationAction", action);
        btnInsert.setAction(action);
        btnInsert.setToolTipText(tooltip);
    }

    public void setRefreshBtnAction(AbstractAction action) {
        I18NManager.register(this, "refreshStationAction", action);
        btnRefresh.setAction(action);
        // setAction copies the action's enabled state, so the button is disabled again afterwards;
        // setRefreshButtonEnabled turns it on.
        btnRefresh.setEnabled(false);
    }

    public SgTable getTable() {
        return tblAuth;
    }

    public int getColumnCount() {
        return getTable().getModel().getColumnCount();
    }

    //--- GCHelper methods -------------------------------------------------
    public void destroy() {
        if (destroyInvoked) {
            return;
        }
        destroyInvoked = true;
        tblAuth = null;
        remove( scroller );
        scroller = null;
    }
}
