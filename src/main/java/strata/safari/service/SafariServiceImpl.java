/*
 * Serves a web-service facade for Safari switch features, mostly by checking and reading database
 * rows and by handing work to helper objects. Group sync jobs and group actions are routed by a
 * type string to hunt, sim-ring or CPU delegates. Find Me groups travel to and from the switch as
 * flat key/value attribute arrays through SafariLimitedTrySwitchTask, with getPkSwitch locating
 * the switch from the DN. Music files live in a folder tree under the configured temp directory,
 * and paths built from caller input pass isWithinDir before use. The validate methods and the CSG
 * lookups run SQL against the station, feature and config tables and close their own pooled
 * connections; getAllCSGMembers supplies the DN list that the three filtering lookups then prune
 * by group type.
 */
package strata.safari.service;

import com.cedarpointcom.safariview2.server.oss.config.SVAttribute;
import com.cedarpointcom.safariview2.server.oss.config.SVConfigDesc;
import com.cedarpointcom.safariview2.server.oss.config.SVConfigResp;
import com.cedarpointcom.www.SVConfigService.SVConfigService;
import com.cedarpointcom.www.SVConfigService.SVConfigServiceServiceLocator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.rpc.ServiceException;

import localhost.jboss_net.services.PcspI01Service.PcspI01ServiceRemote;
import localhost.jboss_net.services.PcspI01Service.PcspI01ServiceRemoteServiceLocator;

import strata.common.Config;
import strata.common.bo.AVSConfig;
import strata.common.bo.AVSConfigBOKey;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.Customer;
import strata.common.bo.CustomerGroup;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.db.DBUtil;
import strata.common.service.admin.AdminManager;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.sa.DNStatus;
import strata.common.service.sa.DNUsage;
import strata.common.service.sa.StationAdminManager;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.pswitch.AVSConfigAction;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.NumberUtil;
import strata.util.Property;
import strata.util.RuleViolationException;
import strata.util.StringUtil;
import strata.util.Timeout;
import strata.ws.common.StrataWSException;
import strata.ws.selfcare.findMeFollowMe.FindMeGroup;
import strata.ws.selfcare.findMeFollowMe.TODProperties;

/**
 * Caller identity comes from getSessionContext and isCustomer, inherited from BaseWebServiceImpl,
 * and several queries below narrow their results to the caller's customer or user when the session
 * is a customer session.
 */
public class SafariServiceImpl extends BaseWebServiceImpl implements SafariService{

	
    /**
     * Returns null for every argument set and makes no remote call; logout below likewise does
     * nothing with its arguments.
     */
    @Override
    public String login(final String protocol, final String safariViewAddress,
            final String port, final String username, final String password) {return null;}
    @Override
    public void logout(final String protocol, final String safariViewAddress, 
            final String port, final String username) {}
    
    public SVConfigService getSVConfigService(final String protocol, 
    	final String safariViewAddress, final String port){
    	SVConfigService m_service = null;
		try
		{
			String m_endpoint = protocol + "://" + safariViewAddress + ":" + port 
			+ "/jboss-net/services/SVConfigService";
			
			SVConfigServiceServiceLocator m_locator = 
				new SVConfigServiceServiceLocator();
			m_service = m_locator.getSVConfigService(new URL(m_endpoint));
		}
		catch (Exception e) {
			Log.error(e);
		}
		
		return m_service;
    }
    
    /**
     * Uses the same endpoint pattern as getSVConfigService but for PcspI01Service.
     * MalformedURLException and ServiceException are declared, yet the catch of Exception logs
     * them here and returns null, so callers see a null result rather than those exceptions.
     */
    public PcspI01ServiceRemote getPcspService(final String protocol, final String safariViewAddress,
            final String port) throws MalformedURLException, ServiceException {
        PcspI01ServiceRemote pcspService = null;

        try {
            final String endpoint = protocol + "://" + safariViewAddress + ":" + port + "/jboss-net/services/PcspI01Service";
            final PcspI01ServiceRemoteServiceLocator locator = new PcspI01ServiceRemoteServiceLocator();
            pcspService = locator.getPcspI01Service(new URL(endpoint));
        } catch (final Exception e) {
            Log.error(e);
        }

        return pcspService;

    }
	/**
	 * A new delegate is built for each call, and its result and any Timeout, I/O or
	 * SwitchUnavailable exception pass straight back to the caller.
	 */
	@Override
	public Object executeAuthCodeSyncJob(Integer pkSwitch)
		throws Timeout, InterruptedException, IOException, SwitchUnavailable{
		AuthCodeSyncJobDelegate delegate = 
			new AuthCodeSyncJobDelegate(pkSwitch);
		return delegate.execute();
	}
	
	/**
	 * Selects the delegate by the short type codes HG, SIMRNG and CPU, which differ from the
	 * HUNT_GROUP config code checked by the CSG lookups further down. Because each literal sits on
	 * the left of equals, a null type matches no branch without throwing, and any unmatched type
	 * returns null without running a job.
	 */
	@Override
	public Object executeGroupSyncJob(String type, Integer pkSwitch, AVSConfig config)
		throws Timeout, InterruptedException, IOException, SwitchUnavailable{
		if ("HG".equals(type)){
			HuntGroupSyncJobDelegate delegate = 
				new HuntGroupSyncJobDelegate(pkSwitch, config);
			return delegate.execute();
		} else if ("SIMRNG".equals(type)){
			SimRingGroupSyncJobDelegate delegate = 
				new SimRingGroupSyncJobDelegate(pkSwitch, config);
			return delegate.execute();	
		} else if ("CPU".equals(type)){
			CPUGroupSyncJobDelegate delegate = 
				new CPUGroupSyncJobDelegate(pkSwitch, config);
			return delegate.execute();
		}
		return null;
	}
	
	/**
	 * Uses the same type dispatch as executeGroupSyncJob, with the action handed to the chosen
	 * delegate along with the switch key and config; unknown or null types return null and nothing
	 * is executed.
	 */
	@Override
	public Object executeGroupAction(String type, 
		Integer pkSwitch, AVSConfig config, AVSConfigAction action)
		throws Timeout, InterruptedException, IOException, SwitchUnavailable{
		if ("HG".equals(type)){
			HuntGroupActionDelegate delegate = 
				new HuntGroupActionDelegate(pkSwitch, config, action);
			return delegate.execute();
		} else if ("SIMRNG".equals(type)){
			SimRingGroupActionDelegate delegate = 
				new SimRingGroupActionDelegate(pkSwitch, config, action);
			return delegate.execute();
		} else if ("CPU".equals(type)){
			CPUGroupActionDelegate delegate = 
				new CPUGroupActionDelegate(pkSwitch, config, action);
			return delegate.execute();
		}
		
		return null;
	}
	
	
	/**
	 * Writes dataBytes to <tmp>/music/<customer>/<group>/<fileName>, creating the folder chain
	 * first. With tmp /tmp, customer c1, group g1 and file a.wav, the target is
	 * /tmp/music/c1/g1/a.wav. Errors of any kind are logged and not rethrown, so the caller
	 * receives no sign that a write failed.
	 */
	@Override
	public void uploadMusic(String fileName, String customerName, String custGroupName, byte[] dataBytes){
		FileOutputStream fos = null;
		// The root comes from the application Config under the java.io.tmpdir key; a null result
		// would be concatenated as the text null at the start of every path.
		String tmpdir = Config.getProperty("java.io.tmpdir");
		try {
			// base is the music root that both containment checks below measure against.
			File base = new File(tmpdir + File.separator + "music");
			File f = new File(tmpdir + File.separator + "music" + 
					File.separator + customerName + 
					File.separator + custGroupName);
			File target = new File(tmpdir + File.separator + "music" + 
						File.separator + customerName + 
						File.separator + custGroupName + 
						File.separator + fileName);
			// Both the folder and the final file are checked, since a fileName such as ../../x
			// leaves the folder inside music but resolves the target outside it. The check runs
			// before mkdirs, so no folder is created for a rejected path.
			if (!isWithinDir(base, f) || !isWithinDir(base, target)){
				throw new IOException("Invalid music file path: " + fileName);
			}
			// mkdirs returns false when the folders already exist; the result is not needed,
			// because opening the stream below fails anyway if the folder is missing.
			f.mkdirs();
			
			f = target;
			// Opening the stream creates the file or truncates an existing one, so uploading a
			// name that is already present replaces its contents.
			fos = new FileOutputStream(f);
			fos.write(dataBytes);
		} catch (Exception e) {
			Log.error(e, "Error uploading Music File.");
		} finally{
			if (fos != null){
				try{
					fos.flush();
					fos.close();
					fos = null;
				} catch(Exception e){}
			}
		}
	}
	
	/**
	 * Deletes <tmp>/music/<fileName>, resolving the path from the music root alone. A root file is
	 * addressed by its bare name, and a name carrying a relative path such as c1/g1/a.wav (the
	 * folder-plus-name form that getMusicFiles reports) reaches a group file, provided
	 * canonicalisation keeps it inside music.
	 */
	@Override
	public void deleteMusic(String fileName, String customerName,
			String custGroupName) {
		String tmpdir = Config.getProperty("java.io.tmpdir");
		try {
			File base = new File(tmpdir + File.separator + "music");
			File f = new File(tmpdir + File.separator + "music"
					+ File.separator + fileName);
			if (!isWithinDir(base, f)){
				throw new IOException("Invalid music file path: " + fileName);
			}
			// A missing or undeletable file makes delete return false rather than throw, so the
			// method returns quietly in that case.
			f.delete();
		} catch (Exception e) {
			Log.error(e, "Error deleting Music File.");
		}
	}
	
	/**
	 * Returns String pairs of {folder, file name}: first the plain files in the music root with
	 * folder "", then the plain files of the customer/group folder with folder customer/group.
	 * Subfolders are skipped, so customer folders in the root never appear as entries. Example: a
	 * root holding a.wav and folder c1, with c1/g1 holding b.wav, gives
	 * [["","a.wav"],["c1/g1","b.wav"]]. Order within each part follows listFiles, which promises
	 * no order.
	 */
	@Override
	public List getMusicFiles(String customerName, String csgName){
		List musicFiles = new ArrayList();
		String tmpdir = Config.getProperty("java.io.tmpdir");
		String dirName = tmpdir + File.separator + "music";
		File f = new File(dirName);
		// listFiles returns null when the path is missing or not a folder, and the null checks
		// below treat that as no files.
		File [] defaultFiles = f.listFiles();

		File base = f;
		dirName = tmpdir + File.separator + "music" 
			+ File.separator + customerName + File.separator + csgName;
		f = new File(dirName);
		// If the customer or group name would lead outside the music root, the group part is
		// skipped without any log entry and only root files are returned.
		File[] csgFiles = isWithinDir(base, f) ? f.listFiles() : null;
		
		musicFiles = new ArrayList();
		if ((defaultFiles != null) && (defaultFiles.length > 0)){
			for (int i = 0; i < defaultFiles.length; i++){
					if (!defaultFiles[i].isDirectory()){
						// The empty folder string marks a file in the music root, which
						// deleteMusic can address by its name alone.
						musicFiles.add(new String[] { "", defaultFiles[i].getName() });
					}
			}
		}
		
		if ((csgFiles != null) && (csgFiles.length > 0)){
			for (int i = 0; i < csgFiles.length; i++){
					if (!csgFiles[i].isDirectory()){
						// The folder text is always joined with a forward slash, whatever
						// File.separator is on the host.
						musicFiles.add(new String[] { customerName + "/" + csgName, csgFiles[i].getName() });
					}
			}
		}
		
		return musicFiles;
	}
	
	/**
	 * Runs three database checks on the group's mainDN and returns true when all pass. A rule
	 * breach is thrown as RuleViolationException. Any other failure, such as a null or non-numeric
	 * mainDN or a database error, is logged and makes the method return false.
	 */
	@Override
	public boolean validateSimRingGroup(strata.common.bo.Config instance, Map properties) throws RuleViolationException{
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		
		StringBuffer qry = new StringBuffer();
		qry.append("select /*+ INDEX(IN_FPROP_MBR_PK) */ fp.value from in_station s, ");
		qry.append(" in_key k, in_ft_mbr ft, in_fprop_mbr fp ");
		qry.append("where s.station_version = k.station_version ");
		qry.append("and s.station_sid = k.station_sid ");
		qry.append("and s.status_code = 1 ");
		qry.append("and k.KEY_MEMBER_SID = ft.key_member_sid ");
		qry.append("and ft.feature_member_sid = fp.FEATURE_MEMBER_SID ");
		qry.append("and fp.FEATURE_PROPERTY_CODE='csgProfileName' ");
		qry.append("and s.directory_number = ? ");
		
		try{
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(qry.toString());
			// mainDN is parsed into a long because directory_number is bound as a number; null or
			// non-numeric text throws here and ends in the false return.
			stmt.setLong(1, new Long(instance.getPropertyValue("mainDN")).longValue());
			rset = DBUtil.executeQuery(stmt, qry.toString(), "CSG Membership Check");
			
			// Only a row with an empty value is rejected. If mainDN has no csgProfileName row at
			// all, this check passes and the later queries decide.
			if (rset.next()){
				if (StringUtil.isEmpty(rset.getString(1))){
					throw new RuleViolationException(new SystemMessage("MAIN_DN_MUST_BE_IN_CSG"));
				}
			}
			
			// Each step closes its connection, result set and statement before taking a new
			// connection, so at most one pooled connection is held at a time.
			DBUtil.close(conn, rset, stmt);
			
			qry = new StringBuffer();
			qry.append("select ft.feature_code from in_station s, ");
			qry.append(" in_key k, in_ft_mbr ft ");
			qry.append("where s.station_version = k.station_version ");
			qry.append("and s.station_sid = k.station_sid ");
			qry.append("and s.status_code = 1 ");
			qry.append("and k.KEY_MEMBER_SID = ft.key_member_sid ");
			qry.append("and ft.feature_code = 'SIMRNG' ");
			qry.append("and s.directory_number = ? ");
			
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(qry.toString());
			stmt.setLong(1, new Long(instance.getPropertyValue("mainDN")).longValue());
			rset = DBUtil.executeQuery(stmt, qry.toString(), "SIMRNG Feature Check");
			
			// No active station row for mainDN that carries the SIMRNG feature means the main
			// number cannot host the group.
			if (rset.next() == false){
				throw new RuleViolationException(new SystemMessage("MAIN_DN_MUST_HAVE_SIMRNG"));
			} 
			
			DBUtil.close(conn, rset, stmt);
			
			qry = new StringBuffer();
			qry.append("select s.directory_number, fp.value from in_station s, ");
			qry.append(" in_key k, in_ft_mbr ft, in_fprop_mbr fp ");
			qry.append("where s.station_version = k.station_version ");
			qry.append("and s.station_sid = k.station_sid ");
			qry.append("and s.status_code = 1 ");
			qry.append("and k.KEY_MEMBER_SID = ft.key_member_sid ");
			qry.append("and ft.feature_member_sid = fp.FEATURE_MEMBER_SID ");
			qry.append("and fp.FEATURE_PROPERTY_CODE='csgProfileName' ");
			// The inner select finds mainDN's CSG name, and the outer select lists every active DN
			// that shares it, in directory-number order. The = comparison needs exactly one row
			// from the subquery; if mainDN carried several csgProfileName rows, the database would
			// raise an error, which ends in the false return.
			qry.append("and fp.value = (select fp.value from in_station s, ");
			qry.append(" in_key k, in_ft_mbr ft, in_fprop_mbr fp ");
			qry.append("where s.station_version = k.station_version ");
			qry.append("and s.station_sid = k.station_sid ");
			qry.append("and s.status_code = 1 ");
			qry.append("and k.KEY_MEMBER_SID = ft.key_member_sid ");
			qry.append("and ft.feature_member_sid = fp.FEATURE_MEMBER_SID ");
			qry.append("and fp.FEATURE_PROPERTY_CODE='csgProfileName' ");
			qry.append("and s.directory_number = ?) ");
			qry.append("ORDER BY s.directory_number ");
			
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(qry.toString());
			stmt.setLong(1, new Long(instance.getPropertyValue("mainDN")).longValue());
			
			rset = DBUtil.executeQuery(stmt, qry.toString(), "CSG Member Query");
			// DNs are kept as the strings the database returns, and membership is tested with
			// String equality, so a member value must match that text exactly, with no leading
			// zeros or spaces.
			ArrayList dnList = new ArrayList();
			while (rset.next()){
				dnList.add(rset.getString(1));
			}
			
		    Iterator iter = instance.getProperties().iterator();
		    Property prop;
		    while (iter.hasNext()){
		    	prop = (Property)iter.next();
		    	// Every property whose name begins with memberDn and has a value is checked,
		    	// whatever its suffix. The first one outside mainDN's CSG stops validation, and
		    	// its value goes into the message.
		    	if (prop.getName().startsWith("memberDn") && 
		    			!StringUtil.isEmpty(prop.getValue())){
		    		if (!dnList.contains(prop.getValue())){
		    			throw new RuleViolationException(new SystemMessage("MEMBER_DNS_MUST_BE_IN_SAME_CSG", new String[] {prop.getValue()}));
		    		}
		    	}
		    }
		} catch (RuleViolationException e) {
			// Rule breaches are rethrown ahead of the generic catch, so they reach the caller as
			// validation messages instead of a false result.
			throw e;
		} catch (Exception e) {
			Log.error(e);
			return false;
		} finally{
			// Closes whatever the last step left open; earlier steps have already closed their own
			// resources.
			DBUtil.close(conn, rset, stmt);
		}
		
		return true;
	}

	/**
	 * Asks the switch that owns mainDN for its Find Me group and maps the reply into a
	 * FindMeGroup. A null reply, a non-zero status, a failed lookup or a parse error is logged and
	 * turned into a StrataWSException carrying the resolved WS_ERROR_GET_FINDME_GROUP text. After
	 * a successful fetch, including one with a null payload that keeps the empty group,
	 * findMeAvailable is set from validateFindMe.
	 */
	@Override
	public FindMeGroup getFindMeGroup(String mainDN) throws StrataWSException{
		Integer pkSwitch = null;
		FindMeGroup group = new FindMeGroup();
		SVAttribute[] attrs = new SVAttribute[1];
		try{
			pkSwitch = getPkSwitch(mainDN);
			attrs[0] = new SVAttribute("mainDN", mainDN);
			// The task receives the switch key, the value 2, the operation get, the object
			// findMeGrp and the single mainDN attribute. The three methods below send the same
			// shape with add, delete or update.
			SafariLimitedTrySwitchTask task = new SafariLimitedTrySwitchTask(pkSwitch, 2, "get", "findMeGrp", attrs);
			SVConfigResp response = (SVConfigResp)task.execute();

			if (response == null){
				throw new PersisterException("Error, No Response Switch.");
			}
			// Status 0 is the only value treated as success; any other status carries a switch
			// message that is placed in the logged exception.
			if (response.getStatus() != 0){
				throw new java.lang.Exception("Get FindMeGrp Failed. mainDN: "+mainDN+
				".  " + response.getMessage());
			}
			
			SVConfigDesc[] descs = response.getPayload();
			if (descs != null){
				group = populateFindMeGroup(descs);
			}
		} catch (Exception e){
			Log.error(e);
			throw new StrataWSException(new SystemMessage("WS_ERROR_GET_FINDME_GROUP").getMessage());
		}
		// This runs after the try, so its own database check happens only after a successful fetch
		// and never turns the call into a service error.
		group.setFindMeAvailable(validateFindMe(mainDN));
		return group;
	}
	
	/**
	 * Sends the flattened group as an add to the switch found from mainDN. Status 0 returns
	 * normally. A null reply, any other status, or an exception from the lookup or task is logged
	 * and rethrown as StrataWSException. Here the exception carries the WS_ERROR_ADD_FINDME_GROUP
	 * key itself, while getFindMeGroup passes resolved SystemMessage text.
	 */
	@Override
	public void addFindMeGroup(FindMeGroup group) throws StrataWSException{
		// The mapping runs before the try block, so a null group, or a group whose todProps is
		// null or holds fewer than seven entries, throws straight out of the method instead of as
		// StrataWSException.
		SVAttribute[] attrs = mapFindMeGroupToSVAttribute(group);
		String mainDN = group.getMainDN();
		try {
			Integer pkSwitch = getPkSwitch(mainDN);
			
			SafariLimitedTrySwitchTask task = new SafariLimitedTrySwitchTask(pkSwitch, 2, "add", "findMeGrp", attrs);
			SVConfigResp response = (SVConfigResp)task.execute();
			
			if (response == null){
			    throw new PersisterException("Error, No Response from Switch.");
			} else if (response.getStatus() == 0){
				return;
			} 
			
			throw new java.lang.Exception("Add FindMeGrp Failed. mainDN: "+mainDN+
					".  " + response.getMessage());
		} catch (Exception e) {
			Log.error(e);
			throw new StrataWSException("WS_ERROR_ADD_FINDME_GROUP");
		}
	}
	
	/**
	 * Sends a delete carrying only mainDN to the switch found for that DN. Status 0 returns; every
	 * other outcome ends as StrataWSException with the WS_ERROR_DELETE_FINDME_GROUP key.
	 */
	@Override
	public void deleteFindMeGroup(String mainDN)  throws StrataWSException{		
		Integer pkSwitch = null;
		SVAttribute[] attrs = new SVAttribute[1];
		try{
			pkSwitch = getPkSwitch(mainDN);
			attrs[0] = new SVAttribute("mainDN", mainDN);
			SafariLimitedTrySwitchTask task = new SafariLimitedTrySwitchTask(pkSwitch, 2, "delete", "findMeGrp", attrs);
			SVConfigResp response = (SVConfigResp)task.execute();
			
			if (response == null){
				throw new PersisterException("Error, No Response from Switch.");
			} else if (response.getStatus() == 0){
				return;
			} 
			
			throw new java.lang.Exception("Delete FindMeGrp Failed. mainDN: "+mainDN+
					".  " + response.getMessage());
		} catch (Exception e){
			Log.error(e);
			throw new StrataWSException("WS_ERROR_DELETE_FINDME_GROUP");
		}
	}
	
	/**
	 * Follows the same flow as addFindMeGroup but with the update operation. The full 81-attribute
	 * set is always sent, so null member, main and voicemail DNs go to the switch as empty strings
	 * instead of being left out.
	 */
	@Override
	public void modifyFindMeGroup(FindMeGroup group)  throws StrataWSException{
		SVAttribute[] attrs = mapFindMeGroupToSVAttribute(group);
		String mainDN = group.getMainDN();
		try {
			Integer pkSwitch = getPkSwitch(mainDN);
			SafariLimitedTrySwitchTask task = new SafariLimitedTrySwitchTask(pkSwitch, 2, "update", "findMeGrp", attrs);
			SVConfigResp response = (SVConfigResp)task.execute();
			if (response == null){
				throw new PersisterException("Error, No Response from Switch.");
			}
			else if (response.getStatus() == 0){
				return;
			}
			else{
				throw new java.lang.Exception("Update FindMeGrp Failed. mainDN: "+mainDN+
						".  " + response.getMessage());
			}
		}
		catch (Exception e) {
			Log.error(e);
			throw new StrataWSException("WS_ERROR_MODIFY_FINDME_GROUP");
		}
	}
	
	/**
	 * Looks up one attribute by key in a switch descriptor. A null descriptor, a null or empty
	 * attribute array, or a missing key all give an empty string, which getInt reads as 0 and
	 * getBool reads as false. A present key returns its value as stored, which may itself be null.
	 * If a key repeats, the first match wins.
	 */
	protected String getValue(SVConfigDesc desc, String key){
		if (desc == null){
			return new String("");
		}
		
		SVAttribute[] attrarray = desc.getAttributes();
		
		if ((attrarray == null) || (attrarray.length == 0)){
			return new String("");
		}

		if ((attrarray != null) && (attrarray.length > 0)) {
			for (int x = 0; x < attrarray.length; x++) {
				if (key.equals(attrarray[x].getKey())) {
					return attrarray[x].getValue();
				}
			}
		}
		
		return new String("");
	}
	
	/**
	 * Finds the switch for a DN by taking the first usage in its DN status that has a switch key;
	 * the status is requested with a null date and a null third argument. If there is no status,
	 * or no usage carries a key, null is returned, and callers pass it to the switch task
	 * unchanged.
	 */
	private Integer getPkSwitch(String dn){
		DNStatus dnStatus = null;
		Integer pkSwitch = null;
		dnStatus = StationAdminManager.instance().getDNStatus(dn, (Date)null, null);
		if (dnStatus != null){
    		List usages = dnStatus.getUsages();
    		Iterator i = usages.iterator();
    		DNUsage usage;
    		while (i.hasNext()){
    			usage = (DNUsage)i.next();
    			
    			//TODO
    			//need to make sure pkSwitch is populated
    			if (usage.getPkSwitch() != null){
    				pkSwitch = usage.getPkSwitch();
    				return pkSwitch;
    			}
    		}
		}else{
			return pkSwitch;
		}
		return pkSwitch;
	}
	
	/**
	 * Builds a FindMeGroup from switch descriptors by reading fixed attribute keys. Each
	 * descriptor overwrites every field, so with several descriptors the last one's values remain,
	 * and an empty array returns the fresh group untouched. Times go through getInt, so an empty
	 * or absent value becomes 0, while non-numeric text throws NumberFormatException, which
	 * getFindMeGroup turns into its service error.
	 */
	private FindMeGroup populateFindMeGroup(SVConfigDesc[] descs){
		FindMeGroup group = new FindMeGroup();
		
		for (int i = 0; i < descs.length; i++){
			
			group.setMainDN(getValue(descs[i], "mainDN"));
			group.setMemberDn___0(getValue(descs[i], "memberDn___0"));
			group.setMemberDn___1(getValue(descs[i], "memberDn___1"));
			group.setMemberDn___2(getValue(descs[i], "memberDn___2"));
			group.setMemberDn___3(getValue(descs[i], "memberDn___3"));
			group.setMemberDn___4(getValue(descs[i], "memberDn___4"));
			group.setVoiceMailDN(getValue(descs[i], "voiceMailDN"));
			group.setSearchType(getValue(descs[i], "searchType"));
			group.setNoAnsTimer(getInt(getValue(descs[i], "noAnsTimer")));
			group.setEnable(getBool(getValue(descs[i], "enable")));
			group.setTodEnable(getBool(getValue(descs[i], "TODEnable")));
			
			// Index 0 is Sunday through index 6 Saturday. mapFindMeGroupToSVAttribute reads the
			// same indexes, so the two methods must stay in step.
			TODProperties[] tod = new TODProperties[7];
			
			TODProperties sunday = new TODProperties();
			sunday.setBlock1Active(getBool(getValue(descs[i], "sundayBlock1InUse")));
			sunday.setStartTimeHr1(getInt(getValue(descs[i], "sunday1StartTimeHr")));
			sunday.setStartTimeMins1(getInt(getValue(descs[i], "sunday1StartTimeMins")));
			sunday.setEndTimeHr1(getInt(getValue(descs[i], "sunday1EndTimeHr")));
			sunday.setEndTimeMins1(getInt(getValue(descs[i], "sunday1EndTimeMins")));
			sunday.setBlock2Active(getBool(getValue(descs[i], "sundayBlock2InUse")));
			sunday.setStartTimeHr2(getInt(getValue(descs[i], "sunday2StartTimeHr")));
			sunday.setStartTimeMins2(getInt(getValue(descs[i], "sunday2StartTimeMins")));
			sunday.setEndTimeHr2(getInt(getValue(descs[i], "sunday2EndTimeHr")));
			sunday.setEndTimeMins2(getInt(getValue(descs[i], "sunday2EndTimeMins")));
			
			TODProperties monday = new TODProperties();
			monday.setBlock1Active(getBool(getValue(descs[i], "mondayBlock1InUse")));
			monday.setStartTimeHr1(getInt(getValue(descs[i], "monday1StartTimeHr")));
			monday.setStartTimeMins1(getInt(getValue(descs[i], "monday1StartTimeMins")));
			monday.setEndTimeHr1(getInt(getValue(descs[i], "monday1EndTimeHr")));
			monday.setEndTimeMins1(getInt(getValue(descs[i], "monday1EndTimeMins")));
			monday.setBlock2Active(getBool(getValue(descs[i], "mondayBlock2InUse")));
			monday.setStartTimeHr2(getInt(getValue(descs[i], "monday2StartTimeHr")));
			monday.setStartTimeMins2(getInt(getValue(descs[i], "monday2StartTimeMins")));
			monday.setEndTimeHr2(getInt(getValue(descs[i], "monday2EndTimeHr")));
			monday.setEndTimeMins2(getInt(getValue(descs[i], "monday2EndTimeMins")));
			
			TODProperties tuesday = new TODProperties();
			tuesday.setBlock1Active(getBool(getValue(descs[i], "tuesdayBlock1InUse")));
			tuesday.setStartTimeHr1(getInt(getValue(descs[i], "tuesday1StartTimeHr")));
			tuesday.setStartTimeMins1(getInt(getValue(descs[i], "tuesday1StartTimeMins")));
			tuesday.setEndTimeHr1(getInt(getValue(descs[i], "tuesday1EndTimeHr")));
			tuesday.setEndTimeMins1(getInt(getValue(descs[i], "tuesday1EndTimeMins")));
			tuesday.setBlock2Active(getBool(getValue(descs[i], "tuesdayBlock2InUse")));
			tuesday.setStartTimeHr2(getInt(getValue(descs[i], "tuesday2StartTimeHr")));
			tuesday.setStartTimeMins2(getInt(getValue(descs[i], "tuesday2StartTimeMins")));
			tuesday.setEndTimeHr2(getInt(getValue(descs[i], "tuesday2EndTimeHr")));
			tuesday.setEndTimeMins2(getInt(getValue(descs[i], "tuesday2EndTimeMins")));
			
			TODProperties wednesday = new TODProperties();
			wednesday.setBlock1Active(getBool(getValue(descs[i], "wednesdayBlock1InUse")));
			wednesday.setStartTimeHr1(getInt(getValue(descs[i], "wednesday1StartTimeHr")));
			wednesday.setStartTimeMins1(getInt(getValue(descs[i], "wednesday1StartTimeMins")));
			wednesday.setEndTimeHr1(getInt(getValue(descs[i], "wednesday1EndTimeHr")));
			wednesday.setEndTimeMins1(getInt(getValue(descs[i], "wednesday1EndTimeMins")));
			wednesday.setBlock2Active(getBool(getValue(descs[i], "wednesdayBlock2InUse")));
			wednesday.setStartTimeHr2(getInt(getValue(descs[i], "wednesday2StartTimeHr")));
			wednesday.setStartTimeMins2(getInt(getValue(descs[i], "wednesday2StartTimeMins")));
			wednesday.setEndTimeHr2(getInt(getValue(descs[i], "wednesday2EndTimeHr")));
			wednesday.setEndTimeMins2(getInt(getValue(descs[i], "wednesday2EndTimeMins")));
			
			TODProperties thursday = new TODProperties();
			thursday.setBlock1Active(getBool(getValue(descs[i], "thursdayBlock1InUse")));
			thursday.setStartTimeHr1(getInt(getValue(descs[i], "thursday1StartTimeHr")));
			thursday.setStartTimeMins1(getInt(getValue(descs[i], "thursday1StartTimeMins")));
			thursday.setEndTimeHr1(getInt(getValue(descs[i], "thursday1EndTimeHr")));
			thursday.setEndTimeMins1(getInt(getValue(descs[i], "thursday1EndTimeMins")));
			thursday.setBlock2Active(getBool(getValue(descs[i], "thursdayBlock2InUse")));
			thursday.setStartTimeHr2(getInt(getValue(descs[i], "thursday2StartTimeHr")));
			thursday.setStartTimeMins2(getInt(getValue(descs[i], "thursday2StartTimeMins")));
			thursday.setEndTimeHr2(getInt(getValue(descs[i], "thursday2EndTimeHr")));
			thursday.setEndTimeMins2(getInt(getValue(descs[i], "thursday2EndTimeMins")));
			
			TODProperties friday = new TODProperties();
			friday.setBlock1Active(getBool(getValue(descs[i], "fridayBlock1InUse")));
			friday.setStartTimeHr1(getInt(getValue(descs[i], "friday1StartTimeHr")));
			friday.setStartTimeMins1(getInt(getValue(descs[i], "friday1StartTimeMins")));
			friday.setEndTimeHr1(getInt(getValue(descs[i], "friday1EndTimeHr")));
			friday.setEndTimeMins1(getInt(getValue(descs[i], "friday1EndTimeMins")));
			friday.setBlock2Active(getBool(getValue(descs[i], "fridayBlock2InUse")));
			friday.setStartTimeHr2(getInt(getValue(descs[i], "friday2StartTimeHr")));
			friday.setStartTimeMins2(getInt(getValue(descs[i], "friday2StartTimeMins")));
			friday.setEndTimeHr2(getInt(getValue(descs[i], "friday2EndTimeHr")));
			friday.setEndTimeMins2(getInt(getValue(descs[i], "friday2EndTimeMins")));
			
			TODProperties saturday = new TODProperties();
			saturday.setBlock1Active(getBool(getValue(descs[i], "saturdayBlock1InUse")));
			saturday.setStartTimeHr1(getInt(getValue(descs[i], "saturday1StartTimeHr")));
			saturday.setStartTimeMins1(getInt(getValue(descs[i], "saturday1StartTimeMins")));
			saturday.setEndTimeHr1(getInt(getValue(descs[i], "saturday1EndTimeHr")));
			saturday.setEndTimeMins1(getInt(getValue(descs[i], "saturday1EndTimeMins")));
			saturday.setBlock2Active(getBool(getValue(descs[i], "saturdayBlock2InUse")));
			// This key has no 2, unlike the other days' second-block start hour; the saturday
			// block in mapFindMeGroupToSVAttribute writes the same key, so reading and writing
			// stay paired.
			saturday.setStartTimeHr2(getInt(getValue(descs[i], "saturdayStartTimeHr")));
			saturday.setStartTimeMins2(getInt(getValue(descs[i], "saturday2StartTimeMins")));
			saturday.setEndTimeHr2(getInt(getValue(descs[i], "saturday2EndTimeHr")));
			saturday.setEndTimeMins2(getInt(getValue(descs[i], "saturday2EndTimeMins")));
			
			tod[0] = sunday;
			tod[1] = monday;
			tod[2] = tuesday;
			tod[3] = wednesday;
			tod[4] = thursday;
			tod[5] = friday;
			tod[6] = saturday;
			
			group.setTodProps(tod);
		}
		
		return group;		
		
	}
	
	/**
	 * Flattens a group into switch attributes in a fixed order. Five member DNs, mainDN,
	 * voiceMailDN, searchType, noAnsTimer, enable and TODEnable make 11 entries, and ten per day
	 * for seven days add 70, filling all 81 slots. Booleans and numbers are written with
	 * String.valueOf, so true becomes "true" and 30 becomes "30", which are the forms getBool and
	 * getInt read back.
	 */
	private SVAttribute[] mapFindMeGroupToSVAttribute(FindMeGroup group){
		// Must equal the number of assignments below. One key more than this count throws
		// ArrayIndexOutOfBoundsException, and one fewer leaves a null slot at the end of the array
		// sent to the switch.
		final int FINDMEGROUP_ELEMENTS = 81;
		SVAttribute[] attributes = new SVAttribute[FINDMEGROUP_ELEMENTS];
		int i = 0;
		
		attributes[i++] = new SVAttribute("memberDn___0", 
				(group.getMemberDn___0() == null ? "" : group.getMemberDn___0()));
		attributes[i++] = new SVAttribute("memberDn___1", 
				(group.getMemberDn___1() == null ? "" : group.getMemberDn___1()));
		attributes[i++] = new SVAttribute("memberDn___2", 
				(group.getMemberDn___2() == null ? "" : group.getMemberDn___2()));
		attributes[i++] = new SVAttribute("memberDn___3", 
				(group.getMemberDn___3() == null ? "" : group.getMemberDn___3()));
		attributes[i++] = new SVAttribute("memberDn___4", 
				(group.getMemberDn___4() == null ? "" : group.getMemberDn___4()));
		attributes[i++] = new SVAttribute("mainDN", 
				(group.getMainDN() == null ? "" : group.getMainDN()));
		
		attributes[i++] = new SVAttribute("voiceMailDN", (group.getVoiceMailDN() == 
			null ? "" : group.getVoiceMailDN()));
		// searchType is the only text field passed without a null-to-empty guard, so a null value
		// is sent as a null attribute value.
		attributes[i++] = new SVAttribute("searchType", group.getSearchType());
		attributes[i++] = new SVAttribute("noAnsTimer", String.valueOf(group.getNoAnsTimer()));
		attributes[i++] = new SVAttribute("enable", String.valueOf(group.isEnable()));
		attributes[i++] = new SVAttribute("TODEnable", String.valueOf(group.isTodEnable()));

		//sunday
		attributes[i++] = new SVAttribute("sundayBlock1InUse", String.valueOf(group.getTodProps()[0].getBlock1Active()));
		attributes[i++] = new SVAttribute("sunday1StartTimeHr", String.valueOf(group.getTodProps()[0].getStartTimeHr1()));
		attributes[i++] = new SVAttribute("sunday1StartTimeMins", String.valueOf(group.getTodProps()[0].getStartTimeMins1()));
		attributes[i++] = new SVAttribute("sunday1EndTimeHr", String.valueOf(group.getTodProps()[0].getEndTimeHr1()));
		attributes[i++] = new SVAttribute("sunday1EndTimeMins", String.valueOf(group.getTodProps()[0].getEndTimeMins1()));

		attributes[i++] = new SVAttribute("sundayBlock2InUse", String.valueOf(group.getTodProps()[0].getBlock2Active()));
		attributes[i++] = new SVAttribute("sunday2StartTimeHr", String.valueOf(group.getTodProps()[0].getStartTimeHr2()));
		attributes[i++] = new SVAttribute("sunday2StartTimeMins", String.valueOf(group.getTodProps()[0].getStartTimeMins2()));
		attributes[i++] = new SVAttribute("sunday2EndTimeHr", String.valueOf(group.getTodProps()[0].getEndTimeHr2()));
		attributes[i++] = new SVAttribute("sunday2EndTimeMins", String.valueOf(group.getTodProps()[0].getEndTimeMins2()));

		//monday
		attributes[i++] = new SVAttribute("mondayBlock1InUse", String.valueOf(group.getTodProps()[1].getBlock1Active()));
		attributes[i++] = new SVAttribute("monday1StartTimeHr", String.valueOf(group.getTodProps()[1].getStartTimeHr1()));
		attributes[i++] = new SVAttribute("monday1StartTimeMins", String.valueOf(group.getTodProps()[1].getStartTimeMins1()));
		attributes[i++] = new SVAttribute("monday1EndTimeHr", String.valueOf(group.getTodProps()[1].getEndTimeHr1()));
		attributes[i++] = new SVAttribute("monday1EndTimeMins", String.valueOf(group.getTodProps()[1].getEndTimeMins1()));

		attributes[i++] = new SVAttribute("mondayBlock2InUse", String.valueOf(group.getTodProps()[1].getBlock2Active()));
		attributes[i++] = new SVAttribute("monday2StartTimeHr", String.valueOf(group.getTodProps()[1].getStartTimeHr2()));
		attributes[i++] = new SVAttribute("monday2StartTimeMins", String.valueOf(group.getTodProps()[1].getStartTimeMins2()));
		attributes[i++] = new SVAttribute("monday2EndTimeHr", String.valueOf(group.getTodProps()[1].getEndTimeHr2()));
		attributes[i++] = new SVAttribute("monday2EndTimeMins", String.valueOf(group.getTodProps()[1].getEndTimeMins2()));
		
		//tuesday
		attributes[i++] = new SVAttribute("tuesdayBlock1InUse", String.valueOf(group.getTodProps()[2].getBlock1Active()));
		attributes[i++] = new SVAttribute("tuesday1StartTimeHr", String.valueOf(group.getTodProps()[2].getStartTimeHr1()));
		attributes[i++] = new SVAttribute("tuesday1StartTimeMins", String.valueOf(group.getTodProps()[2].getStartTimeMins1()));
		attributes[i++] = new SVAttribute("tuesday1EndTimeHr", String.valueOf(group.getTodProps()[2].getEndTimeHr1()));
		attributes[i++] = new SVAttribute("tuesday1EndTimeMins", String.valueOf(group.getTodProps()[2].getEndTimeMins1()));

		attributes[i++] = new SVAttribute("tuesdayBlock2InUse", String.valueOf(group.getTodProps()[2].getBlock2Active()));
		attributes[i++] = new SVAttribute("tuesday2StartTimeHr", String.valueOf(group.getTodProps()[2].getStartTimeHr2()));
		attributes[i++] = new SVAttribute("tuesday2StartTimeMins", String.valueOf(group.getTodProps()[2].getStartTimeMins2()));
		attributes[i++] = new SVAttribute("tuesday2EndTimeHr", String.valueOf(group.getTodProps()[2].getEndTimeHr2()));
		attributes[i++] = new SVAttribute("tuesday2EndTimeMins", String.valueOf(group.getTodProps()[2].getEndTimeMins2()));

		//wednesday
		attributes[i++] = new SVAttribute("wednesdayBlock1InUse", String.valueOf(group.getTodProps()[3].getBlock1Active()));
		attributes[i++] = new SVAttribute("wednesday1StartTimeHr", String.valueOf(group.getTodProps()[3].getStartTimeHr1()));
		attributes[i++] = new SVAttribute("wednesday1StartTimeMins", String.valueOf(group.getTodProps()[3].getStartTimeMins1()));
		attributes[i++] = new SVAttribute("wednesday1EndTimeHr", String.valueOf(group.getTodProps()[3].getEndTimeHr1()));
		attributes[i++] = new SVAttribute("wednesday1EndTimeMins", String.valueOf(group.getTodProps()[3].getEndTimeMins1()));

		attributes[i++] = new SVAttribute("wednesdayBlock2InUse", String.valueOf(group.getTodProps()[3].getBlock2Active()));
		attributes[i++] = new SVAttribute("wednesday2StartTimeHr", String.valueOf(group.getTodProps()[3].getStartTimeHr2()));
		attributes[i++] = new SVAttribute("wednesday2StartTimeMins", String.valueOf(group.getTodProps()[3].getStartTimeMins2()));
		attributes[i++] = new SVAttribute("wednesday2EndTimeHr", String.valueOf(group.getTodProps()[3].getEndTimeHr2()));
		attributes[i++] = new SVAttribute("wednesday2EndTimeMins", String.valueOf(group.getTodProps()[3].getEndTimeMins2()));

		//thursday
		attributes[i++] = new SVAttribute("thursdayBlock1InUse", String.valueOf(group.getTodProps()[4].getBlock1Active()));
		attributes[i++] = new SVAttribute("thursday1StartTimeHr", String.valueOf(group.getTodProps()[4].getStartTimeHr1()));
		attributes[i++] = new SVAttribute("thursday1StartTimeMins", String.valueOf(group.getTodProps()[4].getStartTimeMins1()));
		attributes[i++] = new SVAttribute("thursday1EndTimeHr", String.valueOf(group.getTodProps()[4].getEndTimeHr1()));
		attributes[i++] = new SVAttribute("thursday1EndTimeMins", String.valueOf(group.getTodProps()[4].getEndTimeMins1()));

		attributes[i++] = new SVAttribute("thursdayBlock2InUse", String.valueOf(group.getTodProps()[4].getBlock2Active()));
		attributes[i++] = new SVAttribute("thursday2StartTimeHr", String.valueOf(group.getTodProps()[4].getStartTimeHr2()));
		attributes[i++] = new SVAttribute("thursday2StartTimeMins", String.valueOf(group.getTodProps()[4].getStartTimeMins2()));
		attributes[i++] = new SVAttribute("thursday2EndTimeHr", String.valueOf(group.getTodProps()[4].getEndTimeHr2()));
		attributes[i++] = new SVAttribute("thursday2EndTimeMins", String.valueOf(group.getTodProps()[4].getEndTimeMins2()));
		
		//friday
		attributes[i++] = new SVAttribute("fridayBlock1InUse", String.valueOf(group.getTodProps()[5].getBlock1Active()));
		attributes[i++] = new SVAttribute("friday1StartTimeHr", String.valueOf(group.getTodProps()[5].getStartTimeHr1()));
		attributes[i++] = new SVAttribute("friday1StartTimeMins", String.valueOf(group.getTodProps()[5].getStartTimeMins1()));
		attributes[i++] = new SVAttribute("friday1EndTimeHr", String.valueOf(group.getTodProps()[5].getEndTimeHr1()));
		attributes[i++] = new SVAttribute("friday1EndTimeMins", String.valueOf(group.getTodProps()[5].getEndTimeMins1()));

		attributes[i++] = new SVAttribute("fridayBlock2InUse", String.valueOf(group.getTodProps()[5].getBlock2Active()));
		attributes[i++] = new SVAttribute("friday2StartTimeHr", String.valueOf(group.getTodProps()[5].getStartTimeHr2()));
		attributes[i++] = new SVAttribute("friday2StartTimeMins", String.valueOf(group.getTodProps()[5].getStartTimeMins2()));
		attributes[i++] = new SVAttribute("friday2EndTimeHr", String.valueOf(group.getTodProps()[5].getEndTimeHr2()));
		attributes[i++] = new SVAttribute("friday2EndTimeMins", String.valueOf(group.getTodProps()[5].getEndTimeMins2()));
		
		//saturday
		attributes[i++] = new SVAttribute("saturdayBlock1InUse", String.valueOf(group.getTodProps()[6].getBlock1Active()));
		attributes[i++] = new SVAttribute("saturday1StartTimeHr", String.valueOf(group.getTodProps()[6].getStartTimeHr1()));
		attributes[i++] = new SVAttribute("saturday1StartTimeMins", String.valueOf(group.getTodProps()[6].getStartTimeMins1()));
		attributes[i++] = new SVAttribute("saturday1EndTimeHr", String.valueOf(group.getTodProps()[6].getEndTimeHr1()));
		attributes[i++] = new SVAttribute("saturday1EndTimeMins", String.valueOf(group.getTodProps()[6].getEndTimeMins1()));

		attributes[i++] = new SVAttribute("saturdayBlock2InUse", String.valueOf(group.getTodProps()[6].getBlock2Active()));
		attributes[i++] = new SVAttribute("saturdayStartTimeHr", String.valueOf(group.getTodProps()[6].getStartTimeHr2()));
		attributes[i++] = new SVAttribute("saturday2StartTimeMins", String.valueOf(group.getTodProps()[6].getStartTimeMins2()));
		attributes[i++] = new SVAttribute("saturday2EndTimeHr", String.valueOf(group.getTodProps()[6].getEndTimeHr2()));
		attributes[i++] = new SVAttribute("saturday2EndTimeMins", String.valueOf(group.getTodProps()[6].getEndTimeMins2()));
		
		return attributes;
	}
	
	/**
	 * Reports whether the active station for mainDN carries the FINDME feature. A missing row
	 * gives false. Any exception, including one from a null or non-numeric mainDN, is logged and
	 * gives true, so a failed lookup does not mark Find Me unavailable. The finally block closes
	 * resources on every path, including the early returns.
	 */
	private boolean validateFindMe(String mainDN){
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		
		StringBuffer qry = new StringBuffer();
		qry.append("select ft.feature_code from in_station s, ");
		qry.append(" in_key k, in_ft_mbr ft ");
		qry.append("where s.station_version = k.station_version ");
		qry.append("and s.station_sid = k.station_sid ");
		qry.append("and s.status_code = 1 ");
		qry.append("and k.KEY_MEMBER_SID = ft.key_member_sid ");
		qry.append("and ft.feature_code = 'FINDME' ");
		qry.append("and s.directory_number = ? ");
		
		try{
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(qry.toString());
			// Long.valueOf throws NumberFormatException for null or non-numeric text, which
			// reaches the catch that returns true.
			stmt.setLong(1, Long.valueOf(mainDN).longValue());
			rset = DBUtil.executeQuery(stmt, qry.toString(), "FINDME Feature Check");
			
			if (rset.next() == true){
				return true;
			} 

		} catch (Exception e) {
			Log.error(e);
			return true;
		} finally{
			DBUtil.close(conn, rset, stmt);
		}
		return false;
	}
	
	/**
	 * Boolean.valueOf gives true only for the text true in any letter case; null, empty or any
	 * other text gives false.
	 */
	private boolean getBool(String in){
		return Boolean.valueOf(in).booleanValue();
	}
	
	/**
	 * Resolves both paths canonically, so .. segments and symbolic links are followed, then
	 * accepts f only if it equals the base or starts with the base plus a separator. Example: base
	 * /tmp/music and f /tmp/music/c1/../../etc resolve to /tmp/music and /etc, so the result is
	 * false. The separator suffix also rejects a sibling such as /tmp/music2. If canonicalisation
	 * fails, the path is refused.
	 */
	private static boolean isWithinDir(File base, File f){
		try {
			String basePath = base.getCanonicalPath();
			String path = f.getCanonicalPath();
			return path.equals(basePath) || path.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Null or empty text becomes 0, so absent switch attributes read as zero; any other text goes
	 * to Integer.parseInt and throws NumberFormatException unless it is a plain integer.
	 */
	private int getInt(String in){
		if (in == null || in.equals("")){
			return 0;
		}
		return Integer.parseInt(in);
	}
		
	/**
	 * Validates a CPU group in five passes. Each member slot must be an active station with a CSG
	 * and must not already sit in another CPU group on the switch. pickupGrpName must be unique on
	 * the switch. Every member must belong to the group's CSG, and no DN may appear twice.
	 * Breaches throw RuleViolationException. Other errors are logged and return false, including a
	 * non-Integer under PK_SWITCH, which fails the cast.
	 */
	@Override
	public boolean validateCPUGroup(strata.common.bo.Config instance, Map properties) throws RuleViolationException {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;

		StringBuffer qry = new StringBuffer();
		qry.append("select /*+ INDEX(IN_FPROP_MBR_PK) */ fp.value from in_station s, ");
		qry.append(" in_key k, in_ft_mbr ft, in_fprop_mbr fp ");
		qry.append("where s.station_version = k.station_version ");
		qry.append("and s.station_sid = k.station_sid ");
		qry.append("and s.status_code = 1 ");
		qry.append("and k.KEY_MEMBER_SID = ft.key_member_sid ");
		qry.append("and ft.feature_member_sid = fp.FEATURE_MEMBER_SID ");
		qry.append("and fp.FEATURE_PROPERTY_CODE='csgProfileName' ");
		qry.append("and s.directory_number = ? ");

		try {
			// Member slots subscriberDn___0 to subscriberDn___19 are checked in order; a slot that
			// NumberUtil.getLong does not turn into a positive number is skipped.
			for (int i = 0; i < 20; i++) {
				long memberDN = NumberUtil.getLong(instance
						.getPropertyValue("subscriberDn___" + i));
				if (memberDN > 0) {
					conn = ConnectionPoolManager.getConnection();
					stmt = conn.prepareStatement(qry.toString());
					stmt.setLong(1, memberDN);
					rset = DBUtil.executeQuery(stmt, qry.toString(),
							"CSG Membership Check for CPU Member " + i);

					// The query joins the CSG property, so a station that exists without a
					// csgProfileName row returns no row and is reported as not a valid subscriber.
					// A row with an empty value is reported as outside any CSG.
					if (rset.next() == false) {
						throw new RuleViolationException(new SystemMessage(
								"CPU_MEMBER_MUST_BE_VALID_SUB",
								new String[] { memberDN + "" }));
					} else if (StringUtil.isEmpty(rset.getString(1))) {
						throw new RuleViolationException(new SystemMessage(
								"CPU_MEMBER_MUST_BE_IN_CSG",
								new String[] { memberDN + "" }));
					}
					// Closing inside the loop lets each member take and return its own connection;
					// when a breach is thrown, the outer finally closes the last set.
					DBUtil.close(conn, rset, stmt);
				}
			}

			qry = new StringBuffer();
			qry.append("SELECT attr.value FROM IN_AVS_CONFIG avs, ");
			qry.append("IN_CONFIG cfg, IN_CONFIG_ATTR attr ");
			qry.append("WHERE avs.CONFIG_SID = cfg.CONFIG_SID ");
			qry.append("AND cfg.CONFIG_SID = attr.CONFIG_SID ");
			// The group's own CONFIG_SID is excluded so its stored members do not count against
			// it; a new group with no SID binds -1, so every config on the switch is searched. In
			// LIKE each underscore matches any single character.
			qry.append("AND attr.CONFIG_SID <> ? ");
			qry.append("AND attr.config_attr_code like 'subscriberDn___%' ");
			qry.append("AND attr.value = ? ");
			qry.append("AND avs.PK_SWITCH = ? ");

			for (int i = 0; i < 20; i++) {
				long memberDN = NumberUtil.getLong(instance
						.getPropertyValue("subscriberDn___" + i));
				if (memberDN > 0) {
					conn = ConnectionPoolManager.getConnection();
					stmt = conn.prepareStatement(qry.toString());
					if (instance.getSID() == null) {
						stmt.setInt(1, -1);
					} else {
						stmt.setInt(1, instance.getSID().intValue());
					}
					stmt.setString(2, memberDN + "");
					// The switch key is bound as text in this query and as a long in the name
					// check that follows.
					long pkSwitch = NumberUtil.getInt((Integer) properties
							.get("PK_SWITCH"));
					stmt.setString(3, pkSwitch + "");
					rset = DBUtil.executeQuery(stmt, qry.toString(),
							"CPU Already a Member Check for CPU Member " + i);
					if (rset.next() && !StringUtil.isEmpty(rset.getString(1))) {
						throw new RuleViolationException(new SystemMessage(
								"CPU_MEMBER_ALREADY_IN_CPU",
								new String[] { memberDN + "" }));
					}

					DBUtil.close(conn, rset, stmt);
				}
			}

			qry = new StringBuffer();
			qry.append("SELECT attr.value FROM IN_AVS_CONFIG avs, ");
			qry.append("IN_CONFIG cfg, IN_CONFIG_ATTR attr ");
			qry.append("WHERE avs.CONFIG_SID = cfg.CONFIG_SID ");
			qry.append("AND cfg.CONFIG_SID = attr.CONFIG_SID ");
			qry.append("AND attr.config_attr_code = 'pickupGrpName' ");
			qry.append("AND attr.value = ? ");
			qry.append("AND avs.PK_SWITCH = ? ");
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(qry.toString());
			stmt.setString(1, instance.getPropertyValue("pickupGrpName"));
			long pkSwitch = NumberUtil.getInt((Integer) properties
					.get("PK_SWITCH"));
			stmt.setLong(2, pkSwitch);
			rset = DBUtil.executeQuery(stmt, qry.toString(),
					"Duplicate CPU Group Name Check");

			int count = 0;
			while (rset.next()) {
				count++;
			}

			// A saved group finds its own name once, so it may see one row, while a new group must
			// see none. Example: a new group named P1 while group B already holds P1 gives a count
			// of 1, which is above 0 and is rejected; re-saving B unchanged also gives 1, which is
			// allowed.
			if ((instance.isPersistent() && count > 1)
					|| (!instance.isPersistent() && count > 0)) {
				throw new RuleViolationException(new SystemMessage(
						"CPU_UNIQUE_NAME", new String[] { instance
								.getPropertyValue("pickupGrpName") }));
			}
			DBUtil.close(conn, rset, stmt);

			qry = new StringBuffer();
			qry.append("select s.directory_number from in_station s, ");
			qry.append(" in_key k, in_ft_mbr ft, in_fprop_mbr fp ");
			qry.append("where s.station_version = k.station_version ");
			qry.append("and s.station_sid = k.station_sid ");
			qry.append("and s.status_code = 1 ");
			qry.append("and k.KEY_MEMBER_SID = ft.key_member_sid ");
			qry.append("and ft.feature_member_sid = fp.FEATURE_MEMBER_SID ");
			qry.append("and fp.FEATURE_PROPERTY_CODE='csgProfileName' ");
			qry.append("and fp.value = ? ");
			qry.append("ORDER BY s.directory_number ");

			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(qry.toString());
			// This CSG lookup is not limited to the switch, and it uses the csgProfileName stored
			// on the group, not the CSG values found for each member above.
			String csg = instance.getPropertyValue("csgProfileName");
			stmt.setString(1, csg);

			rset = DBUtil.executeQuery(stmt, qry.toString(), "CSG Member Query");
			ArrayList dnList = new ArrayList();
			while (rset.next()) {
 				dnList.add(rset.getString(1));
			}

			Iterator iter = instance.getProperties().iterator();
			Property prop;
			while (iter.hasNext()) {
				prop = (Property) iter.next();
				// This pass and the duplicate pass walk every property whose name starts with
				// subscriberDn___, not only slots 0 to 19, and compare the raw string values.
				if (prop.getName().startsWith("subscriberDn___")
						&& !StringUtil.isEmpty(prop.getValue())) {
					if (!dnList.contains(prop.getValue())) {
						throw new RuleViolationException(new SystemMessage(
								"MEMBER_DNS_MUST_BE_IN_CSG", new String[] { prop
										.getValue() }));
					}
				}
			}
			
			//check for duplicates
		    dnList = new ArrayList();
		    // Second pass over the same properties: the first repeated value, for example 1001 in
		    // both slot 0 and slot 3, is reported with that value.
		    iter = instance.getProperties().iterator();
		    while (iter.hasNext()){
		    	prop = (Property)iter.next();
		    	if (prop.getName().startsWith("subscriberDn___") && 
		    			!StringUtil.isEmpty(prop.getValue())){
		    		if (dnList.contains(prop.getValue())){
		    			throw new RuleViolationException(new SystemMessage("MEMBER_DNS_ONLY_ONCE", new String[] {prop.getValue()}));
		    		} else {
		    			dnList.add(prop.getValue());
		    		}
		    	}
		    }
		} catch (RuleViolationException e) {
			throw e;
		} catch (Exception e) {
			Log.error(e);
			return false;
		} finally{
			DBUtil.close(conn, rset, stmt);
		}

		return true;
	}
	
	/**
	 * Validates a hunt group while holding one pooled connection for the whole call. Preferred
	 * hunt DNs in slots 0 to 4 must be active stations on the same switch. No hunt member may be
	 * any hunt group's DN on the switch, and the group's own DN may not be a member of any hunt
	 * group there. Breaches throw RuleViolationException; other errors are logged and return
	 * false.
	 */
	@Override
	public boolean validateHuntGroup(strata.common.bo.Config instance, Map properties) throws RuleViolationException{
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		
		StringBuffer qry = new StringBuffer();
		qry.append("select s.directory_number from in_station s ");
		qry.append("where s.status_code = 1 ");
		qry.append("and s.directory_number = ? ");
		qry.append("and s.pk_switch = ? ");
		
		try{
			// The connection is taken once and reused. The inner finally blocks pass null for it,
			// so only result sets and statements are closed there, and the outer finally releases
			// the connection.
			conn = ConnectionPoolManager.getConnection();
			
			for (int i = 0; i < 5; i++) {
				long memberDN = NumberUtil.getLong(instance
						.getPropertyValue("prefHuntDn___" + i));
				// Unlike the CPU check, this one requires the station to be on the switch given in
				// PK_SWITCH, not to belong to a CSG.
				if (memberDN > 0) {
					try {
						stmt = conn.prepareStatement(qry.toString());
						stmt.setLong(1, memberDN);			
						long pkSwitch = NumberUtil.getInt((Integer)properties.get("PK_SWITCH"));
						stmt.setLong(2, pkSwitch);
						
						rset = DBUtil.executeQuery(stmt, qry.toString(), "Pref DN Check for PH Member " + i);						
						if (rset.next() == false){
							throw new RuleViolationException(new SystemMessage("PH_MEMBER_MUST_BE_VALID_SUB", new String[] {memberDN+""}));
						}
					} finally{
						DBUtil.close(null, rset, stmt);
					}
				}
			}
			
			qry = new StringBuffer();
			qry.append("SELECT attr.value FROM IN_AVS_CONFIG avs, ");
			qry.append("IN_CONFIG cfg, IN_CONFIG_ATTR attr ");
			qry.append("WHERE avs.CONFIG_SID = cfg.CONFIG_SID ");
			qry.append("AND cfg.CONFIG_SID = attr.CONFIG_SID ");
			qry.append("AND attr.config_attr_code = 'huntGroupDN' ");
			qry.append("AND avs.PK_SWITCH = ? ");
			
			// PK_SWITCH is read from properties again for this step and the next, so it must be an
			// Integer in the map each time.
			int pkSwitch = NumberUtil.getInt((Integer)properties.get("PK_SWITCH"));
			try {
				stmt = conn.prepareStatement(qry.toString());
				stmt.setLong(1, pkSwitch);
				rset = DBUtil.executeQuery(stmt, qry.toString(), "Ensure Member DNs are not Hunt DNs");
			
				ArrayList list = new ArrayList();
				String huntDN;
				int count = 0;
				// Collects every huntGroupDN value stored for the switch, across all customers.
				while (rset.next()){
					count++;
					huntDN = rset.getString(1);
					list.add(huntDN);
				}
				// and the group's own DN, which a new group has not stored yet
				list.add(instance.getPropertyValue("huntGroupDN"));
				
			    Iterator iter = instance.getProperties().iterator();
			    Property prop;
			    while (iter.hasNext()){
			    	prop = (Property)iter.next();
			    	// Members are matched by any property name starting with huntMember. A match
			    	// against the hunt-group DN list, which includes this group's own DN, rejects
			    	// the group with that member's value.
			    	if (prop.getName().startsWith("huntMember") && 
			    			!StringUtil.isEmpty(prop.getValue())){
			    		if (list.contains(prop.getValue())){
			    			throw new RuleViolationException(new SystemMessage("MEMBER_DNS_CANNOT_BE_HUNT_DNS", new String[] {prop.getValue()}));
			    		}
					}
			    }
			} finally{
				DBUtil.close(null, rset, stmt);
			}
			
			qry = new StringBuffer();
			qry.append("SELECT attr.value FROM IN_AVS_CONFIG avs, ");
			qry.append("IN_CONFIG cfg, IN_CONFIG_ATTR attr ");
			qry.append("WHERE avs.CONFIG_SID = cfg.CONFIG_SID ");
			qry.append("AND cfg.CONFIG_SID = attr.CONFIG_SID ");
			// The query does not exclude this group's own config, so for a saved group its stored
			// members are searched too; the check fails if huntGroupDN appears as a member
			// anywhere on the switch.
			qry.append("AND attr.config_attr_code LIKE 'huntMember%' ");
			qry.append("AND attr.value = ? ");
			qry.append("AND avs.PK_SWITCH = ? ");
			
			stmt = conn.prepareStatement(qry.toString());
			String huntGroupDN = instance.getPropertyValue("huntGroupDN");
			stmt.setString(1, huntGroupDN);
			pkSwitch = NumberUtil.getInt((Integer)properties.get("PK_SWITCH"));
			stmt.setLong(2, pkSwitch);
			rset = DBUtil.executeQuery(stmt, qry.toString(), "Ensure Hunt DN not a Member of Another Hunt Check");
			if (rset.next()){
				throw new RuleViolationException(new SystemMessage("HUNT_DNS_CANNOT_BE_HUNT_MEMBER", new String[] {huntGroupDN}));
			}

		} catch (RuleViolationException e) {
			throw e;
		} catch (Exception e) {
			Log.error(e);
			return false;
		} finally{
			DBUtil.close(conn, rset, stmt);
		}
		
		return true;
	}

    /**
     * A customer session reads the group through a clause that also requires the session's
     * customer key, so another customer's SID finds no row; other sessions read by SID alone. sid
     * is an Integer, so the text placed in the clause is a number or the word null.
     */
    @Override
    public AVSConfig getSafariGroup(final Integer sid) throws NoSuchBOException, BOException {
        if (getSessionContext().isCustomer()) {
            return (AVSConfig)strata.common.bo.BO.read(AVSConfigBOKey.class, "AVS_CONFIG_SID = " + sid +
                    " AND PK_CUSTOMER = " + getSessionContext().getPkCustomer());
        } else {
            return (AVSConfig) BO.read(new AVSConfigBOKey(sid));
        }

    }
    
    /**
     * Returns all DNS which are members of the CSG on the given switch.
     */
    @Override
    public Collection getAllCSGMembers(Integer pkSwitch, String csgName) throws StrataWSException {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        
        ArrayList dnList = new ArrayList();
        try {
            StringBuffer qry = new StringBuffer();
            // UNIQUE is Oracle's form of DISTINCT; it drops repeats that the joins produce when a
            // station has several keys or, for customers, several matching folders.
            qry.append("select UNIQUE(s.directory_number) from in_station s, ");
            qry.append(" in_key k, in_ft_mbr ft, in_fprop_mbr fp ");
            // For customer sessions the join runs through the user's folders to their station
            // groups, so only stations visible to that user are returned.
            if (isCustomer()) {
                qry.append(" ,AD_USER adUser, AD_USER_FOLDER userFolder \n");
                qry.append(" ,IN_ST_GRP_MBR stGrp \n"); 
            }
            qry.append("where s.station_version = k.station_version ");
            qry.append("and s.pk_switch = ? ");
            qry.append("and s.station_sid = k.station_sid ");
            qry.append("and s.status_code = 1 ");
            qry.append("and s.IS_TEMPLATE = 'N' ");
            qry.append("and k.KEY_MEMBER_SID = ft.key_member_sid ");
            qry.append("and ft.feature_member_sid = fp.FEATURE_MEMBER_SID ");
            qry.append("and fp.FEATURE_PROPERTY_CODE='csgProfileName' ");
            qry.append("and fp.value = ? ");
            if (isCustomer()) {
                // The user key is written into the text instead of being bound, which keeps the
                // two ? markers at position 1 (switch) and position 2 (CSG name) for both kinds of
                // session. If the identity is not a User, the cast fails and the catch returns the
                // empty list.
                qry.append(" AND adUser.pk_user = " + ((User)(getSessionContext().getIdentity())).getPkUser() + " \n");
                qry.append(" AND adUser.PK_USER = userFolder.PK_USER \n"); 
                qry.append(" AND userFolder.GROUP_SID = stGrp.GROUP_SID \n");
                qry.append(" AND stGrp.STATION_SID = s.STATION_SID \n");
                qry.append(" AND stGrp.STATION_VERSION = s.STATION_VERSION \n");
            }
            qry.append("ORDER BY s.directory_number ");
            
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.prepareStatement(qry.toString());
            stmt.setInt(1, pkSwitch.intValue());
            stmt.setString(2, csgName);

            rset = DBUtil.executeQuery(stmt, qry.toString(), "CSG Member Query");
            while (rset.next()){
                dnList.add(rset.getString(1));
            }
        } catch (Exception e) {
            // On error the rows collected so far are returned, so a failure partway through gives
            // a partial list instead of an exception.
            Log.error(e);
            return dnList;
        } finally{
            DBUtil.close(conn, rset, stmt);
        }       
        
        return dnList;
    }
    
    /**
     * Starts from every DN in the group's CSG and removes those the group may not take. For CPU it
     * drops the group's own subscriber DNs and any DN already in a CPU config's subscriber slot on
     * the switch. For SIMRNG it drops the group's own member DNs. For HUNT_GROUP it drops the
     * group's own hunt members and every hunt-group DN on the switch. Other config codes get the
     * full CSG list.
     */
    @Override
    public Collection getAvailableCSGMembers(AVSConfig sg) throws StrataWSException {
        
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        
        String csgName = sg.getPropertyValue("csgProfileName");
        Integer pkSwitch = sg.getPkSwitch();
        
        
        // Only hunt and sim-ring groups fall back to the customer's CSG. If csgs holds exactly one
        // entry, its name is used; with none or several, the blank name is kept and the member
        // lookup runs with it.
        if (StringUtil.isEmpty(csgName) && 
                ("HUNT_GROUP".equals(sg.getConfigCode()) || "SIMRNG".equals(sg.getConfigCode()))) {
            // There is no CSG name listed for a hunt group or simulated ring group,
            // so use the customer's CSG on this switch if there is exactly one.
            Customer cust = AdminManager.getAdminManager().getCustomer(sg.getPkCustomer());
            BOCollection csgs = cust.getCustomerGroups(sg.getPkSwitch());
            
            if (csgs != null && csgs.size() == 1) {
                csgName = ((CustomerGroup)csgs.get(0)).getCustomerGroup();
            }
            
        }       
        Collection dnList = getAllCSGMembers(pkSwitch, csgName);
        
        if (sg.getConfigCode().equals("CPU")){

            // The group's own subscribers are removed first, since they are already members and
            // need no database check.
            Iterator i = sg.getProperties().iterator();
            ConfigAttribute ca;
            
            while (i.hasNext()){
                ca = (ConfigAttribute)i.next();
                if (ca.getName().startsWith("subscriberDn___") &&
                        !StringUtil.isEmpty(ca.getValue()) ) {
                    if (dnList.contains(ca.getValue())){
                        dnList.remove(ca.getValue());
                    }
                }
            }
            
            // A row here means the DN sits in a subscriber slot of some stored CPU config on the
            // switch. The LIKE pattern is the same one used in validateCPUGroup.
            try {
                StringBuffer qry = new StringBuffer();
                qry.append("SELECT attr.value FROM IN_AVS_CONFIG avs, ");
                qry.append("IN_CONFIG cfg, IN_CONFIG_ATTR attr ");
                qry.append("WHERE avs.CONFIG_SID = cfg.CONFIG_SID ");
                qry.append("AND cfg.CONFIG_SID = attr.CONFIG_SID ");
                qry.append("AND attr.config_attr_code like 'subscriberDn___%' ");
                qry.append("AND attr.value = ? ");
                qry.append("AND avs.PK_SWITCH = ? ");

                long possibleDN = -1;
                int i1 = 0;
                Iterator iter = dnList.iterator();
                
                // Each remaining DN is checked on its own connection, which the inner finally
                // closes. iter.remove works because dnList is the ArrayList built by
                // getAllCSGMembers. A query error leaves the loop at that DN, so the DNs after it
                // stay in the list unchecked.
                while (iter.hasNext()){
                    possibleDN = NumberUtil.getLong( (String)iter.next() );
                    if (possibleDN > 0) {
                        conn = ConnectionPoolManager.getConnection();
                        stmt = conn.prepareStatement(qry.toString());
                        stmt.setString(1, possibleDN + "");

                        
                        // The switch key is bound as text, matching the same check in
                        // validateCPUGroup.
                        stmt.setString(2, NumberUtil.getInt(sg.getPkSwitch()) +"");
                        
                        try {
                            rset = DBUtil.executeQuery(stmt, qry.toString(), "CPU Already a Member Check for CPU Member " + i1);
                            if (rset.next()){
                                String foundDN = rset.getString(1);
                                if (!StringUtil.isEmpty(foundDN)) {
                                    // This is for another CPU group.  Don't allow this DN to be added.
                                    Log.debug("Removing DN from list of valid CPU members cause its in another CPU Group: " + possibleDN);
                                    iter.remove();
                                }
                            }
                        } finally {
                            DBUtil.close(conn, rset, stmt);
                        }
                    }
                }
            }catch(Exception e){
                Log.error(e);
            }
        } else if (sg.getConfigCode().equals("SIMRNG")){
            // Only the group's own memberDn values are removed; sim-ring membership in other
            // groups is not searched.
            Iterator i = sg.getProperties().iterator();
            ConfigAttribute ca;
            
            while (i.hasNext()){
                ca = (ConfigAttribute)i.next();
                if (ca.getName().startsWith("memberDn___") &&
                        !StringUtil.isEmpty(ca.getValue()) &&
                        dnList.contains(ca.getValue())){
                    dnList.remove(ca.getValue());
                }
            }
        } else if (sg.getConfigCode().equals("HUNT_GROUP")){
            Iterator i = sg.getProperties().iterator();
            ConfigAttribute ca;
            
            while (i.hasNext()){
                ca = (ConfigAttribute)i.next();
                if (ca.getName().startsWith("huntMember") &&
                        !StringUtil.isEmpty(ca.getValue()) &&
                        dnList.contains(ca.getValue())){
                    dnList.remove(ca.getValue());
                }
            }
            
            // Every huntGroupDN on the switch is excluded, so one group's DN cannot be offered as
            // another group's member. Unlike getAllValidHuntDNs, this query is not narrowed to the
            // customer. A query error is logged and the list keeps only the removals already made.
            StringBuffer qry = new StringBuffer();
            qry.append("SELECT attr.value FROM IN_AVS_CONFIG avs, ");
            qry.append("IN_CONFIG cfg, IN_CONFIG_ATTR attr ");
            qry.append("WHERE avs.CONFIG_SID = cfg.CONFIG_SID ");
            qry.append("AND cfg.CONFIG_SID = attr.CONFIG_SID ");
            qry.append("AND attr.config_attr_code = 'huntGroupDN' ");
            qry.append("AND avs.PK_SWITCH = ? ");
            try {
                conn = ConnectionPoolManager.getConnection();
                stmt = conn.prepareStatement(qry.toString());
                stmt.setLong(1, sg.getPkSwitch().intValue());
                rset = DBUtil.executeQuery(stmt, qry.toString(), "Ensure Member DNs are not Hunt DNs");
                
                ArrayList list = new ArrayList();
                String huntDN;
                int count = 0;
                while (rset.next()){
                    count++;
                    huntDN = rset.getString(1);
                    list.add(huntDN);
                }
                
                String dn;
                for (Iterator iter = dnList.iterator(); iter.hasNext();) {
                    dn = (String)iter.next();
                    if (list.contains(dn)) {
                        iter.remove();
                    }
                }
            } catch (Exception e) {
                Log.error(e);
            } finally{
                DBUtil.close(conn, rset, stmt);
            }
            
        }
        
        return dnList;
        
    }
    
    
    /**
     * Returns the CSG members on the switch, leaving out DNs already used
     * by other groups of the given type on Safari switches.
     */

    @Override
    public String[] getAllValidCSGMembers(Integer pkSwitch, String csgName, 
                                                String groupType) throws StrataWSException {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        
        Collection dnList = getAllCSGMembers(pkSwitch, csgName);
        
        // The switch type decides whether any pruning happens. Only SAFARI switches filter; other
        // switch types, and group types other than HUNT_GROUP and CPU, get the full CSG list.
        SwitchSummary swSum = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
        
        //on Safari switches drop DNs already used as hunt group DNs or CPU members
        if ("SAFARI".equals(swSum.getSwitchTypeCode())) {
            if ("HUNT_GROUP".equals(groupType)) {
                StringBuffer qry = new StringBuffer();
                qry.append("SELECT attr.value FROM IN_AVS_CONFIG avs, ");
                qry.append("IN_CONFIG cfg, IN_CONFIG_ATTR attr ");
                qry.append("WHERE avs.CONFIG_SID = cfg.CONFIG_SID ");
                qry.append("AND cfg.CONFIG_SID = attr.CONFIG_SID ");
                qry.append("AND attr.config_attr_code = 'huntGroupDN' ");
                qry.append("AND avs.PK_SWITCH = ? ");
                // For customer sessions only that customer's groups are considered, so DNs used by
                // another customer's groups on the same switch stay in the result. The customer
                // key is appended as text after the single ? for the switch.
                if (getSessionContext().isCustomer()) {
                    qry.append(" AND avs.PK_CUSTOMER = " + getSessionContext().getPkCustomer());
                }
                
                try {
                    conn = ConnectionPoolManager.getConnection();
                    stmt = conn.prepareStatement(qry.toString());
                    stmt.setLong(1, pkSwitch.intValue());
                    rset = DBUtil.executeQuery(stmt, qry.toString(), "Ensure Member DNs are not Hunt DNs");
                    
                    ArrayList groupDNlist = new ArrayList();
                    String groupDN;

                    while (rset.next()){
                        groupDN = rset.getString(1);
                        groupDNlist.add(groupDN);
                    }
                    
                    String possibleDN;
                    for (Iterator iter = dnList.iterator(); iter.hasNext();) {
                        possibleDN = (String)iter.next();
                        if (groupDNlist.contains(possibleDN)) {
                            iter.remove();
                        }
                    }
                } catch (Exception e) {
                    Log.error(e, "Exception trying to calculate valid HuntGroup DNs");
                } finally{
                    DBUtil.close(conn, rset, stmt);
                }
                
            } else if ("CPU".equals(groupType)) {
                StringBuffer qry = new StringBuffer();
                qry.append("SELECT attr.value FROM IN_AVS_CONFIG avs, ");
                qry.append("IN_CONFIG cfg, IN_CONFIG_ATTR attr ");
                qry.append("WHERE avs.CONFIG_SID = cfg.CONFIG_SID ");
                qry.append("AND cfg.CONFIG_SID = attr.CONFIG_SID ");
                qry.append("AND attr.config_attr_code like 'subscriberDn___%' ");
                qry.append("AND avs.PK_SWITCH = ? ");
                if (getSessionContext().isCustomer()) {
                    qry.append(" AND avs.PK_CUSTOMER = " + getSessionContext().getPkCustomer());
                }                
                
                try {
                    conn = ConnectionPoolManager.getConnection();
                    stmt = conn.prepareStatement(qry.toString());
                    // The switch key is bound as text in this CPU branch and as a long in the hunt
                    // branch above.
                    stmt.setString(1, pkSwitch + "");
                    rset = DBUtil.executeQuery(stmt, qry.toString(), "CPU Already a Member Check for CPU Member ");
                    
                    ArrayList alreadyAMemberlist = new ArrayList();
                    String alreadyAMember;

                    while (rset.next()){
                        alreadyAMember = rset.getString(1);
                        alreadyAMemberlist.add(alreadyAMember);
                    }
                    
                    String possibleDN;
                    for (Iterator iter = dnList.iterator(); iter.hasNext();) {
                        possibleDN = (String)iter.next();
                        if (alreadyAMemberlist.contains(possibleDN)) {
                            iter.remove();
                        }
                    }
                } catch (Exception e) {
                    Log.error(e, "Exception trying to calculate valid CPU Members");
                } finally{
                    DBUtil.close(conn, rset, stmt);
                }
                
            }
        }
        
        // Copies the list into an array in its current order, which follows the directory-number
        // order of the CSG query. Example: members 1001, 1002 and 1003, where 1002 is the
        // huntGroupDN of an existing group, give [1001, 1003] for HUNT_GROUP on a SAFARI switch.
        String[] retList = new String[dnList.size()];
        int count = 0;
        Iterator i = dnList.iterator();
        while (i.hasNext()) {
            retList[count++] = (String)i.next();
        }
        
        return retList;
        
    }
    
    
    /**
     * Returns the CSG members still free to become a hunt group's DN by removing any DN already
     * used on the switch as a hunt-group DN or as a hunt member. Example: members 1001, 1002 and
     * 1003, where one group has huntGroupDN 1001 and huntMember1 1003, give [1002]. Unlike
     * getAllValidCSGMembers, no switch-type check is made. A query error is logged and the CSG
     * list is returned without further pruning.
     */
    @Override
    public String[] getAllValidHuntDNs(Integer pkSwitch, String csgName) throws StrataWSException {
        
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        
        
        Collection dnList = getAllCSGMembers(pkSwitch, csgName);
        
        StringBuffer qry = new StringBuffer();
        qry.append("SELECT attr.value FROM IN_AVS_CONFIG avs, ");
        qry.append("IN_CONFIG cfg, IN_CONFIG_ATTR attr ");
        qry.append("WHERE avs.CONFIG_SID = cfg.CONFIG_SID ");
        qry.append("AND cfg.CONFIG_SID = attr.CONFIG_SID ");
        // The parentheses keep the OR inside the switch and customer conditions; without them, a
        // huntMember row on any switch would match.
        qry.append("AND (attr.config_attr_code = 'huntGroupDN' ");
        qry.append("      OR attr.config_attr_code LIKE 'huntMember%') ");
        qry.append("AND avs.PK_SWITCH = ? ");
        if (getSessionContext().isCustomer()) {
            qry.append(" AND avs.PK_CUSTOMER = " + getSessionContext().getPkCustomer());
        }
        
        try {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.prepareStatement(qry.toString());
            stmt.setLong(1, pkSwitch.intValue());
            rset = DBUtil.executeQuery(stmt, qry.toString(), "Ensure Member DNs are not Hunt DNs");
            
            ArrayList groupDNlist = new ArrayList();
            String groupDN;

            while (rset.next()){
                groupDN = rset.getString(1);
                groupDNlist.add(groupDN);
            }
            
            String possibleDN;
            for (Iterator iter = dnList.iterator(); iter.hasNext();) {
                possibleDN = (String)iter.next();
                if (groupDNlist.contains(possibleDN)) {
                    iter.remove();
                }
            }
        } catch (Exception e) {
            Log.error(e, "Exception trying to calculate valid HuntGroup DNs");
        } finally{
            DBUtil.close(conn, rset, stmt);
        }
        
        String[] retList = new String[dnList.size()];
        int count = 0;
        Iterator i = dnList.iterator();
        while (i.hasNext()) {
            retList[count++] = (String)i.next();
        }
        
        return retList;
        
    }
}
