/*
 * Reloads one or more service providers into an Oracle schema from flat XML data files, driven
 * from the command line. For each provider name, main calls importIt on one shared connection.
 * importIt parses the provider's XML file, which may be gzipped. It then has deleteServiceProvider
 * clear that provider's existing rows, and inserts the dataset through DbUnit. The lookup helpers
 * read contact and config ids before the rows holding them are deleted, so the rows those ids
 * point to can be removed afterward. Every helper uses the jdbcConnection field that importIt
 * sets, so importIt must run before any of them.
 */
package strata.test;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import dialect.oracle.OracleDialectConnection;

import org.dbunit.database.DatabaseConfig;
import org.dbunit.database.DatabaseConnection;
import org.dbunit.database.IDatabaseConnection;
import org.dbunit.dataset.IDataSet;
import org.dbunit.dataset.xml.FlatXmlDataSetBuilder;
import org.dbunit.ext.oracle.OracleDataTypeFactory;
import org.dbunit.operation.DatabaseOperation;

import strata.common.db.DBUtil;
import strata.util.FileUtil;

public final class ImportServiceProvider {
    /**
     * Set by importIt and used by every SQL helper; null until importIt has run.
     */
    private Connection jdbcConnection;
    /**
     * DbUnit wrapper over the same connection, bound to the schema passed to importIt.
     */
    private IDatabaseConnection conn;

    /**
     * Runs a statement with no parameters; used for the id-based deletes, where the integer id is
     * concatenated into the SQL text.
     */
    private void executeSQL(String statement) throws Exception {
        Statement stmt = jdbcConnection.createStatement();
        try {
            stmt.execute(statement);
        }
        finally {
            stmt.close();
        }
    }

    // Runs a statement whose single placeholder is the service provider name.
    private void executeSQL(String statement, String serviceProviderName) throws Exception {
        PreparedStatement stmt = jdbcConnection.prepareStatement(statement);
        stmt.setString(1, serviceProviderName);
        try {
            stmt.execute();
        }
        finally {
            stmt.close();
        }
    }

    /**
     * Returns the provider's contact id, or 0 when no provider row has that name; if several rows
     * match, only the first row read is used.
     */
    private int getServiceProviderContactID(String serviceProviderName) throws Exception {
        String query = "SELECT contact_info_id FROM ad_serv_prov WHERE name=?";
        PreparedStatement stmt = jdbcConnection.prepareStatement(query);
        stmt.setString(1, serviceProviderName);
        int ret = 0;
        ResultSet rset = null;
        try {
            rset = stmt.executeQuery();
            // getInt yields 0 for a SQL NULL, so a provider without a contact also gives 0.
            if(rset.next())
                ret = rset.getInt(1);
        }
        finally {
            DBUtil.close(rset, stmt);
        }
        return ret;
    }
    
    /**
     * Collects the contact id of every customer of the named provider, in result order; the list
     * is empty when the provider has no customers.
     */
    private List<Integer> getCustomerContactIDs(String serviceProviderName) throws Exception {
        String query = "SELECT contact_information_id FROM ad_cust " +
        "WHERE pk_customer IN " +
            "(SELECT pk_customer " +
            " FROM ad_cust, ad_serv_prov " +
            " WHERE ad_cust.service_provider_id=ad_serv_prov.service_provider_id " +
            " AND ad_serv_prov.name = ?)";
        PreparedStatement stmt = jdbcConnection.prepareStatement(query);
        stmt.setString(1, serviceProviderName);
        List<Integer> ret = new ArrayList<Integer>();
        ResultSet rset = null;
        try {
            rset = stmt.executeQuery();
            while(rset.next())
                ret.add(rset.getInt(1));
        }
        finally {
            DBUtil.close(rset, stmt);
        }
        return ret;
    }
    
    /**
     * Collects the config id of every domain owned by a customer of the named provider; the list
     * is empty when there are none.
     */
    private List<Integer> getDomainConfigSids(String serviceProviderName) throws Exception {
        String query = "SELECT config_sid FROM in_a2_domain " +
            "WHERE pk_customer IN " +
                "(SELECT pk_customer " +
                " FROM ad_cust, ad_serv_prov " +
                " WHERE ad_cust.service_provider_id=ad_serv_prov.service_provider_id " +
                " AND ad_serv_prov.name = ?)";
        PreparedStatement stmt = jdbcConnection.prepareStatement(query);
        stmt.setString(1, serviceProviderName);
        List<Integer> ret = new ArrayList<Integer>();
        ResultSet rset = null;
        try {
            rset = stmt.executeQuery();
            while(rset.next())
                ret.add(rset.getInt(1));
        }
        finally {
            DBUtil.close(rset, stmt);
        }
        return ret;
    }
    
    /**
     * Removes everything tied to the provider through a fixed sequence of deletes, each selecting
     * rows by provider name through ad_cust and ad_serv_prov, so the order of the steps matters.
     */
    private void deleteServiceProvider(String serviceProviderName) throws Exception {
        // Base station and base group rows are found through in_station and in_group joined to the
        // provider's customers.
        executeSQL(
            "DELETE FROM in_base_station WHERE station_sid IN " +
                "(SELECT station_sid " +
                " FROM in_station, ad_cust, ad_serv_prov " +
                " WHERE in_station.pk_customer=ad_cust.pk_customer " +  
                "  AND ad_cust.service_provider_id=ad_serv_prov.service_provider_id " +
                " AND ad_serv_prov.name = ?)", serviceProviderName);
        executeSQL(
            "DELETE FROM in_base_group WHERE group_sid IN " +
                "(SELECT group_sid " +
                " FROM in_group, ad_cust, ad_serv_prov " +
                " WHERE in_group.pk_customer=ad_cust.pk_customer " +  
                "  AND ad_cust.service_provider_id=ad_serv_prov.service_provider_id " +
                " AND ad_serv_prov.name = ?)", serviceProviderName);
        
        executeSQL(
            "DELETE FROM in_dno WHERE pk_customer IN " +
            "(SELECT pk_customer " +
            " FROM ad_cust, ad_serv_prov " +
            " WHERE ad_cust.service_provider_id=ad_serv_prov.service_provider_id " +
            " AND ad_serv_prov.name = ?)", serviceProviderName);

        executeSQL(
                "DELETE FROM in_oe WHERE pk_customer IN " +
                "(SELECT pk_customer " +
                " FROM ad_cust, ad_serv_prov " +
                " WHERE ad_cust.service_provider_id=ad_serv_prov.service_provider_id " +
                " AND ad_serv_prov.name = ?)", serviceProviderName);

        executeSQL(
                "DELETE FROM in_sbs_address WHERE pk_customer IN " +
                "(SELECT pk_customer " +
                " FROM ad_cust, ad_serv_prov " +
                " WHERE ad_cust.service_provider_id=ad_serv_prov.service_provider_id " +
                " AND ad_serv_prov.name = ?)", serviceProviderName);

        executeSQL(
                "DELETE FROM sa_order WHERE pk_customer IN " +
                "(SELECT pk_customer " +
                " FROM ad_cust, ad_serv_prov " +
                " WHERE ad_cust.service_provider_id=ad_serv_prov.service_provider_id " +
                " AND ad_serv_prov.name = ?)", serviceProviderName);

        executeSQL(
                "DELETE FROM in_subscriber WHERE pk_customer IN " +
                    "(SELECT pk_customer " +
                    " FROM ad_cust, ad_serv_prov " +
                    " WHERE ad_cust.service_provider_id=ad_serv_prov.service_provider_id " +
                    " AND ad_serv_prov.name = ?)", serviceProviderName);

        // Users attached to the provider's customers go first, then users attached directly to the
        // provider.
        executeSQL(
                "DELETE FROM ad_user WHERE pk_customer IN " +
                "(SELECT pk_customer " +
                " FROM ad_cust, ad_serv_prov " +
                " WHERE ad_cust.service_provider_id=ad_serv_prov.service_provider_id " +
                " AND ad_serv_prov.name = ?)", serviceProviderName);

        executeSQL(
                "DELETE FROM ad_user WHERE service_provider_id IN " +
                "(SELECT service_provider_id FROM ad_serv_prov WHERE   name = ?)", serviceProviderName);

        // Both id lists must be read here, because the domain and customer deletes below remove
        // the rows that hold these ids.
        List<Integer> customerContacts = getCustomerContactIDs(serviceProviderName);
        List<Integer> domainConfigs = getDomainConfigSids(serviceProviderName);
        
        executeSQL(
                "DELETE FROM in_a2_domain " +
                "WHERE pk_customer IN " +
                    "(SELECT pk_customer " +
                    " FROM ad_cust, ad_serv_prov " +
                    " WHERE ad_cust.service_provider_id=ad_serv_prov.service_provider_id " +
                    " AND ad_serv_prov.name = ?)", serviceProviderName);

        // ad_cust goes after every per-customer delete above, since those subqueries find the
        // customers through ad_cust and would match nothing once its rows were gone.
        executeSQL(
                "DELETE FROM ad_cust WHERE pk_customer IN " +
                    "(SELECT pk_customer " +
                    " FROM ad_cust, ad_serv_prov " +
                    " WHERE ad_cust.service_provider_id=ad_serv_prov.service_provider_id " +
                    " AND ad_serv_prov.name = ?)", serviceProviderName);

        executeSQL(
                "DELETE FROM in_ft_pkg " +
                "WHERE service_provider_id IN " +
                "(SELECT service_provider_id FROM ad_serv_prov WHERE   name = ?)", serviceProviderName);
        
        // Read before the provider row is deleted, since the contact id is stored in that row.
        int serviceProviderContactID = getServiceProviderContactID(serviceProviderName);
        executeSQL("DELETE FROM ad_serv_prov sp " +
        "WHERE sp.name = ?", serviceProviderName);    

        // Contact and config rows are removed last, by the ids saved earlier, one statement per
        // id.
        for(Integer contactID : customerContacts)
            executeSQL("DELETE FROM ad_contact_inf WHERE contact_information_id = " + contactID);
        for(Integer config_sid : domainConfigs)
            executeSQL("DELETE FROM in_config WHERE config_sid = " + config_sid);
        // 0 means either no provider row or no contact, so no delete is attempted.
        if(serviceProviderContactID != 0)
            executeSQL("DELETE FROM ad_contact_inf WHERE contact_information_id = " + serviceProviderContactID);
    }
    
    /**
     * Clears the provider's existing data before inserting, because a plain INSERT of rows that are still
     * present would fail on duplicate keys.
     */
    public void importIt(Connection jdbcConnection, String schemaName, String serviceProviderName) throws Exception {
        this.jdbcConnection = jdbcConnection;
        conn = new DatabaseConnection(jdbcConnection, schemaName);
        DatabaseConfig config = conn.getConfig();
        // Makes DbUnit map columns with Oracle-specific data types.
        config.setProperty(DatabaseConfig.PROPERTY_DATATYPE_FACTORY, new OracleDataTypeFactory());
        // quoted column names, since some (CUST_FEAT.ACCESSIBLE) are reserved words on other databases
        config.setProperty(DatabaseConfig.PROPERTY_ESCAPE_PATTERN, "\"?\"");

        // For a provider named "acme", the path ends in xmlData/serviceProvider/acme.xml, resolved
        // by FileUtil under etc.
        File inFile = FileUtil.getFileRelativeToEtc("xmlData" + File.separator + "serviceProvider" + File.separator + serviceProviderName + ".xml");
        boolean gzip;
        // When the plain file is absent, the same path with ".gz" appended is read instead; if
        // neither exists, FileInputStream throws FileNotFoundException.
        if(inFile.exists())
            gzip = false;
        else
            gzip = true;
        InputStream in;
        if(gzip) {
            in = new GZIPInputStream(
                                   new FileInputStream(inFile.getAbsolutePath() + ".gz"));
        }
        else
            in = new FileInputStream(inFile);
        FlatXmlDataSetBuilder builder = new FlatXmlDataSetBuilder();
        // Column sensing lets rows in the flat XML carry different column sets; without it,
        // columns first seen after a table's first row would be dropped.
        builder.setColumnSensing(true);
        IDataSet dataSet;
        try {
            // The dataset is parsed completely before anything is deleted, so an unreadable file
            // fails while the existing data is still in place.
            dataSet = builder.build(in);
        }
        finally {
            in.close();
        }
        deleteServiceProvider(serviceProviderName);
        DatabaseOperation.INSERT.execute(conn, dataSet);
    }

    private static void vout(String output) {
        // Boolean.getBoolean reads the VERBOSE system property, which is true only when set to
        // "true" in any letter case.
        if(Boolean.getBoolean("VERBOSE"))
            System.out.print(output);
    }
    
    private static void voutln(String output) {
        if(Boolean.getBoolean("VERBOSE"))
            System.out.println(output);
    }
    
    /**
     * Arguments are the database URI, the user, the password and then provider names; the user
     * name also serves as the schema name.
     */
    public static void main(String[] args) throws Exception {
        // With exactly three arguments the check passes, but no provider is imported and the
        // connection is only opened and closed.
        if(args.length < 3) {
            System.err.println("Usage: ImportServiceProvider db-uri db-user db-pw sp-name...");
            System.err.println("where:");
            System.err.println("       db-uri=JDBC database URI (e.g., jdbc:oracle:thin:@dbhost.example:1521:DEVC10G");
            System.err.println("       db-user=JDBC database user (e.g., C3C_V9_9_9_9_DEV");
            System.err.println("       db-user=JDBC database password (e.g., C3C_V9_9_9_9_DEV");
            System.err.println("       sp-name=Service Provider Name (one or more)");
            System.exit(1);
        }
        
        String databaseURI = args[0];
        String databaseUser = args[1];
        String databasePassword = args[2];
        
        // Loads the Oracle driver class by name so DriverManager can resolve the oracle JDBC URI.
        Class.forName("oracle.jdbc.driver.OracleDriver");
        // One wrapped connection serves every provider named on the command line.
        Connection jdbcConnection = OracleDialectConnection.wrap(DriverManager.getConnection(databaseURI, databaseUser, databasePassword));
        
        for(int i = 3; i < args.length; i++) {
            String serviceProviderName = args[i];
            // A fresh importer per name, so no field state carries over between providers.
            ImportServiceProvider importer = new ImportServiceProvider();
            vout("Importing service provider: " + serviceProviderName + "...");
            // An exception here propagates out of main and the remaining names are not imported.
            importer.importIt(jdbcConnection, databaseUser, serviceProviderName);
            voutln("done");
        }
        
        jdbcConnection.close();
    }
}
