/*
 * Reads, inserts, updates and deletes the feature keys of configuration groups in IN_CFG_FT_KEY.
 * Read as children of a ConfigurationGroup, the keys of one group are selected by that group's SID
 * and come back sorted by KEY_NUMBER. Create and update share one parameter array whose order fits
 * both statements.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.ConfigurationFeatureKey;
import strata.common.bo.ConfigurationFeatureKeyBOKey;
import strata.common.bo.ConfigurationGroup;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;

/**
 * Persister of ConfigurationFeatureKey: one IN_CFG_FT_KEY row, a key of its configuration group
 * with the feature it holds.
 */
public class DBConfigurationFeatureKey extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT CFG_FT_KEY_SID, CFG_GRP_SID, IN_SID, KEY_NUMBER, FEATURE_CODE, ACTION, DESCRIPTION FROM IN_CFG_FT_KEY";
    }

    @Override
    protected String getChildReadQueryTail() {
        // The one placeholder is filled by setChildReadParameters with the parent group's SID;
        // ORDER BY KEY_NUMBER fixes the order of the keys in the group's collection.
        return " WHERE CFG_GRP_SID = ? ORDER BY KEY_NUMBER";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        // The parent must be a ConfigurationGroup, or the cast fails; its SID is bound with the
        // explicit type Types.INTEGER.
        setObject(ps, 1, ((ConfigurationGroup) parentBO).getConfigGroupSID(), Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // Indexes follow the SELECT list of getBaseReadQuery; the IN_SID column is stored in
            // pkSwitch.
            int i = 1;
            ConfigurationFeatureKey key = new ConfigurationFeatureKey();
            key.getKey().configFeatureKeySID = DBUtil.getInteger(rset, i++);
            key.configGroupSID = DBUtil.getInteger(rset, i++);
            key.pkSwitch = DBUtil.getInteger(rset, i++);
            key.keyNumber = DBUtil.getInteger(rset, i++);
            key.featureCode = rset.getString(i++);
            key.action = rset.getString(i++);
            key.description = rset.getString(i++);
            ret.add(key);
        }
        DBUtil.close(rset);
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        ConfigurationFeatureKey key = (ConfigurationFeatureKey) bo;
        // Only a null SID gets a new one; any other value, 0 included, is inserted as given.
        if (key.getKey().configFeatureKeySID == null) {
            key.getKey().configFeatureKeySID = new Integer(createSID());
        }
        DBStatements.execute("INSERT INTO IN_CFG_FT_KEY (CFG_GRP_SID, IN_SID, KEY_NUMBER, FEATURE_CODE, ACTION, "
                + "DESCRIPTION, CFG_FT_KEY_SID) VALUES (?, ?, ?, ?, ?, ?, ?)", params(key), "configuration feature key");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE IN_CFG_FT_KEY SET CFG_GRP_SID = ?, IN_SID = ?, KEY_NUMBER = ?, FEATURE_CODE = ?, "
                + "ACTION = ?, DESCRIPTION = ? WHERE CFG_FT_KEY_SID = ?", params((ConfigurationFeatureKey) bo),
                "configuration feature key");
    }

    private Object[] params(ConfigurationFeatureKey key) {
        // CFG_FT_KEY_SID comes last, filling the INSERT's last column and the UPDATE's WHERE
        // parameter, so one array serves both statements.
        return new Object[] { key.configGroupSID, key.pkSwitch, key.keyNumber, key.featureCode, key.action,
                key.description, key.getKey().configFeatureKeySID };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        // Removes only this key's row, chosen by its SID; the group's other keys stay.
        DBStatements.execute("DELETE FROM IN_CFG_FT_KEY WHERE CFG_FT_KEY_SID = ?",
                new Object[] { ((ConfigurationFeatureKeyBOKey) key).configFeatureKeySID }, "configuration feature key");
    }
}
