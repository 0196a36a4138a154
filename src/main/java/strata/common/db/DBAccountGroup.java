/*
 * Maps IN_ACCT_GRP rows, each an account group name on a switch with the customer that owns it, to
 * AccountGroup objects and back. Read and delete find a row by the pair of switch and group name,
 * which keyParams binds. Create and update share one parameter array of customer, switch and name.
 * Read closes its statement in every case, whether a row is found, missing or the query fails.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import strata.common.bo.AccountGroup;
import strata.common.bo.AccountGroupBOKey;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.service.log.Log;

/**
 * Persister of AccountGroup: one IN_ACCT_GRP row, an account group on a switch owned by a customer
 * (query tails name its columns, such as "pk_switch = 5 AND pk_customer = 7").
 */
public class DBAccountGroup extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT PK_SWITCH, ACCOUNT_GROUP, PK_CUSTOMER FROM IN_ACCT_GRP WHERE ";
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        PreparedStatement stmt = null;
        try {
            // The base query ends in WHERE, so the key condition completes it; its placeholders
            // take the switch, then the group name, the order keyParams gives.
            String qry = getBaseReadQuery() + "PK_SWITCH = ? AND ACCOUNT_GROUP = ?";
            stmt = DBStatements.prepare(qry, keyParams((AccountGroupBOKey) key));
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "account group"));
            // No matching row is reported as NoSuchBOException naming the group; if several rows
            // match, only the first is returned.
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBAccountGroup.read: " + ((AccountGroupBOKey) key).accountGroupName);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBAccountGroup.read");
            throw new PersisterException(e, "account group");
        } finally {
            DBUtil.close(stmt);
        }
    }

    private static Object[] keyParams(AccountGroupBOKey key) {
        return new Object[] { key.pkSwitch, key.accountGroupName };
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            AccountGroup group = new AccountGroup();
            // Columns 1 and 2 form the key and column 3 the owning customer, following the SELECT
            // order of getBaseReadQuery.
            group.setBOKey(new AccountGroupBOKey(DBUtil.getInteger(rset, 1), rset.getString(2)));
            group.pkCustomer = DBUtil.getInteger(rset, 3);
            ret.add(group);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        DBStatements.execute("INSERT INTO IN_ACCT_GRP (PK_CUSTOMER, PK_SWITCH, ACCOUNT_GROUP) VALUES (?, ?, ?)",
                params((AccountGroup) bo), "account group");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE IN_ACCT_GRP SET PK_CUSTOMER = ? WHERE PK_SWITCH = ? AND ACCOUNT_GROUP = ?",
                params((AccountGroup) bo), "account group");
    }

    private Object[] params(AccountGroup group) {
        // The order customer, switch, name fits both the INSERT column list and the UPDATE, where
        // the customer is the SET value and switch and name fill the WHERE.
        return new Object[] { group.pkCustomer, group.getKey().pkSwitch, group.getKey().accountGroupName };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        DBStatements.execute("DELETE FROM IN_ACCT_GRP WHERE PK_SWITCH = ? AND ACCOUNT_GROUP = ?",
                keyParams((AccountGroupBOKey) key), "account group");
    }
}
