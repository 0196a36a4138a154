/*
 * Maps SYS_MSG_PARAM rows to SystemMessageParameter objects and back. Rows are read by a caller's
 * condition, by key, or as children of a SystemMessageInstance, with getChildReadQueryTail and
 * setChildReadParameters supplying the parent filter. create and update bind the same four values
 * from params, so the parent SID must already be set on a parameter before it is stored.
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
import strata.common.bo.SystemMessageInstance;
import strata.common.bo.SystemMessageParameter;
import strata.common.bo.SystemMessageParameterBOKey;

/**
 * Persister of SystemMessageParameter: one SYS_MSG_PARAM row, a named value of a system message
 * instance, keyed by SYS_MSG_PARAM_SID and read for its parent instance by SYS_MSG_INST_SID.
 */
public class DBSystemMessageParameter extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT SYS_MSG_PARAM_SID, SYS_MSG_INST_SID, NAME, VALUE FROM SYS_MSG_PARAM";
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        // Adds the WHERE that the base query lacks, so callers pass only a condition such as "NAME
        // = 'X'".
        return super.read(" WHERE " + queryTail);
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        return readSingle("SYS_MSG_PARAM_SID = " + ((SystemMessageParameterBOKey) key).systemMessageParameterSID);
    }

    @Override
    protected String getChildReadQueryTail() {
        // Its single placeholder is bound to the parent's SID in setChildReadParameters, and rows
        // come back sorted by their own SID.
        return " WHERE SYS_MSG_INST_SID = ? ORDER BY SYS_MSG_PARAM_SID";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        // Index 1 is the SYS_MSG_INST_SID placeholder of the child tail; a parent that is not a
        // SystemMessageInstance fails the cast.
        ps.setInt(1, ((SystemMessageInstance) parentBO).getKey().systemMessageInstanceSID);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // Column indexes follow the base SELECT: 1 own SID, 2 parent SID, 3 NAME, 4 VALUE.
            SystemMessageParameter param = new SystemMessageParameter(new SystemMessageParameterBOKey(rset.getInt(1)));
            // Keeping the parent SID lets a later update write it back unchanged.
            param.systemMessageInstanceSID = rset.getInt(2);
            param.name = rset.getString(3);
            param.value = rset.getString(4);
            param.setIsPersistent(true);
            param.setIsModified(false);
            ret.add(param);
        }
        DBUtil.close(rset);
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        SystemMessageParameter param = (SystemMessageParameter) bo;
        // A fresh SID is taken on every create, so creating the same object twice inserts two
        // rows.
        param.getKey().systemMessageParameterSID = createSID();
        DBStatements.execute("INSERT INTO SYS_MSG_PARAM (SYS_MSG_INST_SID, NAME, VALUE, SYS_MSG_PARAM_SID) VALUES (?, ?, ?, ?)",
                params(param), "system message parameter");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        // Because SYS_MSG_INST_SID is written too, an update can move a parameter to another
        // instance.
        DBStatements.execute("UPDATE SYS_MSG_PARAM SET SYS_MSG_INST_SID = ?, NAME = ?, VALUE = ? WHERE SYS_MSG_PARAM_SID = ?",
                params((SystemMessageParameter) bo), "system message parameter");
    }

    private static Object[] params(SystemMessageParameter param) {
        // The order parent SID, NAME, VALUE, own SID fits both statements: the own SID comes last
        // in the INSERT column list and in the UPDATE's WHERE.
        return new Object[] { new Integer(param.systemMessageInstanceSID), param.name, param.value,
                new Integer(param.getKey().systemMessageParameterSID) };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        // Removes one parameter by its own SID and leaves its parent instance row in place.
        DBStatements.execute("DELETE FROM SYS_MSG_PARAM WHERE SYS_MSG_PARAM_SID = ?",
                new Object[] { new Integer(((SystemMessageParameterBOKey) key).systemMessageParameterSID) },
                "system message parameter");
    }
}
