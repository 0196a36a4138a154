/*
 * Reads star codes in two passes. The base query ends in WHERE, so the caller's tail supplies the
 * whole condition, and it yields one StarCode per row with an empty description map. Once that
 * result set is closed, each code runs its own prepared query on IN_STAR_CODE_D, which fills the
 * map from locale code to description.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.StarCode;
import strata.common.bo.StarCodeBOKey;

/**
 * Persister of StarCode (read only): the star codes of a DMS100 translation (XLA) name, one
 * IN_STAR_CODE row each (query tails name its columns, such as "XLANAME='XLA1'"), with their
 * descriptions by locale (IN_STAR_CODE_D).
 */
public class DBStarCode extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // Because the text ends in WHERE, an empty tail would leave the SQL with no condition
        // after it.
        return "SELECT XLANAME, CODE, FEATURE FROM IN_STAR_CODE WHERE ";
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            StarCodeBOKey key = new StarCodeBOKey();
            key.xlaname = rset.getString(1);
            key.code = rset.getString(2);
            StarCode code = new StarCode(key);
            code.feature = rset.getString(3);
            code.descriptions = new HashMap();
            ret.add(code);
        }
        // The first result set is closed before the second pass, which runs one more query per
        // star code on the same connection: ten codes mean ten description queries.
        DBUtil.close(rset);
        String qry = "SELECT PK_LOCALE_CODE, DESCRIPTION FROM IN_STAR_CODE_D WHERE XLANAME = ? AND CODE = ?";
        for (Iterator iter = ret.iterator(); iter.hasNext();) {
            StarCode code = (StarCode) iter.next();
            // Each description query is bound to both XLANAME and CODE, because a code is unique
            // only within its translation name.
            PreparedStatement stmt = DBStatements.prepare(qry, new Object[] { code.getKey().xlaname, code.getCode() });
            try {
                ResultSet desc = DBUtil.executeQuery(stmt, qry, "star code");
                while (desc.next()) {
                    // Descriptions are keyed by locale, so if one code has a repeated locale, the
                    // description read last is kept.
                    code.descriptions.put(desc.getString(1), desc.getString(2));
                }
            } finally {
                DBUtil.close(stmt);
            }
        }
        return ret;
    }
}
