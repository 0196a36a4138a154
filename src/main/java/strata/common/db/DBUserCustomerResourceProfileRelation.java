/*
 * Links users to customer resource profiles through AD_USER_CRP_RELATION rows made only of the two
 * key columns. read, create and delete all bind the key through keyParams, whose order matches the
 * placeholders of each statement. toBOCollection builds one relation per row from the two integer
 * columns. update does nothing because the row has no non-key columns.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.UserCustomerResourceProfileRelation;
import strata.common.bo.UserCustomerResourceProfileRelationBOKey;
import strata.common.service.log.Log;

/**
 * Persister of UserCustomerResourceProfileRelation: one AD_USER_CRP_RELATION row assigning a
 * customer resource profile to a user (query tails name its columns, such as "pk_User = 5"). The
 * row is all key, so an update has nothing to change.
 */
public class DBUserCustomerResourceProfileRelation extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT PK_USER, PK_CUSTRESOURCEPROF FROM AD_USER_CRP_RELATION WHERE ";
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        PreparedStatement stmt = null;
        try {
            // Both columns identify a row, so a single read must match both.
            String qry = getBaseReadQuery() + "PK_USER = ? AND PK_CUSTRESOURCEPROF = ?";
            stmt = DBStatements.prepare(qry, keyParams((UserCustomerResourceProfileRelationBOKey) key));
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "user resource profile"));
            // No matching row raises NoSuchBOException, and its message names only the user key.
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBUserCustomerResourceProfileRelation.read: "
                        + ((UserCustomerResourceProfileRelationBOKey) key).pkUser);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBUserCustomerResourceProfileRelation.read");
            throw new PersisterException(e, "user resource profile");
        } finally {
            DBUtil.close(stmt);
        }
    }

    /**
     * The user comes first and the profile second, matching the column order of every statement
     * here.
     */
    private static Object[] keyParams(UserCustomerResourceProfileRelationBOKey key) {
        return new Object[] { key.pkUser, key.pkCustResourceProf };
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // Column 1 is the user key and column 2 the profile key, as in the select list.
            ret.add(new UserCustomerResourceProfileRelation(DBUtil.getInteger(rset, 1), DBUtil.getInteger(rset, 2)));
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        // The inserted values come from the object's own key.
        DBStatements.execute("INSERT INTO AD_USER_CRP_RELATION (PK_USER, PK_CUSTRESOURCEPROF) VALUES (?, ?)",
                keyParams(((UserCustomerResourceProfileRelation) bo).getBOKey()), "user resource profile");
    }

    @Override
    public void update(BO bo) throws PersisterException {
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        DBStatements.execute("DELETE FROM AD_USER_CRP_RELATION WHERE PK_USER = ? AND PK_CUSTRESOURCEPROF = ?",
                keyParams((UserCustomerResourceProfileRelationBOKey) key), "user resource profile");
    }
}
