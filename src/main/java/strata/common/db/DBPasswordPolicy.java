/*
 * Maps password policies onto AD_PASS_POLICY_PRP, which holds no row for the policy itself: a
 * policy is the set of rows that share a POLICY_NAME. Reads fold the rows into one PasswordPolicy
 * per name, carrying its properties. Create and update issue one statement per property, and
 * delete removes every row of the name.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PassPolicyProperty;
import strata.common.bo.PassPolicyPropertyBOKey;
import strata.common.bo.PasswordPolicy;
import strata.common.bo.PasswordPolicyBOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.service.log.Log;

/**
 * Persister of PasswordPolicy: the AD_PASS_POLICY_PRP rows of one POLICY_NAME (query tails name
 * its columns, such as "POLICY_NAME = 'DEFAULT POLICY'"), each one property of the policy.
 */
public class DBPasswordPolicy extends PersisterImpl {

    private static final String READ_QUERY = "SELECT POLICY_NAME, NAME, VALUE FROM AD_PASS_POLICY_PRP WHERE ";

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        PreparedStatement stmt = null;
        String policyName = ((PasswordPolicyBOKey) key).policyName;
        try {
            // Properties come sorted by name within the policy.
            String qry = READ_QUERY + "POLICY_NAME = ? ORDER BY POLICY_NAME, NAME";
            stmt = DBStatements.prepare(qry, new Object[] { policyName });
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "password policy"));
            // A policy with no property rows cannot be read and gives NoSuchBOException.
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBPasswordPolicy.read: POLICY_NAME = " + policyName);
            }
            // Only one name is bound, so the collection holds at most one policy.
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBPasswordPolicy.read");
            throw new PersisterException(e, "password policy");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        Statement stmt = null;
        try {
            // queryTail is appended unchanged after "WHERE ".
            String qry = READ_QUERY + queryTail;
            stmt = getJDBCConnection().createStatement();
            return toBOCollection(DBUtil.executeQuery(stmt, qry, "password policy"));
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBPasswordPolicy.read");
            throw new PersisterException(e, "password policy");
        } finally {
            DBUtil.close(stmt);
        }
    }

    /**
     * Groups the property rows by policy name, one PasswordPolicy per name in the order met.
     */
    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        // The map finds the policy already built for a name, while ret keeps policies in the order
        // they are first met. For example, rows (A,x), (B,y), (A,z) give A with x and z, then B
        // with y.
        HashMap policies = new HashMap();
        while (rset.next()) {
            String policyName = rset.getString(1);
            PasswordPolicy policy = (PasswordPolicy) policies.get(policyName);
            if (policy == null) {
                policy = new PasswordPolicy(policyName);
                policies.put(policyName, policy);
                ret.add(policy);
            }
            PassPolicyPropertyBOKey propKey = new PassPolicyPropertyBOKey();
            propKey.policyName = policyName;
            propKey.passPolicyPropName = rset.getString(2);
            PassPolicyProperty property = new PassPolicyProperty(propKey);
            // The value is kept as read, a null included.
            property.value = rset.getString(3);
            policy.addProperty(property);
        }
        // Closes the result set before returning, so callers get only the built objects.
        DBUtil.close(rset);
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        PasswordPolicy policy = (PasswordPolicy) bo;
        // A policy with no properties inserts nothing and so cannot be read back afterwards.
        for (Iterator i = policy.getProperties().iterator(); i.hasNext();) {
            PassPolicyProperty property = (PassPolicyProperty) i.next();
            DBStatements.execute("INSERT INTO AD_PASS_POLICY_PRP (VALUE, POLICY_NAME, NAME) VALUES (?, ?, ?)",
                    params(policy, property), "password policy");
        }
    }

    @Override
    public void update(BO bo) throws PersisterException {
        PasswordPolicy policy = (PasswordPolicy) bo;
        for (Iterator i = policy.getProperties().iterator(); i.hasNext();) {
            // Each UPDATE changes only a row that already exists; a property with no stored row is
            // not added here.
            PassPolicyProperty property = (PassPolicyProperty) i.next();
            DBStatements.execute("UPDATE AD_PASS_POLICY_PRP SET VALUE = ? WHERE POLICY_NAME = ? AND NAME = ?",
                    params(policy, property), "password policy");
        }
    }

    private Object[] params(PasswordPolicy policy, PassPolicyProperty property) {
        // Value first, then policy name and property name, matching both the INSERT columns and
        // the UPDATE placeholders.
        return new Object[] { property.value, policy.getKey().policyName, property.getName() };
    }

    @Override
    public void delete(BOKey key) throws PersisterException, NoSuchBOException {
        // Removes every property row of the policy name.
        DBStatements.execute("DELETE FROM AD_PASS_POLICY_PRP WHERE POLICY_NAME = ?",
                new Object[] { ((PasswordPolicyBOKey) key).policyName }, "password policy");
    }
}
