/*
 * Maps self-care properties to AD_SELFCARE_PRP rows. Reads take either a condition without WHERE
 * or, for read by key, a property SID. Each SelfCareProperty is built from its SID, the
 * PK_SELFCARE service SID, a name, and a value whose setter may reject it. create keeps an SID the
 * caller already set and draws a new one otherwise; create and update share params, with the SID
 * last.
 */
package strata.common.db;

import java.sql.ResultSet;
import java.sql.SQLException;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.SelfCareProperty;
import strata.common.bo.SelfCarePropertyBOKey;
import strata.util.PropertyTypeException;

/**
 * Persister of SelfCareProperty: one AD_SELFCARE_PRP row, a property (such as lastLoginTime) of a
 * self-care service, whose SID the key holds as its service SID (query tails name its columns, such
 * as "PK_SELFCARE=5").
 */
public class DBSelfCareProperty extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT SELFCARE_PRP_SID, PK_SELFCARE, NAME, VALUE FROM AD_SELFCARE_PRP";
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        return super.read(" WHERE " + queryTail);
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        // The SID is written into the condition text: SID 42 gives SELFCARE_PRP_SID = 42.
        return readSingle("SELFCARE_PRP_SID = " + ((SelfCarePropertyBOKey) key).getSelfCarePropertySID());
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            int i = 1;
            SelfCarePropertyBOKey key = new SelfCarePropertyBOKey(DBUtil.getInteger(rset, i++));
            key.serviceSID = DBUtil.getInteger(rset, i++);
            SelfCareProperty property = new SelfCareProperty(key);
            property.setName(rset.getString(i++));
            try {
                // setValue can reject a stored value with PropertyTypeException, so one bad row
                // fails the whole read as a PersisterException.
                property.setValue(rset.getString(i++));
            } catch (PropertyTypeException e) {
                throw new PersisterException(e, "self care property");
            }
            // The flag is cleared last, so the loaded property starts out unchanged whatever the
            // setters above recorded.
            property.setIsModified(false);
            ret.add(property);
        }
        DBUtil.close(rset);
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        SelfCareProperty property = (SelfCareProperty) bo;
        // A caller-supplied SID is kept, so a row can be inserted under a known SID; only a null
        // SID is replaced with a new one.
        if (property.getSID() == null) {
            property.getKey().setSelfCarePropertySID(new Integer(createSID()));
        }
        DBStatements.execute("INSERT INTO AD_SELFCARE_PRP (PK_SELFCARE, NAME, VALUE, SELFCARE_PRP_SID) "
                + "VALUES (?, ?, ?, ?)", params(property), "self care property");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE AD_SELFCARE_PRP SET PK_SELFCARE = ?, NAME = ?, VALUE = ? WHERE SELFCARE_PRP_SID = ?",
                params((SelfCareProperty) bo), "self care property");
    }

    private Object[] params(SelfCareProperty property) {
        // The order PK_SELFCARE, NAME, VALUE, SID fits both the INSERT column list and the
        // UPDATE's SET columns followed by its WHERE key.
        return new Object[] { property.getKey().serviceSID, property.getName(), property.getValue(), property.getSID() };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        DBStatements.execute("DELETE FROM AD_SELFCARE_PRP WHERE SELFCARE_PRP_SID = ?",
                new Object[] { ((SelfCarePropertyBOKey) key).getSelfCarePropertySID() }, "self care property");
    }
}
