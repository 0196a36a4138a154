/*
 * Builds C15 provisioning request documents for the SCF feature of a FeatureMember, and checks
 * that member's properties before any are built. checkRequiredProperties and validate reject
 * members with empty properties or with STATUS and ForwardToNumber that disagree; validate then
 * passes control to the superclass. getActivateMessage, getModifyMessage and getDeleteMessage each
 * look for a MADN feature member. If one is found they use a MADN variant, which also writes the
 * gateway and gateway line parsed from the station's OE code into its requests; otherwise they use
 * a plain station variant. Activate and modify return an array of CS1500Document with one request
 * per document, in the order they were built, while delete returns a single document.
 */
package strata.pswitch.c15.feature;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import request.cs1500.nortel.com.ACTMADNType;
import request.cs1500.nortel.com.ANUMMADNType;
import request.cs1500.nortel.com.ActivateType;
import request.cs1500.nortel.com.AddNumberListType;
import request.cs1500.nortel.com.AddOptionType;
import request.cs1500.nortel.com.CS1500Document;
import request.cs1500.nortel.com.CS1500Type;
import request.cs1500.nortel.com.DACTMADNType;
import request.cs1500.nortel.com.DNUMMADNType;
import request.cs1500.nortel.com.DeactivateType;
import request.cs1500.nortel.com.DeleteNumberListType;
import request.cs1500.nortel.com.DeleteOptionType;
import request.cs1500.nortel.com.GatewayLineLocType;
import request.cs1500.nortel.com.MADNAddOptionType;
import request.cs1500.nortel.com.MADNDeleteOptionType;
import request.cs1500.nortel.com.MADNEquipmentLocType;
import request.cs1500.nortel.com.SplashRingingType;
import request.cs1500.nortel.com.StationProvisioningRequestType;

import strata.common.bo.CallListEntry;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.pswitch.c15.C15;
import strata.util.NumberUtil;
import strata.util.Property;
import strata.util.RuleViolationException;

/**
 * Holds no fields, so every method works only from the FeatureMember passed in, and one instance
 * can serve any number of members.
 */
public class SCF extends SC
{

	
	public SCF()
	{
	}


	/**
	 * Throws on the first property with an empty value, except DN_LIST and ForwardToNumber, which
	 * may be empty. Action types 2 and 3 skip the scan entirely.
	 */
	public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException
	{
		int actionType = 3;
		// A null anywhere in this call chain raises NullPointerException, which is caught and
		// mapped to 3, so a member without an action skips the scan rather than failing.
		try {
			actionType = instance.getAction().getActionTypeCode();
		} catch (NullPointerException npe) {
			actionType = 3;
		}

		// Action types 2 and 3 skip the required-property check
		if (actionType == 2 || actionType == 3)
			return;

		Iterator i = instance.getProperties().iterator();
		while(i.hasNext())
		{
			Property p = (Property) i.next();
			// DN_LIST and ForwardToNumber are exempt here; an empty ForwardToNumber is judged
			// against STATUS in validate instead.
			if (!p.getName().equals("DN_LIST") && !p.getName().equals("ForwardToNumber"))
			{
				if(p.valueEquals(""))
				{
					// The message carries the offending property name and the feature code.
					// Properties after this one are not examined.
					FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP",
						new String[] {p.getName(), instance.getFeatureCode()});
					throw new RuleViolationException(msg);
				}
			}
		}
	}


	/**
	 * Ties STATUS to ForwardToNumber. ACTIVE with a null or empty forward-to number throws
	 * VLD_SCF_STATUS, and INACTIVE with one set, e.g. "5551234", throws VLD_SCF_FDN. Any other
	 * STATUS value passes both checks, and the superclass rules run only after both pass.
	 */
	public void validate(FeatureMember instance) throws RuleViolationException
	{
		String status = instance.getPropertyValue("STATUS");
		String forwardToDN = instance.getPropertyValue("ForwardToNumber");
		if (status.equals("ACTIVE") && (forwardToDN == null || forwardToDN.equals("")))
		{
			FeatureActionMsg msg = new FeatureActionMsg("VLD_SCF_STATUS");
			throw new RuleViolationException(msg);
		}

		if (forwardToDN != null && !forwardToDN.equals("") && status.equals("INACTIVE"))
		{
			FeatureActionMsg msg = new FeatureActionMsg("VLD_SCF_FDN");
			throw new RuleViolationException(msg);
		}

		super.validate(instance);
	}
	

	/**
	 * Given a feature member, return the C15 provisioning documents for the
	 * activate command, built for a MADN station or a plain station.
	 *
	 * @param instance the FeatureMember instance to process
	 * @return an array of CS1500Document holding the activate commands for this feature
	 */
	protected Object getActivateMessage(FeatureMember instance)
	{
		// The presence of a MADN feature member, not any property value, decides which document
		// shapes are built.
		if (instance.findFeatureMember("MADN") != null)
		{
			return getMADNActivateMessage(instance);
		}
		else
		{
			return getStationActivateMessage(instance);
		}

	}


	/**
	 * Builds in order: one option document setting list size and splash ringing, one add-to-list
	 * document per active call-list entry, and, when STATUS is ACTIVE, one activation carrying the
	 * forward-to number. An ACTIVE member with three active entries therefore yields five
	 * documents.
	 */
	protected Object getStationActivateMessage(FeatureMember instance)
	{
		ArrayList<CS1500Document> commands = new ArrayList<CS1500Document>();

		CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
		CS1500Type c15 = c15Doc.getCS1500();
		StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();

		AddOptionType addOption = stType.addNewAddStationOption();
		addOption.setDirectoryNumber(C15.getFormattedDN(instance));
		
		// set the SCF information
		request.cs1500.nortel.com.SCF scf = addOption.addNewSCF();
		// LIST SIZE is parsed as a decimal int and narrowed to byte, so "30" is sent as 30. A
		// missing or non-numeric value throws NumberFormatException from parseInt.
		scf.setSCFListSize((byte) Integer.parseInt(instance.getPropertyValue("LIST SIZE")));

		// set the Splash Ringing
		String sr = instance.getPropertyValue("SPLASH_RINGING");
		// Only the exact string Y selects RG; any other value, including lower-case y, gives NRG.
		scf.setSplashRinging(sr.equals("Y") ? 
			SplashRingingType.RG : SplashRingingType.NRG);

		commands.add(c15Doc);


		// A null or empty DN_LIST skips the list entirely. Otherwise getDNList supplies the
		// entries, and inactive ones are left out.
		String dnList = instance.getPropertyValue("DN_LIST");
		if (dnList != null && !dnList.equals(""))
		{
			ArrayList<CallListEntry> dns = (ArrayList) getDNList(instance);

			for (int i = 0; i < dns.size(); i++)
			{
				CallListEntry entry = (CallListEntry) dns.get(i);
				if (entry.isActive())
				{
					// Each list entry gets its own fresh document, so every number travels as a
					// separate request after the option document.
					c15Doc = C15.getStartOfProvisioningRequestDoc();
					c15 = c15Doc.getCS1500();

					stType = c15.addNewStationProvisioningRequest();

					AddNumberListType numberList = stType.addNewAddNumberToFeatureList();
					numberList.setDirectoryNumber(C15.getFormattedDN(instance));
					numberList.addNewSCFList();
					numberList.setShortDirectoryNumber(entry.getDirectoryNumber());
					commands.add(c15Doc);
				}
			}
		}

		String status = instance.getPropertyValue("STATUS");
		// The activation carries ForwardToNumber, which validate rejects as empty when STATUS is
		// ACTIVE.
		if (status.equals("ACTIVE"))
		{
			c15Doc = C15.getStartOfProvisioningRequestDoc();
			c15 = c15Doc.getCS1500();

			stType = c15.addNewStationProvisioningRequest();

			ActivateType activateFeature = stType.addNewActivateFeature();
			activateFeature.setDirectoryNumber(C15.getFormattedDN(instance));
			activateFeature.addNewActivateSCF();
			activateFeature.setForwardToDN(instance.getPropertyValue("ForwardToNumber"));
			commands.add(c15Doc);
		}

		// Copies into a typed array that callers receive as Object. It is never empty here,
		// because the option document is always added first.
		CS1500Document[] commandArray = new CS1500Document[commands.size()];
		for (int i = 0; i < commands.size(); i++)
		{
			commandArray[i] = (CS1500Document) commands.get(i);
		}

		return commandArray;
	}


	/**
	 * Follows the same three-stage sequence as getStationActivateMessage but uses MADN request
	 * types. The gateway location is repeated in the option, in each list addition and in the
	 * activation.
	 */
	protected Object getMADNActivateMessage(FeatureMember instance)
	{
		ArrayList<CS1500Document> commands = new ArrayList<CS1500Document>();

		CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
		CS1500Type c15 = c15Doc.getCS1500();
		StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();

		MADNAddOptionType madnAddOption = stType.addNewAddMADNStationOption();
		madnAddOption.setDirectoryNumber(C15.getFormattedDN(instance));
		
		String[] parts = instance.getStation().getOECode().split(" ");
		String gateway = parts[0];
		String gatewayLine = parts[1];

		MADNEquipmentLocType stnloc = madnAddOption.addNewStationLocation();
		GatewayLineLocType locType = stnloc.addNewGatewayLineLocation();

		// The gateway strings parsed once above are converted again for every document that needs
		// a location.
		locType.setGatewayNum(NumberUtil.getInt(gateway));
		locType.setGatewayLineNum(NumberUtil.getInt(gatewayLine));

		// set the SCF information
		request.cs1500.nortel.com.SCF madnScf = madnAddOption.addNewSCF();

		madnScf.setSCFListSize((byte) Integer.parseInt(instance.getPropertyValue("LIST SIZE")));

		// set the Splash Ringing
		String sr = instance.getPropertyValue("SPLASH_RINGING");
		// As in the station path, only Y selects RG and anything else gives NRG.
		madnScf.setSplashRinging(sr.equals("Y") ? SplashRingingType.RG :
			SplashRingingType.NRG);

		commands.add(c15Doc);

		String dnList = instance.getPropertyValue("DN_LIST");
		if (dnList != null && !dnList.equals(""))
		{
			ArrayList<CallListEntry> dns = (ArrayList) getDNList(instance);

			for (int i = 0; i < dns.size(); i++)
			{
				CallListEntry entry = (CallListEntry) dns.get(i);
				// Inactive entries are skipped, so they produce no add-to-list document.
				if (entry.isActive())
				{
					c15Doc = C15.getStartOfProvisioningRequestDoc();
					c15 = c15Doc.getCS1500();

					stType = c15.addNewStationProvisioningRequest();

					ANUMMADNType madnType = stType.addNewAddMADNtoList();
					madnType.setDirectoryNumber(C15.getFormattedDN(instance));

					stnloc = madnType.addNewStationLocation();
					locType = stnloc.addNewGatewayLineLocation();

					locType.setGatewayNum(NumberUtil.getInt(gateway));
					locType.setGatewayLineNum(NumberUtil.getInt(gatewayLine));

					madnType.addNewSCFList();
					madnType.setShortDirectoryNumber(entry.getDirectoryNumber());

					commands.add(c15Doc);
				}
			}
		}

		String status = instance.getPropertyValue("STATUS");
		// The MADN activation needs the gateway location as well as the number and the forward-to
		// number.
		if (status.equals("ACTIVE"))
		{
			c15Doc = C15.getStartOfProvisioningRequestDoc();
			c15 = c15Doc.getCS1500();

			stType = c15.addNewStationProvisioningRequest();

			ACTMADNType madnActivateFeature  = stType.addNewActivateMADNFeature();
			madnActivateFeature.setDirectoryNumber(C15.getFormattedDN(instance));

			stnloc = madnActivateFeature.addNewStationLocation();
			locType = stnloc.addNewGatewayLineLocation();

			locType.setGatewayNum(NumberUtil.getInt(gateway));
			locType.setGatewayLineNum(NumberUtil.getInt(gatewayLine));

			madnActivateFeature.addNewActivateSCF();
			madnActivateFeature.setForwardToDN(instance.getPropertyValue("ForwardToNumber"));

			commands.add(c15Doc);
		}

		CS1500Document[] commandArray = new CS1500Document[commands.size()];
		for (int i = 0; i < commands.size(); i++)
		{
			commandArray[i] = (CS1500Document) commands.get(i);
		}

		return commandArray;
	}


	/**
	 * Accepts a <code>FeatureMember</code> and returns the commands to be sent
	 * to a switch for switch provisioning of a modification.
	 *
	 * @param instance the FeatureMember instance
	 * @return an array of CS1500Document holding the C15 provisioning commands
	 */
	protected Object getModifyMessage(FeatureMember instance)
	{
		if (instance.findFeatureMember("MADN") != null)
		{
			return getMADNModifyMessage(instance);
		}
		else
		{
			return getStationModifyMessage(instance);
		}
	}


	/**
	 * Accepts a <code>FeatureMember</code> and returns the commands to be sent
	 * to a switch for switch provisioning of a station modification.
	 *
	 * @param instance the FeatureMember instance
	 * @return an array of CS1500Document holding the C15 provisioning commands
	 */
	protected Object getStationModifyMessage(FeatureMember instance)
	{
		// Emits requests only for properties that changed, in a fixed order: option update, list
		// removals, list additions, forward-to activation, then the status change. The result may
		// be an empty array when none of these properties changed.
		ArrayList<CS1500Document> commands = new ArrayList<CS1500Document>();
		// Set once a forward-to activation has been queued, so that a simultaneous STATUS change
		// to ACTIVE does not queue a second activation.
		boolean scfActivated = false;

		// Update the feature optionals, if necessary

		if (instance.didPropertyChange("LIST SIZE") || 
			instance.didPropertyChange("SPLASH_RINGING"))
		{
			// The option document resends both list size and splash ringing even when only one of
			// them changed.
			CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
			CS1500Type c15 = c15Doc.getCS1500();
			StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();

			AddOptionType addOption = stType.addNewAddStationOption();
			addOption.setDirectoryNumber(C15.getFormattedDN(instance));

			request.cs1500.nortel.com.SCF scf = addOption.addNewSCF();

			// Process Splash Ringing
			String sr = instance.getPropertyValue("SPLASH_RINGING");
			scf.setSCFListSize((byte) Integer.parseInt(instance.getPropertyValue("LIST SIZE")));
			// Here only the exact string N selects NRG and any other value gives RG, the opposite
			// default from the activate path.
			scf.setSplashRinging(sr.equals("N") ? SplashRingingType.NRG : 
				SplashRingingType.RG);
			commands.add(c15Doc);
		} // end IF LIST SIZE or SPLASH_RINGING change


		// Update the Call List Addresses
		if (instance.didPropertyChange("DN_LIST"))
		{
			// first process Removed DNs
			Collection<CallListEntry> deletes = calculateCallListRemovals(instance);

			// Removals are queued before additions. Each removed entry yields its own
			// delete-from-list document.
			Iterator<CallListEntry> i = deletes.iterator();
			while(i.hasNext())
			{
				CallListEntry entry = (CallListEntry) i.next();
				CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
				CS1500Type c15 = c15Doc.getCS1500();

				StationProvisioningRequestType stType =
						c15.addNewStationProvisioningRequest();

				DeleteNumberListType numberList = stType.addNewDeleteNumberFromList();

				numberList.setDirectoryNumber(C15.getFormattedDN(instance));
				numberList.addNewSCFList();
				numberList.setShortDirectoryNumber(entry.getDirectoryNumber());
				commands.add(c15Doc);
			}


			// process Added DNs
			Collection<CallListEntry> adds = calculateCallListAdditions(instance);

			// Each added entry yields its own add-to-feature-list document.
			Iterator<CallListEntry> index = adds.iterator();
			while(index.hasNext())
			{
				CallListEntry entry = (CallListEntry) index.next();
				CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
				CS1500Type c15 = c15Doc.getCS1500();

				StationProvisioningRequestType stType =
					c15.addNewStationProvisioningRequest();

				AddNumberListType numberList = stType.addNewAddNumberToFeatureList();

				numberList.setDirectoryNumber(C15.getFormattedDN(instance));
				numberList.addNewSCFList();
				numberList.setShortDirectoryNumber(entry.getDirectoryNumber());
				commands.add(c15Doc);
			}

		}

		if (instance.didPropertyChange("ForwardToNumber"))
		{
			CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
			String forwardToDN = instance.getPropertyValue("ForwardToNumber");

			// A ForwardToNumber changed to null or empty queues nothing, and the document created
			// just above is simply not added.
			if (forwardToDN != null && !forwardToDN.equals(""))
			{
				CS1500Type c15 = c15Doc.getCS1500();
				StationProvisioningRequestType stType =
					c15.addNewStationProvisioningRequest();

				ActivateType activateFeature = stType.addNewActivateFeature();

				activateFeature.setDirectoryNumber(C15.getFormattedDN(instance));
				activateFeature.addNewActivateSCF();
				activateFeature.setForwardToDN(forwardToDN);
				scfActivated = true;
				commands.add(c15Doc);
			}
		}

		// The document is built before the branch, but it is added only for ACTIVE without an
		// earlier forward-to activation, or for INACTIVE. Any other STATUS value queues nothing.
		if (instance.didPropertyChange("STATUS"))
		{
			CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
			String status = instance.getPropertyValue("STATUS");

			CS1500Type c15 = c15Doc.getCS1500();
			StationProvisioningRequestType stType =
					c15.addNewStationProvisioningRequest();

			if (status.equals("ACTIVE") && !scfActivated)
			{
				// This activation sets no forward-to number, unlike the one queued when
				// ForwardToNumber changed.
				ActivateType activateFeature = stType.addNewActivateFeature();
				activateFeature.setDirectoryNumber(C15.getFormattedDN(instance));
				activateFeature.addNewActivateSCF();

				commands.add(c15Doc);
			}
			else if (status.equals("INACTIVE"))
			{
				DeactivateType deactivateFeature = stType.addNewDeactivateFeature();
				deactivateFeature.setDirectoryNumber(C15.getFormattedDN(instance));
				deactivateFeature.addNewDeactivateSCF();

				commands.add(c15Doc);
			}
		}

		// Copies the queued documents into the typed array in the order they were queued.
		CS1500Document[] commandArray = new CS1500Document[commands.size()];
		for (int i = 0; i < commands.size(); i++)
		{
			commandArray[i] = (CS1500Document) commands.get(i);
		}

		return commandArray;
	}


	/**
	 * Mirrors getStationModifyMessage with MADN request types and adds the gateway location to
	 * every document. It uses the same change checks, order and scfActivated rule.
	 */
	protected Object getMADNModifyMessage(FeatureMember instance)
	{
		ArrayList<CS1500Document> commands = new ArrayList<CS1500Document>();
		boolean scfActivated = false;

		// Parsed up front even if nothing changed, so the station's OE code must hold at least two
		// space-separated tokens for any MADN modify.
		String[] parts = instance.getStation().getOECode().split(" ");
		String gateway = parts[0];
		String gatewayLine = parts[1];

		// Update the feature optionals, if necessary
		if (instance.didPropertyChange("LIST SIZE") || 
			instance.didPropertyChange("SPLASH_RINGING"))
		{
			CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
			CS1500Type c15 = c15Doc.getCS1500();

			StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();

			MADNAddOptionType addOption = stType.addNewAddMADNStationOption();
			addOption.setDirectoryNumber(C15.getFormattedDN(instance));

			MADNEquipmentLocType stnloc = addOption.addNewStationLocation();
			GatewayLineLocType locType = stnloc.addNewGatewayLineLocation();

			locType.setGatewayNum(NumberUtil.getInt(gateway));
			locType.setGatewayLineNum(NumberUtil.getInt(gatewayLine));

			request.cs1500.nortel.com.SCF scf = addOption.addNewSCF();

			// Process Splash Ringing
			String sr = instance.getPropertyValue("SPLASH_RINGING");
			scf.setSCFListSize((byte) Integer.parseInt(instance.getPropertyValue("LIST SIZE")));

			// As in the station modify path, only N selects NRG and any other value gives RG.
			scf.setSplashRinging(sr.equals("N") ? SplashRingingType.NRG : 
				SplashRingingType.RG);

			commands.add(c15Doc);

		} // end IF LIST SIZE or SPLASH_RINGING change


		// Update the Call List Addresses
		if (instance.didPropertyChange("DN_LIST"))
		{
			// first process Removed DNs
			Collection<CallListEntry> deletes = calculateCallListRemovals(instance);
			// Removals come before additions here too. Each removal carries the gateway location
			// next to the list number.
			Iterator<CallListEntry> i = deletes.iterator();
			while(i.hasNext())
			{
				CallListEntry entry = (CallListEntry) i.next();
				CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
				CS1500Type c15 = c15Doc.getCS1500();

				StationProvisioningRequestType stType =
						c15.addNewStationProvisioningRequest();

				DNUMMADNType numberList = stType.addNewDeleteMADNfromList();

				numberList.setDirectoryNumber(C15.getFormattedDN(instance));

				MADNEquipmentLocType stnloc = numberList.addNewStationLocation();
				GatewayLineLocType locType = stnloc.addNewGatewayLineLocation();

				locType.setGatewayNum(NumberUtil.getInt(gateway));
				locType.setGatewayLineNum(NumberUtil.getInt(gatewayLine));

				numberList.addNewSCFList();
				numberList.setShortDirectoryNumber(entry.getDirectoryNumber());
				commands.add(c15Doc);
			}

			// process Added DNs
			Collection<CallListEntry> adds = calculateCallListAdditions(instance);
			// Each added entry yields its own add-to-list document with the gateway location.
			Iterator<CallListEntry> index = adds.iterator();
			while(index.hasNext())
			{
				CallListEntry entry = (CallListEntry) index.next();
				CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
				CS1500Type c15 = c15Doc.getCS1500();

				StationProvisioningRequestType stType =
					c15.addNewStationProvisioningRequest();

				ANUMMADNType numberList = stType.addNewAddMADNtoList();

				numberList.setDirectoryNumber(C15.getFormattedDN(instance));
				MADNEquipmentLocType stnloc = numberList.addNewStationLocation();
				GatewayLineLocType locType = stnloc.addNewGatewayLineLocation();

				locType.setGatewayNum(NumberUtil.getInt(gateway));
				locType.setGatewayLineNum(NumberUtil.getInt(gatewayLine));

				numberList.addNewSCFList();
				numberList.setShortDirectoryNumber(entry.getDirectoryNumber());
				commands.add(c15Doc);
			}
		}

		if (instance.didPropertyChange("ForwardToNumber"))
		{
			CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
			String forwardToDN = instance.getPropertyValue("ForwardToNumber");
			// A null or empty forward-to number queues nothing, and scfActivated stays false.
			if (forwardToDN != null && !forwardToDN.equals(""))
			{
				CS1500Type c15 = c15Doc.getCS1500();

				StationProvisioningRequestType stType =
					c15.addNewStationProvisioningRequest();
				ACTMADNType activateFeature = stType.addNewActivateMADNFeature();
				activateFeature.setDirectoryNumber(C15.getFormattedDN(instance));

				MADNEquipmentLocType stnloc = activateFeature.addNewStationLocation();
				GatewayLineLocType locType = stnloc.addNewGatewayLineLocation();

				locType.setGatewayNum(NumberUtil.getInt(gateway));
				locType.setGatewayLineNum(NumberUtil.getInt(gatewayLine));

				activateFeature.addNewActivateSCF();
				activateFeature.setForwardToDN(forwardToDN);
				scfActivated = true;
				commands.add(c15Doc);
			}
		}

		if (instance.didPropertyChange("STATUS"))
		{
			CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
			String status = instance.getPropertyValue("STATUS");

			CS1500Type c15 = c15Doc.getCS1500();
			StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();

			// Skipped when the forward-to branch above already queued an activation.
			if (status.equals("ACTIVE") && !scfActivated)
			{
				ACTMADNType activateFeature = stType.addNewActivateMADNFeature();
				activateFeature.setDirectoryNumber(C15.getFormattedDN(instance));

				MADNEquipmentLocType stnloc = activateFeature.addNewStationLocation();
				GatewayLineLocType locType = stnloc.addNewGatewayLineLocation();

				locType.setGatewayNum(NumberUtil.getInt(gateway));
				locType.setGatewayLineNum(NumberUtil.getInt(gatewayLine));

				activateFeature.addNewActivateSCF();

				commands.add(c15Doc);
			}
			else if (status.equals("INACTIVE"))
			{
				// The MADN deactivation carries the gateway location as well as the number.
				DACTMADNType deactivateFeature  = stType.addNewDeactivateMADNFeature();
				deactivateFeature.setDirectoryNumber(C15.getFormattedDN(instance));

				MADNEquipmentLocType stnloc = deactivateFeature.addNewStationLocation();
				GatewayLineLocType locType = stnloc.addNewGatewayLineLocation();

				locType.setGatewayNum(NumberUtil.getInt(gateway));
				locType.setGatewayLineNum(NumberUtil.getInt(gatewayLine));

				deactivateFeature.addNewDeactivateSCF();
				commands.add(c15Doc);
			}
		}

		// May be an empty array when no relevant property changed.
		CS1500Document[] commandArray = new CS1500Document[commands.size()];
		for (int i = 0; i < commands.size(); i++)
		{
			commandArray[i] = (CS1500Document) commands.get(i);
		}

		return commandArray;
	}


	/**
	 * Accepts a <code>FeatureMember</code> and returns the command to be sent
	 * to a switch for switch provisioning of a deletion.
	 *
	 * @param instance the FeatureMember instance
	 * @return a CS1500Document containing the C15 provisioning command
	 */
	protected Object getDeleteMessage(FeatureMember instance)
	{
		// Returns a single CS1500Document rather than an array, unlike the activate and modify
		// paths.
		if (instance.findFeatureMember("MADN") != null)
		{
			return getMADNDeleteMessage(instance);
		}
		else
		{
			return getStationDeleteMessage(instance);
		}
	}


	protected Object getStationDeleteMessage(FeatureMember instance)
	{
		// One document removes the SCF option from the station's number. No separate list or
		// deactivate requests are built.
		CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
		CS1500Type c15 = c15Doc.getCS1500();

		StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();

		DeleteOptionType delOption = stType.addNewDeleteStationOption();
		delOption.setDirectoryNumber(C15.getFormattedDN(instance));
		delOption.addNewSCF();

		return c15Doc;
	}


	protected Object getMADNDeleteMessage(FeatureMember instance)
	{
		// Builds the MADN form of the single delete document, which needs the gateway location in
		// addition to the number.
		CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
		CS1500Type c15 = c15Doc.getCS1500();

		StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();

		MADNDeleteOptionType madnDeleteOption = stType.addNewDeleteMADNStationOption();
		madnDeleteOption.setDirectoryNumber(C15.getFormattedDN(instance));

		String[] parts = instance.getStation().getOECode().split(" ");
		String gateway = parts[0];
		String gatewayLine = parts[1];

		MADNEquipmentLocType stnloc = madnDeleteOption.addNewStationLocation();
		GatewayLineLocType locType = stnloc.addNewGatewayLineLocation();

		locType.setGatewayNum(NumberUtil.getInt(gateway));
		locType.setGatewayLineNum(NumberUtil.getInt(gatewayLine));

		madnDeleteOption.addNewSCF();

		return c15Doc;
	}

}
