/*
 * Maps ATD_PROMPT rows to AtdPrompt objects and back. getBaseReadQuery is the common start of
 * every read: read(String) adds a WHERE, read(key) filters by PROMPT_SID, and readForParent joins
 * ATD_BEHAVIOR on the behavior's key. toBOCollection builds one AtdPrompt per row, marked stored
 * and unchanged. create assigns a new SID before inserting, and create and update bind the same
 * value list from params.
 */
package strata.common.db.atd;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.atd.AtdBehavior;
import strata.common.bo.atd.AtdPrompt;
import strata.common.bo.atd.AtdPromptBOKey;
import strata.common.db.DBStatements;
import strata.common.db.DBUtil;
import strata.common.service.log.Log;

/**
 * Persister of AtdPrompt: one ATD_PROMPT row keyed by PROMPT_SID; the behavior that plays the
 * prompt names it in ATD_BEHAVIOR.PROMPT_SID (read for a parent AtdBehavior through that column).
 */
public class DBAtdPrompt extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT p.PROMPT_SID, p.NAME, p.DESCRIPTION, p.MEDIA_FORMAT FROM ATD_PROMPT p";
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        // The tail is a condition without the WHERE keyword, written against alias p, e.g.
        // "p.MEDIA_FORMAT = 'wav'".
        return super.read(" WHERE " + queryTail);
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        // Uses alias p of the base query; the SID is put into the text as a number.
        return readSingle("p.PROMPT_SID = " + ((AtdPromptBOKey) key).promptSID);
    }

    @Override
    public BOCollection readForParent(BO parentBO) throws PersisterException {
        if (!(parentBO instanceof AtdBehavior)) {
            throw new IllegalArgumentException("Parent BO is wrong class");
        }
        // Adding ATD_BEHAVIOR to the FROM list returns the prompt rows whose SID equals the
        // PROMPT_SID of the given behavior.
        String qry = getBaseReadQuery() + ", ATD_BEHAVIOR beh WHERE beh.BEHAVIOR_SID = ? AND beh.PROMPT_SID = p.PROMPT_SID";
        PreparedStatement stmt = null;
        try {
            // The behavior SID fills the single placeholder.
            stmt = DBStatements.prepare(qry, new Object[] { new Integer(((AtdBehavior) parentBO).getKey().atdBehaviorSID) });
            return toBOCollection(DBUtil.executeQuery(stmt, qry, "AtdPrompt"));
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBAtdPrompt.readForParent");
            throw new PersisterException(e, "AtdPrompt");
        } finally {
            // Closed on success and on failure; the result set is closed inside toBOCollection.
            DBUtil.close(stmt);
        }
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // Columns are read by position and must follow the SELECT list: 1 PROMPT_SID, 2 NAME,
            // 3 DESCRIPTION, 4 MEDIA_FORMAT.
            AtdPrompt prompt = new AtdPrompt(new AtdPromptBOKey(rset.getInt(1)));
            prompt.setName(rset.getString(2));
            // The DESCRIPTION column is held by the prompt's desc property.
            prompt.setDesc(rset.getString(3));
            prompt.setMediaFormat(rset.getString(4));
            // Set last, so a freshly read prompt counts as stored and unchanged.
            prompt.setIsPersistent(true);
            prompt.setIsModified(false);
            ret.add(prompt);
        }
        // Callers pass the result set on and leave its closing to this method.
        DBUtil.close(rset);
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        AtdPrompt prompt = (AtdPrompt) bo;
        // The SID is written into the prompt's key before the insert, so the caller's object
        // carries it afterwards.
        prompt.getKey().promptSID = createSID();
        DBStatements.execute("INSERT INTO ATD_PROMPT (NAME, DESCRIPTION, MEDIA_FORMAT, PROMPT_SID) VALUES (?, ?, ?, ?)",
                params(prompt), "AtdPrompt");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE ATD_PROMPT SET NAME = ?, DESCRIPTION = ?, MEDIA_FORMAT = ? WHERE PROMPT_SID = ?",
                params((AtdPrompt) bo), "AtdPrompt");
    }

    /**
     * Name, description, media format, then SID: this order fits both INSERT and UPDATE, whose
     * WHERE takes the SID last.
     */
    private static Object[] params(AtdPrompt prompt) {
        return new Object[] { prompt.getName(), prompt.getDesc(), prompt.getMediaFormat(),
                new Integer(prompt.getKey().promptSID) };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        DBStatements.execute("DELETE FROM ATD_PROMPT WHERE PROMPT_SID = ?",
                new Object[] { new Integer(((AtdPromptBOKey) key).promptSID) }, "AtdPrompt");
    }
}
