/*
 * Supplies the 5ESS switch behaviour of the DN feature. It decides which data form a member's
 * activate, modify or delete produces, which of the member's properties are required or editable,
 * and which rules a member must pass. After establishReferences subscribes it to the switch type's
 * DN channels, modelChange and propertyChange keep the other stations of the same order consistent
 * with a changed DN member, deactivating, revalidating or renumbering the members that share its
 * TN. Required-property decisions branch three ways: multi-button members, virtual stations and
 * the remaining analog case; checkRequiredProperties applies its own empty-value check. validate
 * chains the validators in a fixed order, and several of them read the order's DN status usages,
 * which propertyChange refreshes from the changed member.
 */
package strata.pswitch.ss5e.feature;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionChange;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureActionPropertyChange;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Order;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.StationBOKey;
import strata.common.bo.SwitchTypeBO;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageInstance;
import strata.common.rule.SS5EADRTIMERules;
import strata.common.service.log.Log;
import strata.common.service.sa.DNStatus;
import strata.common.service.sa.DNUsage;
import strata.common.service.sa.OrderComponentRequest;
import strata.common.service.sa.OrderComponents;
import strata.common.service.sa.OrderException;
import strata.common.service.sa.StationActionRequest;
import strata.common.service.sa.StationAdminManager;
import strata.pswitch.ss5e.Form1v6;
import strata.pswitch.ss5e.Form1v6And23v20;
import strata.pswitch.ss5e.Form1v8;
import strata.pswitch.ss5e.Form23v2;
import strata.pswitch.ss5e.Form23v21;
import strata.pswitch.ss5e.Form23v2And23v20;
import strata.pswitch.ss5e.SS5EBaseForm;
import strata.util.ModelChangeEvent;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

/**
 * Represents DN -- Directory Number feature.
 */
public class DN extends SimpleFeature {
	static final long serialVersionUID = 2335284630900660798L;

	// per-thread flag that is set while propertyChange() is running
	private static ThreadLocal eventHandlingDisabled = new ThreadLocal();

	//---------------------------- init() ------------------------------
	
	/**
	 * Registers this feature with the switch type for FeatureActionChange
	 * and PropertyChange events.
	 * @param boMap the map of one or more stations
	 */	
	@Override
	public void establishReferences(Map boMap) {
		//register with switch type instance for FeatureActionChange and
		//PropertyChange events
		SwitchTypeBO switchTypeBO = (SwitchTypeBO)getSwitchType();
		// Subscribes under this key so that modelChange receives the feature action events. The
		// cast assumes getSwitchType returns a SwitchTypeBO; any other type throws
		// ClassCastException here.
		switchTypeBO.addModelChangeListener("5ESS.DN.FEATURE_ACTION_CHANGE", this);
		// Subscribes under this key so that propertyChange receives the DN property events; both
		// listeners are added each time establishReferences runs.
		switchTypeBO.addPropertyChangeListener("5ESS.DN.PROPERTY_CHANGE", this);
		
	}

	//---------------------------- modelChange() -------------------------
	
	@Override
	public void modelChange(ModelChangeEvent event) {
		
		// Every event on the DN feature action channel is assumed to be a FeatureActionChange; any
		// other event type throws ClassCastException before anything is checked.
		FeatureActionChange fac = (FeatureActionChange)event;
		FeatureAction featureAction = fac.getFeatureAction();
		// Interning lets the == test below compare text: string literals are interned, so the
		// identity test holds exactly when the code reads DN. A null feature code throws
		// NullPointerException here.
		String featureCode = featureAction.getFeatureCode().intern();

		
		//ignore feature actions that are not on an order
		if (featureAction.getOrder() == null)
			return;
		
		//when a DN deactivation is added, clean up the DNs that share it
		if( fac.isAdded() ) {
			// Only additions with action type code 2 on a DN feature are handled; removals, other
			// codes and other features leave the order untouched.
			switch(featureAction.getActionTypeCode()) {
			case 2:
				if(featureCode == "DN") {
					dnDeactivated(featureAction);
				}
				break;
			}
		}
	} // modelChange()... 
		
		
	/**
	 * Reacts to an added action on a DN member in two stages. It first drops the member's TN from
	 * the order's DN cache, for every such member, including analog and secondary ones. Then, for
	 * a primary on a non-analog station only, it removes the same TN from every other station in
	 * the order. Example: the primary with TN T is removed from station A; station B, not being
	 * deactivated, holds a DN member with TN T, so B deactivates that member by its key number and
	 * is revalidated.
	 */
	private void dnDeactivated(FeatureAction featureAction) {
		StationAction stnAction = featureAction.getStationAction();
		FeatureMember affectedMember = featureAction.getFeatureMember();
		// The TN is read before any bail-out so that the uncache step applies even to analog and
		// secondary members.
		String affectedMemberDN = (String)affectedMember.getPropertyValue("TN");
		
		//uncache dn here
		stnAction.getOrder().uncacheDN(affectedMemberDN);
		
		//bail if the stn that is being modified is analog station
		if(stnAction.isAnalog()) {
			return;
		}
		
		//bail if we are a secondary directory number (primary member = N)
		if(affectedMember.getPropertyValue("PRIMARY").equals("N")) {
			// A null PRIMARY throws NullPointerException on this test. Any value other than N,
			// including an empty one, is handled as a primary and continues to the search.
			return;
		}
		
		//otherwise, search through all other StnActions and deactivate feature members that 
		//are DN's that point at the primary DN being deleted.
		Iterator i = stnAction.getOrder().getStationActions().iterator();
		// Walks every station action of the order, so the work grows with the number of stations
		// times their DN members.
		while(i.hasNext()) {
			StationAction action = (StationAction)i.next();
			// Identity comparison skips the station whose member triggered the event; station
			// actions already being deactivated are skipped as well.
			if(action != stnAction && !action.isDeactivate()) {
				Station targetStn = action.getTargetStation();
				Iterator j = targetStn.getFeatureMembersOnStation("DN").iterator();
				while(j.hasNext()) {
					FeatureMember target = (FeatureMember)j.next();
					if(target.getPropertyValue("TN").equals(affectedMemberDN)) {
						
						//deactivate the shared DN on the other station
						action.deactivate(target.getKeyNumber(), "DN", true);
						// Validation runs after each matching member, so a station holding two DN
						// members with the same TN is validated twice.
						action.validate();
					}
				} // foreach other feature member on target stn
			} // only process other stn's
		} // foreach station try to detect usages of the DN
	} // dnDeactivated()
		
	/**
	 * Stores TRUE or null in the thread-local, so each thread sees only the value it set itself.
	 * Storing null leaves a later get on this thread returning null, just as before any set.
	 */
	private void setEventHandlingDisabled(boolean disabled) {
		if (disabled) {
			eventHandlingDisabled.set(Boolean.TRUE);
		} else {
			eventHandlingDisabled.set(null);
		}
	}

	//---------------------------- propertyChange() ----------------------
	
	/**
	 * Handles PropertyChange events fired on behalf of a DN feature instance.
	 * Syncs the DN usages of the member's station, revalidates the stations that
	 * share the TN and updates secondaries when the TN of a primary changes.
	 * @param event the DN feature's PropertyChangeEvent instance.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// The try spans the whole handler, so the finally block clears the flag on every exit: the
		// early returns, the normal end and any exception thrown by a validation.
		try {
		
			//the flag is always cleared in the finally block
			setEventHandlingDisabled(true);
			
			//obtain the type-specific and relevant instances
			FeatureActionPropertyChange fapc = (FeatureActionPropertyChange)event;
			// The event must be a FeatureActionPropertyChange; its property member leads to the DN
			// member, and the member leads to its order.
			FeaturePropertyMember fpm = fapc.getFeaturePropertyMember();
			FeatureMember fm = (FeatureMember)fpm.getFeatureMember();
			Order order = fm.getOrder();
			
			//if the order is null, bail
			if(order == null) {
				return;
			}
			
			// Held so that the secondary branch below can skip the station that owns the changed
			// member.
			StationAction fmStnAction = fm.getStation().getStationAction();
			
			//do nothing if the dn changed was empty
			String fmTN = fm.getPropertyValue("TN");
			// A null TN throws here. With an empty TN there is no DN status to sync and no other
			// station to revalidate.
			if (fmTN.equals("")) {
				return;
			}
			
		//sync the DN usages on this member's station with the member's
		//property values
		Iterator i = fm.getOrder().getDNStatus(fmTN, fm.getPkSwitch()).getUsages().iterator();
		// Hands the changed member to each usage of its TN that belongs to this member's station.
		// validateADRTIME and validateCAQtys later read property values from these usages, not
		// from the members.
		while(i.hasNext()) {
			DNUsage usage = (DNUsage)i.next();
			// Usages are matched by station UID, so usages of the same TN on other stations keep
			// their own values.
			if( usage.getStationUID().equals(fm.getStation().getUID())) {
				usage.setPropertyValues((FeatureMember)fm);
			}
		}
			
		// Only a PRIMARY of exactly Y takes this branch; N, an empty value or anything else is
		// handled as a secondary in the else branch.
		if(fm.getPropertyValue("PRIMARY").equals("Y")) {
			
			// An ADRTIME change on a primary can change the ADRTIME verdict for every station
			// sharing the TN. Each active, non-analog 5ESS station with a DN member of this TN is
			// therefore revalidated, including the member's own station, which is not excluded
			// here.
			if(fpm.getName().equals("ADRTIME")) {
	            //revalidate the other 5ESS stations that share this TN
	            Iterator i1 = order.getStationActions().iterator();
	            while (i1.hasNext()) {
	                StationAction stnAction = (StationAction) i1.next();
	                
	                // Concatenating with an empty string turns the switch type code into text, so
	                // a null code becomes the text null and the station is skipped.
	                if(stnAction.isDeactivate() || !(stnAction.getSwitchTypeCode() + "").equals("5ESS") ||
	                   stnAction.isAnalog()) {
	                    continue;
	                }
	                
	                Station targetStation = (Station) stnAction.getTargetStation();
	                List dnsOnStn = targetStation.getFeatureMembersOnStation("DN");
	                boolean validateSTN = false;
	                Iterator j = dnsOnStn.iterator();
	                while(j.hasNext()) {
	                    FeatureMember dnFM = (FeatureMember)j.next();
	                    // The flag only records that some DN member matched; the station is
	                    // validated once after the scan, however many members match.
	                    if(dnFM.getPropertyValue("TN").equals(fmTN)) {
	                        validateSTN = true;
	                    }
	                }
	                if(validateSTN) {
	                    stnAction.validate();
	                    validateSTN = false;
	                }
	            }
			}
            else if(fpm.getName().equals("TN")) {
                //If the TN changes, then we need to change any 
                //secondaries.  Need to get old TN and pass it in
                String prevTN = "" + event.getOldValue();
                // prevTN is the old value as text, so a null old value becomes the text null.
                // changeSecondaries uses it to find the secondaries still carrying the old number.
                // Example: a primary goes from T1 to T2, so the secondaries with TN T1 on other
                // stations are set to T2.
                changeSecondaries(fpm, prevTN);
            }
		}else {
			
            //this is a secondary DN: revalidate the other 5ESS stations
            //whose directory number is this TN
            Iterator i1 = order.getStationActions().iterator();
            // For a secondary, the affected stations are the other active, non-analog 5ESS
            // stations whose own directory number equals this TN. Here the constant-first equals
            // makes a null switch type code simply fail the test.
            while (i1.hasNext()) {
                StationAction stnAction = (StationAction) i1.next();
                
                if(fmStnAction == stnAction || stnAction.isDeactivate() || stnAction.isAnalog() ||
			!"5ESS".equals(stnAction.getSwitchTypeCode()) ) {
                    continue;
                }
                
                //get the TN for the stn, if it matches,
                //revalidate station
                String stnTN = stnAction.getDirectoryNumber();
                // Stations without a directory number cannot match and are passed over.
                if (stnTN == null || stnTN.equals(""))
                    continue;
                
                if(stnTN.equals(fmTN)) {
                    stnAction.validate();
                }
            }
		}

		if(!fm.getPropertyValue("PRIMARY").equals("N")) {		
			return;
		}
		} finally {
			// Runs on every path out of the try, so the flag never stays set for this thread after
			// the handler returns or throws.
			setEventHandlingDisabled(false);
		}
	}

	//---------------------------- getActivateMessage() ------------------------
	
	/**
	 * Associates form objects with activation of an instance of this feature.
	 * @param instance the feature instance we are generating the activation message for.
	 * @param actionType the action type.
	 * @return an SS5EBaseForm instance whose fields are filled with data from Order
	 */
	@Override
	public SS5EBaseForm getActivateMessage(FeatureMember instance, int actionType) {
	        
	        // Multi-button stations choose their form from PRIMARY and TERM TYPE. A missing, empty
	        // or N primary gets Form23v21. A primary with TERM TYPE TYPEA gets Form23v2, and any
	        // other primary gets Form23v2And23v20. A primary whose TERM TYPE is null throws
	        // NullPointerException at the TYPEA test.
	        if(instance.getStation().isMultiButton()) {
	            String primary = (String)instance.getPropertyValue("PRIMARY");
	            if(primary == null ||  primary.equals("") || primary.equals("N")) {
	                return new Form23v21(instance);
	            }
	            else {
	                String termtype = (String)instance.getPropertyValue("TERM TYPE");
	                if(termtype.equals("TYPEA")) {
	                    return new Form23v2(instance);
	                }
	                else {
	                    return new Form23v2And23v20(instance);
	                }
	            }
	        }
	        
		String oeType = null;
		SS5EBaseForm form = null;

		// oeType stays null when there is no OE code; "D".equalsIgnoreCase(null) is false, so such
		// a member gets the combined form.
		if(instance.getOECode() == null || instance.getOECode().equals("")) {
			//no OE code specified yet
		}
		else {
			// Only the first character of the OE code selects the form. Example: an OE code
			// starting with d matches D, ignoring case, and yields Form1v6; one starting with N
			// yields Form1v6And23v20.
			oeType = instance.getOECode().substring(0, 1);
		}

		if ("D".equalsIgnoreCase(oeType)) {
			form = new Form1v6(instance);
		} else {
			form = new Form1v6And23v20(instance);
		}	

		return form;
	}

	/**
	 * Associate DataForms to use for this feature on a manual modify
	 * @return DataForm containing Order data related to this instance
	 */
	@Override
	public SS5EBaseForm getModifyMessage(FeatureMember instance, int actionType) {
		//the action type is not used

	        if(instance.getStation().isMultiButton()) {
	            // Form choice is the same as in getActivateMessage. Multi-button secondaries get
	            // Form23v21; primaries get Form23v2 for TYPEA and the combined form otherwise.
	            String primary = (String)instance.getPropertyValue("PRIMARY");
	            if(primary == null ||  primary.equals("") || primary.equals("N")) {
	                return new Form23v21(instance);
	            }
	            else {
	                String termtype = (String)instance.getPropertyValue("TERM TYPE");
	                if(termtype.equals("TYPEA")) {
	                    return new Form23v2(instance);
	                }
	                else {
	                    return new Form23v2And23v20(instance);
	                }
	            }
	        }
	        
			
			// Non-multi-button stations again pick by the first OE code character: D, ignoring
			// case, gives Form1v6; any other character, or no OE code at all, gives
			// Form1v6And23v20.
			String oeType = null;
			SS5EBaseForm form = null;
			if(instance.getOECode() == null || instance.getOECode().equals("")) {
				//no OE code specified yet
			}
			else {
				oeType = instance.getOECode().substring(0, 1);
			}

			if ("D".equalsIgnoreCase(oeType)) {
				form = new Form1v6(instance);
			} else {
				form = new Form1v6And23v20(instance);
			}	

		return form;
		
	}
	
	/**
	 * Associate DataForm to use for this feature on a manual delete
	 * @return DataForm containing Order data related to this feature instance
	 */
	@Override
	public SS5EBaseForm getDeleteMessage(FeatureMember instance, int actionType) {
		//the action type is not used
            
            if(instance.getStation().isMultiButton()) {
                // On delete, a multi-button primary always gets Form23v2 whatever its TERM TYPE,
                // unlike activate and modify; secondaries still get Form23v21.
                String primary = (String)instance.getPropertyValue("PRIMARY");
                if(primary == null ||  primary.equals("") || primary.equals("N")) {
                    return new Form23v21(instance);
                }
                else {
                    return new Form23v2(instance);
                }
            }
		// Every non-multi-button deletion uses Form1v8, whatever the OE code.
		return new Form1v8(instance);
	}

	//---------------------------- propertyIsRequired() ------------------
	/**
	 * Determines if a property on the Feature is required to be associated with a form. 
	 * @param propertyDef the property def we are determining required status for
	 * @param instance the feature member that contains the property
	 * @return <code>true</code> if the property is required.
	 */
	@Override
	public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance) {
		
	        // Multi-button is asked of the member, while virtual is asked of its station. A member
	        // without a station therefore falls through to the analog rules.
	        if(instance.isMultiButton()) {
	            return propertyIsRequiredISDN(propertyDef, instance);
	        }
	        else if(instance.getStation() != null && instance.getStation().isVirtual()) {
	        	return propertyIsRequiredVirtual(propertyDef, instance);
	        }else {
	            return propertyIsRequiredAnalog(propertyDef, instance);
	        }
	}

	/**
	 * Decides multi-button requirements by a chain of name tests. Earlier tests can return early,
	 * and names not decided by any test are required by the final return. Asking about PRIMARY
	 * resets the shared PropertyDef's default to N each time. A PropertyTypeException from that
	 * reset is dropped, and PRIMARY itself then reaches the final true.
	 */
	public boolean propertyIsRequiredISDN(PropertyDef propertyDef, FeatureMember instance) {
		
		//PRIMARY defaults to N on multi-button stations
                if(propertyDef.getName().equals("PRIMARY"))
		{
			try {
				propertyDef.setDefaultValue("N");
			} catch(PropertyTypeException exp) {

			}
		}

		//values of properties used to determine if certain properties are
		//required or not
		String primary = (String)instance.getPropertyValue("PRIMARY");
                // These values drive the conditional rules below and may be null. Most of the
                // tests below guard against null before comparing.
                String termtype = (String)instance.getPropertyValue("TERM TYPE");
                String dslcls =  (String)instance.getPropertyValue("DSLCLS");
	        String tntype =  (String)instance.getPropertyValue("TNTYPE");
                
                // Properties in this list are never required on a multi-button member, whatever
                // the other values are.
                if( propertyDef.getName().equals("RAX")
                                 || propertyDef.getName().equals("LCC")
                                 || propertyDef.getName().equals("TTC")
                                 || propertyDef.getName().equals("CHNG PTY")
                                 || propertyDef.getName().equals("SUST")
                                 || propertyDef.getName().equals("RTNRNG")
                                 || propertyDef.getName().equals("PRITYRNG")
                                 || propertyDef.getName().equals("INSTRSIG")
                                 || propertyDef.getName().equals("PLIT")
                                 || propertyDef.getName().equals("PSLIM")
                                 || propertyDef.getName().equals("NODL")
                                 ||propertyDef.getName().equals("HTN")
                                 ||propertyDef.getName().equals("LNEQ")
				 ||propertyDef.getName().equals("USCFALW")
				 ||propertyDef.getName().equals("USCFACT")
                                 ||propertyDef.getName().equals("UCR")
                                 ||propertyDef.getName().equals("UCRACTIVE")
                                 ||propertyDef.getName().equals("NONHUNT")
                                 ||propertyDef.getName().equals("CIDCW")) {
                    return false;
                }else if( propertyDef.getName().equals("CSV")
                                 || propertyDef.getName().equals("MAX B CHL")
                                 || propertyDef.getName().equals("TERM TYPE")
                                 || propertyDef.getName().equals("CPNSCRN")
                                 || propertyDef.getName().equals("CKT LCC")
                                 || propertyDef.getName().equals("CKT RAX")
                                 || propertyDef.getName().equals("DISPLAY")
                                 || propertyDef.getName().equals("CKTSUST")
			         || propertyDef.getName().equals("SUSO")
                                 || propertyDef.getName().equals("CIDIAL")
                                 || propertyDef.getName().equals("DSLCLS")
                                 || propertyDef.getName().equals("ATTMLHG")
                                 || propertyDef.getName().equals("PTC")
                                 || propertyDef.getName().equals("CAPREF")
                                 || propertyDef.getName().equals("MDPKT")
                                 || propertyDef.getName().equals("MTERM")
		                 || propertyDef.getName().equals("PIC")
                                 || propertyDef.getName().equals("DSERV")
                                 || propertyDef.getName().equals("B1SERV")
                                 || propertyDef.getName().equals("B2SERV")
                                 || propertyDef.getName().equals("RSTRMP")
                                 || propertyDef.getName().equals("PRIVACY")
                                 || propertyDef.getName().equals("CSD")
                                 || propertyDef.getName().equals("CSDCHL")
                                 || propertyDef.getName().equals("CSDLIMIT")
                                 || propertyDef.getName().equals("SPDNA")
                                 || propertyDef.getName().equals("SPDNAQTY")
                                 || propertyDef.getName().equals("AUDNA")
                                 || propertyDef.getName().equals("AUDNAQTY")
                                 || propertyDef.getName().equals("K56DNA")
                                 || propertyDef.getName().equals("K56DNAQTY")
                                 || propertyDef.getName().equals("K64DNA")
                                 || propertyDef.getName().equals("K64DNAQTY")
                                 || propertyDef.getName().equals("DPKTTN")
                                 || propertyDef.getName().equals("DPKTLCC")
                                 || propertyDef.getName().equals("DPKTRAX")
                                 || propertyDef.getName().equals("DPKTMLHG")
                                 || propertyDef.getName().equals("DPKTTERM")
                                 || propertyDef.getName().equals("DPKTDNA")
                                 || propertyDef.getName().equals("DPKTDNAQTY")
                                 || propertyDef.getName().equals("ODBTN")
                                 || propertyDef.getName().equals("ODBLCC")
                                 || propertyDef.getName().equals("ODBRAX")
                                 || propertyDef.getName().equals("ODBMLHG")
                                 || propertyDef.getName().equals("ODBTERM")
                                 || propertyDef.getName().equals("ODBDNA")
                                 || propertyDef.getName().equals("ODBDNAQTY")
                                 || propertyDef.getName().equals("PPB1TN")
                                 || propertyDef.getName().equals("PPB1LCC")
                                 || propertyDef.getName().equals("PPB1RAX")
                                 || propertyDef.getName().equals("PPB1MLHG")
                                 || propertyDef.getName().equals("PPB1TERM")
                                 || propertyDef.getName().equals("PPB2TN")
                                 || propertyDef.getName().equals("PPB2LCC")
                                 || propertyDef.getName().equals("PPB2RAX")
                                 || propertyDef.getName().equals("PPB2MLHG")
                                 || propertyDef.getName().equals("PPB2TERM")
                                 || propertyDef.getName().equals("ADRTIME")
                                 || propertyDef.getName().equals("INTERCOM")
				 || propertyDef.getName().equals("SARQTY")
				 || propertyDef.getName().equals("SERHLN")
				 || propertyDef.getName().equals("SARORIG")
				 || propertyDef.getName().equals("SARTERM")
				 || propertyDef.getName().equals("INCOMING")
				 || propertyDef.getName().equals("PP")
				 || propertyDef.getName().equals("ORIGCW")
				 || propertyDef.getName().equals("ACD POS NUM")
				 || propertyDef.getName().equals("ACD GROUP")) {

	            // The list above is required only on primaries. A secondary (PRIMARY null, empty
	            // or N) stops here with false, while a primary continues to the later rules, which
	            // may still reject the name. Example: DSERV with PRIMARY Y passes this test but is
	            // then decided by TNTYPE further down.
	            if(primary == null ||  primary.equals("") || primary.equals("N")) {
	                    return false;
	            }
	        }

		// SARQTY is not required when both SARORIG and SARTERM are N
		if(propertyDef.getName().equals("SARQTY")) {
		    // Even on a primary, SARQTY drops out when both SAR directions are N; any other
		    // combination continues down the chain.
		    if( "N".equals(instance.getPropertyValue("SARORIG"))
		             && "N".equals(instance.getPropertyValue("SARTERM")) ) {
			    return false;
		    }
		}
                // EKTS stays required only when each of TERM TYPE, DSLCLS and PRIMARY is either
                // null or equal to TYPEC, STD and Y respectively. Example: TYPEC, STD and Y fall
                // through to the final true, but TYPEB returns false.
                if (propertyDef.getName().equals("EKTS")) {
                    if((termtype != null && !termtype.equals("TYPEC")) ||
                       (dslcls != null && !dslcls.equals("STD")) ||
                       (primary != null && !primary.equals("Y"))) {
                            return false;
                    }
		}
                // CSV LIMIT is required only for a TYPEA or unset terminal that is also a primary,
                // or unset, with class STD, or unset. Example: TYPEA, PRIMARY Y and DSLCLS ISDN
                // returns false.
                if (propertyDef.getName().equals("CSV LIMIT")) {
                    if(termtype != null && !termtype.equals("TYPEA")) {
                            return false;
                    }else {
                        if(primary != null && !primary.equals("Y")) {
                            return false;
                        }
                        if(dslcls != null && !dslcls.equals("STD")) {
                            return false;
                        }
                    } 
                }
                // CA QTY is not required for a TYPEA terminal of class STD; any other combination
                // continues down the chain.
                if (propertyDef.getName().equals("CA QTY")) {
                    if(termtype.equals("TYPEA") && dslcls.equals("STD")) {
                            return false;
                    }
                }
                // A TYPEA terminal never requires these four properties.
                if (termtype != null && termtype.equals("TYPEA")) {
                        if( propertyDef.getName().equals("ADRPAT")
                                 || propertyDef.getName().equals("CALL EXCLUSION")
                                 || propertyDef.getName().equals("ADRTIME")
                                 || propertyDef.getName().equals("NONHUNTTN")) {
                            return false;
                        }
                }
                // ONETOUCH is decided entirely here. No TERM TYPE, TYPEA or TYPEC gives false. Any
                // other terminal type requires it only when PRIMARY is Y or null, so an empty
                // PRIMARY gives false.
                if(propertyDef.getName().equals("ONETOUCH")) {
                    if(termtype == null) {
                            return false;
                    }else {
                        if(termtype.equals("TYPEA") || termtype.equals("TYPEC")) {
                                return false;
                        }else {
                            //don't include ONETOUCH if we are a secondary
                            if(primary == null || primary.equals("Y")) {
                                return true;
                            }else {
                                return false;
                            }
                        }
                    }
                }
                // MTERM is dropped for TYPEB or TYPED terminals of class STD; other combinations
                // continue down the chain.
                if (propertyDef.getName().equals("MTERM")) {
                    if(termtype != null && (termtype.equals("TYPEB") || termtype.equals("TYPED"))) {
                            if(dslcls != null && dslcls.equals("STD")) {
                                return false;
                            }
                    }
		}
		// These data-channel properties are decided by TNTYPE alone. Secondaries never reach this
		// test, because the same names appear in the primaries-only list above.
		if (propertyDef.getName().equals("DSERV")
			|| propertyDef.getName().equals("B1SERV")
			|| propertyDef.getName().equals("B2SERV")
			|| propertyDef.getName().equals("RSTRMP")
			|| propertyDef.getName().equals("CSD")
			|| propertyDef.getName().equals("CSDCHL")
			|| propertyDef.getName().equals("CSDLIMIT")
			|| propertyDef.getName().equals("SPDNA")
			|| propertyDef.getName().equals("SPDNAQTY")
			|| propertyDef.getName().equals("AUDNA")
			|| propertyDef.getName().equals("AUDNAQTY")
			|| propertyDef.getName().equals("K56DNA")
			|| propertyDef.getName().equals("K56DNAQTY")
			|| propertyDef.getName().equals("K64DNA")
			|| propertyDef.getName().equals("K64DNAQTY")
			|| propertyDef.getName().equals("DPKTTN")
			|| propertyDef.getName().equals("DPKTLCC")
			|| propertyDef.getName().equals("DPKTRAX")
			|| propertyDef.getName().equals("DPKTMLHG")
			|| propertyDef.getName().equals("DPKTTERM")
			|| propertyDef.getName().equals("DPKTDNA")
			|| propertyDef.getName().equals("DPKTDNAQTY")
			|| propertyDef.getName().equals("ODBTN")
			|| propertyDef.getName().equals("ODBLCC")
			|| propertyDef.getName().equals("ODBRAX")
			|| propertyDef.getName().equals("ODBMLHG")
			|| propertyDef.getName().equals("ODBTERM")
			|| propertyDef.getName().equals("ODBDNA")
			|| propertyDef.getName().equals("ODBDNAQTY")
			|| propertyDef.getName().equals("PPB1TN")
			|| propertyDef.getName().equals("PPB1LCC")
			|| propertyDef.getName().equals("PPB1RAX")
			|| propertyDef.getName().equals("PPB1MLHG")
			|| propertyDef.getName().equals("PPB1TERM")
			|| propertyDef.getName().equals("PPB2TN")
			|| propertyDef.getName().equals("PPB2LCC")
			|| propertyDef.getName().equals("PPB2RAX")
			|| propertyDef.getName().equals("PPB2MLHG")
			|| propertyDef.getName().equals("PPB2TERM")) {
				// Required when TNTYPE holds any value other than C. Example: TNTYPE C or an empty
				// TNTYPE gives false for every name in this group.
				if(tntype != null && !tntype.equals("") && 
				   !tntype.equals("C")) {
					return true;
				}else {
					return false;
				}
		}
               // only set SC1, SC2 to be required if they are activating on the PN	
               String propName = propertyDef.getName();
                // Speed call names are only required on a primary of exactly Y, and then only when
                // propIsReqSpeedCall finds a matching speed call feature action on the same
                // station action.
                if (propName.equals("SC1NAME")
                      || propName.equals("SC2NAME")) {
 
                 if(!"Y".equals(primary)) {
                       return false;
                   } else {
                       // check to see if the PN is activated on a SC1, SC2 FC.
                       return ( propIsReqSpeedCall(propertyDef, instance) );
 		   }
                 }

                // ACD POS NUM and ACD GROUP count as required only when they already hold a value,
                // so an empty one never makes a member incomplete.
                if(propertyDef.getName().equalsIgnoreCase("ACD POS NUM")) {
		    if(instance.getPropertyValue("ACD POS NUM").equals("")) {
			return false;
		    }
		}

                if(propertyDef.getName().equalsIgnoreCase("ACD GROUP")) {
		    if(instance.getPropertyValue("ACD GROUP").equals("")) {
			return false;
		    }
		}

                // Any property not settled by an earlier test is required on a multi-button
                // member.
                return true;
	}

	public boolean propertyIsRequiredVirtual(PropertyDef propertyDef, FeatureMember instance) {
		// Virtual stations require only TN. PRIMARY gets a default of Y; if setting that default
		// throws, the exception is dropped and PRIMARY still ends at the final false.
		if(propertyDef.getName().equals("PRIMARY"))
		{
			try {
				propertyDef.setDefaultValue("Y");
				return false;
			} catch(PropertyTypeException exp) {

			}
		}
		
		if(propertyDef.getName().equals("TN")) {
			return true;
		}
		return false;
	}
	
	/**
	 * Decides analog requirements. A fixed list of properties is excluded first; the next tests
	 * look at NODL, the OE code type, the MLHG member count, the switch generic and speed call
	 * actions. A name that passes all of them is required.
	 */
	public boolean propertyIsRequiredAnalog(PropertyDef propertyDef, FeatureMember instance) {
		
            //PRIMARY defaults to Y and is not required
            if(propertyDef.getName().equals("PRIMARY"))
            {
                // If setDefaultValue throws here, the exception is dropped and PRIMARY matches
                // none of the later tests, so it reaches the final true and counts as required.
                try {
                    propertyDef.setDefaultValue("Y");
                    return false;
                } catch(PropertyTypeException exp) {
                    
                }
            }
            
            
            // These properties are never required on an analog member.
            if(propertyDef.getName().equals("AUDNA")
		|| propertyDef.getName().equals("AUDNAQTY")
		|| propertyDef.getName().equals("AUTOHOLD")
                || propertyDef.getName().equals("B1SERV")
                || propertyDef.getName().equals("B2SERV")
                || propertyDef.getName().equals("CA QTY")
                || propertyDef.getName().equals("CAPREF")
                || propertyDef.getName().equals("CKT LCC")
                || propertyDef.getName().equals("CKT RAX")
                || propertyDef.getName().equals("CKTSUST")
                || propertyDef.getName().equals("CPNSCRN")
                || propertyDef.getName().equals("CSD")
                || propertyDef.getName().equals("CSDCHL")
                || propertyDef.getName().equals("CSDLIMIT")
                || propertyDef.getName().equals("CSV CHL")
                || propertyDef.getName().equals("CSV LIMIT")
                || propertyDef.getName().equals("CSV")
                || propertyDef.getName().equals("DISPLAY")
                || propertyDef.getName().equals("DPKTDNA")
                || propertyDef.getName().equals("DPKTDNAQTY")
                || propertyDef.getName().equals("DPKTLCC")
                || propertyDef.getName().equals("DPKTMLHG")
                || propertyDef.getName().equals("DPKTRAX")
                || propertyDef.getName().equals("DPKTTERM")
                || propertyDef.getName().equals("DPKTTN")
                || propertyDef.getName().equals("DSERV")
                || propertyDef.getName().equals("DSLCLS")
                || propertyDef.getName().equals("EKTS")
                || propertyDef.getName().equals("INCOMING")
                || propertyDef.getName().equals("INTERCOM")
                || propertyDef.getName().equals("K56DNA")
                || propertyDef.getName().equals("K56DNAQTY")
                || propertyDef.getName().equals("K64DNA")
                || propertyDef.getName().equals("K64DNAQTY")
                || propertyDef.getName().equals("MAX B CHL")
                || propertyDef.getName().equals("MDPKT")
                || propertyDef.getName().equals("MTERM")
                || propertyDef.getName().equals("ODBDNA")
                || propertyDef.getName().equals("ODBDNAQTY")
                || propertyDef.getName().equals("ODBLCC")
                || propertyDef.getName().equals("ODBMLHG")
                || propertyDef.getName().equals("ODBRAX")
                || propertyDef.getName().equals("ODBTERM")
                || propertyDef.getName().equals("ODBTN")
                || propertyDef.getName().equals("ONETOUCH")
                || propertyDef.getName().equals("ORIGCW")
                || propertyDef.getName().equals("PP")
                || propertyDef.getName().equals("PPB1LCC")
                || propertyDef.getName().equals("PPB1MLHG")
                || propertyDef.getName().equals("PPB1RAX")
                || propertyDef.getName().equals("PPB1TERM")
                || propertyDef.getName().equals("PPB1TN")
                || propertyDef.getName().equals("PPB2LCC")
                || propertyDef.getName().equals("PPB2MLHG")
                || propertyDef.getName().equals("PPB2RAX")
                || propertyDef.getName().equals("PPB2TERM")
                || propertyDef.getName().equals("PPB2TN")
                || propertyDef.getName().equals("RSTRMP")
                || propertyDef.getName().equals("SARORIG")
                || propertyDef.getName().equals("SARQTY")
		|| propertyDef.getName().equals("SPDNA")
		|| propertyDef.getName().equals("SPDNAQTY")
                || propertyDef.getName().equals("SARTERM")
                || propertyDef.getName().equals("TERM TYPE")
                || propertyDef.getName().equals("TNTYPE")
		|| propertyDef.getName().equals("ACD POS NUM")
		|| propertyDef.getName().equals("ACD GROUP")
		) {
		return false;
            }

            //HTN is required only when NODL is HOT
            if(propertyDef.getName().equals("HTN")) {
                
                // HTN is required only when NODL is exactly HOT; a null or other NODL gives false.
                String nodl = (String)instance.getPropertyValue("NODL");
                if(nodl != null && nodl.equals("HOT")) {
                    return true;
                }
                return false;
            }

            //requirements depending on the OE type
            if (instance.getOECode() != null
                && instance.getOECode().equals("") == false) {
                // The first character of the OE code decides the next three groups; the
                // comparisons ignore case.
                String oeType = instance.getOECode().substring(0, 1);

                // These five are required unless the OE type is D or N. Example: an OE code
                // starting with E requires SERHLN and ADRTIME.
                if(propertyDef.getName().equals("SERHLN")
                    || propertyDef.getName().equals("ATTMLHG")
                    || propertyDef.getName().equals("ADRPAT")
                    || propertyDef.getName().equals("ADRTIME")
                    || propertyDef.getName().equals("CALL EXCLUSION")) {
                    if (!oeType.equalsIgnoreCase("D")
                        && !oeType.equalsIgnoreCase("N")) {
                        return true;
                    }

                    return false;
                } else if (propertyDef.getName().equals("LNEQ")) {
                    if (!oeType.equalsIgnoreCase("D")
                        && !oeType.equalsIgnoreCase("N")
                        && !oeType.equalsIgnoreCase("E")){
                        return false;
                    }

                    return true;
                } else if ( propertyDef.getName().equals("RTNRNG")
                            || propertyDef.getName().equals("PRITYRNG")
                            || propertyDef.getName().equals("INSTRSIG")
                            || propertyDef.getName().equals("PLIT")
                            || propertyDef.getName().equals("PSLIM")) {
                    // The ringing and signalling group is required only for OE types D and N; an
                    // OE type of E gives false here.
                    if (!oeType.equalsIgnoreCase("D")
                        && !oeType.equalsIgnoreCase("N")) {
                        return false;
                    }

                    return true;
                }
            }else {
                    // With no OE code these seven are not required. ATTMLHG, ADRPAT, ADRTIME and
                    // CALL EXCLUSION are not in this list and reach the final true.
                    if(propertyDef.getName().equals("RTNRNG")
                            || propertyDef.getName().equals("PRITYRNG")
                            || propertyDef.getName().equals("INSTRSIG")
                            || propertyDef.getName().equals("PLIT")
                            || propertyDef.getName().equals("PSLIM")
                            || propertyDef.getName().equals("LNEQ")
                            || propertyDef.getName().equals("SERHLN")) {
                        //no oe code yet, so these are not required
                        return false;
                    }
            }

            //NONHUNT is required when the MLHG member is greater than 1
            if(propertyDef.getName().equals("NONHUNT")) {
                // member stays 0 when the station has no MLHG feature or when MEMBER does not
                // parse as an integer. A station-less member requires NONHUNT outright.
                int member = 0;
                if(instance.getStation() == null) {
                    return true;
                }
                
                FeatureMember mlhgFt = instance.getStation().findFeatureMember("MLHG");
                if(mlhgFt != null) {
                    try {
                        // A MEMBER that does not parse is logged and leaves member at 0, so
                        // NONHUNT becomes not required.
                        member = Integer.parseInt(mlhgFt.getPropertyValue("MEMBER"));
                    }catch(Exception e) {
                        Log.error("Invalid value for MLHG member: " + mlhgFt.getPropertyValue("MEMBER"));
                    }
                }
                
                // Example: a MEMBER of 3 makes NONHUNT required, while 1 or 0 does not.
                if(member > 1) {
                    return true;
                }
                return false;
            }

	    //USCFALW and USCFACT are only required on generics 5E15 and 5E16
	    if(propertyDef.getName().equals("USCFALW") || propertyDef.getName().equals("USCFACT")) {
		try {
			// An unknown generic (null or empty) keeps these properties required. So does any
			// exception, which is dropped and leads to the final true.
			String switchGeneric = instance.getSwitchSummary().getSwitchGeneric();
			if(switchGeneric == null || switchGeneric.equals("")) return true;
			if(switchGeneric.equals("5E15") || switchGeneric.equals("5E16")) {
				return true;
			} else {
				return false;
			}
		} catch(Exception e) {
	        }
     	    }

		String propName = propertyDef.getName();
		// Unlike the multi-button rule, analog speed call names do not depend on PRIMARY; only the
		// speed call actions on the station decide.
		if (propName.equals("SC1NAME") || propName.equals("SC2NAME")) {
			return ( propIsReqSpeedCall(propertyDef, instance) );
		}

	    //by default, this property is required for analog fts
	    return true;
	}

	//helper method used by propertyIsRequired()
	private boolean propIsReqSpeedCall(PropertyDef propertyDef, FeatureMember instance) {
           // Answers true for any property other than the two speed call names. For SC1NAME or
           // SC2NAME it scans the feature actions of the member's station action and requires the
           // name only when a matching speed call action exists. The member must have an action
           // here, or getAction().getStationAction() throws.
           String propName = propertyDef.getName();
           if (propName.equals("SC1NAME") || propName.equals("SC2NAME")) {
		FeatureAction ftAction = instance.getAction();
		StationAction stAction = ftAction.getStationAction();
           	BOCollection ftActCol = stAction.getFeatureActions();
                Iterator ftActIter = ftActCol.iterator();
		while (ftActIter.hasNext()) {
			FeatureAction ftActionOther = (FeatureAction)ftActIter.next();
			// Feature actions with action type code 2 are ignored, so only the other codes can
			// make a speed call name required.
			if (ftActionOther.getActionTypeCode() == 2)
				continue;
			String ftCodeOther = ftActionOther.getFeatureCode();
			// /SC1 or /SC1C makes only SC1NAME required, and /SC2 or /SC2C makes only SC2NAME
			// required. Example: a station action with just /SC2C requires SC2NAME but not
			// SC1NAME.
			if (ftCodeOther.equals("/SC1") || ftCodeOther.equals("/SC1C")) {
				if ( propName.equals("SC1NAME") ) {
				    return true;
                                }
                        } else if (ftCodeOther.equals("/SC2") || ftCodeOther.equals("/SC2C")) {
                                if ( propName.equals("SC2NAME") ) {
                                    return true;
                                }
                        }
                }
		return ( false );
	   }
	   return ( true );
	}

	//---------------------------- checkRequiredProperties() -------------------
	
	/**
	 * Checks the DN's required properties and throws a rule violation
	 * for a required property that has no value.
	 * @param instance the feature member that contains the properties
	 * @exception RuleViolationException if a property is required, but has no value
	 */
	@Override
	public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException {

            // violation is declared once for the whole scan; as soon as it becomes true the loop
            // throws, so at most one property is reported per call.
            boolean violation = false;
            int actionType = 0;

            // A member without an action throws NullPointerException inside the try, and that case
            // is handled as action type code 3.
            try {
                    actionType = instance.getAction().getActionTypeCode();
            }catch(NullPointerException npe) {
                    actionType = 3;
            }


            // Action type codes 2 and 4 skip the check entirely.
            if(actionType == 2 || actionType == 4) {
                    return;
            }

            //virtual stations are not checked
            if(instance.getStation().isVirtual()) {
                return;
            }
                
            String primary = null;
            // PRIMARY and TERM TYPE are read once through getProperty, so a member lacking either
            // property gets null rather than an exception.
            if(instance.getProperty("PRIMARY") != null) {
            	primary = instance.getProperty("PRIMARY").getValue();
            }
            String termtype = null;
            if(instance.getProperty("TERM TYPE") != null) {
            	termtype = instance.getProperty("TERM TYPE").getValue(); 
            }
            // Properties are checked in the collection's order, and the first empty one that is
            // not exempt ends the method with VLD_REQPRP naming that property and the feature
            // code.
            Iterator i = instance.getProperties().iterator();
            while(i.hasNext()) {
                Property p = (Property)i.next();
 		//CASE 1: CA QTY on a secondary or TYPEC must have a value
                if(p.getName().equalsIgnoreCase("CA QTY")) {
                    // For a secondary (N) or a TYPEC terminal, an empty CA QTY is a violation and
                    // a filled one skips the remaining checks. Otherwise CA QTY goes on to the
                    // general empty-value check below.
                    if((primary != null && primary.equals("N")) ||
                    	(termtype != null && termtype.equals("TYPEC"))) {
                    	String caqty = instance.getProperty("CA QTY").getValue();
                    	if(caqty == null || caqty.equals(""))	{
				 violation = true;
			}else {
				continue;
			}
                    }
                }
                
 		//CASE 2: these properties are not checked here
			if(p.getName().equalsIgnoreCase("CKTSUST")		
				|| p.getName().equalsIgnoreCase("SUSO")
				|| p.getName().equalsIgnoreCase("SUST")
			 	|| p.getName().equalsIgnoreCase("CIDIAL")
				|| p.getName().equalsIgnoreCase("PTC")
				|| p.getName().equalsIgnoreCase("PIC")
				|| p.getName().equalsIgnoreCase("NODL")
				|| p.getName().equalsIgnoreCase("ATTMLHG")
				|| p.getName().equalsIgnoreCase("USCFALW")
				|| p.getName().equalsIgnoreCase("USCFACT")
				|| p.getName().equalsIgnoreCase("ONETOUCH")
				|| p.getName().equalsIgnoreCase("MDPKT")
				|| p.getName().equalsIgnoreCase("MTERM")
				|| p.getName().equalsIgnoreCase("CAPREF")
				|| p.getName().equals("DSERV")
				|| p.getName().equals("INTERCOM")
				|| p.getName().equals("B1SERV")
				|| p.getName().equals("B2SERV")
				|| p.getName().equals("RSTRMP")
				|| p.getName().equals("PRIVACY")
				|| p.getName().equals("CSD")
				|| p.getName().equals("CSDCHL")
				|| p.getName().equals("CSDLIMIT")
				|| p.getName().equals("SPDNA")
				|| p.getName().equals("SPDNAQTY")
				|| p.getName().equals("AUDNA")
				|| p.getName().equals("AUDNAQTY")
				|| p.getName().equals("K56DNA")
				|| p.getName().equals("K56DNAQTY")
				|| p.getName().equals("K64DNA")
				|| p.getName().equals("K64DNAQTY")
				|| p.getName().equals("DPKTTN")
				|| p.getName().equals("DPKTLCC")
				|| p.getName().equals("DPKTRAX")
				|| p.getName().equals("DPKTMLHG")
				|| p.getName().equals("DPKTTERM")
				|| p.getName().equals("DPKTDNA")
				|| p.getName().equals("DPKTDNAQTY")
				|| p.getName().equals("ODBTN")
				|| p.getName().equals("ODBLCC")
				|| p.getName().equals("ODBRAX")
				|| p.getName().equals("ODBMLHG")
				|| p.getName().equals("ODBTERM")
				|| p.getName().equals("ODBDNA")
				|| p.getName().equals("ODBDNAQTY")
				|| p.getName().equals("PPB1TN")
				|| p.getName().equals("PPB1LCC")
				|| p.getName().equals("PPB1RAX")
				|| p.getName().equals("PPB1MLHG")
				|| p.getName().equals("PPB1TERM")
				|| p.getName().equals("PPB2TN")
				|| p.getName().equals("PPB2LCC")
				|| p.getName().equals("PPB2RAX")
				|| p.getName().equals("PPB2MLHG")
				|| p.getName().equals("PPB2TERM")
				|| p.getName().equals("CSV LIMIT")
				|| p.getName().equals("SC1NAME")
				|| p.getName().equals("SC2NAME")
				|| p.getName().equalsIgnoreCase("SERHLN")
				) {
				// These properties are never reported as missing by this method, whatever their
				// value.
				continue;
			}
            		//CASE 3: ADRPAT on a primary ends the check
        		if(p.getName().equals("ADRPAT") && "Y".equals(primary)) {
				// On a primary, reaching ADRPAT ends the whole check, so any property after ADRPAT
				// in iteration order is not examined at all.
				return;
        		}
 		//CASE 4: EKTS on a secondary or TYPEC must have a value
                if(p.getName().equalsIgnoreCase("EKTS")) {
                    // EKTS follows the same pattern as CA QTY: it must hold a value on a secondary
                    // or a TYPEC terminal, and a filled value skips the general check.
                    if((primary != null && primary.equals("N")) ||
                    	(termtype != null && termtype.equals("TYPEC"))) {
                    	String ekts = instance.getProperty("EKTS").getValue();
                    	if(ekts == null || ekts.equals(""))	{
				 violation = true;
			}else {
				continue;
			}
                    }
                }
	        // Every remaining property must be non-empty. This test does not consult
	        // propertyIsRequired, so a property that method marks optional is still reported here
	        // when it is empty.
	        if(p.valueEquals("")) {   
                	violation = true;
	        }
		// Throwing inside the loop reports the property being examined when the violation was
		// found.
		if(violation ) {
			FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[]{p.getName(), instance.getFeatureCode()});
			throw new RuleViolationException(msg);
		}
            }
	}

	//----------------------------- isPropertyEditable() -----------------------
	
	/**
	 * Determines whether a property is editable.
	 * A property is not editable if the feature is being deactivated, among other cases.
	 * @param property the property instance to found upon
	 * @return boolean
	 */
	@Override
	public boolean isPropertyEditable(FeaturePropertyMember property) {

		//always call super first
		if(super.isPropertyEditable(property) == false) {
			// Any veto from the superclass wins before the DN rules are applied.
			return false;
		}

		// The member's action is tested for null first, because every rule below reads it.
		FeatureMember dnFeatMember = property.getFeatureMember();

		// the member may not have an action yet
		if(dnFeatMember.getAction() == null) {

			// A member without an action yet can be edited freely.
			return true;
		}
		// Nothing on a member being deactivated can be edited.
		if(dnFeatMember.getAction().isDeactivate()) {

			return false;
		}

		//virtual station values are only editable on activate
		if(dnFeatMember.getStation().isVirtual() && (dnFeatMember.getAction() != null && !dnFeatMember.getAction().isActivate())) {

			// On a virtual station, properties can be edited only while the member is being
			// activated.
			return false;
		}
                
                // TERM TYPE can be changed only while the member is being activated.
                if(property.getName().equals("TERM TYPE") && !dnFeatMember.getAction().isActivate()) {
                    
                    return false; 
                }
		
		//TN is not editable on template stations
		if (property.getName().equals("TN") && (dnFeatMember.getStation().getStationAction().isTemplate())) {

			// A template station action keeps its TN fixed.
			return false;
		}

		// ACD POS NUM and ACD GROUP are never editable through this feature.
		if( property.getName().equalsIgnoreCase("ACD POS NUM") || property.getName().equalsIgnoreCase("ACD GROUP") ) {
			return false;
                }

		//instance is editable
		return true;
	}

	/**
	 * Sets the fields that need to be reset when a station is copied
	 * @param copiedMember the feature member that was copied from another station
	 */
	@Override
	public void determinePropertiesOnStnCopy(FeatureMember copiedMember) {
		// A copied station must not keep the source station's number, so TN is put back to its
		// default. A failure to do so becomes an unchecked IllegalStateException carrying the
		// original message.
		try {
			copiedMember.setToDefaultValue("TN");
		}catch(PropertyTypeException pExp) {
			throw new IllegalStateException("Exception setting default:" + pExp.getMessage());
		}
		return;
	}

	/**
 	 * Runs all of the defined business rules on this instance of the DN feature.
 	 * Unless an exception is thrown, it returns normally.
 	 * @exception RuleViolationException thrown when there is a problem.
 	 */
        @Override
        public void validate(FeatureMember instance) throws RuleViolationException {
	    // The validators run in this sequence, and the first RuleViolationException stops the
	    // rest. validateADRTIME comes last but one and records its finding as a message on the
	    // member's action instead of throwing, so it runs only when every earlier check has
	    // passed.
	    validateDN(instance);
		
	    validateCAQtys(instance);	

	    // call parent validation
	    super.validate(instance);

	    // SAR property validation
	    validateSARProperties(instance);
		
	    validateAUTOHold(instance);

	    // validate the LNEQ rule
	    validateLNEQ(instance);
		
	    // validation for CIDIAL and PIC 
	    validateCIDIAL(instance);

  	    validateUCR(instance);
 
	    // validation for ADRTIME on shared line group
	    validateADRTIME(instance); 

	    // HOT must need SUSO = N
	    validateNODL(instance);
        }

	// validate ADRTIME
	private void validateADRTIME(FeatureMember instance) throws RuleViolationException {

		// Gathers every usage of this member's TN on its switch. ADRTIME is taken from the primary
		// usages and from any analog usage, with the last one seen winning. Each usage also
		// contributes one ADRPAT value, and an analog usage contributes NOR.
		DNStatus status = (DNStatus) instance.getOrder().getDNStatus(instance.getPropertyValue("TN"),
					    	instance.getPkSwitch());
		String adrtimeOnThePrimary = "";
		ArrayList sharedListADRPATs = new ArrayList();
		boolean VLD_ADRTIME_PRIMRY_MUSTBE_ZERO = false;
		boolean VLD_ADRTIME_PRIMARY_NOT_ZERO = false;
		FeatureActionMsg msg = null;

		Iterator i = status.getUsages().iterator();
		while(i.hasNext()) {
			DNUsage usage = (DNUsage)i.next();
			// Only a station type code of exactly ANALOG counts as analog here.
			boolean isAnalog = usage.getStationTypeCode().equals("ANALOG") ? true : false;
			// an ANALOG usage counts as ADRPAT NOR, a secondary ISDN provides its own
			if (usage.getPropertyValue("PRIMARY").equalsIgnoreCase("Y") || isAnalog) {
				adrtimeOnThePrimary =  usage.getPropertyValue("ADRTIME");	
			}

			if (isAnalog)
				sharedListADRPATs.add("NOR");	
			else
				sharedListADRPATs.add(usage.getPropertyValue("ADRPAT"));	
		}

		// Nothing is checked when no primary or analog usage supplied an ADRTIME value.
		if (adrtimeOnThePrimary == null
			|| adrtimeOnThePrimary.equalsIgnoreCase(""))
			return;

		// A non-zero ADRTIME needs at least one collected ADRPAT in
		// SS5EADRTIMERules.nonZeroAdrTimeAdrPats; otherwise the primary is flagged with
		// VLD_ADRTIME_PRIMRY_MUSTBE_ZERO and this member's directory number.
		if (!adrtimeOnThePrimary.equalsIgnoreCase("0")) {
			boolean adrpatViolation = true;
			Iterator i1 = sharedListADRPATs.iterator();
			while(i1.hasNext()) {
				String adrpat = (String) i1.next();
				  if (SS5EADRTIMERules.nonZeroAdrTimeAdrPats.contains(adrpat)) {
					adrpatViolation = false;
					break;
				  }

			}
			if (adrpatViolation) {
			    VLD_ADRTIME_PRIMRY_MUSTBE_ZERO = true;
			    msg = new FeatureActionMsg(new SystemMessage("VLD_ADRTIME_PRIMRY_MUSTBE_ZERO", new String[]{ instance.getDirectoryNumber() }));
			}
		}else if (adrtimeOnThePrimary.equalsIgnoreCase("0")) {
			// With ADRTIME 0, any collected ADRPAT in that set flags VLD_ADRTIME_PRIMARY_NOT_ZERO.
			// Example: a primary with ADRTIME 0 and a secondary usage whose ADRPAT is in the set
			// raises it.
			Iterator i1 = sharedListADRPATs.iterator();
			while(i1.hasNext()) {
				String adrpat = (String) i1.next();
				  if (SS5EADRTIMERules.nonZeroAdrTimeAdrPats.contains(adrpat)) {
					VLD_ADRTIME_PRIMARY_NOT_ZERO = true;
		                        msg = new FeatureActionMsg(new SystemMessage("VLD_ADRTIME_PRIMARY_NOT_ZERO", new String[] { instance.getDirectoryNumber() }));
				  }

			}
		}
		
		// The message goes onto the member's action only when the action does not already carry
		// that code, so validating the same member again does not stack duplicates.
		if (VLD_ADRTIME_PRIMRY_MUSTBE_ZERO) {
			// add the message only once
			if (!featureMessageExists(instance, "VLD_ADRTIME_PRIMRY_MUSTBE_ZERO"))
				instance.getAction().add(msg);
		}else if (VLD_ADRTIME_PRIMARY_NOT_ZERO) {
			if (!featureMessageExists(instance, "VLD_ADRTIME_PRIMARY_NOT_ZERO"))
				instance.getAction().add(msg);
		}
	}
                        
                
        /**
         * Scans the messages on the member's action and compares the code held in each message's
         * system message instance. It returns true on the first exact match.
         */
        private boolean featureMessageExists(FeatureMember instance, String systemMessageCode) {
                BOCollection messages = instance.getAction().getFeatureActionMessages();
        	Iterator i = messages.iterator();
        	while(i.hasNext()) {
        		FeatureActionMsg message = (FeatureActionMsg)i.next();
                	SystemMessageInstance systemMessageInstance = message.p_systemMessageInstance;
                	String messageCode = systemMessageInstance.systemMessageCode;	
                	if (messageCode.equals(systemMessageCode))
                		return true;
                }
		return false;
	}
                
	// helper
        private void validateCIDIAL(FeatureMember instance) throws RuleViolationException {
            String cidial;
            String pic;

            if (instance.isMultiButton())
                return;

            if (instance.getStation().isVirtual())
                return;

            cidial = (String)instance.getPropertyValue("CIDIAL");
            pic    = (String)instance.getPropertyValue("PIC");

            // Applies only to non-virtual, non-multi-button members. A CIDIAL of REQ, ignoring
            // case, needs an empty PIC, or validation fails with VLD_5E_CIDIAL.
            if (cidial.equalsIgnoreCase("REQ")) {
               assertTrue (pic.equals(""), "VLD_5E_CIDIAL");
            }
        }

        // helper
        private void validateUCR(FeatureMember instance) throws RuleViolationException {
            String ucr;
            String ucrActive;

            if (instance.isMultiButton())
                return;

            if (instance.getStation().isVirtual())
                return;

            ucr = (String)instance.getPropertyValue("UCR");
            ucrActive = (String)instance.getPropertyValue("UCRACTIVE");

            // Applies only to non-virtual, non-multi-button members. UCRACTIVE Y, ignoring case,
            // needs UCR exactly Y, or validation fails with VLD_5E_UCR.
            if (ucrActive.equalsIgnoreCase("Y")) {
               assertTrue (ucr.equals("Y"), "VLD_5E_UCR");
            }
        }
        // helper
        private void validateNODL(FeatureMember instance) throws RuleViolationException {
            String nodl;
            String suso;

            if (instance.isMultiButton())
                return;

            if (instance.getStation().isVirtual())
                return;

            nodl = (String)instance.getPropertyValue("NODL");
            suso = (String)instance.getPropertyValue("SUSO");

            // Applies only to non-virtual, non-multi-button members. NODL HOT, ignoring case,
            // needs SUSO exactly N, or validation fails with VLD_5E_NODL_SUSO.
            if (nodl.equalsIgnoreCase("HOT")) {
               assertTrue (suso.equals("N"), "VLD_5E_NODL_SUSO");
            }
        }


	// helper
	private void validateAUTOHold(FeatureMember instance) throws RuleViolationException {
            // Auto hold is checked only on multi-button members; the other branch returns at once.
            if(!instance.isMultiButton()) 
		return;

	    String termType = (String)instance.getPropertyValue("TERM TYPE");
	    String autoHold = (String)instance.getPropertyValue("AUTOHOLD");

	    // AUTOHOLD Y is rejected for TYPEA, TYPEC and TYPEE terminals; any other terminal type
	    // accepts it.
	    if(autoHold.equals("Y") && (termType.equals("TYPEC") || termType.equals("TYPEA") || termType.equals("TYPEE"))) {
		super.throwRuleViolation("VLD_5E_AUTO_HOLD");
            }
        }


	// helper method for SAR validation
	private void validateSARProperties(FeatureMember instance) throws RuleViolationException {
		
		// Only primaries (PRIMARY exactly Y) on non-analog stations are checked.
		if(instance.getStation().isAnalog()) return;  // nothing to validate for analog station
                            
		if(!instance.getPropertyValue("PRIMARY").equals("Y")) return; // only validate PDN
		
		//check the SAR group properties
		String sarOrig = instance.getPropertyValue("SARORIG");
		String sarTerm = instance.getPropertyValue("SARTERM");
		// With both SAR directions Y, at least one of INCOMING, INTERCOM, PP or ORIGCW must be Y.
		// Example: all four N fails with VLD_SAR_ORIG_TERM_Y.
		if(sarOrig.equals("Y") && sarTerm.equals("Y")) {
			String intercom = instance.getPropertyValue("INTERCOM");
			String incoming = instance.getPropertyValue("INCOMING");
			String pp = instance.getPropertyValue("PP");
			String origcw = instance.getPropertyValue("ORIGCW");
			assertTrue( 		incoming.equals("Y") 
						|| intercom.equals("Y") 
						|| pp.equals("Y") 
						|| origcw.equals("Y"), "VLD_SAR_ORIG_TERM_Y");
		}
		
		// validate that other SAR properties need SARORIG=SARTERM=Y
		assertSARCompatibility("INCOMING", (String)instance.getPropertyValue("INCOMING"), sarOrig, sarTerm);
		// Each of the four properties set to Y needs both SAR directions Y. Example: SARORIG Y,
		// SARTERM N and PP Y fails with VLD_PRP_SAR_ORIG_TERM_Y naming PP.
		assertSARCompatibility("INTERCOM", (String)instance.getPropertyValue("INTERCOM"), sarOrig, sarTerm);
		assertSARCompatibility("PP", (String)instance.getPropertyValue("PP"), sarOrig, sarTerm);
		assertSARCompatibility("ORIGCW", (String)instance.getPropertyValue("ORIGCW"), sarOrig, sarTerm);
	}

	// helper method
	private void assertSARCompatibility(String propertyCode, String val, String currSarOrig, String currSarTerm) throws RuleViolationException {                    
            // The constant-first equals treats a null value, or a null SAR direction, as not Y
            // instead of throwing.
            if("Y".equals(val))
		assertTrue("Y".equals(currSarOrig) && "Y".equals(currSarTerm), "VLD_PRP_SAR_ORIG_TERM_Y", new String[] { propertyCode });        
	}
        
	/**
	 * Adds two DN rules on top of the superclass check, which runs first and may already reject
	 * the action.
	 */
	@Override
	public void checkAction(int actionTypeCode, FeatureMember instance) throws RuleViolationException {

                    super.checkAction(actionTypeCode, instance);
		    String dnString = (String)instance.getPropertyValue("TN");
		
		    // the PDN may not be removed from a station that remains
		    if(actionTypeCode == 2 && !instance.getStation().getStationAction().isDeactivate() && 
			(instance.getAction().isKeep() || instance.getAction().isModified()	)) {
			    // With action type code 2, on a station that is not being deactivated and whose DN
			    // action is keep or modified, a multi-button primary of Y cannot be removed. On
			    // any other station type every DN is refused, all with VLD_5E_NO_PDN_DEL and the
			    // TN.
			    if(instance.getStation().isMultiButton()) {
                    		String primary = (String)instance.getPropertyValue("PRIMARY");
				if(primary.equals("Y")) {
					throwRuleViolation("VLD_5E_NO_PDN_DEL", new String[] { dnString });
				}
			    }else {
				//analog station that remains while its DN is removed is not allowed
				throwRuleViolation("VLD_5E_NO_PDN_DEL", new String[] { dnString });
			    }
		    }

                    // With action type code 3, a deactivating secondary on a multi-button station
                    // is refused with VLD_PDN_DEL when some deactivating station action in the
                    // order has this TN as its directory number.
                    if (actionTypeCode == 3) {
                        //only applicable for multi-button stations
                        if(instance.getStation().isMultiButton()) {
                                String primary = (String)instance.getPropertyValue("PRIMARY");
                                if(!primary.equals("Y")) {
                                        
					if(instance.getAction().isDeactivate()) {
	                                	Iterator i = instance.getOrder().getStationActions().iterator();
        	                        	while(i.hasNext()) {
                	                        	StationAction stnAction = (StationAction)i.next();
                        	                	if(stnAction.isDeactivate() && dnString.equals(stnAction.getDirectoryNumber())) {
                                	        	        throwRuleViolation("VLD_PDN_DEL", new String[] { dnString });
                                        	        }
                                        	}
					}
                                }
				return;
                        }
                    } else
			return;
        }
	
	//a secondary DN whose TN changes depends on the primary DN's action
	//on the station whose directory number is that TN
	@Override
	public void establishActionDependencies(FeatureMember dn) {
		
		// Links a secondary to its primary only when a modify action changes the secondary's TN.
		// It looks for another station action in the order whose directory number is the new TN,
		// the last match winning, and then finds that station's primary DN member with the same
		// TN.
		FeatureAction ftAction = dn.getAction();
		if( !ftAction.isModify()) return;
		if( dn.getPropertyValue("PRIMARY").equals("Y") ) return;
		if( !ftAction.isChangingProperty("TN") ) return;
		
		StationAction stnAct;
		StationAction primaryStnAct = null;
		Iterator i = dn.getOrder().getStationActions().iterator();
		while (i.hasNext()) {
			stnAct = (StationAction)i.next();
			if (stnAct != ftAction.getStationAction())
				if (dn.getPropertyValue("TN").equals(stnAct.getDirectoryNumber()))
					primaryStnAct = stnAct;
		}

		// No link is made when no station carries the TN as its directory number, or when that
		// station is being deactivated.
		if (primaryStnAct == null || primaryStnAct.isDeactivate()) return;

                Map criteria = new TreeMap();
                criteria.put("TN", dn.getPropertyValue("TN"));
                criteria.put("PRIMARY", "Y");
                
                FeatureMember primaryFM = primaryStnAct.findFeatureMember("DN", criteria);
		// The secondary's action is registered as a command delegator on the primary's action and
		// marked as depending on it. findFeatureMember must find the primary, or this line throws
		// NullPointerException.
		primaryFM.getAction().addCommandDelegator(ftAction);
		ftAction.setDependsOn(primaryFM.getAction());
				
	}

	/**
	 * The secondaries point to the primary.  Need to change them whenever the TN
	 * of a primary is changed.  Stations that are not on the order yet are
	 * fetched and added to the order before they are changed.
	 *
	 * @param fpm the property member instance to found upon
	 * @param prevTN the TN before the change
	 */
	private void changeSecondaries(FeaturePropertyMember fpm, String prevTN) {

                // Propagates a primary's new TN to the secondaries that still hold prevTN. Only a
                // primary being modified qualifies, so activations, deactivations and secondaries
                // return at once.
                FeatureMember fm = (FeatureMember)fpm.getFeatureMember();
                Order order = fm.getOrder();

                if(fm.getAction().isActivate() || fm.getAction().isDeactivate()
                                                || fm.getPropertyValue("PRIMARY").equals("N")) {
                         return;
                }

 	       // Kept so that the second pass over the order can skip the primary's own station.
 	       StationAction fmStnAct = fm.getAction().getStationAction();

                // query for the stations that are not on the order
                OrderComponentRequest request =
                         order.createOrderComponentRequest();
                // Iterate over the usages of the previous TN
                Iterator i = order.getDNStatus(prevTN, fm.getPkSwitch()).getUsages().iterator();
   		while (i.hasNext()) {
        	        DNUsage usage = (DNUsage)i.next();
			// Only persistent usages are followed, and the primary's own station is skipped.
			if(!usage.isPersistent())
				continue;
      	        	if (usage.getStationUID().equals(fm.getStation().getUID())) {
				continue;
			}else {
                		//if in order, change the stn; otherwise request
                		//the station so it can be added to the order
                                StationAction stnAct = order.findStationAction(usage.getStationUID());
                                // A station already on the order has its secondary with the old TN
                                // renumbered at once; a PropertyTypeException is logged and the
                                // loop goes on.
                                if (stnAct != null) {
                                        Map criteria = new TreeMap();
                                        criteria.put("TN", prevTN);
                                        criteria.put("PRIMARY", "N");
                        		FeatureMember dnFM = stnAct.findFeatureMember("DN", criteria);
                        		if(dnFM == null)
						continue;		
                                	try {
                                        	dnFM.setPropertyValue("TN", fpm.getValue());
                                        }catch(PropertyTypeException ptExp) {
                                        	Log.error(ptExp);
                                        }
                                }else {
                       			//not in order, so look it up and add it to the order
                          			StationActionRequest stnReq = new StationActionRequest(
                                         		1,
                                          		new StationBOKey(
                                                    usage.getStationSID().intValue(),
                                                    usage.getStationVersion().intValue()));
                          			// A station not yet on the order is requested by its SID and
                          			// version, with request code 1, so that it can be loaded in
                          			// one batch after the loop.
                          			request.add(stnReq);
					
                                }
                        }
    		}

    		//fetch the requested stations and add them to the order
                if(!request.isEmpty()) {
                	// The batch fetch runs only when something was requested.
                	try {
                         	OrderComponents components =
                         	StationAdminManager.instance()
                                                                .getOrderComponents(request);
				// Fetched stations are merged into the order before the second pass renumbers
				// them.
				if (components.getStationActions().size() > 0) {
                         		order.addComponents(components);

                                	//Now make the mods
                                	Iterator i1 = order.getStationActions().iterator();
                                	while (i1.hasNext()) {
                                		StationAction stnAct = (StationAction)i1.next();
						// The second pass walks the whole order, but stations changed in the first
						// pass no longer hold prevTN, so the criteria lookup finds nothing on them
						// and they are not changed twice.
						if (stnAct.isDeactivate() || stnAct.isActivate() || stnAct == fmStnAct)
							continue;

                                		Map criteria = new TreeMap();
                                		criteria.put("TN", prevTN);
                                		criteria.put("PRIMARY", "N");
						FeatureMember dnFM = stnAct.findFeatureMember("DN", criteria);
						if(dnFM != null) 
                                		    dnFM.setPropertyValue("TN", fpm.getValue());
                       			}
				}
                	} catch(OrderException ote) {
                        	// Failures are logged, not rethrown. An OrderException leaves the
                        	// fetched stations unchanged, and a PropertyTypeException stops the
                        	// remaining renumbering.
                        	Log.error(ote);
                	} catch(PropertyTypeException pExp) {
                       	 	Log.error(pExp);
               		}
                }
 	}
	
	/**
	 * Checks CA QTY on non-analog DN members of ordinary orders, and only when both TN and CA QTY
	 * hold values. It first bounds the quantity by the station's key count, then compares it with
	 * the members that share the TN on other stations.
	 */
	private void validateCAQtys(FeatureMember instance) throws RuleViolationException {

		// no validation without an order or on a switch synch order
		if(instance.getOrder() == null || instance.getOrder().isSwitchSynchOrder()) return;
                
		if(instance.getStation().isAnalog()) return;  // nothing to validate for analog station
		
		if(instance.getPropertyValue("TN").equals("")) return;
		
		if(instance.getPropertyValue("CA QTY").equals("")) return;
		
		String tn = (String)instance.getPropertyValue("TN");
		Order order = instance.getOrder();
		
		int instanceCAQty = Integer.parseInt((String)instance.getPropertyValue("CA QTY"));
   		// A non-numeric CA QTY throws NumberFormatException on the line above. A station with a
   		// single key skips every CA QTY bound.
   		int maxKeyNumber = StationValidationUtil.getNumberOfKeys(instance);

		if (maxKeyNumber == 1) return;
		
		// Check upper bounds of CA QTY			
		int total = instanceCAQty + instance.getParentKey().keyNumber;
		// The quantity plus this member's key number may not exceed the key count. Example: key 3,
		// CA QTY 4 and 6 keys gives 7 > 6, which fails with VLD_CAQTY naming 6.
		assertFalse(total > maxKeyNumber, "VLD_CAQTY", new String[] { maxKeyNumber + "" });
		
				
		// are we talking about the PDN or the SDN?
		boolean primary = instance.getPropertyValue("PRIMARY").equals("Y");	
		
		// check CA QTY of PDN/SDN	
		if(primary) {

			// check CA QTY of SDN	
			DNStatus status = order.getDNStatus(tn, instance.getPkSwitch());
			Iterator i = status.getUsages().iterator();
			while(i.hasNext()) {
				DNUsage usage = (DNUsage)i.next();
				if(usage.getStationUID().equals(instance.getStation().getUID())) continue;
				
				boolean usagePrimary = usage.getPropertyValue("PRIMARY").equals("Y");
				if(usagePrimary) continue;
				
				String usageCAQty = usage.getPropertyValue("CA QTY");
				if(usageCAQty == null || usageCAQty.equals("")) continue;
				
				int usageQty = Integer.parseInt(usageCAQty);
				// A primary's CA QTY must be at least that of every secondary sharing the TN on
				// another station. Example: primary 2 and secondary 3 fail with VLD_CHILD_CAQTY.
				assertFalse(usageQty > instanceCAQty, "VLD_CHILD_CAQTY", new String[] { tn, instanceCAQty + "" });
			}
		} 
		
		else {
		
			// check CA QTY of PDN
			DNStatus status = order.getDNStatus(tn, instance.getPkSwitch());
			Iterator i = status.getUsages().iterator();
			while(i.hasNext()) {
				DNUsage usage = (DNUsage)i.next();
				if(usage.getStationUID().equals(instance.getStation().getUID())) continue;
				
				boolean usagePrimary = usage.getPropertyValue("PRIMARY").equals("Y");
				if(!usagePrimary) continue;
				
				String usageCAQty = usage.getPropertyValue("CA QTY");
				if(usageCAQty == null || usageCAQty.equals("")) continue;
				
				int usageQty = Integer.parseInt(usageCAQty);
				// A secondary's CA QTY may not exceed any primary's on another station. In the
				// same example, validating the secondary fails with VLD_PARENT_CAQTY naming 2.
				assertFalse(usageQty < instanceCAQty, "VLD_PARENT_CAQTY", new String[] { tn, usageQty + "" });
			}
		}
	}


	//helper
	private void validateLNEQ(FeatureMember instance) throws RuleViolationException {

		// Only analog members with an OE code are checked; others pass.
		if(instance.getStation().isAnalog()) {

			if (instance.getOECode() != null
				&& instance.getOECode().equals("") == false) {

				String oeType = instance.getOECode().substring(0, 1);

            			// Only an OE type of E, ignoring case, restricts LNEQ.
            			if(oeType.equalsIgnoreCase("E")) {

		 			String lneq = instance.getPropertyValue("LNEQ");
					List lneqValidValues = new ArrayList();
					String CLS1 = "CLS1";  
					String LNSKIP = "LNSKIP";  
					String STDEQ = "STDEQ";
					lneqValidValues.add(CLS1);
					lneqValidValues.add(LNSKIP);
					lneqValidValues.add(STDEQ);
					// LNEQ must be exactly one of the three listed values. A null or differently
					// cased LNEQ fails, and the message carries the OE type and the allowed list.
					assertTrue(lneqValidValues.contains(lneq), "VLD_5E_LNEQ", new String[] { oeType, "CLS1, LNSKIP, STDEQ"});		
            			}
			}
		}
	}
}
