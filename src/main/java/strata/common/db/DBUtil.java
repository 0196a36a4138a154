/*
 * JDBC helpers for an Oracle-backed persistence layer. They draw sequence and surrogate IDs, run
 * queries, updates and batches, and close JDBC resources. They also read nullable columns and
 * build SQL text (quoted literals, WHERE/AND chains, time-window predicates) by string
 * concatenation. The execute methods call TestManager.startOperationTime first and
 * logOperationTime only on success, log the statement when Config.debugging is on, and wrap any
 * SQLException in a PersisterException. Ownership differs per method: executeQuery leaves the
 * statement and result set open for the caller, the Connection and batch forms close their
 * statement, and the PreparedStatement form closes only when doClose is true.
 */
package strata.common.db;

import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Locale;

import oracle.sql.CLOB;

import strata.common.Config;
import strata.common.bo.PersisterException;
import strata.common.service.jdbc.ConnectionPoolException;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.jdbc.DebugPreparedStatement;
import strata.common.service.log.Log;
import strata.common.service.test.TestManager;
import strata.util.StringUtil;

/**
 * Stateless holder of static methods; its only fields are two constants, so it can be called from
 * any thread without shared mutable state.
 */
public class DBUtil {
    /**
     * Oracle date mask that must stay in step with the Java pattern "MM/dd/yyyy HH:mm:ss" in
     * formatDate, field for field, or TO_DATE will misread the literal.
     */
    private static final String oracleFormat = "MM/DD/RRRR HH24:MI:SS";

    /**
     * Integer.MAX_VALUE / 2 with integer division, i.e. 1073741823; createSID compares new IDs
     * against it to warn before the int-typed ID overflows.
     */
    private static final int HALF_MAX_VALUE = (Integer.MAX_VALUE/2);

    /**
     * Draws one value from the named sequence on the caller's connection, which stays open; the
     * name is pasted into the SQL text, so it must be a plain sequence identifier.
     */
    public static int getNextInSequence(String sequenceName, Connection conn)
        throws PersisterException {
        Statement stmt = null;
        ResultSet rset = null;
        int sequenceValue = 0;
        try {
            stmt = conn.createStatement();
            String qry =
                    "SELECT " + sequenceName + ".NEXTVAL FROM DUAL";
            rset = stmt.executeQuery(qry);
            // The result of next() is not checked; if no row came back, getInt throws
            // SQLException, which becomes a PersisterException below.
            rset.next();
            sequenceValue = rset.getInt(1);
        } catch (SQLException e) {
            Log.error(e, "Error getting sequence value for: " + sequenceName);
            throw new PersisterException("Getting next in sequence: " +
                    sequenceName);
        } finally {
           // Failures while closing are logged and swallowed, so a value already read is still
           // returned.
           try {
        		if (rset != null) rset.close();
	            if (stmt != null) stmt.close();
           } catch (Exception e) {
               Log.error(e, "C3CE00468-Error retrieving " + sequenceName + ".nextval in getNextSeqVal");
           }
       }

        return sequenceValue;

    }
    
    /**
     * Same as getNextInSequence(), except that the sequence is read from
     * the remote database at @GVPP_DEV.
     */
    public static int getNextInSequenceSTL(String sequenceName, Connection conn)
        throws PersisterException {
        Statement stmt = null;
        ResultSet rset = null;
        int sequenceValue = 0;
        try {
            stmt = conn.createStatement();
            String qry =
                    "SELECT " + sequenceName + ".NEXTVAL@GVPP_DEV FROM DUAL";
            rset = stmt.executeQuery(qry);
            rset.next();
            sequenceValue = rset.getInt(1);
        } catch (SQLException e) {
            throw new PersisterException("Getting next in sequence: " +
                    sequenceName);
        } finally {
           try {
               if (rset != null) rset.close();
               if (stmt != null) stmt.close();
           } catch (Exception e) {
               Log.error(e, "C3CE00468-Error retrieving " + sequenceName + ".nextval in getNextSeqVal");
           }
       }

        return sequenceValue;

    }    

    /**
     * Draws the next surrogate ID from C3_SID on the caller's connection; only the result set and
     * statement are closed, the connection stays with the caller.
     */
    public static int createSID(Connection conn) throws PersisterException {
        PreparedStatement stmt = null;
        ResultSet rset = null;
        int sequenceValue = 0;
        try {
            stmt = conn.prepareStatement("SELECT C3_SID.NEXTVAL FROM DUAL");
            rset = stmt.executeQuery();
            rset.next();
            sequenceValue = rset.getInt(1);
            // Warns only on values past half of the int range that are also multiples of 10000.
            // For example, 1073750000 logs and 1073750001 does not, so the warning repeats about
            // once per 10000 IDs instead of on every call.
            if (sequenceValue > HALF_MAX_VALUE && (sequenceValue % 10000) == 0) {
                Log.warning("D36492 *** Surrogate ID sequence now halfway to Integer.MAX_VALUE");
            }
        } catch (SQLException e) {
            throw new PersisterException("Getting next in sequence c3_sid");
        } finally {
            // The connection argument is null, so close() only closes the result set and
            // statement.
            close(null, rset, stmt);
        }
        return sequenceValue;
    }

    /**
     * Convenience form that borrows a pooled connection, delegates to createSID(Connection), and
     * always closes the connection in finally. A pool failure becomes a PersisterException, while
     * a PersisterException from the delegate passes through unchanged.
     */
    public static int createSID() throws PersisterException {
        Connection conn = null;
        try {
            conn = ConnectionPoolManager.getConnection();
            return createSID(conn);
        } catch (ConnectionPoolException cpe) {
            Log.error(cpe);
            throw new PersisterException("Error getting connection");
        } finally {
            try {
                if (conn != null) {
                    conn.close();
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Runs a SELECT and returns the open ResultSet; the caller must close both it and the
     * statement. For a PreparedStatement the query string is only used for logging and timing,
     * since the already-prepared SQL is executed.
     */
    public static ResultSet executeQuery(Statement stmt, String query,
                                        String objectName)
        throws PersisterException {
    	// Paired with logOperationTime at the end, which runs only when no exception was thrown.
    	TestManager.getInstance().startOperationTime();
    	
        StringBuffer buff = new StringBuffer(100);
        ResultSet rset = null;
        long startTimeMillis = System.currentTimeMillis();
        try {
            if (Config.debugging) {
                buff.setLength(0);
                buff.append("C3CD00086-Query: ");
                buff.append(query);
                buff.append(" Object: ");
                buff.append(objectName);
                Log.debug(buff.toString());
            }
                        
            // PreparedStatement.executeQuery(String) must not be used on a prepared statement
            // under JDBC, so the parameterless form is chosen here.
            if (stmt instanceof PreparedStatement) {            	
	        	rset = ((PreparedStatement)stmt).executeQuery();
            }
            else {
                rset = stmt.executeQuery(query);                
            }
            if (Config.debugging) {
                buff.setLength(0);
                buff.append("C3CD00087-Query millis: ");
                buff.append(System.currentTimeMillis() - startTimeMillis);
                Log.debug(buff.toString());
            }
        } catch (SQLException e) {
            String msg = null;

            buff.append("Query Failed: ");
            buff.append(query);
            buff.append(" : ");
            buff.append(objectName);
            msg = buff.toString();
            // The text check covers the query and object name together; matching messages skip the
            // error log but still throw the PersisterException below.
            if(msg.contains("delteUser")){
            	// do not log sql error for delete user operation
            }else{
            	Log.error(e, msg);
            }
            throw new PersisterException(e, "SQLException: " + e.getMessage() +
                    " : " + msg);
        } catch (Exception e) {
            String msg = null;
            buff.append("Query Failed: ");
            buff.append(query);
            buff.append(" : ");
            buff.append(objectName);
            msg = buff.toString();
            Log.error(e, "C3CE00470-Exception: " + msg);
            throw new PersisterException("Exception: " + msg);
        } 
        TestManager.getInstance().logOperationTime(objectName, query);
        
        return rset;
    }

    /**
     * Executes the batch already added to stmt; the queries array is used only for log and timing
     * text. The statement is always closed in finally, so the caller must not reuse it afterwards.
     */
    public static int[] executeCommandBatch(Statement stmt, String[] queries,
                                      String objectName)
        throws PersisterException {
        
        TestManager.getInstance().startOperationTime();
    	
        int[] returnCount = null;
        long startTimeMillis = System.currentTimeMillis();
        StringBuffer buff = new StringBuffer();
        try {
            if (Config.debugging) {
                buff.setLength(0);
                buff.append("C3CD00086-Query: ");
                buff.append(queries);
                buff.append(" Object: ");
                buff.append(objectName);
                Log.debug(buff.toString());
            }

            returnCount = stmt.executeBatch();
            
            if (Config.debugging) {
                Log.debug( "C3CD00089-Query count: " + returnCount);
                Log.debug( "C3CD00087-Query millis: " +
                       (System.currentTimeMillis() - startTimeMillis) );
            }
        } catch (SQLException e) {
            String msg = null;

            buff.append("Command Failed: ");
            buff.append(queries);
            buff.append(" : ");
            buff.append(objectName);
            msg = buff.toString();
            Log.error(e, "C3CE00470-Exception: " + msg);
            throw new PersisterException(e, "SQLException: " + e.getMessage() +
                    " : " + msg);
        } finally {

            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception e) {
            }
        }
        TestManager.getInstance().logOperationTime("executeCommandBatch", queries.toString());
        return returnCount;
    }

    /**
     * Runs the statement without suppressing error logging; see the four-argument form.
     */
    public static int executeCommand(Connection conn,
                                      String query,
                                      String objectName) throws
            PersisterException {
        return executeCommand(conn, query, objectName, false);

    }

    /**
     * Binds clobData with setString at the 1-based parameter index clobLocation, then runs and
     * closes the statement through executeCommand(PreparedStatement, …, true).
     */
    public static int executeClobCommand(Connection conn,
                                          String query,
                                          String objectName, 
                                          String clobData,
                                          int clobLocation) throws
            PersisterException {
        
        PreparedStatement stmt = null;
        
        try {
            stmt = conn.prepareStatement(query);
            stmt.setString(clobLocation,clobData);
        
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        }
        
        return executeCommand(stmt, query, objectName, true);
        
    }

    /**
     * Runs an INSERT/UPDATE/DELETE/DDL string on a new Statement and returns the update count. The
     * statement is always closed, while the connection is left open. When debugOverride is true
     * only the error log is skipped; the exception is still thrown.
     */
    public static int executeCommand(Connection cn,
                                      String query,
                                      String objectName,
                                      boolean debugOverride) 
        throws PersisterException {
   TestManager.getInstance().startOperationTime();
   Statement stmt = null;
   // Stays -1 only when an exception is thrown, since executeUpdate always assigns it otherwise.
   int returnCount = -1;
    long startTimeMillis = System.currentTimeMillis();
    try {
            if (Config.debugging) {
                StringBuffer buff = new StringBuffer();
                buff.setLength(0);
                buff.append("C3CD00086-Query: ");
                buff.append(query);
                buff.append(" Object: ");
                buff.append(objectName);
                Log.debug(buff.toString());            	
            }
            stmt = cn.createStatement();
            returnCount = stmt.executeUpdate(query);
            
            if (Config.debugging) {
                Log.debug( "C3CD00089-Query count: " + returnCount);
                Log.debug( "C3CD00087-Query millis: " +
                       (System.currentTimeMillis() - startTimeMillis) );
            }
        } catch (SQLException e) {
            StringBuffer buff = new StringBuffer();
            String msg = null;
            buff.append("Command Failed: ");
            buff.append(query);
            buff.append(" : ");
            buff.append(objectName);
            msg = buff.toString();
            if(!debugOverride){
                Log.error(e, "C3CE00470-Exception: " + msg);
            }
            throw new PersisterException(e, "SQLException: " + e.getMessage() +
                    " : " + msg);
        } finally{
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception e) {
                // Do nothing
            }            
        }
        
        TestManager.getInstance().logOperationTime(objectName, query);
        return returnCount;
    }
    
    /**
     * Closes the result set, then the statement, then the connection, each in its own try, so a
     * failure in one still lets the others close. Any null argument is skipped.
     */
    public static void close(Connection conn, 
                            ResultSet rs, 
                            Statement ps) {
        
        Throwable t1 = null;
        Throwable t2 = null;
        Throwable t3 = null;

        try {
            if (rs != null) {
                rs.close();
            }
        } catch (Throwable t) {
            t1 = t;
        }
        
        try {
            if (ps != null) {
                ps.close();
            }
        } catch (Throwable t) {
            t2 = t;
        }
        
        try {
            if (conn != null) {
                conn.close();
                // Early return when the connection closed cleanly and nothing failed before. With
                // a null connection control falls through to the logging below, which only logs
                // the errors that were recorded.
                if (t1 == null && t2 == null) return;
            }
        } catch (Throwable t) {
            t3 = t;
        }
        
        if(t1!=null){
            Log.error(t1);
        }
        if(t2!=null){
            Log.error(t2);
        }
        if(t3!=null){
            Log.error(t3);
        }
    }

    /**
     * Shorthand that always closes the statement after executing.
     */
    public static int executeCommand(PreparedStatement stmt, String query,
                                     String objectName) throws
            PersisterException {
            return DBUtil.executeCommand(stmt,query,objectName,true);
    }
    
    /**
     * Executes an already-bound PreparedStatement and returns its update count. doClose decides
     * whether the statement is closed, which lets a caller reuse it across runs. This form never
     * writes an error log itself; the caller sees only the PersisterException.
     */
    public static int executeCommand(PreparedStatement stmt, String query,
                                      String objectName, boolean doClose) throws
            PersisterException {

    	TestManager.getInstance().startOperationTime();
    	
    	int returnCount = -1;
        long startTimeMillis = System.currentTimeMillis();
        
        try {
            if (Config.debugging) {
                StringBuffer buff = new StringBuffer(500);
                // A DebugPreparedStatement's toString is logged in place of the query text.
                if (stmt instanceof DebugPreparedStatement) {
                    /* Don't need query... */
                    buff.append(stmt.toString());
                }
                else {
                    buff.append("Query: ");
                    buff.append(query);
                }
                buff.append(" Object: ");
                buff.append(objectName);
                Log.debug(buff.toString());
            }
            returnCount = stmt.executeUpdate();
            if (Config.debugging) {
                Log.debug("Query count: " + returnCount);
                Log.debug("Query millis: " +
                        (System.currentTimeMillis() - startTimeMillis));
            }
        } catch (SQLException e) {
            StringBuffer buff = new StringBuffer(500);
            if (stmt instanceof DebugPreparedStatement) {
                /* Don't need query... */
                buff.append(stmt.toString());
            }
            else {
                buff.append("Command Failed: ");
                buff.append(query);
            }
            buff.append(" Object: ");
            buff.append(objectName);

            String msg = buff.toString();
            throw new PersisterException(e, "SQLException: " + e.getMessage() +
                    " : " + msg);
        } finally {
            try {
                if (stmt != null && doClose == true) {
                    stmt.close();
                }
            } catch (Exception e) {
            }
        }

        TestManager.getInstance().logOperationTime(objectName, query);
        
        return returnCount;
    }

    /**
     * Returns column 1 of the first row as a String, using a pooled connection that is always
     * closed. Any failure, including a failing executeQuery, is logged and reported as null, so
     * null means either no row or an error.
     */
    public static String lookUp(String query, String explanation) {
        Connection conn = null;
        Statement stmt = null;
        try {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.createStatement();
            ResultSet rset =
                executeQuery(stmt, query, explanation);
            if (rset.next()) {
                return rset.getString(1);
            } else {
                return null;
            }
        } catch (Exception e) {
                Log.error(e, "C3CE00471-lookUp: " + explanation);
                return null;
        } finally {
            try {
                // Only the statement and connection are closed here; the result set from
                // executeQuery is not closed explicitly.
                if (stmt != null) stmt.close();
                if (conn != null) conn.close();
            } catch (Exception e) {
                Log.error(e, "C3CE00472-Error closing statement");
            }

        }

    }

    /**
     * Retrieves the {@link ResultSet} value for the specified column index and
     * converts this value to an {@link Integer}. If the value is null, this
     * method will return null.
     * @param rset the result set
     * @param position the column index
     * @return the {@link Integer} value or null if the value is null
     * @throws PersisterException
     */
    public static Integer getInteger(ResultSet rset, int position)
            throws PersisterException {
        try {
            // getInt yields 0 for SQL NULL, so wasNull must be read right after it to tell NULL
            // from a real zero.
            int intVal = rset.getInt(position);
            if (rset.wasNull()) {
                return null;
            } else {
                return new Integer(intVal);
            }
        } catch (SQLException e) {
            throw new PersisterException(e);
        }
    }
    
    /**
     * Same as getInteger(ResultSet, int), but returns defaultValue when the
     * column value is null.
     */
    public static Integer getInteger(ResultSet rset, int position, int defaultValue)
        throws PersisterException {
        try {
            // For example, a NULL column with defaultValue -1 gives -1, while a stored 0 still
            // gives 0.
            int intVal = rset.getInt(position);
            if (rset.wasNull()) {
                return new Integer(defaultValue);
            } else {
                return new Integer(intVal);
            }
        } catch (SQLException e) {
            throw new PersisterException(e);
        }
    }    

    public static java.sql.Date getDate(ResultSet rset,
                                        int position) throws
            PersisterException {

        try {
            // getTimestamp keeps the time of day, and the java.sql.Date built from its
            // milliseconds carries that time too, not just the calendar day.
            Timestamp dts = rset.getTimestamp(position);
            if (rset.wasNull()) {
                return null;
            } else {
                return new java.sql.Date(dts.getTime());
            }
        } catch (SQLException e) {
            throw new PersisterException(e);
        }
    }

    public static Long getLong(ResultSet rset,
                                        int position) throws
            PersisterException {
        try {
            // As in getInteger, wasNull separates NULL from a stored 0.
            long val = rset.getLong( position );
                if (rset.wasNull()) {
                    return null;
                } else {
                    return new Long(val);
                }
        } catch (SQLException e) {
            throw new PersisterException(e);
            }
    }

    /**
     * Only "Y" or "y" map to true; null, "N", "" and any other text give false.
     */
    public static boolean getBoolean(String yesNoValue) {
        // handle null yesNoValue
        if (yesNoValue== null) return false;  

        return yesNoValue.equalsIgnoreCase("Y");
    }

    /**
     * Inverse of getBoolean, producing the single-character flag stored in Y/N columns.
     */
    public static String getYesNo(boolean value) {
        return value?"Y":"N";
    }

    /**
     * Converts a SQL {@link java.sql.Timestamp} to a Java {@link java.util.Date}.
     */
    public static java.util.Date getDate(Timestamp ts) {
        // Copies the millisecond value, so any precision below a millisecond held in the Timestamp
        // is dropped.
        if (ts == null) return null;

        final java.util.Date d = new java.util.Date();

        d.setTime( ts.getTime() );

        return d;
    }
    
    /**
     * The qc variants append a trailing comma so values can be chained into a VALUES(...) or
     * column list; the caller must leave the comma off the last item.
     */
    public static String qc(String value) {
        return q(value) + ",";
    }
    
    /**
     * Null and "" both become the unquoted keyword NULL. Other text is wrapped in single quotes
     * with inner quotes doubled, e.g. it's becomes 'it''s'.
     */
    public static String q(String value) {
        if (value == null || value.equals("")) {
            return "NULL";
        }
        else {
            return "'" + checkForSingleQuote(value) + "'";
        }
    }
    
    /**
     * Numbers go into the SQL unquoted.
     */
    public static String q(int value) {
        return Integer.toString( value );
    }
    
    public static String q( long value ) {
        return Long.toString( value );
    }
    
    public static String qc(int value) {
        return q(value) + ",";
    }    
    
    public static String qc(long value) {
        return q(value) + ",";
    }
    
    /**
     * Null becomes the unquoted keyword NULL; otherwise the number's digits are used.
     */
    public static String q(Integer value) {
        if (value == null) {
            return "NULL";
        }
        else {
            return value.toString();
        }
    }
    
    /**
     * Stored as the quoted flag 'Y' or 'N'.
     */
    public static String q(boolean value) {
        return "'" + getYesNo(value) + "'";
    }
    
    public static String qc(boolean value) {
        return q(value) + ",";
    }    
    
    public static String qc(Integer value) {
        return q(value) + ",";
    }

    /**
     * Null becomes the unquoted keyword NULL; otherwise the result is a TO_DATE call built by
     * formatDate.
     */
    public static String q(java.util.Date value) {
        if (value == null) {
            return "NULL";
        }
        else {
            return formatDate(value);
        }
    }
    
    /**
     * Produces TO_DATE('<MM/dd/yyyy HH:mm:ss>', 'MM/DD/RRRR HH24:MI:SS'). A new SimpleDateFormat
     * is made on every call because instances are not thread-safe; it formats in the JVM's default
     * time zone.
     */
    public static String formatDate(java.util.Date value) {
        return "TO_DATE('" +
                new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(value) +
               "', '" + oracleFormat + "')";
    }
    
    public static String qc(java.util.Date value) {
        return q(value) + ",";
    }
    
    public static String qc(Locale value) {
        return q(value) + ",";
    }    
    
    /**
     * Uses Locale.toString, so Locale.US becomes 'en_US' and a locale whose text is empty becomes
     * NULL.
     */
    public static String q(Locale value) {
        return q(value.toString());
    }
    
    /**
     * Search for single quote in the string. If found replace them with 2 single quotes
     * This is a comun problem with names like OShiea etc. Another Option is to write the
     * individual method for each manager to prepare the string or use prepared statement.
     * 
     * @param value
     * @return
     */
    public static String checkForSingleQuote(String value) {
        // s marks where the next unscanned part starts, and e is the position of the next quote
        // found from s.
        int s = 0;
        int e = 0;
        String pattern = "'";
        String replace = "''";
        StringBuffer result = new StringBuffer();
        // Copies the text before each quote, then writes two quotes. For "a'b'": e=1 gives "a''"
        // and s=2; e=3 adds "b''" and s=4; no quote remains and substring(4) is "", so the result
        // is "a''b''".
        while ((e = value.indexOf(pattern, s)) >= 0) {
       	   result.append(value.substring(s, e));
           result.append(replace);
           s = e + pattern.length();
        }
        result.append(value.substring(s));
        return result.toString();
    }
    
    /**
     * Appends only " AND " and never the value itself. It does so only when the buffer already has
     * text and value is non-blank. The flag turns true once such a value is seen; otherwise the
     * caller's flag is returned unchanged.
     */
    public static boolean checkAnd(StringBuffer qryString, boolean addedAddSw, String value) {
        if (qryString != null && value != null && value.trim().length() > 0) {
            if (qryString.length() > 0) {
                qryString.append(" AND ");
            }
            addedAddSw = true;
        }
        return addedAddSw;
    }
    
    /**
     * value is a complete predicate appended as-is. With the flag false and value "A=1" it appends
     * " WHERE A=1" and returns true; a following "B=2" appends " AND B=2". Blank or null values
     * append nothing.
     */
    public static boolean checkAndWhere(StringBuffer qryString, boolean addedWhereSw, String value) {
        if (qryString != null && value != null && value.trim().length() > 0) {
            if (!addedWhereSw) {
                qryString.append(" WHERE " + value);
                addedWhereSw = true;
            }
            else {
                qryString.append(" AND " + value);
            }
        }
        return addedWhereSw;
    }
    
    /**
     * prefix holds the column and operator, e.g. "NAME = ". The value is quoted with inner quotes
     * doubled, giving " WHERE NAME = 'x'" first and " AND ..." after. Blank values are skipped.
     */
    public static boolean checkAndWhereSw(StringBuffer qryString, boolean addedWhereSw, String prefix, String value) {
        if (qryString != null && value != null && value.trim().length() > 0) {
            if (!addedWhereSw) {
                qryString.append(" WHERE " + prefix + "'" + checkForSingleQuote(value) + "'");
                addedWhereSw = true;
            }
            else {
                qryString.append(" AND " + prefix + "'" + checkForSingleQuote(value) + "'");
            }
        }
        return addedWhereSw;
    }
    
    /**
     * The literal is the Timestamp's toString text, passed to Oracle's TO_TIMESTAMP with the given
     * mask. A null value appends nothing.
     */
    public static boolean checkAndWhereSw(StringBuffer qryString, boolean addedWhereSw, String prefix, Timestamp value) {
        if (qryString != null && value != null) {
            if (!addedWhereSw) {
                qryString.append(" WHERE " + prefix + " TO_TIMESTAMP ('" + value + "', 'RRRR/MM/DD HH24:MI:SS.FF') ");
                addedWhereSw = true;
            } else {
                qryString.append(" AND " + prefix + " TO_TIMESTAMP ('" + value + "', 'RRRR/MM/DD HH24:MI:SS.FF') ");
            }
        }
        return addedWhereSw;
    }
    
    /**
     * The Integer is appended unquoted right after the prefix, e.g. prefix "ID = " and 5 give "
     * WHERE ID = 5". A null value appends nothing.
     */
    public static boolean checkAndWhereSw(StringBuffer qryString, boolean addedWhereSw, String prefix, Integer value) {
        if (qryString != null && value != null) {
            if (!addedWhereSw) {
                qryString.append(" WHERE " + prefix + value);
                addedWhereSw = true;
            }
            else {
                qryString.append(" AND " + prefix + value);
            }
        }
        return addedWhereSw;
    }
    
    /**
     * German in any country maps to the bare "de" locale, dropping the country; every other
     * language falls back to Locale.US.
     */
    public static Locale getSupportedLocale(Locale locale) {
        if (locale.getLanguage().equals("de")) {
            return new Locale("de");
        }
        return Locale.US;
    }
    
    
    /**
     * Strings without "_" give "en_US"; otherwise the first piece from StringUtil.split before the
     * underscore is returned, e.g. "de_DE" gives "de", and a blank first piece gives "en_US".
     */
    public static String getNextLocaleString(String localeString) {
      if ( localeString.indexOf("_") == -1 ) return "en_US";
      
      String[] parts = StringUtil.split(localeString, "_");
      
      // No language part before the underscore, fall back to 'en_US'
      if( parts[0] == null || parts[0].trim().equals("") ) {
        return "en_US";
      }
      
      return parts[0];
      
    }

    
    /**
     * Returns false only for exactly "en_US" (case-sensitive); any other text returns true. A null
     * argument is logged first.
     */
    public static boolean isNextLocale(String localeString) {
      if (localeString == null) {
        
        Log.error(">>>>>>> Locale is null");
      }
      if (localeString.equals("en_US")) {
        return false;
      }
      return true;
    }
            
  /**
   * Close the ResultSet and Statement objects
   * 
   * @param rset
   * @param stmt
   */
  public static void close(ResultSet rset, Statement stmt) {
      // Each of these overloads funnels into close(Connection, ResultSet, Statement) with null for
      // the parts not given.
      close(null, rset, stmt);
  }

  /**
   * Close the ResultSet object
   * 
   * @param rset
   */
  public static void close(ResultSet rset) {
      close(rset, null);
  }
  
  /**
   * Close the Statement object
   * 
   * @param stmt
   */
  public static void close(Statement stmt) {
      close(null, stmt);
  }  
  
  /**
   * Close the connection object
   * 
   * @param conn
   */
  public static void close(Connection conn) {
      close(conn, null, null);
  }
  
  /**
   * Builds a session-scoped temporary Oracle CLOB holding xmlData, which stays usable on conn
   * after this returns.
   */
  private static CLOB getCLOB(String xmlData, Connection conn) throws PersisterException {

      CLOB tempClob = null;

      try {
          tempClob = CLOB.createTemporary(conn, true, CLOB.DURATION_SESSION);

          // The CLOB must be open in read/write mode before the character stream can write to it;
          // the stream starts at position 1 because LOB offsets are 1-based.
          tempClob.open(CLOB.MODE_READWRITE);

          Writer tempClobWriter =
              tempClob.setCharacterStream(1L);

          tempClobWriter.write(xmlData);
          tempClobWriter.flush();
          // The writer and the CLOB handle are closed before returning, so the data is complete
          // before the CLOB is bound into a statement.
          tempClobWriter.close();
          tempClob.close();
          return tempClob;
      } catch (Exception e) {
          // On failure the temporary CLOB is freed so it does not hold session space; either way
          // the original exception is rethrown wrapped.
          try {
              if (tempClob != null) {
                  tempClob.freeTemporary();
              }
          } catch (SQLException e1) {
              throw new PersisterException(e,"Failed to pre-process CLOB");
          }
          throw new PersisterException(e,"Failed to pre-process CLOB");
      } 
  }


/**
 * @param intervalName  - Name of the interval: LAST_MONTH, MONTH, WEEK, YESTERDAY, DAY, HOUR-2, HOUR-1, HOUR, HALFHOUR
 * @param columnAlias   - Alias of the column value (along with table) to which these predicates are tested against...
 * @return   The full query additional predicates to be used for the query, "or" empty String if non-specified interval
 */
public static String getIntervalClause(String intervalName, String columnAlias) {
   // Every clause starts with " AND ", so the caller's query must already have a WHERE. Null,
   // empty or unknown interval names give "" so the query runs unfiltered. Both bounds are
   // inclusive.
   if ( (intervalName == null) || (intervalName.equals("")) ) {
     return "";
   }
   if ( intervalName.equals("LAST_MONTH") ) {
     // Covers the whole previous calendar month, from day 01 at 00:00:00 to its last_day at
     // 23:59:59.
     return " AND " + columnAlias + " >= to_date( to_char( add_months(sysdate, -1), 'MM' ) || '01' ||  to_char( add_months(sysdate, -1), 'YYYY' ) || '000000', 'MMDDYYYYHH24MISS' ) AND "
                    + columnAlias + " <= to_date( to_char( last_day( add_months( sysdate, -1) ), 'MMDDYYYY') || '235959', 'MMDDYYYYHH24MISS' ) ";
   }   
   else if ( intervalName.equals("MONTH") ) {
     // Covers from the same calendar day one month back at midnight through 23:59:59 today.
     return " AND " + columnAlias + " >= to_date( to_char( add_months(sysdate, -1), 'MMDDYYYY') || '000000', 'MMDDYYYYHH24MISS' )  AND "
                    + columnAlias + " <= to_date( to_char( sysdate, 'MMDDYYYY') || '235959', 'MMDDYYYYHH24MISS' ) ";
   }
   else if ( intervalName.equals("WEEK") ) {
     return " AND " + columnAlias + " >= to_date( to_char( sysdate - 7, 'MMDDYYYY') || '000000', 'MMDDYYYYHH24MISS' )  AND "
                    + columnAlias + " <= to_date( to_char( sysdate, 'MMDDYYYY') || '235959', 'MMDDYYYYHH24MISS' ) ";
   }
   else if ( intervalName.equals("YESTERDAY") ) {
     return " AND " + columnAlias + " >= to_date( to_char( sysdate - 1, 'MMDDYYYY') || '000000', 'MMDDYYYYHH24MISS' ) AND "
                    + columnAlias + " <= to_date( to_char( sysdate - 1, 'MMDDYYYY') || '235959', 'MMDDYYYYHH24MISS' ) ";
   }
   else if ( intervalName.equals("DAY") ) {
     // Covers from midnight today up to the current moment.
     return " AND " + columnAlias + " >= to_date( to_char( sysdate, 'MMDDYYYY') || '000000', 'MMDDYYYYHH24MISS' ) AND "
                    + columnAlias + " <= to_date( to_char(sysdate, 'MMDDYYYYHH24MISS' ), 'MMDDYYYYHH24MISS' ) ";
   }    
   else if ( intervalName.equals("HOUR-2") ) {
     // Covers the clock hour three hours back, truncated to the hour: at 14:20 HOUR-2 covers
     // 11:00:00–11:59:59, HOUR-1 covers 12:00–12:59:59, and HOUR covers 13:00–13:59:59.
     return " AND " + columnAlias + " >= to_date( to_char( sysdate - 3/24, 'MMDDYYYYHH24') || '0000', 'MMDDYYYYHH24MISS' )  AND "
                    + columnAlias + " <= to_date( to_char( sysdate - 3/24, 'MMDDYYYYHH24') || '5959', 'MMDDYYYYHH24MISS' ) ";
   }
   else if ( intervalName.equals("HOUR-1") ) {
     return " AND " + columnAlias + " >= to_date( to_char( sysdate - 2/24, 'MMDDYYYYHH24') || '0000', 'MMDDYYYYHH24MISS' )  AND "
                    + columnAlias + " <= to_date( to_char( sysdate - 2/24, 'MMDDYYYYHH24') || '5959', 'MMDDYYYYHH24MISS' ) ";
   }
   else if ( intervalName.equals("HOUR") ) {
     return " AND " + columnAlias + " >= to_date( to_char( sysdate - 1/24, 'MMDDYYYYHH24') || '0000', 'MMDDYYYYHH24MISS' )  AND "
                    + columnAlias + " <= to_date( to_char( sysdate - 1/24, 'MMDDYYYYHH24') || '5959', 'MMDDYYYYHH24MISS' ) ";
   }    
   else if ( intervalName.equals("HALFHOUR") ) {
       // Counts the whole half-hours elapsed today, scaled to days by 1/48, giving the start of
       // the current half-hour; the window is the half-hour before it. At 14:20 the count is 28,
       // so the window runs 13:30 to 14:00.
       return " AND " + columnAlias + " >= TRUNC(SYSDATE) + (TRUNC((SYSDATE - TRUNC(SYSDATE))/(1/48))/48) - (1/48)  AND "
                      + columnAlias + " <= TRUNC(SYSDATE) + (TRUNC((SYSDATE - TRUNC(SYSDATE))/(1/48))/48) ";
     }   

   return "";
  }


public static String replaceWildcards(String str) {
  // This system uses two wildcard characters:
  //   ? - Replaces a single character. Any one character.
  //   * - Replaces any number of characters, or no character. Zero or more occurrences of any characters.

  // SQL uses:
  //  _ - Any single character
  //  % - zero or more characters
  
  str = str.replace( '*', '%' );
  // Literal % or _ already in the input pass through unchanged and also act as SQL wildcards.
  str = str.replace( '?', '_' );
  
  return str;
}   
                

/**
 * Checks only the user-facing * and ? characters, not SQL's % or _.
 */
public static boolean hasHumanWildcards(String str) {
  return ( str.contains("?") || str.contains("*") );
}
    
}
