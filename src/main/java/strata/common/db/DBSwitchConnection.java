/*
 * Maps switch connections to and from IN_DSS_CONN rows. A read runs the base SELECT with a child
 * tail keyed by the parent switch's PK_SWITCH and builds each connection from the columns by
 * position. Once the result set is closed, it reads each connection's properties as its children
 * and points them back at it. create and update share one parameter array whose last entry is the
 * connection SID, and both then copy that SID into the properties the connection holds. delete
 * removes the property rows before the connection row.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.Switch;
import strata.common.bo.SwitchConnectionBO;
import strata.common.bo.SwitchConnectionBOKey;
import strata.common.bo.SwitchConnectionProperty;
import strata.common.service.log.Log;

/**
 * Persister of SwitchConnectionBO: one IN_DSS_CONN row, a connection of its Switch, with its
 * properties (IN_DSS_CONN_PRP) read as its children.
 */
public class DBSwitchConnection extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // The columns are listed in the order toBOCollection reads them by position, so a column
        // added here must be read at the same index there.
        return "SELECT CONNECTION_SID, PK_SWITCH, SWITCHTYPE, CONNECTION_TYPE_CODE, NAME, DESCRIPTION, IS_ENABLED "
                + "FROM IN_DSS_CONN";
    }

    @Override
    protected String getChildReadQueryTail() {
        // The inherited child read appends this to the base query, so a switch's connections come
        // back in SID order. setChildReadParameters binds its one placeholder.
        return " WHERE PK_SWITCH = ? ORDER BY CONNECTION_SID";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        setObject(ps, 1, ((Switch) parentBO).getPkSwitch(), Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // The index i walks the SELECT columns in order: 1 is CONNECTION_SID and 7 is
            // IS_ENABLED.
            int i = 1;
            SwitchConnectionBO conn = new SwitchConnectionBO(new SwitchConnectionBOKey());
            conn.getKey().connectionSID = DBUtil.getInteger(rset, i++);
            conn.pkSwitch = DBUtil.getInteger(rset, i++);
            conn.switchTypeCode = rset.getString(i++);
            conn.connectionTypeCode = rset.getString(i++);
            conn.name = rset.getString(i++);
            conn.description = rset.getString(i++);
            conn.isEnabled = DBUtil.getBoolean(rset.getString(i++));
            ret.add(conn);
        }
        // The result set is closed here, before the per-connection property queries below run.
        DBUtil.close(rset);
        for (Iterator iter = ret.iterator(); iter.hasNext();) {
            SwitchConnectionBO conn = (SwitchConnectionBO) iter.next();
            try {
                // Each property gets a reference back to its connection. A failure on any one
                // connection is logged with its name and aborts the whole read.
                conn.properties = readChildren(conn, SwitchConnectionProperty.class);
                for (Iterator p = conn.properties.iterator(); p.hasNext();) {
                    ((SwitchConnectionProperty) p.next()).setSwitchConnection(conn);
                }
            } catch (Exception e) {
                Log.error(e, "Error reading the properties of switch connection " + conn.name);
                throw new PersisterException(e, "switch connection");
            }
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        SwitchConnectionBO conn = (SwitchConnectionBO) bo;
        // A new SID is taken on every create and replaces any SID the key already held. It must be
        // set before params is built, because it is the last bound value.
        conn.getKey().connectionSID = new Integer(createSID());
        DBStatements.execute("INSERT INTO IN_DSS_CONN (PK_SWITCH, SWITCHTYPE, CONNECTION_TYPE_CODE, NAME, DESCRIPTION, "
                + "IS_ENABLED, CONNECTION_SID) VALUES (?, ?, ?, ?, ?, ?, ?)", params(conn), "switch connection");
        // This runs after the row is written, so the properties carry the connection's SID, which
        // is new on create. No property row is written here.
        linkProperties(conn);
    }

    @Override
    public void update(BO bo) throws PersisterException {
        SwitchConnectionBO conn = (SwitchConnectionBO) bo;
        DBStatements.execute("UPDATE IN_DSS_CONN SET PK_SWITCH = ?, SWITCHTYPE = ?, CONNECTION_TYPE_CODE = ?, "
                + "NAME = ?, DESCRIPTION = ?, IS_ENABLED = ? WHERE CONNECTION_SID = ?", params(conn),
                "switch connection");
        linkProperties(conn);
    }

    /**
     * The properties take the connection's key before they are stored.
     */
    private void linkProperties(SwitchConnectionBO conn) {
        // A connection whose properties were never read or set has null here and is left alone.
        if (conn.properties == null) {
            return;
        }
        for (Iterator i = conn.properties.iterator(); i.hasNext();) {
            ((SwitchConnectionProperty) i.next()).connectionSID = conn.getKey().connectionSID;
        }
    }

    private Object[] params(SwitchConnectionBO conn) {
        // The SID comes last to fill CONNECTION_SID, which is the last INSERT column and the WHERE
        // placeholder of the UPDATE. The other six values follow the column order of both
        // statements.
        return new Object[] { conn.pkSwitch, conn.switchTypeCode, conn.connectionTypeCode, conn.name,
                conn.description, Boolean.valueOf(conn.isEnabled), conn.getKey().connectionSID };
    }

    /**
     * Deletes the connection with its properties.
     */
    @Override
    public void delete(BOKey key) throws PersisterException {
        Object[] sid = { ((SwitchConnectionBOKey) key).connectionSID };
        // The property rows go first, by the same SID, so none is left naming a removed
        // connection.
        DBStatements.execute("DELETE FROM IN_DSS_CONN_PRP WHERE CONNECTION_SID = ?", sid, "switch connection");
        DBStatements.execute("DELETE FROM IN_DSS_CONN WHERE CONNECTION_SID = ?", sid, "switch connection");
    }
}
