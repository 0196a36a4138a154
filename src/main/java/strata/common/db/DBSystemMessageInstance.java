/*
 * Maps SYS_MSG_INST rows to SystemMessageInstance objects and back. A read builds one instance per
 * row in toBOCollection, then loads each instance's SystemMessageParameter children through
 * readChildren. create takes a fresh SID, copies it into any attached parameters and inserts only
 * the instance row. params supplies the bind values for both INSERT and UPDATE.
 */
package strata.common.db;

import java.sql.ResultSet;
import java.sql.SQLException;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.SystemMessageInstance;
import strata.common.bo.SystemMessageInstanceBOKey;
import strata.common.bo.SystemMessageParameter;

/**
 * Persister of SystemMessageInstance: one SYS_MSG_INST row, a system message code (SYS_MSG) as
 * raised once, keyed by SYS_MSG_INST_SID (the column SIP_DEVICE_ACTION_MSG refers to it by, and the
 * query tail DBSIPDeviceActionMsg reads it with). Its parameters are SYS_MSG_PARAM rows
 * (DBSystemMessageParameter), read with it.
 */
public class DBSystemMessageInstance extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT SYS_MSG_INST_SID, SYS_MSG_CODE FROM SYS_MSG_INST";
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        // The base query has no WHERE, so callers pass only the condition; a tail of "SYS_MSG_CODE
        // = 'X'" becomes "... FROM SYS_MSG_INST WHERE SYS_MSG_CODE = 'X'".
        return super.read(" WHERE " + queryTail);
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        // The key's integer SID is joined into the condition text rather than bound as a
        // parameter.
        return readSingle("SYS_MSG_INST_SID = " + ((SystemMessageInstanceBOKey) key).systemMessageInstanceSID);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // Column indexes follow the base SELECT: 1 is SYS_MSG_INST_SID, 2 is SYS_MSG_CODE.
            SystemMessageInstance inst = new SystemMessageInstance(new SystemMessageInstanceBOKey(rset.getInt(1)));
            inst.systemMessageCode = rset.getString(2);
            inst.setIsPersistent(true);
            inst.setIsModified(false);
            ret.add(inst);
        }
        // The result set is closed before the parameter reads below, so it is not held open while
        // each instance runs its own child query.
        DBUtil.close(rset);
        for (int i = 0; i < ret.size(); i++) {
            SystemMessageInstance inst = (SystemMessageInstance) ret.get(i);
            try {
                inst.systemMessageParameters = readChildren(inst, SystemMessageParameter.class);
            } catch (BOException e) {
                // The first failing child read ends the whole read, and none of the instances
                // built so far are returned.
                throw new PersisterException(e, "system message instance");
            }
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        SystemMessageInstance inst = (SystemMessageInstance) bo;
        // The SID must be set first, because the loop copies it into the parameters and params
        // binds it as the INSERT's second value.
        inst.getKey().systemMessageInstanceSID = createSID();
        if (inst.systemMessageParameters != null) {
            // the parameters, stored after the instance, refer to it by its new SID
            for (int i = 0; i < inst.systemMessageParameters.size(); i++) {
                ((SystemMessageParameter) inst.systemMessageParameters.get(i)).systemMessageInstanceSID =
                        inst.getKey().systemMessageInstanceSID;
            }
        }
        DBStatements.execute("INSERT INTO SYS_MSG_INST (SYS_MSG_CODE, SYS_MSG_INST_SID) VALUES (?, ?)", params(inst),
                "system message instance");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE SYS_MSG_INST SET SYS_MSG_CODE = ? WHERE SYS_MSG_INST_SID = ?",
                params((SystemMessageInstance) bo), "system message instance");
    }

    /**
     * The order code, then SID, fits both the INSERT column list and the UPDATE's SET ... WHERE
     * placeholders, which is why the INSERT names SYS_MSG_INST_SID last.
     */
    private static Object[] params(SystemMessageInstance inst) {
        return new Object[] { inst.systemMessageCode, new Integer(inst.getKey().systemMessageInstanceSID) };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        // Only the instance row is deleted; its SYS_MSG_PARAM rows are not touched here.
        DBStatements.execute("DELETE FROM SYS_MSG_INST WHERE SYS_MSG_INST_SID = ?",
                new Object[] { new Integer(((SystemMessageInstanceBOKey) key).systemMessageInstanceSID) },
                "system message instance");
    }
}
