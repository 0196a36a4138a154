/*
 * Queries one station's mailbox on the customer's voicemail server and turns the reply into a
 * VOICEMAIL FeatureMember. parse gets a pooled connection from the server summary and passes it,
 * with the station's directory number, to parseMediaBox. It closes the connection in finally and
 * only logs any exception. parseMediaBox sends a QueryMailboxRequest through the internal MCPI
 * connection, fills the member's properties from the response, and reads the relation list with
 * getAMSAddress and getEfwdaXmlString.
 */
package strata.pswitch.voicemail.unisys;

import com.unisys.www.MCPI.QueryMailboxRequest;
import com.unisys.www.MCPI.QueryMailboxResponse;
import com.unisys.www.MCPI.RelationType;

import java.util.ArrayList;
import java.util.List;

import strata.common.bo.CallListEntry;
import strata.common.bo.Customer;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.Station;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.pswitch.CallListUtils;
import strata.pswitch.connection.PooledSessionConnection;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.util.StringUtil;

public class UnisysVoicemailParser {

	/**
	 * The station
	 */
	private Station station;
	
	private Customer customer;
	
	/**
	 * Constructor
	 *
	 * @param station The station
	 * @param customer The customer
	 */
	public UnisysVoicemailParser (Station station, Customer customer) {
		this.station = station;
		this.customer = customer;
	}
	/**
	 * Queries the voicemail mailbox of the station.
	 */
	public void parse () {
        // get VM server connection
		SwitchSummary vMServerSummary = customer.getVoiceMailServerSummary();
		SessionSwitchConnection vMConn = null;

		// A customer without a voicemail server fails inside this try and is only logged, so parse
		// then ends without a query.
		try {
			// connect to VM switch
			vMConn = vMServerSummary.getSwitch().getConnection(
					null, UnisysVoicemail.provisioningCapabilities);
			parseMediaBox(vMConn, station.getDirectoryNumber());

		} catch (Exception e) {
			Log.error(e);
		} finally {
			try {
				if (vMConn != null) {
					vMConn.close ();
					Log.debug("C3CI00172-Connection to switch closed");
				}
			} catch (Exception e) {
				Log.error(e, "C3CE00775-Error closing connection to switch");
			}
		}

	}
	
	
	/**
	 * Parses out the voicemail properties.
	 * @param conn The switch connection
	 */
	private FeatureMember parseMediaBox (SessionSwitchConnection conn, String dn) throws Exception{
		
		QueryMailboxRequest qmr = new QueryMailboxRequest();
		// The mailbox id is the directory number with a leading zero, so 5551234 becomes 05551234.
		qmr.setMailbox("0" + dn);
    	
        
		// A cast failure here is not caught locally and reaches parse's handler, while a failure
		// in sendWS below is only logged and leaves the response null.
		SessionSwitchConnection realConn = ((PooledSessionConnection) conn).getInternalConnection();
        
        Object oResponse = null;
        try {
        	oResponse  = ((UnisysMCPI)realConn).sendWS(qmr);
        }
        catch (Exception e){ 
        	Log.info("Couldn't retrieve Unixys mailbox (" + dn + ") info.\n" + e.getMessage());
        }
        
        // No response means no feature member, and null is returned.
        if(oResponse != null){
        	QueryMailboxResponse response = (QueryMailboxResponse)oResponse;
        	
        	//Create new featuremember
        	Key key 		= station.findStationKey(1);
        	// The member is keyed on the station's key number 1 and the station's switch.
        	FeatureMember fm = new FeatureMember(key, station.getPkSwitch(), "VOICEMAIL");
        	
        	//Populate featuremember from QueryMailboxResponse
        	fm.setPropertyValue("Mailbox", response.getMailbox());
        	fm.setPropertyValue("Country Code", StringUtil.safeString(response.getCountryCode()));
	    	fm.setPropertyValue("COS", StringUtil.safeString(response.getCOS()));
			fm.setPropertyValue("Locator Hostname", StringUtil.safeString(response.getLocator().getHost()));
			fm.setPropertyValue("Locator Application", StringUtil.safeString(response.getLocator().getApplication()));	
			fm.setPropertyValue("SPID",  StringUtil.safeString(response.getServiceProvider()));
			fm.setPropertyValue("EFWDA List", getEfwdaXmlString(response));
			fm.setPropertyValue("AMS Address", getAMSAddress(response));
			fm.setPropertyValue("PIN", ""); //PIN is not part of the query response
			
			return fm;
		}
     	
		return null;
	}
	
	/**
	 * Returns the address of the first relation on the AMS channel, or an empty string if none
	 * matches.
	 */
	private String getAMSAddress(QueryMailboxResponse qmr) {
		RelationType[] relationType = qmr.getRelations();
		for(RelationType rt: relationType){
			if(rt.getChannel().equals("AMS")){
				return rt.getAddress();
			}
		}
		
		return "";
	}
	
	private String getEfwdaXmlString(QueryMailboxResponse qmr) {
		
		RelationType[] relationType = qmr.getRelations();
		List<CallListEntry> al = new ArrayList<CallListEntry>();
		
		// Every relation becomes a call list entry whatever its channel, so the AMS relation is
		// included too; an empty relation list gives an empty string rather than XML.
		for(RelationType rt: relationType){
			CallListEntry callListEntry = new CallListEntry();
			callListEntry.setDirectoryNumber(rt.getAddress());
			callListEntry.setDescription(rt.getBrand());
			al.add(callListEntry);
		}
		
		if (!al.isEmpty()) {
			return CallListUtils.generateXMLFromCallList(al,8);
		}
		
		
		return "";
	}
	/**
	 * @param customer The customer to set.
	 */
	public void setCustomer(Customer customer) {
		// Lets one parser be pointed at another customer before parse is called again.
		this.customer = customer;
	}
	
	/**
	 * @param station The station to set.
	 */
	public void setStation(Station station) {
		// Lets one parser be pointed at another station before parse is called again.
		this.station = station;
	}
}
