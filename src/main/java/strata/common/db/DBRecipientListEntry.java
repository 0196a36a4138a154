/*
 * Maps recipient list entries to AD_USER_RECIPIENTS rows keyed by PK_USER_RECIPIENTS. Reads use
 * the inherited query path with WHERE placed before the caller's condition, and toBOCollection
 * turns each row into an entry marked unmodified. Create fills a missing key from createSID and
 * copies the key into the entry's pkUserEmails value, as reading does.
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
import strata.common.bo.RecipientListEntry;
import strata.common.bo.RecipientListEntryBOKey;

/**
 * Persister of RecipientListEntry: one AD_USER_RECIPIENTS row, a report e-mail recipient of a user
 * (query tails name its columns, such as "PK_USER=5"); IS_DEFAULT holds 1 for the default entry.
 */
public class DBRecipientListEntry extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT PK_USER_RECIPIENTS, PK_USER, PK_CUSTOMER, SERVICE_PROVIDER_ID, EMAIL_ADDRESS, IS_DEFAULT "
                + "FROM AD_USER_RECIPIENTS";
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        // Callers pass only the condition, such as "PK_USER=5", and this method adds the WHERE in
        // front of it.
        return super.read(" WHERE " + queryTail);
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        // The key is joined to the condition as a number, for example PK_USER_RECIPIENTS = 42.
        return readSingle("PK_USER_RECIPIENTS = " + ((RecipientListEntryBOKey) key).pkRecipientListEntry);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // A running column index follows the SELECT order, so a new column needs its read
            // inserted at the same position.
            int i = 1;
            Integer sid = DBUtil.getInteger(rset, i++);
            RecipientListEntry entry = new RecipientListEntry(new RecipientListEntryBOKey(sid));
            // The row's SID serves both as the key and as pkUserEmails, the same pairing that
            // create sets up.
            entry.setPkUserEmails(sid);
            entry.setPkUser(DBUtil.getInteger(rset, i++));
            entry.setPkCustomer(DBUtil.getInteger(rset, i++));
            entry.setServiceProviderId(DBUtil.getInteger(rset, i++));
            entry.setEmailAddress(rset.getString(i++));
            // Only 1 marks the default entry; 0, NULL (read as 0) and any other number give false.
            entry.setDefault(rset.getInt(i++) == 1);
            // The flag is cleared after all the setters have run, so a freshly read entry starts
            // unmodified.
            entry.setIsModified(false);
            ret.add(entry);
        }
        DBUtil.close(rset);
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        RecipientListEntry entry = (RecipientListEntry) bo;
        if (entry.getKey().pkRecipientListEntry == null) {
            entry.getKey().pkRecipientListEntry = new Integer(createSID());
        }
        entry.setPkUserEmails(entry.getKey().pkRecipientListEntry);
        DBStatements.execute("INSERT INTO AD_USER_RECIPIENTS (PK_USER, PK_CUSTOMER, SERVICE_PROVIDER_ID, EMAIL_ADDRESS, "
                + "IS_DEFAULT, PK_USER_RECIPIENTS) VALUES (?, ?, ?, ?, ?, ?)", params(entry), "recipient list entry");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE AD_USER_RECIPIENTS SET PK_USER = ?, PK_CUSTOMER = ?, SERVICE_PROVIDER_ID = ?, "
                + "EMAIL_ADDRESS = ?, IS_DEFAULT = ? WHERE PK_USER_RECIPIENTS = ?", params((RecipientListEntry) bo),
                "recipient list entry");
    }

    private Object[] params(RecipientListEntry entry) {
        // The default flag is stored as 1 or 0, and the key comes last so the array fits both the
        // INSERT column list and the UPDATE's WHERE.
        return new Object[] { entry.getPkUser(), entry.getPkCustomer(), entry.getServiceProviderId(),
                entry.getEmailAddress(), new Integer(entry.getIsDefault() ? 1 : 0), entry.getKey().pkRecipientListEntry };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        DBStatements.execute("DELETE FROM AD_USER_RECIPIENTS WHERE PK_USER_RECIPIENTS = ?",
                new Object[] { ((RecipientListEntryBOKey) key).pkRecipientListEntry }, "recipient list entry");
    }
}
