/*
 * Keeps one switch's E911 settings in line with a domain's config tree, in both directions. On a
 * domain modify, `processEmergencyCallOptionsService(workingDomain, originalDomain, ...)` reads
 * the working and original configs. It writes emergency call options to the ECS and E911 admin
 * services, then writes ERLs and location emergency numbers. Number changes come from comparing
 * two maps, one built from each config, and a failed pass is undone by running the inverse pass.
 * The synchronization methods go the other way: they read the switch through the same three
 * services, rebuild child nodes in the domain config, and store it. All methods share the services
 * fetched in the constructor for a single switch.
 */
package strata.nortel.service.opi;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import strata.common.bo.A2Domain;
import strata.common.bo.BOException;
import strata.common.bo.Config;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.nortel.service.opi.vo.E911DomainData;
import strata.nortel.service.opi.vo.E911LocationEmergencyNumber;
import strata.nortel.service.opi.vo.ECSDomainData;
import strata.nortel.service.opi.vo.ECSRoutingServer;
import strata.nortel.service.opi.vo.EmergencyAni;
import strata.nortel.service.opi.vo.EnterpriseErl;
import strata.nortel.service.opi.vo.PoolRoute;
import strata.nortel.service.opi.vo.ResidentialErl;
import strata.pswitch.a2.service.E911OperationWithConfig;
import strata.pswitch.a2.service.ServiceUtils;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * Bound to a single switch, and every call goes through the three admin services held in its
 * fields.
 */
public class E911DomainServiceJob {

	private E911AdminService e911AdminService;

	private ECSAdminService ecsAdminService;

	private SwitchSummary switchSummary;

	private E911EmergencyNumberAdminService e911EmergencyNumberAdminService;

	/**
	 * Helper used to build ERL and emergency number value objects from config nodes, and to write
	 * service data back into config nodes; it is created fresh for each job.
	 */
	private E911OperationWithConfig e911OperationWithConfig = new E911OperationWithConfig();

	/**
	 * The ECS service is fetched without a switch key, so ECS calls below pass `switchSummary` on
	 * each call; the E911 and emergency number services are fetched by the switch primary key.
	 */
	public E911DomainServiceJob(SwitchSummary switchSummary) {
		this.switchSummary = switchSummary;
		this.ecsAdminService = OPIManager.getECSAdminService();
		this.e911AdminService = OPIManager.getE911AdminService(switchSummary.getPkSwitch());
		this.e911EmergencyNumberAdminService = OPIManager.getE911EmergencyNumberAdminService(switchSummary.getPkSwitch());
	}

	/**
	 * Both sections need the "e911options" service assigned to the working domain and a MODIFY
	 * action whose modified list names the section's config code. For example, with
	 * `modifiedConfigList` = ["Locations"], only ERLs and location emergency numbers are written,
	 * and the call options are left as they are.
	 */
	public void processEmergencyCallOptionsService(A2Domain workingDomain, A2Domain originalDomain, int actionType, List<String> modifiedConfigList) throws RemoteException {
		if (isModifyServices("E911OPTIONS".toLowerCase(), workingDomain, "EmergencyCallOptionsService", actionType, modifiedConfigList)) {

			/** Update emergency data for E911 domain. */
			Config e911ServiceConfig = workingDomain.getConfig().searchForConfig("EmergencyCallOptionsService");
			if (e911ServiceConfig != null) {
				processE911DomainData(e911ServiceConfig, workingDomain.getName());
			}

		}

		// The original "Locations" node may be absent, giving a null `originalConfig`;
		// `processRemoveErl` treats that as "nothing to remove".
		if (isModifyServices("E911OPTIONS".toLowerCase(), workingDomain, "Locations", actionType, modifiedConfigList)) {

			Config newConfig = workingDomain.getConfig().searchForConfig("Locations");

			Config originalConfig = originalDomain.getConfig().searchForConfig("Locations");
			// ERLs are written before emergency numbers. A RemoteException during ERL work comes
			// out of `processErl` wrapped in a RuntimeException, so the numbers are not processed
			// at all.
			if (newConfig != null) {
				/** Update ERL for E911 domain. */
				processErl(newConfig, originalConfig, workingDomain.getName());
				/** Update Location Emergency Number for E911 domain. */
				processE911LocationEmergencyNumbers(newConfig, originalConfig, workingDomain.getName());
			}

		}
	}

	private boolean isModifyServices(String serviceName, A2Domain workingDomain, String configCode, int actionType, List<String> modifiedConfigList) {
		return ServiceUtils.isServiceAssigned(workingDomain, serviceName) && isConfigCodeInModifyList(actionType, modifiedConfigList, configCode);
	}

	/**
	 * Any action other than MODIFY, or a null list, gives false, so this code writes nothing to
	 * the switch for those actions.
	 */
	private boolean isConfigCodeInModifyList(int actionType, List<String> modifiedConfigList, String configCode) {
		if (actionType == A2DomainJob.MODIFY) {
			return modifiedConfigList != null && modifiedConfigList.contains(configCode);

		} else {
			return false;
		}
	}

	/**
	 * Process remove erl for erl in location
	 * 
	 * @param newConfig
	 * @param originalConfig
	 * @param domainName
	 */
	private void processRemoveErl(Config newConfig, Config originalConfig, String domainName) {

		// Removes ERLs that were taken off a location. An original location counts when a new
		// location has the same "location" value, compared ignoring case, and has no EmergencyErl
		// child, while the original had one. For example, if location "B1" had a Residential ERL
		// and now has none, `removeResidentialErl(domain, "B1")` is called.
		List<Config> originalLocations = originalConfig != null ? originalConfig.getChildConfigs() : null;
		List<Config> newLocations = newConfig.getChildConfigs();

		if (originalLocations != null && newLocations != null) {

			// RemoteException is wrapped in RuntimeException because the lambda cannot throw a
			// checked exception; the wrapped error is not caught by the emergency number rollback.
			originalLocations.stream().forEach(originalLocation -> {

				Optional<Config> isLocationRemoveErl = newLocations.stream()
						.filter(newLocation -> newLocation.getPropertyValue("Location".toLowerCase())
								.equalsIgnoreCase(originalLocation.getPropertyValue("Location".toLowerCase()))
								&& newLocation.getChildConfig("EmergencyErl") == null
								&& originalLocation.getChildConfig("EmergencyErl") != null)
						.findFirst();

				// The type to remove is read from the original ERL. Types other than "Residential
				// ERL" and "Enterprise ERL" (ignoring case) cause no removal.
				if (isLocationRemoveErl.isPresent() && originalLocation.getChildConfig("EmergencyErl").getPropertyValue("erlType")
						.equalsIgnoreCase("Residential ERL")) {
					try {
						e911AdminService.removeResidentialErl(domainName, originalLocation.getPropertyValue("Location".toLowerCase()));
					} catch (RemoteException e) {
						throw new RuntimeException(e);
					}
				} else {
					if (isLocationRemoveErl.isPresent() && originalLocation.getChildConfig("EmergencyErl").getPropertyValue("erlType")
							.equalsIgnoreCase("Enterprise ERL")) {
						try {
							e911AdminService.removeEnterpriseErl(domainName, originalLocation.getPropertyValue("Location".toLowerCase()));
						} catch (RemoteException e) {
							throw new RuntimeException(e);
						}
					}
				}

			});
		}
	}

	/**
	 * Rollback E911LocationEmergencyNumbers
	 * 
	 * @param originalE911LocationEmergencyNumbers
	 * @param targetE911LocationEmergencyNumbers
	 * @throws RemoteException
	 */
	private void rollBackProcessE911LocationEmergencyNumbers(HashMap<String, E911LocationEmergencyNumber> originalE911LocationEmergencyNumbers,
			HashMap<String, E911LocationEmergencyNumber> targetE911LocationEmergencyNumbers) throws RemoteException {

		/**
		 * Call process E911LocationEmergencyNumbers and set isRollback = true
		 * to rollback
		 */

		processE911LocationEmergencyNumbers(originalE911LocationEmergencyNumbers, targetE911LocationEmergencyNumbers, true);
	}

	/**
	 * Add E911LocationEmergencyNumber have no in original instance but existed
	 * in new instance
	 * 
	 * @param targetE911LocationEmergencyNumbers
	 * @param originalE911LocationEmergencyNumbers
	 * @param isRollback
	 * @throws RemoteException
	 */
	private void processAddNewE911LocationEmergencyNumbers(HashMap<String, E911LocationEmergencyNumber> targetE911LocationEmergencyNumbers,
			HashMap<String, E911LocationEmergencyNumber> originalE911LocationEmergencyNumbers, boolean isRollback) throws RemoteException {
		// Adds entries whose key is in the first map but not the second. On rollback the maps
		// arrive swapped, so this re-adds numbers that the forward pass removed. Each one is added
		// only when the switch no longer holds it, since the forward pass may have failed before
		// reaching it.
		for (String targetE911LocationEmergencyNumberKey : targetE911LocationEmergencyNumbers.keySet()) {
			if (isRollback && originalE911LocationEmergencyNumbers.get(targetE911LocationEmergencyNumberKey) == null
					&& !isExistedE911LocationEmergencyNumber(targetE911LocationEmergencyNumbers.get(targetE911LocationEmergencyNumberKey))) {
				e911EmergencyNumberAdminService.addLocationalEmergencyNumber(targetE911LocationEmergencyNumbers.get(targetE911LocationEmergencyNumberKey));
			} else {
				if (!isRollback && originalE911LocationEmergencyNumbers.get(targetE911LocationEmergencyNumberKey) == null) {
					e911EmergencyNumberAdminService.addLocationalEmergencyNumber(targetE911LocationEmergencyNumbers.get(targetE911LocationEmergencyNumberKey));
				}
			}

		}
	}

	/**
	 * Check whether the E911LocationEmergencyNumber already exists
	 * 
	 * @param locationEmergencyNumber
	 * @return
	 * @throws RemoteException
	 */
	private boolean isExistedE911LocationEmergencyNumber(E911LocationEmergencyNumber locationEmergencyNumber) throws RemoteException {
		// Existence is decided only by the service returning a non-null number for the given one.
		E911LocationEmergencyNumber e911LocationEmergencyNumber = e911EmergencyNumberAdminService.getLocationalEmergencyNumber(locationEmergencyNumber);
		if (e911LocationEmergencyNumber != null) {
			return true;
		}
		return false;
	}

	/**
	 * Update E911LocationEmergencyNumber have exist in both new instance and
	 * original istance
	 * 
	 * @param targetE911LocationEmergencyNumbers
	 * @param originalE911LocationEmergencyNumbers
	 * @throws RemoteException
	 */
	private void processUpdateE911LocationEmergencyNumbers(HashMap<String, E911LocationEmergencyNumber> targetE911LocationEmergencyNumbers,
			HashMap<String, E911LocationEmergencyNumber> originalE911LocationEmergencyNumbers) throws RemoteException {
		// Every key present in both maps is sent as a modify, whether or not its values changed.
		// On rollback the first map holds the original values, so these modifies put them back.
		for (String targetE911LocationEmergencyNumberKey : targetE911LocationEmergencyNumbers.keySet()) {
			if (originalE911LocationEmergencyNumbers.get(targetE911LocationEmergencyNumberKey) != null) {
				e911EmergencyNumberAdminService.modifyLocationalEmergencyNumber(targetE911LocationEmergencyNumbers.get(targetE911LocationEmergencyNumberKey));
			}
		}
	}

	/**
	 * Remove E911LocationEmergencyNumber have existed in original instance but
	 * not have in new instance.
	 * 
	 * @param targetE911LocationEmergencyNumbers
	 * @param originalE911LocationEmergencyNumbers
	 * @param isRollback
	 * @throws RemoteException
	 */
	private void processRemoveE911LocationEmergencyNumbers(HashMap<String, E911LocationEmergencyNumber> targetE911LocationEmergencyNumbers,
			HashMap<String, E911LocationEmergencyNumber> originalE911LocationEmergencyNumbers, boolean isRollback) throws RemoteException {

		// Removes entries whose key is in the second map but not the first. On rollback that means
		// the numbers the forward pass added, and each is removed only if the switch still reports
		// it.
		for (String originalE911LocationEmergencyNumberKey : originalE911LocationEmergencyNumbers.keySet()) {
			if (isRollback && targetE911LocationEmergencyNumbers.get(originalE911LocationEmergencyNumberKey) == null
					&& isExistedE911LocationEmergencyNumber(originalE911LocationEmergencyNumbers.get(originalE911LocationEmergencyNumberKey))) {
				e911EmergencyNumberAdminService.removeLocationalEmergencyNumber(originalE911LocationEmergencyNumbers.get(originalE911LocationEmergencyNumberKey));
			} else {
				if (!isRollback && targetE911LocationEmergencyNumbers.get(originalE911LocationEmergencyNumberKey) == null) {
					e911EmergencyNumberAdminService.removeLocationalEmergencyNumber(originalE911LocationEmergencyNumbers.get(originalE911LocationEmergencyNumberKey));
				}
			}
		}
	}

	/**
	 * `Boolean.parseBoolean` yields false for null or any text other than "true" ignoring case.
	 * ECS data is removed only when both servers are empty; otherwise it is replaced as a whole.
	 */
	private void processE911DomainData(Config config, String domainName) throws RemoteException {

		ECSDomainData ecsDomainData = new ECSDomainData();
		E911DomainData e911DomainData = new E911DomainData();
		String routingServer = config.getPropertyValue("routingServer");
		String locationServer = config.getPropertyValue("locationServer");
		String defaultSuffix = config.getPropertyValue("defaultCallRoutingSuffix");
		String domainRouting = config.getPropertyValue("routingDomain");
		boolean originalHold = Boolean.parseBoolean(config.getPropertyValue("originalHold"));

		e911DomainData.setE911OrigHold(originalHold);

		if (StringUtil.isEmpty(routingServer) && StringUtil.isEmpty(locationServer)) {
			ecsAdminService.removeECSDomainData(switchSummary, domainName);
		} else {
			// Example: `routingServer` "" and `locationServer` "ls1" take this branch. An empty
			// `ECSRoutingServer` is stored together with pooled route "ls1".
			if (StringUtil.isEmpty(routingServer)) {
				ecsDomainData.setDefaultRoutingDomain(domainRouting);
				ecsDomainData.setECSRoutingServer(new ECSRoutingServer());
				ecsDomainData.setPooledRoute((new PoolRoute(locationServer)));
				ecsDomainData.setDefaultRoutingSuffix(defaultSuffix);
				ecsAdminService.setECSDomainData(switchSummary, ecsDomainData, domainName);
			} else {
				ecsDomainData.setDefaultRoutingDomain(domainRouting);
				// The routing server value is passed as both constructor arguments.
				ecsDomainData.setECSRoutingServer(new ECSRoutingServer(routingServer, routingServer));
				ecsDomainData.setPooledRoute((new PoolRoute(locationServer)));
				ecsDomainData.setDefaultRoutingSuffix(defaultSuffix);
				ecsAdminService.setECSDomainData(switchSummary, ecsDomainData, domainName);
			}
		}
		// Runs after the ECS step in every branch; if that ECS call throws, the hold flag is not
		// written.
		e911AdminService.setEmergencyDomainData(e911DomainData, domainName);
	}

	/**
	 * Update ERL for E911 domain
	 * 
	 * @param newConfig
	 * @param orginalConfig
	 * @param domainName
	 * @throws RemoteException
	 */
	private void processErl(Config newConfig, Config orginalConfig, String domainName) throws RemoteException {
		// Removals run first, using the original config. Afterwards every location that still has
		// an ERL is written again with a set call, changed or not.
		processRemoveErl(newConfig, orginalConfig, domainName);

		List<Config> locationConfig = newConfig.getChildConfigs();

		locationConfig.stream().forEach(location -> {

			Config erlConfig = location.getChildConfig("EmergencyErl");

			if (erlConfig != null) {
				String erlType = erlConfig.getPropertyValue("erlType");
				String locationName = location.getPropertyValue("Location".toLowerCase());
				// Only the two known ERL types are written; a location with any other `erlType` is
				// skipped.
				if (erlType.equalsIgnoreCase("Residential ERL")) {

					ResidentialErl residentialErl = e911OperationWithConfig.getResidentialErlFromConfig(erlConfig, locationName, domainName);
					try {
						e911AdminService.setResidentialErl(residentialErl);
					} catch (RemoteException e) {
						throw new RuntimeException(e);
					}

				} else {
					if (erlType.equalsIgnoreCase("Enterprise ERL")) {

						EnterpriseErl enterpriseErl = e911OperationWithConfig.getEnterpriseErlFromConfig(erlConfig, locationName, domainName);
						try {
							e911AdminService.setEnterpriseErl(enterpriseErl);
						} catch (RemoteException e) {
							throw new RuntimeException(e);
						}
					}
				}
			}
		});
	}

	/**
	 * Update Emergency Nummbers for E911 domain
	 * 
	 * @param targetLocationsConfig
	 * @param originalLocationsConfig
	 * @param domainName
	 * @throws RemoteException
	 */
	private void processE911LocationEmergencyNumbers(Config targetLocationsConfig, Config originalLocationsConfig, String domainName) throws RemoteException {
		// Both maps come from the helper for the same domain. The forward pass treats `target` as
		// desired and `original` as current.
		HashMap<String, E911LocationEmergencyNumber> targetE911LocationEmergencyNumbers = e911OperationWithConfig.getE911LocationEmergencyNumbersFromLocationsConfig(targetLocationsConfig,
				domainName);
		HashMap<String, E911LocationEmergencyNumber> originalE911LocationEmergencyNumbers = e911OperationWithConfig.getE911LocationEmergencyNumbersFromLocationsConfig(originalLocationsConfig,
				domainName);
		/**
		 * Try to update, if not handle rollback to rollback previous success
		 * transaction
		 */
		try {
			processE911LocationEmergencyNumbers(targetE911LocationEmergencyNumbers, originalE911LocationEmergencyNumbers, false);
		} catch (RemoteException ex) {
			// Rollback passes the maps in swapped order, with isRollback = true, so adds become
			// re-adds, updates restore old values, and removes undo the additions. Its own failure
			// is swallowed so the first error reaches the caller.
			try {
				rollBackProcessE911LocationEmergencyNumbers(originalE911LocationEmergencyNumbers, targetE911LocationEmergencyNumbers);
			} catch (RemoteException e) {
				// a failed rollback is ignored; the original error is rethrown below
			}
			throw ex;
		}
	}

	/**
	 * Update Emergency Nummbers for E911 domain
	 * 
	 * @param targetE911LocationEmergencyNumbers
	 * @param originalE911LocationEmergencyNumbers
	 * @param isRollback: By default is false when update
	 * @throws RemoteException
	 */
	private void processE911LocationEmergencyNumbers(HashMap<String, E911LocationEmergencyNumber> targetE911LocationEmergencyNumbers,
			HashMap<String, E911LocationEmergencyNumber> originalE911LocationEmergencyNumbers, boolean isRollback) throws RemoteException {

		// Order is add, update, remove. If an update throws, no remove has happened yet, and the
		// rollback's existence checks keep it from failing on entries that were never added.
		processAddNewE911LocationEmergencyNumbers(targetE911LocationEmergencyNumbers, originalE911LocationEmergencyNumbers, isRollback);

		processUpdateE911LocationEmergencyNumbers(targetE911LocationEmergencyNumbers, originalE911LocationEmergencyNumbers);

		processRemoveE911LocationEmergencyNumbers(targetE911LocationEmergencyNumbers, originalE911LocationEmergencyNumbers, isRollback);

	}

	// Update and sync service data A2Domain

	/**
	 * Process sync emergency call options "E911OPTIONS" service data
	 * 
	 * @param a2Domain
	 */
	public void processEmergencyCallOptionsService(A2Domain a2Domain) {
		// Replaces the EmergencyCallOptionsService child with one read from the switch. Any
		// Exception is logged and not rethrown, and if a service call throws, `store()` is never
		// reached.
		try {
			Log.info("Importing Service Data: Emergency Call Options Service for domain: " + a2Domain.getName());

			a2Domain.getConfig().removeChild("EmergencyCallOptionsService");

			Config e911Config = new Config("EmergencyCallOptionsService", "A2");

			E911DomainData e911Domain = e911AdminService.getEmergencyDomainData(a2Domain.getName());
			ECSDomainData domainData = ecsAdminService.getECSDomainData(switchSummary, a2Domain.getName());

			e911Config.setPropertyValue("originalHold", Boolean.toString(e911Domain.isE911OrigHold()));

			// A PropertyTypeException here is logged, and the partly filled node is still added
			// and stored.
			try {
				// With no ECS data for the domain, only "originalHold" is written to the new node.
				if (domainData != null) {
					e911Config.setPropertyValue("routingServer", domainData.getECSRoutingServer().getName());
					e911Config.setPropertyValue("locationServer", domainData.getPooledRoute().getName());
					e911Config.setPropertyValue("defaultCallRoutingSuffix", domainData.getDefaultRoutingSuffix());
					e911Config.setPropertyValue("routingDomain", domainData.getDefaultRoutingDomain());
				}
			} catch (PropertyTypeException pte) {
				Log.error(pte, "Error setting values for AS Services <Emergency Call Options>");
			}

			a2Domain.getConfig().addChildConfig(e911Config);
			a2Domain.getConfig().store();
		} catch (Exception e) {
			Log.error("Exception Importing Service Data: Emergency Call Options Service for domain: " + a2Domain.getName(), e);
		}
	}

	// Update and sync Domain data A2Domain

	/**
	 * Process, sync emergency response location service data
	 * 
	 * @param domain
	 */
	public void processErlForSynchronization(A2Domain domain) {
		// Only locations that already have an EmergencyErl child are refreshed; an ERL present on
		// the switch for a location without one is not imported.
		try {
			Log.info("Importing Domain Data: ERL for domain: " + domain.getName());
			Config locationConfigs = domain.getChildConfig("Locations");

			if (locationConfigs != null) {

				List<Config> locationConfig = locationConfigs.getChildConfigs();

				if (locationConfig != null) {
					locationConfig.stream().forEach(location -> {
						if (location.getChildConfig("EmergencyErl") != null) {

							// The old node is kept so it can be put back if reading the switch
							// fails for this location.
							Config storedErlConfig = location.getChildConfig("EmergencyErl");
							location.removeChild("EmergencyErl");

							Config erlConfig = new Config("EmergencyErl", "A2");

							List<EmergencyAni> aniList = new ArrayList<>();

							try {
								// The lookup always uses `getEnterpriseErl`; whether the result is
								// labelled Enterprise or Residential depends only on its ANI list.
								EnterpriseErl erl = e911AdminService.getEnterpriseErl(domain.getName(), location.getPropertyValue("Location".toLowerCase()));

								// Example: an ERL with two ANIs is labelled "Enterprise ERL" and
								// gets an EmergencyAnis node with two EmergencyAni children. An
								// ERL with a null or empty ANI list falls to the branch below.
								if (erl != null && (erl.getAniList() != null && erl.getAniList().size() > 0)) {
									aniList = erl.getAniList();
									erl.setErlType("Enterprise ERL");
									e911OperationWithConfig.setConfigAttributesForEnterpriseErl(erlConfig, erl);

									Config aniConfig = new Config("EmergencyAnis", "A2");
									erlConfig.addChildConfig(aniConfig);
									if (aniList != null) {
										aniList.stream().forEach(ani -> {
											Config c = new Config("EmergencyAni", "A2");
											try {
												c.setPropertyValue("name", ani.getName());
											} catch (PropertyTypeException e2) {
												Log.error("Emergency Ani Exception updating config.", e2.getMessage());
											}
											aniConfig.addChildConfig(c);
										});
									}
								} else {
									// Residential ERLs are written with the same enterprise
									// attribute setter, differing only in the `erlType` set on the
									// object first.
									if (erl != null) {
										erl.setErlType("Residential ERL");
										e911OperationWithConfig.setConfigAttributesForEnterpriseErl(erlConfig, erl);
									} else {
										Log.info(location + "have not been set ERL of domain: " + domain.getName());
									}
								}

								// The rebuilt node is attached only when its "serviceNode"
								// property is non-empty. Otherwise the location ends up with no
								// EmergencyErl, since the old one was already removed above.
								if (!StringUtil.isEmpty(erlConfig.getPropertyValue("serviceNode"))) {
									location.addChildConfig(erlConfig);
									locationConfigs.addChildConfig(location);
								}
							} catch (RemoteException | PropertyTypeException e1) {
								// A failure for one location is printed, the stored ERL is put
								// back, and the loop moves on to the next location.
								e1.printStackTrace();
								// Restores the stored ERL node for this location only; the loop
								// goes on with the remaining locations.
								location.addChildConfig(storedErlConfig);
							}
						}
					});

					// Stored once after all locations are handled. A BOException is logged without
					// its cause.
					domain.getConfig().addChildConfig(locationConfigs);
					domain.getConfig().store();
				}
			}
		} catch (BOException e) {
			Log.error("Exception Importing ERL for domain: " + domain.getName());
		}
	}

	/**
	 * Process sync emergency number data for domain data, location data
	 * 
	 * @param domain
	 */
	public void processE911LocationEmergencyNumbersForSynchronization(A2Domain domain) {
		// Each location that already has an EmergencyNumbers node gets a new empty node, filled
		// with one entry per number the switch returns for that domain and location. Any exception
		// stops the remaining locations, skips `store()`, and is logged without its cause.
		try {
			String domainName = domain.getName();
			Log.info("Importing Domain Data: Emergency Number for domain: " + domainName);
			Config locationConfigs = domain.getChildConfig("Locations");
			if (locationConfigs != null) {
				List<Config> locationConfigList = locationConfigs.getChildConfigs();
				for (Config location : locationConfigList) {
					if (location.getChildConfig("EmergencyNumbers") != null) {
						String locationName = location.getPropertyValue("Location".toLowerCase());
						location.removeChild("EmergencyNumbers");
						Config emergencyNumbersConfig = new Config("EmergencyNumbers", "A2");
						// The new node is attached before the switch is queried, so a null result
						// leaves the location with an empty EmergencyNumbers node when the config
						// is stored.
						location.addChildConfig(emergencyNumbersConfig);
						List<E911LocationEmergencyNumber> e911LocationEmergencyNumberList = e911EmergencyNumberAdminService.getAllLocationalEmergencyNumbers(domainName, locationName);
						if (e911LocationEmergencyNumberList != null) {
							for (E911LocationEmergencyNumber e911LocationEmergencyNumber : e911LocationEmergencyNumberList) {
								e911OperationWithConfig.updateEmergencyNumbersConfig(emergencyNumbersConfig, e911LocationEmergencyNumber);
							}
						}
					}
				}
				domain.getConfig().addChildConfig(locationConfigs);
				domain.getConfig().store();
			}
		} catch (BOException | PropertyTypeException | RemoteException e) {
			Log.error("Exception Importing Emergency Number for domain: " + domain.getName());
		}
	}
}
