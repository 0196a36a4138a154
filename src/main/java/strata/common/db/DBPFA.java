package strata.common.db;

import java.sql.ResultSet;
import java.sql.SQLException;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PFA;
import strata.common.bo.PFABOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;

/**
 * Persister of PFA: the PFA groups of a switch, one IN_PFA row each, keyed by the group name and the
 * switch (query tails name its columns, such as " PK_SWITCH=5"). A group has no other fields, so an
 * update writes nothing.
 */
public class DBPFA extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT PFA_NAME, PK_SWITCH FROM IN_PFA WHERE ";
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        PFABOKey pfaKey = (PFABOKey) key;
        return readSingle("PFA_NAME = " + DBUtil.q(pfaKey.pfa) + " AND PK_SWITCH = " + DBUtil.q(pfaKey.pkSwitch));
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            PFA pfa = new PFA();
            pfa.setPFA(rset.getString(1));
            pfa.setPkSwitch(DBUtil.getInteger(rset, 2));
            ret.add(pfa);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        PFA pfa = (PFA) bo;
        DBStatements.execute("INSERT INTO IN_PFA (PFA_NAME, PK_SWITCH) VALUES (?, ?)",
                new Object[] { pfa.getPFA(), pfa.getPkSwitch() }, "PFA");
    }

    @Override
    public void update(BO bo) throws PersisterException {
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        PFABOKey pfaKey = (PFABOKey) key;
        DBStatements.execute("DELETE FROM IN_PFA WHERE PFA_NAME = ? AND PK_SWITCH = ?",
                new Object[] { pfaKey.pfa, pfaKey.pkSwitch }, "PFA");
    }
}
