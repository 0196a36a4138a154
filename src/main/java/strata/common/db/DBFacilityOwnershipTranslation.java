/*
 * Maps IN_FOT rows to FacilityOwnershipTranslation objects, read either as the children of a
 * Customer or from a bare condition on the f alias. The select joins IN_DSS to fill switchName,
 * which is only ever read and never written back. FIELDS drives the select, insert and update,
 * with the translation SID kept apart as the key.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.Customer;
import strata.common.bo.FacilityOwnershipTranslation;
import strata.common.bo.FacilityOwnershipTranslationBOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;

/**
 * Persister of FacilityOwnershipTranslation: a customer's facility type and CLLI on a switch with its
 * user reference, one IN_FOT row keyed by its SID, read as children of the customer (with the
 * switch's ID as its switch name).
 */
public class DBFacilityOwnershipTranslation extends PersisterImpl {

    private static final String FIELDS = "PK_CUSTOMER, PK_SWITCH, FACTYPE, CLLI_NAME, USER_REFERENCE";

    @Override
    protected String getBaseReadQuery() {
        // The replace puts "f." in front of every column after the first, and the literal supplies
        // the first one's, giving "f.PK_CUSTOMER, f.PK_SWITCH, ...". The LEFT JOIN keeps rows
        // whose PK_SWITCH has no IN_DSS match, and for those SWITCH_ID reads as null.
        return "SELECT f.TRANSLATION_SID, f." + FIELDS.replace(", ", ", f.") + ", d.SWITCH_ID FROM IN_FOT f "
                + "LEFT JOIN IN_DSS d ON d.IN_SID = f.PK_SWITCH WHERE ";
    }

    @Override
    protected String getChildReadQueryTail() {
        // The columns carry the f alias, because IN_DSS is joined into the same query.
        return "f.PK_CUSTOMER = ? ORDER BY f.TRANSLATION_SID";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        setObject(ps, 1, ((Customer) parentBO).getPkCustomer(), Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            int i = 1;
            FacilityOwnershipTranslation fot = new FacilityOwnershipTranslation();
            fot.getKey().translationSid = DBUtil.getInteger(rset, i++);
            fot.pkCustomerID = DBUtil.getInteger(rset, i++);
            fot.pkSwitch = DBUtil.getInteger(rset, i++);
            fot.factype = rset.getString(i++);
            fot.clliName = rset.getString(i++);
            fot.userReference = rset.getString(i++);
            // Column 7 is the joined SWITCH_ID. It is read into switchName, and params never
            // writes it back.
            fot.switchName = rset.getString(i++);
            ret.add(fot);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        FacilityOwnershipTranslation fot = (FacilityOwnershipTranslation) bo;
        // Both null and 0 count as no SID, and either one gets a new SID before the insert.
        if (fot.getKey().translationSid == null || fot.getKey().translationSid.intValue() == 0) {
            fot.getKey().translationSid = new Integer(createSID());
        }
        DBStatements.execute("INSERT INTO IN_FOT (" + FIELDS + ", TRANSLATION_SID) VALUES (?, ?, ?, ?, ?, ?)", params(fot),
                "facility ownership translation");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        // Replacing ", " with " = ?, " gives "PK_CUSTOMER = ?, ..., USER_REFERENCE", and the
        // appended " = ?" closes the last column. That gives five SET values and then the SID,
        // which matches params.
        DBStatements.execute("UPDATE IN_FOT SET " + FIELDS.replace(", ", " = ?, ") + " = ? WHERE TRANSLATION_SID = ?",
                params((FacilityOwnershipTranslation) bo), "facility ownership translation");
    }

    /**
     * The five FIELDS values come in FIELDS order, followed by the SID for the insert's last
     * column or the update's WHERE.
     */
    private Object[] params(FacilityOwnershipTranslation fot) {
        return new Object[] { fot.pkCustomerID, fot.pkSwitch, fot.factype, fot.clliName, fot.userReference,
                fot.getKey().translationSid };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        DBStatements.execute("DELETE FROM IN_FOT WHERE TRANSLATION_SID = ?",
                new Object[] { ((FacilityOwnershipTranslationBOKey) key).translationSid },
                "facility ownership translation");
    }
}
