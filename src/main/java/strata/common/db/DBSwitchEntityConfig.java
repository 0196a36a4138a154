/*
 * Maps switch entities and templates to and from IN_SW_ENT_CONFIG rows, each of which may name a
 * config tree by CONFIG_SID. A read builds the entities from the aliased columns, closes the
 * result set, and then loads each named tree through the Config persister and wires it into its
 * entity. create and update store the tree first, so the row records the tree's SID and code.
 * delete reads CONFIG_SID, deletes the tree, and then deletes the row. The two static helpers also
 * take the table and key column by name.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.BOKey;
import strata.common.bo.Config;
import strata.common.bo.ConfigBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterCache;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.SwitchEntityConfig;
import strata.common.bo.SwitchEntityConfigBOKey;
import strata.common.service.log.Log;
import strata.ejb.boservice.BOStorer;

/**
 * Persister of SwitchEntityConfig: one IN_SW_ENT_CONFIG row, a switch entity or template stored
 * in the database (query tails name its columns through the alias a, such as "a.PK_SWITCH = 5 AND
 * a.TEMPLATE = 'Y'", as SwitchEntityFinder builds them). Its config tree (CONFIG_SID) is stored,
 * read and deleted with it.
 */
public class DBSwitchEntityConfig extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // The query ends in "WHERE ", so each tail must be a bare condition on alias a.
        return "SELECT a.SW_ENT_CONFIG_SID, a.CONFIG_SID, a.CONFIG_CODE, a.SWITCHTYPE, a.PK_SWITCH, a.SWITCH_ID, "
                + "a.DESCRIPTION, a.TEMPLATE FROM IN_SW_ENT_CONFIG a WHERE ";
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        PreparedStatement stmt = null;
        try {
            // For key SID 42, this reads the row whose SW_ENT_CONFIG_SID is 42. The key is unique,
            // so the first element of a non-empty result is the entity.
            String qry = getBaseReadQuery() + "a.SW_ENT_CONFIG_SID = ?";
            stmt = DBStatements.prepare(qry, new Object[] { ((SwitchEntityConfigBOKey) key).swEntConfigSID });
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "switch entity config"));
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBSwitchEntityConfig.read: " + ((SwitchEntityConfigBOKey) key).swEntConfigSID);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBSwitchEntityConfig.read");
            throw new PersisterException(e, "switch entity config");
        } finally {
            // The statement is closed on every path, including after a NoSuchBOException.
            DBUtil.close(stmt);
        }
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            int i = 1;
            // The key is built from column 1 before the entity exists. The other fields follow in
            // SELECT order.
            SwitchEntityConfig sec = new SwitchEntityConfig(new SwitchEntityConfigBOKey(DBUtil.getInteger(rset, i++)));
            sec.configSID = DBUtil.getInteger(rset, i++);
            sec.configCode = rset.getString(i++);
            sec.switchType = rset.getString(i++);
            sec.pkSwitch = DBUtil.getInteger(rset, i++);
            sec.switchID = rset.getString(i++);
            sec.description = rset.getString(i++);
            sec.setTemplate(rset.getString(i++), true);
            // The modified flag is cleared after all fields are set, so the entity starts out
            // unmodified.
            sec.setIsModified(false);
            ret.add(sec);
        }
        DBUtil.close(rset);
        // The trees are read in a second pass after the result set is closed, since each read runs
        // its own query.
        for (Iterator iter = ret.iterator(); iter.hasNext();) {
            SwitchEntityConfig sec = (SwitchEntityConfig) iter.next();
            if (sec.configSID != null) {
                try {
                    // p_config is set, the entity initializes from it, and the whole tree gets the
                    // entity as its config manager. A failure on any entity is logged with its SID
                    // and aborts the whole read.
                    Config config = (Config) PersisterCache.getPersister(Config.class).read(new ConfigBOKey(sec.configSID));
                    sec.p_config = config;
                    sec.initializeConfig(config);
                    config.setConfigManagerDeep(sec);
                } catch (Exception e) {
                    Log.error(e, "Error reading the config of switch entity " + sec.getSID());
                    throw new PersisterException(e, "switch entity config");
                }
            }
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        SwitchEntityConfig sec = (SwitchEntityConfig) bo;
        // A SID set by the caller is kept, and only a missing one is drawn.
        if (sec.getSID() == null) {
            sec.setSID(new Integer(createSID()));
        }
        // The tree is stored before the INSERT, so configSID and configCode in params come from
        // it.
        storeConfig(sec);
        DBStatements.execute("INSERT INTO IN_SW_ENT_CONFIG (CONFIG_SID, CONFIG_CODE, SWITCHTYPE, PK_SWITCH, SWITCH_ID, "
                + "DESCRIPTION, TEMPLATE, SW_ENT_CONFIG_SID) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", params(sec),
                "switch entity config");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        SwitchEntityConfig sec = (SwitchEntityConfig) bo;
        storeConfig(sec);
        DBStatements.execute("UPDATE IN_SW_ENT_CONFIG SET CONFIG_SID = ?, CONFIG_CODE = ?, SWITCHTYPE = ?, PK_SWITCH = ?, "
                + "SWITCH_ID = ?, DESCRIPTION = ?, TEMPLATE = ? WHERE SW_ENT_CONFIG_SID = ?", params(sec),
                "switch entity config");
    }

    /**
     * The contained config tree (not a child collection, so the storer does not walk it) is
     * stored with the entity.
     */
    private void storeConfig(SwitchEntityConfig sec) throws PersisterException {
        // With no tree held, configSID and configCode keep the values read or set earlier.
        if (sec.p_config != null) {
            storeConfigTree(sec.p_config, "switch entity config");
            sec.configSID = sec.p_config.getSID();
            sec.configCode = sec.p_config.configCode;
        }
    }

    private Object[] params(SwitchEntityConfig sec) {
        // The seven values follow the column order of both statements, and the SID comes last for
        // the last INSERT column or the WHERE placeholder of the UPDATE.
        return new Object[] { sec.configSID, sec.configCode, sec.switchType, sec.pkSwitch, sec.switchID,
                sec.description, sec.getTemplate(), sec.getSID() };
    }

    /**
     * Deletes the entity with its config tree.
     */
    @Override
    public void delete(BOKey key) throws PersisterException, NoSuchBOException {
        deleteWithConfigTree("IN_SW_ENT_CONFIG", "SW_ENT_CONFIG_SID", ((SwitchEntityConfigBOKey) key).swEntConfigSID,
                "switch entity config");
    }

    /**
     * Stores a config tree (or other BO) that a BO holds as a field (not a child collection, so the
     * storer does not walk it), with the storer visiting in this thread if there is one.
     */
    public static void storeConfigTree(BO bo, String what) throws PersisterException {
        try {
            BOStorer storer = BOStorer.current();
            // A storer already visiting in this thread is reused, otherwise a new one visits the
            // tree. Any failure is wrapped with the given label.
            bo.acceptVisitor(storer == null ? new BOStorer() : storer);
        } catch (Exception e) {
            throw new PersisterException(e, what);
        }
    }

    /**
     * Deletes the row of table whose sidColumn is sid, with the config tree its CONFIG_SID names.
     */
    static void deleteWithConfigTree(String table, String sidColumn, Integer sid, String what) throws PersisterException {
        Object[] params = { sid };
        Integer configSID = null;
        PreparedStatement stmt = null;
        try {
            // CONFIG_SID is read before the row is deleted, since once the row is gone its tree
            // could no longer be found.
            String qry = "SELECT CONFIG_SID FROM " + table + " WHERE " + sidColumn + " = ?";
            stmt = DBStatements.prepare(qry, params);
            ResultSet rset = DBUtil.executeQuery(stmt, qry, what);
            // A missing row or a NULL CONFIG_SID leaves configSID null, so no tree is deleted, and
            // the DELETE below still runs and may match nothing.
            if (rset.next()) {
                configSID = DBUtil.getInteger(rset, 1);
            }
        } catch (SQLException e) {
            throw new PersisterException(e, what);
        } finally {
            DBUtil.close(stmt);
        }
        if (configSID != null) {
            try {
                // The tree is deleted before its row, and a BOException from the Config persister
                // is wrapped with the same label.
                PersisterCache.getPersister(Config.class).delete(new ConfigBOKey(configSID));
            } catch (BOException e) {
                throw new PersisterException(e, what);
            }
        }
        DBStatements.execute("DELETE FROM " + table + " WHERE " + sidColumn + " = ?", params, what);
    }
}
