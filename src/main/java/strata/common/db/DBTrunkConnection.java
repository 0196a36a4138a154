/*
 * Stores a trunk connection between two switches as a pair of IN_TRKPATH rows, one per direction,
 * and reads the rows whose originating end is a given switch. create writes both directions, and
 * delete removes both by matching the originating end in either set of columns. update is a delete
 * followed by a create. Reads join IN_DSS twice to add the switch id of each end.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.Switch;
import strata.common.bo.TrunkConnection;
import strata.common.bo.TrunkConnectionBOKey;

/**
 * Persister of TrunkConnection: a trunk member of a switch and the member of another switch it
 * connects to, one IN_TRKPATH row per direction (PK_SWITCH_1/TRKGRP_1/TRKMEM_1 the originating end,
 * as call tracking reads it), read as children of the originating switch. A connection is written
 * and deleted with its opposite direction.
 */
public class DBTrunkConnection extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // The LEFT JOINs keep a path row even when its switch has no IN_DSS row; the switch id
        // column is then null.
        return "SELECT t.PK_SWITCH_1, o.SWITCH_ID, t.TRKGRP_1, t.TRKMEM_1, t.PK_SWITCH_2, d.SWITCH_ID, t.TRKGRP_2, "
                + "t.TRKMEM_2 FROM IN_TRKPATH t LEFT JOIN IN_DSS o ON o.IN_SID = t.PK_SWITCH_1 "
                + "LEFT JOIN IN_DSS d ON d.IN_SID = t.PK_SWITCH_2 WHERE ";
    }

    @Override
    protected String getChildReadQueryTail() {
        return "t.PK_SWITCH_1 = ? ORDER BY t.TRKGRP_1, t.TRKMEM_1";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        setObject(ps, 1, ((Switch) parentBO).getPkSwitch(), Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // Columns map in select order: the originating key, its switch id, group and member,
            // then the same four for the terminating end.
            ret.add(new TrunkConnection(DBUtil.getInteger(rset, 1), rset.getString(2), rset.getString(3),
                    rset.getString(4), DBUtil.getInteger(rset, 5), rset.getString(6), rset.getString(7),
                    rset.getString(8)));
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        TrunkConnection tc = (TrunkConnection) bo;
        // If switch 1 group A member 3 is joined to switch 2 group B member 7, these two inserts
        // write (1, A, 3, 2, B, 7) and (2, B, 7, 1, A, 3).
        insert(tc.getKey().origPkSwitch, tc.getOrigTrunkGroup(), tc.getOrigTrunkMember(), tc.getTermPkSwitch(),
                tc.getTermTrunkGroup(), tc.getTermTrunkMember());
        insert(tc.getTermPkSwitch(), tc.getTermTrunkGroup(), tc.getTermTrunkMember(), tc.getKey().origPkSwitch,
                tc.getOrigTrunkGroup(), tc.getOrigTrunkMember());
    }

    private void insert(Integer pkSwitch1, String group1, String member1, Integer pkSwitch2, String group2,
            String member2) throws PersisterException {
        DBStatements.execute("INSERT INTO IN_TRKPATH (PK_SWITCH_1, TRKGRP_1, TRKMEM_1, PK_SWITCH_2, TRKGRP_2, TRKMEM_2) "
                + "VALUES (?, ?, ?, ?, ?, ?)", new Object[] { pkSwitch1, group1, member1, pkSwitch2, group2, member2 },
                "trunk connection");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        TrunkConnection tc = (TrunkConnection) bo;
        // Deleting first removes both existing direction rows, so create can write the new pair
        // without leaving the old terminating end behind.
        delete(tc.getKey());
        create(tc);
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        TrunkConnectionBOKey tcKey = (TrunkConnectionBOKey) key;
        // Only the originating end is bound. In the example above, key (1, A, 3) matches the
        // second row by its terminating columns and the first row by its originating columns.
        Object[] params = new Object[] { tcKey.origPkSwitch, tcKey.origTrunkGroup, tcKey.origTrunkMember };
        DBStatements.execute("DELETE FROM IN_TRKPATH WHERE PK_SWITCH_2 = ? AND TRKGRP_2 = ? AND TRKMEM_2 = ?", params,
                "trunk connection");
        DBStatements.execute("DELETE FROM IN_TRKPATH WHERE PK_SWITCH_1 = ? AND TRKGRP_1 = ? AND TRKMEM_1 = ?", params,
                "trunk connection");
    }
}
