/*
 * Maps line card codes between IN_LINE_CARD rows and LineCard objects. Reads go through the
 * inherited read machinery, using the base query below plus a condition tail. Create and delete
 * each issue one parameterized statement keyed by the code. The key's lineCardCode is the only
 * value that crosses in either direction.
 */
package strata.common.db;

import java.sql.ResultSet;
import java.sql.SQLException;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.LineCard;
import strata.common.bo.LineCardBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;

/**
 * Persister of LineCard: the line card codes station synchronization has met, one IN_LINE_CARD row
 * each (query tails name its column LINE_CARD_CODE). A line card has no other fields, so an update
 * writes nothing.
 */
public class DBLineCard extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT LINE_CARD_CODE FROM IN_LINE_CARD WHERE ";
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        // The key's code is put into the condition text through DBUtil.q, and readSingle runs the
        // base query plus this tail. The no-match outcome is left to readSingle.
        return readSingle("LINE_CARD_CODE = " + DBUtil.q(((LineCardBOKey) key).lineCardCode));
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // Column 1 is the only selected column, so each row becomes one LineCard built from
            // its code alone.
            ret.add(new LineCard(rset.getString(1)));
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        DBStatements.execute("INSERT INTO IN_LINE_CARD (LINE_CARD_CODE) VALUES (?)",
                new Object[] { ((LineCard) bo).getKey().lineCardCode }, "line card");
    }

    @Override
    public void update(BO bo) throws PersisterException {
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        DBStatements.execute("DELETE FROM IN_LINE_CARD WHERE LINE_CARD_CODE = ?",
                new Object[] { ((LineCardBOKey) key).lineCardCode }, "line card");
    }
}
