/*
 * Provides management operations for SIP device definitions, templates and instances: it reports
 * and dumps them, exports them as XML under the TMPDIR directory, and loads those files back into
 * the database. start checks the license and marks the service connected. It then has
 * SIPDeviceManager read the defs from file, and if that fails it builds them from the database and
 * writes each one to a .ser file. Every XML import of defs first passes each setting def through
 * processPropertyType, which inserts bounded integer and string property types. Export and import
 * share the layout sipdevice/templates/<code>/ and sipdevice/instances/<code>/, and both recompute
 * group full paths before they touch templates.
 */
package strata.sipdevice.service;

import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import strata.common.Config;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.BOFilter;
import strata.common.bo.BOVisitor;
import strata.common.bo.BOVisitorException;
import strata.common.bo.PersisterException;
import strata.common.db.DBUtil;
import strata.common.service.ServiceController;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminManager;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.license.ClientLicenseManager;
import strata.common.service.log.Log;
import strata.sipdevice.bo.SIPDeviceDef;
import strata.sipdevice.bo.SIPDeviceDefBOKey;
import strata.sipdevice.bo.SIPDeviceGroupDef;
import strata.sipdevice.bo.SIPDeviceInstance;
import strata.sipdevice.bo.SIPDeviceInstanceBOKey;
import strata.sipdevice.bo.SIPDeviceSettingDef;
import strata.sipdevice.bo.SIPDeviceTemplate;
import strata.sipdevice.bo.SIPDeviceTemplateBOKey;
import strata.sipdevice.bo.SIPDeviceTemplateGroup;
import strata.sipdevice.bo.SIPDeviceTemplateSetting;
import strata.util.FileUtil;
import strata.util.NumberUtil;
import strata.util.StringUtil;

public class SIPDeviceServiceController extends ServiceController implements SIPDeviceServiceControllerMBean {
	
	/**
	 * Created eagerly; after destroyInstance runs, getInstance returns null.
	 */
	private static SIPDeviceServiceController instance = new SIPDeviceServiceController();
	/**
	 * Only start assigns this, setting it to true. Nothing in this class sets it back to false.
	 */
	private static boolean connected = false;
	
	public static ServiceController getInstance(){
		return instance;
	}

	public static void destroyInstance(){
		instance = null;
	}

	/**
	 * Returns the key set view of whatever map getDeviceDefs hands back. Keys built by
	 * loadFromDatabase have the form code-firmware, such as "ABC-1.2".
	 */
	public Collection getSIPDeviceList() {
		HashMap map = SIPDeviceManager.getInstance().getDeviceDefs();
		return map.keySet();
	}

	public String getSIPDeviceTemplate(Integer templateSID) {
		SIPDeviceTemplate template = SIPDeviceManager.getSIPDeviceTemplate(templateSID);
		if (template != null){
			return template.dump(0);
		}
		// An unknown template SID gives an empty string, not null.
		return "";
	}

	public String getSIPDeviceDef(String deviceCode, String firmwareVersion) {
		SIPDeviceDef def = SIPDeviceManager.getInstance().getSIPDeviceDef(deviceCode, firmwareVersion);
		if(def == null){
			// A missing def is reported as a readable message instead of null, so callers always
			// get text.
			return "SIP Device: <" + deviceCode + "> with Firmware Version: <" + firmwareVersion + "> Not found.";
		}
		String s = def.dump(0);
		return s;
	}

	/**
	 * Writes TMPDIR/<code>-<firmware>.xml; for example "ABC" and "1.2" give TMPDIR/ABC-1.2.xml,
	 * which loadXML("ABC-1.2") reads back. If the read fails or finds nothing, the method returns
	 * without writing anything.
	 */
	public void dumpSIPDeviceDefXMLToFile(String deviceCode, String firmwareVersion, boolean clearKeys) {
		SIPDeviceDef def = null;
		try{
			def = (SIPDeviceDef) BO.read(SIPDeviceDef.class, "DEVICE_CODE=" + DBUtil.q(deviceCode) + " AND FIRMWARE_VERSION=" + DBUtil.q(firmwareVersion));
		}catch(Exception e){
			Log.error(e);
		}
		if (def == null){
			return;
		}
		// With clearKeys, the groupID in each group and setting key is nulled before marshalling,
		// so the XML carries no group IDs.
		if (clearKeys){
			try {
				def.acceptVisitor(new BOVisitor(){

					public boolean visit(BO bo) throws BOVisitorException {
						if (bo instanceof SIPDeviceGroupDef){
							((SIPDeviceGroupDef)bo).getKey().groupID = null;
						}else if (bo instanceof SIPDeviceSettingDef){
							((SIPDeviceSettingDef)bo).getKey().groupID = null;
						}
						return true;
					}	
				});
			} catch (BOVisitorException e) {
				e.printStackTrace();
			}
		}
		Marshaller marshaller = null;
		FileWriter writer = null;
		try {
			marshaller = JAXBContext.newInstance(SIPDeviceDef.class).createMarshaller();
			// Formatted output makes JAXB write indented, line-broken XML.
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			writer = new FileWriter(Config.getProperty("TMPDIR") + "/" + deviceCode + "-" + firmwareVersion + ".xml");
			marshaller.marshal(def, writer);
		}
		catch (Exception ex) {
			Log.error(ex);
		}
		finally{
			// Closing in finally releases the file even when marshalling fails; a failed close is
			// only logged.
			try{
				if (writer != null) {
					writer.close();
				}
            }catch( IOException e ){
            	Log.error(e);
			}
		}
	}
	
	/**
	 * The argument is the file's base name, so a dump of ABC/1.2 is loaded with "ABC-1.2". Errors
	 * are logged, not thrown, so callers cannot tell whether the load succeeded.
	 */
	public void loadXML(String deviceCode) {
		try {
			Unmarshaller unmarshaller = JAXBContext.newInstance(SIPDeviceDef.class).createUnmarshaller();
			SIPDeviceDef def = (SIPDeviceDef) unmarshaller.unmarshal(new File(Config.getProperty("TMPDIR") + "/" + deviceCode + ".xml"));
			def.acceptVisitor(new BOVisitor(){

				public boolean visit(BO bo)	throws BOVisitorException {
					// Each setting def registers its property type before the def is stored.
					// Returning false for settings and true for other nodes follows the same
					// pattern as the wipe-and-reload import.
					if(bo instanceof SIPDeviceSettingDef){
						SIPDeviceSettingDef setting = (SIPDeviceSettingDef) bo;
						processPropertyType(setting.getPropertyTypePackageID(), setting.getPropertyTypeCode());
						return false;
					}
					return true;
				}	
			});
			// The def is stored first, and only then is its cached copy for that code and firmware
			// cleared.
			def.store();
			SIPDeviceManager.getInstance().clearDef(def.getDeviceCode(), def.getFirmwareVersion());
		} catch (Exception e) {
			Log.error(e, "Error loading SIPDeviceDef from XML: " + deviceCode);
		}
	}

	public String getServiceName() {
		return "SIPDevice";
	}
	
	public void start(){
		// Without an active "SIPDevice" license nothing happens: super.start is skipped and
		// connected stays false.
		if (ClientLicenseManager.getInstance().licenseActive("SIPDevice")){
			super.start();
			// connected is set before the defs load, so isStarted reports true even if both the
			// file load and the database load fail.
			connected = true;
			try{
				// The returned manager is discarded; the call runs before the static
				// readDeviceDefs.
				SIPDeviceManager.getInstance();
				SIPDeviceManager.readDeviceDefs();
			}catch(Exception e){
				Log.warning("Unable to load SIP Device Defs from file.  Using database...");
				try{
					// Fallback path, taken whenever reading from file throws.
					HashMap map = loadFromDatabase();
					Log.info("SIP Device Defs loaded from database");
					// The map is installed before any file is written. If a write throws part way,
					// the manager still holds every def, but the files after that point are
					// skipped.
					SIPDeviceManager.getInstance().setDeviceDefs(map);
					Log.info("Saving SIPDeviceDefs (to file).");
					Iterator iterator = map.keySet().iterator();
					while (iterator.hasNext()) {
						String defKey = (String) iterator.next();
						SIPDeviceDef def = (SIPDeviceDef) map.get(defKey);
						// Each def is saved under its map key, for example
						// SERIALIZED_DIR/ABC-1.2.ser.
						FileUtil.writeObjectEtc(def,SIPDeviceManager.SERIALIZED_DIR + "/" + defKey + ".ser");
					}
				}catch(Exception inner){
					Log.error(inner, "Error loading SIPDeviceDefs");
				}
			}
		}
	}

	public static boolean isStarted(){
		return connected;
	}
	
	private static HashMap loadFromDatabase() throws Exception {
		// Each name is split on "-": "ABC-1.2" yields code ABC and firmware 1.2. With "ABC-1-2"
		// only "1" is used as firmware. A name with no hyphen throws when parts[1] is read, and
		// start's inner catch logs that.
		String[] defNames = ((SIPDeviceService) StrataClient.getService("SIPDevice")).readDeviceDefNamesFromDB();
		HashMap map = new HashMap();
		for (int i = 0; i < defNames.length; i++) {
			String[] parts = defNames[i].split("-");
			SIPDeviceDef sipDevice = (SIPDeviceDef)BO.read(SIPDeviceDef.class, " DEVICE_CODE=" + DBUtil.q(parts[0]) + " AND FIRMWARE_VERSION=" + DBUtil.q(parts[1]));
			// The key is rebuilt from the fields of the def that was read, not copied from the
			// input name.
			map.put(sipDevice.getDeviceCode() + "-" + sipDevice.getFirmwareVersion(), sipDevice);
		}
		return map;
	}
	
	/**
	 * Type codes are split on "_". For example "BOUNDED_INTEGER_1_100" gives parts BOUNDED,
	 * INTEGER, 1, 100, so the bounds are 1 and 100. A null code, or a code with neither prefix,
	 * does nothing.
	 */
	public static void processPropertyType(int propertyTypePkgSID, String propertyTypeCode) {
		if(propertyTypeCode == null){ return; }
		
		if(propertyTypeCode.startsWith("BOUNDED_INTEGER")){
			String[] parts = propertyTypeCode.split("_");
			// Fewer than four parts, such as "BOUNDED_INTEGER_5", prints a message and inserts
			// nothing.
			if(parts.length < 4){
				System.out.println("PropertyTypeCode doesn't contain enough values <" + propertyTypeCode + ">. Should be in form of BOUNDED_INTEGER_{LOW-INT}_{HIGH-INT}");
				return;
			}
			String lowbound = parts[2];
			String highbound = parts[3];
			// Both bounds must pass NumberUtil.isInt before they are placed unquoted into the SQL
			// text.
			if(!NumberUtil.isInt(lowbound) || !NumberUtil.isInt(highbound)){
				System.out.println("ProprtyTypeCode doesn't contain proper values <" + propertyTypeCode + ">. Should be in form of BOUNDED_INTEGER_{LOW-INT}_{HIGH-INT}");
				return;
			}
			// The code is rebuilt from its first four parts, so "BOUNDED_INTEGER_1_100_X" is
			// stored as "BOUNDED_INTEGER_1_100".
			String propTypeCode = "BOUNDED_INTEGER_" + lowbound + "_" + highbound;
			ArrayList<String> qrys = new ArrayList<String>();
			// Three rows per type: one PROP_TYPE row naming the BoundedInteger class, then
			// lowbound and highbound parameter rows.
			qrys.add("INSERT INTO PROP_TYPE VALUES('" + propTypeCode + "', 1, 'strata.common.property.BoundedInteger', 'N')");
			qrys.add("INSERT INTO PROP_TYPE_PRM VALUES('" + propTypeCode + "', 1, 1, 'lowbound', '" + propTypeCode + "', " + lowbound + ")");
			qrys.add("INSERT INTO PROP_TYPE_PRM VALUES('" + propTypeCode + "', 1, 1, 'highbound', '" + propTypeCode + "', " + highbound + ")");
			try {
				AdminManager.getAdminManager().getService().executeSQL(qrys, true);
			} catch (PersisterException e) {
				SQLException sql = e.getSQLException();
				// An SQL error code of 1 is swallowed without output. Any other code, or an
				// exception that carries no SQLException, prints the stack trace. Either way the
				// method returns normally.
				if (sql == null || sql.getErrorCode() != 1){
					e.printStackTrace();
				}
			}
		}else if(propertyTypeCode.startsWith("BOUNDED_STRING")){
			String[] parts = propertyTypeCode.split("_");
			if(parts.length < 4){
				System.out.println("PropertyTypeCode doesn't contain enough values <" + propertyTypeCode + ">. Should be in form of BOUNDED_STRING_{LOW-INT}_{HIGH-INT}");
				return;
			}
			String lowbound = parts[2];
			String highbound = parts[3];
			if(!NumberUtil.isInt(lowbound) || !NumberUtil.isInt(highbound)){
				System.out.println("ProprtyTypeCode doesn't contain proper values <" + propertyTypeCode + ">. Should be in form of BOUNDED_STRING_{LOW-INT}_{HIGH-INT}");
				return;
			}
			String propTypeCode = "BOUNDED_STRING_" + lowbound + "_" + highbound;
			ArrayList<String> qrys = new ArrayList<String>();
			qrys.add("INSERT INTO PROP_TYPE VALUES('" + propTypeCode + "', 1, 'strata.common.property.BoundedString', 'N')");
			qrys.add("INSERT INTO PROP_TYPE_PRM VALUES('" + propTypeCode + "', 1, 1, 'lowbound', '" + propTypeCode + "', " + lowbound + ")");
			qrys.add("INSERT INTO PROP_TYPE_PRM VALUES('" + propTypeCode + "', 1, 1, 'highbound', '" + propTypeCode + "', " + highbound + ")");
			try {
				AdminManager.getAdminManager().getService().executeSQL(qrys, true);
			} catch (PersisterException e) {
				SQLException sql = e.getSQLException();
				if (sql == null || sql.getErrorCode() != 1){
					e.printStackTrace();
				}
			}
		}
	}
	
	public void updateAllSIPDeviceInstancesAfterDBUpgrade(){
		
		// Passes null for both device code and firmware, unlike the specific variant below.
		SIPDeviceManager.updateSIPDeviceInstances(null, null);
	}
	
	public void updateSpecificSIPDeviceInstancesAfterDBUpgrade(String deviceCode, String firmwareVersion){
		
		SIPDeviceManager.updateSIPDeviceInstances(deviceCode, firmwareVersion);
	}
	
	public void updateSIPDeviceTemplatesAfterDBUpgrade(){
		
		SIPDeviceManager.updateSIPDeviceTemplatesFromDefs();
	}

	/**
	 * Runs three phases, each in its own try, so a failure in one still lets the later ones run.
	 * First, defs matching the code get recomputed group paths. Next, their templates are written
	 * as XML. Last, their device instances are written as XML. Matching is by substring, so "AB"
	 * also selects "XABY".
	 */
	public void dumpTemplatesAndSIPDevicesToXML(String deviceCode){
		String name = deviceCode;
		try {
			BOCollection boc = BO.readCollection(SIPDeviceDefBOKey.class, " DEVICE_CODE like " + DBUtil.q("%" + deviceCode + "%"));
			for (Iterator iterator = boc.iterator(); iterator.hasNext();) {
				SIPDeviceDef def = (SIPDeviceDef) iterator.next();
				// The log shows the requested code, not the code of the def actually loaded.
				Log.info("SIP Device Def: " + name + " loaded from database");
				for(Iterator grpIterator = def.getGroups().iterator(); grpIterator.hasNext();){
					SIPDeviceGroupDef groupDef = (SIPDeviceGroupDef) grpIterator.next();
					String fullPath = "";
					// Each top-level group starts from an empty path, so its full path is just its
					// own group code.
					setFullPath(groupDef, fullPath);
				}
				// Stored first, then the cached def is cleared and reloaded, so the reload comes
				// after the new paths are saved.
				def.store();
				SIPDeviceManager.getInstance().clearDef(def.getDeviceCode(), def.getFirmwareVersion());
				SIPDeviceManager.getInstance().reloadDeviceDef(def.getDeviceCode(), def.getFirmwareVersion());
			}
		}
		catch (Exception ex1) {
			Log.error(ex1, "Error loading SIPDeviceDef: " + name);
		}

		try {
			// Device codes come from a LIKE query with the same contains-match on sip_device_def.
			Collection deviceCodes = getListOfDeviceTypes(deviceCode);
			for (Iterator iterator = deviceCodes.iterator(); iterator.hasNext();) {
				String _code = (String) iterator.next();
				BOCollection boc = BO.readCollection(SIPDeviceTemplateBOKey.class, " DEVICE_CODE =" + DBUtil.q(_code));
				for(Iterator iterator2 = boc.iterator(); iterator2.hasNext();){
					SIPDeviceTemplate sdTemplate = (SIPDeviceTemplate)iterator2.next();
					Marshaller marshaller = null;
					FileWriter writer = null;
					try {
						marshaller = JAXBContext.newInstance(SIPDeviceTemplate.class).createMarshaller();
						marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
						// For example the template name "Lobby Phone: A" becomes the file
						// Lobby_Phone+_A.xml.
						String fileName = sdTemplate.getName().replaceAll(" ", "_");
						fileName = fileName.replaceAll(":", "+");
						File f = new File(Config.getProperty("TMPDIR") + "/sipdevice/templates/" + sdTemplate.getDeviceDef().getDeviceCode());
						// mkdirs creates the whole directory chain; if it already exists the call
						// does nothing useful, and its result is ignored.
						f.mkdirs();
						writer = new FileWriter(Config.getProperty("TMPDIR") + "/sipdevice/templates/" + sdTemplate.getDeviceDef().getDeviceCode() + "/" + fileName + ".xml");
						marshaller.marshal(sdTemplate, writer);
					}
					catch (Exception ex) {
						Log.error(ex);
					}
					finally {
						try{
							if (writer != null) {
								writer.close();
							}
			            }catch(IOException e){
			            	Log.error(e);
						}
					}
				}
			}
		} catch (BOException e) {
			e.printStackTrace();
		}
		
		try {
			Collection deviceCodes = getListOfDeviceTypes(deviceCode);
			for (Iterator devCodeItr = deviceCodes.iterator(); devCodeItr.hasNext();) {
				String _code = (String) devCodeItr.next();
				// Selects instances whose template belongs to this device code and whose
				// status_code is below 2.
				BOCollection boc = BO.readCollection(SIPDeviceInstanceBOKey.class, " sd.sip_device_sid IN (select sd2.sip_device_sid  from sip_device sd2, sip_device_template sdt  where sd2.template_sid = sdt.template_sid  and sd2.status_code < 2  and sdt.device_code = " + DBUtil.q(_code) + ")");
				for(Iterator iterator = boc.iterator(); iterator.hasNext();){
					SIPDeviceInstance sdInstance = (SIPDeviceInstance)iterator.next();
					Marshaller marshaller = null;
					FileWriter writer = null;
					try {
						marshaller = JAXBContext.newInstance(SIPDeviceInstance.class).createMarshaller();
						marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);	
						// Instances without a MAC address are named by SID, for example SID 42
						// gives SID-42.xml.
						String fileName = (StringUtil.isEmpty(sdInstance.getMacAddress())) ? "SID-" + sdInstance.getDeviceSID() : sdInstance.getMacAddress();
						File f = new File(Config.getProperty("TMPDIR") + "/sipdevice/instances/" + sdInstance.getDeviceCode());
						f.mkdirs();
						writer = new FileWriter(Config.getProperty("TMPDIR") + "/sipdevice/instances/" + sdInstance.getDeviceCode() + "/" + fileName + ".xml");
						marshaller.marshal(sdInstance, writer);
					}
					catch (Exception ex) {
						Log.error(ex);
					}
					finally {
						try{
							if (writer != null) {
								writer.close();
							}
			            }catch(IOException e){
			            	Log.error(e);
						}
					}
				}
			}
		} catch (BOException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Builds "+"-joined group-code paths down the tree. For example root NET, child SIP and
	 * grandchild PROXY get NET, NET+SIP and NET+SIP+PROXY. Each group is flagged modified before
	 * the caller stores the def.
	 */
	private void setFullPath(SIPDeviceGroupDef groupDef, String pathValue) {
		if (StringUtil.isNotEmpty(pathValue)) {
			pathValue = pathValue + "+" + groupDef.getGroupCode();

		}
		else {
			pathValue = groupDef.getGroupCode();
		}
		groupDef.fullPath = pathValue;
		groupDef.setIsModified(true);
		for(Iterator iterator = groupDef.getGroups().iterator(); iterator.hasNext();){
			SIPDeviceGroupDef _groupDef = (SIPDeviceGroupDef) iterator.next();
			setFullPath(_groupDef, pathValue);
		}
	}

	/**
	 * Imports per device directory in three steps: recompute def group paths, reconcile and store
	 * templates, then store instances. Only directories under templates drive the loop, so an
	 * instances directory with no matching templates directory is never read.
	 */
	public void loadTemplatesAndSIPDevicesFromXML(String _deviceCode){

		final String fdeviceCode = _deviceCode;
		// Accept directories whose name contains fdeviceCode (all directories if it is empty).
		FileFilter fileFilter = new FileFilter(){
			public boolean accept(File file){
				if(StringUtil.isEmpty(fdeviceCode)){
					return file.isDirectory();
				}
				return file.getName().indexOf(fdeviceCode) > -1 && file.isDirectory();
			}
		};
		File dir = new File(Config.getProperty("TMPDIR") + "/sipdevice/templates");
		File[] _files = dir.listFiles(fileFilter);
		// listFiles returns null when the templates directory does not exist, and then nothing is
		// imported.
		if(_files == null){
			return;
		}
		// For each matching directory, refresh the group paths of the matching defs in the database.
		for(int x = 0; x < _files.length; x++){
			try {
				// The directory name is used as a substring pattern, the same way the export
				// matches device codes.
				BOCollection boc = BO.readCollection(SIPDeviceDefBOKey.class, " DEVICE_CODE like " + DBUtil.q("%" + _files[x].getName() + "%"));
				for(Iterator iterator = boc.iterator(); iterator.hasNext();){
					SIPDeviceDef def = (SIPDeviceDef) iterator.next();
					Log.info("SIP Device Def: " + _files[x].getName() + " loaded from database");
					for(Iterator grpIterator = def.getGroups().iterator(); grpIterator.hasNext();){
						SIPDeviceGroupDef groupDef = (SIPDeviceGroupDef) grpIterator.next();
						String fullPath = "";
						setFullPath(groupDef, fullPath);
					}
					def.store();
					SIPDeviceManager.getInstance().clearDef(def.getDeviceCode(), def.getFirmwareVersion());
					SIPDeviceManager.getInstance().reloadDeviceDef(def.getDeviceCode(), def.getFirmwareVersion());
				}
			}
			catch (Exception ex1) {
				Log.error(ex1, "Error loading SIPDeviceDef: " + _files[x].getName());
			}
			// Now reload corresponding SIPDeviceTemplates.
			try {
				Unmarshaller unmarshaller = JAXBContext.newInstance(SIPDeviceTemplate.class).createUnmarshaller();
				File f = new File(Config.getProperty("TMPDIR") + "/sipdevice/templates/" + _files[x].getName() + "/");
				File[] files = f.listFiles(new FilenameFilter() {
				   public boolean accept(File dir, String name) {
				      return name.endsWith(".xml");
				   }
				});
				for(int i = 0; i < files.length; i++){
					System.out.println("working on template file: " + files[i].getName());
					SIPDeviceTemplate template = (SIPDeviceTemplate) unmarshaller.unmarshal(files[i]);
					final SIPDeviceTemplate ftemplate = template;
					final SIPDeviceDef fdef = template.getDeviceDef();
					// Template groups are matched to def groups by fullPath. For example, a group
					// with path NET+SIP and defGroupID 7, where the def's NET+SIP group has ID 12,
					// is re-pointed to 12. Its settings found in that def group get defGroupID 12;
					// the rest are deleted. A group path missing from the def deletes the group.
					template.acceptVisitor(new BOVisitor(){

						public boolean visit(BO bo)	throws BOVisitorException {
							if(bo instanceof SIPDeviceTemplateGroup){
								SIPDeviceTemplateGroup group = (SIPDeviceTemplateGroup)bo;
								group.setTemplate(ftemplate);
								final SIPDeviceTemplateGroup fgroup = group;
								Collection c = fdef.query(new BOFilter(){
									public boolean meetsCriteria(BO bo) {
										if(bo instanceof SIPDeviceGroupDef){
											SIPDeviceGroupDef gdef = (SIPDeviceGroupDef)bo;
											if(gdef.fullPath.equals(fgroup.fullPath)){ 
												return true; 
											}
										}
										return false;
									}
								});
								if(c != null && c.iterator().hasNext()){
									// Only the first matching def group is used.
									SIPDeviceGroupDef gdef = (SIPDeviceGroupDef) c.iterator().next();
									if(!group.defGroupID.equals(gdef.getGroupID())){
										Log.info("\n" + "Reassigning GroupID from: " + group.defGroupID + " to " + gdef.getGroupID() + " for device: " + gdef.getDeviceCode() + " -> " + gdef.getFirmwareVersion() + " --> fullpath=" + group.getFullPath() + "\n");
										group.setDeviceGroupDef(gdef);
										group.defGroupID = gdef.getGroupID();
										for(Iterator iterator = (group.getSettings()).iterator(); iterator.hasNext();){
											SIPDeviceTemplateSetting setting = (SIPDeviceTemplateSetting)iterator.next();
											SIPDeviceSettingDef sdef = gdef.getSettingDef(setting.getSettingCode());
											if(sdef != null){
												System.out.println("setting defGroupID for setting: " + setting.getSettingCode() + " to " + group.defGroupID + " from: " + setting.defGroupID);
												setting.defGroupID = group.defGroupID;
											}else{
												Log.info("POSSIBLE PROBLEM!!!! No SettingDef found for: fullpath=" + group.fullPath + " with current setting_code of: " + setting.getSettingCode());
												setting.delete();
											}
										}
									}
								}else{
									Log.info("POSSIBLE PROBLEM!!!! No GroupDef found for: fullpath=" + group.fullPath + " with current group_id of: " + group.defGroupID);
									group.delete();
								}
								return true;
							}else if(bo instanceof SIPDeviceTemplateSetting){
								final SIPDeviceTemplateSetting _setting = (SIPDeviceTemplateSetting)bo;
								Collection c = fdef.query(new BOFilter(){

									public boolean meetsCriteria(BO bo) {
										if(bo instanceof SIPDeviceSettingDef){
											SIPDeviceSettingDef sdef = (SIPDeviceSettingDef)bo;
											if(sdef.getSettingCode().equals(_setting.defSettingCode)){
												return true;
											}
										}
										return false;
									}
								});
								if(c == null || c.size() <= 0){
									Log.info("POSSIBLE PROBLEM!!!! No matching SettingCode found for: setting=" + _setting.defSettingCode + " with current group_id of: " + _setting.defGroupID);	
									_setting.delete();	
								}
							}
							return true;
						}

					});
					// Stored after the visit, so the stored template reflects the reassignments
					// and deletions made above.
					template.store();
				}
			}
			catch (Exception ex2) {
				Log.error(ex2, "Error loading SIPDeviceTemplates from XML: " + _files[x].getName());
			}
			// Now reload corresponding SIPDeviceInstances.
			File f = new File(Config.getProperty("TMPDIR") + "/sipdevice/instances/" + _files[x].getName() + "/");
			File[] files = f.listFiles(new FilenameFilter() {
			   public boolean accept(File dir, String name) {
			      return name.endsWith(".xml");
			   }
			});
			try {
				Unmarshaller unmarshaller = JAXBContext.newInstance(SIPDeviceInstance.class).createUnmarshaller();
				if(files != null){
					for(int i = 0; i < files.length; i++){
						SIPDeviceInstance instance = (SIPDeviceInstance) unmarshaller.unmarshal(files[i]);
						final SIPDeviceInstance finstance = instance;
						// Instances are stored as read from the files, with no reconciliation
						// against the def.
						instance.store();
					}
				}
			}
			catch (Exception ex3) {
				Log.error(ex3, "Error loading SIPDeviceInstance from XML: " + _files[x].getName());
			}
		}	
	}
	
	/**
	 * Reads TMPDIR/SIPDeviceExportedXML. An empty code selects every file whose name contains
	 * "_ID.xml"; otherwise it selects files whose name contains the code. One try wraps the whole
	 * loop, so the first failure stops every remaining file.
	 */
	public void wipeALLSIPDeviceDefsFromDBAndReloadFromXML(String deviceCode){
		try{
			final String fdeviceCode = deviceCode;
			// Accept files whose name contains fdeviceCode (all "_ID.xml" files if it is empty).
			FileFilter fileFilter = new FileFilter(){
				public boolean accept(File file){
					if(StringUtil.isEmpty(fdeviceCode)){
						return file.getName().indexOf("_ID.xml") > -1;
					}
					return file.getName().indexOf(fdeviceCode) > -1;
				}
			};
			File dir = new File(Config.getProperty("TMPDIR") + "/SIPDeviceExportedXML");
			File[] _files = dir.listFiles(fileFilter);
			// A missing directory makes listFiles return null, which throws here; the outer catch
			// logs it.
			ArrayList<File> al = new ArrayList(Arrays.asList(_files));
			Unmarshaller unmarshaller = JAXBContext.newInstance(SIPDeviceDef.class).createUnmarshaller();
			for (Iterator<File> iterator = al.iterator(); iterator.hasNext();) {
				File defFile = iterator.next();
				SIPDeviceDef def = (SIPDeviceDef) unmarshaller.unmarshal(defFile);
				// The file filter is only a substring match, so each parsed def must also have
				// exactly the requested device code.
				if(StringUtil.isEmpty(deviceCode) || deviceCode.equals(def.getDeviceCode())){
					Log.info("Reloading SIP Device: " + def.getDeviceCode() + " for firmware: " + def.getFirmwareVersion());
					SIPDeviceManager.getInstance().clearDef(def.getDeviceCode(), def.getFirmwareVersion());
					// The parsed def is flagged persistent and modified, then deleted and stored.
					def.setIsPersistent(true);
					def.setIsModified(true);
					def.delete();
					def.store();
					// A fresh copy is unmarshalled from the same file for the final store, after
					// its property types have been registered.
					def = (SIPDeviceDef) unmarshaller.unmarshal(defFile);
					def.acceptVisitor(new BOVisitor(){

						public boolean visit(BO bo) throws BOVisitorException {
							if(bo instanceof SIPDeviceSettingDef){
								SIPDeviceSettingDef setting = (SIPDeviceSettingDef) bo;
								processPropertyType(setting.getPropertyTypePackageID(), setting.getPropertyTypeCode());
								return false;
							}
							return true;
						}	
					});
					def.store();
				}
			}
		}catch(Exception e){
			Log.error(e, "Error wiping out SIPDeviceDefs from DB in oprder to reload...");
		}

	}

	/**
	 * Returns the device codes containing the argument: "" becomes the pattern "%%" and matches
	 * all non-null codes, while null becomes "%null%". On error, the codes collected so far are
	 * returned and the failure is only logged. DBUtil.close runs in finally for the connection,
	 * result set and statement.
	 */
	private Collection getListOfDeviceTypes(String deviceCode) {
		ArrayList<String> al = new ArrayList<String>();
		StringBuffer qry = new StringBuffer(250);
		qry.append("SELECT device_code ");
		qry.append("FROM sip_device_def ");
		qry.append("WHERE device_code like ? ");

		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(qry.toString());
			stmt.setString(1, "%" + deviceCode + "%");
			rset = DBUtil.executeQuery(stmt, qry.toString(), "getDeviceCodes");
			while (rset.next()) {
				al.add(rset.getString(1));
			}
		}
		catch (Exception e) {
			Log.error(e, "Exception reading Device Codes");
		}
		finally {
			DBUtil.close(conn, rset, stmt);
		}
		return al;

	}
}
