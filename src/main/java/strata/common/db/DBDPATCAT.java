/*
 * Maps IN_DPATCAT rows to DPATCAT objects and back by filling in the query and parameter hooks of
 * PersisterImpl. Reading the children of an IDP binds that IDP's pkIDP into the child query tail,
 * so its codes come back ordered by CODE. Create and update both take their values from params,
 * whose order fits both statements' placeholders.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.DPATCAT;
import strata.common.bo.DPATCATBOKey;
import strata.common.bo.IDP;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;

/**
 * Persister of DPATCAT: one IN_DPATCAT row, the description of a DPATCAT code of its IDP.
 */
public class DBDPATCAT extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT PK_IDP, CODE, DESCRIPTION FROM IN_DPATCAT";
    }

    @Override
    protected String getChildReadQueryTail() {
        // Appended to the base query, this gives one statement whose single placeholder is filled
        // by setChildReadParameters.
        return " WHERE PK_IDP = ? ORDER BY CODE";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        setObject(ps, 1, ((IDP) parentBO).getKey().pkIDP, Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            DPATCAT dpatcat = new DPATCAT();
            // The key is built from PK_IDP and CODE, read as Integers in select order, and the
            // description comes from the third column.
            dpatcat.setBOKey(new DPATCATBOKey(DBUtil.getInteger(rset, 1), DBUtil.getInteger(rset, 2)));
            dpatcat.description = rset.getString(3);
            ret.add(dpatcat);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        DBStatements.execute("INSERT INTO IN_DPATCAT (DESCRIPTION, PK_IDP, CODE) VALUES (?, ?, ?)",
                params((DPATCAT) bo), "DPATCAT");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE IN_DPATCAT SET DESCRIPTION = ? WHERE PK_IDP = ? AND CODE = ?",
                params((DPATCAT) bo), "DPATCAT");
    }

    /**
     * The order is description, then PK_IDP, then CODE. The INSERT lists its columns in that
     * order, so the same array also fits the UPDATE, where the SET value comes first and the key
     * pair fills the WHERE.
     */
    private Object[] params(DPATCAT dpatcat) {
        return new Object[] { dpatcat.description, dpatcat.getKey().pkIDP, dpatcat.getKey().dpatcatCode };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        DPATCATBOKey k = (DPATCATBOKey) key;
        // The composite key names a single row, so no other code of the same IDP is removed.
        DBStatements.execute("DELETE FROM IN_DPATCAT WHERE PK_IDP = ? AND CODE = ?",
                new Object[] { k.pkIDP, k.dpatcatCode }, "DPATCAT");
    }
}
