/*
 * Maps IN_AVS_CONFIG rows to AVSConfig objects, each with its config tree. toBOCollection first
 * builds every AVS config from the rows and closes the result set. It then reads the Config named
 * by CONFIG_SID through the Config persister, copies that config's code and switch type onto the
 * AVS config, and makes the AVS config the manager of the whole tree. create and update store the
 * tree through DBSwitchEntityConfig before writing the row, so the row can name it. delete leaves
 * both the row and its tree to DBSwitchEntityConfig.deleteWithConfigTree.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

import strata.common.bo.AVSConfig;
import strata.common.bo.AVSConfigBOKey;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.Config;
import strata.common.bo.ConfigBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterCache;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.service.log.Log;

/**
 * Persister of AVSConfig: one IN_AVS_CONFIG row, an AVS feature (MMCONF, PRECONF, NSC, CFRD) of a
 * customer on a switch (query tails are conditions such as "avs_config_sid='5'", as the AVS
 * panels give them, or the syncs' conditions on the root config's CONFIG_CODE and SWITCHTYPE, which
 * the read joins as alias a). Its config tree (CONFIG_SID) is stored, read and deleted with it.
 */
public class DBAVSConfig extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // The subquery fills column 5 with the switch ID from IN_DSS for PK_SWITCH, or null when
        // there is no match. The LEFT JOIN keeps AVS configs that have no IN_CONFIG row and gives
        // query tails the alias a.
        return "SELECT v.AVS_CONFIG_SID, v.CONFIG_SID, v.PK_CUSTOMER, v.PK_SWITCH, (SELECT d.SWITCH_ID FROM IN_DSS d "
                + "WHERE d.IN_SID = v.PK_SWITCH), v.DESCRIPTION, v.USER_FOLDER_SID FROM IN_AVS_CONFIG v "
                + "LEFT JOIN IN_CONFIG a ON a.CONFIG_SID = v.CONFIG_SID WHERE ";
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        PreparedStatement stmt = null;
        try {
            String qry = getBaseReadQuery() + "v.AVS_CONFIG_SID = ?";
            // The SID is bound as a parameter rather than written into the SQL.
            stmt = DBStatements.prepare(qry, new Object[] { ((AVSConfigBOKey) key).avsCfgSID });
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "AVS config"));
            // A missing row is reported as NoSuchBOException rather than as null.
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBAVSConfig.read: " + ((AVSConfigBOKey) key).avsCfgSID);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBAVSConfig.read");
            throw new PersisterException(e, "AVS config");
        } finally {
            // The statement is closed here both when the read returns and when it throws.
            DBUtil.close(stmt);
        }
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            int i = 1;
            // The counter i follows the SELECT order of getBaseReadQuery, starting with
            // AVS_CONFIG_SID.
            AVSConfig avs = new AVSConfig(new AVSConfigBOKey(DBUtil.getInteger(rset, i++)));
            avs.configSID = DBUtil.getInteger(rset, i++);
            avs.pkCustomer = DBUtil.getInteger(rset, i++);
            avs.pkSwitch = DBUtil.getInteger(rset, i++);
            avs.switchID = rset.getString(i++);
            avs.description = rset.getString(i++);
            avs.userFolderSID = DBUtil.getInteger(rset, i++);
            avs.setIsModified(false);
            ret.add(avs);
        }
        // The rows are closed before any config tree is read, so the nested Config reads run only
        // after this result set is finished.
        DBUtil.close(rset);
        for (Iterator iter = ret.iterator(); iter.hasNext();) {
            AVSConfig avs = (AVSConfig) iter.next();
            // An AVS config with no CONFIG_SID is returned without a tree, and its p_config stays
            // unset.
            if (avs.configSID != null) {
                try {
                    Config config = (Config) PersisterCache.getPersister(Config.class).read(new ConfigBOKey(avs.configSID));
                    avs.p_config = config;
                    avs.configCode = config.configCode;
                    avs.switchType = config.switchType;
                    // The config is initialized first; setConfigManagerDeep then makes the AVS
                    // config the manager of every node in the tree.
                    avs.initializeConfig(config);
                    config.setConfigManagerDeep(avs);
                } catch (Exception e) {
                    Log.error(e, "Error reading the config of AVS config " + avs.getSID());
                    throw new PersisterException(e, "AVS config");
                }
            }
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        AVSConfig avs = (AVSConfig) bo;
        // A new SID is made only when the AVS config has none.
        if (avs.getSID() == null) {
            ((AVSConfigBOKey) avs.getKey()).avsCfgSID = new Integer(createSID());
        }
        // The tree is stored first so that params carries the stored tree's CONFIG_SID.
        storeConfig(avs);
        DBStatements.execute("INSERT INTO IN_AVS_CONFIG (CONFIG_SID, PK_CUSTOMER, PK_SWITCH, DESCRIPTION, USER_FOLDER_SID, "
                + "AVS_CONFIG_SID) VALUES (?, ?, ?, ?, ?, ?)", params(avs), "AVS config");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        AVSConfig avs = (AVSConfig) bo;
        storeConfig(avs);
        DBStatements.execute("UPDATE IN_AVS_CONFIG SET CONFIG_SID = ?, PK_CUSTOMER = ?, PK_SWITCH = ?, DESCRIPTION = ?, "
                + "USER_FOLDER_SID = ? WHERE AVS_CONFIG_SID = ?", params(avs), "AVS config");
    }

    /**
     * The contained config tree (not a child collection, so the storer does not walk it) is
     * stored with the AVS config.
     */
    private void storeConfig(AVSConfig avs) throws PersisterException {
        // With no tree, configSID keeps its old value, so the row keeps naming its former config.
        if (avs.p_config != null) {
            DBSwitchEntityConfig.storeConfigTree(avs.p_config, "AVS config");
            avs.configSID = avs.p_config.getSID();
        }
    }

    private Object[] params(AVSConfig avs) {
        // The SID comes last because it is the last INSERT column and the UPDATE's WHERE value.
        return new Object[] { avs.configSID, avs.pkCustomer, avs.pkSwitch, avs.description, avs.getUserFolderSID(),
                avs.getSID() };
    }

    /**
     * Deletes the AVS config with its config tree.
     */
    @Override
    public void delete(BOKey key) throws PersisterException, NoSuchBOException {
        // The table, key column and SID are passed so that the tree named by the row can be
        // deleted along with the row.
        DBSwitchEntityConfig.deleteWithConfigTree("IN_AVS_CONFIG", "AVS_CONFIG_SID", ((AVSConfigBOKey) key).avsCfgSID,
                "AVS config");
    }
}
