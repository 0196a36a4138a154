package strata.common.service.admin;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import strata.common.bo.A2Domain;
import strata.common.bo.BO;
import strata.common.bo.Customer;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.DNRange;
import strata.common.bo.DNRangeBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.bo.UserFolder;
import strata.common.db.DBUtil;
import strata.common.service.APIException;
import strata.common.service.C3CAdminSecurityValidator;
import strata.common.service.StrataClient;
import strata.common.service.StrataSessionBean;
import strata.common.service.WSUtilities;
import strata.common.service.event.EventRegistry;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.password.PasswordException;
import strata.common.service.password.PasswordUtil;
import strata.nortel.service.opi.OPIManager;
import strata.util.ParamSet;
import strata.ws.c3cAdmin.SearchConditionInfo;
import strata.ws.c3cAdmin.SearchRequestInfo;
import strata.ws.c3cAdmin.admin.DirectoryNumberInfo;
import strata.ws.common.StrataWSException;

public class AdminServiceImpl extends StrataSessionBean implements AdminService {

	//****************************    CUSTOMER METHODS    ****************************
	@Override
	public void assignCustomerDomain(int pkSwitch, int pkCustomer, String domainName) throws StrataWSException {
		try {
			Customer cust = AdminManager.getAdminManager().getCustomer( new Integer( pkCustomer ) );
	
			A2Domain d = cust.getDomain( domainName );
			
			if ( d == null )
			{
				d = OPIManager.getService().getDomain( pkSwitch, domainName );
			}
			if ( d == null )
			{
				d = new A2Domain();
			}
			else if ( d.getPkCustomer() != null && d.getPkCustomer().intValue() != pkCustomer )
			{
				Log.error( "Error Assigning A2 Domain <" + domainName + "> to Customer because it is already assigned to a different Customer" );
				throw WSUtilities.getStrataWSException( "WS_CUST_DOMAIN_IN_USE_ERROR", domainName );
			}
			d.setName( domainName );
			d.setPkCustomer( pkCustomer );
	
			// save to db only.
			d.store();
	
			cust.addDomain( d );
			
			// save to db, then install in mediaservers
			AdminManager.getAdminManager().saveAndInstall( cust );
	
			EventRegistry.fireEvent( "CLEAR_MCS_PROPS" );
			EventRegistry.fireEvent( "CLEAR_MCS_DOMAINS" );
		} catch ( StrataWSException e ) {
			throw e;
		} catch ( Exception e ) {
			Log.error( e, "Error Assigning A2 Domain <" + domainName + "> to Customer" );
			throw WSUtilities.getStrataWSException( "WS_ASSIGN_CUST_DOMAIN_ERROR", domainName, e );
		}
	}

	@Override
	public void assignCustomerDNRange( int customerSID, String startRange, String endRange, int pkSwitch ) throws StrataWSException, APIException
	{
		// make sure caller has security privs
		C3CAdminSecurityValidator.checkAccessAdminOnly();
		if ( ( startRange == null || startRange.equals("") )
			|| ( endRange == null || endRange.equals("") ) )
		{
			Log.error( "Error assigning customer DN range.  The DN range was not specified." );
			throw WSUtilities.getStrataWSException( "WS_DN_RANGE_UNSPECIFIED" );
		}

		Customer customer = WSUtilities.getCustomer( new Integer( customerSID ) );
		if ( customer == null )
		{
			Log.error( "Error assigning customer DN range.  Customer " + customerSID + ", not found." );
			throw WSUtilities.getStrataWSException( "WS_CUSTOMER_NOT_FOUND", String.valueOf( customerSID ) );
		}

		Integer pkCust = customer.getPkCustomer();
		DNRangeBOKey dnRangeKey = new DNRangeBOKey( endRange, startRange, pkCust, new Integer(pkSwitch) );
		DNRange dnRange = new DNRange( dnRangeKey );
		String switchTypeCode = "";

		Iterator iterator = customer.getCustomerSwitches().iterator();
		while (iterator.hasNext()) {
			CustomerSwitch custSw = (CustomerSwitch) iterator.next();
			if(pkSwitch ==custSw.getPkSwitch().intValue()) {
				switchTypeCode=custSw.getSwitchTypeCode();
			}
		}
		
		Vector v = isRangeValid ( startRange, endRange, pkCust, pkSwitch );
		if ( v.isEmpty() )
		{
			Log.error( "Error assigning DN range. One or more DN can be invalid." );
			throw WSUtilities.getStrataWSException( "WS_DN_RANGE_INV_ERROR" );
		}
		Boolean allowed = ( Boolean ) v.elementAt(0);
		if ( ! allowed.booleanValue() )
		{
			Log.error( "Error assigning DN range.  One or more DN in the range " +
				startRange + " - " + endRange +
				" is in use by another customer." );
			throw WSUtilities.getStrataWSException( "WS_DN_RANGE_ASSIGNMENT_ERROR", startRange + " - " + endRange );
		}

		if ( ! lowerIsLower( startRange, endRange ) )
		{
			Log.error("Error assigning DN range."+ startRange+" is greater than "+endRange);
			throw WSUtilities.getStrataWSException( "LOW_LOW" );
		}

		// check the number of DNs within the range
		if ( dnRange.getNumOfDNs().compareTo(new BigInteger("10000")) > 0 )
		{
			Log.error( "Error assigning customer DN range.  The DN range " +
				startRange + " - " + endRange + " exceeds the maximum DN range of 10,000." );
			throw WSUtilities.getStrataWSException( "WS_DN_RANGE_TOO_LARGE_ERROR", startRange + " - " + endRange );
		}
		
		if ((!"A2".equals(switchTypeCode)) && dnRange.getLowDN().startsWith("+"))
		{
			Log.error( "Error assigning customer DN range with + sign. The switch type should be A2 Standalone.");
			throw WSUtilities.getAPIException( "WS_DN_RANGE_WITH_PLUS_SIGN");
		}
		if ((dnRange.getLowDN().startsWith("+")&&(!dnRange.getHighDN().startsWith("+")))
			||((!dnRange.getLowDN().startsWith("+"))&&(dnRange.getHighDN().startsWith("+")))) 
		{
			Log.error( "Error assigning DN range. DN Range " +startRange+" - "+endRange+" are in different format." );
			throw WSUtilities.getAPIException( "WS_DN_RANGE_INVALID_FORMAT", new String[] {startRange+" - "+endRange} );
		}
		try {
			dnRange.store();
		} catch ( Exception e ) {
			Log.error( e, "Error assigning directory number range " + startRange + " - " + endRange + " to customer " + customer.getCustomerName() );
			throw WSUtilities.getStrataWSException( "WS_DN_RANGE_ERROR", customer.getCustomerName(), e );
		}
	}

	@Override
	public void unassignCustomerDNRange( int customerSID, String startRange, String endRange, int pkSwitch ) throws StrataWSException {
		// make sure caller has security privs
		C3CAdminSecurityValidator.checkAccessAdminOnly();

		if ( ( startRange == null || startRange.equals("") )
			|| ( endRange == null || endRange.equals("") ) )
		{
			Log.error( "Error unassigning customer DN range.  The DN range was not specified." );
			throw WSUtilities.getStrataWSException( "WS_DN_RANGE_UNSPECIFIED" );
		}

		Customer customer = WSUtilities.getCustomer( new Integer( customerSID ) );
		if ( customer == null )
		{
			Log.error( "Error unassigning customer DN range.  Customer " + customerSID + ", not found." );
			throw WSUtilities.getStrataWSException( "WS_CUSTOMER_NOT_FOUND", String.valueOf( customerSID ) );
		}

		Integer pkCust = customer.getPkCustomer();
		
		Vector v = isRangeValid ( startRange, endRange, pkCust, pkSwitch );
		Boolean allowed = ( Boolean ) v.elementAt(0);
		if ( ! allowed.booleanValue() )
		{
			Log.error( "Error unassigning DN range.  One or more DN in the range " +
				startRange + " - " + endRange +
				" is in use by another customer." );
			throw WSUtilities.getStrataWSException( "WS_DN_RANGE_ASSIGNMENT_ERROR", startRange + " - " + endRange );
		}

		// make sure there are no directory numbers associated with this range
		boolean allowedToDelete = allowedToDeleteThisRange(startRange, endRange, pkCust, pkSwitch )
														   ;
		if ( ! allowedToDelete )
		{
			// raise exception here saying that the range is in use
			Log.error( "Error unassigning DN range.  One or more DN in the range " +
				startRange + " - " + endRange +
				" is in use." );
			throw WSUtilities.getStrataWSException( "WS_DN_RANGE_IN_USE_ERROR", startRange + " - " + endRange );
		}
		try {
			DNRange.delete( new DNRangeBOKey( endRange, startRange, pkCust, new Integer(pkSwitch) ) );
		} catch ( Exception e ) {
			Log.error( e, "Error unassigning directory number range " + startRange + " - " + endRange + " from customer " + customer.getCustomerName() );
			throw WSUtilities.getStrataWSException( "WS_DN_RANGE_ERROR", customer.getCustomerName(), e );
		}
	}

	/**
	 * @see strata.common.service.admin.AdminService#getDirectoryNumbers(strata.ws.c3cAdmin.SearchRequestInfo)
	 */
	@Override
	public DirectoryNumberInfo[] getDirectoryNumbers(SearchRequestInfo sri) throws StrataWSException {
		// make sure caller has security privs
		C3CAdminSecurityValidator.checkAccessAdminOnly();

		ArrayList directoryNumbers = new ArrayList();

		if ( sri == null ) {
			Log.error( "SearchRequestInfo object must be provided." );
			throw WSUtilities.getStrataWSException( "WS_SEARCH_INFO_UNDEFINED" );
		}
		// endIndex is mandatory.
		if ( sri.getEndIndex() == null || sri.getEndIndex().intValue() == 0 ) {
			Log.error( "End Index must be provided." );
			throw WSUtilities.getStrataWSException( "WS_SEARCH_END_INDEX_UNDEFINED" );
		}

		// Field names accepted in search conditions
		String[] validSearchFields = { "serviceProvider", "customer" };

		boolean valid = WSUtilities.validateSearchConditions( validSearchFields, sri.getSearchConditions() );
		if ( !valid ) {
			String message = new SystemMessage( "WS_INVALID_SEARCH_FIELD", new String[] { "serviceProvider, customer" } ).getMessage();
			Log.error( message );
			throw WSUtilities.getStrataWSException( "WS_INVALID_SEARCH_FIELD", "serviceProvider, customer" );
		}

		// query the database.
		directoryNumbers = ( ArrayList ) getDirectoryNumbers( sri.getEndIndex(), sri.getSearchConditions(), sri.getSortByField(), sri.getSortType(), sri.getStartIndex() );
		if ( directoryNumbers == null ) {
			Log.error( "Error retrieving directory numbers" );
			throw WSUtilities.getStrataWSException( "WS_DN_READ_ERROR" );
		}

		DirectoryNumberInfo[] directoryNumberInfos = new DirectoryNumberInfo[ directoryNumbers.size() ];
		for ( int i = 0; i < directoryNumbers.size(); i++ ) {
			Vector v = ( Vector ) directoryNumbers.get( i );
			DirectoryNumberInfo dn = new DirectoryNumberInfo();
			dn.setDirectoryNumber( ( String ) v.get( 0 ) );
			dn.setCustomer( ( String ) v.get( 1 ) );
			dn.setServiceProvider( ( String ) v.get( 2 ) );
			directoryNumberInfos[ i ] = dn;
		}
		return directoryNumberInfos;
	}

	
	
	/**
	 * Create Customer Folder in c3c
	 * @param customerSID  
	 * @param newFolder path of folders separated by "/"
	 * @return the id of the last folder in the path
	 * @throws StrataWSException
	 */
	@Override
	public int createCustomerFolder( int customerSID, String newFolder ) throws StrataWSException
	{
		// make sure caller has security privs
		C3CAdminSecurityValidator.checkAccessAdminOnly();
		if ( ( newFolder == null || newFolder.equals("") ))
		{
			Log.error( "Create Customer Folder errror, new folder must be specified" );
			throw WSUtilities.getStrataWSException( "WS_FOLDER_UNSPECIFIED" );
		}
		if (customerSID == 0) {
		    throw WSUtilities.getStrataWSException( "WS_MISSING_REQUIRED_PARM"," - customerSID" );
		}
		
		Customer cust = WSUtilities.getCustomer( new Integer( customerSID ) );
		if ( cust == null )
		{
			Log.error( "Create Customer Folder errror, customer " + customerSID + ", not found." );
			throw WSUtilities.getStrataWSException( "WS_CUSTOMER_NOT_FOUND", String.valueOf( customerSID ) );
		}
		// Process Folder names if they exist ensure new Folder does not already exist then add it if it doesnt
		Integer pkCustomer = cust.getPkCustomer();
		UserFolder existingFolder = null;
		UserFolder folder = null;
		Integer parentFolder = pkCustomer;
		StringTokenizer stTok = new StringTokenizer( newFolder, "/" );
		int numFolders = stTok.countTokens();
		int position = 0;
		boolean newFolderAdded = false;
		String queryTail = "";
		String [] folders = new String[numFolders]; 
		String addFolder = null;
		for ( int i=0; i <numFolders; i++ ) {
			folders[i] = stTok.nextToken();
		}
		for ( int i=0; i <folders.length; i++ ) {
			queryTail = "station_group_name = " + DBUtil.q(folders[i]) + " and parent_group_id = " + DBUtil.q(parentFolder);
			try {
				existingFolder = (UserFolder)BO.read(UserFolder.class, queryTail);
				if (existingFolder != null) {
					parentFolder = existingFolder.getFolderSID();
					position++;
				}
			} catch (NoSuchBOException e) {
				break;
			} catch ( Exception e ) {
				Log.error( e, "Create Customer Folder errror, error readingfolders." );
				throw WSUtilities.getStrataWSException( "WS_FOLDER_READ_ERROR", e );
			}
		}
		// save changes if any changes were made.  use transactional style save to save changes.
		Connection transConn = null;
		try { 
			transConn = ConnectionPoolManager.getConnection(); 
			transConn.setAutoCommit(false); 
			PersisterImpl.setThreadConnection( transConn ); 

			for ( int i=position; i <folders.length; i++ ) {
				addFolder = folders[i];
				folder = new UserFolder();
				folder.setParentFolderSID( parentFolder );
				folder.setPkCustomer( pkCustomer );
				folder.setFolderName( addFolder );
				folder.store();
				newFolderAdded = true;
				parentFolder = folder.getFolderSID();
			}
			transConn.commit(); 
			 
		} catch( Exception t ) { 

			Log.error( t ); 
			if( transConn != null ) { 
				try { 
					transConn.rollback(); 
				} catch( SQLException sqle ) { 
					Log.error( "Could not perform rollback.", sqle ); 
				} 
			} 

			throw (StrataWSException)t; 

		} finally { 

			PersisterImpl.clearThreadConnection(); 
			DBUtil.close( transConn, null, null ); 
		} 
		if ( newFolderAdded ) {
			ParamSet ps = new ParamSet();
			ps.setParam( "pk_customer", pkCustomer.toString() );
			ps.setParam( "pk_user", (( User )StrataClient.getIdentity()).getPkUser().toString() );
			Integer serviceProviderID = AdminManager.getAdminManager().getServiceProviderOfCustomer( pkCustomer );
			ps.setParam( "pk_service_provider", serviceProviderID.toString() );

			EventRegistry.getEventRegistry().fireEvent( "userFolder.folderChangeRemoteEvent", ps );
		}
		return parentFolder;
	}

	private List getDirectoryNumbers( Integer endIndex, SearchConditionInfo[] searchConditions, String sortByField, String sortType, Integer startIndex ) {

		String dbSortByField = "";
		String dbSortType = "";
		String baseQuery = "";
		String searchConditionPart = "";
		StringBuffer qry = new StringBuffer();
		ArrayList directoryNumbers = null;
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;

		// First append base query to search conditions. 
		baseQuery =  "select d.directory_number as DIRECTORY_NUMBER, c.customer as CUSTOMER, s.name as SERVICEPROVIDER " +
			"from in_dno d, ad_cust c, ad_serv_prov s " +
			"where d.pk_customer = c.pk_customer " +
			"and c.service_provider_id = s.service_provider_id";

		if ( searchConditions != null ) {
			for ( int i = 0; i < searchConditions.length; i++ ) {
	
				SearchConditionInfo condition = searchConditions[ i ];
				String fieldName = condition.getFieldName();
				if ( fieldName.equalsIgnoreCase( "customer" ) ) {
					condition.setFieldName( "c.customer" );
				} else if ( fieldName.equalsIgnoreCase( "serviceProvider" ) ) {
					condition.setFieldName( "s.name" );
				} else {
					Log.error( "getDirectoryNumbers: Invalid 'field' identifier - ." + fieldName );
					return null;
				}
			}
		}

		searchConditionPart = getDBComparisonExpression( searchConditions );
	
		// Now get sort criteria 
		if ( sortByField != null ) {
			if ( sortByField.equalsIgnoreCase( "customer" ) ) {
				dbSortByField = " order by c.customer ";
			} else if ( sortByField.equalsIgnoreCase( "serviceProvider" ) ) {
				dbSortByField = " order by s.name ";
			}
			if ( sortType != null ) {
				if ( sortType.equalsIgnoreCase( "ascending" ) ) {
					dbSortType = " asc ";
				} else if ( sortType.equalsIgnoreCase( "descending" ) ) {
					dbSortType = " desc ";
				} else
					dbSortType = " asc ";
			}
		}
		//determine how many rows to return
		int dbEndIndex = endIndex;
		int dbStartIndex;
		int dbRecordsToReturn;
		if ( startIndex == null ) {
			// start at the beginning 
			dbStartIndex = 1;
			// return number of rows up thru end index
			dbRecordsToReturn = dbEndIndex;
		} else {
			dbStartIndex = startIndex;
			// make sure start index is greater than 1 so we dont include too many
			// elements in the result list
			if ( dbStartIndex > 1) {
				dbRecordsToReturn = dbEndIndex - dbStartIndex + 1;
			} else {
				dbRecordsToReturn = dbEndIndex;
			}
		}
		qry.append( baseQuery );
		if ( searchConditionPart != null && ! searchConditionPart.toString().equals("")  ) {
			qry.append( searchConditionPart.toString() );
		}
		qry.append( dbSortByField );
		qry.append( dbSortType );
		// retrieve relevant rows
		directoryNumbers = new ArrayList();

		try {

			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();
			rset = DBUtil.executeQuery( stmt, qry.toString(), "getDirectoryNumbers" );
			// advance result set pointer to first relevant row
			if ( dbStartIndex > 1 ) {
				for ( int i =0; i < (dbStartIndex - 1); i++ ) {
					rset.next();
				}
			}
			int count = 0;
			while (rset.next()) {
				Vector v = new Vector(3);
				v.add( 0, rset.getString("DIRECTORY_NUMBER"));
				v.add(1, rset.getString("CUSTOMER"));
				v.add(2, rset.getString("SERVICEPROVIDER"));
				directoryNumbers.add(v);
				count++;
				if ( count >= dbRecordsToReturn ) {
					break;
				}
			}
		} catch ( Exception e ) {
			Log.error( e, "Error running getDirectoryNumbers query: " + qry.toString() );
			directoryNumbers = null;
		} finally {
			DBUtil.close( conn, rset, stmt );
		}
		return directoryNumbers;
	}

	private boolean validateAdminPassword( String userName, String password ) {

		try {
			PasswordUtil.isPasswordValidForPolicy( userName, password );
			return true;
		} catch ( PasswordException e ) {
			Log.error( e.getSystemMessage() );
			return false;
		}
	}



}
