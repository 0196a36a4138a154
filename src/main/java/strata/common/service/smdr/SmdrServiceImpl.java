package strata.common.service.smdr;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import strata.common.Config;
import strata.common.bo.BOCollection;
import strata.common.bo.PersisterException;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.service.StatusListener;
import strata.common.service.StrataClient;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.session.Session;
import strata.common.service.sqlsource.CustomSQLQuery;
import strata.common.service.sqlsource.SQLDataSource;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.util.DateTimeUtil;

/**
 * Session EJB for the Station Message Detail Recorder(SMDR) call
 * 
 */
public class SmdrServiceImpl extends StrataSessionBean implements SmdrService {

  /**
   * Constructor - must exist and have no parameters.
   * 
   * @exception RemoteException
   */
  public SmdrServiceImpl() throws RemoteException {
  }

  /**
   * Exposed Methods
   * ##################################################
   */


  public void changeSpoolStatus( String switchid, String customer, String spool_ts, String status )
    throws RemoteException {

    String newFlag = "U";

    StringBuffer qry = new StringBuffer();
    qry.append(" UPDATE SM_STATUS ");
    // Because newFlag is "U", which matches neither 'Sent' nor 'Queued', DECODE falls to its
    // default, so this update always sets SENT_FLAG to 'U'.
    qry.append(" SET SENT_FLAG=DECODE(" + DBUtil.q( newFlag ));
    qry.append(" ,'Sent','S', 'Queued', 'Q', 'U')");

    qry.append(" WHERE PK_CUSTOMER = (select pk_customer ");
    qry.append(" from ad_cust where customer = " + DBUtil.q( customer ) + ")");
    // A null spool_ts matches only rows whose SPOOL_TS is NULL, not every spool.
    if (spool_ts != null) {
      qry.append(" AND SPOOL_TS = " + DBUtil.q( DateTimeUtil.extractDate( spool_ts ) )); 
    } else {
      qry.append(" AND SPOOL_TS IS NULL"); 
    }
    // The status argument is the display word. Anything other than 'Sent' or 'Queued', null
    // included, is matched as 'U'.
    qry.append(" AND SENT_FLAG =  DECODE(" + DBUtil.q( status ));
    qry.append(" ,'Sent','S', 'Queued', 'Q', 'U')");
    qry.append(" AND PK_FILE IN (select pk_file from sm_file ");
    qry.append("                 where pk_switch ");

    // Both branches close the IN subquery opened above, and the switch branch also closes its own
    // scalar subquery, hence "))". A null or empty switch id selects files that have no switch.
    if ((switchid != null) && (!(switchid.equals("")))) {
     qry.append("= (select in_sid ");
     qry.append("   from in_dss where switch_id = " + DBUtil.q( switchid ) + "))");
    } else {
     qry.append("IS NULL)");
    }

    Log.debug("query: "+qry.toString());

    Connection conn = getJDBCConnection();
    try {

      DBUtil.executeCommand( conn, qry.toString(), "SMDR:UpdateSpoolStatus");

    }
    catch (PersisterException e) {
       // Failures are logged and passed on to the caller.
       Log.error(e, "Error Updating Call Record Status");
       throw new RemoteException("Error Updating Call Record Status", e);
    }
    finally { try {conn.close();} catch (SQLException e) {} }


  }

  /**
   * Get SMDR records for the given data. This includes customer,
   * switch and optionally a range.
   *
   * @param props Hashtable containing smdr search properties to be passed
   * @param pane Reference to UI callback
   */
  public String getSmdrRecords (Hashtable props, StatusListener pane)
  throws RemoteException {

    Date startDate = new Date();
    // Range bounds go to the command at minute precision; seconds are dropped.
    final SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm");

    final boolean demo = Config.getBoolean("smdr.demo", false);

    String webServerURL = (String)props.get("WEB_CODEBASE");
    // An empty or missing WEB_CODEBASE falls back to the client's configured code base.
    if (webServerURL == null || webServerURL.equals("") )
       webServerURL = StrataClient.getWebCodeBase();

    try {
      pane.sendStatusMessage(new SystemMessage("START_SMDR"));
      // Demo mode never runs the command and points at a fixed file name under the same alias.
      if (demo) {
        Log.info("C3CI00209-Starting SMDR in DEMO mode");
        String urlStr = webServerURL + Config.getProperty("smdr.alias") +
          "/?fileName=customer_smdr_file.txt&" +
          "C3CSESSIONID" + "=" + Session.getCurrentSession().getSessionID().toString();

        return urlStr;
      }

      Vector v = new Vector();
          v.add( "spool" );

      // The customer argument is passed only for system administrators and service providers;
      // other users run the command without -c.
      if (( this.getSessionContext().isSystemAdministrator()  || this.getSessionContext().isServiceProvider()) &&
             props.get( "CUSTOMER" ) != null ) {

        v.add( "-c" );
        v.add( props.get( "CUSTOMER" ) );
        Collection args = new BOCollection();
        args.add( ResourceManager.getString( this, "getCustMsg" ));
        args.add( props.get("CUSTOMER" ));
        pane.sendStatusMessage(new SystemMessage("SMDR_MSG", args));
      }

      if (props.get("SWITCH") != null) {

        v.add("-s");
        v.add(props.get("SWITCH"));
        Collection args = new BOCollection();
        args.add( ResourceManager.getString( this, "getSwitchMsg" ));
        args.add(props.get("SWITCH"));
        pane.sendStatusMessage(new SystemMessage("SMDR_MSG", args));
      }

      if( props.get("RANGE") != null ) {
        v.add( "-r" );
        v.add( "Y" );
        pane.sendStatusMessage( new SystemMessage( "RANGE_MSG" ) );

        // A missing STARTDATE defaults to the epoch and a missing ENDDATE to now, so RANGE alone
        // spans every record up to the present.
        startDate= (Date)props.get( "STARTDATE" );
        if( startDate == null )
          startDate = new Date( 0 );

        v.add( "-b" );
        v.add( sdf.format( startDate ) );
        Collection args = new BOCollection();
        args.add( ResourceManager.getString( this, "getBeginRange" ));
        args.add( sdf.format( startDate ) );
        pane.sendStatusMessage( new SystemMessage( "SMDR_MSG", args ) );

        Date endDate = (Date)props.get("ENDDATE");
        if( endDate == null )
          endDate = new Date();

        v.add( "-e" );
        v.add( sdf.format( endDate ) );
        args = new BOCollection();
        args.add( ResourceManager.getString( this, "getEndRange" ));
        args.add( sdf.format( endDate ) );
        pane.sendStatusMessage( new SystemMessage( "SMDR_MSG", args ) );

      }

      if (props.get("USERID") != null) {
        v.add("-u");
        v.add(props.get("USERID"));
        Collection args = new BOCollection();
        args.add( ResourceManager.getString( this, "getUserMsg" ));
        args.add( props.get("USERID"));
        pane.sendStatusMessage(new SystemMessage( "SMDR_MSG", args ) );
      }

      Log.info("C3CI00210-SmdrService.  Running command: " + v.toString());
      pane.sendStatusMessage(new SystemMessage("INIT_DATA_MSG"));

      String[] cmds = new String[v.size()];
      // Every value in v must be a String. A non-String CUSTOMER, SWITCH or USERID fails this
      // cast, and the outer catch returns null.
      for(int i = 0;i < v.size();i++)
          cmds[i] = (String)v.elementAt(i);

      File  pathFile = new File(Config.getProperty("TMPDIR") + File.separator + "smdr");
      if(!pathFile.isDirectory())
        pathFile.mkdirs();

      // The array form runs "spool" directly without a shell, so argument values containing spaces
      // stay single arguments.
      Process child = Runtime.getRuntime().exec(cmds);

      InputStream in  = child.getInputStream();
      InputStream err = child.getErrorStream();

      BufferedReader errReader = new BufferedReader( new InputStreamReader(err));

      // A missing CUSTOMER or SWITCH appears as "null" in the name. The millisecond suffix
      // separates repeated requests for the same pair unless two land in the same millisecond.
      String filename =  Config.getProperty("TMPDIR") + File.separator + "smdr" + File.separator + props.get("CUSTOMER") + "_" + props.get("SWITCH") + "_" + System.currentTimeMillis() +  ".txt";

      // Spaces are replaced before the path check, so the check and the URL both see the final
      // name.
      filename  = filename.replace(' ','_');
      File tmpFile = new File(filename);
      // Comparing canonical paths rejects CUSTOMER or SWITCH values with separators or ".." that
      // would put the file outside TMPDIR/smdr.
      if (!pathFile.getCanonicalFile().equals(tmpFile.getCanonicalFile().getParentFile()))
        throw new IllegalArgumentException("Invalid SMDR output file name: " + tmpFile.getName());
      BufferedWriter out = new BufferedWriter(new FileWriter(tmpFile));

      // Only the child's error stream is copied into the file, each line ending in "\n".
      String line = "";
      while( line != null) {
          line = errReader.readLine();
          if (line != null)
              out.write(line + "\n");
      }
      in.close();
      out.close();
      err.close();

      // The URL carries only the bare file name and the current session id.
      String urlStr = webServerURL + Config.getProperty("smdr.alias") + "/?fileName=" + tmpFile.getName() + "&" + "C3CSESSIONID" + "=" + Session.getCurrentSession().getSessionID().toString();

      pane.sendStatusMessage(new SystemMessage( "DATA_COMPLETE" ) );
      return urlStr;
    } catch (Exception e) {
      // Any failure, including a rejected file name, is logged and reported as null rather than
      // thrown.
      Log.error(e,"Exception while reading command output");
      return null;
    }
  }

  /**
   * Queries call record status and returns a RowDataStore
   * containing the status besed on input parameters.
   * 
   * 
   * @param pkCustomer   The primary key for the desired customer
   * @param pkSwitch     The primary for the desired switch
   * @param startDate    The start date for the range of available data desired
   * @param endDate      The end date for the range of available data desired
   * @param sentOnly     Denotes only sent records be returned
   * @param unsentOnly   Denotes only unsent records be returned 
   * 
   * @return             Call Record Spool Status
   *  
   */
  public RowDataStore queryCallRecordStatus( Integer pkCustomer,
                                             Integer pkSwitch, 
                                             Date startDate,
                                             Date endDate,
                                             boolean sentOnly,
                                             boolean unsentOnly)
    throws RemoteException {

    SQLDataSource dataSource = null;

    try {
      dataSource = (SQLDataSource)StrataClient.getService("StringSQLDataSource");

      StringBuffer qry = new StringBuffer();


      qry.append( " select dss.switch_id, TO_CHAR(sm.spool_ts, 'MM/DD/YYYY HH24:MI:SS'), ");
      qry.append( " TO_CHAR(MIN(sm.earliest_ts),'MM/DD/YYYY HH24:MI:SS'), " );
      qry.append( " TO_CHAR(MAX(sm.latest_ts),'MM/DD/YYYY HH24:MI:SS'), SUM(sm.num_recs), " );
      // Any flag other than 'S' or 'Q' is shown as 'Unsent'.
      qry.append( " DECODE(sm.sent_flag, 'S', 'Sent'," );
      qry.append( " 'Q', 'Queued', 'Unsent' ) "  );
      qry.append( " FROM in_dss dss, sm_status sm, sm_file sf " );
      qry.append( " WHERE sf.pk_file = sm.pk_file " );
      // The outer join keeps files whose switch has no in_dss row, with a null switch_id. A
      // pkSwitch filter drops those rows again.
      qry.append( " AND dss.in_sid (+) = sf.pk_switch " );
      
      if (pkSwitch != null) {
          qry.append( " AND dss.in_sid = " + DBUtil.q( pkSwitch ) );
      }

      if (pkCustomer != null) {
          qry.append( " AND sm.pk_customer = " + DBUtil.q( pkCustomer ) );
      }

      if (startDate != null) {
        qry.append( " AND sm.earliest_ts >= " + DBUtil.q( startDate ) );
      }

      if (endDate != null) {
        qry.append( " AND sm.latest_ts <= " + DBUtil.q( endDate ) );
      }

      // When both flags are equal, no sent filter is applied; 'Q' rows appear only in that case.
      if ((sentOnly) && (!unsentOnly)) {
        qry.append( " AND sm.sent_flag = 'S'" );
      } else if ((unsentOnly) && (!sentOnly))  {
        qry.append(" AND sm.sent_flag = 'U'");
      }


      // Grouping on in_sid as well keeps two switches that share a switch_id in separate rows.
      // Each row sums num_recs for one spool time and flag.
      qry.append( " GROUP BY dss.switch_id, dss.in_sid, "  );
      qry.append( " sm.spool_ts, sm.sent_flag" );


      dataSource.setQuery( new CustomSQLQuery ( qry.toString() ));
    }
    catch (Exception e) {
      Log.error(e,"Cannot get order data.");
      return null;
    }

    return new RowDataStore(dataSource);
  }

  /** 
   * Queries call record files and returns a RowDataStore
   * containing the status besed on input parameters.
   *
   *
   * @param pkSwitch     The primary for the desired switch (Required)
   * @param startDate    The start date for the range of available data desired
   * @param endDate      The end date for the range of available data desired
   *
   * @return             Call Record Files
   */
 
  public RowDataStore verifyCallRecords(  Integer pkSwitch,
                                          Date startDate,
                                          Date endDate)
    throws RemoteException {

    // Unlike the other queries, the switch is mandatory and is checked before any lookup.
    if (pkSwitch == null)
      throw new IllegalStateException( "Switch must be specified." );

    SQLDataSource dataSource = null;

    try {
      dataSource = (SQLDataSource)StrataClient.getService("StringSQLDataSource");

      StringBuffer qry = new StringBuffer();

      qry.append ( " select switch_filename, " );
      qry.append ( " TO_CHAR(MIN(earliest_call_ts), 'MM/DD/YYYY HH24:MI:SS'), " );
      qry.append ( " TO_CHAR(MAX(latest_call_ts), 'MM/DD/YYYY HH24:MI:SS') " );
      qry.append ( " FROM sm_file2 " );
      qry.append ( " WHERE pk_switch = " + DBUtil.q( pkSwitch ) );

      if (startDate != null) {
        // The date filters read the first twelve characters of switch_filename as year, month,
        // day, hour and minute. They hold only for names that begin with such a stamp; other names
        // make TO_DATE fail.
        qry.append( " AND TO_DATE(SUBSTR(switch_filename, 1, 12 ), " );
        qry.append( " 'YYYYMMDDHH24MI' ) "  );
        qry.append( " >= " + DBUtil.q( startDate ) );
      }
      if (endDate != null) {
        qry.append( " AND TO_DATE(SUBSTR(switch_filename, 1, 12 ), " );
        qry.append( " 'YYYYMMDDHH24MI' ) "  );
        qry.append( " <= " + DBUtil.q( endDate ) );
      }

      qry.append( " GROUP BY switch_filename ");

      dataSource.setQuery( new CustomSQLQuery ( qry.toString() ));
    }
    catch (Exception e) {
      Log.error(e,"Cannot get filename data.");
      return null;
    }

    return new RowDataStore(dataSource);
  }

  /**
   * Queries call records for the Track Call Page.
   * Returns a RowDataStore containing the regular call records
   * 
   * @param pkCustomer   The primary key for the desired customer (Required)
   * @param pkSwitch     The primary key for the desired switch (Required)
   * @param startDate    The start date for the range of available data desired (Required)
   * @param endDate      The end date for the range of available data desired (Required)
   * @param order        "DIALED DIGITS" or "ORIGINATING" or "TERMINATING"
   * @param dn           The dialed number of the desired calls to be tracked (Required)
   * @param group        The tracking trunk group (Required)
   * @param member       The tracking trunk member (not required)
   * 
   * @return             Call Record Detail
   * 
   */
  public RowDataStore trackCallRecords( Integer pkCustomer,
                                        Integer pkSwitch, 
                                        Date startDate,
                                        Date endDate,
                                        String order,
                                        String dn,
                                        String group,
                                        String member)
    throws RemoteException {

    SQLDataSource dataSource = null;
    String dnMask = "";

    StringBuffer qry = new StringBuffer();

    // order and dn must be non-null here. The mask is looked up only for an originating search by
    // DN.
    if ((order.equals("ORIGINATING")) && (!dn.equals(""))) 
      dnMask = getDNMask( pkCustomer, dn);

    try {
      dataSource = (SQLDataSource)StrataClient.getService("StringSQLDataSource");

      qry.setLength(0);

      qry.append( " SELECT to_char( end_ts, 'MM/DD/RR' ), ");
      qry.append( " to_char( end_ts, 'HH24:MI:SS' ), " );


      // The select list varies: when none of these branches matches, five columns come back
      // instead of eight, so callers that read by position must allow for it.
      if (((order.equals( "DIALED DIGITS" )) || (order.equals("ORIGINATING"))) && 
          ((!group.equals("")) || (!dn.equals("")))) { 
        qry.append( " orig_trkmem, ");
        qry.append( " decode( term_trkgrp, NULL, ");

          if (dnMask.equals("")) {
            qry.append(" term_dn, ");
          } else {
              int len = dnMask.length();
              // The last len characters of term_dn are replaced by the mask. With mask 'XX', a
              // term_dn of '1234567' reads '12345XX'. A null term_dn stays empty.
              qry.append ( " decode( term_dn, NULL, '',  substr( term_dn, 1, length( term_dn ) - " + len +" ) || " + DBUtil.q(dnMask) +"), " );
          }

        qry.append( " term_trkgrp ), ");
        // Paired with the column above: with no terminating trunk group, the DN is shown and this
        // column is null; otherwise they show group and member.
        qry.append( " decode( term_trkgrp, NULL,  term_trkgrp, term_trkmem ), ");

      } else if ((order.equals( "TERMINATING" )) && (!dn.equals("")))  {
         qry.append ( " term_trkmem, ");
         qry.append( " decode( orig_trkgrp, NULL,  orig_dn, orig_trkgrp ), ");
         qry.append( " decode( orig_trkgrp, NULL,  orig_trkgrp, orig_trkmem ), ");

      } else if ((order.equals( "TERMINATING" )) && (!group.equals(""))) {
         qry.append ( " term_trkmem, ");
         qry.append( " decode( orig_trkgrp, NULL,  orig_dn, orig_trkgrp ), ");
         qry.append( " decode( orig_trkgrp, NULL,  orig_trkgrp, orig_trkmem ), ");
      }

      qry.append( " rec_num, pk_switch, switch_id ");

      qry.append( " FROM sm_detail, sm_file, in_dss ");
      qry.append( " WHERE pk_customer = " + DBUtil.q( pkCustomer ) );
      qry.append( " AND sm_file.pk_switch = " + DBUtil.q( pkSwitch ) );
      qry.append( " AND sm_file.pk_switch = in_dss.in_sid " );
      qry.append( " AND sm_detail.pk_file = sm_file.pk_file ");
      qry.append( " AND end_ts >= " + DBUtil.q( startDate ) );
      qry.append( " AND end_ts <= " + DBUtil.q( endDate ) );


      // Branches are tried in order and the first match wins. A TERMINATING search with both dn
      // and group filters by dn only. An ORIGINATING search with both filters by group and ignores
      // dn.
      if ((order.equals("DIALED DIGITS")) && (!dn.equals(""))) {
        // LIKE lets dn carry SQL wildcards. D5 and D6 rows are excluded because getD5D6Data
        // fetches them as follow-on records.
        qry.append( " AND dialed_digits like " + DBUtil.q( dn ) );
        qry.append( " AND raw_data not like 'D5%' " );
        qry.append( " AND raw_data not like 'D6%' " );

      } else if ((order.equals("TERMINATING")) && (!dn.equals("")))  {

        qry.append( " AND term_dn = " + DBUtil.q( dn ));

      } else if ((order.equals("ORIGINATING")) && (!group.equals("")) && (member.equals("")))  {

        // Reaching the group branches dereferences member, so member must be non-null. An empty
        // member leaves the trunk member unfiltered.
        qry.append( " AND orig_trkgrp = " + DBUtil.q(group));

      } else if ((order.equals("ORIGINATING")) && (!group.equals(""))  && (!member.equals("")))  {

        qry.append( " AND orig_trkgrp = " + DBUtil.q(group));
        qry.append( " AND orig_trkmem = " + DBUtil.q(member));

      } else if ((order.equals("TERMINATING")) && (!group.equals("")) && (member.equals("")))  {

        qry.append( " AND term_trkgrp = " + DBUtil.q(group));

      } else if ((order.equals("TERMINATING")) && (!group.equals("")) && (!member.equals("")))  {

        qry.append( " AND term_trkgrp = " + DBUtil.q(group));
        qry.append( " AND term_trkmem = " + DBUtil.q(member));

      } else if ((order.equals("ORIGINATING")) &&  (!dn.equals("")))  {

        qry.append( " AND orig_dn = " + DBUtil.q( dn ) );
      }

      qry.append( " ORDER BY end_ts " );

      dataSource.setQuery( new CustomSQLQuery ( qry.toString() ));
    }
    catch (Exception e) {
      Log.error(e,"C3CE00882-Cannot get order data.");
      return null;
    }

    return new RowDataStore(dataSource);
  }

  /**
   * Gets the mapping for the given pksw, trkgrp, trkmem parameter 
   * or trunk.
   *
   * @param pkSwitch      The primary key of the switch
   * @param group         The number of the trunk group
   * @param member        The number of the trunk member
   *
   * @return             The connected switch key, trunk group, trunk member
   *                     and switch id, or null if there is none
   *
   */
  public Vector getTrunkMap( Integer pkSwitch, String group, String member) 
    throws RemoteException {  

    Integer nextPkSwitch;
    String nextGroup;
    String nextMember;
    String nextSwitch;
    StringBuffer qry = new StringBuffer();

    nextPkSwitch = new Integer (0);
    nextGroup = "";
    nextMember = "";
    nextSwitch = "";

    Statement stmt = null;
    ResultSet rset = null;
    Connection conn = getJDBCConnection();

    qry.append( " SELECT pk_switch_2, trkgrp_2, trkmem_2, switch_id " );
    qry.append( " FROM in_trkpath, in_dss ");
    // pkSwitch is inserted unquoted, so a null prints as "null" and matches no row.
    qry.append( " WHERE pk_switch_1 = " + pkSwitch );
    qry.append( " AND trkgrp_1 = " + DBUtil.q( group ) );
    qry.append( " AND trkmem_1 = " + DBUtil.q( member ) );
    qry.append( " AND pk_switch_2 = in_sid " );

    try {

      stmt = conn.createStatement();
      rset = DBUtil.executeQuery( stmt,  qry.toString(), "Trunk Connection" );

      // Only the first matching path is used. A pk_switch_2 of 0 or null counts as no mapping and
      // yields null.
      if (rset.next()) {

        int i= 1;
        nextPkSwitch = DBUtil.getInteger(rset, i++ );
        nextGroup = rset.getString(i++);
        nextMember = rset.getString(i++);
        nextSwitch = rset.getString(i++);

        if ((nextPkSwitch != null) && (nextPkSwitch.intValue() != 0)) {

          // Element order is switch key, group, member, switch id; callers index by position.
          Vector trunk = new Vector();
          trunk.add(nextPkSwitch);
          trunk.add(nextGroup);
          trunk.add(nextMember);
          trunk.add(nextSwitch);
          return trunk;
        } 
      }
    } catch (SQLException e) {
      Log.error( e, "SQLException in Trunk Connection read" );

    } catch ( PersisterException e ) {
        Log.error( e, "PersisterException in Trunk Connection read" );

    } finally { 
          try {if (rset != null) rset.close(); if (stmt != null) stmt.close(); conn.close(); } 
          catch ( SQLException e ) {} catch (Exception e) {}
    }

    return null;
  }

  /**
   * Queries call records for the Track Call Page.
   * Returns a RowDataStore containing the regular call records
   * 
   * @param pkCustomer   The primary key for the desired customer (Required)
   * @param pkSwitch     The primary key for the desired switch (Required)
   * @param startDate    The start date for the range of available data desired (Required)
   * @param endDate      The end date for the range of available data desired (Required)
   * @param order        "DIALED DIGITS" or "ORIGINATING" or "TERMINATING"
   * @param group        The tracked trunk group number (Required)
   * @param member       The tracked trunk member number (not required)
   * @param origDN       The originatating DN
   * 
   * @return             RowDataStore(Call Detail) 
   * 
   */
  public RowDataStore continueTracking( Integer pkCustomer,
                                        Integer pkSwitch,
                                        Date startDate,
                                        Date endDate,
                                        String order,
                                        String group,
                                        String member,
                                        String origDN )
    throws RemoteException {

    String dnMask = "";

    // origDN must be non-null, and the mask applies only to originating searches.
    if ((order.equals("ORIGINATING")) && (!origDN.equals("")))
      dnMask = getDNMask( pkCustomer, origDN);

    StringBuffer qry = new StringBuffer();

    SQLDataSource dataSource = null;

    try {
      dataSource = (SQLDataSource)StrataClient.getService("StringSQLDataSource");

      qry.setLength(0);

      qry.append( " SELECT to_char( end_ts, 'MM/DD/RR' ), ");
      qry.append( " to_char( end_ts, 'HH24:MI:SS' ), " );

      // Any order other than ORIGINATING or DIALED DIGITS is treated as terminating.
      if ((order.equals("ORIGINATING")) || (order.equals("DIALED DIGITS"))) {

        qry.append( " orig_trkmem, ");
        qry.append( " decode( term_trkgrp, NULL, ");

        if (dnMask.equals("")) {
          qry.append(" term_dn, ");
        } else {

          int len = dnMask.length();
          qry.append ( " decode( term_dn, NULL, '',  substr( term_dn, 1, length( term_dn ) - " + len +" ) || " + DBUtil.q(dnMask) +"), " );
        }

        qry.append( " term_trkgrp ), ");
        qry.append( " decode( term_trkgrp, NULL,  term_trkgrp, term_trkmem ), ");
      }
      else {
        qry.append ( " term_trkmem, ");
        qry.append( " decode( orig_trkgrp, NULL,  orig_dn, orig_trkgrp ), ");
        qry.append( " decode( orig_trkgrp, NULL,  orig_trkgrp, orig_trkmem ), ");
      }

      qry.append( " rec_num, pk_switch, switch_id ");

      qry.append( " FROM sm_detail, sm_file, in_dss ");
      qry.append( " WHERE pk_customer = " + DBUtil.q( pkCustomer ) );
      qry.append( " AND sm_file.pk_switch = " + DBUtil.q( pkSwitch ) );
      qry.append( " AND sm_file.pk_switch = in_dss.in_sid " );
      qry.append( " AND sm_detail.pk_file = sm_file.pk_file ");
      qry.append( " AND end_ts >= " + DBUtil.q( startDate ) );
      qry.append( " AND end_ts <= " + DBUtil.q( endDate ) );

      // Group and member are always both filtered, so a member value is compared even when empty.
      if ((order.equals("ORIGINATING")) || (order.equals("DIALED DIGITS"))) {
          qry.append( " AND orig_trkgrp = " + DBUtil.q( group ) );
          qry.append( " AND orig_trkmem = " + DBUtil.q( member ) );  
      } else {
          qry.append( " AND term_trkgrp = " + DBUtil.q( group ) );
          qry.append( " AND term_trkmem = " + DBUtil.q( member ) );
      }

      // D5 and D6 rows are excluded for every order, unlike trackCallRecords, where only DIALED
      // DIGITS excludes them.
      qry.append( " AND raw_data not like 'D5%' " );
      qry.append( " AND raw_data not like 'D6%' " );
      qry.append( " ORDER BY end_ts " );
 
      dataSource.setQuery( new CustomSQLQuery ( qry.toString() ));
    }
    catch (Exception e) {
      Log.error(e,"Cannot get call tracking data.");
      return null;
    }
    return new RowDataStore(dataSource);
  }


  /**
   * Get the call record for the Track Details page
   * 
   * @param pkCustomer   The primary key for the desired customer (Required)
   * @param endDate      The date and time call detail data desired (Required)
   * @param recNum       The record number of detail data ( not required )
   * @param origDN       The origination directory number, if one
   * 
   * @return             DB raw data
   */
  public Vector getCallRecord( Integer pkCustomer, String endDate, Integer recNum, String origDN)
    throws RemoteException {  

    Statement stmt = null;
    ResultSet rset = null;
    Connection conn = getJDBCConnection();
    Vector results = new Vector();
    StringBuffer qry = new StringBuffer();

    qry.append( " SELECT raw_data, " );
    qry.append( " decode(orig_trkgrp,NULL,orig_dn,orig_trkgrp), ");
    qry.append( " decode(orig_trkgrp,NULL,orig_trkgrp,orig_trkmem), ");
    qry.append( " decode(term_trkgrp,NULL,term_dn,term_trkgrp), ");
    qry.append( " decode(term_trkgrp,NULL,term_trkgrp,term_trkmem), ");
    qry.append( " to_char( call_ts, 'MM/DD/RR HH24:MI:SS'), ");
    qry.append( " to_char( end_ts, 'MM/DD/RR HH24:MI:SS'), ");
    qry.append( " dialed_digits ");
    qry.append( " FROM sm_detail " );
    qry.append( " WHERE pk_customer = "+pkCustomer );
    qry.append( " AND rec_num = " + DBUtil.q (recNum) );
    // endDate must be in 'MM/DD/RR HH24:MI:SS'. That is the date and time columns of the track
    // queries joined by a space.
    qry.append( " AND end_ts = to_date( "
      + DBUtil.q( endDate ) + ", 'MM/DD/RR HH24:MI:SS' ) " );

    try {

      stmt = conn.createStatement();
      rset = DBUtil.executeQuery( stmt,  qry.toString(), "SM_DETAIL.RAW_DATA" );
      // Element order: raw data, originating DN or group, originating member, terminating DN or
      // group, terminating member, call time, end time, dialed digits. The vector stays empty when
      // no row matches or the read fails.
      if (rset.next()) {
        int i = 1;
        results.add(rset.getString(i++) );
        results.add(rset.getString(i++) );
        results.add(rset.getString(i++) );
        results.add(rset.getString(i++) );
        results.add(rset.getString(i++) );
        results.add(rset.getString(i++) );
        results.add(rset.getString(i++) );
        results.add(rset.getString(i++) );
      }
    } catch ( PersisterException e ) {
        Log.error( e, "Cannot get call record data." );
    } catch ( SQLException e ) {
        Log.error( e, "Cannot get call record data." );
    } finally { 
          try { if (rset != null) rset.close(); if (stmt != null) stmt.close(); conn.close(); } 
          catch ( SQLException e ) {} catch (Exception e) {}
    }

    // When the call did not end on a trunk, apply the customer's mask to the terminating DN.
    if (( !origDN.equals("") ) && 
      ((!results.isEmpty()) && (results.elementAt(4) == null ) && 
            (results.elementAt( 3 ) != null )))  {

      // origDN must be non-null. getDNMask returns "" for unmasked DNs, which leaves the value
      // unchanged below.
      String dnMask = getDNMask(pkCustomer, origDN);

      String tmp = (String)results.elementAt( 3 );
      // The mask replaces as many trailing characters as it has, as in trackCallRecords. A mask
      // longer than the DN makes substring throw.
      tmp = tmp.substring( 0, tmp.length() - dnMask.length()) + dnMask;
      results.setElementAt(tmp, 3 );
    } 

    return results;
  }

  /**
   *
   * Get the D5 and D6 data for this call record
   *
   * @param pkCustomer   The primary key for the desired customer (Required)
   * @param endDate      The date and time of the call
   * @param recNum       The record number for the original call
   *
   * @return             Desired Call Detail
   */
  public Vector getD5D6Data(Integer pkCustomer, String endDate, int recNum) 
    throws RemoteException {
 
    Statement stmt = null;
    ResultSet rset = null;

    boolean foundD5 = false;
    boolean foundD6 = false;

    String rawData = "";
    String authCode = "";
    String digits = "";

    // Looks at the two records after recNum that share its end time, so D5 and D6 may come in
    // either order. A recNum within two of Integer.MAX_VALUE overflows the bound and skips the
    // loop.
    for ( int i = recNum + 1; i < recNum + 3; i ++ ) {

      StringBuffer qry = new StringBuffer();

      // Once a D6 row is found it is not searched again, so a later record cannot overwrite it. D5
      // works the same way.
      if (!foundD6) {

        qry.append( " SELECT authcode, raw_data " );
        qry.append( " FROM sm_detail " );
        qry.append( " WHERE pk_customer = " + pkCustomer );
        qry.append( " AND rec_num = " + DBUtil.q (i) );
        qry.append( " AND end_ts = to_date( "
          + DBUtil.q( endDate ) + ", 'MM/DD/RR HH24:MI:SS' ) " );
        qry.append( " AND raw_data like 'D6%' " );

        // Each lookup opens and closes its own connection.
        Connection conn = getJDBCConnection();

        try {

          stmt = conn.createStatement();
          rset = DBUtil.executeQuery( stmt,  qry.toString(), "AuthCode" );

          if (rset.next()) {
            authCode  = rset.getString(1);
            rawData = rset.getString(2);
            foundD6 = true;
          } else {
            foundD6 = false;
          }

        } catch (SQLException e ) {
            Log.error( e, "SQLException reading from SM_DETAIL" );
        } catch ( PersisterException e ) {
            Log.error( e, "PersisterException reading from SM_DETAIL" );
        } finally { 
              try { if (rset != null) rset.close(); if (stmt != null) stmt.close(); conn.close(); } 
              catch ( SQLException e ) {} catch (Exception e) {}
        }
      }

      if(!foundD5) {

        qry = new StringBuffer();
        qry.append( " SELECT digits_outpulsed " );
        qry.append( " FROM sm_detail " );
        qry.append( " WHERE pk_customer = " + pkCustomer );
        qry.append( " AND rec_num = " + DBUtil.q (i) );
        qry.append( " AND end_ts = to_date( "
          + DBUtil.q( endDate ) + ", 'MM/DD/RR HH24:MI:SS' ) " );
        qry.append( " AND raw_data like 'D5%' " );

        Connection conn = getJDBCConnection();

        try {

          stmt = conn.createStatement();
          rset = DBUtil.executeQuery( stmt,  qry.toString(), "Digits Outpulsed" );

          if (rset.next()) {
            digits = rset.getString(1);
            foundD5 = true;
          } else {
            foundD5 = false;
          }

        } catch (SQLException e ) {
            Log.error( e, "SQLException reading from SM_DETAIL" );
        } catch ( PersisterException e ) {
            Log.error( e, "PersisterException reading from SM_DETAIL" );
        } finally {
              try { if (rset != null) rset.close(); if (stmt != null) stmt.close(); conn.close(); }
              catch ( SQLException e ) {} catch (Exception e) {}
        }

      }
    }

    // Order: auth code, D6 raw data, outpulsed digits. "" marks a part that was not found.
    Vector v = new Vector();
      v.add(authCode);
      v.add(rawData);
      v.add(digits);

    return v;
  }

  /** 
   * For the Call Record Counter. This counts the call records 
   * for the specified date range and switch number.
   *
   * @param pkCustomer   The primary key for the desired customer (Required)
   * @param pkSwitch     The primary for the desired switch
   * @param startDate    The start date for the range of available data desired
   * @param endDate      The end date for the range of available data desired
   *
   * @return             Call Record count by date
   */
  public RowDataStore countCallRecords( Integer pkCustomer,
                                        Integer pkSwitch,
                                        Date startDate,
                                        Date endDate )
    throws RemoteException {

    SQLDataSource dataSource = null;

    try {
      dataSource = (SQLDataSource)StrataClient.getService("StringSQLDataSource");

      StringBuffer qry = new StringBuffer();

      qry.append ( " select to_char( collect_date, " );
      qry.append ( "'YYYY-MM-DD' ) collect_date, " );
      qry.append ( " sum(num_recs) " );
      qry.append ( " FROM sm_coll_count " );
      qry.append ( " WHERE pk_customer = " + DBUtil.q( pkCustomer ) );

      if (pkSwitch != null) {
        qry.append( " AND pk_switch = " + DBUtil.q( pkSwitch ) );
      }

      if (endDate != null) {
        qry.append( " AND collect_date <= " + DBUtil.q( endDate ) );
      }

      if ((startDate != null) )  {
        qry.append (" AND collect_date >= " + DBUtil.q(startDate));
      }

      // Grouping is on the stored collect_date, not the formatted day. Values with different times
      // on one day give separate rows with the same label.
      qry.append( " GROUP BY collect_date " );
      qry.append( " ORDER BY collect_date " );

      dataSource.setQuery( new CustomSQLQuery ( qry.toString() ));
    }
    catch (Exception e) {
      Log.error(e,"Cannot get record count data.");
      return null;
    }

    return new RowDataStore(dataSource);
  }

  /**
  * For the Call Collection Alert panel in the Call Record Manager
  *
  * @param pkCustomer   The primary key for the desired customer (Required)
  * @param pkSwitch     The primary for the desired switch (Required)
  *
  * @return             Call Collection expectations & alerts
  *
  */
  public RowDataStore monitorSMDRCollection( Integer pkCustomer,
                                             Integer pkSwitch)
    throws RemoteException {

    SQLDataSource dataSource = null;

    try {
      dataSource = (SQLDataSource)StrataClient.getService("StringSQLDataSource");

      StringBuffer qry = new StringBuffer();
      // dow runs from 0 for Sunday to 6 for Saturday, and any other value gives a null name.
      // Sorting is by the number, so rows start on Sunday.
      qry.append( " SELECT decode( dow, 0, 'Sunday', 1, 'Monday', " );
      qry.append( " 2, 'Tuesday', 3, 'Wednesday', 4, 'Thursday', " );
      qry.append( " 5, 'Friday', 6, 'Saturday'), " );
      qry.append( " expected_call_count, threshold_percent " );
      qry.append( " FROM sm_alert a " );
      qry.append( " WHERE a.pk_switch = " + DBUtil.q( pkSwitch ) );
      qry.append( " AND a.pk_customer = " + DBUtil.q( pkCustomer ));
      qry.append( " ORDER BY dow " );


      dataSource.setQuery( new CustomSQLQuery ( qry.toString() ));
    }
    catch (Exception e) {
      Log.error(e,"Cannot get smdr alert data.");
      return null;
    }

    return new RowDataStore(dataSource);
  }

  /**
   * ##################################################
   * Private/Internal Methods Hidden from Public Access
   * ##################################################
   */


  /**
   * Get the customer record masking info 
   * 
   * @param pkCustomer The primary key of the customer
   * @param dn         The DN to check for masking
   * 
   * @return              Customer Record Masking information
   *  
   */

  private String getDNMask( Integer pkCustomer, String dn) {

    // Returns "" for an empty DN, a DN not listed in cc_dnmask, a customer with no cc_cust row, or
    // a read error. A mask is returned only for listed DNs.
    if (dn.equals("")) 
      return "";

   // The per-DN check comes first, so the customer's mask is read only when it applies.
   boolean masked = isOrigMasked(pkCustomer, dn);

   if (!masked)
     return "";

    Statement stmt = null;
    ResultSet rset = null;
    Connection conn = getJDBCConnection();
    StringBuffer qry = new StringBuffer();
    String dnMask = "";
    
    qry.append( " SELECT dn_mask ");
    qry.append( " FROM cc_cust ");
    qry.append( " WHERE pk_customer = " + DBUtil.q( pkCustomer ) );

    try {
      stmt = conn.createStatement();
      rset = DBUtil.executeQuery( stmt,  qry.toString(), "DN Mask" );

      if(rset.next()) {
         dnMask = rset.getString(1);
      }

    } catch (SQLException e) {
      Log.error( e, "SQLException in DN Mask read" );
    } catch (PersisterException e) {
      Log.error(e, "SQLException in DN Mask read");
    } finally { 
          try { if (rset != null) rset.close(); if (stmt != null) stmt.close(); conn.close(); } 
          catch ( SQLException e ) {} catch (Exception e) {}
    }

    return dnMask;
  }


 /**
  * Check to see if the DN is masked, or invalid
  *
  * @param origDN     The call originator to check
  *
  * @return Whether the DN is valid/masked or not
  */
  private boolean isOrigMasked(Integer pkCustomer, String origDN) {

    boolean origMasked;
    Statement stmt = null;
    ResultSet rset = null;
    Connection conn = getJDBCConnection();
    StringBuffer qry = new StringBuffer();
    origMasked = false;

    qry.append( " SELECT dn FROM cc_dnmask " );
    qry.append( " WHERE pk_customer = " + DBUtil.q( pkCustomer ) );
    qry.append( " AND dn = " + DBUtil.q( origDN ) );

    try {
      stmt = conn.createStatement();
      rset = DBUtil.executeQuery( stmt,  qry.toString(), "Masked DN" );

      // Any matching row counts. Errors leave the result false, so a failed read looks the same as
      // an unmasked DN.
      if(rset.next()) {
         origMasked = true;
      }

    } catch (SQLException e) {
      Log.error( e, "SQLException in Masked DN read" );
    } catch (PersisterException e) {
      Log.error(e, "SQLException in Masked DN read");
    } finally {
          try { if (rset != null) rset.close(); if (stmt != null) stmt.close(); conn.close(); }
          catch ( SQLException e ) {} catch (Exception e) {}
    }

    return origMasked;
  }

}
