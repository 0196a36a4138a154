/*
 * Maps treatments of a switch between IN_TREATMENT rows and TreatmentBO objects, keyed by the
 * switch primary key plus the treatment name. Single reads, inserts, updates and deletes bind
 * their values through keyParams or params, whose order matches the placeholders of each
 * statement. Child reads of a Switch use the base query with a tail selecting its PK_SWITCH.
 * toBOCollection reads columns by index, so the select list in getBaseReadQuery must stay in step
 * with it.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.Switch;
import strata.common.bo.TreatmentBO;
import strata.common.bo.TreatmentBOKey;
import strata.common.service.log.Log;

/**
 * Persister of TreatmentBO: one IN_TREATMENT row, a treatment of a switch (query tails name its
 * columns, such as "pk_switch = 5").
 */
public class DBTreatmentBO extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT PK_SWITCH, TREATMENT, ORIG_DESCRIPTION, TERM_DESCRIPTION FROM IN_TREATMENT WHERE ";
    }

    @Override
    protected String getChildReadQueryTail() {
        // Sorting by TREATMENT returns a switch's treatments in name order when they are read as
        // children.
        return "PK_SWITCH = ? ORDER BY TREATMENT";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        // The single placeholder of the child tail is bound to the parent switch's key as an
        // INTEGER.
        setObject(ps, 1, ((Switch) parentBO).getPkSwitch(), Types.INTEGER);
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        PreparedStatement stmt = null;
        try {
            // Both key columns are needed because a treatment name identifies a row only together
            // with its switch.
            String qry = getBaseReadQuery() + "PK_SWITCH = ? AND TREATMENT = ?";
            stmt = DBStatements.prepare(qry, keyParams((TreatmentBOKey) key));
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "treatment"));
            // An empty result means no row has this switch and name; otherwise the first row is
            // returned.
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBTreatmentBO.read: " + ((TreatmentBOKey) key).name);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBTreatmentBO.read");
            throw new PersisterException(e, "treatment");
        } finally {
            DBUtil.close(stmt);
        }
    }

    /**
     * The order matches "PK_SWITCH = ? AND TREATMENT = ?" in both read and delete.
     */
    private static Object[] keyParams(TreatmentBOKey key) {
        return new Object[] { key.pkSwitch, key.name };
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            TreatmentBO treatment = new TreatmentBO();
            // Both key parts are read as strings from columns 1 and 2, and the name field is then
            // copied from the key so the two always agree.
            treatment.setBOKey(new TreatmentBOKey(rset.getString(1), rset.getString(2)));
            treatment.name = treatment.getKey().name;
            treatment.origDescription = rset.getString(3);
            treatment.termDescription = rset.getString(4);
            ret.add(treatment);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        DBStatements.execute("INSERT INTO IN_TREATMENT (ORIG_DESCRIPTION, TERM_DESCRIPTION, PK_SWITCH, TREATMENT) "
                + "VALUES (?, ?, ?, ?)", params((TreatmentBO) bo), "treatment");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE IN_TREATMENT SET ORIG_DESCRIPTION = ?, TERM_DESCRIPTION = ? WHERE PK_SWITCH = ? "
                + "AND TREATMENT = ?", params((TreatmentBO) bo), "treatment");
    }

    /**
     * The first two values fill ORIG_DESCRIPTION and TERM_DESCRIPTION in both statements. The key
     * values come last and fill either the insert's key columns or the update's WHERE clause.
     */
    private Object[] params(TreatmentBO treatment) {
        return new Object[] { treatment.origDescription, treatment.termDescription, treatment.getKey().pkSwitch,
                treatment.getKey().name };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        DBStatements.execute("DELETE FROM IN_TREATMENT WHERE PK_SWITCH = ? AND TREATMENT = ?",
                keyParams((TreatmentBOKey) key), "treatment");
    }
}
