package strata.pswitch.dms100.feature;

import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureBOKey;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Key;
import strata.common.bo.StationAction;
import strata.common.service.log.Log;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;

/**
 * Handles CFB/CFD/CFU/CFK features. The actions for CFx and CFx MBS STATUS are
 * bundled and enabled.<br>
 * When a CFx is deleted or disabled, it has deactivate the CFx MBS STATUS at
 * the same time.
 */
public class CfxFeature extends SimpleFeature {
	/**
	 * Set while a CFx MBS STATUS feature is being activated or deactivated,
	 * so that no nested activation or deactivation is started.
	 */
	private boolean creatingFeatureSw = false;
	
	/**
	 * Only runs for a KEYLIST property on a Core API switch. For each station key it creates,
	 * updates or deactivates the matching CFx_MBS_STATUS feature. Throws RuleViolationException
	 * when a key's MDN is not primary.
	 */
	public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException  {
		// The third character picks the variant, so "CFB" and "CFB_MBS_STATUS" both give "B".
		// Codes shorter than three characters throw.
		String lastCharFeature = instance.featureCode.substring(2,3);
		
		checkMbsStatusDisconnect(instance, lastCharFeature);
		
		boolean supportsCoreAPI = instance.getSwitchSummary().supportsCoreAPI();
		
		Iterator i = instance.getProperties().iterator();
		while (i.hasNext()) {
			Property p = (Property)i.next();
			
			if (p.getName().equals("KEYLIST")  &&  supportsCoreAPI) {
				String cfStatus = null;
				Collection keys = instance.getStation().getStationKeys();
				Collection lineKeys = instance.getStation().getLineFeatureKeys();
				
				Iterator i2 = keys.iterator();
				while (i2.hasNext()) {
					FeatureMember cmsFeature = null;
					cfStatus = new String("ACT");
					Property cfFdn = null;
					String cfFdnPrompt = null;
					Key currentKey = (Key)i2.next();
					// With exactly one line key, KEYLIST is overwritten with that key's number on
					// every pass of the loop. A failure here is only printed.
					if (lineKeys.size() == 1) {
						try {
							instance.setPropertyValue("KEYLIST", Integer.toString(((Key)lineKeys.iterator().next()).keyNumber));
						} catch (PropertyTypeException e) {
							e.printStackTrace();
						}
					}
					// Only build the CfxMbsStatus feature on a key with a line feature and no MLH feature. 
					// Also, only if CFx doesn't exist with an FDFC value and
					// if we are not in the middle of creating a CFx MBS STATUS below.
					if (!instance.getFeatureCode().equals("CFK")) {
						// Non-CFK features go on only for CFB or CFD with a CFxCNTL of "K". For
						// all others the status feature is removed from this key, unless a nested
						// activation or deactivation is already running.
						if (!(instance.getFeatureCode().equals("CFB") ||
							  instance.getFeatureCode().equals("CFD"))  
							  || (!instance.getPropertyValue("CF" + lastCharFeature + "CNTL").equals("K"))) {
							if (!creatingFeatureSw) {
								disableFeature(instance.getStation().getStationAction(), lastCharFeature, currentKey.keyNumber);
							}
							continue;	
						}
					}
					
					// Check for existence of CF _MBS_STATUS
					cmsFeature = instance.getStation().findFeatureMember(currentKey.keyNumber, "CF" + lastCharFeature + "_MBS_STATUS");
					FeatureMember cfFeature = instance.getStation().findFeatureMember(currentKey.keyNumber, "CF" + lastCharFeature);
					// The status defaults to "ACT" when this key has no CFx feature or that
					// feature has no STATUS.
					if (cfFeature != null  &&  cfFeature.getProperty("STATUS") != null)	{	
						cfStatus = cfFeature.getProperty("STATUS").getValue();
					}
					// The forwarding DN property is CFBDN for CFB, CFDDN for CFD and FDN for CFK.
					// Other codes leave both the prompt and the DN null.
					if (instance.featureCode.equals("CFB")) {
						cfFdnPrompt = new String("CFBDN");
						if (cfFeature != null) {
							cfFdn = cfFeature.getProperty("CFBDN");
						}
					}
					else if (instance.featureCode.equals("CFD")) {
						cfFdnPrompt = new String("CFDDN");
						if (cfFeature != null) {
							cfFdn = cfFeature.getProperty("CFDDN");
						}
					}
					else if (instance.featureCode.equals("CFK")) {
						cfFdnPrompt = new String("FDN");
						if(cfFeature != null) {
							cfFdn = cfFeature.getProperty("FDN");
						}
					}
					 
					// Either branch needs a line feature on the key, so keys without one are left
					// untouched.
					if (currentKey.getLineFeature() != null  ||
					
						(instance.getFeatureCode().equals("CFK") &&
							cfFeature != null && 
							checkKeyList(cfFeature.getPropertyValue("KEYLIST"), currentKey.keyNumber) && 
							currentKey.getLineFeature()!= null)) {
						
						// The key must be listed in this KEYLIST and the action type must not be
						// 2. Otherwise the status feature is deactivated.
						if (checkKeyList(p.getValue(), currentKey.keyNumber) && 
							instance.getAction().getActionTypeCode() != 2) {			
							if (cmsFeature == null) {
								// No status feature is created during a nested call, or for B/D
								// forwarding on a key that has an MLH feature.
								if (!creatingFeatureSw  &&  
									!((lastCharFeature.equals("B")  ||
									   lastCharFeature.equals("D"))  &&
									  currentKey.findFeatureMember("MLH") != null)) {
									if (isMdnOk( currentKey, instance) ) {
										// activate() can re-enter this class. The flag stops that
										// call from starting a second activation or a
										// deactivation.
										creatingFeatureSw = true; // don't allow nested activations
							    		
										// The forwarding DN may be absent; fall back to an empty value
										String fdn = cfFdn != null ? cfFdn.getValue() : "";
										// CFK always creates its status feature as INACT. Other
										// variants copy the CFx STATUS.
										if (instance.featureCode.equals("CFK")) {
											instance.getStation().getStationAction().
												activate(currentKey.keyNumber, 
														"CF" + lastCharFeature + "_MBS_STATUS", 
														new String[] {"STATUS=INACT", cfFdnPrompt + "=" + fdn}, true);
											creatingFeatureSw = false;
										} else {
											instance.getStation().getStationAction().
												activate(currentKey.keyNumber, 
														"CF" + lastCharFeature + "_MBS_STATUS", 
														new String[] {"STATUS=" + cfStatus, cfFdnPrompt + "=" + fdn}, true);
											creatingFeatureSw = false;
										}
									} else {
										FeatureActionMsg msg = new FeatureActionMsg(
												"VLD_MDN_CACH_ONLY", new String[]{instance.getFeatureCode()});
										throw new RuleViolationException(msg);
									}
								}
							} else {
								// An existing status feature is only synchronised when the DN is
								// editable, and never for CFK.
								if (cfFdn != null && cfFdn.isEditable() && 
									!instance.getFeatureCode().equals("CFK")) {
									try {
										cmsFeature.setPropertyValue("STATUS", cfStatus);
										cmsFeature.setPropertyValue(cfFdnPrompt,
												cfFdn.getValue());
									} catch (Exception e) {
										// A failed update resets the flag and is logged, not
										// rethrown, so the check continues with the next key.
										creatingFeatureSw = false; 
										Log.error(e, "Unable to set CF" + lastCharFeature + "_STATUS " +
												currentKey.keyNumber + " " +
												cfFdn);
									}
								}
							}
						} else {
							if (!creatingFeatureSw) {
								disableFeature(instance.getStation().getStationAction(), lastCharFeature, currentKey.keyNumber);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * The flag is held during deactivate() so any re-entrant check does not start another
	 * deactivation.
	 */
	private void disableFeature(StationAction stationAction, String lastCharFeature, int keyNumber) {
		// inactivate CF x MBS STATUS feature from key
		creatingFeatureSw = true;
		stationAction.deactivate(keyNumber, "CF" + lastCharFeature + "_MBS_STATUS");
		creatingFeatureSw = false;
	}
	
	protected SwitchMessage getActivateMessage(FeatureMember instance) {
		// The counter is advanced only for real commands, so rollback building does not shift the
		// first/second command numbering.
		setupRequiredSwitchCmds(instance);
		if(!buildingRbMessageSw) {
			curSwitchCmdCnt ++;
		}
		StringBuffer command = new StringBuffer(100);
		command.append(getActivateMessagePrefix(instance));
		
		// This length tells whether appendFeaturePropertyMembers() added anything.
		int length = command.length();
		appendFeaturePropertyMembers(command, instance);
		Iterator i = instance.getProperties().iterator();
		// If nothing was appended although properties exist, CFK still sends the bare prefix,
		// while others send no message. With no properties at all the suffix is still added.
		if (command.length() == length && i.hasNext()) {
			if (instance.featureCode.equals("CFK")) {
				return new StringSwitchMessage(command.toString());
			}
			else {
				return null;
			}
		}
		
		command.append(getActivateMessageSuffix(instance));

	    // Rollback is captured once, from the first command of a plain CFx feature.
	    if (checkRollbackTime(instance)) { 
	    	buildRollBackMessage(instance, command.toString());
	    }
		return new StringSwitchMessage(command.toString());
	}
	
	protected SwitchMessage getModifyMessage(FeatureMember instance) {
		setupRequiredSwitchCmds(instance);
		if (!buildingRbMessageSw) {
			curSwitchCmdCnt++;	  
		}
		StringBuffer command = new StringBuffer(200);
		command.append(getModifyMessagePrefix(instance));
		
		int length = command.length();
		appendFeaturePropertyMembers(command, instance);
		Iterator i = instance.getProperties().iterator();
		if (command.length() == length && i.hasNext() ) {
			// Unlike activation, a CFK modify with no property text still gets the suffix.
			if (!instance.featureCode.equals("CFK")) {
				return null;
			}
		}
		
		command.append(getModifyMessageSuffix(instance));
		if (checkRollbackTime(instance)) {
			buildRollBackMessage(instance,command.toString());
		}
		return new StringSwitchMessage(command.toString());
	}
	
	/**
	 * MBS STATUS features produce no delete message; all others use the
	 * default delete message.
	 */
	protected SwitchMessage getDeleteMessage(FeatureMember instance) {
		if (instance.getFeatureCode().endsWith("MBS_STATUS")) {
			return null;
		}
		
		return super.getDeleteMessage(instance);
	}
		
	/**
	 * Translate the feature code and return the correct one.
	 * @return The correct CFx feature code as in {@link strata.pswitch.dms100.feature.CfxFeature}
	 */
	public String getCode() {
		FeatureBOKey fKey = getKey();
		String returnCode = fKey.featureCode;

		// For example "CFD_MBS_STATUS" becomes "CFD".
		if (fKey.featureCode.endsWith("MBS_STATUS")) {	
			returnCode = fKey.featureCode.substring(0,3);
		}		
		
		return returnCode;
	}
	
	/**
	 * Check if rollback message should be build
	 */
	private boolean checkRollbackTime(FeatureMember instance) {
		 // True only on the first real command of a non-status feature.
		 if ( !instance.getFeatureCode().endsWith("MBS_STATUS") && 
			   (curSwitchCmdCnt == 1)  &&
			   !buildingRbMessageSw )
			   return true;
		 else 
		 	   return false;
	}

	/**
	 * This method handles the prefix which will be used in activate
	 * command for CFX_MBS_STATUS and CFX features. 
	 * 
	 * For CFX on the first switch command it is
	 * "ado $ [terminal] [keyNumber if multibutton] "
	 * 
	 * Otherwise (CFX_MBS_STATUS or later switch commands) it is
	 * "changecfx [terminal] "
	 */
	protected String getActivateMessagePrefix(FeatureMember instance) {
		StringBuffer prefix = new StringBuffer(100);
		// Matches the prefixes in getModifyMessagePrefix: "ado" opens the first command and
		// "changecfx" is used afterwards.
		if  (! isChangeCfxPass(instance) ){
			prefix.append("ado $ ");
			prefix.append(instance.getStation().getTerminal());
			prefix.append(" ");
			if (instance.getStation().isMultiButton()) {
				prefix.append(instance.getKeyNumber());
				prefix.append(" ");
			}
		} else {
			prefix.append("changecfx ");
			prefix.append(instance.getStation().getTerminal());
			prefix.append(" ");
		}
		return prefix.toString();
	}
	
	/**
	 * This method handles the prefix which will be used in modify command for
	 * CFX_MBS_STATUS and CFX features. 
	 * 
	 * For CFX on the first switch command it is
	 * "chf $ [terminal] [keyNumber if multibutton] "
	 * 
	 * Otherwise (CFX_MBS_STATUS or later switch commands) it is
	 * "changecfx [terminal] "
	 */
	protected String getModifyMessagePrefix(FeatureMember instance) {	
		StringBuffer prefix = new StringBuffer(100);
		// Same test as isChangeCfxPass, without its error logging.
		if  ((curSwitchCmdCnt == 1) && !instance.getFeatureCode().endsWith("MBS_STATUS")  ) {
			prefix.append("chf $ ");
			prefix.append(instance.getStation().getTerminal());
			prefix.append(" ");	
			if (instance.getStation().isMultiButton()) {
				prefix.append(instance.getKeyNumber());
				prefix.append(" ");
			}
		} else {
			prefix.append("changecfx ");
			prefix.append(instance.getStation().getTerminal());
			prefix.append(" ");
		}
		return prefix.toString();
	}
		
	/** 
	 * This method handles the suffix before the command ends for activate
	 * command for CFX_MBS_STATUS and CFX features. 
	 * 
	 * On the first switch command it is " $ ", otherwise "".
	 */
	protected String getActivateMessageSuffix(FeatureMember instance) {
		if  (curSwitchCmdCnt == 1 ) {
			return " $ ";
		} else {
			return "";
		}
	}
	
	/** 
	 * This method handles the suffix before the command ends for modify
	 * command for CFX_MBS_STATUS and CFX features. 
	 * 
	 * On the first switch command it is " $ ", otherwise "".
	 */
	protected String getModifyMessageSuffix(FeatureMember instance) {
		if  (curSwitchCmdCnt == 1 ) {
			return " $ ";
		} else {
			return "";
		}
	}
	
	protected String translateStatus(String prmString) {
		// Anything other than "ACT", including "INACT", maps to "I". A null value throws.
		if (prmString.equals("ACT")) {
			return "A";
		} else {
			return "I";
		}
	}
	
	public boolean isPropertyEditable(FeaturePropertyMember fpm) {
		FeatureMember fm = fpm.getFeatureMember();
		String fc = fm.getFeatureCode();
		String lastCharFeature = fc.substring(2,3);
		String cntlChar = fm.getPropertyValue("CF" + lastCharFeature + "CNTL");
		String keylist = fm.getPropertyValue("KEYLIST");

		// The control character is read before this check. For CFB/CFD a missing CFxCNTL throws
		// below.
		if (!super.isPropertyEditable(fpm)) {
			return false;
		}

		// FDN, STATUS and CFxDN are not editable for CFK with a KEYLIST value
		// or for CFB/CFD with a control character of "K"
		if ((fc.equals("CFK") && keylist != null  &&  
				keylist.trim().length() > 0) ||
			((fc.equals("CFB") || fc.equals("CFD")) && cntlChar.equals("K"))) {
			if (fpm.getName().equals("FDN") ||
					fpm.getName().equals("STATUS") ||
					fpm.getName().equals("CF" + lastCharFeature + "DN")) {
				return false;
			}
		}
		return true;
	}
	
	public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember fm) {
		boolean supportsCoreAPI = false;
		
		supportsCoreAPI = fm.getSwitchSummary().supportsCoreAPI();
		// Without Core API, the second command that carries FDN and STATUS is never sent, so
		// neither is required.
		if (!supportsCoreAPI) {
			if (propertyDef.getName().equals("FDN") || propertyDef.getName().equals("STATUS")) {
				return false;
			}
		} 		
		return super.propertyIsRequired(propertyDef, fm);
	}
	
	// Plain CFx features on a Core API switch need two switch commands; all others need one.
	void setupRequiredSwitchCmds(FeatureMember instance) {
		// Counts come from the feature member of the action, not from the instance passed in.
		FeatureMember newInstance = instance.getAction().getFeatureMember();
		String lastCharFeature = newInstance.featureCode.substring(2,3);
		
		if (newInstance.getSwitchSummary().supportsCoreAPI()) {
			// Two commands only on Core API and only for CFU, and for CFB/CFD whose CFxCNTL is not
			// "K". For example, CFB with "K" needs 1.
			if (newInstance.getFeatureCode().endsWith("MBS_STATUS")  || 
				newInstance.getFeatureCode().equals("CFK")  ||				
				newInstance.getFeatureCode().equals("CFI") ||
				((newInstance.getFeatureCode().equals("CFB") ||
				newInstance.getFeatureCode().equals("CFD"))  && 
				(newInstance.getPropertyValue("CF" + lastCharFeature + "CNTL").equals("K")))) {
				requiredSwitchCmds = 1;
			} else {
				requiredSwitchCmds = 2;
			}
			
		} else {
			requiredSwitchCmds = 1;
		}		
	}

	
	protected void appendFeaturePropertyMembers(StringBuffer sb, FeatureMember fm) {
		String lastCharFeature = fm.featureCode.substring(2,3);
		// First CFU command: code, OVRDACR, then KEYLIST and "$" on multi-button sets. Later
		// commands: key, code, FDN or "$", and the status letter.
		if (fm.featureCode.equals("CFU")) {
			if (curSwitchCmdCnt == 1){
				sb.append(getCode() + " ");
				sb.append(fm.getPropertyValue("OVRDACR") + " ");
				// KEYLIST property only exists on multi-button phones.
				if (fm.isMultiButton()) {
					if (fm.getPropertyValue("KEYLIST") != null  &&  
						fm.getPropertyValue("KEYLIST").length() > 0) {
						sb.append(fm.getPropertyValue("KEYLIST") + " ");
					}
					sb.append("$ ");
				}
			} else if ( curSwitchCmdCnt > 1) {
				if (fm.isMultiButton()) {
					// Get first token of keylist
					if (fm.getPropertyValue("KEYLIST").trim().length() > 0) {
						StringTokenizer st = new StringTokenizer(fm.getPropertyValue("KEYLIST"));
						sb.append(st.nextToken() + " ");
					} else {
						FeatureMember dnFm = fm.getStation().findFeatureMember("DN");
						if (dnFm != null) {
							sb.append(dnFm.getKeyNumber() + " ");
						}
					}
				}	
				sb.append(getCode() + " ");
				if (fm.getPropertyValue("FDN") != null  &&  
					fm.getPropertyValue("FDN").length() > 0) {
					sb.append(fm.getPropertyValue("FDN") + " ");
				} else {
					sb.append("$ ");
				}

				sb.append(translateStatus(fm.getPropertyValue("STATUS")) + " ");
			}
		} else if (fm.featureCode.equals("CFK")) {
			// CFK follows CFU's layout without OVRDACR or a key in the later command.
			if (curSwitchCmdCnt == 1){
				sb.append(getCode() + " ");
				// KEYLIST property only exists on multi-button phones.
				if (fm.isMultiButton()) {
					if (fm.getPropertyValue("KEYLIST") != null  &&  
						fm.getPropertyValue("KEYLIST").length() > 0) {
						sb.append(fm.getPropertyValue("KEYLIST") + " ");
					}
					sb.append("$ ");
				}
			} else if ( curSwitchCmdCnt > 1) {
				if (fm.getPropertyValue("FDN") != null  &&  
					fm.getPropertyValue("FDN").length() > 0) {
					sb.append(fm.getPropertyValue("FDN") + " ");
				} else {
					sb.append("$ ");
				}
				sb.append(translateStatus(fm.getPropertyValue("STATUS")) + " ");
			}
		} else if (fm.getFeatureCode().endsWith("_MBS_STATUS")) {
			// CFU_MBS_STATUS has no DN property, so it always sends "$".
			String fdn = null;
			if (fm.featureCode.equals("CFB_MBS_STATUS")) {
				fdn = fm.getPropertyValue("CFBDN");
			} else if (fm.featureCode.equals("CFD_MBS_STATUS")) {
				fdn = fm.getPropertyValue("CFDDN");
			} else if (fm.featureCode.equals("CFK_MBS_STATUS")) {
				fdn = fm.getPropertyValue("FDN");
			}

			// For example, key 3, CFB_MBS_STATUS with CFBDN 2000 and STATUS ACT gives "3 CFB 2000
			// A ".
			sb.append(fm.getKeyNumber() + " ");
			sb.append("CF" + lastCharFeature + " ");
			if (fdn != null && fdn.trim().length() > 0) {
				sb.append(fdn + " ");
			} else {
				sb.append("$ ");
			}
			sb.append(translateStatus(fm.getPropertyValue("STATUS")) + " ");
		}	else {
			// Other codes send "CFx " followed by the default property text.
			sb.append("CF" + lastCharFeature + " ");
			super.appendFeaturePropertyMembers(sb, fm);
		}
	}
	
	/**
	 * This method informs whether given CFXFeatureMember should use "ado" or "changecfx" prefix to communicate with switch
	 * 
	 * @param prmFm  FeatureMember to check
	 * @return boolean true if "changecfx" should be used
	 */
	protected boolean isChangeCfxPass (FeatureMember prmFm){
		boolean isChangeCfxPassSw = false;
		try {
			// The first command of a plain CFx feature uses "ado". Later commands and status
			// features use "changecfx".
			if (curSwitchCmdCnt == 1  && !prmFm.getFeatureCode().endsWith("MBS_STATUS")) {
				isChangeCfxPassSw = false;
			} else if (curSwitchCmdCnt > 1 || 	prmFm.getFeatureCode().endsWith("MBS_STATUS")) {
				isChangeCfxPassSw = true;
			} else {
				// Reached only for a count below 1 on a non-status feature. This is logged and
				// falls back to "ado".
				throw new UnsupportedOperationException();
			}
		} catch (UnsupportedOperationException USE) {
			isChangeCfxPassSw = false;
			Log.error (USE,"FeatureMember=" + prmFm.getFeatureCode() + 
								"curSwitchCmdCnt=" + curSwitchCmdCnt + "      ");
		}
		return isChangeCfxPassSw;
	}

	
	/**
	 * This method will return the rollback message built for this action.
	 * @return A SwitchMessage which should be able to rollback this action.
	 */
	public SwitchMessage getRollBackMessage(FeatureMember instance, int transactionType) {
	   // Both arguments are ignored. The message is whatever buildRollBackMessage stored during
	   // the last activate or modify.
	   return rollBackMessage;
	}
	public boolean isCfxFeature(String fcode) {
		// Only the four base codes qualify. CFI and status codes return false.
		if  (fcode.equals("CFB") ||
			 fcode.equals("CFD") ||
			 fcode.equals("CFK") ||
			 fcode.equals("CFU") ) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A status feature is removed from its key when no CFx feature exists, or when the CFx is
	 * neither CFK nor controlled by "K", or when the key is no longer a line key. More than one of
	 * these can fire for the same key.
	 */
	private void checkMbsStatusDisconnect(FeatureMember instance, String lastChar) {
		
		// need to check by dnKey since the line Feature key could disconnect
		if (instance.getFeatureCode().endsWith("MBS_STATUS")) {
			FeatureMember fm = instance.getStation().findFeatureMember("CF" + lastChar);
			String fmCntlChar = new String("");
			if (fm != null) {
				fmCntlChar = fm.getPropertyValue("CF" + lastChar + "CNTL");
			}
			if (fm == null) {
				// the CfxMbsStatus is not suppose to exist on any key
				disableFeature(instance.getStation().getStationAction(), lastChar, instance.getKeyNumber());
			}
			else {
				// if there is a CF Feature and it is disconnected on a key
				// but it doesn't have a CNTLCHAR of "K" then CfxMbsStatus needs
				// to disconnect from that key
				if (!(lastChar.equals("K")  ||  fmCntlChar.equals("K"))) {
					disableFeature(instance.getStation().getStationAction(), lastChar, instance.getKeyNumber());
				}
			}
			// Check if key with CFxMbsStatus disconnects from the line. 
			// If so, disable feature 
			boolean foundLineKeySw = false;
			// The key must appear among the end-user key DNs for the status feature to stay.
			Vector victor = instance.getStation().getEndUserKeyDns();
			Iterator iter = victor.iterator();
			while (iter.hasNext()) {
				FeatureMember aFm = (FeatureMember) iter.next();
				if (aFm.getKeyNumber() == instance.getKeyNumber()) {
					foundLineKeySw = true;
				}	
			}
			if (!foundLineKeySw) {
				disableFeature(instance.getStation().getStationAction(), lastChar, instance.getKeyNumber());					
			}
		}
	}
	private boolean isMdnOk(Key currentKey, FeatureMember intance){
		// A key without an MDN passes. A key with one passes only when it is the primary.
		if ( currentKey.findFeatureMember("MDN") != null ) {
			if (currentKey.findFeatureMember("MDN").getPropertyValue("PRIMARY").equals("Y")) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	} 
}
