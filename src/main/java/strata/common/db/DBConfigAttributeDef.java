/*
 * Maps attribute definitions to and from CONFIG_ATTR_DEF rows keyed by config code, switch type
 * and attribute code. A ConfigDef's definitions are read as children by its config code and switch
 * type, ordered by SEQUENCE and then attribute code. Query-tail reads get WHERE put in front.
 * INSERT and UPDATE bind the same array with the three key parts last, and delete binds those
 * three key parts.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.ConfigAttributeDef;
import strata.common.bo.ConfigAttributeDefBOKey;
import strata.common.bo.ConfigDef;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;

/**
 * Persister of ConfigAttributeDef: one CONFIG_ATTR_DEF row, an attribute definition of its
 * ConfigDef.
 */
public class DBConfigAttributeDef extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT CONFIG_CODE, SWITCHTYPE, CONFIG_ATTR_CODE, PROPERTY_TYPE_CODE, PROPERTY_TYPE_PKG_SID, "
                + "PK_LOCALE_CODE, SEQUENCE, DEFAULT_VALUE, SHORT_DESCRIPTION, ABBREVIATION FROM CONFIG_ATTR_DEF";
    }

    @Override
    protected String getChildReadQueryTail() {
        // Both parts of the parent's key must match, since a config code is keyed together with a
        // switch type.
        return " WHERE CONFIG_CODE = ? AND SWITCHTYPE = ? ORDER BY SEQUENCE, CONFIG_ATTR_CODE";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        ConfigDef def = (ConfigDef) parentBO;
        // Bound as VARCHAR in the order of the tail's two placeholders: the config code first,
        // then the switch type.
        setObject(ps, 1, def.getKey().configCode, Types.VARCHAR);
        setObject(ps, 2, def.getKey().switchType, Types.VARCHAR);
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        return super.read(" WHERE " + queryTail);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            int i = 1;
            // The three key columns are passed to the constructor in SELECT order. Java evaluates
            // arguments left to right, so i takes 1, 2 and 3 and then stands at 4 for the next
            // column.
            ConfigAttributeDef def = new ConfigAttributeDef(rset.getString(i++), rset.getString(i++),
                    rset.getString(i++));
            def.propTypeCode = rset.getString(i++);
            def.propTypePkgSID = DBUtil.getInteger(rset, i++);
            def.pkLocaleCode = rset.getString(i++);
            def.sequence = DBUtil.getInteger(rset, i++);
            def.defaultValue = rset.getString(i++);
            def.shortDescription = rset.getString(i++);
            def.abbreviation = rset.getString(i++);
            ret.add(def);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        DBStatements.execute("INSERT INTO CONFIG_ATTR_DEF (PROPERTY_TYPE_CODE, PROPERTY_TYPE_PKG_SID, PK_LOCALE_CODE, "
                + "SEQUENCE, DEFAULT_VALUE, SHORT_DESCRIPTION, ABBREVIATION, CONFIG_CODE, SWITCHTYPE, CONFIG_ATTR_CODE) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", params((ConfigAttributeDef) bo), "config attribute definition");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE CONFIG_ATTR_DEF SET PROPERTY_TYPE_CODE = ?, PROPERTY_TYPE_PKG_SID = ?, "
                + "PK_LOCALE_CODE = ?, SEQUENCE = ?, DEFAULT_VALUE = ?, SHORT_DESCRIPTION = ?, ABBREVIATION = ? "
                + "WHERE CONFIG_CODE = ? AND SWITCHTYPE = ? AND CONFIG_ATTR_CODE = ?",
                params((ConfigAttributeDef) bo), "config attribute definition");
    }

    private Object[] params(ConfigAttributeDef def) {
        // The key is read back through getBOKey and cast, so a definition must carry a
        // ConfigAttributeDefBOKey.
        ConfigAttributeDefBOKey key = (ConfigAttributeDefBOKey) def.getBOKey();
        // The seven data columns come first and the three key parts last. This matches the INSERT
        // column list and the UPDATE's SET followed by its WHERE.
        return new Object[] { def.propTypeCode, def.propTypePkgSID, def.pkLocaleCode, def.sequence,
                def.defaultValue, def.shortDescription, def.abbreviation, key.configCode, key.switchType,
                key.configAttrCode };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        ConfigAttributeDefBOKey defKey = (ConfigAttributeDefBOKey) key;
        // Removes a single definition. All definitions of a config are removed together in
        // DBConfigDef.delete.
        DBStatements.execute("DELETE FROM CONFIG_ATTR_DEF WHERE CONFIG_CODE = ? AND SWITCHTYPE = ? "
                + "AND CONFIG_ATTR_CODE = ?", new Object[] { defKey.configCode, defKey.switchType,
                defKey.configAttrCode }, "config attribute definition");
    }
}
