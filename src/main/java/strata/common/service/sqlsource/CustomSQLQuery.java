package strata.common.service.sqlsource;

/**
 * A CustomSQLQuery is just a String
 */
public class CustomSQLQuery extends SQLQuery {
	private String queryStr;
	
	/**
	 * Constructor
	 */
	public CustomSQLQuery( String qry ) {
		queryStr = qry;
	}
	
	/**
	 * Get the string print representation of the query
	 * @return String print representation
	 */
	public String toString() {
		return queryStr;
	}
}
