/*
 * Maps links between config servers and switches to IN_SERVER_SWITCH rows, which hold only the two
 * keys. Reads join IN_DSS and IN_CONFIG_SERVER for display fields and run as children of a
 * ConfigServer, whose key binds the tail's placeholder. create and delete work on the key pair,
 * and update writes nothing.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.ConfigServer;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.ServerSwitch;
import strata.common.bo.ServerSwitchBOKey;

/**
 * Persister of ServerSwitch: one IN_SERVER_SWITCH row, a switch served by its ConfigServer (with
 * the switch's ID and type from IN_DSS and the server's type). Read tails are conditions on the
 * switch (alias ind), as AdminManager.getServerSwitch gives them.
 */
public class DBServerSwitch extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // The LEFT JOINs keep a link row even when no switch or server matches, leaving its switch
        // ID, switch type or server type null. The query ends in WHERE, so the child tail and any
        // other tail must start with a condition on these aliases.
        return "SELECT S.PK_CONFIG_SERVER, S.PK_SWITCH, ind.SWITCH_ID, ind.SWITCHTYPE, C.SERVER_TYPE FROM IN_SERVER_SWITCH S "
                + "LEFT JOIN IN_DSS ind ON ind.IN_SID = S.PK_SWITCH "
                + "LEFT JOIN IN_CONFIG_SERVER C ON C.PK_CONFIG_SERVER = S.PK_CONFIG_SERVER WHERE";
    }

    @Override
    protected String getChildReadQueryTail() {
        return " S.PK_CONFIG_SERVER = ? ORDER BY S.PK_SWITCH";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        setObject(ps, 1, ((ConfigServer) parentBO).getKey().pkConfigServer, Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // The key is built from the server column and then the switch column; columns 3 to 5
            // come from the joins.
            ServerSwitch serverSwitch = new ServerSwitch(DBUtil.getInteger(rset, 1), DBUtil.getInteger(rset, 2));
            serverSwitch.setSwitchID(rset.getString(3));
            serverSwitch.setSwitchTypeCode(rset.getString(4));
            serverSwitch.setServerType(rset.getString(5));
            ret.add(serverSwitch);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        ServerSwitchBOKey key = ((ServerSwitch) bo).getKey();
        DBStatements.execute("INSERT INTO IN_SERVER_SWITCH (PK_CONFIG_SERVER, PK_SWITCH) VALUES (?, ?)",
                new Object[] { key.pkConfigServer, key.pkSwitch }, "server switch");
    }

    /**
     * The row holds only its key.
     */
    @Override
    public void update(BO bo) throws PersisterException {
    }

    @Override
    public void delete(BOKey boKey) throws PersisterException {
        // Only the row with this exact server and switch pair is removed.
        ServerSwitchBOKey key = (ServerSwitchBOKey) boKey;
        DBStatements.execute("DELETE FROM IN_SERVER_SWITCH WHERE PK_CONFIG_SERVER = ? AND PK_SWITCH = ?",
                new Object[] { key.pkConfigServer, key.pkSwitch }, "server switch");
    }
}
