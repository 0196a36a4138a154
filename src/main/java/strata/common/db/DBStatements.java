package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;

/**
 * Runs the parameterized statements of the persisters on the thread's connection: each
 * parameter is bound by its type, null as SQL NULL, a Boolean as 'Y'/'N', a date as a timestamp.
 */
public final class DBStatements {

    private DBStatements() {
    }

    public static PreparedStatement prepare(String qry, Object[] params) throws SQLException {
        PreparedStatement stmt = PersisterImpl.getJDBCConnection().prepareStatement(qry);
        try {
            for (int i = 0; i < params.length; i++) {
                bind(stmt, i + 1, params[i]);
            }
        } catch (SQLException e) {
            DBUtil.close(stmt);
            throw e;
        }
        return stmt;
    }

    static void bind(PreparedStatement stmt, int index, Object value) throws SQLException {
        if (value == null) {
            stmt.setNull(index, Types.VARCHAR);
        } else if (value instanceof Boolean) {
            stmt.setString(index, DBUtil.getYesNo(((Boolean) value).booleanValue()));
        } else if (value instanceof java.util.Date && !(value instanceof Timestamp)) {
            stmt.setTimestamp(index, new Timestamp(((java.util.Date) value).getTime()));
        } else {
            stmt.setObject(index, value);
        }
    }

    /**
     * Runs an insert, update or delete and returns its row count.
     */
    public static int execute(String qry, Object[] params, String objectName) throws PersisterException {
        PreparedStatement stmt;
        try {
            stmt = prepare(qry, params);
        } catch (SQLException e) {
            throw new PersisterException(e, objectName);
        }
        return DBUtil.executeCommand(stmt, qry, objectName);
    }

    /**
     * One more than the latest version of a versioned row (a station, a group), 1 for its first.
     */
    public static int nextVersion(String table, String sidColumn, String versionColumn, int sid, String objectName)
            throws PersisterException {
        String qry = "SELECT MAX(" + versionColumn + ") FROM " + table + " WHERE " + sidColumn + " = ?";
        PreparedStatement stmt = null;
        try {
            stmt = prepare(qry, new Object[] { new Integer(sid) });
            ResultSet rset = DBUtil.executeQuery(stmt, qry, objectName);
            return rset.next() ? rset.getInt(1) + 1 : 1;
        } catch (SQLException e) {
            strata.common.service.log.Log.error(e, "SQLException reading the next version of " + objectName);
            throw new PersisterException(e, objectName);
        } finally {
            DBUtil.close(stmt);
        }
    }
}
