/*
 * Reads and writes address book entries and groups with parameterised SQL. Public methods build
 * the statement text and an array of values and hand both to update for writes or to query for
 * entries; each helper takes a pooled connection, binds the values in order as parameters 1 to n
 * and closes what it opened. Any failure is wrapped in a BOException, which searchGAB turns into a
 * StrataWSException. query tells a personal row from an SMB row by the number of columns the
 * statement selects.
 */
package strata.common.service.addressbook;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import strata.common.bo.BOException;
import strata.common.db.DBUtil;
import strata.common.service.WSUtilities;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.ws.common.AddressBookEntry;
import strata.ws.common.StrataWSException;

/**
 * The address books of users whom no session server serves, kept in this database: each DN's
 * personal entries (IN_ADDRBOOK_ENTRY, keyed by DN and nickname) and groups (IN_ADDRBOOK_GROUP),
 * and the SMB book of a customer, which is the address service (IN_SBS_ADDRESS) of each of its
 * subscribers, the subscriber's name standing as nickname.
 */
public class AddressBookManager
{
    /**
     * The class keeps no fields but constants, so one instance serves every caller.
     */
    private static final AddressBookManager instance = new AddressBookManager();

    /**
     * Thirteen columns whose order must match both the values from entryValues and the order in
     * which query reads them.
     */
    private static final String ENTRY_COLUMNS = "NICKNAME, FIRST_NAME, LAST_NAME, PRIMARY_CONTACT, HOME_PHONE,"
        + " BUSINESS_PHONE, MOBILE_PHONE, PAGER, FAX, EMAIL_ADDRESS, GROUP_NAME, BUDDY, BANNED";

    /**
     * Selects nine columns, the subscriber name in the nickname place, joining each subscriber to
     * the service row coded ADDRESS and through its DEFINITION_LINK to the address. It ends inside
     * the WHERE clause, so callers append further " AND ..." conditions.
     */
    private static final String SMB_QUERY = "SELECT sub.NAME, addr.FIRST_NAME, addr.LAST_NAME, addr.HOME_PHONE,"
        + " addr.BUSINESS_PHONE, addr.MOBILE_PHONE, addr.PAGER, addr.FAX, addr.EMAIL_ADDRESS"
        + " FROM IN_SUBSCRIBER sub, IN_SBS_SERVICE sbs, IN_SBS_ADDRESS addr"
        + " WHERE sbs.SUBSCRIBER_SID = sub.SUBSCRIBER_SID AND sbs.CODE = 'ADDRESS'"
        + " AND addr.ADDRESS_SID = sbs.DEFINITION_LINK";

    /** The columns searchGAB compares, by field code: user name, either name, first, last, phone. */
    private static final String[] GAB_FIELDS = {
        "sub.NAME LIKE ?",
        "(addr.FIRST_NAME LIKE ? OR addr.LAST_NAME LIKE ?)",
        "addr.FIRST_NAME LIKE ?",
        "addr.LAST_NAME LIKE ?",
        "(addr.HOME_PHONE LIKE ? OR addr.BUSINESS_PHONE LIKE ? OR addr.MOBILE_PHONE LIKE ?)"};

    public static AddressBookManager getInstance()
    {
        return instance;
    }

    public void addAddressBookEntry(String dn, AddressBookEntry entry) throws BOException
    {
        // Fourteen placeholders: DN, then the thirteen columns, the order entryValues gives when
        // no nickname is passed.
        update("INSERT INTO IN_ADDRBOOK_ENTRY (DN, " + ENTRY_COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
            entryValues(dn, entry, null));
    }

    public void modifyAddressBookEntry(String dn, AddressBookEntry entry, String nickname) throws BOException
    {
        // replaceAll turns "NICKNAME, FIRST_NAME, ..." into "NICKNAME = ?, FIRST_NAME = ?, ..."
        // and the trailing " = ?" closes BANNED, giving thirteen SET placeholders followed by DN
        // and the old nickname. The nickname argument picks the row, so the entry's own nickname
        // may rename it.
        update("UPDATE IN_ADDRBOOK_ENTRY SET " + ENTRY_COLUMNS.replaceAll(",", " = ?,") + " = ? WHERE DN = ? AND NICKNAME = ?",
            entryValues(dn, entry, nickname));
    }

    public void removeAddressBookEntry(String dn, String nickname) throws BOException
    {
        update("DELETE FROM IN_ADDRBOOK_ENTRY WHERE DN = ? AND NICKNAME = ?", new Object[] {dn, nickname});
    }

    public void removeAddressBookEnties(String dn, String[] nicknames) throws BOException
    {
        // One statement per nickname; a failure throws and leaves the later nicknames undeleted.
        for (int i = 0; i < nicknames.length; i++) {
            removeAddressBookEntry(dn, nicknames[i]);
        }
    }

    public AddressBookEntry[] getAddressBook(String dn) throws BOException
    {
        return query("SELECT " + ENTRY_COLUMNS + " FROM IN_ADDRBOOK_ENTRY WHERE DN = ? ORDER BY NICKNAME", new Object[] {dn});
    }

    public AddressBookEntry getAddressBookEntry(String dn, String nickname) throws BOException
    {
        AddressBookEntry[] found = query("SELECT " + ENTRY_COLUMNS + " FROM IN_ADDRBOOK_ENTRY WHERE DN = ? AND NICKNAME = ?",
            new Object[] {dn, nickname});
        // No match gives null; several matches give the first one the database returns.
        return found.length > 0 ? found[0] : null;
    }

    public AddressBookEntry[] getSMBAddressBook(Integer pkCustomer) throws BOException
    {
        return query(SMB_QUERY + " AND sub.PK_CUSTOMER = ? ORDER BY sub.NAME", new Object[] {pkCustomer});
    }

    public AddressBookEntry getSMBAddressBookEntry(Integer pkCustomer, Integer subscriberSID) throws BOException
    {
        // A subscriber that does not belong to the customer finds no row and gives null.
        AddressBookEntry[] found = query(SMB_QUERY + " AND sub.PK_CUSTOMER = ? AND sub.SUBSCRIBER_SID = ?",
            new Object[] {pkCustomer, subscriberSID});
        return found.length > 0 ? found[0] : null;
    }

    /**
     * Searches the SMB book of the user's customer; field is a code from 0 to 4 (other codes find
     * nothing) and a "*" in the value matches any text.
     */
    public AddressBookEntry[] searchGAB(String userID, int field, String value) throws StrataWSException
    {
        // Codes outside GAB_FIELDS return an empty array without touching the database.
        if (field < 0 || field >= GAB_FIELDS.length) {
            return new AddressBookEntry[0];
        }
        // Only '*' is translated; a '%' or '_' in the value already acts as an SQL wildcard. For
        // example "Sm*" becomes "Sm%".
        String pattern = value.replace('*', '%');
        // Counts the '?' marks in the chosen condition by comparing lengths with and without them:
        // field 4 has three, so values holds four items, the user ID first for the customer
        // subquery and then the pattern three times.
        int count = GAB_FIELDS[field].length() - GAB_FIELDS[field].replace("?", "").length();
        Object[] values = new Object[count + 1];
        values[0] = userID;
        for (int i = 1; i <= count; i++) {
            values[i] = pattern;
        }
        try {
            // The given ID is upper-cased before being compared with UPPER_USERID; if no user
            // matches, the subquery gives no customer and no row is found.
            return query(SMB_QUERY + " AND sub.PK_CUSTOMER = (SELECT PK_CUSTOMER FROM AD_USER WHERE UPPER_USERID = UPPER(?))"
                + " AND " + GAB_FIELDS[field] + " ORDER BY sub.NAME", values);
        } catch (BOException e) {
            throw WSUtilities.getStrataWSException("ERROR_SEARCH_SOPI_GLOB_ADDRBOOK", e);
        }
    }

    public String[] getAddressBookGroups(String dn) throws BOException
    {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String qry = "SELECT GROUP_NAME FROM IN_ADDRBOOK_GROUP WHERE DN = ? ORDER BY GROUP_NAME";
        ArrayList<String> groups = new ArrayList<String>();
        try {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.prepareStatement(qry);
            stmt.setString(1, dn);
            // Read here rather than through query, as the rows are plain group names.
            rs = DBUtil.executeQuery(stmt, qry, "address book groups");
            while (rs.next()) {
                groups.add(rs.getString(1));
            }
        } catch (Exception e) {
            throw new BOException(e);
        } finally {
            DBUtil.close(conn, rs, stmt);
        }
        // A DN without groups gives an empty array.
        return groups.toArray(new String[groups.size()]);
    }

    public void addAddressBookGroup(String dn, String groupName) throws BOException
    {
        update("INSERT INTO IN_ADDRBOOK_GROUP (DN, GROUP_NAME) VALUES (?, ?)", new Object[] {dn, groupName});
    }

    /** The group's entries stay, without a group. */
    public void removeAddressBookGroup(String dn, String groupName) throws BOException
    {
        // Entries refer to a group only by GROUP_NAME, so after the group row is deleted they are
        // cleared of that name.
        update("DELETE FROM IN_ADDRBOOK_GROUP WHERE DN = ? AND GROUP_NAME = ?", new Object[] {dn, groupName});
        update("UPDATE IN_ADDRBOOK_ENTRY SET GROUP_NAME = NULL WHERE DN = ? AND GROUP_NAME = ?", new Object[] {dn, groupName});
    }

    public void renameAddressBookGroup(String dn, String origName, String newName) throws BOException
    {
        // Both tables are renamed, the second so that the group's entries keep pointing at it.
        update("UPDATE IN_ADDRBOOK_GROUP SET GROUP_NAME = ? WHERE DN = ? AND GROUP_NAME = ?", new Object[] {newName, dn, origName});
        update("UPDATE IN_ADDRBOOK_ENTRY SET GROUP_NAME = ? WHERE DN = ? AND GROUP_NAME = ?", new Object[] {newName, dn, origName});
    }

    private Object[] entryValues(String dn, AddressBookEntry e, String nickname)
    {
        // Thirteen values in ENTRY_COLUMNS order; a null buddy flag is stored as "N", and both
        // flags are kept as "Y" or "N".
        Object[] v = {e.getNickName(), e.getFirstName(), e.getLastName(), e.getPrimaryContact(), e.getHomePhoneNumber(),
            e.getBusinessPhoneNumber(), e.getMobile(), e.getPager(), e.getFax(), e.getEmailAddress(), e.getGroup(),
            Boolean.TRUE.equals(e.getBuddy()) ? "Y" : "N", e.getBanned() ? "Y" : "N"};
        // An insert takes DN first, giving 14 values; an update takes DN and the old nickname
        // last, giving 15, as the WHERE clause comes after SET.
        Object[] values = new Object[v.length + (nickname == null ? 1 : 2)];
        if (nickname == null) {
            values[0] = dn;
            System.arraycopy(v, 0, values, 1, v.length);
        } else {
            System.arraycopy(v, 0, values, 0, v.length);
            values[v.length] = dn;
            values[v.length + 1] = nickname;
        }
        return values;
    }

    private void update(String qry, Object[] values) throws BOException
    {
        Connection conn = null;
        PreparedStatement stmt = null;
        try {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.prepareStatement(qry);
            for (int i = 0; i < values.length; i++) {
                stmt.setObject(i + 1, values[i]);
            }
            DBUtil.executeCommand(stmt, qry, "address book");
        } catch (Exception e) {
            throw new BOException(e);
        } finally {
            // update opens no result set, so none is passed to close.
            DBUtil.close(conn, null, stmt);
        }
    }

    /** Reads entries from rows whose columns follow ENTRY_COLUMNS (the SMB rows stop after the e-mail address). */
    private AddressBookEntry[] query(String qry, Object[] values) throws BOException
    {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<AddressBookEntry> entries = new ArrayList<AddressBookEntry>();
        try {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.prepareStatement(qry);
            for (int i = 0; i < values.length; i++) {
                stmt.setObject(i + 1, values[i]);
            }
            rs = DBUtil.executeQuery(stmt, qry, "address book");
            // Personal rows select the thirteen ENTRY_COLUMNS and SMB rows nine, so a count above
            // nine marks a personal row; SMB entries leave primary contact, group, buddy and
            // banned unset.
            boolean personal = rs.getMetaData().getColumnCount() > 9;
            while (rs.next()) {
                AddressBookEntry e = new AddressBookEntry();
                int c = 1;
                e.setNickName(rs.getString(c++));
                e.setFirstName(rs.getString(c++));
                e.setLastName(rs.getString(c++));
                if (personal) {
                    e.setPrimaryContact(rs.getString(c++));
                }
                e.setHomePhoneNumber(rs.getString(c++));
                e.setBusinessPhoneNumber(rs.getString(c++));
                e.setMobile(rs.getString(c++));
                e.setPager(rs.getString(c++));
                e.setFax(rs.getString(c++));
                e.setEmailAddress(rs.getString(c++));
                if (personal) {
                    e.setGroup(rs.getString(c++));
                    // Any value but "Y", null included, reads as false.
                    e.setBuddy(Boolean.valueOf("Y".equals(rs.getString(c++))));
                    e.setBanned("Y".equals(rs.getString(c++)));
                }
                entries.add(e);
            }
        } catch (Exception e) {
            throw new BOException(e);
        } finally {
            DBUtil.close(conn, rs, stmt);
        }
        // No rows give an empty array, never null.
        return entries.toArray(new AddressBookEntry[entries.size()]);
    }
}
