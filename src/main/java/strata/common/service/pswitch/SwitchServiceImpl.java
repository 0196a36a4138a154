/*
 * Gives callers access to configured switches, their connections, feature and group data, device
 * details and stored voice messages. Map channel locks handed out by allocateMapChannel are
 * recorded per pkSwitch in one static map shared by every instance. freeMapChannel removes entries
 * from that record, and sessionExited releases whatever is left. Device queries build a BPRJob
 * that reports to a SimpleChainedWaitListener, run it, and then read either the listener's closure
 * or its completion messages. getErrorMessage joins those messages into the text of a
 * RemoteException. Many lookups log their failure and return null, an empty collection or a fixed
 * flag instead of throwing.
 */
package strata.common.service.pswitch;

import com.cisco.provisioning.cpe.api.search.RecordData;
import com.cisco.provisioning.cpe.api.search.RecordSearchResults;

import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;

import strata.cisco.bac.BPRJob;
import strata.common.bo.AccountGroup;
import strata.common.bo.AuthGroup;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.BRCSFeatureGroup;
import strata.common.bo.ClusterFeatureGroup;
import strata.common.bo.Config;
import strata.common.bo.ConfigurationGroup;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.Switch;
import strata.common.bo.SwitchConnectionBO;
import strata.common.bo.SwitchDescriptor;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.service.SimpleChainedWaitListener;
import strata.common.service.StrataClient;
import strata.common.service.StrataSessionBean;
import strata.common.service.WSUtilities;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.session.SessionEvent;
import strata.common.service.sqlsource.CustomSQLQuery;
import strata.common.service.sqlsource.SQLDataSource;
import strata.common.service.voicemail.VoiceMessageData;
import strata.common.service.voicemail.VoicemailServerLoopback;
import strata.common.service.vtable.rowdata.RowDataSource;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.pswitch.connection.PooledSessionConnection;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchConnection;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.AbstractJob;
import strata.util.ExpiringCacheMap;
import strata.util.FileUtil;
import strata.util.Property;
import strata.util.StringUtil;
import strata.util.Timeout;
import strata.ws.common.StrataWSException;

/**
 *  Session bean giving access to switches, their connections and their
 *  configuration data, mostly by delegating to SwitchManager and SwitchDb.
 *
 */

public class SwitchServiceImpl extends StrataSessionBean implements SwitchService
{
    /**
     *  This method will return a switch matching the specified switchID.
     *
     */

    public Switch getSwitch(String switchID) throws UnknownSwitch
    {
    	return SwitchManager.getSwitchManager().getSwitch(switchID);
    }

    /**
     * This method will return a switch matching the specified pkSwitch
     *
     */

    public Switch getSwitch(Integer pkSwitch) throws UnknownSwitch
    {
        return SwitchManager.getSwitchManager().getSwitch(pkSwitch);
    }
    
    /**
    *  This method will return the switch type for the specified switch
    *
    */
   
   public String getSwitchType(Integer pkSwitch) throws UnknownSwitch
   {
       // An UnknownSwitch from the lookup propagates to the caller, so getType is only reached for
       // a known switch.
       return  SwitchManager.getSwitchManager().getSwitch(pkSwitch).getType();
   }

    /**
     *  This method will return a switch connection that matches the specified pkSwitch
     *  and the specified connection capabilities.
     */
     
    public SwitchConnection getConnection(Integer pkSwitch, Properties capabilities) throws SwitchUnavailable, InterruptedException {

        // The connection is requested at BACKGROUND_PRIORITIZED priority, and a Timeout from the
        // switch is rethrown as SwitchUnavailable, so callers see only that and
        // InterruptedException.
        try{
            return getSwitch(pkSwitch).getConnection(AbstractJob.BACKGROUND_PRIORITIZED, capabilities);
        } catch (Timeout t){
            throw new SwitchUnavailable();
        }
    }

    /**
    *  This method will return all of the switches that are defined
    *
    */

    public Collection getSwitches()
    {
        return SwitchManager.getSwitchManager().getSwitches();
    }

    /**
     * Maps each pkSwitch Integer to a Vector of the lock objects returned by allocateMapChannel
     * and not yet freed. The map itself is only touched while holding its monitor, while each
     * Vector synchronizes its own add and remove.
     */
    private static HashMap mapChannelLocks = new HashMap();

    public Object allocateMapChannel(Integer pkSwitch, long timeout) throws Timeout, InterruptedException
    {
        Switch s = null;
        try
        {
            // An unknown switch is logged rather than thrown, and the method then returns null
            // without allocating anything.
            s = getSwitch(pkSwitch);
        }
        catch (UnknownSwitch e)
        {
            Log.error(e, "C3CE00806-Allocating Map Channel: Unknown Switch: " + pkSwitch);
        }

        if (s != null)
        {
            // Allocation happens before anything is recorded, so if it throws Timeout or
            // InterruptedException no entry is added to mapChannelLocks.
            Object o =  s.allocateMapChannel(timeout);

            Vector locks;
            // Get-or-create runs under the map's monitor, so two threads allocating on the same
            // switch end up sharing one Vector.
            synchronized (mapChannelLocks)
            {
            locks = (Vector) mapChannelLocks.get(pkSwitch);
            if(locks == null)
            {
            	locks = new Vector();
            	mapChannelLocks.put(pkSwitch, locks);
            }
            }
            
            // The add happens outside the map lock, which relies on Vector's own synchronization.
            locks.add(o);

            return o;
        }
        else return null;
    }

    /**
    * Frees the specified maplock on the switch indicated
    *
    * @param pkSwitch  the pkSwitch of the switch the map lock will be freed on
    * @param lock  the lock to be freed
    */

    public void freeMapChannel(Integer pkSwitch, Object lock)
    {
        Switch s = null;
        try
        {
            s = getSwitch(pkSwitch);
        }
        catch (UnknownSwitch e)
        {
            Log.error(e, "C3CE01010-Attempt to free Map Channel on Unknown Switch: " + pkSwitch);
        }

        // For an unknown switch nothing is released and the lock stays recorded. A lock that was
        // never recorded just fails the remove, and it is still passed to the switch.
        if (s != null) {
        	Vector locks;
        	synchronized (mapChannelLocks)
        	{
        		locks = (Vector) mapChannelLocks.get(pkSwitch);
        	}
        	if(locks != null)
        		locks.remove(lock);
            s.freeMapChannel(lock);
        }
    }

    /**
    * Frees all recorded map channel locks. The Switch instance is looked up
    * for each pkSwitch to release the mapChannel.
    **/  

    public void sessionExited(SessionEvent event)
    {
    
        // The map's monitor is held for the whole loop, and freeMapChannel takes the same monitor
        // again; Java monitors are reentrant, so this does not block. Keys are never removed, so
        // switches may be left with empty Vectors.
        synchronized (mapChannelLocks)
        {
        // the keys are pkSwitch values
        Iterator it = mapChannelLocks.keySet().iterator();
        while(it.hasNext()) 
        {
           Integer pk = (Integer)it.next();
           
           // work on a copy, freeMapChannel removes the lock from the stored list
           Vector v = new Vector((Vector)mapChannelLocks.get(pk));
                   
           // Freeing each lock from the copy empties the stored Vector for that switch while the
           // loop still walks the full set.
           for(int i=0;i<v.size();i++)
           {
           
               Object o = v.elementAt(i); 
               freeMapChannel(pk,o);
           }
        }
        }
        

    }

    /**
     *  This method is used to get the summary information about a switch
     *   
     */
     
    public SwitchSummary getSwitchSummary(Integer pkSwitch) throws RemoteException
    {           
          // Reads the summary held locally by the manager, looked up by primary key; the String
          // overload below does the same by switch ID.
          return SwitchManager.getSwitchManager().getLocalSwitchSummary(pkSwitch);
    }

   /**
     *  This method is used to get the summary information about a switch
     *   
     */
     
    public SwitchSummary getSwitchSummary(String switchID) throws RemoteException
    {           
            return SwitchManager.getSwitchManager().getLocalSwitchSummary(switchID);
    }

    public void test()throws RemoteException
    {
        try {
            // Takes a pooled connection to the switch with that ID, holds it for 20000 ms (20
            // seconds), and then closes it. Any exception is only printed.
            PooledSessionConnection conn = (PooledSessionConnection) SwitchManager.getConnection("GHOST");
            Thread.sleep(20000);
            conn.close();
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Install a switch on this local node.
     * 
     * @param sw
     */

    public void install(Switch sw){
        SwitchManager.getSwitchManager().install(sw);
    }

	public Collection getConfigurationGroups(Integer pkSwitch)
	{
		Collection configurationGroups = null;
		// The filter is built by concatenation, e.g. pkSwitch 12 gives "IN_SID= 12".
		try
		{
			// A BOException is logged, and the caller gets null rather than an empty collection.
			configurationGroups = BO.readCollection(ConfigurationGroup.class, "IN_SID= " + pkSwitch);
		}catch (BOException e)
		{
			Log.error(e);
		}
		return configurationGroups;
	}

	public Collection getBRCSFeatureGroups(Integer pkSwitch)
	{
		Collection brcsFtGroups = null;

		// The manager's cache is tried first and the database only when it returns null. An empty
		// cached collection is returned as is, and a failed read leaves the result null.
		brcsFtGroups = SwitchManager.getSwitchManager().getCachedBRCSFeatureGroups(pkSwitch);
		if (brcsFtGroups == null)
		{
			try
			{
				brcsFtGroups = BO.readCollection(BRCSFeatureGroup.class, "PK_SWITCH= " + pkSwitch);
			
			} catch (BOException e)
			{
				Log.error(e);
			}
		}//end if
		
		return brcsFtGroups;
	}
	
	public Collection getClusterFeatureGroups(Integer pkSwitch)
	{
		Collection clusterFtGroups = null;
		// Same cache-then-database order as the BRCS method above, but a BOException here is
		// dropped without logging, and null is returned.
		clusterFtGroups = SwitchManager.getSwitchManager().getCachedClusterFeatureGroups(pkSwitch);
		if (clusterFtGroups == null)
		{
			try
			{
				clusterFtGroups = BO.readCollection(ClusterFeatureGroup.class, "PK_SWITCH= " + pkSwitch);
			
			} catch (BOException e)
			{}
		}//end if
		
		return clusterFtGroups;
	}

	public BRCSFeatureGroup getBRCSFeatureGroup(Integer bfgSID)
	{
		BRCSFeatureGroup bfg = null;
		try
		{
			// Both a read error and a missing row are logged, and in either case null is returned.
			bfg = (BRCSFeatureGroup)BO.read(BRCSFeatureGroup.class, "BRCS_FT_GRP_SID = " + bfgSID);
		}catch(BOException boe)
		{
			Log.error(boe);
		}
		catch(NoSuchBOException nsboe)
		{
			Log.error(nsboe);
		}

		return bfg;
	}
	
	public ClusterFeatureGroup getClusterFeatureGroup(Integer cfgSID)
	{
	    ClusterFeatureGroup cfg = null;
		try
		{
			// Mirrors getBRCSFeatureGroup with the cluster SID column: errors are logged and null
			// is returned.
			cfg = (ClusterFeatureGroup)BO.read(ClusterFeatureGroup.class, "CLUSTER_FT_GRP_SID = " + cfgSID);
		}catch(BOException boe)
		{
			Log.error(boe);
		}
		catch(NoSuchBOException nsboe)
		{
			Log.error(nsboe);
		}

		return cfg;
	}

    public BOCollection getAuthGroups(Integer pkSwitch, Integer pkCustomer) throws RemoteException {
        try {
            // A null pkCustomer returns every group on the switch. Otherwise the filter narrows to
            // one customer, e.g. pkSwitch 5 and pkCustomer 9 give "pk_switch=5 AND pk_customer =
            // 9".
            if (pkCustomer == null ) {
                return (BO.readCollection(AuthGroup.class, "pk_switch=" + pkSwitch)) ;
                
            } else {
                return (BO.readCollection(AuthGroup.class, "pk_switch=" + pkSwitch + " AND pk_customer = " + pkCustomer)) ;
                
            }
        } catch (Exception e) {
            // Any exception is logged and an empty BOCollection returned, so callers cannot tell a
            // failed read from a switch with no groups.
            Log.error(e);
        }
        return new BOCollection();
    }
    
    
    
    /**
     * Same filtering and failure rules as getAuthGroups, applied to AccountGroup rows.
     */
    public BOCollection getAccountGroups(Integer pkSwitch, Integer pkCustomer) throws RemoteException {
        try {
            if (pkCustomer == null ) {
                return (BO.readCollection(AccountGroup.class, "pk_switch=" + pkSwitch)) ;
                
            } else {
                return (BO.readCollection(AccountGroup.class, "pk_switch=" + pkSwitch + " AND pk_customer = " + pkCustomer)) ;
                
            }
        } catch (Exception e) {
            Log.error(e);
        }
        return new BOCollection();
    }
    

    /**
     * This method is used to save and install a switch
     * 
     * @param pswitch
     *            to install
     * @throws RemoteException
     * @throws BOException
     */
	public void saveAndInstallSwitch(Switch pswitch) throws RemoteException, BOException {
		
		// Saving and installing are both done by the manager; a BOException from it reaches the
		// caller.
		SwitchManager.getSwitchManager().saveAndInstallSwitch(pswitch);

	}

	public Map getSwitchAttributes() throws RemoteException {
		return SwitchDb.getInstance().getSwitchAttributes();
	}
	
	public Map getSwitchAttributesBySwitchID() throws RemoteException {
		return SwitchDb.getInstance().getSwitchAttributesBySwitchID();
	}
	
	
	public Map getSIPSwitchAttributes(String serverType, Integer pkConfigServer) throws RemoteException{		
		return SwitchDb.getInstance().getSIPSwitchAttributes(serverType, pkConfigServer);
	}

	public Integer getPkCustomer(Integer pkSwitch, String custGrp) {
		return SwitchDb.getInstance().getPkCustomer(pkSwitch, custGrp);
	}

	public void saveAndInstallFeatures(List swFeats) throws UnknownSwitch, BOException, RemoteException {
		SwitchManager.getSwitchManager().saveAndInstallFeatures(swFeats);		
	}

	public void uninstallAndDeleteSwitch(Integer pkSwitch) throws RemoteException, BOException {
		SwitchManager.getSwitchManager().uninstallAndDeleteSwitch(pkSwitch);	
	}
    
    /**
     * Static, so the cache is shared by every instance and keyed by pkSwitch; 1000 * 60 * 360
     * gives 21,600,000 ms before an entry expires.
     */
    public static HashMap switchIDs = new ExpiringCacheMap(1000 * 60 * 360);  //cache for 6 hours 

    /**
     * This will return the switch ID for the given pkSwitch, cached or read from the database.
     * 
     * @param pkSwitch
     * @return the switch ID
     * @throws RemoteException
     */
    
    public String getSwitchID(Integer pkSwitch) throws RemoteException {
    	String swID = (String)switchIDs.get(pkSwitch);
    	
    	// The cached ID is refreshed from SwitchDb when it is empty or when the manager no longer
    	// has a summary for it. The short-circuit means the summary is only checked for a
    	// non-empty ID.
    	if (StringUtil.isEmpty(swID) || getSwitchSummary(swID) == null){
    		swID = SwitchDb.getInstance().getSwitchID(pkSwitch);
    		switchIDs.put(pkSwitch, swID);
    	}
    	
    	return swID;
    }
 
    /**
     * Method to check capabilities of switch
     * 
     */
	public boolean doesSwitchHaveCapability(Integer pkSwitch, String capability) throws RemoteException
    {
		// An unknown switch is logged and treated as having no capabilities.
		Switch sw = null;
		try {
			sw = SwitchManager.getSwitchManager().getSwitch(pkSwitch);			
		}
		catch (UnknownSwitch e)
		{
			Log.error(e,"Attempt to check capability for unknown Switch: " + pkSwitch );
		}
		if (sw == null)
			return false;
		
		// Only enabled connections are searched. A match needs a property whose name equals
		// capability exactly and whose value is "Y" in any case, so "y" counts while "N" or a
		// disabled connection does not.
		Collection conns = sw.switchConnections;
		Iterator iter = conns.iterator();
		while (iter.hasNext()){
			SwitchConnectionBO conn = (SwitchConnectionBO)iter.next();
			if (conn.isEnabled()){
				Iterator i2 = conn.getProperties().iterator();
				while (i2.hasNext()){
					Property prop = (Property)i2.next();
					if ((capability.equals(prop.getName())) && "Y".equalsIgnoreCase(prop.getValue()))
						return true;
				}
			}
		}
		return false;	
	}        
	
	public ArrayList getStarConstructedFeatures(Integer pkSwitch, String starFeatureCode){
		
		ArrayList list = new ArrayList();
		RowDataStore rds = getConstructedFeatures(pkSwitch, starFeatureCode);
		// Rows are numbered from 1 to countRows inclusive, and column 0 of each row holds the
		// feature code. A row that throws IOException is printed and skipped.
		for (int i=1; i <= rds.countRows(); i++){				
			try {
				Object [] o = (Object[])rds.getRow(i);				
				String constructedFeature = (String)o[0];				
				list.add(constructedFeature);				
			} catch (IOException e) {
				e.printStackTrace();
			}						
		}		
		return list;											
	}

	private RowDataStore getConstructedFeatures(Integer pkSwitch, String starFeatureCode) {

		RowDataSource dataSource = null;
		try {
			// Selects the feature codes on this switch whose parent is starFeatureCode in the
			// BUTTON category, leaving out rows where parent and child are the same code. If
			// getting the service or setting the query fails, the error is logged and the
			// RowDataStore is still built from whatever dataSource holds.
			dataSource = (SQLDataSource) StrataClient.getService("StringSQLDataSource");
			((SQLDataSource) dataSource).setQuery(
					new CustomSQLQuery(
							" SELECT s.feature_code " +
							" FROM in_switch_feature s, in_ft_cat_mbr i " + 
							" WHERE i.feature_code = s.parent_feature_code " + 
							" AND i.feature_code = " + DBUtil.q(starFeatureCode) +
							" AND s.pk_switch = " + DBUtil.q(pkSwitch) + 
							" AND i.category_code = 'BUTTON' " + 
							" AND s.parent_feature_code != s.feature_code "));
		}catch (Exception re) {
			Log.error(re, "Exception retrieving constructed features.");
		}
		return new RowDataStore(dataSource);		
	}	
	
	public SwitchDescriptor getSwitchDescriptorRemote(Integer pkSwitch){
		// The descriptor is taken directly from the manager for this pkSwitch.
		return SwitchManager.getSwitchManager().getSwitchDescriptor(pkSwitch);			
	}


	/**
	 * Reads the details of a device through a BPR job
	 */
	public Map getDeviceDetails(Integer pkSwitch, String deviceID) throws RemoteException
	{
		// The listener is handed to the job at construction, and its status is read right after
		// execute returns.
		SimpleChainedWaitListener statusListener = new SimpleChainedWaitListener();
		Map results = null;
		
		// The job is created with code 0 and a one-element argument array holding the device ID.
		BPRJob job = new BPRJob(pkSwitch, 0, new String[]{deviceID}, statusListener);
		job.execute();	
					
		if(statusListener.actionSucceeded())
		{
			// A success with a null closure is only logged as a warning, and null is returned to
			// the caller.
			results = (HashMap)statusListener.getClosure();
			if(results == null)
			{
				Log.warning("getDeviceDetails returned NULL for deviceID = " + deviceID + "pkSwitch  = " + pkSwitch );
			}
			return results;
		}
		else
		{			
			BOCollection errorMessages = statusListener.getCompletionMessages();
			// On failure every completion message is joined into the exception text by
			// getErrorMessage.
			throw new RemoteException(getErrorMessage(errorMessages));
		}
	}
	
	public void changeClassOfService(Integer pkSwitch, String deviceID, String newClassOfService) throws RemoteException
	{
		SimpleChainedWaitListener statusListener = new SimpleChainedWaitListener();
		// Code 1 with a two-element array of device ID and new class of service; success returns
		// nothing and failure throws RemoteException.
		BPRJob job = new BPRJob(pkSwitch, 1, new String[]{deviceID, newClassOfService}, statusListener);
		job.execute();	
			
		if(!statusListener.actionSucceeded())
		{
			BOCollection errorMessages = statusListener.getCompletionMessages();
			throw new RemoteException(getErrorMessage(errorMessages));
		}
	}

	public List getDevicesByOwnerID(Integer pkSwitch, String ownerID) throws RemoteException
	{
		SimpleChainedWaitListener statusListener = new SimpleChainedWaitListener();
		List results = null;
		
		// Code 2 with the owner ID as the only argument.
		BPRJob job = new BPRJob(pkSwitch, 2, new String[]{ownerID}, statusListener);
		job.execute();	
					
		if(statusListener.actionSucceeded())
		{
			results = new ArrayList();
			
			// The closure is cast to RecordSearchResults; a null record list yields an empty
			// result list rather than an exception.
			RecordSearchResults searchResults =(RecordSearchResults)statusListener.getClosure();
			 
			List detailList = searchResults.getRecordData();
			
			if (detailList!=null)
			{			  
			    for (int i=0; i < detailList.size(); i++)
				{
				    RecordData recordData = (RecordData)detailList.get(i);
				    // retrieve the device type from the details. We are only
				    // interested in DOCSISModems.
				    String deviceType = (String)recordData.getDetails().get("/deviceType");
				    if (deviceType.equals("DOCSISModem"))
				    {
				        // The whole details map of each matching record is added, not the
				        // RecordData itself.
				        results.add(recordData.getDetails());
				    }
				}
			}
			return results;
		}
		else
		{			
			BOCollection errorMessages = statusListener.getCompletionMessages();
			throw new RemoteException(getErrorMessage(errorMessages));
		}
	}
	
	private String getErrorMessage(BOCollection messages)
	{
		StringBuffer buf = new StringBuffer();
		
		Iterator i = messages.iterator();
		
		while(i.hasNext())
		{
			SystemMessage message = (SystemMessage)i.next(); 
			// Each message is followed by one space, e.g. "A" and "B" give "A B ", and an empty
			// collection gives "".
			buf.append(message.getMessage() + " ");
		}
				
		return buf.toString();		
	}

	/**
	 * Counts SIP devices joined to their station by SID and version, for one switch and station
	 * status codes 0 or 1.
	 */
	private static final String countActiveSipDevices =  "select Count(*) from IN_STATION INS, SIP_DEVICE SD " +
																	"where SD.STATION_SID=INS.STATION_SID AND SD.STATION_VERSION =INS.STATION_VERSION " +
																	"AND INS.PK_SWITCH=? AND INS.STATUS_CODE IN(0,1) ";

	public boolean isSipDeviceInUse(Integer pkSwitch)
	{
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try
		{
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(countActiveSipDevices);
			// The Integer is unboxed here, so a null pkSwitch throws, and the catch below turns
			// that into true.
			stmt.setInt(1, pkSwitch);
			rset = DBUtil.executeQuery(stmt, countActiveSipDevices, "count Active Sip Devices On station");
			if (rset.next())
			{
				return (rset.getInt(1) > 0);
			}
		}
		catch (Exception e)
		{
			Log.error(e);
			// Any failure reports the switch as having devices in use.
			return true;
		}
		finally
		{
			DBUtil.close(conn, rset, stmt);
		}
		// Reached only when the count query returns no row.
		return false;
	}

	public boolean configServerHasAssignedSIPDevices(Integer pkConfigServer, Integer pkSwitch)
	{
		String qry = "SELECT count(*) count " +
						"FROM in_station ins " +
						"WHERE ins.status_code IN (0,1) AND ins.is_template = 'N' " +
						"AND EXISTS " +
							"(SELECT * " +
							"FROM sip_device sd, in_server_switch inss, in_config_server incs, sip_device_template sdt " +
							"WHERE sd.station_sid = ins.station_sid AND sd.station_version = ins.station_version " ;
		// The optional switch filter goes inside the EXISTS subquery, so the statement has two or
		// three placeholders.
		if (pkSwitch != null)
			qry = qry + "AND ins.pk_switch = ? ";
		// DECODE maps the 'MobileClient' device code to 'MEPS' and every other code to 'CONFIG',
		// keeping only devices whose mapped type equals the config server's server_type. Both
		// remaining placeholders take pkConfigServer.
		qry = qry + 
						"AND inss.pk_switch = ins.pk_switch " + 
						"AND incs.pk_config_server = inss.pk_config_server " +
						"AND incs.server_type = (SELECT server_type FROM in_config_server WHERE pk_config_server = ?) " +
						"AND sdt.template_sid = sd.template_sid AND incs.pk_config_server = ? " +
						"AND sdt.device_code IN (SELECT device_code FROM (SELECT device_code, DECODE(device_code,'MobileClient','MEPS','CONFIG') server_type FROM sip_device_def ) v1 WHERE v1.server_type = incs.server_type) " + 
							")";
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		// index tracks the next placeholder. With pkSwitch 4 and pkConfigServer 7 the bindings are
		// 1=4, 2=7, 3=7; with no pkSwitch they are 1=7, 2=7.
		int index = 1;
		try
		{
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(qry);
			if (pkSwitch != null)
				stmt.setInt(index++, pkSwitch);
			stmt.setInt(index++, pkConfigServer);
			stmt.setInt(index++, pkConfigServer);
			rset = DBUtil.executeQuery(stmt, qry, "Count Active Sip Devices On Config Server");
			if (rset.next())
			{
				// The count is read by its alias; JDBC column labels match without regard to case,
				// so "COUNT" finds "count".
				return (rset.getInt("COUNT") > 0);
			}
		}
		catch (Exception e)
		{
			Log.error(e);
			// As in isSipDeviceInUse, an error is reported as true.
			return true;
		}
		finally
		{
			DBUtil.close(conn, rset, stmt);
		}
		return false;
	}
	/**
	 * This method is used to obtain the pkSwitch values of all C20s recorded
	 * as AssociatedC20 config attributes
	 */
	public ArrayList<Integer> getAssignedC20sFromDB()
	{
		ArrayList<Integer> assginedC20s=new ArrayList();
		Statement stmt = null;
		ResultSet rset = null;
		Connection conn = null;
		try
		{
			StringBuffer qry = new StringBuffer();			
			qry.append("select value ");
			qry.append("from in_config_attr where config_code='AssociatedC20'");
			// Uses the inherited getJDBCConnection rather than ConnectionPoolManager, and any
			// error while closing is swallowed.
			conn = getJDBCConnection();
			stmt = conn.createStatement();
			rset = DBUtil.executeQuery(stmt, qry.toString(), "AssignedC20s"); 
			while (rset.next())
			{	
				String value = rset.getString(1);
				// A non-numeric value throws, ends the loop and is logged; the values parsed so
				// far are still returned.
				assginedC20s.add(Integer.parseInt(value));
			}
		}
		catch (Exception e)
		{
			Log.error(e,"Error looking up Associated A2");
		}
		finally	
		{
			try
			{
				DBUtil.close(conn,rset,stmt);
			}catch (Exception e)
			{}
		}
		return assginedC20s;
	}

    /**
	 * This method is used to retrieve an voice message (MP3 Format) from the UNISYS voicemail server 
	 */
    public VoiceMessageData getUnisysVoiceMessage(SwitchSummary vmServerSummary, String mailboxNum, String vmMsgID) throws StrataWSException
    {   	
    	SessionSwitchConnection conn = null;
    	VoiceMessageData vmd = new VoiceMessageData();
	    byte [] res = null;
    	try
    	{
    		// Emulated servers are answered from VoicemailServerLoopback without any HTTP call.
    		if(vmServerSummary.isEmulator()) {
    			return VoicemailServerLoopback.getInstance().getVoiceMessage(vmMsgID);
    		} 

    		// The parameters go in the query string of a POST request with four name-value pairs,
    		// including the mailbox number and message ID.
    		HttpClient client = new HttpClient();
    		String url = "http://203.0.113.10:8080/OLM/messageListen.do?host=vmserver1.example";
    		PostMethod method = new PostMethod(url);
    		
    		method.setRequestHeader("Content-type","text/xml; charset=ISO-8859-1");
    		  			
			NameValuePair nvp1 = new NameValuePair("countryCode", "44");
            NameValuePair nvp2 = new NameValuePair("mailbox", mailboxNum);
            NameValuePair nvp3 = new NameValuePair("extension", "1");
            NameValuePair nvp4 = new NameValuePair("messageid", vmMsgID);
            
			method.setQueryString(new NameValuePair[] { nvp1, nvp2, nvp3, nvp4});
			try {
				// The response body is printed and then read as bytes; releaseConnection in the
				// finally block frees the connection even if execution throws.
				client.executeMethod(method);
				System.out.println(method.getResponseBodyAsString());
				res = method.getResponseBody();
			} finally {
				method.releaseConnection();
			}
			// The body is decompressed with FileUtil.deCompressDataToZip and stored as MP3 file
			// data.
			byte[] uncompressedMp3File = FileUtil.deCompressDataToZip(res);
			vmd.setFileData (uncompressedMp3File);
			vmd.setFileType("MP3");
			return vmd;
			
		
    	}
    	catch (Exception e)
    	{
    		// Every exception, including one from a null summary, is logged and replaced by the
    		// ERROR_GET_VOICEMAIL_MSG StrataWSException.
    		Log.error(e,"Error retrieving  voicemail message");
    		throw WSUtilities.getStrataWSException("ERROR_GET_VOICEMAIL_MSG");
    	}
    }

	/**
	 * This method is used to obtain a list of assigned C20s to a particular A2 Softswitch configServer
	 * 
	 * @param configSID
	 */
	public ArrayList<Integer> getAssignedC20sOfA2(Integer configSID)
	{
		ArrayList<Integer> assginedC20s = new ArrayList();
		try	
		{
			// Each child config under AssociatedC20s supplies one pkSwitch attribute parsed with
			// Integer.valueOf. Only the two BO exceptions are caught here, so a missing or
			// unparsable attribute leaves the method.
			Config config = (Config)BO.read(Config.class,"config_sid = " + configSID);
			//collect the pkSwitch of each config under AssociatedC20s
			if(config.getChildConfig("AssociatedC20s") != null){
				List<Config> associatedC20Cfgs = config.getChildConfig("AssociatedC20s").getChildConfigs();
				Iterator iterator = associatedC20Cfgs.iterator();
				while(iterator.hasNext()){
				    Config cfg = (Config) iterator.next();
					assginedC20s.add(Integer.valueOf(cfg.findConfigAttribute("pkSwitch").getValue()));
				}
			}
		
		} 
		catch (NoSuchBOException | BOException e)
		{
			Log.error(e);
		}
		return assginedC20s;		
	}
}
