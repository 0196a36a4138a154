/*
 * Persists the actions of an order on auth codes as SA_ATRN rows. Each row points by AUTH_SID at
 * the planned code and, for a modify, at the code as it was. Reading an order's actions first
 * collects every row, then fetches both codes through the AuthCode persister and the action's
 * messages as its children. Writing first brings the order SID and the planned code's SID up to
 * date, storing that code through a BOStorer, and only then binds the row.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Iterator;

import strata.common.bo.AuthActionMsg;
import strata.common.bo.AuthCode;
import strata.common.bo.AuthCodeAction;
import strata.common.bo.AuthCodeActionBOKey;
import strata.common.bo.AuthCodeBOKey;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.Order;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.service.log.Log;
import strata.ejb.boservice.BOStorer;

/**
 * Persister of AuthCodeAction: one SA_ATRN row, the action of its Order on one auth code. The
 * code the action plans is stored with it (IN_AUTH_CODE) and read back by its SID, as is the
 * code before a modify.
 */
public class DBAuthCodeAction extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // No WHERE here: the child tail supplies it, with its leading space.
        return "SELECT AUTH_ACTION_SID, ORDER_SID, AUTH_SID, ORIG_AUTH_SID, ACTION_TYPE_CODE, STATUS_CODE, DESCRIPTION "
                + "FROM SA_ATRN";
    }

    @Override
    protected String getChildReadQueryTail() {
        return " WHERE ORDER_SID = ? ORDER BY AUTH_ACTION_SID";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        setObject(ps, 1, new Integer(((Order) parentBO).getKey().orderSID), Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            AuthCodeAction action = new AuthCodeAction();
            action.getKey().authActionSID = rset.getInt(1);
            action.getKey().orderSID = rset.getInt(2);
            action.authSID = DBUtil.getInteger(rset, 3);
            action.origAuthSID = DBUtil.getInteger(rset, 4);
            action.actionTypeCode = rset.getInt(5);
            action.processingState = rset.getInt(6);
            action.description = rset.getString(7);
            ret.add(action);
        }
        // The result set is closed before the per-action reads below open their own statements.
        DBUtil.close(rset);
        for (Iterator i = ret.iterator(); i.hasNext();) {
            AuthCodeAction action = (AuthCodeAction) i.next();
            action.p_authCode = readCode(action.authSID);
            // The original code is read back too, but on writes storeCodes only copies its SID and
            // never stores the code itself.
            action.originalAuthCode = readCode(action.origAuthSID);
            try {
                action.actionMessages = readChildren(action, AuthActionMsg.class);
            } catch (BOException e) {
                throw new PersisterException(e, "auth code action");
            }
        }
        return ret;
    }

    private AuthCode readCode(Integer authSID) throws PersisterException {
        // An action without a code SID gets no code, and no read is attempted.
        if (authSID == null) {
            return null;
        }
        AuthCodeBOKey key = new AuthCodeBOKey();
        key.authSID = authSID;
        try {
            // The read goes through the AuthCode persister, whose read by AUTH_SID throws
            // NoSuchBOException when no row matches.
            return (AuthCode) getPersister(AuthCode.class).read(key);
        } catch (NoSuchBOException e) {
            // the code is gone: the action keeps its SID only
            return null;
        } catch (Exception e) {
            Log.error(e, "Error reading auth code " + authSID);
            throw new PersisterException(e, "auth code action");
        }
    }

    /**
     * The order SID comes from the order of the action, the auth code SIDs from its codes, which
     * are stored first.
     */
    @Override
    public void create(BO bo) throws PersisterException {
        AuthCodeAction action = (AuthCodeAction) bo;
        storeCodes(action);
        // A SID of 0 asks for a new one; a non-zero SID is kept and inserted as given.
        if (action.getKey().authActionSID == 0) {
            action.getKey().authActionSID = createSID();
        }
        DBStatements.execute("INSERT INTO SA_ATRN (ORDER_SID, AUTH_SID, ORIG_AUTH_SID, ACTION_TYPE_CODE, STATUS_CODE, "
                + "DESCRIPTION, AUTH_ACTION_SID) VALUES (?, ?, ?, ?, ?, ?, ?)", params(action), "auth code action");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        AuthCodeAction action = (AuthCodeAction) bo;
        // Update stores the planned code again too, so changes to it reach IN_AUTH_CODE along with
        // the action.
        storeCodes(action);
        DBStatements.execute("UPDATE SA_ATRN SET ORDER_SID = ?, AUTH_SID = ?, ORIG_AUTH_SID = ?, ACTION_TYPE_CODE = ?, "
                + "STATUS_CODE = ?, DESCRIPTION = ? WHERE AUTH_ACTION_SID = ?", params(action), "auth code action");
    }

    private static void storeCodes(AuthCodeAction action) throws PersisterException {
        if (action.getOrder() != null) {
            // Without an attached order, the orderSID already in the key is written.
            action.getKey().orderSID = action.getOrder().getKey().orderSID;
        }
        try {
            BOStorer storer = BOStorer.current();
            if (action.p_authCode != null) {
                // The code is visited by the storer BOStorer.current() gives, or by a new one when
                // that is null, and its SID is copied only afterwards, so AUTH_SID receives
                // whatever SID the store leaves on the key.
                action.p_authCode.acceptVisitor(storer == null ? new BOStorer() : storer);
                action.authSID = action.p_authCode.getKey().authSID;
            }
            if (action.originalAuthCode != null) {
                action.origAuthSID = action.originalAuthCode.getKey().authSID;
            }
        } catch (Exception e) {
            // Any failure while storing is logged with the action's SID and wrapped.
            Log.error(e, "Error storing the auth code of auth code action " + action.getKey().authActionSID);
            throw new PersisterException(e, "auth code action");
        }
    }

    private Object[] params(AuthCodeAction action) {
        // Values follow the shared column order with AUTH_ACTION_SID last, so one array fits both
        // the INSERT and the UPDATE's WHERE.
        return new Object[] { new Integer(action.getKey().orderSID), action.authSID, action.origAuthSID,
                new Integer(action.actionTypeCode), new Integer(action.processingState), action.description,
                new Integer(action.getKey().authActionSID) };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        // Only the SA_ATRN row is removed; its codes and messages are not touched here.
        DBStatements.execute("DELETE FROM SA_ATRN WHERE AUTH_ACTION_SID = ?",
                new Object[] { new Integer(((AuthCodeActionBOKey) key).authActionSID) }, "auth code action");
    }
}
