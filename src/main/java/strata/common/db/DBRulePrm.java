/*
 * Maps rule parameters to RULE_PRM rows keyed by package SID, rule code and parameter code. They
 * are read as children of a Rule, whose two key parts bind the child tail's two placeholders in
 * order. Each row becomes a RulePrm whose key takes the first three columns. create and update
 * share one value array, and delete removes a single parameter by its full key.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.Rule;
import strata.common.bo.RulePrm;
import strata.common.bo.RulePrmBOKey;

/**
 * Persister of RulePrm: one RULE_PRM row, a parameter of its Rule.
 */
public class DBRulePrm extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT PROPERTY_TYPE_PKG_SID, RULE_CODE, RULE_PARAMETER_CODE, PARM_PROPERTY_TYPE_PKG_SID, "
                + "PARM_PROPERTY_TYPE_CODE, VALUE FROM RULE_PRM";
    }

    @Override
    protected String getChildReadQueryTail() {
        return " WHERE PROPERTY_TYPE_PKG_SID = ? AND RULE_CODE = ?";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        Rule rule = (Rule) parentBO;
        // Index 1 is the package SID and index 2 the rule code, matching the order of the
        // conditions in getChildReadQueryTail.
        setObject(ps, 1, rule.getKey().propertyTypePkgSid, Types.INTEGER);
        setObject(ps, 2, rule.getKey().ruleCode, Types.VARCHAR);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            RulePrmBOKey key = new RulePrmBOKey();
            // Columns 1 to 3 form the key and columns 4 to 6 hold the parameter's own values, in
            // the base query's order.
            key.propertyTypePkgSid = DBUtil.getInteger(rset, 1);
            key.ruleCode = rset.getString(2);
            key.ruleParameterCode = rset.getString(3);
            RulePrm prm = new RulePrm(key);
            prm.parmPropTypePkgSid = DBUtil.getInteger(rset, 4);
            prm.parmPropTypeCode = rset.getString(5);
            prm.value = rset.getString(6);
            ret.add(prm);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        DBStatements.execute("INSERT INTO RULE_PRM (PARM_PROPERTY_TYPE_PKG_SID, PARM_PROPERTY_TYPE_CODE, VALUE, "
                + "PROPERTY_TYPE_PKG_SID, RULE_CODE, RULE_PARAMETER_CODE) VALUES (?, ?, ?, ?, ?, ?)",
                params((RulePrm) bo), "rule parameter");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE RULE_PRM SET PARM_PROPERTY_TYPE_PKG_SID = ?, PARM_PROPERTY_TYPE_CODE = ?, "
                + "VALUE = ? WHERE PROPERTY_TYPE_PKG_SID = ? AND RULE_CODE = ? AND RULE_PARAMETER_CODE = ?",
                params((RulePrm) bo), "rule parameter");
    }

    private Object[] params(RulePrm prm) {
        // Non-key values come first and the three key parts last. This fits both the INSERT column
        // list and the UPDATE's three SET columns followed by its three WHERE conditions, so
        // update can only select the row by its key, never change it.
        RulePrmBOKey key = prm.getKey();
        return new Object[] { prm.parmPropTypePkgSid, prm.parmPropTypeCode, prm.value, key.propertyTypePkgSid,
                key.ruleCode, key.ruleParameterCode };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        RulePrmBOKey prmKey = (RulePrmBOKey) key;
        DBStatements.execute("DELETE FROM RULE_PRM WHERE PROPERTY_TYPE_PKG_SID = ? AND RULE_CODE = ? "
                + "AND RULE_PARAMETER_CODE = ?", new Object[] { prmKey.propertyTypePkgSid, prmKey.ruleCode,
                prmKey.ruleParameterCode }, "rule parameter");
    }
}
