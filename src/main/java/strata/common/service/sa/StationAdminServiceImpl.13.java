package strata.common.service.sa;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;
import strata.common.bo.BO;
import strata.common.bo.BOException;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.Order;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.StationBOKey;
import strata.common.db.DBUtil;
import strata.common.service.C3CAdminSecurityValidator;
import strata.common.service.SimpleChainedWaitListener;
import strata.common.service.StrataClient;
import strata.common.service.StrataSessionBean;
import strata.common.service.WSUtilities;
import strata.common.service.addressbook.SubscriberAddress;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.time.TimeManager;
import strata.common.service.vtable.rowdata.RowDataHandler;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.common.service.vtable.rowdata.SQLRowDataHandler;
import strata.sa.featurePackage.VoiceFeaturePackage;
import strata.subscriber.ServiceOrderProcessor;
import strata.util.StringUtil;
import strata.util.Util;
import strata.ws.c3cAdmin.AddressServiceInfo;
import strata.ws.c3cAdmin.VoiceServiceInfo;
import strata.ws.common.StrataWSException;

public class StationAdminServiceImpl extends StrataSessionBean implements StationAdminService
{

	
	/**
	 * Returns domain name mapped to customer key for non-template domains on the switch. A
	 * non-empty domainName with includeChildren returns that domain and all of its descendants.
	 */
	public HashMap getDefinedDomains( Integer pkSwitch, Integer pkCustomer, boolean includeChildren, String domainName )
	{
		HashMap  domains  = new HashMap();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuffer qry = new StringBuffer(300);
		qry.append( "SELECT pk_customer, domain_name " );
		qry.append( "FROM in_a2_domain " );
		qry.append( "WHERE pk_switch = ? " );
		qry.append( "AND is_template = 'N' " );
		if( pkCustomer != null )
			qry.append( "AND pk_customer = ? " );
		if( !StringUtil.isEmpty( domainName ) ){
			if( !includeChildren )
				qry.append( "AND domain_name = ? " );
		}
		else{
			if( !includeChildren )
				qry.append( "AND parent_a2_domain_sid IS NULL " );
		}
		// Oracle applies the WHERE filters after the hierarchy is built. Without START WITH, every
		// row is used as a root. With parent_a2_domain_sid IS NULL, only top-level domains then
		// remain.
		qry.append( "CONNECT BY PRIOR a2_domain_sid = parent_a2_domain_sid " );
		if( !StringUtil.isEmpty( domainName ) )
			qry.append( "START WITH domain_name = ? " );
		// Ordering only affects how rows are read. The returned HashMap does not keep that order.
		qry.append( "ORDER SIBLINGS BY domain_name " );
		try{
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement( qry.toString() );
			int i = 1;
			stmt.setInt( i++, pkSwitch.intValue() );
			if( pkCustomer != null )
				stmt.setInt( i++, pkCustomer.intValue() );
			if( !StringUtil.isEmpty( domainName ) ){
				if( !includeChildren )
					stmt.setString( i++, domainName );
			}
			// Binds must follow placeholder order: switch, optional customer, the WHERE
			// domain_name, then START WITH. With a domain name and no children, domainName is
			// bound twice.
			if( !StringUtil.isEmpty( domainName ) )
				stmt.setString( i++, domainName );
			rset = DBUtil.executeQuery( stmt, qry.toString(), "A2 Switch/Customer Domain Lookup" );
			while( rset.next() ){
				// This reuses the pkCustomer parameter as a scratch variable. The map is keyed by
				// domain name, so when a name occurs more than once the last row wins.
				pkCustomer = new Integer( rset.getInt( "PK_CUSTOMER" ) );
				String domain = rset.getString( "DOMAIN_NAME" );
				domains.put( domain, pkCustomer );
			}
		}
		catch (Exception e) {
			// Errors are only logged. The caller gets whatever rows were read before the failure,
			// which may be an empty map.
			Log.error( e );
		}
		finally {
			DBUtil.close( conn, rset, stmt );
		}
		return domains;
	}

	/**
	 * Returns the SID of the first matching row, or null when nothing matches or the query fails.
	 */
	public Integer getSIDForDomain( Integer pkSwitch, String domainName )
	{
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		Integer domainSID = null;
		StringBuffer qry = new StringBuffer(200);
		qry.append( "SELECT a2_domain_sid " );
		qry.append( "FROM in_a2_domain " );
		qry.append( "WHERE pk_switch = ? " );
		qry.append( "AND domain_name = ? " );
		try{
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement( qry.toString() );
			stmt.setInt( 1, pkSwitch.intValue() );
			stmt.setString( 2, domainName );
			rset = DBUtil.executeQuery( stmt, qry.toString(), "A2 Domain SID Lookup" );
			if( rset.next() ){
				domainSID = new Integer( rset.getInt( "A2_DOMAIN_SID" ) );
			}
		}
		catch (Exception e) {
			Log.error( e );
		}
		finally {
			DBUtil.close( conn, rset, stmt );
		}
		return domainSID;
	}
	
	public boolean validateGroupUserDomainCompatibility( Integer pkCustomer, Integer pkSwitch, String groupType, String groupDomain, String userDomain)
	{
		// Only these group types can be validated. Any other type returns false without touching
		// the database. A null groupType throws NullPointerException.
		if( !groupType.equals( "CALLPICKUP" ) && !groupType.equals( "CUG" ) && 
		    !groupType.equals( "SLA" ) && !groupType.equals( "UCD" ) && !groupType.equals( "TEENSERVICE" ) && !groupType.equals( "WMC" ) )
			return false;
		return isSubdomain( pkCustomer, pkSwitch, groupDomain, userDomain );
	}
//------------------ Helper for above method--------------------------	
private static String subdomainQry =
	"SELECT COUNT(*) FROM dual" +
	" WHERE ? IN (SELECT domain_name FROM in_a2_domain" +
	                " WHERE pk_customer = ? AND pk_switch = ? AND is_template = 'N'" +
	                " START WITH domain_name = ?" +
	                " CONNECT BY PRIOR a2_domain_sid = parent_a2_domain_sid) ";
	
/**
 * True when childDomain is parentDomain itself or any descendant of it, so a user in the group's
 * own domain passes. Note that the child is bound first, as the subquery's IN operand.
 */
private boolean isSubdomain ( Integer pkCustomer, Integer pkSwitch, String parentDomain, String childDomain )
	{
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		int count = 0;

		try{
			conn = getJDBCConnection();

			stmt = conn.prepareStatement( subdomainQry );
			stmt.setString( 1, childDomain );
			stmt.setInt( 2, pkCustomer.intValue() );
			stmt.setInt( 3, pkSwitch.intValue() );
			stmt.setString( 4, parentDomain );
		
			rset = DBUtil.executeQuery( stmt, subdomainQry, "validateSubdomain" );
			if( rset.next() )
				count = rset.getInt(1);
		}
		catch (Exception e) {
			Log.error( e, "Exception reading scheduled station version" );
		} finally {
			DBUtil.close(conn, rset, stmt);
		}

		// A query error leaves count at 0, so failures read as "not a subdomain".
		return count > 0;
	}
//-------------------------------------------------------------------

    private void updateAddressInfo(VoiceServiceInfo vsi, StationAction stationAction) {
    	SubscriberAddress address  = stationAction.getAddress();
    	AddressServiceInfo addressInfo;
		 
		addressInfo = vsi.getSubscriberAddressInfo();

		if (address == null)
			address = new SubscriberAddress();
		
		// Only an address whose key already has a SID takes the SID from addressInfo and is marked
		// persistent. Otherwise the SID is left as it is.
		if(address.getKey().subscriberAddressSID != null) {
			address.getKey().subscriberAddressSID = addressInfo.getAddressServiceSID();
			address.setIsPersistent(true);
		}
		
		address.setSubscriberSID(stationAction.getSubscriberSID());
		address.setFirstName(addressInfo.getFirstName());
		address.setLastName(addressInfo.getLastName());
		address.setEmailAddress(addressInfo.getEmail());
		address.setFax(addressInfo.getFax());
		address.setMobilePhone(addressInfo.getMobilePhone());
		address.setHomePhone(addressInfo.getHomePhone());
		address.setBusinessPhone(addressInfo.getBusinessPhone());
		address.setPager(addressInfo.getPager());

		stationAction.setAddress(address);
    }

	//-------------------Helper to retrieve the root domain name ------------
	private static String rootDomainQuery = "SELECT domain_name " +
			                                   "FROM in_a2_domain " +
			                           	               "WHERE pk_switch = ? AND pk_customer = ? AND parent_a2_domain_sid IS NULL " +
			                                                        "START WITH DOMAIN_NAME = ? " +
			                           	               "CONNECT BY PRIOR parent_a2_domain_sid = a2_domain_sid ";
	
	/**
	 * The query walks upward from subdomainName, and the WHERE keeps only the row with no parent,
	 * which is the root. Returns an empty string when nothing is found or the query fails.
	 */
	private String getRootDomainName(Integer pkSwitch, Integer pkCustomer, String subdomainName)
	{
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		String rootDomainName = "";
		try{
			conn = getJDBCConnection();
			stmt = conn.prepareStatement( rootDomainQuery );
			
			stmt.setInt( 1, pkSwitch.intValue() );
			stmt.setInt( 2, pkCustomer.intValue() );
			stmt.setString( 3, subdomainName );
			
			rset = DBUtil.executeQuery( stmt, rootDomainQuery, "rootDomainQuery" );
			if( rset.next() )
				rootDomainName = rset.getString( "DOMAIN_NAME" );
		}
		catch ( Exception e ) {
			Log.error( e, "Exception reading scheduled station version" );
		} 
		finally {
			DBUtil.close( conn, rset, stmt );
		}
		return rootDomainName;
	}	
	
	/**
	 * Modifies a station by applying the station template to it.
	 * 
	 * @param stationSID  SID that identifies an existing station.
	 * @param stationTemplate  Is the station template to apply to a station.
	 * @exception  StrataWSException  Thrown under any condition that prevents the station from being modified successfully.
	 * 
	 */
	public void applyStationTemplate( Integer stationSID, String stationTemplate) throws StrataWSException
	{
		//Check user's security to make sure they have access to modify this station.
		C3CAdminSecurityValidator.checkAccessToStation(stationSID);

		if (stationTemplate == null)
		{
			Log.error ("applyStationTemplate: stationTemplate value is null.");
			throw WSUtilities.getStrataWSException("WS_STATION_TEMPLATE_NOTFOUND");
		}
		
		//Performance logging code		
		long applyStationTemplate = System.currentTimeMillis();
		Log.profile ( "PROF-00120 Modify a station, stationSID=" + stationSID );

		//Create order.
		Order modifyOrder = createModifyStationOrder(stationSID, stationTemplate);

		//Check that the order was created.
		if (modifyOrder == null)
		{
			Log.error ("modifyStation: Error creating order");
			throw WSUtilities.getStrataWSException("WS_ORDER_CREATION_ERROR");
		}

		//Check the order status.  If the order is not ready, throw the error.
		if (!modifyOrder.isReady()) {
			String [] violations = modifyOrder.getActionAndRelayedMessages() ;	
			Log.error ("modifyStation:  Order has rule violations.");
			throw WSUtilities.getStrataWSException("WS_ORDER_VALIDATION_ERROR", StringUtil.list(violations));
		}

		//Get the service order processor from the order.
		ServiceOrderProcessor sop = modifyOrder.getServiceOrderProcessor();

		//Performance logging code
		long orderExecStart = System.currentTimeMillis();			

		//Here we have the passed in order in hand, to be executed.
		SimpleChainedWaitListener jobListener;
		
		try {
			Log.profile( "PROF-00121 Executing the order for stationSID=" + stationSID );
			jobListener = new SimpleChainedWaitListener ();
			// Delay 0, then waitForCompletion blocks, so this method returns only after the order
			// has finished.
			sop.executeAsynchronously( modifyOrder, 0, jobListener );
			jobListener.waitForCompletion();	
			Log.profile( "PROF-00122 Executing the Order for stationSID=" + stationSID + " completed in " +
					(System.currentTimeMillis() - orderExecStart) + " ms" );
		} catch( Exception e ) {
			Log.error( "modifyStation:  Failed to execute order " + modifyOrder.getSID() );
			Log.profile ("PROF-00123 Executing the Order " + " failed in " + (System.currentTimeMillis() - orderExecStart) + " ms, Order=" + modifyOrder.getSID() + ", stationSID=" + stationSID  );
			String [] violations = modifyOrder.getActionAndRelayedMessages() ;	
			throw WSUtilities.getStrataWSException("WS_ORDER_FAILED_ERROR", String.valueOf(modifyOrder.getSID()), StringUtil.list(violations));
		}

		if (jobListener.actionSucceeded())
		{
			//Order ran successfully.
			Log.profile ("PROF-00126 Modify station template completed for =" + stationTemplate + " in " + (System.currentTimeMillis() - applyStationTemplate) + " ms");
		} else {	
			// The closure is expected to be an OrderResult when the action did not succeed. A
			// split order means part of it ran, so both order SIDs are reported.
			OrderResult closure = (OrderResult) jobListener.getClosure();
			boolean isSplitOrder = closure.isSplitOrder();
			String [] violations = WSUtilities.getFailureMessages( closure, modifyOrder ) ;	
	    	handleServiceOrderFailure( closure );
	    	if( isSplitOrder ){
	    		Log.profile ("PROF-00124 Partial Failure: Modify Station completed for stationSID=" + stationSID +" in " + (System.currentTimeMillis() - applyStationTemplate) + " ms");
	    		throw WSUtilities.getStrataWSException("WS_PARTIAL_FAIL_MODIFY", new String [] { String.valueOf(modifyOrder.getSID()),  String.valueOf(closure.getSID()), StringUtil.list(violations) });
	    	}
	    	else{
	    		Log.profile ("PROF-00125 Modify Station Order executed unsuccessfully for stationSID=" + stationSID +" in " + (System.currentTimeMillis() - applyStationTemplate) + " ms");
	    		throw WSUtilities.getStrataWSException("WS_ORDER_FAILED_ERROR", String.valueOf(modifyOrder.getSID()), StringUtil.list(violations));
	    	}
				    	
		}	
	}
	
	private Order createModifyStationOrder( Integer stationSID, String stationTemplate) throws StrataWSException
	{
		StationAction stationAction = null;
		final int action = 1;
		Order modifyOrder = null;
		String statusCode = null;
		String sidVersion = null;
		String orderSID = null;
		String customerSID = null;
		Integer customer = null;
		try{
			int rowNumber = 0;
			RowDataStore  stationRowDataStore = queryStationBySID(stationSID, null);
			// Rows are numbered from 1. Column 0 is the status code, 1 the version, 4 the customer
			// SID and 6 the order SID, all read as strings.
			Object stationRow = stationRowDataStore.getRow(rowNumber + 1);
			
			if (stationRow == null) {
				Log.error ("createModifyStationOrder: Station with SID " + stationSID + " was not found. ");
				throw WSUtilities.getStrataWSException("WS_STATION_NOT_FOUND", stationSID.toString());
			}
			
			//Get station status and start reading from the database.		
			RowDataHandler stationRowDataHandler = new SQLRowDataHandler();
			statusCode = (String) stationRowDataHandler.getValueAt(stationRow, 0);
			sidVersion = (String) stationRowDataHandler.getValueAt(stationRow, 1);
			customerSID =  (String) stationRowDataHandler.getValueAt(stationRow, 4);
			orderSID =  (String) stationRowDataHandler.getValueAt(stationRow, 6);
			if ( customerSID!= null)
				customer = new Integer( customerSID);
		} catch (Exception e1) {
			Log.error ("createModifyStationOrder: Station with SID " + stationSID + " was not found. ");
			throw WSUtilities.getStrataWSException("WS_STATION_NOT_FOUND", stationSID.toString());
		}	
		// A station in status P already has an order. Its current station action is reused instead
		// of building a new order.
		if( statusCode.equals("P")){
			//Get current station action
			try {
				// Both the version and the order SID must parse as integers, or this throws and
				// the station is reported as not found.
				stationAction = StationAdminManager.instance().getCurrentStationAction(stationSID, Integer.parseInt(sidVersion), Integer.parseInt(orderSID)); 
				//Get the current order for the station.
				modifyOrder = stationAction.getOrder();
			}
			catch (Exception e) {
				Log.error ("createModifyStationOrder: Station with SID " + stationSID + " was not found. ");
				throw WSUtilities.getStrataWSException("WS_STATION_NOT_FOUND", stationSID.toString());
			}
		} 
		else
		{
			//Create an order request for the order.
			OrderComponentRequest request = new OrderComponentRequest( TimeManager.getServerTime() );

			//Create an order line for the action.
			//Create the action StationBO key. The SID is concatenated with a hyphen to indicate the version.
			boolean success = request.add( new StationActionRequest( action, new StationBOKey (stationSID + "-" + sidVersion)) );
		
			//If the action was not successfully added to the request, log and throw exception.
			if (!success )
			{
				Log.error ("createModifyStationOrder: Error adding modify request to order.");
				throw WSUtilities.getStrataWSException("WS_ORDER_CREATION_ERROR");
			}

			//Finally, create the modify order.
			try {
				modifyOrder = StationAdminManager.instance().createOrder( request ) ;
			}
			catch (Exception e) {
				Log.error ("createModifyStationOrder: Error creating order");
				throw WSUtilities.getStrataWSException("WS_ORDER_CREATION_ERROR");   
			}
				
			//Check that the order was created.
			if (modifyOrder == null)
			{
				Log.error ("createModifyStationOrder: Error creating modify order");
				throw WSUtilities.getStrataWSException("WS_ORDER_CREATION_ERROR");
			}
			stationAction = modifyOrder.getStationAction (stationSID.intValue() );
		}
		//Get the station template
		Station template = obtainTemplate(customer, stationTemplate);
	
		//Apply the station template to the station in the order.
		stationAction.applyTemplate(template);
	
		//Set the modify order settings to attempt to apply the entire order at once.		
		modifyOrder.setRunPartiallyValid(false);
		// The order is all-or-nothing and finalizes on its own once executed.
		modifyOrder.automaticallyFinalize = true;
		    
		//Validate the order contents.
		modifyOrder.validate();
		
		//Return the order.
		return modifyOrder;
	}
	
	private Station obtainTemplate(Integer customerSID, String stationTemplate) throws StrataWSException
	{
		Station template = null;	
		//Do the query.
		RowDataStore store = null;
		List<Object[]> list =new ArrayList<Object[]>();
		try{
			int rowCount = 0;
			Object[] values = null;
			RowDataHandler rdh = new SQLRowDataHandler();
			// The session locale is passed to the template query as a string.
			String localeStr = StrataClient.getSession().getLocale ().toString();
			store = queryTemplates(null, customerSID, null, null, null, null, localeStr, false);
			if (store!= null)
			{
				rowCount = store.countRows();
				// Rows are numbered from 1. The name match ignores case, and if several templates
				// share the name the last one read is used.
				for (int i = 1; i <= rowCount; i++) {				
					values = (Object[]) store.getRow(i);
					String sid = (String) values[0];
					String version = (String) values[1];
					String name = (String) values[2];
					if (name != null && name.equalsIgnoreCase(stationTemplate))
					{
						StationBOKey sbok =  new StationBOKey (sid + "-" + version );
						template = (Station)BO.read(sbok	);
					}
				}	
			}
			// This not-found exception is caught by the handler below and reaches the caller as
			// WS_GENERAL_ERROR with a stack trace.
			if (template == null)
			{
				Log.error ("obtainTemplate: Template with name "+ stationTemplate + " was not found. ");
				throw WSUtilities.getStrataWSException("WS_STATION_TEMPLATE_NOTFOUND");   
			}
		}
		catch (Exception e) {
			Log.error ("obtainTemplate: Error retrieving template with name "+ stationTemplate + " was not found. ");
			throw WSUtilities.getStrataWSException("WS_GENERAL_ERROR", Util.getStackTrace(e)) ;
		}
		return template;
	}
	
	public String getVoiceFeaturePackageAsXML(int voiceFeaturePackageSID, boolean addServerVersion)
	{
		String result = null;
		try {
			VoiceFeaturePackage voiceFeaturePackage = (VoiceFeaturePackage)BO.read(VoiceFeaturePackage.class, " FT_PKG_SID = " + voiceFeaturePackageSID );
			// The service provider ID is zeroed before marshalling, so the XML does not carry it.
			voiceFeaturePackage.setServiceProviderID(0);
			voiceFeaturePackage.getFeaturePackageMembers();
			Marshaller marshaller = null;
			StringWriter sw;
			try {
				sw = new StringWriter();
				marshaller = JAXBContext.newInstance(VoiceFeaturePackage.class).createMarshaller();
				marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
				marshaller.marshal(voiceFeaturePackage, sw);
	
				result = sw.toString();
				
				if (addServerVersion == true)
				{
					// If VERSION is not set in the environment, the comment reads
					// GVPP_VERSION=null.
					String versionComment = "<!-- GVPP_VERSION="+System.getenv("VERSION")+" --> \n";
					result = versionComment.concat(result);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				Log.error(e);
			}
		} catch (BOException e) {
			e.printStackTrace();
		} catch (NoSuchBOException e) {
			e.printStackTrace();
		}

		// Null on any read or marshalling failure.
		return result;
	}
	
	public VoiceFeaturePackage getVoiceFeaturePackageFromXML(String featurePackageXML)
	{
		try
		{
			// The XML is encoded as UTF-8 bytes before parsing. A null string throws here, and the
			// method then returns null.
			ByteArrayInputStream input = new ByteArrayInputStream(featurePackageXML.getBytes("UTF8"));
			Unmarshaller unmarshaller = JAXBContext.newInstance(VoiceFeaturePackage.class).createUnmarshaller();
			// Parse without DTDs or external entities
			XMLInputFactory inputFactory = XMLInputFactory.newInstance();
			inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
			inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			XMLStreamReader reader = inputFactory.createXMLStreamReader(input);
			VoiceFeaturePackage def = (VoiceFeaturePackage) unmarshaller.unmarshal(reader);
					
			return def;
		} catch (Exception e)
		{
			Log.error(e, "Error creating Voice Feature Package from XML");
		}

		// Reached only when parsing or unmarshalling failed.
		return null;
	}
	
	public String getStationTemplateAsXML(int templateSID)
	{
		// Delegates to the two-argument form without the version comment.
		return getStationTemplateAsXML(templateSID, false);
	}
	
	public String getStationTemplateAsXML(int stationSID, boolean addServerVersion)
	{
		String result = null;
		try {
			// Matches only template stations whose status code equals 1.
			Station station = (Station)BO.read (Station.class, 
					" IN_STATION.STATION_SID =" + stationSID + " AND IN_STATION.STATUS_CODE = " + DBUtil.q(1) + " AND IN_STATION.IS_TEMPLATE = 'Y'");
			// The SIDs on the station and on its station keys are cleared, and the switch,
			// customer and resource-profile keys are set to 0, so the exported XML holds no
			// identifiers from this system.
			setSIDNull(station);
			setSIDNull(station, new String[] {"stationKeys"});
			station.setPkSwitch(0);
			station.setPkCustomer(0);
			station.setPkCustomerResourceProfile(0);
			Marshaller marshaller = null;
			StringWriter sw;
			try {
				sw = new StringWriter();
				marshaller = JAXBContext.newInstance(Station.class).createMarshaller();
				marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
				marshaller.marshal(station, sw);
	
				result = sw.toString();
				
				if (addServerVersion == true)
				{
					// If VERSION is not set in the environment, the comment reads
					// GVPP_VERSION=null.
					String versionComment = "<!-- GVPP_VERSION="+System.getenv("VERSION")+" --> \n";
					result = versionComment.concat(result);
				}
			}
			catch (Exception e) {
				Log.error(e);
			}
		} catch (BOException e) {
			e.printStackTrace();
		} catch (NoSuchBOException e) {
			e.printStackTrace();
		}

		// Null when the station is not found or cannot be marshalled.
		return result;

	}
	
	

	public void setSIDNull(Object obj) {
		// getDeclaredFields covers only fields declared on this exact class, not inherited ones.
		Field[] fields = obj.getClass().getDeclaredFields();
		
		for(Field field : fields) {
			try {
				field.setAccessible(true); // allows private fields to be modified
				// The name match ignores case, so a field such as stationSID or a plain sid is
				// cleared.
				if (field.getName().toLowerCase().endsWith("sid"))
					field.set(obj, null);
				// The stationKeys value gets the same treatment, one level down.
				if (field.getName().equals("stationKeys")) 
					setSIDNull(field.get(obj));
			} catch (IllegalAccessException ex) {
				Log.error(ex);
			}
		}
	}

}
