/*
 * Reads and writes NCOS entries keyed by NCOS code, switch key and customer group key, with
 * DESCRIPTION held in origDescription. A CustomerGroup read pulls its list through the child tail
 * and setter here, bound to the group key alone. A read by key binds all three key parts. Create,
 * update and delete reuse that key order, with the description placed first where a statement sets
 * it.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.CustomerGroup;
import strata.common.bo.NCOS;
import strata.common.bo.NCOSBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.service.log.Log;

/**
 * Persister of NCOS: one IN_NCOS row, an NCOS of a customer group on a switch (query tails name
 * its columns, such as "PK_SWITCH = 5 AND PK_CUSTGRP = 7").
 */
public class DBNCOS extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT NCOS, PK_SWITCH, PK_CUSTGRP, DESCRIPTION FROM IN_NCOS WHERE ";
    }

    /** A customer group's NCOS list, which DBCustomerGroup reads with it. */
    @Override
    protected String getChildReadQueryTail() {
        return "PK_CUSTGRP = ? ORDER BY NCOS";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        // Binds the parent's pkCustomerGroup as an INTEGER to the tail's single placeholder; the
        // list comes back sorted by NCOS code.
        setObject(ps, 1, ((CustomerGroup) parentBO).getKey().pkCustomerGroup, Types.INTEGER);
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        PreparedStatement stmt = null;
        try {
            // Placeholder order NCOS, switch, group matches keyParams.
            String qry = getBaseReadQuery() + "NCOS = ? AND PK_SWITCH = ? AND PK_CUSTGRP = ?";
            stmt = DBStatements.prepare(qry, keyParams((NCOSBOKey) key));
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "NCOS"));
            // No row gives NoSuchBOException naming the code; rows after the first are ignored.
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBNCOS.read: " + ((NCOSBOKey) key).ncos);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBNCOS.read");
            throw new PersisterException(e, "NCOS");
        } finally {
            DBUtil.close(stmt);
        }
    }

    private static Object[] keyParams(NCOSBOKey key) {
        return new Object[] { key.ncos, key.pkSwitch, key.pkCustomerGroup };
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            NCOS ncos = new NCOS();
            // The key is built from columns 1 to 3 in NCOS, switch, group order, and column 4
            // becomes origDescription.
            ncos.setBOKey(new NCOSBOKey(rset.getString(1), DBUtil.getInteger(rset, 2), DBUtil.getInteger(rset, 3)));
            ncos.origDescription = rset.getString(4);
            ret.add(ncos);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        DBStatements.execute("INSERT INTO IN_NCOS (DESCRIPTION, NCOS, PK_SWITCH, PK_CUSTGRP) VALUES (?, ?, ?, ?)",
                params((NCOS) bo), "NCOS");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE IN_NCOS SET DESCRIPTION = ? WHERE NCOS = ? AND PK_SWITCH = ? AND PK_CUSTGRP = ?",
                params((NCOS) bo), "NCOS");
    }

    /**
     * The description comes first and the three key parts after it, so one array fits the INSERT
     * column list and the UPDATE's SET-then-WHERE order. Code "1" on switch 5, group 7 binds the
     * description, then "1", 5 and 7.
     */
    private Object[] params(NCOS ncos) {
        NCOSBOKey key = ncos.getKey();
        return new Object[] { ncos.origDescription, key.ncos, key.pkSwitch, key.pkCustomerGroup };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        DBStatements.execute("DELETE FROM IN_NCOS WHERE NCOS = ? AND PK_SWITCH = ? AND PK_CUSTGRP = ?",
                keyParams((NCOSBOKey) key), "NCOS");
    }
}
