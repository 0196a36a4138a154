/*
 * Job that writes a map of NCOS descriptions into existing IN_NCOS rows for one switch and
 * customer group. execute runs its steps in a fixed order: it counts the rows present, updates
 * each NCOS key's description only when that count is above zero, and emits a summary of both
 * counts. It then fires a change event carrying the two keys and marks the status complete.
 * Database errors are logged rather than thrown, so the summary and event still follow a failed
 * update.
 */
package strata.pswitch.dms100;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;

import strata.common.bo.PersisterException;
import strata.common.db.DBUtil;
import strata.common.service.event.EventRegistry;
import strata.common.service.jdbc.ConnectionPoolException;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.AbstractJob;
import strata.util.ParamSet;

/**
 * Imports NCOS descriptions to the database
 * 
 */
public class NCOSDescriptionsImportJob extends AbstractJob {
    
    /**
     * Keys are NCOS strings and values are descriptions; the constructor replaces this initial
     * empty map with the caller's.
     */
    private HashMap ncosDescriptionMap = new HashMap();
    
    private Integer pkSwitch;
    private Integer pkCustGroup;
    
    /**
     * Both counters are filled by updateNCOSDescriptionsInDB and read only by summarizeJob.
     */
    private int NCOSUpdateCount;
    private int NCOSRecordsInDatabase;
    
    public static final String NCOSDESCRIPTIONCHANGE = "ncosDescriptionChange";
    public static final String PK_SWITCH_PARAM_NAME = "NCOS_DESCR_CHANGE_PKSWITCH";
    public static final String PK_CUSTGROUP_PARAM_NAME = "NCOS_DESCR_CHANGE_PKCUSTGRP";
    
    public NCOSDescriptionsImportJob(Integer pkSwitch, Integer pkCustGrp, HashMap descriptions) {
        this.pkSwitch = pkSwitch;
        this.pkCustGroup = pkCustGrp;
        this.ncosDescriptionMap = descriptions;
    }
    
    public void execute() throws Exception {
        setState(2);
        emitSystemMessage("NCOS_DESCR_IMPORT_START");
        updateNCOSDescriptionsInDB();
		summarizeJob();
		fireNCOSDescriptionChangeEvent(pkCustGroup, pkSwitch);
		statusListener.setComplete(true, null);
    }
    
    private void updateNCOSDescriptionsInDB() {
        String query = "";
        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            conn = ConnectionPoolManager.getConnection();
            // With no rows for this switch and group nothing is written, since the job only issues
            // UPDATE and never inserts new NCOS rows.
            NCOSRecordsInDatabase = getNCOSCountFromDB(conn, pkCustGroup, pkSwitch);
            if (NCOSRecordsInDatabase > 0) {
                query = "UPDATE IN_NCOS SET DESCRIPTION = ? " +
                        "WHERE PK_CUSTGRP = ?" +
                        " AND PK_SWITCH = ?" +
                        " AND NCOS = ?";
                pstmt = conn.prepareStatement(query);
                Iterator i = ncosDescriptionMap.keySet().iterator();
                while (i.hasNext()) {
                    String ncos = (String)i.next();
                    String description = (String)ncosDescriptionMap.get(ncos);
                    try {
                        // String.valueOf turns a null description into the text "null" rather than
                        // a SQL null.
                        pstmt.setString(1, String.valueOf(description));
                        pstmt.setInt(2, pkCustGroup.intValue());
                        pstmt.setInt(3, pkSwitch.intValue());
                        pstmt.setString(4, ncos);
                        // A failure on one NCOS is logged and the loop moves on to the next; a row
                        // count other than 1 is only logged and is still added to the total.
                        int rowsUpdated = pstmt.executeUpdate();
                        if (rowsUpdated != 1) {
                            Log.info("Updated " + rowsUpdated + " database records for NCOS " + ncos);
                        }
                        NCOSUpdateCount += rowsUpdated;
                    } catch (SQLException e) {
                        Log.error(e, "NCOS Descriptions Import - Error updating database");
                    }
                }             
            } 
        } catch (ConnectionPoolException e) {
            Log.error(e, "NCOS Descriptions Import - Error getting database connection");
        } catch (SQLException e) {
            Log.error(e, "NCOS Descriptions Import - Error updating database");
        } finally {
            if (pstmt != null) {
                try { pstmt.close(); } catch (SQLException e) { }
            }
            DBUtil.close(conn);    
        }    
    }
    
    /**
     * Both keys are placed directly into the SQL text. If any error occurs the count stays 0, so
     * the caller skips all updates.
     */
    private int getNCOSCountFromDB(Connection conn, Integer pkCustGroup, Integer pkSwitch) {
        ResultSet rset = null;    
        Statement stmt = null;
        Integer count = new Integer(0);
        String query = "SELECT COUNT(*) "
                + "FROM IN_NCOS "
                + "WHERE "
                + "PK_CUSTGRP = " + pkCustGroup
                + " AND PK_SWITCH = " + pkSwitch;
        try {
            stmt = conn.createStatement();
            rset = DBUtil.executeQuery(stmt, query, "NCOSDescriptionsImportJob");
            while (rset.next()) {
                count = DBUtil.getInteger(rset, 1);
            }
        } catch (SQLException e) {
            Log.error("SQLException in getNCOSCountFromDB");
        } catch (PersisterException e) {
            Log.error("PersisterException in getNCOSCountFromDB");
        } finally {
            DBUtil.close(rset, stmt);
        }
        return count.intValue();
    }
    
    private void summarizeJob() {

        emitSystemMessage("NCOS_DESCR_IMPORT_SUMMARY", new String[]{
                String.valueOf(NCOSRecordsInDatabase),
                String.valueOf(NCOSUpdateCount)});
    }
    
    /**
     * The two keys are sent as decimal strings under the parameter names given by the public
     * constants.
     */
    private void fireNCOSDescriptionChangeEvent (Integer pkCustGrp, Integer pkSwitch) {
		ParamSet pSet = new ParamSet();
        
        pSet.setParam(PK_SWITCH_PARAM_NAME, String.valueOf(pkSwitch.intValue()));
        pSet.setParam(PK_CUSTGROUP_PARAM_NAME, String.valueOf(pkCustGrp.intValue()));  
        EventRegistry.getEventRegistry().fireEvent(NCOSDESCRIPTIONCHANGE, pSet);				
	} 

}
