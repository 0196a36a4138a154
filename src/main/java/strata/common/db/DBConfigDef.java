/*
 * Maps config definitions to and from CONFIG_DEF rows keyed by config code and switch type.
 * toBOCollection builds each object from its JAVA_CLASS and, once the result set is closed, loads
 * its attribute definitions through readChildren. readForParent fetches a switch type's
 * definitions as a flat list through the base class, then links them into a tree before returning.
 * Read by key binds both key parts, tail reads get WHERE put in front, and both writes bind one
 * array with the key last.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.ConfigAttributeDef;
import strata.common.bo.ConfigDef;
import strata.common.bo.ConfigDefBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.log.Log;

/**
 * Persister of ConfigDef: one CONFIG_DEF row, made from its JAVA_CLASS column (a subclass of
 * ConfigDef, the base class when empty), with its attribute definitions (CONFIG_ATTR_DEF). The
 * definitions of a switch type are read as a tree: those with a parent config code hang below
 * their parent, the others are the switch type's children.
 */
public class DBConfigDef extends PersisterImpl {

    private static final String BASE_QUERY = "SELECT CONFIG_CODE, SWITCHTYPE, JAVA_CLASS, SHORT_DESCRIPTION, "
            + "ABBREVIATION, PAR_SWITCHTYPE, PAR_CONFIG_CODE, SEQUENCE FROM CONFIG_DEF";

    @Override
    protected String getBaseReadQuery() {
        return BASE_QUERY;
    }

    @Override
    protected String getChildReadQueryTail() {
        // Sibling order in the tree built by readForParent follows this ordering: SEQUENCE, then
        // config code.
        return " WHERE SWITCHTYPE = ? ORDER BY SEQUENCE, CONFIG_CODE";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        setObject(ps, 1, ((SwitchTypeBO) parentBO).getKey().switchTypeCode, Types.VARCHAR);
    }

    /**
     * The definitions of a switch type, as a tree: only the top ones are returned.
     */
    @Override
    public BOCollection readForParent(BO parentBO) throws PersisterException {
        // The flat list holds every definition of the switch type, and the map lets each one find
        // its parent by config code.
        BOCollection all = super.readForParent(parentBO);
        Map byCode = new HashMap();
        for (Iterator i = all.iterator(); i.hasNext();) {
            ConfigDef def = (ConfigDef) i.next();
            // The lookup uses the code alone; PAR_SWITCHTYPE plays no part in linking.
            byCode.put(def.getConfigCode(), def);
        }
        BOCollection ret = new BOCollection();
        for (Iterator i = all.iterator(); i.hasNext();) {
            ConfigDef def = (ConfigDef) i.next();
            // A definition stays at the top when it has no parent code, or when its parent code is
            // not among this switch type's definitions. For example, codes A and B, with B's
            // parent being A, return [A] with B in A's childConfigDefs.
            ConfigDef parent = def.parConfigCode == null ? null : (ConfigDef) byCode.get(def.parConfigCode);
            if (parent == null) {
                ret.add(def);
            } else {
                def.parConfigDef = parent;
                // Children are appended in the flat list's order, so each parent's children keep
                // SEQUENCE order.
                parent.childConfigDefs.add(def);
            }
        }
        return ret;
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        ConfigDefBOKey defKey = (ConfigDefBOKey) key;
        PreparedStatement stmt = null;
        try {
            String qry = BASE_QUERY + " WHERE CONFIG_CODE = ? AND SWITCHTYPE = ?";
            stmt = DBStatements.prepare(qry, new Object[] { defKey.configCode, defKey.switchType });
            // toBOCollection closes the result set, and the statement is closed in the finally
            // block.
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "config definition"));
            if (ret.isEmpty()) {
                // No matching row raises NoSuchBOException naming the switch type and config code.
                // SQL errors are logged and wrapped instead.
                throw new NoSuchBOException("DBConfigDef.read: " + defKey.switchType + "." + defKey.configCode);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBConfigDef.read");
            throw new PersisterException(e, "config definition");
        } finally {
            DBUtil.close(stmt);
        }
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
            ConfigDefBOKey key = new ConfigDefBOKey();
            key.configCode = rset.getString(i++);
            key.switchType = rset.getString(i++);
            String javaClass = rset.getString(i++);
            ConfigDef def;
            // A null or blank JAVA_CLASS gives a plain ConfigDef built directly with its key.
            if (javaClass == null || javaClass.trim().length() == 0) {
                def = new ConfigDef(key);
            } else {
                try {
                    // A named class is created through its no-argument constructor and cast to
                    // ConfigDef. A missing class, a failing constructor or a class that is not a
                    // ConfigDef each end the read with PersisterException.
                    def = (ConfigDef) Class.forName(javaClass.trim()).newInstance();
                } catch (Exception e) {
                    Log.error(e, "Cannot create config definition " + key.configCode + " of class " + javaClass);
                    throw new PersisterException(e, "config definition");
                }
                // The no-argument constructor receives no key, so the key is set afterwards.
                def.setBOKey(key);
            }
            // The column text is kept as read, untrimmed, so an update writes it back unchanged.
            def.javaClass = javaClass;
            def.shortDescription = rset.getString(i++);
            def.abbreviation = rset.getString(i++);
            def.parSwitchType = rset.getString(i++);
            def.parConfigCode = rset.getString(i++);
            def.sequence = DBUtil.getInteger(rset, i++, 0);
            ret.add(def);
        }
        DBUtil.close(rset);
        for (Iterator iter = ret.iterator(); iter.hasNext();) {
            ConfigDef def = (ConfigDef) iter.next();
            try {
                // readChildren gets the definition as parent, and DBConfigAttributeDef binds its
                // config code and switch type. Any failure ends the whole read.
                def.configAttributes = readChildren(def, ConfigAttributeDef.class);
            } catch (Exception e) {
                Log.error(e, "Error reading the attribute definitions of config " + def.getConfigCode());
                throw new PersisterException(e, "config definition");
            }
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        DBStatements.execute("INSERT INTO CONFIG_DEF (JAVA_CLASS, SHORT_DESCRIPTION, ABBREVIATION, PAR_SWITCHTYPE, "
                + "PAR_CONFIG_CODE, SEQUENCE, CONFIG_CODE, SWITCHTYPE) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                params((ConfigDef) bo), "config definition");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE CONFIG_DEF SET JAVA_CLASS = ?, SHORT_DESCRIPTION = ?, ABBREVIATION = ?, "
                + "PAR_SWITCHTYPE = ?, PAR_CONFIG_CODE = ?, SEQUENCE = ? WHERE CONFIG_CODE = ? AND SWITCHTYPE = ?",
                params((ConfigDef) bo), "config definition");
    }

    private Object[] params(ConfigDef def) {
        // The two key parts come last, matching the INSERT column list and the UPDATE's WHERE
        // clause.
        return new Object[] { def.javaClass, def.shortDescription, def.abbreviation, def.parSwitchType,
                def.parConfigCode, def.sequence, def.getKey().configCode, def.getKey().switchType };
    }

    /**
     * Deletes the definition with its attribute definitions.
     */
    @Override
    public void delete(BOKey key) throws PersisterException {
        ConfigDefBOKey defKey = (ConfigDefBOKey) key;
        Object[] params = { defKey.configCode, defKey.switchType };
        // The attribute definitions are deleted first, with the same two key values, so none is
        // left without its definition row.
        DBStatements.execute("DELETE FROM CONFIG_ATTR_DEF WHERE CONFIG_CODE = ? AND SWITCHTYPE = ?", params,
                "config definition");
        DBStatements.execute("DELETE FROM CONFIG_DEF WHERE CONFIG_CODE = ? AND SWITCHTYPE = ?", params,
                "config definition");
    }
}
