/*
 * Keeps a domain's SBC endpoint mapping in step across three places: RSM, the domain's own
 * "SessionBorderController" config, and the SBC's "Realms" config tree. executeImpl loads the SBC
 * and the RSM service into fields, takes the action given to the constructor or derives one by
 * comparing the new and original SBC configs, and dispatches to activate, modify, delete or
 * deleteAndAdd. Each of those calls RSM first and then edits a Port node under Realm, Endpoints,
 * Endpoint and Ports, storing the SBC after each edit. On failure, rollback writes the original
 * SBC values back into the domain and stores it. Caches are cleared and an audit event fired in
 * every case.
 */
package strata.genband.sbc.service.rsm;

import com.nortelnetworks.ws.common.ProvisioningException;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

import strata.c3c.gui.I18NManager;
import strata.common.bo.A2Domain;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.Config;
import strata.common.bo.SessionBorderController;
import strata.common.service.auditTrail.A2DomainEvent;
import strata.common.service.auditTrail.AuditEventManager;
import strata.common.service.auditTrail.SBCEvent;
import strata.common.service.job.SwitchJob;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sbc.SBCManager;
import strata.nortel.service.opi.OPIManager;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.PropertyTypeException;
import strata.util.Timeout;

/**
 * Job that maps a domain to an SBC endpoint in RSM.
 */
public class RSMDomainMappingJob extends SwitchJob {
	/**
	 * Property keys read from the domain's SBC child config, whose own key is
	 * SBC_CONFIG_KEY_STRING.
	 */
	private static final String SBC_CONFIG_SESM_IP_ADDR_STRING = "SESMIPAddress";
	private static final String SBC_CONFIG_KEY_STRING = "SessionBorderController";
	private static final String SBC_CONFIG_DEVICE_NAME_STRING = "DeviceName";
	private static final String SBC_CONFIG_REALM_STRING = "Realm";
	private static final String SBC_CONFIG_ENDPOINT_STRING = "Endpoint";
	private static final String SBC_CONFIG_PORT_STRING = "Port";
	private static final String SBC_CONFIG_PARTITION_STRING = "Partition";
	private static final String SBC_CONFIG_ZONE_STRING = "Zone";

	/**
	 * Attributes that isEndpointModified compares one at a time. Other properties that rollback
	 * copies, such as "SessionManager" and "SBCId", are not compared, so a change to them alone
	 * does not make modify call RSM.
	 */
	private static final String[] SBC_CONFIG_ATTRIBUTES = {
		SBC_CONFIG_SESM_IP_ADDR_STRING,
		SBC_CONFIG_DEVICE_NAME_STRING,
		SBC_CONFIG_REALM_STRING,
		SBC_CONFIG_ENDPOINT_STRING,
		SBC_CONFIG_PORT_STRING,
		SBC_CONFIG_PARTITION_STRING,
		SBC_CONFIG_ZONE_STRING
	};

	/**
	 * Key passed to SBCManager in executeImpl to load the sbc field.
	 */
	int pkSbc;
	/**
	 * The domain as it is now. originalDomain is its state before the edit, and its config is read
	 * on the UPDATE, DELETE and REPLACE paths.
	 */
	A2Domain domain;
	A2Domain originalDomain;
	/**
	 * Loaded in executeImpl before dispatch. Every action method and each audit event in the
	 * finally blocks reads it.
	 */
	SessionBorderController sbc;
	/**
	 * Set in executeImpl just before the action method runs. All RSM calls in this class go
	 * through it.
	 */
	private RSMService rsmService;
	/**
	 * Holds one of the constants below. rollback reads it to choose how to restore the domain
	 * config.
	 */
	int actionType;
	/**
	 * These are compared with ==. Any other value matches no branch in executeImpl.
	 */
	public static int UNDEFINED = -1;
	public static int ADD = 0;
	public static int UPDATE = 1;
	public static int DELETE = 2;
	public static int REPLACE = 3;

	/**
	 * Creates the RSMDomainMappingJob
	 * 
	 * @param _pkSbc
	 * @param _domain
	 * @param _originalDomain
	 */
	public RSMDomainMappingJob(int _pkSbc, A2Domain _domain, A2Domain _originalDomain) {
		// The switch key comes from the domain, so _domain must not be null.
		super(_domain.getPkSwitch());
		// UNDEFINED defers the choice of action to determineActionType when the job runs.
		actionType = UNDEFINED;
		pkSbc = _pkSbc;
		domain = _domain;
		originalDomain = _originalDomain;
	}

	/**
	 * @param _actionType
	 * @param _pkSbc
	 * @param _domain
	 */
	public RSMDomainMappingJob(int _actionType, int _pkSbc, A2Domain _domain) {
		// With this constructor the caller fixes the action and originalDomain stays null, so only
		// the ADD path avoids reading it.
		super (_domain.getPkSwitch());
		pkSbc = _pkSbc;
		actionType = _actionType;
		domain = _domain;
	}

	/**
	 * Executes the RSMDomainMappingJob job
	 */
	@Override
	protected Object executeImpl() throws Timeout, InterruptedException, IOException, SwitchUnavailable, BOException {
		// emit event
		emitSystemMessage("GEN_JOB_PROCESSING",new String []{I18NManager.getString(this,"jobDescription")});

		// Looked up again on each run, so the action methods work on the SBC as currently stored.
		sbc = SBCManager.getSBCManager().getSBC(Integer.valueOf(pkSbc));

		// The action is derived only once. A job built with a fixed action never compares the
		// configs.
		if (actionType == UNDEFINED) {
			actionType = determineActionType();
		}

		rsmService = RSMManager.getService();
		// A value outside the four constants falls through every branch, and the job returns
		// without calling RSM.
		if (actionType == ADD ) {
			activate();
		}
		else if (actionType == DELETE) {
			// The values to remove come from the original domain, because the current domain may
			// no longer hold an SBC config.
			Config oldSbcConfig = originalDomain.getConfig().searchForConfig(SBC_CONFIG_KEY_STRING);
			delete(oldSbcConfig);
		}
		else if (actionType == UPDATE) {
			modify();
		}
		else if (actionType == REPLACE) {
			// The old config goes to deleteAndAdd so it can remove the old RSM mapping before
			// adding the new one.
			Config oldSbcConfig = originalDomain.getConfig().searchForConfig(SBC_CONFIG_KEY_STRING);
			deleteAndAdd(oldSbcConfig);
		}
		// The outcome is reported through system messages, the exit status and thrown
		// IOExceptions, not through a return value.
		return null;
	}


	/**
	 * Determine what type of action we are going to do.
	 * @return The type of action performed by this task
	 */
	private int determineActionType() {
		// Worked cases: new missing and old present gives DELETE. Old DeviceName "" gives ADD. No
		// old config gives ADD. Old Endpoint "ep1", new "ep1", old Port "5060" gives UPDATE. The
		// same with old Port "-1" gives ADD. Old "ep1" and new "ep2" gives REPLACE.
		int action=0;
		//Get SBC Config from the new BO
        Config newSBCConfig = domain.getConfig().searchForConfig(SBC_CONFIG_KEY_STRING);
        Config oldSBCConfig = null;
        // originalDomain is null when the second constructor was used, so the old config stays
        // null and the result is ADD.
        if (originalDomain != null && originalDomain.getConfig() != null) {
        	oldSBCConfig = originalDomain.getConfig().searchForConfig(SBC_CONFIG_KEY_STRING);
        }
        // Returning here means the code below never reaches newSBCConfig while it is null and an
        // old config exists.
        if (newSBCConfig == null && oldSBCConfig != null) {
        	action = DELETE;
        	return action;
        }
        // An old config with an empty device name is treated as never mapped, so the job adds
        // rather than updates.
        if ((oldSBCConfig != null) && ((oldSBCConfig != null) && ("".equals(oldSBCConfig.getPropertyValue(SBC_CONFIG_DEVICE_NAME_STRING)))))
        {
            action = ADD;
        }
        else {
	    // Check the old config exists before using its values
	    if(oldSBCConfig != null)
	    {
        		// An old config exists here, so newSBCConfig is non-null, because the null-new
        		// case has already returned.
        		String currEndpoint = newSBCConfig.getPropertyValue(SBC_CONFIG_ENDPOINT_STRING);
        		String oldEndpoint = oldSBCConfig.getPropertyValue(SBC_CONFIG_ENDPOINT_STRING);
        		// The endpoint name decides between keeping the mapping and replacing it. The
        		// comparison is exact, so "EP1" and "ep1" count as different.
        		if (currEndpoint.equals(oldEndpoint)) {
				// The stored string must be exactly "-1". That value is taken to mean no port was
				// mapped before, so the mapping is added.
				if (oldSBCConfig.getPropertyValue(SBC_CONFIG_PORT_STRING).equals("-1")) {
					action = ADD;
				}
				else {
					action = UPDATE;
				}


        		}
        		else {
					// Another endpoint name needs the old RSM mapping removed and a new one added.
					action = REPLACE;
        		}
		}
		else
		{
                        // With no earlier SBC config there is nothing to update or remove.
                        action = ADD;
		}
        }
        return action;
	}

	/**
	 * Method used to create the port/endpoint mapping for the new domain.
	 * @throws IOException
	 */
	private void activate() throws IOException {
		// rsmEndpointSuccess is set once RSM has accepted the call, and boEndpointSuccess once the
		// SBC config step is done. The catch blocks use the first to decide on rollback, and the
		// audit in finally needs both for success.
		boolean rsmEndpointSuccess=false;
		boolean boEndpointSuccess=false;
		try {
			emitSystemMessage("A2_SBC_DOMAIN_MAPPING", new String[] { I18NManager
					.getString(this, "activateMsg") });
			// All values come from the domain's current config.
			Config sbcConfig = domain.getConfig().searchForConfig(
					SBC_CONFIG_KEY_STRING);
			String deviceIPAddress = sbcConfig
					.getPropertyValue(SBC_CONFIG_SESM_IP_ADDR_STRING);
			String deviceName = sbcConfig
					.getPropertyValue(SBC_CONFIG_DEVICE_NAME_STRING);
			String realmName = sbcConfig
					.getPropertyValue(SBC_CONFIG_REALM_STRING);
			String endpointName = sbcConfig
					.getPropertyValue(SBC_CONFIG_ENDPOINT_STRING);
			// Every RSM call and Port node in this class uses this one fixed endpoint type.
			String endpointType = "SIP Proxy";
			String partitionName = sbcConfig
					.getPropertyValue(SBC_CONFIG_PARTITION_STRING);
			String zoneName = sbcConfig
					.getPropertyValue(SBC_CONFIG_ZONE_STRING);
			// A missing or non-numeric port throws here, before RSM is called. The generic catch
			// then runs rollback, since RSM was never touched.
			int portNumber = Integer.parseInt(sbcConfig
					.getPropertyValue(SBC_CONFIG_PORT_STRING));

			// This is where we set up the mapping in RSM - the p&p is for GUI only
			rsmService.setEndpointConfig(sbc,
					RSMService.SetAction.ADD_ACTION, deviceName, deviceIPAddress,
					realmName, endpointName, endpointType, portNumber,
					partitionName, domain.getName(), zoneName);

			// From here on a failure no longer rolls back the domain config, because RSM already
			// holds the new mapping.
			rsmEndpointSuccess = true;
			
			// The "Realms" subtree holds Realm nodes, each with Endpoints, Endpoint, Ports and
			// Port children, matched by their realmName, deviceName and portNumber properties.
			Config realmsCfg = sbc.getConfig().searchForConfig("Realms");

			// Returns a new empty Port node attached under the matching realm and endpoint,
			// creating the Endpoint if needed. Returns null only when no Realm has this name.
			Config portCfg = getNewEndpointFromConfig(realmsCfg, realmName,
					endpointName);
			if (portCfg != null) {
				// Stored as a decimal string (5060 becomes "5060"), the form
				// searchForEndpointInConfig later compares against.
				portCfg.setPropertyValue("portNumber", portNumber + "");
				portCfg.setPropertyValue("domainName", domain.getName());
				portCfg.setPropertyValue("deviceType", endpointType);
				portCfg.setPropertyValue("realmName", realmName);
				portCfg.setPropertyValue("ipAddress", deviceIPAddress);
				portCfg.setPropertyValue("ipAddressType", "IP v4");
				portCfg.setPropertyValue("partition", partitionName);
				// The new Port node exists only in memory until this store.
				sbc.store();
			} else {
				// An unknown realm produces only a message. The RSM mapping stays, and
				// boEndpointSuccess is still set below, so the audit records success.
				emitSystemMessage("A2_SBC_DOMAIN_MAPPING",
						new String[] { I18NManager
								.getString(
										this,
										"Error finding a new Endpoint in SBC Config for <"
												+ endpointName + "> port <"
												+ portNumber + ">") });
			}
			boEndpointSuccess=true;
			emitSystemMessage("A2_SBC_DOMAIN_MAPPING", new String[] { I18NManager
					.getString(this, "doneMsg") });
		} catch (ProvisioningException e) {
			// The message combines the fault's method name and its fault string.
			emitSystemMessage("SBC_PROVISION_ERROR", new String[] { e
					.getMethodName()
					+ " " + e.getFaultString() });
			// Rollback happens only when RSM has not accepted the mapping.
			if (!rsmEndpointSuccess) {
				rollback();
			}
			// Exit status 1 marks the job as failed. The cause is rethrown as the IOException this
			// method declares.
			setExitStatus(1);
			throw new IOException(e.getMessage());
		} catch (RemoteException e) {
			emitSystemMessage("SBC_PROVISION_ERROR", new String[] { e
					.getMessage() });
			if (!rsmEndpointSuccess) {
				rollback();
			}
			setExitStatus(1);
			throw new IOException(e.getMessage());
		} catch (Exception e) {
			// Catches runtime errors such as an unparsable port or a failed store. It logs them,
			// where the other catch blocks emit messages.
			if (!rsmEndpointSuccess) {
				rollback();
			}
			setExitStatus(1);
			Log.error(e, "Exception adding new SBC Endpoint");
			throw new IOException(e.getMessage());
		} finally {
			// Runs on success and on failure, so later reads of these property types and of OPI
			// domains reload current data.
			PropertyTypeManager.clearCache(28, "SBC");
			PropertyTypeManager.clearCache(28, "SBCRealm");
			PropertyTypeManager.clearCache(28, "SBCEndpoint");
			PropertyTypeManager.clearCache(24, "A2Domain");
			OPIManager.getInstance().clearAllDomains();
			PropertyTypeManager.clearCache(1, "SIP_URI");	
			try {
				// Any error while auditing is logged and swallowed, so it cannot replace the
				// IOException already thrown by a catch block.
				if (AuditEventManager.isEnabled()) {
					String result = SBCEvent.RESULT_FAILURE;
					if (rsmEndpointSuccess && boEndpointSuccess) {
						result = A2DomainEvent.RESULT_SUCCESS;
					}
					
					AuditEventManager.fireAuditEvent(new SBCEvent(domain,
							sbc.getName(), domain.getPkCustomer(),
							SBCEvent.ACTION_TYPE_ACTIVATE, result));
				}
			} catch (Exception e) {
				Log.error(e, "** UNABLE TO AUDIT TRAIL "
						+ SBCEvent.AUDIT_TYPE + " ACTIVATE");
			}

		}
	}

	/**
	 * Method used to reconcile a new configuration with the old so that they match
	 * @throws IOException
	 */
	private void modify() throws IOException {
		// Same two progress flags as activate, with the same meaning.
		boolean rsmEndpointSuccess=false;
		boolean boEndpointSuccess=false;
		try {
			emitSystemMessage("A2_SBC_DOMAIN_MAPPING", new String[] { I18NManager
					.getString(this, "modifyMsg") });

			Config sbcConfig = domain.getConfig().searchForConfig(
					SBC_CONFIG_KEY_STRING);

			// The new values are read before the change check, so a bad port fails here even when
			// nothing else changed.
			String deviceIPAddress = sbcConfig
					.getPropertyValue(SBC_CONFIG_SESM_IP_ADDR_STRING);
			String deviceName = sbcConfig
					.getPropertyValue(SBC_CONFIG_DEVICE_NAME_STRING);
			String realmName = sbcConfig
					.getPropertyValue(SBC_CONFIG_REALM_STRING);
			String endpointName = sbcConfig
					.getPropertyValue(SBC_CONFIG_ENDPOINT_STRING);
			int portNumber = Integer.parseInt(sbcConfig
					.getPropertyValue(SBC_CONFIG_PORT_STRING));
			String endpointType = "SIP Proxy";
			String partitionName = sbcConfig
					.getPropertyValue(SBC_CONFIG_PARTITION_STRING);
			String zoneName = sbcConfig
					.getPropertyValue(SBC_CONFIG_ZONE_STRING);

			// This check runs before RSM is called. With nothing changed, nothing is sent, and
			// both flags are set so the audit event in the finally block records RESULT_SUCCESS.
			if (!isEndpointModified()) {
				emitSystemMessage("A2_SBC_DOMAIN_MAPPING", new String[] { 
					I18NManager.getString(this, "modifyNotNecessaryMsg") });
				rsmEndpointSuccess = true;
				boEndpointSuccess = true;
				return;
			}

			// This is where we set up the mapping in RSM - the p&p is for GUI
			// only
			rsmService.setEndpointConfig(sbc,
					RSMService.SetAction.UPDATE_ACTION, deviceName,
					deviceIPAddress, realmName, endpointName,
					endpointType, portNumber, partitionName, domain.getName(),
					zoneName);

			rsmEndpointSuccess = true;
			
			Config realmsCfg = sbc.getConfig().searchForConfig("Realms");

			// The lookup uses the old realm, endpoint and port values, which identify the existing
			// Port node. If it is not found, only a message is emitted.
			Config oldSbcConfig = originalDomain.getConfig().searchForConfig(
					SBC_CONFIG_KEY_STRING);
			// The old port is parsed and turned back into a string, so an old Port of "05060" is
			// searched for as "5060".
			Config portCfg = searchForEndpointInConfig(realmsCfg,
					oldSbcConfig.getPropertyValue(SBC_CONFIG_REALM_STRING),
					oldSbcConfig.getPropertyValue(SBC_CONFIG_ENDPOINT_STRING),
					Integer.parseInt(oldSbcConfig.getPropertyValue(SBC_CONFIG_PORT_STRING)) + "");
			if (portCfg != null) {
				emitSystemMessage("A2_SBC_DOMAIN_MAPPING",
						new String[] { I18NManager.getString(this,
								"existingEndpointAndUport") });
				// The Port node stays under the Realm and Endpoint where it was found. Only its
				// properties take the new values.
				portCfg.setPropertyValue("portNumber", portNumber + "");
				portCfg.setPropertyValue("domainName", domain.getName());
				portCfg.setPropertyValue("deviceType", endpointType);
				portCfg.setPropertyValue("realmName", realmName);
				portCfg.setPropertyValue("ipAddress", deviceIPAddress);
				portCfg.setPropertyValue("ipAddressType", "IP v4");
				portCfg.setPropertyValue("partition", partitionName);
				sbc.store();
				// Set only when the old Port node was found, so a missing node makes the audit
				// record failure even though RSM was updated.
				boEndpointSuccess=true;
			} else {
				emitSystemMessage("A2_SBC_DOMAIN_MAPPING",
						new String[] { I18NManager.getString(this,
								"Error finding existing Endpoint in SBC Config for <"
										+ endpointName + "> port <" + portNumber
										+ ">") });
			}
			emitSystemMessage("A2_SBC_DOMAIN_MAPPING", new String[] { I18NManager
					.getString(this, "doneMsg") });
		} catch (ProvisioningException e) {
			// Only the fault string is emitted and rethrown.
			emitSystemMessage("SBC_PROVISION_ERROR",
					new String[] { e.getFaultString() });
			// Like activate, rollback runs only when RSM did not accept the update.
			if (!rsmEndpointSuccess) {
				rollback();
			}
			setExitStatus(1);
			throw new IOException(e.getFaultString());
		} catch (RemoteException e) {
			emitSystemMessage("SBC_PROVISION_ERROR",
					new String[] { e.getMessage() });
			if (!rsmEndpointSuccess) {
				rollback();
			}
			setExitStatus(1);
			throw new IOException(e.getMessage());
		} catch (Exception e) {
			// Unlike activate, this generic catch emits a system message instead of logging.
			emitSystemMessage("SBC_PROVISION_ERROR",
					new String[] { e.getMessage() });
			if (!rsmEndpointSuccess) {
				rollback();
			}
			setExitStatus(1);
			throw new IOException(e.getMessage());
		} finally {
			// Also runs after the early return taken when nothing changed.
			PropertyTypeManager.clearCache(28, "SBC");
			PropertyTypeManager.clearCache(28, "SBCRealm");
			PropertyTypeManager.clearCache(28, "SBCEndpoint");
			PropertyTypeManager.clearCache(24, "A2Domain");
			OPIManager.getInstance().clearAllDomains();

			PropertyTypeManager.clearCache(1, "SIP_URI");	
			try {
				if (AuditEventManager.isEnabled()) {
					String result = SBCEvent.RESULT_FAILURE;
					if (rsmEndpointSuccess && boEndpointSuccess) {
						result = A2DomainEvent.RESULT_SUCCESS;
					}
					
					AuditEventManager.fireAuditEvent(new SBCEvent(domain, sbc
							.getName(), domain.getPkCustomer(),
							SBCEvent.ACTION_TYPE_MODIFY, result));
				}
			} catch (Exception e) {
				Log.error(e, "** UNABLE TO AUDIT TRAIL " + SBCEvent.AUDIT_TYPE
						+ " MODIFY");
			}

		}
	}

	/**
	 * Checks to see if the new configuration info is different from the old config info
	 * @return true if there are any changes to the endpoint, false otherwise
	 */
	private boolean isEndpointModified() {
		// Stops at the first changed attribute. The order of SBC_CONFIG_ATTRIBUTES affects only
		// how many are checked, not the result.
		for (String attribute : SBC_CONFIG_ATTRIBUTES) {
			if (didItChange(attribute)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Determines if a specific piece of config data changed
	 * @param attribute name of the config item to check
	 * @return true if it did change, false if it did not
	 */
	private boolean didItChange(String attribute) {
		// Both configs are read again on each call, and a missing one counts as a change. An
		// attribute with no old value counts as changed when the new config has one.
		Config newSbcConfig = domain.getConfig().searchForConfig(
				SBC_CONFIG_KEY_STRING);
		// Called only from modify, where originalDomain and its config must be present.
		Config oldSbcConfig = originalDomain.getConfig().searchForConfig(
				SBC_CONFIG_KEY_STRING);
		if (newSbcConfig == null || oldSbcConfig == null) {
			return true;
		}
		// Values are compared as exact strings, so "5060" against "05060" is a change. An old "x"
		// against a new null is also a change, because equals(null) is false.
		if(oldSbcConfig.getPropertyValue(attribute) == null ? newSbcConfig.getPropertyValue(attribute) != null
				: !oldSbcConfig.getPropertyValue(attribute).equals(newSbcConfig.getPropertyValue(attribute))) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Removes the mapping from RSM
	 * @param sbcConfig the configuration of the BO we are removing
	 * @throws IOException
	 */
	@SuppressWarnings("unchecked")
	private void delete(Config sbcConfig) throws IOException {
		// Same two progress flags as activate, with the same meaning.
		boolean rsmEndpointSuccess=false;
		boolean boEndpointSuccess=false;
		try {
			emitSystemMessage("A2_SBC_DOMAIN_MAPPING", new String[] { I18NManager
					.getString(this, "deleteMsg") });
			// Every value comes from the old config passed in, because the domain may no longer
			// hold an SBC config.
			String deviceIPAddress = sbcConfig
					.getPropertyValue(SBC_CONFIG_SESM_IP_ADDR_STRING);
			String deviceName = sbcConfig
					.getPropertyValue(SBC_CONFIG_DEVICE_NAME_STRING);
			String realmName = sbcConfig
					.getPropertyValue(SBC_CONFIG_REALM_STRING);
			String endpointName = sbcConfig
					.getPropertyValue(SBC_CONFIG_ENDPOINT_STRING);
			int portNumber = Integer.parseInt(sbcConfig
					.getPropertyValue(SBC_CONFIG_PORT_STRING));
			String endpointType = "SIP Proxy";
			String partitionName = sbcConfig
					.getPropertyValue(SBC_CONFIG_PARTITION_STRING);
			String zoneName = sbcConfig
					.getPropertyValue(SBC_CONFIG_ZONE_STRING);

			// This is where we set up the mapping in RSM - the p&p is for GUI
			// only
			rsmService.setEndpointConfig(sbc,
					RSMService.SetAction.DELETE_ACTION, deviceName,
					deviceIPAddress, realmName, endpointName,
					endpointType, portNumber, partitionName, domain.getName(),
					zoneName);

			rsmEndpointSuccess=true;
			
			// The SBC child is removed from the domain's config in memory only. Within this class,
			// only rollback stores the domain.
			domain.getConfig().removeChild(SBC_CONFIG_KEY_STRING);

			Config realmsCfg = sbc.getConfig().searchForConfig("Realms");

			// The port number is turned back into a string to match the stored portNumber
			// property.
			Config portCfg = searchForEndpointInConfig(realmsCfg, realmName,
					endpointName, portNumber + "");
			if (portCfg != null) {
				emitSystemMessage("A2_SBC_DOMAIN_MAPPING",
						new String[] { I18NManager.getString(this,
								"deleteEndpointUport") });

				// The Port node is taken out of its Ports parent, and the SBC is stored right
				// away.
				portCfg.getParentConfig().removeChild(portCfg);
				sbc.store();
				
			} else {
				emitSystemMessage("A2_SBC_DOMAIN_MAPPING",
						new String[] { I18NManager
								.getString(
										this,
										"Error finding existing Endpoint in SBC Config for deletion of <"
												+ endpointName + "> port <"
												+ portNumber + ">") });
			}

			//If this was the last port of the Endpoint, remove the Endpoint as well
			Config endpointCfg = searchForRealmInConfig(realmsCfg, realmName);
			// endpointCfg holds the matching Realm node, and its Endpoints container is scanned
			// below.
			if (endpointCfg != null) {
				List children = endpointCfg.getChildPropertyContainer("Endpoints")
				.getChildPropertyContainers();
				List childrenToRemove = new ArrayList();
				Config parentConfig = null;
                // Endpoint nodes named endpointName whose search for a Port finds none are
                // gathered here and removed after the loop, not while iterating.
                for (Iterator i=children.iterator();i.hasNext();) {
                	Config child = (Config)i.next();
                	Config port = child.searchForConfig("Port");
                	if (port == null && child.getPropertyValue("deviceName").equals(endpointName)) {
                		childrenToRemove.add(child);
                		parentConfig = child.getParentConfig();
                	}
                }
                // parentConfig stays null when nothing matched, and then the SBC is not stored
                // again.
                if (parentConfig != null) {
                	parentConfig.removeChildren(childrenToRemove);
					sbc.store();
	 			}
                // Set whenever the realm is found, even when the Port lookup above found nothing.
                boEndpointSuccess=true;
			}
			else {
				// A missing realm leaves boEndpointSuccess false, so the audit records failure.
				emitSystemMessage("A2_SBC_DOMAIN_MAPPING",
						new String[] { I18NManager
								.getString(
										this,
										"Error finding existing Endpoint in P&P for deleteion of <"
												+ endpointName + ">") });
			}
			
			emitSystemMessage("A2_SBC_DOMAIN_MAPPING", new String[] { I18NManager
					.getString(this, "doneMsg") });
		} catch (ProvisioningException e) {
			emitSystemMessage("SBC_PROVISION_ERROR",
					new String[] { e.getFaultString() });
			// In delete every catch block rolls back, even after RSM accepted the delete. The
			// domain's SBC config is then recreated from the original.
			rollback();
			setExitStatus(1);
			throw new IOException(e.getFaultString());
		} catch (RemoteException e) {
			emitSystemMessage("SBC_PROVISION_ERROR",
					new String[] { e.getMessage() });
			rollback();
			setExitStatus(1);
			throw new IOException(e.getMessage());
		} catch (Exception e) {
			// The exit status is set before the message and the rollback, in the reverse order
			// from the other catch blocks.
			setExitStatus(1);
			emitSystemMessage("SBC_PROVISION_ERROR",
					new String[] { e.getMessage() });
			rollback();
			throw new IOException(e.getMessage());
		} finally {
			// Same cache clearing as activate, run on every outcome.
			PropertyTypeManager.clearCache(28, "SBC");
			PropertyTypeManager.clearCache(28, "SBCRealm");
			PropertyTypeManager.clearCache(28, "SBCEndpoint");
			PropertyTypeManager.clearCache(24, "A2Domain");
			OPIManager.getInstance().clearAllDomains();
			PropertyTypeManager.clearCache(1, "SIP_URI");	
			try {
				if (AuditEventManager.isEnabled()) {
					String result = SBCEvent.RESULT_FAILURE;
					if (rsmEndpointSuccess && boEndpointSuccess) {
						result = A2DomainEvent.RESULT_SUCCESS;
					}
					
					// A delete is audited as DEACTIVATE.
					AuditEventManager.fireAuditEvent(new SBCEvent(domain, sbc
							.getName(), domain.getPkCustomer(),
							SBCEvent.ACTION_TYPE_DEACTIVATE, result));
				}
			} catch (Exception e) {
				Log.error(e, "** UNABLE TO AUDIT TRAIL " + SBCEvent.AUDIT_TYPE
						+ " DEACTIVATE");
			}
		}
	}

	/**
	 * For the case where the endpoint has changed and a the mapping needs to be deleted and a new one added
	 * @param sbcConfig The old configuration
	 * @throws IOException
	 */
	@SuppressWarnings("unchecked")
	private void deleteAndAdd(Config sbcConfig) throws IOException {
		// Separate flags for the RSM delete, the RSM add and the SBC config step. The finally
		// block uses the first two to decide whether to restore the old mapping.
		boolean rsmEndpointDeleteSuccess=false;
		boolean rsmEndpointCreateSuccess=false;
		boolean boEndpointSuccess=false;
		try {
			emitSystemMessage("A2_SBC_DOMAIN_MAPPING", new String[] { I18NManager
					.getString(this, "deleteMsg") });

			// Old values, used for the RSM delete and to find the old Port node.
			String deviceIPAddress = sbcConfig
					.getPropertyValue(SBC_CONFIG_SESM_IP_ADDR_STRING);
			String deviceName = sbcConfig
					.getPropertyValue(SBC_CONFIG_DEVICE_NAME_STRING);
			String realmName = sbcConfig
					.getPropertyValue(SBC_CONFIG_REALM_STRING);
			String endpointName = sbcConfig
					.getPropertyValue(SBC_CONFIG_ENDPOINT_STRING);
			int portNumber = Integer.parseInt(sbcConfig
					.getPropertyValue(SBC_CONFIG_PORT_STRING));
			String endpointType = "SIP Proxy";
			String partitionName = sbcConfig
					.getPropertyValue(SBC_CONFIG_PARTITION_STRING);
			String zoneName = sbcConfig
					.getPropertyValue(SBC_CONFIG_ZONE_STRING);

			// The old mapping is removed from RSM before the new one is added. If the add fails,
			// the old mapping is added back to RSM in the finally block.
			rsmService.setEndpointConfig(sbc,
					RSMService.SetAction.DELETE_ACTION, deviceName,
					deviceIPAddress, realmName, endpointName,
					endpointType, portNumber, partitionName, domain.getName(),
					zoneName);

			rsmEndpointDeleteSuccess=true;
			
			emitSystemMessage("A2_SBC_DOMAIN_MAPPING", new String[] { I18NManager
					.getString(this, "activateMsg") });
			// Get the new Endpoint info
			Config newSbcConfig = domain.getConfig().searchForConfig(
					SBC_CONFIG_KEY_STRING);
			// New values come from the domain's current config. A missing or bad new Port throws
			// after the RSM delete, and the finally block then adds the old mapping back.
			String newDeviceIPAddress = newSbcConfig
					.getPropertyValue(SBC_CONFIG_SESM_IP_ADDR_STRING);
			String newDeviceName = newSbcConfig
					.getPropertyValue(SBC_CONFIG_DEVICE_NAME_STRING);
			String newRealmName = newSbcConfig
					.getPropertyValue(SBC_CONFIG_REALM_STRING);
			String newEndpointName = newSbcConfig
					.getPropertyValue(SBC_CONFIG_ENDPOINT_STRING);
			String newEndpointType = "SIP Proxy";
			String newPartitionName = newSbcConfig
					.getPropertyValue(SBC_CONFIG_PARTITION_STRING);
			String newZoneName = newSbcConfig
					.getPropertyValue(SBC_CONFIG_ZONE_STRING);
			int newPortNumber = Integer.parseInt(newSbcConfig
					.getPropertyValue(SBC_CONFIG_PORT_STRING));

			// This is where we recreate the mapping in RSM - the p&p is for GUI only
			rsmService.setEndpointConfig(sbc,
					RSMService.SetAction.ADD_ACTION, newDeviceName,
					newDeviceIPAddress, newRealmName, newEndpointName,
					newEndpointType, newPortNumber, newPartitionName, domain
							.getName(), newZoneName);
			// Once both RSM calls succeed, later failures leave the new RSM mapping in place.
			rsmEndpointCreateSuccess=true;
			
			Config realmsCfg = sbc.getConfig().searchForConfig("Realms");

			// The old Port node is found by the old realm, endpoint and port and removed first. A
			// new Port node is then created under the new realm and endpoint.
			Config portCfg = searchForEndpointInConfig(realmsCfg, realmName,
					endpointName, portNumber + "");
			if (portCfg != null) {
				emitSystemMessage("A2_SBC_DOMAIN_MAPPING",
						new String[] { I18NManager.getString(this,
								"deleteEndpointUport") });

				portCfg.getParentConfig().removeChild(portCfg);
				
				sbc.store();
			} else {
				emitSystemMessage("A2_SBC_DOMAIN_MAPPING",
						new String[] { I18NManager
								.getString(
										this,
										"Error finding existing Endpoint in SBC Config for deletion of <"
												+ endpointName + "> port <"
												+ portNumber + ">") });
			}

			// Same creation path as activate. It returns null only when no Realm has newRealmName.
			portCfg = getNewEndpointFromConfig(realmsCfg, newRealmName,
					newEndpointName);
			if (portCfg != null) {
				portCfg.setPropertyValue("portNumber", newPortNumber + "");
				portCfg.setPropertyValue("domainName", domain.getName());
				portCfg.setPropertyValue("deviceType", newEndpointType);
				portCfg.setPropertyValue("realmName", newRealmName);
				portCfg.setPropertyValue("ipAddress", newDeviceIPAddress);
				portCfg.setPropertyValue("ipAddressType", "IP v4");
				portCfg.setPropertyValue("partition", newPartitionName);
				sbc.store();
			} else {
				emitSystemMessage("A2_SBC_DOMAIN_MAPPING",
						new String[] { I18NManager
								.getString(
										this,
										"Error finding a new Endpoint in SBC Config for <"
												+ endpointName + "> port <"
												+ portNumber + ">") });
			}
			
			// Set even when either lookup failed, because those failures produce only messages.
			boEndpointSuccess=true;
			
			emitSystemMessage("A2_SBC_DOMAIN_MAPPING", new String[] { I18NManager
					.getString(this, "doneMsg") });
		} catch (ProvisioningException e) {
			emitSystemMessage("SBC_PROVISION_ERROR",
					new String[] { e.getFaultString() });
			// Runs before the finally block, so the domain config is restored before any RSM
			// restore happens.
			rollback();
			setExitStatus(1);
			throw new IOException(e.getFaultString());
		} catch (RemoteException e) {
			emitSystemMessage("SBC_PROVISION_ERROR",
					new String[] { e.getMessage() });
			rollback();
			setExitStatus(1);
			throw new IOException(e.getMessage());
		} catch (Exception e) {
			setExitStatus(1);
			emitSystemMessage("SBC_PROVISION_ERROR",
					new String[] { e.getMessage() });
			rollback();
			throw new IOException(e.getMessage());
		} finally {
			PropertyTypeManager.clearCache(28, "SBC");
			PropertyTypeManager.clearCache(28, "SBCRealm");
			PropertyTypeManager.clearCache(28, "SBCEndpoint");
			PropertyTypeManager.clearCache(24, "A2Domain");
			OPIManager.getInstance().clearAllDomains();
		
			PropertyTypeManager.clearCache(1, "SIP_URI");	
			
			// If the delete itself failed, the old mapping is still in RSM. If both calls
			// succeeded, the new one is. Only the in-between state needs the old mapping added
			// back.
			if (rsmEndpointDeleteSuccess && !rsmEndpointCreateSuccess) {
				restoreOldEndpoint(sbcConfig);
			}
			try {
				if (AuditEventManager.isEnabled()) {
					String result = SBCEvent.RESULT_FAILURE;
					// Two events are fired: DEACTIVATE for the removal, then ACTIVATE for the new
					// mapping.
					if (rsmEndpointDeleteSuccess && boEndpointSuccess) {
						result = A2DomainEvent.RESULT_SUCCESS;
					}
					
					AuditEventManager.fireAuditEvent(new SBCEvent(domain, sbc
							.getName(), domain.getPkCustomer(),
							SBCEvent.ACTION_TYPE_DEACTIVATE, result));
					if (rsmEndpointCreateSuccess && boEndpointSuccess) {
						result = A2DomainEvent.RESULT_SUCCESS;
					}
					AuditEventManager.fireAuditEvent(new SBCEvent(domain, sbc
							.getName(), domain.getPkCustomer(),
							SBCEvent.ACTION_TYPE_ACTIVATE, result));
				}
			} catch (Exception e) {
				Log.error(e, "** UNABLE TO AUDIT TRAIL " + SBCEvent.AUDIT_TYPE
						+ " DEACTIVATE");
			}
		}
	}

	/**
	 * We have found a new endpoint - get it from the node if it is a known node or create a new node and empty port
	 * @param realmsCfg the Realm configuration
	 * @param realmName the realm name
	 * @param endpointName the endpoint name
	 * @return the port node that was created
	 * @throws PropertyTypeException
	 */
	private Config getNewEndpointFromConfig(Config realmsCfg, String realmName,
			String endpointName) throws PropertyTypeException {
		// Walks the realms in order and acts on the first one named realmName. It returns from
		// inside that realm, so later realms with the same name are never checked.
		BOCollection coll = realmsCfg.searchForConfigs("Realm");
		for (Iterator i = coll.iterator(); i.hasNext();) {
			Config child = (Config) i.next();
			if (realmName.equals(child.getPropertyValue("realmName"))) {
				Config endpointsCfg = child.searchForConfig("Endpoints");
				BOCollection eColl = endpointsCfg.searchForConfigs("Endpoint");
				for (Iterator j = eColl.iterator(); j.hasNext();) {
					Config epConfig = (Config) j.next();
					if (endpointName.equals(epConfig
							.getPropertyValue("deviceName"))) {
						Config portsCfg = epConfig.searchForConfig("Ports");
						// Created empty and attached. The caller must set its properties and store
						// the SBC for it to persist.
						Config portCfg = new Config("Port", "QUANTIX");
						portsCfg.addChildConfig(portCfg);
						emitSystemMessage(
								"A2_SBC_DOMAIN_MAPPING",
								new String[] { I18NManager
										.getString(this,
												"existingEndpointNewUport") });
						return portCfg;
					}
				}
				// Reached when the matching realm has no endpoint with this deviceName. A new
				// Endpoint and its first Port are created.
				Config endpointCfg = new Config("Endpoint", "QUANTIX");
				endpointsCfg.addChildConfig(endpointCfg);
				endpointCfg.setPropertyValue("deviceName", endpointName);
				Config portsCfg = endpointCfg.searchForConfig("Ports");
				Config portCfg = new Config("Port", "QUANTIX");
				portsCfg.addChildConfig(portCfg);
				emitSystemMessage("A2_SBC_DOMAIN_MAPPING",
						new String[] { I18NManager.getString(this,
								"newEndpointUport") });
				return portCfg;
			}
		}
		return null;
	}

	/**
	 * Given the specifics, search the p&p for an node containing that info
	 * @param realmsCfg the Realm configuration
	 * @param realmName the realm name
	 * @param endpointName the endpoint name
	 * @param portNumber the endpoint port number
	 * @return the node that matches the specifics
	 */
	private Config searchForEndpointInConfig(Config realmsCfg, String realmName,
			String endpointName, String portNumber ) {
		// Every level is matched by exact string. When a matching endpoint has no matching port,
		// the search moves on to further endpoints and realms before returning null.
		BOCollection coll = realmsCfg.searchForConfigs("Realm");
		for (Iterator i = coll.iterator(); i.hasNext();) {
			Config child = (Config) i.next();
			if (realmName.equals(child.getPropertyValue("realmName"))) {
				Config endpoints = child.searchForConfig("Endpoints");
				BOCollection eColl = endpoints.searchForConfigs("Endpoint");
				for (Iterator j = eColl.iterator(); j.hasNext();) {
					Config epConfig = (Config) j.next();
					if (endpointName.equals(epConfig
							.getPropertyValue("deviceName"))) {
						Config ports = epConfig.searchForConfig("Ports");
						BOCollection pColl = ports.searchForConfigs("Port");
						for (Iterator k = pColl.iterator(); k.hasNext();) {
							Config portConfig = (Config) k.next();
							// A port string of "5060" matches only a stored portNumber of exactly
							// "5060".
							if (portNumber.equals(portConfig.getPropertyValue("portNumber"))) {
								return portConfig;
							}
						}
					}
				}
			}
		}
		return null;
	}

	private Config searchForRealmInConfig(Config realmsCfg, String searchRealmName) {
		// Returns the first Realm whose realmName matches, or null if none does.
		BOCollection coll = realmsCfg.searchForConfigs("Realm");
		for (Iterator i = coll.iterator(); i.hasNext();) {
			Config child = (Config) i.next();
			if (searchRealmName.equals(child.getPropertyValue("realmName"))) {
				return child;
			}
		} 
		return null;
	}
	
	/**
	 * Adds the old mapping back to RSM. Failures are logged.
	 * @param sbcConfig the old configuration
	 */
	private void restoreOldEndpoint(Config sbcConfig) {
		// Sends the old values to RSM as an ADD. Every exception, including a port that does not
		// parse, is caught and logged, so nothing escapes the finally block in deleteAndAdd.
		try {
			rsmService.setEndpointConfig(sbc,
					RSMService.SetAction.ADD_ACTION,
					sbcConfig.getPropertyValue(SBC_CONFIG_DEVICE_NAME_STRING),
					sbcConfig.getPropertyValue(SBC_CONFIG_SESM_IP_ADDR_STRING),
					sbcConfig.getPropertyValue(SBC_CONFIG_REALM_STRING),
					sbcConfig.getPropertyValue(SBC_CONFIG_ENDPOINT_STRING),
					"SIP Proxy",
					Integer.parseInt(sbcConfig.getPropertyValue(SBC_CONFIG_PORT_STRING)),
					sbcConfig.getPropertyValue(SBC_CONFIG_PARTITION_STRING),
					domain.getName(),
					sbcConfig.getPropertyValue(SBC_CONFIG_ZONE_STRING));
		} catch (Exception e) {
			Log.error(e, "Exception restoring old SBC Endpoint");
		}
	}

	/**
	 * Performs rollback to the old configuration
	 */
	private void rollback() throws ProvisioningException, RemoteException {
		// Writes the pre-job SBC values back into the domain's config and stores the domain. RSM
		// itself is not touched here.
		emitSystemMessage("A2_SBC_DOMAIN_MAPPING", new String[] { I18NManager
				.getString(this, "startRollback") });
		// Read before branching. For ADD this child is removed, and for the other actions its
		// values are overwritten from the original.
		Config newSBCConfig = domain.getConfig().searchForConfig(
				SBC_CONFIG_KEY_STRING);
		try {
			// The child added by the edit is dropped, leaving the domain with no SBC config.
			if (actionType == ADD) {
				domain.getConfig().removeChild(SBC_CONFIG_KEY_STRING);
			}
			else {
				// For UPDATE the domain is expected to still hold its SBC config. For DELETE and
				// REPLACE a missing one is recreated below.
				Config oldSBCConfig = originalDomain.getConfig().searchForConfig(SBC_CONFIG_KEY_STRING);
				if ((actionType == DELETE || actionType == REPLACE) && newSBCConfig == null) {
					// For DELETE and REPLACE, a new child is created and added when the domain no
					// longer holds the one read above.
					newSBCConfig = new Config(SBC_CONFIG_KEY_STRING,"A2");
					domain.getConfig().addChildConfig(newSBCConfig);
				}
				// Copies SessionManager and SBCId too, which change detection does not compare.
				newSBCConfig.setPropertyValue("SessionManager", oldSBCConfig.getPropertyValue("SessionManager"));
				newSBCConfig.setPropertyValue(SBC_CONFIG_SESM_IP_ADDR_STRING,
						oldSBCConfig.getPropertyValue(SBC_CONFIG_SESM_IP_ADDR_STRING));
				newSBCConfig.setPropertyValue("SBCId", oldSBCConfig.getPropertyValue("SBCId"));
				newSBCConfig.setPropertyValue(SBC_CONFIG_DEVICE_NAME_STRING,
						oldSBCConfig.getPropertyValue(SBC_CONFIG_DEVICE_NAME_STRING));
				newSBCConfig.setPropertyValue(SBC_CONFIG_REALM_STRING,
						oldSBCConfig.getPropertyValue(SBC_CONFIG_REALM_STRING));
				newSBCConfig.setPropertyValue(SBC_CONFIG_ENDPOINT_STRING,
						oldSBCConfig.getPropertyValue(SBC_CONFIG_ENDPOINT_STRING));
				newSBCConfig.setPropertyValue(SBC_CONFIG_PARTITION_STRING,
						oldSBCConfig.getPropertyValue(SBC_CONFIG_PARTITION_STRING));
				newSBCConfig.setPropertyValue(SBC_CONFIG_ZONE_STRING,
						oldSBCConfig.getPropertyValue(SBC_CONFIG_ZONE_STRING));
				newSBCConfig.setPropertyValue(SBC_CONFIG_PORT_STRING,
						oldSBCConfig.getPropertyValue(SBC_CONFIG_PORT_STRING));
			}
		} catch (PropertyTypeException e) {
			// A property error only emits a message. The store below is still attempted with
			// whatever values were set.
			emitSystemMessage("A2_SBC_DOMAIN_MAPPING", new String[] { I18NManager
					.getString(this, e.getMessage()) });
		}
		try {
			// The domain is stored even if copying stopped partway. A store failure only emits a
			// message.
			domain.store();
		} catch (BOException e) {
			emitSystemMessage("A2_SBC_DOMAIN_MAPPING", new String[] {I18NManager
					.getString(this, e.getMessage()) });
		}
		emitSystemMessage("A2_SBC_DOMAIN_MAPPING", new String[] {I18NManager
				.getString(this, "stopRollback") });

		// JOptionPane.showMessageDialog is modal, so the job's thread waits here until the warning
		// dialog is dismissed.
		JOptionPane.showMessageDialog(null, ResourceManager.getString(this,
				"userNotificationMsg"), ResourceManager.getString(this,
				"userNotification"), JOptionPane.WARNING_MESSAGE, null);
	}
}
