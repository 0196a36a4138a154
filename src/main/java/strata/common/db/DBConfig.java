/*
 * Loads and stores IN_CONFIG rows as Config trees. Every read ends in toBOCollection, which reads
 * each config's attributes through readChildren and then calls the private parameterised read for
 * rows whose parent is that config. That read goes back through toBOCollection, so a single read
 * loads each config's whole subtree, depth first. Writes share one parameter array and first copy
 * the parent's SID into the config. Delete walks down from the key, collecting SIDs level by
 * level, and removes them in the reverse of that order along with their attributes.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.ConfigBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.service.log.Log;

/**
 * Persister of Config: one IN_CONFIG row per config of a tree (query tails name its columns, such
 * as "CONFIG_SID = 5"). A config is read with its attributes (IN_CONFIG_ATTR) and, in sequence,
 * its child configs (the rows whose PARENT_CONFIG_SID is its SID), each linked to its parent.
 */
public class DBConfig extends PersisterImpl {

    /**
     * The query ends in WHERE, so callers pass only the condition and any ORDER BY.
     */
    private static final String READ_QUERY = "SELECT CONFIG_SID, CONFIG_CODE, SWITCHTYPE, PARENT_CONFIG_SID, "
            + "SEQUENCE FROM IN_CONFIG WHERE ";

    @Override
    public void create(BO bo) throws PersisterException {
        Config config = (Config) bo;
        // A preset SID is kept; only a null one is drawn from createSID.
        if (config.getSID() == null) {
            config.setSID(new Integer(createSID()));
        }
        // CONFIG_SID is last so that the same array also fits the UPDATE's WHERE clause.
        DBStatements.execute("INSERT INTO IN_CONFIG (CONFIG_CODE, SWITCHTYPE, PARENT_CONFIG_SID, SEQUENCE, "
                + "CONFIG_SID) VALUES (?, ?, ?, ?, ?)", params(config), "config");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE IN_CONFIG SET CONFIG_CODE = ?, SWITCHTYPE = ?, PARENT_CONFIG_SID = ?, "
                + "SEQUENCE = ? WHERE CONFIG_SID = ?", params((Config) bo), "config");
    }

    // a config stands under its parent config, whose key it takes whenever it is stored
    private Object[] params(Config config) {
        // When no parent object is set, configSID keeps whatever value it already had, such as the
        // value read from PARENT_CONFIG_SID.
        if (config.getParentConfig() != null) {
            config.configSID = config.getParentConfig().getSID();
        }
        return new Object[] { config.configCode, config.switchType, config.configSID, config.sequence,
                config.getSID() };
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        Integer sid = ((ConfigBOKey) key).configSID;
        // The SID is bound as a parameter. The first row is returned, and an empty result raises
        // NoSuchBOException.
        BOCollection ret = read("CONFIG_SID = ?", new Object[] { sid });
        if (ret.isEmpty()) {
            throw new NoSuchBOException("DBConfig.read: CONFIG_SID = " + sid);
        }
        return (BO) ret.get(0);
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        Statement stmt = null;
        try {
            stmt = getJDBCConnection().createStatement();
            // The tail is appended as given, not bound, so it must be complete SQL, for example
            // "CONFIG_SID = 5".
            return toBOCollection(DBUtil.executeQuery(stmt, READ_QUERY + queryTail, "config"));
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBConfig.read");
            throw new PersisterException(e, "config");
        } finally {
            DBUtil.close(stmt);
        }
    }

    private BOCollection read(String condition, Object[] params) throws PersisterException {
        PreparedStatement stmt = null;
        try {
            String qry = READ_QUERY + condition;
            stmt = DBStatements.prepare(qry, params);
            return toBOCollection(DBUtil.executeQuery(stmt, qry, "config"));
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBConfig.read");
            throw new PersisterException(e, "config");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            int i = 1;
            Config config = newConfig();
            config.setSID(DBUtil.getInteger(rset, i++));
            config.configCode = rset.getString(i++);
            config.switchType = rset.getString(i++);
            config.configSID = DBUtil.getInteger(rset, i++);
            config.sequence = DBUtil.getInteger(rset, i++, 0);
            ret.add(config);
        }
        // All rows are gathered and the result set closed before the per-config reads below open
        // new statements.
        DBUtil.close(rset);
        for (Iterator iter = ret.iterator(); iter.hasNext();) {
            Config config = (Config) iter.next();
            try {
                // Each attribute is pointed back at its config, so storing it later takes the
                // config's current SID in DBConfigAttribute.params.
                config.configAttributes = readChildren(config, ConfigAttribute.class);
                for (Iterator a = config.configAttributes.iterator(); a.hasNext();) {
                    ((ConfigAttribute) a.next()).setConfig(config);
                }
            } catch (Exception e) {
                Log.error(e, "Error reading the attributes of config " + config.getSID());
                throw new PersisterException(e, "config");
            }
            // This nested read runs toBOCollection again, so grandchildren and deeper levels load
            // as well. Siblings come in SEQUENCE order, with CONFIG_SID breaking ties.
            config.childConfigs = read("PARENT_CONFIG_SID = ? ORDER BY SEQUENCE, CONFIG_SID",
                    new Object[] { config.getSID() });
            for (Iterator c = config.childConfigs.iterator(); c.hasNext();) {
                ((Config) c.next()).setParentConfig(config);
            }
        }
        return ret;
    }

    /**
     * The config made for a row; subclasses of this persister make their own class.
     */
    protected Config newConfig() {
        return new Config();
    }

    /**
     * Deletes the config with its attributes and its child configs.
     */
    @Override
    public void delete(BOKey key) throws PersisterException, NoSuchBOException {
        // sids grows while the loop runs. Each pass queries the children of one SID and appends
        // them, so the loop ends once every collected SID has been queried.
        List sids = new ArrayList();
        sids.add(((ConfigBOKey) key).configSID);
        // Example: a root 5 with children 7 and 8, and 9 under 7, gives [5, 7, 8, 9].
        for (int i = 0; i < sids.size(); i++) {
            PreparedStatement stmt = null;
            try {
                String qry = "SELECT CONFIG_SID FROM IN_CONFIG WHERE PARENT_CONFIG_SID = ?";
                stmt = DBStatements.prepare(qry, new Object[] { sids.get(i) });
                ResultSet rset = DBUtil.executeQuery(stmt, qry, "config");
                while (rset.next()) {
                    sids.add(DBUtil.getInteger(rset, 1));
                }
            } catch (SQLException e) {
                throw new PersisterException(e, "config");
            } finally {
                DBUtil.close(stmt);
            }
        }
        // Walking backwards removes 9, 8, 7 and then 5 in that example, so every child goes before
        // its parent. Each config's attribute rows are deleted before its own row.
        for (int i = sids.size() - 1; i >= 0; i--) {
            Object[] sid = { sids.get(i) };
            DBStatements.execute("DELETE FROM IN_CONFIG_ATTR WHERE CONFIG_SID = ?", sid, "config");
            DBStatements.execute("DELETE FROM IN_CONFIG WHERE CONFIG_SID = ?", sid, "config");
        }
    }
}
