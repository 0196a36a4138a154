/*
 * Maps config attributes to and from IN_CONFIG_ATTR rows. Child reads select a config's attributes
 * by its SID. They are sorted by the lowest SEQUENCE among matching CONFIG_ATTR_DEF rows, with the
 * attribute code breaking ties. Query-tail reads get WHERE put in front. Writes share one
 * parameter array and first take the config's SID when the attribute is linked to a config.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.ConfigAttributeBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;

/**
 * Persister of ConfigAttribute: one IN_CONFIG_ATTR row, an attribute of its Config (query tails
 * name its columns: CONFIG_SID, CONFIG_CODE, CONFIG_ATTR_CODE, VALUE). A config's attributes are
 * read in the order of their definitions (CONFIG_ATTR_DEF.SEQUENCE), the order a new config has.
 */
public class DBConfigAttribute extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT CFG_ATTR_SID, CONFIG_SID, CONFIG_CODE, CONFIG_ATTR_CODE, VALUE, SWITCHTYPE FROM IN_CONFIG_ATTR";
    }

    @Override
    protected String getChildReadQueryTail() {
        // The MIN subquery gives each row exactly one sort key, even when several definitions
        // match on switch type, config code and attribute code. A row with no matching definition
        // gets a null key and is placed wherever the database sorts nulls.
        return " WHERE CONFIG_SID = ? ORDER BY (SELECT MIN(d.SEQUENCE) FROM CONFIG_ATTR_DEF d WHERE d.SWITCHTYPE = "
                + "IN_CONFIG_ATTR.SWITCHTYPE AND d.CONFIG_CODE = IN_CONFIG_ATTR.CONFIG_CODE AND d.CONFIG_ATTR_CODE = "
                + "IN_CONFIG_ATTR.CONFIG_ATTR_CODE), CONFIG_ATTR_CODE";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        setObject(ps, 1, ((Config) parentBO).getSID(), Types.INTEGER);
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        // Callers pass the bare condition; the WHERE is added here because the base query has
        // none.
        return super.read(" WHERE " + queryTail);
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        // The key's SID is written into the condition text, and readSingle looks up that one row.
        return readSingle("CFG_ATTR_SID = " + ((ConfigAttributeBOKey) key).cfgAttrSID);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // The row SID goes straight into the key passed to the constructor. The other columns
            // are set on fields in SELECT order.
            ConfigAttribute attr = new ConfigAttribute(new ConfigAttributeBOKey(DBUtil.getInteger(rset, 1)));
            attr.configSID = DBUtil.getInteger(rset, 2);
            attr.configCode = rset.getString(3);
            attr.cfgAttrCode = rset.getString(4);
            attr.value = rset.getString(5);
            attr.swTypeCode = rset.getString(6);
            ret.add(attr);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        ConfigAttribute attr = (ConfigAttribute) bo;
        // A new SID is drawn on every create, replacing any SID the key held before.
        attr.getKey().cfgAttrSID = new Integer(createSID());
        DBStatements.execute("INSERT INTO IN_CONFIG_ATTR (CONFIG_SID, CONFIG_CODE, CONFIG_ATTR_CODE, VALUE, "
                + "SWITCHTYPE, CFG_ATTR_SID) VALUES (?, ?, ?, ?, ?, ?)", params(attr), "config attribute");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE IN_CONFIG_ATTR SET CONFIG_SID = ?, CONFIG_CODE = ?, CONFIG_ATTR_CODE = ?, "
                + "VALUE = ?, SWITCHTYPE = ? WHERE CFG_ATTR_SID = ?", params((ConfigAttribute) bo), "config attribute");
    }

    // an attribute stands under its config, whose key it takes whenever it is stored
    private Object[] params(ConfigAttribute attr) {
        // With a config object present, the config's current SID wins. An attribute of a config
        // created just before it therefore gets that config's new SID. Without one, configSID
        // stays as it was read or set.
        if (attr.getConfig() != null) {
            attr.configSID = attr.getConfig().getSID();
        }
        // CFG_ATTR_SID comes last to match both the INSERT column list and the UPDATE's WHERE
        // clause.
        return new Object[] { attr.configSID, attr.configCode, attr.cfgAttrCode, attr.value, attr.swTypeCode,
                attr.getKey().cfgAttrSID };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        DBStatements.execute("DELETE FROM IN_CONFIG_ATTR WHERE CFG_ATTR_SID = ?",
                new Object[] { ((ConfigAttributeBOKey) key).cfgAttrSID }, "config attribute");
    }
}
