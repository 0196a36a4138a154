/*
 * Reads IN_DNO rows as DirectoryNumber objects and writes them back, with each number identified
 * by its digits plus an optional switch. A key read or delete adds the PK_SWITCH condition only
 * when the key holds a switch. Otherwise it works on the number across every switch. Create and
 * update take their values from one parameter array whose order fits both statements.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.DirectoryNumber;
import strata.common.bo.DirectoryNumberBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.service.log.Log;

/**
 * Persister of DirectoryNumber: one IN_DNO row, a number of the inventory on a switch owned by a
 * customer (query tails name its columns, such as "directory_number='6135550001'"). A key without
 * a switch names the number on any switch.
 */
public class DBDirectoryNumber extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // The base query ends in "WHERE ", so both query tails and the key read supply only a
        // condition.
        return "SELECT DIRECTORY_NUMBER, PK_SWITCH, PK_CUSTOMER FROM IN_DNO WHERE ";
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        DirectoryNumberBOKey dnKey = (DirectoryNumberBOKey) key;
        PreparedStatement stmt = null;
        try {
            // For example, the key ("6135550001", null) gives "... WHERE DIRECTORY_NUMBER = ?"
            // with one parameter. All switches then match, and since the query has no ORDER BY, it
            // does not decide which row comes first.
            String qry = getBaseReadQuery() + "DIRECTORY_NUMBER = ?" + (dnKey.pkSwitch == null ? "" : " AND PK_SWITCH = ?");
            stmt = DBStatements.prepare(qry, dnKey.pkSwitch == null ? new Object[] { dnKey.directoryNumber }
                    : new Object[] { dnKey.directoryNumber, dnKey.pkSwitch });
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "directory number"));
            // No matching row is reported as NoSuchBOException, not as an empty result. When more
            // than one row matches, only the first is returned.
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBDirectoryNumber.read: " + dnKey.directoryNumber);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBDirectoryNumber.read");
            throw new PersisterException(e, "directory number");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // The constructor receives column 3 (PK_CUSTOMER) before column 2 (PK_SWITCH), which
            // is not the select order.
            ret.add(new DirectoryNumber(rset.getString(1), DBUtil.getInteger(rset, 3), DBUtil.getInteger(rset, 2)));
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        DBStatements.execute("INSERT INTO IN_DNO (PK_CUSTOMER, DIRECTORY_NUMBER, PK_SWITCH) VALUES (?, ?, ?)",
                params((DirectoryNumber) bo), "directory number");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE IN_DNO SET PK_CUSTOMER = ? WHERE DIRECTORY_NUMBER = ? AND PK_SWITCH = ?",
                params((DirectoryNumber) bo), "directory number");
    }

    /**
     * The order is customer, number, switch. That matches the INSERT column list and, in the
     * UPDATE, the SET value followed by the two WHERE keys.
     */
    private Object[] params(DirectoryNumber dn) {
        return new Object[] { dn.pkCustomer, dn.getKey().directoryNumber, dn.getKey().pkSwitch };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        DirectoryNumberBOKey dnKey = (DirectoryNumberBOKey) key;
        // With a null switch, this removes every row holding the number, whatever its switch.
        DBStatements.execute("DELETE FROM IN_DNO WHERE DIRECTORY_NUMBER = ?" + (dnKey.pkSwitch == null ? "" : " AND PK_SWITCH = ?"),
                dnKey.pkSwitch == null ? new Object[] { dnKey.directoryNumber }
                        : new Object[] { dnKey.directoryNumber, dnKey.pkSwitch }, "directory number");
    }
}
