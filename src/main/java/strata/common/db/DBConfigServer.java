/*
 * Reads, inserts, updates and deletes configuration servers in IN_CONFIG_SERVER, one row per
 * ConfigServer, and loads each server's switches as children after its own row. Reads pass through
 * toBOCollection, which fills each server from the columns of getBaseReadQuery in their listed
 * order and then reads the switches of every server it built. Create and update share one
 * parameter array from params, whose order fits both statements. Each then hands the server's key
 * to its switches through keySwitches. Delete removes the switch rows before the server row.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.ConfigServer;
import strata.common.bo.ConfigServerBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.ServerSwitch;
import strata.common.service.log.Log;

/**
 * Persister of ConfigServer: one IN_CONFIG_SERVER row. Its switches (IN_SERVER_SWITCH) are read
 * here as its children and stored by their own persister, with the server's key given to them.
 */
public class DBConfigServer extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT PK_CONFIG_SERVER, NAME, DESCRIPTION, IS_ENABLED, PROTOCOL, IP_ADDRESS, PORT, SERVER_TYPE, "
                + "USER_NAME, PASSWORD, TIME_OUT, AUTH_TYPE FROM IN_CONFIG_SERVER";
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        PreparedStatement stmt = null;
        try {
            String qry = getBaseReadQuery() + " WHERE PK_CONFIG_SERVER = ?";
            // The key's pkConfigServer is bound as the only parameter; a key of any other type
            // fails this cast before any query runs.
            stmt = DBStatements.prepare(qry, new Object[] { ((ConfigServerBOKey) key).pkConfigServer });
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "config server"));
            // A key with no row is reported as NoSuchBOException rather than a null result; if
            // several rows match, only the first is returned.
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBConfigServer.read: " + ((ConfigServerBOKey) key).pkConfigServer);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBConfigServer.read");
            throw new PersisterException(e, "config server");
        } finally {
            // Runs on every exit, including the NoSuchBOException and the wrapped SQLException, so
            // the statement is never left open.
            DBUtil.close(stmt);
        }
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // Column indexes count from 1 in the order of getBaseReadQuery's SELECT list, so
            // adding or moving a column there means moving the matching read here.
            int i = 1;
            ConfigServer server = new ConfigServer();
            server.getKey().pkConfigServer = DBUtil.getInteger(rset, i++);
            server.name = rset.getString(i++);
            server.description = rset.getString(i++);
            // Only the exact text "N" disables a server; "Y", any other text and a NULL column all
            // give isEnabled = true.
            server.isEnabled = !"N".equals(rset.getString(i++));
            server.protocol = rset.getString(i++);
            server.ipAddress = rset.getString(i++);
            server.port = DBUtil.getInteger(rset, i++);
            server.serverType = rset.getString(i++);
            server.userName = rset.getString(i++);
            server.password = rset.getString(i++);
            server.timeOut = DBUtil.getInteger(rset, i++);
            server.authType = rset.getString(i++);
            ret.add(server);
        }
        // The rows are closed before the switches are read, so the child queries run while no
        // result of this query is open.
        DBUtil.close(rset);
        for (Iterator iter = ret.iterator(); iter.hasNext();) {
            ConfigServer server = (ConfigServer) iter.next();
            try {
                server.switches = readChildren(server, ServerSwitch.class);
            } catch (Exception e) {
                Log.error(e, "Error reading the switches of config server " + server.getKey().pkConfigServer);
                throw new PersisterException(e, "config server");
            }
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        ConfigServer server = (ConfigServer) bo;
        // A null key and a key of 0 both count as unset and get a fresh SID; any other value is
        // inserted as given.
        if (server.getKey().pkConfigServer == null || server.getKey().pkConfigServer.intValue() == 0) {
            server.getKey().pkConfigServer = new Integer(createSID());
        }
        DBStatements.execute("INSERT INTO IN_CONFIG_SERVER (NAME, DESCRIPTION, IS_ENABLED, PROTOCOL, IP_ADDRESS, PORT, "
                + "SERVER_TYPE, USER_NAME, PASSWORD, TIME_OUT, AUTH_TYPE, PK_CONFIG_SERVER) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", params(server), "config server");
        // Runs after the insert, so the switches take the key the server was just stored with,
        // including a SID made above.
        keySwitches(server);
    }

    @Override
    public void update(BO bo) throws PersisterException {
        ConfigServer server = (ConfigServer) bo;
        DBStatements.execute("UPDATE IN_CONFIG_SERVER SET NAME = ?, DESCRIPTION = ?, IS_ENABLED = ?, PROTOCOL = ?, "
                + "IP_ADDRESS = ?, PORT = ?, SERVER_TYPE = ?, USER_NAME = ?, PASSWORD = ?, TIME_OUT = ?, AUTH_TYPE = ? "
                + "WHERE PK_CONFIG_SERVER = ?", params(server), "config server");
        keySwitches(server);
    }

    /**
     * The switches of the server are stored after it, under its key.
     */
    private void keySwitches(ConfigServer server) {
        // Every switch gets the server's key, overwriting any key it already held.
        for (Iterator i = server.getSwitches().iterator(); i.hasNext();) {
            ((ServerSwitch) i.next()).getKey().pkConfigServer = server.getKey().pkConfigServer;
        }
    }

    private Object[] params(ConfigServer server) {
        // The order is the INSERT's column order and also the UPDATE's SET order. PK_CONFIG_SERVER
        // comes last, filling the INSERT's last column and the UPDATE's WHERE parameter. isEnabled
        // is sent as a Boolean.
        return new Object[] { server.name, server.description, Boolean.valueOf(server.isEnabled), server.protocol,
                server.ipAddress, server.port, server.serverType, server.userName, server.password, server.timeOut,
                server.authType, server.getKey().pkConfigServer };
    }

    /**
     * Deletes the server with its switch assignments.
     */
    @Override
    public void delete(BOKey key) throws PersisterException {
        Object[] params = { ((ConfigServerBOKey) key).pkConfigServer };
        // The switch rows that name this server go first, before the server row they refer to.
        DBStatements.execute("DELETE FROM IN_SERVER_SWITCH WHERE PK_CONFIG_SERVER = ?", params, "config server");
        DBStatements.execute("DELETE FROM IN_CONFIG_SERVER WHERE PK_CONFIG_SERVER = ?", params, "config server");
    }
}
