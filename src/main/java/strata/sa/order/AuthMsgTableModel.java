package strata.sa.order;

import java.util.Iterator;

import strata.common.bo.AuthActionMsg;
import strata.common.bo.AuthCodeAction;
import strata.common.gui.SgAbstractTableModel;

/**
 * Single-column table of the messages of one AuthCodeAction.
 */
public class AuthMsgTableModel extends SgAbstractTableModel {

    private AuthCodeAction authAction;

    public AuthMsgTableModel() {
        super();

        // setup the single column for this table model: messageText
        Object[] columnTypes = {String.class};
        setColumnTypes(columnTypes);

        Object[] columnNames = {"Auth Messages"};
        setColumnNames(columnNames);
    }

    // the AuthCodeAction supplies the messages shown in the table
    public AuthMsgTableModel(AuthCodeAction authAction) {
        this();
        this.authAction = authAction;
    }

    /*
     * ensuring there is only ever 1 row, or more than 1 will display in the box on the overview tab
     * which we of course do not want
     * (non-javadoc)
     * @see strata.common.gui.SgAbstractTableModel#getRowCount()
     */
    public int getRowCount() {
        // Fixed at one row, so only the first message (row 0) is ever shown.
        return 1;
    }

    /*
     * return the AuthMsg at position row, in authAction instance
     * (non-javadoc)
     * @see strata.common.gui.SgAbstractTableModel#getValueAt(int, int)
     */
    public Object getValueAt(int row, int col) {
        // hack structure to flatten authAction messages
        int index = 0;
        AuthActionMsg authMessage = null;
        // Needs authAction; only the one-argument constructor sets it.
        Iterator authMessIter = authAction.getMessages().iterator();

        // Walks to the message at position row; e.g. row 0 takes the first one. With fewer
        // messages, authMessage stays null.
        while (authMessIter.hasNext()) { // the only case it will not jump into this, is if getMessages is empty
            if (index++ == row) { // increment after comparing with row and stop if found
                authMessage = (AuthActionMsg) authMessIter.next();
                break;
            }
            // skip entries before the requested row
            authMessIter.next();// advance iterator
        }

        if (authMessage != null) { // make sure authMessage is initialised
            switch (col) {
                case 0:
                    // A null message text shows as an empty cell.
                    return (authMessage.getMessage() != null) ? authMessage.getMessage() : "";
                case 1:
                    return authMessage;
            }
        }
        // null when there is no message at that row or for any other column.
        return null;
    }
}
