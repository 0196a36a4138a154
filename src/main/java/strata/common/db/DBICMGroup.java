/*
 * Reads and writes ICM groups, whose rows carry no SID and are identified by group name together
 * with switch key. read binds that pair through keyParams, and delete reuses it. Create and update
 * share params, whose last two values are the same pair. A lookup that finds nothing raises
 * NoSuchBOException, while SQL errors are logged and rethrown as PersisterException.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.ICMGroup;
import strata.common.bo.ICMGroupBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.service.log.Log;

/**
 * Persister of ICMGroup: one IN_ICM_GRP row, an ICM group of a switch (query tails name its columns,
 * such as " ICM_GRP_NAME in (select ICM_GRP_NAME from IN_ICMGROUP_IDP where PK_IDP = 5 )").
 */
public class DBICMGroup extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT ICM_GRP_NAME, PK_SWITCH, ICM_BLOCK, ICM_TYPE, TG_ID FROM IN_ICM_GRP WHERE ";
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        PreparedStatement stmt = null;
        try {
            // The base query ends in WHERE, so the key condition completes it with name first and
            // switch second, the order keyParams binds.
            String qry = getBaseReadQuery() + "ICM_GRP_NAME = ? AND PK_SWITCH = ?";
            stmt = DBStatements.prepare(qry, keyParams((ICMGroupBOKey) key));
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "ICM group"));
            // An empty result means no group has that name on that switch; otherwise the first row
            // is returned.
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBICMGroup.read: " + ((ICMGroupBOKey) key).ICMGroupName);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBICMGroup.read");
            throw new PersisterException(e, "ICM group");
        } finally {
            // Runs on every path, including the NoSuchBOException, which passes the SQLException
            // handler untouched.
            DBUtil.close(stmt);
        }
    }

    private static Object[] keyParams(ICMGroupBOKey key) {
        return new Object[] { key.ICMGroupName, key.pkSwitch };
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            ICMGroup group = new ICMGroup();
            group.getKey().ICMGroupName = rset.getString(1);
            group.getKey().pkSwitch = DBUtil.getInteger(rset, 2);
            group.setICMBlock(rset.getString(3));
            group.setIcmType(rset.getString(4));
            group.setTgID(rset.getString(5));
            // Cleared after the setters so a group fresh from the database starts out unmodified.
            group.setIsModified(false);
            ret.add(group);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        DBStatements.execute("INSERT INTO IN_ICM_GRP (ICM_BLOCK, ICM_TYPE, TG_ID, ICM_GRP_NAME, PK_SWITCH) "
                + "VALUES (?, ?, ?, ?, ?)", params((ICMGroup) bo), "ICM group");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE IN_ICM_GRP SET ICM_BLOCK = ?, ICM_TYPE = ?, TG_ID = ? WHERE ICM_GRP_NAME = ? "
                + "AND PK_SWITCH = ?", params((ICMGroup) bo), "ICM group");
    }

    /**
     * Values follow the column order of both statements: block, type and TG ID, then name and
     * switch, which are the last INSERT columns and the UPDATE's WHERE pair.
     */
    private Object[] params(ICMGroup group) {
        return new Object[] { group.getICMBlock(), group.getIcmType(), group.getTgID(), group.getKey().ICMGroupName,
                group.getKey().pkSwitch };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        DBStatements.execute("DELETE FROM IN_ICM_GRP WHERE ICM_GRP_NAME = ? AND PK_SWITCH = ?",
                keyParams((ICMGroupBOKey) key), "ICM group");
    }
}
