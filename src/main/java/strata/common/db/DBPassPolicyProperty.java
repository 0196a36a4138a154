/*
 * Writes single password policy properties to AD_PASS_POLICY_PRP. Only create and update are
 * defined here; reads arrive through DBPasswordPolicy.
 */
package strata.common.db;

import strata.common.bo.BO;
import strata.common.bo.PassPolicyProperty;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;

/**
 * Persister of PassPolicyProperty: the AD_PASS_POLICY_PRP row of one property of a password
 * policy (read with its policy by DBPasswordPolicy).
 */
public class DBPassPolicyProperty extends PersisterImpl {

    @Override
    public void create(BO bo) throws PersisterException {
        DBStatements.execute("INSERT INTO AD_PASS_POLICY_PRP (VALUE, POLICY_NAME, NAME) VALUES (?, ?, ?)", params(bo),
                "password policy property");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE AD_PASS_POLICY_PRP SET VALUE = ? WHERE POLICY_NAME = ? AND NAME = ?", params(bo),
                "password policy property");
    }

    /**
     * Value, policy name and property name, in an order that fits both the INSERT column list and
     * the UPDATE's SET-then-WHERE placeholders.
     */
    private Object[] params(BO bo) {
        PassPolicyProperty property = (PassPolicyProperty) bo;
        return new Object[] { property.value, property.getKey().policyName, property.getName() };
    }
}
