package strata.common.service.sqlsource;

import java.io.Serializable;

/**
 * Arguments to an SQL query. When serialized into a String the arguments are
 * spliced into a where clause.
 */
public class SQLQuery implements Serializable {
 
	public String select;

	public String from;

	public String where;

	public String orderby;

	public String forRows;

	public SQLQuery select(String select) {
		this.select = select;
		return this;
	}

	public SQLQuery from(String from) {
		this.from = from;
		return this;
	}

	public SQLQuery where(String where) {
		this.where = where;
		return this;
	}

	public SQLQuery orderby(String orderby) {
		this.orderby = orderby;
		return this;
	}

	/**
	 * Get the String print representation of the SQL Query. <br>
	 * "SELECT " + select + " FROM " + from <br>
	 * " WHERE " + where <br>
	 * " ORDER BY " + orderby <br>
	 * 
	 * @return String print representation of the SQLQuery
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer("SELECT " + select + " FROM "
				+ from);
		if (where != null)
			sb.append(" WHERE " + where);
		if (forRows != null) {
			if (where != null)
				sb.append(" AND ");
			else
				sb.append(" WHERE ");
			sb.append(forRows);
		}
		if (orderby != null)
			sb.append(" ORDER BY " + orderby);

		return sb.toString();
	}
}
