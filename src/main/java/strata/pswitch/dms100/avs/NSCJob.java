package strata.pswitch.dms100.avs;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.pswitch.AVSConfigAction;
import strata.pswitch.AVSConfigJob;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchUnavailable;

/**
 * COSMAP -> COSMAP
 * NSC -> REPLSEL
 * REPLNMKY -> REPLNAME
 * REPLNO -> REPLCODE
 * REPLDIGS -> REPLDIGS
 */
public class NSCJob extends AVSConfigJob {

    static final long serialVersionUID = -205202294394258050L;

    
    // The summary of all NSC being configured for this replname
    private Config nscList = null;
    
    public NSCJob(final AVSConfigAction action) {
        super(action);
        // NSC_LIST holds one child per REPLCODE row under this job's REPLNAME key. Every REPLCODE
        // loop below walks it, so it is read once, right after the base constructor has set
        // avsConfig.
        nscList = avsConfig.getChildConfig("NSC_LIST");
    }
    
    /* (non-Javadoc)
     * @see strata.pswitch.AVSConfigJob#getModifyCommand()
     */
    @Override
    public StringBuffer getModifyCommand() { return null; }
    
    /* (non-Javadoc)
     * @see strata.pswitch.AVSConfigJob#getDeleteCommand()
     */
    @Override
    public StringBuffer getDeleteCommand() { return null; }

    /* (non-Javadoc)
     * @see strata.pswitch.AVSConfigJob#getAddCommand()
     */
    @Override
    public StringBuffer getAddCommand() { return null; }
    
    /* (non-Javadoc)
     * @see strata.pswitch.AVSConfigJob#getTableName()
     */
    @Override
    public String getTableName() { return "table REPLNAME; table REPLCODE"; }
    
    /**
     * This method overrides AVSConfigJob.requiresSpecificImpl() to
     * force execution of the local NSCJob.executeSpecificImpl()
     * method, since NSCJob works on two tables (REPLNAME and REPLCODE).
     * 
     * Must return true in order the call executeSpecificImpl().
     *  
     * @see strata.pswitch.AVSConfigJob#requiresSpecificImpl()
     */
    @Override
    protected boolean requiresSpecificImpl() { return true; }
    
    /**
     * table REPLNAME => key1
     */
    private String getREPLNAMEKey() { 
        return avsConfig.getPropertyValue("REPLNMKY");
    }
    
    /**
     * table REPLCODE => key2
     * @param nscValue
     */
    private String getREPLCODEKey(Config nscValue) { 
        return nscValue.getPropertyValue("REPLNO");
    }
    
    /**
     * The REPLNAME row is written first and REPLCODE rows only after it succeeded or already
     * existed, because each REPLCODE row is keyed by the REPLNAME key. The result of the REPLCODE
     * step is not checked.
     */
    private void executeAdd(final SessionSwitchConnection conn) throws IOException {
        boolean success = false;
        // Add the item to REPLNAME
        success = executeAddReplname(conn);
        // Add the appropriate REPLCODE entries
        if (success) {
            executeAddReplcode(conn);
        }
        return;
    }
    
    /**
     * Add a row to the REPLNAME table
     * @param conn
     * @throws IOException
     */
    private boolean executeAddReplname(final SessionSwitchConnection conn) throws IOException {
        if (!openTable(conn, "REPLNAME")) {
            return false;
        }
        setPercentComplete(20);
        // For example, REPLNMKY=100 and NOITEMS=2 give "ADD 100 NSC 2".
        String add = "ADD " + avsConfig.getPropertyValue("REPLNMKY") + " NSC " + avsConfig.getPropertyValue("NOITEMS");
        conn.sendln(add);

        String resp = conn.expectPrompt();
        // The switch echoes "TUPLE TO BE ..." and waits for confirmation only when it accepted the
        // command. Any other reply counts as a rejection.
        if (resp.indexOf("TUPLE TO BE") == -1) {
            abortAndHandleError(conn, resp);
            return false;
        }
        
        conn.sendln("Y");
        resp = conn.expectPrompt();

        if (resp.indexOf("WRITTEN TO JOURNAL FILE") != -1) {
            // Success
            setPercentComplete(30);
            emitSystemMessage("ADD_REPLN_ENTRY");
        } else if (resp.indexOf("ENTER Y TO CONFIRM") != -1) { 
            conn.sendln("N");
            if (resp.indexOf("TUPLE ALREADY EXISTS") != -1) {
                // Already exists, simply return. Considered success
                // for the purpose of this method.
                conn.expectPrompt();
                return true;
            } else {
                abortAndHandleError(conn, resp);
                return false;
            }
        } else {
            abortAndHandleError(conn, resp);
            return false;
        }
        
        // Leaves the REPLNAME table before the REPLCODE table is opened.
        conn.sendln("quit all");
        conn.expectPrompt();

        return true;
    }
    
    /**
     * Results per row are not collected. Each failing row reports its own error and the loop goes
     * on with the next element, so this returns true once the table has opened.
     */
    private boolean executeAddReplcode(final SessionSwitchConnection conn) throws IOException {
        if (!openTable(conn, "REPLCODE")) {
            return false;
        }

        // Add the NSC_LIST elements into the REPLCODE table, if they
        // don't already exist in the REPLCODE table
        Iterator iter;
        Config nscValue;
        iter = nscList.getChildPropertyContainers().iterator();
        while(iter.hasNext()) {
            nscValue = (Config)iter.next();
            addRowInReplcode(conn, nscValue);
        }
        return true;
    }

    /*
     * Add a row in the REPLCODE table if it does not already exist
     */
    private boolean addRowInReplcode(final SessionSwitchConnection conn, final Config nscValue) throws IOException {
        StringBuffer buf = new StringBuffer();
        // The command is "ADD <REPLNMKY> " followed by the row's values. For example, REPLNO=100,
        // REPLDIGS=101 and COSMAP=720 give "ADD 100 100 101 NSC 720 ".
        buf.append("ADD ").append(getREPLNAMEKey()).append(" ");
         
        appendConfigAttributes(nscValue, buf);
        
        conn.sendln(buf.toString());
        String resp = conn.expectPrompt();

        // Without the confirmation prompt the ADD is abandoned and the error is reported. Later
        // rows are still tried by the caller.
        if (resp.indexOf("TUPLE TO BE") == -1) {
            conn.sendln("abort");
            handleError(resp);
            return false;
        }

        conn.sendln("Y");
        resp = conn.expectPrompt();

        if (resp.indexOf("WRITTEN TO JOURNAL FILE") != -1) {
            // Success
            emitSystemMessage("ADD_REPLC_ENTRY", new String[] { (getREPLNAMEKey() + getREPLCODEKey(nscValue)) });
        } else if (resp.indexOf("ENTER Y TO CONFIRM") != -1) {
            // If the error is "tuple already exists", then nothing to worry about..
            conn.sendln("N");
            conn.expectPrompt();
            // An existing row is not reported, but it still returns false because nothing was
            // written.
            if (resp.indexOf("TUPLE ALREADY EXISTS") == -1) {
                // Error adding the tuple...
                handleError(resp);
            }
            return false;
        } else {
            // Error adding the tuple...
            conn.sendln("abort");
            handleError(resp);
            return false;
        }
            
        return true;
    }
    
    /**
     * REPLCODE is changed only when the REPLNAME step returns true. If that step falls back to a
     * full add, it returns false, so the REPLCODE rows are not handled a second time.
     */
    private void executeModify(final SessionSwitchConnection conn) throws IOException {
        boolean success = false;
        // Modify the item in REPLNAME
        success = executeModifyReplname(conn);
        // Add, modify, and delete NSC_LIST elements and associated elements
        // in REPLCODE
        if (success) {
            executeModifyReplcode(conn);
        }
        return;
    }
    
    /**
     * Modify a row in the REPLNAME
     * @param conn
     * @throws IOException
     */
    private boolean executeModifyReplname(final SessionSwitchConnection conn) throws IOException {
        if (!openTable(conn, "REPLNAME")) {
            return false;
        }
        setPercentComplete(20);
        // POS moves to the row with this key. The reply lists the row, in upper case, so the key
        // is compared in upper case.
        String pos = "POS " + getREPLNAMEKey();
        conn.sendln(pos);

        String resp = conn.expectPrompt();
        
        if (resp.indexOf("NSC") != -1 && resp.indexOf(getREPLNAMEKey().toUpperCase()) != -1) {
            // "change" prompts for each field in table order. REPLSEL comes before NOITEMS, and
            // every prompt must be answered in that order.
            conn.sendln("change");
        
            resp = conn.expectPrompt();
            
            if (resp.indexOf("REPLSEL") == -1) {
                abortAndHandleError(conn, resp);
                return false;
            }
            
            // An empty line keeps the current REPLSEL value.
            conn.sendln();

            resp = conn.expectPrompt();
            
            // A reply that contains the NOITEMS prompt can still carry an error, so both are
            // checked.
            if (resp.indexOf("NOITEMS") == -1 || resp.indexOf("ERROR") != -1) {
                abortAndHandleError(conn, resp);
                return false;
            }

            conn.sendln(avsConfig.getPropertyValue("NOITEMS"));

            resp = conn.expectPrompt();

            if (resp.indexOf("TUPLE TO BE") == -1) {
                abortAndHandleError(conn, resp);
                return false;
            }

            conn.sendln("Y");
            resp = conn.expectPrompt();

            if (resp.indexOf("WRITTEN TO JOURNAL FILE") != -1) {
                // Success
                setPercentComplete(30);
                emitSystemMessage("MOD_REPLN_ENTRY");
            } else {
                if (resp.indexOf("ENTER Y TO CONFIRM") != -1) {
                    conn.sendln("N");
                }
                abortAndHandleError(conn, resp);
                return false;
            }
            
            conn.sendln("quit all");
            conn.expectPrompt();
            return true;
        }

        // If tuple is not found, the item does not exist yet
        // in the REPLNAME table, so simply call Add and return
        if (resp.indexOf("TUPLE NOT FOUND") != -1) {
            conn.sendln("quit all");
            conn.expectPrompt();
            executeAdd(conn);
        } else {
            abortAndHandleError(conn, resp);
        }

        return false;
    }
    
    /**
     * Add or modify individual rows in the REPLCODE table.
     * 
     * If entire rows in the REPLCODE table exists, and the only
     * part that has changed in the REPLNAME AVSConfig obejct are 
     * part of those rows, then make a change to the REPLCODE
     * table directly. However if the AVSConfig object holds an additional
     * entry that does not exists in the REPLCODE table, an ADD to
     * the REPLCODE table must be done. Additionally, if the AVSConfig
     * object was modified such that an entry is no longer in the NSC
     * list, the corresponding row in the REPLCODE table must be removed.
     * 
     * @param conn
     * @throws IOException
     */
    private boolean executeModifyReplcode(final SessionSwitchConnection conn) throws IOException {
        if (!openTable(conn, "REPLCODE")) {
            return false;
        }

        // Modify all entries in the REPLCODE table that exist
        // in the NSC_LIST Config object populated from the UI
        // and activate new entries
        Iterator iter;
        Config nscValue;
        iter = nscList.getChildPropertyContainers().iterator();
        while(iter.hasNext()) {
            nscValue = (Config)iter.next();
            // Only elements with changes are sent. Unchanged rows cause no traffic.
            if (nscValue.aggregateModified()) {
                modifyRowInReplcode(conn, nscValue);
            }
        }

        // Delete all entries in the REPLCODE table to be deleted
        // according to the UI.
        BOCollection childCfgs = nscList.childConfigs;
        // The trash holds NSC_LIST elements removed in the UI. Their rows are deleted on the
        // switch.
        Iterator trashIter = childCfgs.getTrash().iterator();
        while(trashIter.hasNext()) {
            nscValue = (Config)trashIter.next();
            deactivateRowInReplcode(conn, nscValue);
        }
            
        return true;
    }

    /**
     * Modify a row in the REPLCODE table.
     * 
     * In the event that a row in the REPLCODE no longer exists
     * according to what this job has an AVSConfig has saved as
     * persisted in its NSC_LIST subconfig, we don't want to
     * update the values in the REPLCODE table (because they don't
     * exist there anymore). Instead, we want to add the row
     * to the REPLCODE table (provided it doesn't already exist).
     * 
     * In the event that a row in the REPLCODE should still exist
     * but the values have changed, simply modify that entry with
     * the changes.
     * 
     * The following cases are handled here:
     * 1. Local cfg object has data that is up to date in the REPLCODE
     *      Don't do anything, or modify anyway.
     * 2. Local cfg object has a value for an entry that no longer exists
     *      in the REPLCODE table.
     *      Don't modify or delete, Add a row with that value instead.
     * 2a. Local cfg object has a value for an entry that DOES exist
     *      in the REPLCODE table, but the data has changed.
     *      Modify that entry with the changes.
     * 3. Local cfg object has no value for an entry that DOES exist in
     *      the REPLCODE table.
     *      Don't modify or delete. Do nothing in this method.
     * 
     * @param conn
     * @param nscValue
     * @throws IOException
     */
    private boolean modifyRowInReplcode(final SessionSwitchConnection conn, final Config nscValue) throws IOException {
        // Check if the entry exists in the REPLCODE for this REPLNMKY and REPLNO
        String pos = "POS " + getREPLNAMEKey() + " " + getREPLCODEKey(nscValue);
        conn.sendln(pos);
        String resp = conn.expectPrompt();

        // A reply without the key, or with ERROR, is acceptable only as "TUPLE NOT FOUND". In that
        // case the row is added instead of changed.
        if (resp.indexOf(getREPLNAMEKey().toUpperCase()) == -1 || resp.indexOf("ERROR") != -1) {
            if (resp.indexOf("TUPLE NOT FOUND") != -1) {
                // Case 2: Add!
                addRowInReplcode(conn, nscValue);
                return true;
            }
            // Error
            abortAndHandleError(conn, resp);
            return false;
        }
        
        // The key can also appear in a not-found reply, so this is checked again before a change
        // is attempted.
        if (resp.indexOf("TUPLE NOT FOUND") != -1) {
            // Case 2: Add!
            addRowInReplcode(conn, nscValue);
            return true;
        } else {
            // Case 1 or 2a:
            conn.sendln("change");
            resp = conn.expectPrompt();
            
            if (resp.indexOf("REPLDIGS") == -1) {
                abortAndHandleError(conn, resp);
                return false;
            }
            conn.sendln(nscValue.getPropertyValue("REPLDIGS"));
            resp = conn.expectPrompt();
            
            if (resp.indexOf("REPLSEL") == -1) {
                abortAndHandleError(conn, resp);
                return false;
            }
            // An empty line keeps REPLSEL as it is.
            conn.sendln();
            resp = conn.expectPrompt();
            
            if (resp.indexOf("COSMAP") == -1) {
                abortAndHandleError(conn, resp);
                return false;
            }
            conn.sendln(nscValue.getPropertyValue("COSMAP"));
            
            resp = conn.expectPrompt();

            if (resp.indexOf("TUPLE TO BE") == -1) {
                abortAndHandleError(conn, resp);
                return false;
            }

            conn.sendln("Y");
            resp = conn.expectPrompt();

            if (resp.indexOf("WRITTEN TO JOURNAL FILE") == -1) {
                // Error changing the tuple...
                if (resp.indexOf("ENTER Y TO CONFIRM") != -1) {
                    conn.sendln("N");
                }
                abortAndHandleError(conn, resp);
                return false;
            } 
            
            // Success
            emitSystemMessage("MOD_REPLC_ENTRY", new String[] { (getREPLNAMEKey() + getREPLCODEKey(nscValue)) });
            return true;
        }
    }

    /**
     * Delete all REPLCODE entries of this item and, if that
     * succeeded, the entry in REPLNAME.
     */
    private void executeDeactivate(final SessionSwitchConnection conn) throws IOException {
        // The order is the reverse of the add: REPLCODE rows go first, and REPLNAME is deleted
        // only when every REPLCODE row was deleted or already absent.
        boolean success = false;
        // Delete all NSC_LIST elements and associated elements
        // in REPLCODE
        success = executeDeactivateReplcode(conn);
        if (success) {
            // Delete REPLNAME
            executeDeactivateReplname(conn);
        }
        return;
    }
    

    private boolean executeDeactivateReplname(final SessionSwitchConnection conn) throws IOException {
        if (!openTable(conn, "REPLNAME")) {
            return false;
        }
        setPercentComplete(20);
        String pos = "POS " + getREPLNAMEKey();
        conn.sendln(pos);
        String resp = conn.expectPrompt();
        
        if (resp.indexOf("NSC") != -1 && resp.indexOf(getREPLNAMEKey().toUpperCase()) != -1) {
            conn.sendln("delete");
            resp = conn.expectPrompt();
            if (resp.indexOf("TUPLE TO BE") == -1) {
                abortAndHandleError(conn, resp);
                return false;
            }
            conn.sendln("Y");
            resp = conn.expectPrompt();
            if (resp.indexOf("WRITTEN TO JOURNAL FILE") != -1) {
                // Success
                setPercentComplete(90);
                emitSystemMessage("DEL_REPLN_ENTRY");
            } else {
                if (resp.indexOf("ENTER Y TO CONFIRM") != -1) {
                    conn.sendln("N");
                }
                abortAndHandleError(conn, resp);
                return false;
            }
            conn.sendln("quit all");
            return true;
        } else if (resp.indexOf("TUPLE NOT FOUND") != -1) {
            return true;
        }
        abortAndHandleError(conn, resp);
        return false;
    }
    
    
    private boolean executeDeactivateReplcode(final SessionSwitchConnection conn) throws IOException {
        if (!openTable(conn, "REPLCODE")) {
            return false;
        }

        // Delete all entries in the REPLCODE table to be deleted
        // according to the UI.
        boolean errorFree = true;
        Iterator iter;
        Config nscValue;
        iter = nscList.getChildPropertyContainers().iterator();
        while(iter.hasNext()) {
            nscValue = (Config)iter.next();
            // &= always evaluates the call, so every row is attempted. Any single failure keeps
            // the REPLNAME row.
            errorFree &= deactivateRowInReplcode(conn, nscValue);
        }
        return errorFree;
    }

    private boolean deactivateRowInReplcode(final SessionSwitchConnection conn, final Config nscValue) throws IOException {
        // Check if the entry exists in the REPLCODE for this REPLNMKY and REPLNO
        String pos = "POS " + getREPLNAMEKey() + " " + getREPLCODEKey(nscValue);
        conn.sendln(pos);
        String resp = conn.expectPrompt();

        // A row that is not there counts as deleted.
        if (resp.indexOf(getREPLNAMEKey().toUpperCase()) == -1 || resp.indexOf("ERROR") != -1) {
            // Nothing to delete if the tuple is not there
            if (resp.indexOf("TUPLE NOT FOUND") != -1) {
                return true;
            }
            // Error
            abortAndHandleError(conn, resp);
            return false;
        }
        
        // Case 4:
        conn.sendln("delete");
        resp = conn.expectPrompt();
        
        if (resp.indexOf("TUPLE TO BE") == -1) {
            abortAndHandleError(conn, resp);
            return false;
        }

        conn.sendln("Y");
        resp = conn.expectPrompt();

        if (resp.indexOf("WRITTEN TO JOURNAL FILE") == -1) {
            // Error deleting the tuple...
            if (resp.indexOf("ENTER Y TO CONFIRM") != -1) {
                conn.sendln("N");
            }
            abortAndHandleError(conn, resp);
            return false;
        } 
        
        // Success
        emitSystemMessage("DEL_REPLC_ENTRY", new String[] { (getREPLNAMEKey() + getREPLCODEKey(nscValue)) });
        return true;
    }
    
    /* (non-Javadoc)
     * @see strata.pswitch.AVSConfigJob#executeSpecificImpl(strata.pswitch.connection.SessionSwitchConnection)
     */
    @Override
    protected void executeSpecificImpl(final SessionSwitchConnection conn)
        throws IOException, RemoteException, InterruptedException, 
        SwitchUnavailable, BOException {
        
        // Any other action type does nothing.
        if (action.isActivate()) {
            executeAdd(conn);
        } else if (action.isModify()) {
            executeModify(conn);
        } else if (action.isDeactivate()) {
            executeDeactivate(conn);
        }

        return;
    }
    
    /**
     * Values are written in the order getProperties returns them, each followed by a space. That
     * order must match the REPLCODE columns after REPLNMKY. "NSC " is inserted for REPLSEL, which
     * is not stored in the config.
     */
    public void appendConfigAttributes(Config config, StringBuffer buf) {
        // Append elements from each attribute in the right order
        Iterator iter = config.getProperties().iterator();
        ConfigAttribute attr;
        while(iter.hasNext()) {
            attr = (ConfigAttribute)iter.next();
            // The REPLSEL value NSC goes in front of the COSMAP value
            if (attr.getName().equals("COSMAP")) {
                buf.append("NSC ");
            }
            buf.append(attr.getValue()).append(" ");
        }
    }
}
