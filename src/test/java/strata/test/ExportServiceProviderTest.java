/*
 * Seeds a service provider tree with fixed keys in the 913000 range, runs the export and import
 * tools on it and checks the results. The first test calls the exporter on a pooled connection,
 * parses the flat XML it writes and checks table order and row counts. The second runs both tools'
 * main methods twice with command-line arguments built from the configured JDBC URL, changing a
 * customer name between export and import, and checks that each row comes back once with its
 * exported values. Both tests remove their rows and the file in finally blocks.
 */
package strata.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.util.Arrays;
import java.util.List;

import org.dbunit.dataset.IDataSet;
import org.dbunit.dataset.ITable;
import org.dbunit.dataset.xml.FlatXmlDataSetBuilder;
import org.junit.Test;

import strata.common.Config;
import strata.common.bo.BO;
import strata.common.bo.Customer;
import strata.common.bo.CustomerBOKey;
import strata.common.bo.User;
import strata.common.db.PersisterTestSupport;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.util.FileUtil;

/**
 * ExportServiceProvider writes one service provider with its customers, users and contacts as
 * a DbUnit flat XML data set, parents before the rows that refer to them; ImportServiceProvider
 * replaces the provider's rows with those of the file.
 */
public class ExportServiceProviderTest extends PersisterTestSupport {

    /**
     * The provider the first test creates; the exporter finds it by this name and names its output
     * file after it.
     */
    private static final String NAME = "TST_SP_EXPORT";

    @Test
    public void providerTreeIsExportedParentsFirst() throws Exception {
        // The doubled quote stores one apostrophe in the last name.
        sql("INSERT INTO AD_CONTACT_INF (CONTACT_INFORMATION_ID, FIRST_NAME, LAST_NAME) VALUES (913001, 'Sp', 'O''Brien')");
        sql("INSERT INTO AD_CONTACT_INF (CONTACT_INFORMATION_ID, FIRST_NAME, LAST_NAME) VALUES (913002, 'Cust', 'Contact')");
        // Provider refers to contact 913001, customer to provider and contact 913002, user to
        // customer and property to user: the chains whose order the assertions check.
        sql("INSERT INTO AD_SERV_PROV (SERVICE_PROVIDER_ID, NAME, CONTACT_INFO_ID) VALUES (913000, ?, 913001)", NAME);
        sql("INSERT INTO AD_CUST (PK_CUSTOMER, CUSTOMER, SERVICE_PROVIDER_ID, CONTACT_INFORMATION_ID) VALUES (913010, 'TST_CUST_EXPORT', 913000, 913002)");
        sql("INSERT INTO AD_USER (PK_USER, USERID, USER_TYPE_CODE, PK_CUSTOMER) VALUES (913020, 'tstexport', 3, 913010)");
        sql("INSERT INTO AD_USER_PRP (USER_PROPERTY_SID, PK_USER, NAME, VALUE) VALUES (913021, 913020, 'userLocked', 'N')");
        // two groups of the customer, each with its base group row
        for (int sid = 913030; sid <= 913031; sid++) {
            // Each group's base row is inserted first with the same SID, before the group row that
            // shares it.
            sql("INSERT INTO IN_BASE_GROUP (GROUP_SID, PK_CUSTOMER) VALUES (?, 913010)", sid);
            sql("INSERT INTO IN_GROUP (GROUP_SID, GROUP_VERSION, PK_CUSTOMER) VALUES (?, 1, 913010)", sid);
        }
        // A pooled connection, given back in the finally block even if the export fails.
        Connection conn = ConnectionPoolManager.getConnection();
        try {
            ExportServiceProvider exporter = new ExportServiceProvider();
            // Exports the provider named NAME through this connection, writing the file read
            // below.
            exporter.export(conn, null, NAME);
        } finally {
            // Rows are removed in reverse of insertion, each before the row it refers to, and
            // before the file is read, so a failing assertion leaves no rows behind.
            conn.close();
            sql("DELETE FROM IN_GROUP WHERE PK_CUSTOMER = 913010");
            sql("DELETE FROM IN_BASE_GROUP WHERE PK_CUSTOMER = 913010");
            sql("DELETE FROM AD_USER_PRP WHERE PK_USER = 913020");
            sql("DELETE FROM AD_USER WHERE PK_USER = 913020");
            sql("DELETE FROM AD_CUST WHERE PK_CUSTOMER = 913010");
            sql("DELETE FROM AD_SERV_PROV WHERE SERVICE_PROVIDER_ID = 913000");
            sql("DELETE FROM AD_CONTACT_INF WHERE CONTACT_INFORMATION_ID IN (913001, 913002)");
        }

        // The file the exporter wrote, under the etc directory at
        // xmlData/serviceProvider/TST_SP_EXPORT.xml.
        File file = FileUtil.getFileRelativeToEtc("xmlData" + File.separator + "serviceProvider" + File.separator + NAME + ".xml");
        IDataSet set;
        try (InputStream in = new FileInputStream(file)) {
            // The flat XML builder lists tables in the order they first appear in the file, so
            // getTableNames gives the order the checks below compare.
            set = new FlatXmlDataSetBuilder().build(in);
        }
        // Deleted once parsed; the data set is already held in memory.
        file.delete();
        List<String> tables = Arrays.asList(set.getTableNames());
        assertTrue(tables.toString(), tables.indexOf("AD_CONTACT_INF") < tables.indexOf("AD_SERV_PROV"));
        assertTrue(tables.toString(), tables.indexOf("AD_SERV_PROV") < tables.indexOf("AD_CUST"));
        assertTrue(tables.toString(), tables.indexOf("AD_USER") < tables.indexOf("AD_USER_PRP"));
        // Both contacts are exported: the provider's and the customer's.
        assertEquals(2, set.getTable("AD_CONTACT_INF").getRowCount());
        ITable user = set.getTable("AD_USER");
        assertEquals(1, user.getRowCount());
        // Column values are read by row index and column name; row 0 is the one user.
        assertEquals("tstexport", user.getValue(0, "USERID"));
        assertEquals("userLocked", set.getTable("AD_USER_PRP").getValue(0, "NAME"));
        // each group brings its own base group row only
        assertEquals(2, set.getTable("IN_BASE_GROUP").getRowCount());
    }

    @Test
    public void exportedProviderIsImportedBack() throws Exception {
        // A second name and 9131xx keys keep this test's rows apart from the first test's.
        String name = "TST_SP_ROUNDTRIP";
        sql("INSERT INTO AD_CONTACT_INF (CONTACT_INFORMATION_ID, FIRST_NAME, LAST_NAME) VALUES (913101, 'Sp', 'Round')");
        sql("INSERT INTO AD_SERV_PROV (SERVICE_PROVIDER_ID, NAME, CONTACT_INFO_ID) VALUES (913100, ?, 913101)", name);
        // This customer has no contact, so only the provider's contact is in the tree.
        sql("INSERT INTO AD_CUST (PK_CUSTOMER, CUSTOMER, SERVICE_PROVIDER_ID) VALUES (913110, 'TST_CUST_ROUNDTRIP', 913100)");
        // a user stored as UserPropertySheet stores one, who never logged in (no last login time);
        // the store clears property type caches, which a started server holds
        PropertyTypeServiceController.getInstance().start();
        // saved as its sheet saves it: the fields left empty are ''
        Customer customer = (Customer) BO.read(new CustomerBOKey(Integer.valueOf(913110)));
        customer.setExternalId("");
        customer.store();
        User user = new User();
        // Properties are initialised before the fields are set, so store writes the user's
        // property rows counted below.
        user.initProperties();
        user.setUserID("tstround");
        user.setUserName("Round");
        user.setUserTypeCode(User.CUSTOMER_USER);
        user.setPkCustomer(Integer.valueOf(913110));
        user.setPkProfile("SYSADMIN");
        user.store();
        // The key is assigned by store, then used for the folder row and every later user query.
        Integer pkUser = user.getPkUser();
        // Group SID 913140 is the same one given to the IN_ST_GRP row below.
        sql("INSERT INTO AD_USER_FOLDER (GROUP_SID, PK_USER) VALUES (913140, ?)", pkUser);
        // The number of property rows store wrote; after two imports the same count shows none was
        // lost or duplicated.
        int properties = count("SELECT COUNT(*) FROM AD_USER_PRP WHERE PK_USER = ?", pkUser);
        // rows Oracle's cascading keys delete with their provider, customer and station
        sql("INSERT INTO IN_SPROV_STMOD (SERVICE_PROVIDER_ID, MODEL_CODE) VALUES (913100, '2500')");
        sql("INSERT INTO IN_CUST_SWITCH (PK_CUSTOMER, PK_SWITCH) VALUES (913110, 913130)");
        sql("INSERT INTO CUST_FEAT (PK_CUSTOMER, PK_SWITCH, FEATURE_CODE) VALUES (913110, 913130, 'DN')");
        sql("INSERT INTO IN_ST_GRP (GROUP_SID, PK_CUSTOMER) VALUES (913140, 913110)");
        // The base station comes first; the station and its key both use SID 913150 and version 1.
        sql("INSERT INTO IN_BASE_STATION (STATION_SID) VALUES (913150)");
        sql("INSERT INTO IN_STATION (STATION_SID, STATION_VERSION, PK_CUSTOMER) VALUES (913150, 1, 913110)");
        sql("INSERT INTO IN_KEY (STATION_SID, STATION_VERSION, KEY_MEMBER_SID) VALUES (913150, 1, 913160)");
        File file = FileUtil.getFileRelativeToEtc("xmlData" + File.separator + "serviceProvider" + File.separator + name + ".xml");
        // as the README runs the tools: DbUnit takes the database user, named as the database, as its schema
        String url = Config.getProperty("jdbc.url");
        String[] args = { url + (url.contains("?") ? "&" : "?") + "sessionVariables=sql_mode=ORACLE&useCatalogTerm=Schema",
            url.replaceAll("^.*/([^/?]+).*$", "$1"), "", name };
        try {
            // twice: each import replaces the rows of the one before
            for (int round = 0; round < 2; round++) {
                ExportServiceProvider.main(args);
                // Changing the name between export and import shows the import writes the file's
                // value back over the database's.
                sql("UPDATE AD_CUST SET CUSTOMER = 'changed' WHERE PK_CUSTOMER = 913110");
                ImportServiceProvider.main(args);
            }
            // One provider of this name after two rounds: the import replaced it rather than
            // adding a copy.
            assertEquals(1, count("SELECT COUNT(*) FROM AD_SERV_PROV WHERE NAME = ?", name));
            assertEquals("TST_CUST_ROUNDTRIP", value("SELECT CUSTOMER FROM AD_CUST WHERE PK_CUSTOMER = 913110"));
            assertEquals("tstround", value("SELECT USERID FROM AD_USER WHERE PK_USER = ?", pkUser));
            // Guards the next check: equal counts of zero would prove nothing.
            assertTrue(properties > 0);
            assertEquals(properties, count("SELECT COUNT(*) FROM AD_USER_PRP WHERE PK_USER = ?", pkUser));
            assertEquals(1, count("SELECT COUNT(*) FROM AD_USER_FOLDER WHERE PK_USER = ?", pkUser));
            assertEquals(1, count("SELECT COUNT(*) FROM AD_CONTACT_INF WHERE CONTACT_INFORMATION_ID = 913101"));
            // imported over the existing provider: one copy
            assertEquals(1, count("SELECT COUNT(*) FROM IN_SPROV_STMOD WHERE SERVICE_PROVIDER_ID = 913100"));
            assertEquals(1, count("SELECT COUNT(*) FROM IN_CUST_SWITCH WHERE PK_CUSTOMER = 913110"));
            assertEquals(1, count("SELECT COUNT(*) FROM CUST_FEAT WHERE PK_CUSTOMER = 913110"));
            assertEquals(1, count("SELECT COUNT(*) FROM IN_ST_GRP WHERE PK_CUSTOMER = 913110"));
            assertEquals(1, count("SELECT COUNT(*) FROM IN_STATION WHERE STATION_SID = 913150"));
            assertEquals(1, count("SELECT COUNT(*) FROM IN_KEY WHERE STATION_SID = 913150"));
        } finally {
            // Removes the file and the parent rows; the rows described above as cascading are left
            // to go with them.
            file.delete();
            sql("DELETE FROM IN_BASE_STATION WHERE STATION_SID = 913150");
            sql("DELETE FROM AD_USER WHERE PK_USER = ?", pkUser);
            sql("DELETE FROM AD_CUST WHERE PK_CUSTOMER = 913110");
            sql("DELETE FROM AD_SERV_PROV WHERE SERVICE_PROVIDER_ID = 913100");
            sql("DELETE FROM AD_CONTACT_INF WHERE CONTACT_INFORMATION_ID = 913101");
        }
    }
}
