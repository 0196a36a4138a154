package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.OE;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.TempOE;
import strata.common.bo.TempOEBOKey;

/**
 * Persister of TempOE: the set categories a swap LEN of a switch may take, one IN_TEMP_OE row each,
 * keyed by the end point (OE_SID) and the set category, read as children of the end point. A TempOE
 * has no other fields, so an update writes nothing.
 */
public class DBTempOE extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT OE_SID, SET_CATEGORY, SWITCHTYPE FROM IN_TEMP_OE WHERE ";
    }

    @Override
    protected String getChildReadQueryTail() {
        return "OE_SID = ? ORDER BY SET_CATEGORY";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        setObject(ps, 1, ((OE) parentBO).getSID(), Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            TempOE temp = new TempOE(DBUtil.getInteger(rset, 1), rset.getString(2));
            temp.setSwitchType(rset.getString(3));
            ret.add(temp);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        TempOEBOKey key = ((TempOE) bo).getKey();
        DBStatements.execute("INSERT INTO IN_TEMP_OE (OE_SID, SET_CATEGORY, SWITCHTYPE) VALUES (?, ?, ?)",
                new Object[] { key.oeSID, key.setCategory, key.switchType }, "swap LEN");
    }

    @Override
    public void update(BO bo) throws PersisterException {
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        TempOEBOKey tempKey = (TempOEBOKey) key;
        DBStatements.execute("DELETE FROM IN_TEMP_OE WHERE OE_SID = ? AND SET_CATEGORY = ?",
                new Object[] { tempKey.oeSID, tempKey.setCategory }, "swap LEN");
    }
}
