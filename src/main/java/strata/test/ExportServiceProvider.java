/*
 * Exports one or more service providers and every row linked to them into a flat XML data set
 * file, optionally gzipped. export() first selects the named AD_SERV_PROV row. addChildRecords()
 * then walks the static parent-child relation list depth-first, issuing one SELECT per parent row
 * and relation and collecting each result as a separate data set. The contact information rows are
 * added, all data sets are sorted by the static table ranking in orderingMap, and the combined set
 * is written out. The collected data sets and the connection are instance state, so main() uses a
 * fresh exporter per provider.
 */
package strata.test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.zip.GZIPOutputStream;

import dialect.oracle.OracleDialectConnection;

import org.dbunit.database.DatabaseConfig;
import org.dbunit.database.DatabaseConnection;
import org.dbunit.database.IDatabaseConnection;
import org.dbunit.database.QueryDataSet;
import org.dbunit.dataset.Column;
import org.dbunit.dataset.CompositeDataSet;
import org.dbunit.dataset.DataSetException;
import org.dbunit.dataset.IDataSet;
import org.dbunit.dataset.ITable;
import org.dbunit.dataset.ITableIterator;
import org.dbunit.dataset.datatype.DataType;
import org.dbunit.dataset.xml.FlatXmlDataSet;
import org.dbunit.ext.oracle.OracleDataTypeFactory;

import strata.util.FileUtil;

public final class ExportServiceProvider {
	
	/**
	 * One edge of the export graph. A key mapping such as "GROUP_SID->PARENT_GROUP_ID" gives
	 * parentKeyField GROUP_SID and childKeyField PARENT_GROUP_ID. A mapping without an arrow, such
	 * as "PK_CUSTOMER", uses the same column on both sides. Either side may list several
	 * comma-separated columns, as in "MEMBER_SID,NAME".
	 */
	private static class ParentChild {
		String parent;
		String child;
		String parentKeyField;
		String childKeyField;
		
		ParentChild(String parent, String child, String keyMapping) {
			this.parent = parent;
			this.child = child;
			
			int arrowPos = keyMapping.indexOf("->");
			if (arrowPos < 0) {
				parentKeyField = keyMapping;
				childKeyField = keyMapping;
			} else {
				parentKeyField = keyMapping.substring(0, arrowPos);
				childKeyField = keyMapping.substring(arrowPos + 2);
			}
		}
	}
	
	/**
	 * Orders data sets by the orderingMap rank of their first table, so lower-ranked tables come
	 * first in the written file. If the table names cannot be read, the stack trace is printed and
	 * the two sets compare as equal.
	 */
	private static class InsertOrderComparator implements Comparator<IDataSet> {

		@Override
		public int compare(IDataSet o1, IDataSet o2) {
			try {
				return orderingMap.get(o1.getTableNames()[0]).compareTo(orderingMap.get(o2.getTableNames()[0]));
			} catch (DataSetException e) {
				e.printStackTrace();
			}
			return 0;
		}
	}
	
	/**
	 * Relations in registration order; addChildRecords tries them in this order for every row, so
	 * it also fixes the order in which child data sets are discovered.
	 */
	static ArrayList<ParentChild> parentChild = new ArrayList<ParentChild>();
	
	/**
	 * Table name to ascending rank, filled in the static block. IN_OE is put twice, and
	 * HashMap.put keeps the later number, so IN_OE ranks after IN_DNO rather than after AD_CUST.
	 */
	static HashMap<String,Integer> orderingMap = new HashMap<String,Integer>();
	
	/**
	 * When true, export writes to "<name>.xml.gz" through a GZIPOutputStream instead of to
	 * "<name>.xml".
	 */
	private boolean gzip;

	public boolean isGzip() {
		return gzip;
	}

	public void setGzip(boolean gzip) {
		this.gzip = gzip;
	}

	/**
	 * Every QueryDataSet built for the current export, in discovery order, until export sorts it.
	 * Nothing clears it, so a second export on the same instance would also write the first
	 * provider's rows.
	 */
	private ArrayList<IDataSet> dataSets = new ArrayList<IDataSet>();
	/**
	 * Set by export and used by addChildRecords to build its queries, so export must run before
	 * any child lookup.
	 */
	private IDatabaseConnection conn;
	
	static {
		
		// ad_serv_prov
		addRel("AD_SERV_PROV", "AD_CUST", "SERVICE_PROVIDER_ID");
		addRel("AD_SERV_PROV", "IN_SPROV_STMOD", "SERVICE_PROVIDER_ID");
		addRel("AD_SERV_PROV", "AD_SPROV_PRP", "SERVICE_PROVIDER_ID");
		addRel("AD_SERV_PROV", "AD_SPROV_BRD", "SERVICE_PROVIDER_ID");

		// ad_serv_prov
		addRel("AD_SERV_PROV", "IN_FT_PKG", "SERVICE_PROVIDER_ID");

		// IN_FT_PKG
		addRel("IN_FT_PKG", "IN_FT_PKG_D", "FT_PKG_SID");
		addRel("IN_FT_PKG", "IN_FT_PKG_MBR", "FT_PKG_SID");

		// IN_FT_PKG_MBR
		addRel("IN_FT_PKG_MBR", "IN_FT_PKG_MBR_D", "MEMBER_SID");
		addRel("IN_FT_PKG_MBR", "IN_FT_PKG_MBR_PROP", "MEMBER_SID");

		// IN_FT_PKG_MBR_PROP
		addRel("IN_FT_PKG_MBR_PROP", "IN_FT_PKG_MBR_PROP_D", "MEMBER_SID,NAME");

		// ad_serv_prov
		addRel("AD_SERV_PROV", "IN_VFP_PO", "SERVICE_PROVIDER_ID");

		// in_ft_pkg
		addRel("IN_FT_PKG", "IN_VFP_PO_VFP", "FT_PKG_SID");

		// AD_CUST
		addRel("AD_CUST", "DMS_BNMCUST", "PK_CUSTOMER");
		addRel("AD_CUST", "AD_CUST_PRP", "PK_CUSTOMER");
		addRel("AD_CUST", "SM_CUST_RANGE", "PK_CUSTOMER");
		addRel("AD_CUST", "SM_ALERT", "PK_CUSTOMER");
		addRel("AD_CUST", "CC_CUSTGRP", "PK_CUSTOMER");
		addRel("AD_CUST", "CC_CUST", "PK_CUSTOMER");
		
		// CC_CUSTGRP
		addRel("CC_CUSTGRP", "AD_CUSTGRP_PRP", "PK_CUSTGRP");
		
		// AD_CUST
		addRel("AD_CUST", "IN_CUST_SWITCH", "PK_CUSTOMER");
		addRel("AD_CUST", "IN_CUST_BFG", "PK_CUSTOMER");
		addRel("AD_CUST", "IN_LINE_RESTRICT_CUST", "PK_CUSTOMER");
		addRel("AD_CUST", "IN_CUST_CLUSTER", "PK_CUSTOMER");
		addRel("AD_CUST", "IN_SC_GRP_CUST", "PK_CUSTOMER");
		addRel("AD_CUST", "IN_FPROP_VLD_VAL", "PK_CUSTOMER");
		addRel("AD_CUST", "IN_DIR_PROP", "PK_CUSTOMER");
		addRel("AD_CUST", "CUST_FEAT", "PK_CUSTOMER"); 
		addRel("AD_CUST", "CUST_FEAT_PKG", "PK_CUSTOMER"); 
		addRel("AD_CUST", "CUST_FP_PO", "PK_CUSTOMER");
		addRel("AD_CUST", "IN_ACCT_GRP", "PK_CUSTOMER");
		addRel("AD_CUST", "IN_ST_GRP", "PK_CUSTOMER");
		addRel("IN_ST_GRP", "IN_ST_GRP", "GROUP_SID->PARENT_GROUP_ID");
		addRel("AD_CUST", "AD_USER", "PK_CUSTOMER");		
		addRel("AD_SERV_PROV", "AD_USER", "SERVICE_PROVIDER_ID");
		addRel("AD_SERV_PROV", "IN_OE", "SERVICE_PROVIDER_ID->PK_SERVICE_PROVIDER"); // also pk_customer
		addRel("AD_USER", "AD_USER_FOLDER", "PK_USER");
		addRel("AD_USER", "AD_USER_PRP", "PK_USER");
		addRel("AD_CUST", "AD_MSG_CUST", "PK_CUSTOMER");

		addRel("AD_CUST", "IN_DNO", "PK_CUSTOMER");
		addRel("AD_CUST", "IN_OE", "PK_CUSTOMER");
		addRel("AD_CUST", "IN_AVS_CONFIG", "PK_CUSTOMER");
		addRel("AD_CUST", "IN_CPU_GRP", "PK_CUSTOMER");
		addRel("IN_AVS_CONFIG", "IN_CONFIG", "CONFIG_SID", true);
		addRel("IN_CONFIG", "IN_CONFIG", "CONFIG_SID->PARENT_CONFIG_SID");
		addRel("IN_CONFIG", "IN_CONFIG_ATTR", "CONFIG_SID");
		addRel("AD_CUST", "IN_STATION", "PK_CUSTOMER");
		addRel("IN_STATION", "IN_BASE_STATION", "STATION_SID", true);
		addRel("IN_STATION", "IN_KEY", "STATION_SID");
		addRel("IN_STATION", "IN_ST_GRP_MBR", "STATION_SID");
		addRel("IN_KEY", "IN_FT_MBR", "KEY_MEMBER_SID");
		addRel("IN_FT_MBR", "IN_FPROP_MBR", "FEATURE_MEMBER_SID");
		addRel("AD_CUST", "IN_GROUP", "PK_CUSTOMER");
		addRel("IN_GROUP", "IN_BASE_GROUP", "GROUP_SID", true);
		addRel("IN_GROUP", "IN_GROUP_MBR", "GROUP_SID");
		
		// add subscriber data
		addRel("AD_CUST", "IN_SUBSCRIBER", "PK_CUSTOMER");
		addRel("AD_CUST", "IN_SBS_ADDRESS", "PK_CUSTOMER");
		addRel("IN_SUBSCRIBER", "IN_SBS_SERVICE", "SUBSCRIBER_SID");
		addRel("IN_SBS_SERVICE", "IN_SELFCARE", "DEFINITION_LINK");
		
		// Ranks start at 1, which gives AD_CONTACT_INF the lowest rank and puts it first after the
		// sort.
		int nextNumber = 1;
		
		// simply set up ordering
		orderingMap.put("AD_CONTACT_INF", nextNumber++);
		orderingMap.put("AD_SERV_PROV", nextNumber++);
		orderingMap.put("AD_CUST", nextNumber++);
		orderingMap.put("IN_OE", nextNumber++);
		orderingMap.put("IN_SPROV_STMOD", nextNumber++);
		orderingMap.put("AD_SPROV_PRP", nextNumber++);
		orderingMap.put("AD_SPROV_BRD", nextNumber++);
		orderingMap.put("IN_FT_PKG", nextNumber++);
		orderingMap.put("IN_FT_PKG_D", nextNumber++);
		orderingMap.put("IN_FT_PKG_MBR", nextNumber++);
		orderingMap.put("IN_FT_PKG_MBR_D", nextNumber++);
		orderingMap.put("IN_FT_PKG_MBR_PROP", nextNumber++);
		orderingMap.put("IN_FT_PKG_MBR_PROP_D", nextNumber++);
		orderingMap.put("IN_VFP_PO", nextNumber++);
		orderingMap.put("IN_VFP_PO_VFP", nextNumber++);
		orderingMap.put("DMS_BNMCUST", nextNumber++);
		orderingMap.put("AD_CUST_PRP", nextNumber++);
		orderingMap.put("SM_CUST_RANGE", nextNumber++);
		orderingMap.put("SM_ALERT", nextNumber++);
		orderingMap.put("CC_CUSTGRP", nextNumber++);
		orderingMap.put("CC_CUST", nextNumber++);
		orderingMap.put("AD_CUSTGRP_PRP", nextNumber++);
		orderingMap.put("IN_CUST_SWITCH", nextNumber++);
		orderingMap.put("IN_CONFIG", nextNumber++);
		orderingMap.put("IN_CONFIG_ATTR", nextNumber++);
		orderingMap.put("IN_CUST_BFG", nextNumber++);
		orderingMap.put("IN_LINE_RESTRICT_CUST", nextNumber++);

		orderingMap.put("IN_CUST_CLUSTER", nextNumber++);
		orderingMap.put("IN_SC_GRP_CUST", nextNumber++);
		orderingMap.put("IN_FPROP_VLD_VAL", nextNumber++);
		orderingMap.put("IN_DIR_PROP", nextNumber++);
		orderingMap.put("CUST_FEAT", nextNumber++);
		orderingMap.put("CUST_FEAT_PKG", nextNumber++);
		orderingMap.put("CUST_FP_PO", nextNumber++);
		orderingMap.put("IN_ACCT_GRP", nextNumber++);
		orderingMap.put("IN_ST_GRP", nextNumber++);
		orderingMap.put("AD_USER", nextNumber++);
		orderingMap.put("AD_USER_FOLDER", nextNumber++);
		orderingMap.put("AD_USER_PRP", nextNumber++);
		orderingMap.put("AD_MSG_CUST", nextNumber++);
		orderingMap.put("IN_DNO", nextNumber++);
		orderingMap.put("IN_OE", nextNumber++);
		orderingMap.put("IN_AVS_CONFIG", nextNumber++);
		orderingMap.put("IN_CPU_GRP", nextNumber++);
		orderingMap.put("IN_BASE_STATION", nextNumber++);
		orderingMap.put("IN_STATION", nextNumber++);
		orderingMap.put("IN_ST_GRP_MBR", nextNumber++);
		orderingMap.put("IN_KEY", nextNumber++);
		orderingMap.put("IN_FT_MBR", nextNumber++);
		orderingMap.put("IN_FPROP_MBR", nextNumber++);
		orderingMap.put("IN_BASE_GROUP", nextNumber++);
		orderingMap.put("IN_GROUP", nextNumber++);
		orderingMap.put("IN_GROUP_MBR", nextNumber++);
		
		orderingMap.put("IN_SUBSCRIBER", nextNumber++);
		orderingMap.put("IN_SBS_ADDRESS", nextNumber++);
		orderingMap.put("IN_SBS_SERVICE", nextNumber++);
		orderingMap.put("IN_SELFCARE", nextNumber++);
	}

	private static void addRel(String parent, String child, String key,
			boolean reverseInsertOrder) {
		parentChild.add(new ParentChild(parent, child, key));
	}

	/**
	 * Registers a relation with the flag set to false.
	 */
	private static void addRel(String parent, String child, String key) {
		addRel(parent, child, key, false);
	}
	
	

    /**
     * Recursive, depth-first expansion. For each row of the given table and each relation whose
     * parent is that table, it selects the matching child rows and then expands those rows in
     * turn. Self relations such as IN_CONFIG to IN_CONFIG descend level by level until a query
     * returns no rows. A null table ends the recursion, which happens when getTable finds no
     * match.
     */
    public void addChildRecords(ITable table) throws Exception {
        if (table == null) {
            return;
        }
        
    	String parentTable = table.getTableMetaData().getTableName();
        
        Column[] columns = table.getTableMetaData().getColumns();
		
        // The outer loop runs over rows, so a parent with n rows and k matching relations issues n
        // times k queries, each becoming its own data set.
        for (int i = 0; i < table.getRowCount(); i++) {
        	
         	for (ParentChild pc : parentChild) {
        		if (!parentTable.equals(pc.parent)) {
        			continue;
        		}
         		
                QueryDataSet partialDataSet = new QueryDataSet(conn);
                
                ArrayList<String> parentKeyList = new ArrayList<String>();
                ArrayList<String> childKeyList = new ArrayList<String>();
                
                // Splits the comma-separated key lists. Parent and child lists are matched by
                // position, so both sides of a mapping must name the same number of columns.
                StringTokenizer tok = new StringTokenizer(pc.parentKeyField, ",");
                while (tok.hasMoreElements()) {
                	parentKeyList.add(tok.nextToken());
                }
                
                tok = new StringTokenizer(pc.childKeyField, ",");
                while (tok.hasMoreElements()) {
                	childKeyList.add(tok.nextToken());
                }
                
                // key values of the parent row select the matching child rows
                StringBuffer query = new StringBuffer("SELECT * FROM ");
                query.append(pc.child);
                query.append(" WHERE ");
                
                // Builds one equality per key column. For example, a numeric MEMBER_SID of 7 and a
                // VARCHAR NAME of O'X give "MEMBER_SID=7 AND NAME='O''X'".
                for (int j = 0; j < parentKeyList.size(); j++) {
                    query.append(childKeyList.get(j));
                    query.append("=");
                    
    				// determine data type
    				int columnIndex = table.getTableMetaData().getColumnIndex(parentKeyList.get(j));
                    Column column = columns[columnIndex];
                    // The cast picks String.valueOf(Object). A null key value therefore becomes
                    // the text null, and "=null" matches no rows in SQL.
                    String value = String.valueOf((Object) table.getValue(i, parentKeyList.get(j)));
                    // Only values typed VARCHAR are quoted, with embedded single quotes doubled.
                    // Every other type is appended as its string form.
                    if (column.getDataType() == DataType.VARCHAR) {
                        query.append("'");
                        query.append(value.replace("'", "''"));
                        query.append("'");

                    } else {
                        query.append(value);
                    }
                    if ((j) + 1 < parentKeyList.size()) {
                        query.append(" AND ");
                    }
                }
                
                // Customers pull only top-level station groups directly. Nested groups arrive
                // through the IN_ST_GRP self relation, so they are not also selected once per
                // customer.
                if (pc.parent.equals("AD_CUST") && pc.child.equals("IN_ST_GRP")) {
                    query.append(" AND ");
                    query.append("PARENT_GROUP_ID IS NULL");                	
                }
                
                partialDataSet.addTable(pc.child, query.toString());
                dataSets.add(partialDataSet);
                addChildRecords(getTable(partialDataSet, pc.child));
        	}
        }
    }

	/**
	 * Returns the first table in the data set whose metadata name equals tableName, or null if
	 * none matches.
	 */
	private static ITable getTable(QueryDataSet set, String tableName) throws Exception {
        ITableIterator i = set.iterator();
        while (i.next()) {
        	ITable t = i.getTable();
        	if (t.getTableMetaData().getTableName().equals(tableName)) {
        		return t;
        	}
        }
		return null;
	}

	/**
	 * Uses schemaName as the dbunit schema and installs the Oracle data type factory, which
	 * supplies the DataType values that addChildRecords checks when quoting. The provider name is
	 * embedded in SQL literals, so it is escaped first.
	 */
	public void export(Connection jdbcConnection, String schemaName, String spName) throws Exception {

        conn = new DatabaseConnection(jdbcConnection, schemaName);
        DatabaseConfig config = conn.getConfig();
        config.setProperty(DatabaseConfig.PROPERTY_DATATYPE_FACTORY, new OracleDataTypeFactory());

        // escaped for use inside SQL string literals
        String quotedName = spName.replace("'", "''");
 
        QueryDataSet partialDataSet = new QueryDataSet(conn);
        partialDataSet.addTable("AD_SERV_PROV", "SELECT * FROM AD_SERV_PROV WHERE NAME='" + quotedName +"'");
        dataSets.add(partialDataSet);
        // Starts the recursive walk from the selected service provider rows.
        addChildRecords(getTable(partialDataSet, "AD_SERV_PROV"));

        partialDataSet = new QueryDataSet(conn);
        // Collects the contact row referenced by the provider plus those referenced by any of its
        // customers.
        partialDataSet.addTable("AD_CONTACT_INF", 
        		  "select * from ad_contact_inf where contact_information_id = "
        		+ "   (select contact_info_id from ad_serv_prov where name = '" + quotedName + "') "
        		+ "or contact_information_id in "
        		+ "   (select c.contact_information_id "
        		+ "     from ad_cust c, ad_serv_prov sp "
        		+ "    where c.service_provider_id = sp.service_provider_id "
        		+ "      and sp.name = '" + quotedName + "')");
                dataSets.add(partialDataSet);

        // Collections.sort is stable, so data sets of equal rank, such as the many per-row child
        // queries of one table, keep their discovery order.
        Collections.sort(dataSets, new InsertOrderComparator());
        
        IDataSet[] sets = dataSets.toArray(new IDataSet[dataSets.size()]);
        CompositeDataSet compositeDataSet = new CompositeDataSet(sets);
        // The output path is resolved under xmlData/serviceProvider relative to the etc directory,
        // with the provider name as the base file name.
        String fileBaseName = FileUtil.getFileRelativeToEtc("xmlData" + File.separator + "serviceProvider" + File.separator + spName + ".xml").getAbsolutePath();
        OutputStream out;
        if (isGzip()) {
        	out = new GZIPOutputStream(new FileOutputStream(fileBaseName + ".gz"));
        } else {
        	out = new FileOutputStream(fileBaseName);
        }
        FlatXmlDataSet.write(compositeDataSet, out);
        out.close();
	}
	
	/**
	 * Prints without a newline, only when the system property VERBOSE is set to "true".
	 */
	private static void vout(String output) {
		if (Boolean.getBoolean("VERBOSE")) {
			System.out.print(output);
		}
	}

	/**
	 * Same condition as vout, but ends the line.
	 */
	private static void voutln(String output) {
		if (Boolean.getBoolean("VERBOSE")) {
			System.out.println(output);
		}
	}

	
    /**
     * Arguments are the JDBC URL, user, password and then one or more provider names. With exactly
     * three arguments the loop below exports nothing.
     */
    public static void main(String[] args) throws Exception {

    	if (args.length < 3) {
    	    System.err.println("Usage: ExportServiceProvider db-uri db-user db-pw sp-name...");
    	    System.err.println("where: ");
    	    System.err.println("       db-uri=JDBC database URI (e.g., jdbc:oracle:thin:@dbhost.example:1521:DEVC10G");
    	    System.err.println("       db-user=JDBC database user (e.g., C3C_V9_9_9_9_DEV");
    	    System.err.println("       db-pw=JDBC database password (e.g., C3C_V9_9_9_9_DEV");
    	    System.err.println("       sp-name=Service Provider Name (one or more)");
    	    System.exit(1);
    	}

		String databaseURI = args[0];
		String databaseUser = args[1];
		String databasePassword = args[2];

        Class.forName("oracle.jdbc.driver.OracleDriver");
		// A single connection is shared by all exports and closed after the last one.
		Connection jdbcConnection = OracleDialectConnection.wrap(DriverManager.getConnection(databaseURI, databaseUser, databasePassword));

    	for (int i = 3; i < args.length; i++) {
            ExportServiceProvider exporter = new ExportServiceProvider();
            // The system property GZIP set to "true" switches the output to gzip.
            exporter.setGzip(Boolean.getBoolean("GZIP"));
            String serviceProviderName = args[i];
    		vout("Exporting service provider: " + serviceProviderName + "...");
            // The database user also serves as the schema name.
            exporter.export(jdbcConnection, databaseUser, serviceProviderName);
    		voutln("done");
    	}
		jdbcConnection.close();
    }
}
