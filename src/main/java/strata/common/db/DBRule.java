/*
 * Maps rules to RULE_DEF rows keyed by property type package SID and rule code. Each row becomes
 * an instance of the class named in JAVA_CLASS. After the result set is closed, every rule's
 * parameters are read through the RulePrm persister. Rules can also be read as children of a
 * PropertyTypePkg. Writes touch only RULE_DEF, while delete also removes the parameters.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.PropertyTypePkg;
import strata.common.bo.Rule;
import strata.common.bo.RuleBOKey;
import strata.common.bo.RulePrm;
import strata.common.service.log.Log;

/**
 * Persister of Rule: one RULE_DEF row of a property type package. Each rule is made from its
 * JAVA_CLASS column (a subclass of Rule); its parameters (RULE_PRM) are read as its children.
 */
public class DBRule extends PersisterImpl {

    /**
     * The child read and read(BOKey) both use this query; read(BOKey) appends its own two-column
     * condition.
     */
    private static final String BASE_QUERY = "SELECT PROPERTY_TYPE_PKG_SID, RULE_CODE, JAVA_CLASS FROM RULE_DEF";

    @Override
    protected String getBaseReadQuery() {
        return BASE_QUERY;
    }

    @Override
    protected String getChildReadQueryTail() {
        return " WHERE PROPERTY_TYPE_PKG_SID = ? ORDER BY RULE_CODE";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        setObject(ps, 1, ((PropertyTypePkg) parentBO).getID(), Types.INTEGER);
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        RuleBOKey ruleKey = (RuleBOKey) key;
        PreparedStatement stmt = null;
        try {
            String qry = BASE_QUERY + " WHERE PROPERTY_TYPE_PKG_SID = ? AND RULE_CODE = ?";
            // Both key parts are bound as parameters. When no row matches, NoSuchBOException
            // carries a message such as "DBRule.read: 3.ABC" for package 3 and rule code ABC.
            stmt = DBStatements.prepare(qry, new Object[] { ruleKey.propertyTypePkgSid, ruleKey.ruleCode });
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "rule"));
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBRule.read: " + ruleKey.propertyTypePkgSid + "." + ruleKey.ruleCode);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBRule.read");
            throw new PersisterException(e, "rule");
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
            RuleBOKey key = new RuleBOKey(DBUtil.getInteger(rset, 1), rset.getString(2));
            String javaClass = rset.getString(3);
            Rule rule;
            try {
                // Trimming lets a padded class name still load. A null JAVA_CLASS, an unknown
                // class, or a class that is not a Rule throws inside the try and fails the whole
                // read.
                rule = (Rule) Class.forName(javaClass.trim()).newInstance();
            } catch (Exception e) {
                Log.error(e, "Cannot create rule " + key.ruleCode + " of class " + javaClass);
                throw new PersisterException(e, "rule");
            }
            rule.setBOKey(key);
            // The untrimmed column value is kept, so an update writes back exactly what was read.
            rule.javaClass = javaClass;
            ret.add(rule);
        }
        DBUtil.close(rset);
        // Parameters are read only after the result set is closed, with one child read per rule.
        for (int i = 0; i < ret.size(); i++) {
            Rule rule = (Rule) ret.get(i);
            try {
                rule.ruleParameters = readChildren(rule, RulePrm.class);
            } catch (Exception e) {
                Log.error(e, "Error reading the parameters of rule " + rule.getRuleCode());
                throw new PersisterException(e, "rule");
            }
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        DBStatements.execute("INSERT INTO RULE_DEF (JAVA_CLASS, PROPERTY_TYPE_PKG_SID, RULE_CODE) VALUES (?, ?, ?)",
                params((Rule) bo), "rule");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE RULE_DEF SET JAVA_CLASS = ? WHERE PROPERTY_TYPE_PKG_SID = ? AND RULE_CODE = ?",
                params((Rule) bo), "rule");
    }

    private Object[] params(Rule rule) {
        // A rule built in code without javaClass is stored under its own class name, so a later
        // read creates the same class. The order JAVA_CLASS, package SID, rule code fits both the
        // INSERT columns and the UPDATE's SET followed by its WHERE.
        return new Object[] { rule.javaClass == null ? rule.getClass().getName() : rule.javaClass,
                rule.getKey().propertyTypePkgSid, rule.getKey().ruleCode };
    }

    /**
     * Deletes the rule with its parameters.
     */
    @Override
    public void delete(BOKey key) throws PersisterException {
        RuleBOKey ruleKey = (RuleBOKey) key;
        Object[] params = { ruleKey.propertyTypePkgSid, ruleKey.ruleCode };
        // Parameters are deleted first, so no RULE_PRM rows are left keyed to a rule that no
        // longer exists.
        DBStatements.execute("DELETE FROM RULE_PRM WHERE PROPERTY_TYPE_PKG_SID = ? AND RULE_CODE = ?", params, "rule");
        DBStatements.execute("DELETE FROM RULE_DEF WHERE PROPERTY_TYPE_PKG_SID = ? AND RULE_CODE = ?", params, "rule");
    }
}
