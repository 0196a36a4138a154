package strata.pswitch.safari.feature;

import com.packetcable.www.pcsp.i01.PcspObj;

import java.util.Iterator;

import strata.common.bo.Feature;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Order;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.sa.DNStatus;
import strata.common.service.sa.DNUsage;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;

/**
 * 
 * PURPOSE			Provides default message generators and validation routines for the most common simple call features. 
 * 
 *
 */
public class SimpleFeature extends Feature {
        static final long serialVersionUID = -6_217_254_720_093_069_564L;
	
	/**
        * This is to be used when construction the error message for a failed responses. The
        * portion of the message constructed within this class is appended to this string.
        */
        public static String FAIL_MESSAGE = "Fail the command: ";

	/**
	 * Generates a message to be sent to the switch object in order to activate the given subscriber feature.
	 *  
	 * <p>This default method returns a single PCSP service message with the feature subscribed.</p>
	 * 
	 * @param instance the feature member to send the message for and the object from which the message is built
	 * @return the message to send to the switch object, or null if it could not be built
	 */
	protected Object getActivateMessage(FeatureMember instance) {
		// The order of the parts matters. getPreFeatureListXML opens the PcspService root element
		// and getPostFeatureListXML closes it, so the pre part must come first and the post part
		// last for the XML to be well formed.
		StringBuffer command = new StringBuffer(100);

                // This is where we construct the activate message
                command.append(getPreFeatureListXML(instance));
                command.append("<ListOfCallFeatures>");
                // The element name is "Cf" followed by the feature code, and the closing tag below
                // must use the same code.
                command.append("<Cf" + instance.getFeatureCode() + ">");
		command.append("<Subscribed>true</Subscribed>");
                command.append("<AdminStatus>1</AdminStatus>");
                // Add the feature's properties
                appendFeaturePropertyMembers(command, instance);
                command.append("</Cf" + instance.getFeatureCode() + ">");
                command.append("</ListOfCallFeatures>");
                command.append(getPostFeatureListXML(instance));
		try {
			PcspObj pcspObjIn = new PcspObj();
			pcspObjIn.setEntityName("PcspService");
			// Activate is the only message built with command status 1; the modify and delete
			// messages both use 2.
			pcspObjIn.setCmdStatus(1);
			pcspObjIn.setXmlEncoding(command.toString());
			return pcspObjIn;
		} catch ( Exception e ) {
			// Any failure while building the PcspObj is printed and turned into a null return,
			// which callers must expect.
			e.printStackTrace();
			return null;
		}
	}

        /**
	 * Generates a message to be sent to the switch object in order to modify the given subscriber feature.
	 *  
	 * <p>This default method returns a single PCSP service message with the feature subscribed.</p>
	 * 
	 * @param instance the feature member to send the message for and the object from which the message is built
	 * @return the message to send to the switch object, or null if it could not be built
	 */
	protected Object getModifyMessage(FeatureMember instance) {
		StringBuffer command = new StringBuffer(100);

                // This is where we construct the modify message
                command.append(getPreFeatureListXML(instance));
                command.append("<ListOfCallFeatures>");
                command.append("<Cf" + instance.getFeatureCode() + ">");
                command.append("<Subscribed>true</Subscribed>");
                command.append("<AdminStatus>1</AdminStatus>");
                // Add the feature's properties
                appendFeaturePropertyMembers(command, instance);
                command.append("</Cf" + instance.getFeatureCode() + ">");
                command.append("</ListOfCallFeatures>");
                command.append(getPostFeatureListXML(instance));  
		try {
			PcspObj pcspObjIn = new PcspObj();
			pcspObjIn.setEntityName("PcspService");
			pcspObjIn.setCmdStatus(2);
			pcspObjIn.setXmlEncoding(command.toString());
			
			return pcspObjIn;
		} catch ( Exception e ) {
			e.printStackTrace();
			return null;
		}
	}

        /**
         * Method to append the feature's properties as a UserParams element to a PCSP Feature message.
         *
         * @param sb contains the building message
         * @param fm the feature member whose properties are appended
         */
        protected void appendFeaturePropertyMembers(StringBuffer sb, FeatureMember fm)  {
          // Now Add any User Parameters.
	  if( fm.getProperties().size() > 0 ) {
		// With no properties the UserParams element is left out entirely rather than sent empty.
		// Only values pass through escapeXml; each property name is written as the tag name.
		sb.append("<UserParams>");
		// Remember properties names must match the SOAP tag names.
		Iterator iter = fm.getProperties().iterator();
		while( iter.hasNext() ) {
			FeaturePropertyMember p = (FeaturePropertyMember) iter.next();
			sb.append("<"+p.getName()+">"+escapeXml(p.getValue())+"</"+p.getName()+">");
		}
		sb.append("</UserParams>");
	  }
        }

        // Escapes a value for use as XML character data.
        private static String escapeXml(Object value) {
          // A null value becomes the text "null" through String.valueOf. Example: a<b & "c"
          // becomes a&lt;b &amp; &quot;c&quot;.
          String s = String.valueOf(value);
          StringBuilder out = new StringBuilder(s.length());
          for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
              case '&': out.append("&amp;"); break;
              case '<': out.append("&lt;"); break;
              case '>': out.append("&gt;"); break;
              case '"': out.append("&quot;"); break;
              case '\'': out.append("&apos;"); break;
              default: out.append(c);
            }
          }
          return out.toString();
        }

	/**
	 * Generates a message to be sent to the switch object in order to delete the given subscriber feature.
	 * <p>This default method returns a single PCSP service message with the feature unsubscribed.</p>
	 * 
	 * @param instance the feature member to send the message for and the object from which the message is built
	 * @return the message to send to the switch object, or null if it could not be built
	 */
	protected Object getDeleteMessage(FeatureMember instance) {
		StringBuffer command = new StringBuffer(100);

                // This is where we construct the delete message
                command.append(getPreFeatureListXML(instance));
                command.append("<ListOfCallFeatures>");
                command.append("<Cf" + instance.getFeatureCode() + ">");
                // Removal is expressed only by Subscribed false. It goes out with the same command
                // status 2 as a modify, and AdminStatus stays 1.
                command.append("<Subscribed>false</Subscribed>");
                command.append("<AdminStatus>1</AdminStatus>");
                // Add the feature's properties
                appendFeaturePropertyMembers(command, instance);
                command.append("</Cf" + instance.getFeatureCode() + ">");
                command.append("</ListOfCallFeatures>");
                command.append(getPostFeatureListXML(instance));  
		try {

			PcspObj pcspObjIn = new PcspObj();
			pcspObjIn.setEntityName("PcspService");
			pcspObjIn.setCmdStatus(2);
			pcspObjIn.setXmlEncoding(command.toString());
			
			return pcspObjIn;
		} catch ( Exception e ) {
			e.printStackTrace();
			return null;
		}
	}

        // Method to retrieve Post Calling Feature list for a given promisys feature member.
        public String getPostFeatureListXML(FeatureMember instance)  {
          // Get the CMS address to use in the message
          String targetSafari = instance.getSwitchSummary().getProperty("targetSafariAddress");

          // Ok we have the CMS address so lets build the message
          // Get the DN feature member
          FeatureMember dnFeature = instance.getStation().findFeatureMember("DN");
  
	  // The station must carry a DN feature member, since it is dereferenced without a check. Most
	  // elements below are sent only when didPropertyChange reports a change, so the extension
	  // carries a delta rather than the full DN state.
	  StringBuffer command = new StringBuffer();
          command.append("<Extension>");
          command.append("<cpc:PCSPServiceExtension>");

         // Station type specific configuration.
         if( "VOIP".equals(dnFeature.getStationTypeCode()) ) {
           // Process MTAConfig
           command.append("<cpc:mtaConfig>");
           // The config block follows the DN member's station type; station types other than VOIP
           // and SIP get no config block at all.
           command.append("<cpc:mtaAddress>"+ escapeXml(dnFeature.getPropertyValue("mtaAddress")) + "</cpc:mtaAddress>");
           command.append("<cpc:mtaPortId>"+ escapeXml(dnFeature.getPropertyValue("mtaPortId")) + "</cpc:mtaPortId>");
           command.append("</cpc:mtaConfig>");
         } else if( "SIP".equals(dnFeature.getStationTypeCode()) ) {
           // Process SIPConfig
           command.append("<cpc:SIPConfig>");
           command.append("<cpc:sipDestAddr>"+ escapeXml(dnFeature.getPropertyValue("sipDestAddr")) + "</cpc:sipDestAddr>");
           command.append("<cpc:sipAddressType>"+ escapeXml(dnFeature.getPropertyValue("sipAddressType")) + "</cpc:sipAddressType>");
           // SIP credentials are included only when they changed, unlike the address fields above,
           // which are always sent.
           if( dnFeature.didPropertyChange("sipAuthUser") ) {
             command.append("<cpc:sipAuthUser>"+ escapeXml(dnFeature.getPropertyValue("sipAuthUser")) + "</cpc:sipAuthUser>");
           }
           if( dnFeature.didPropertyChange("sipAuthPassword") ) {
             command.append("<cpc:sipAuthPassword>"+ escapeXml(dnFeature.getPropertyValue("sipAuthPassword")) + "</cpc:sipAuthPassword>");
           }
           command.append("</cpc:SIPConfig>");
         }
         // Process other extension attributes. 
         command.append("<cpc:cmsAddress>"+ escapeXml(targetSafari) + "</cpc:cmsAddress>");
         // cmsAddress above is always sent; from here on each element appears only if its property
         // changed.
         if( dnFeature.didPropertyChange("VoiceMailServerId") ) {
           command.append("<cpc:VoiceMailServerId>"+ escapeXml(dnFeature.getPropertyValue("VoiceMailServerId")) + "</cpc:VoiceMailServerId>");
         }
         if( dnFeature.didPropertyChange("costControlLimit") ) {
           command.append("<cpc:costControlLimit>"+ escapeXml(dnFeature.getPropertyValue("costControlLimit")) + "</cpc:costControlLimit>");
         }
         if( dnFeature.didPropertyChange("cmtsProfileName") ) {
           command.append("<cpc:cmtsProfileName>"+ escapeXml(dnFeature.getPropertyValue("cmtsProfileName")) + "</cpc:cmtsProfileName>");
         }
         if( dnFeature.didPropertyChange("cosRoutingProfile") ) {
           command.append("<cpc:cosRoutingProfile>"+ escapeXml(dnFeature.getPropertyValue("cosRoutingProfile")) + "</cpc:cosRoutingProfile>");
         }
         if( dnFeature.didPropertyChange("triggerProfile") ) {
           command.append("<cpc:triggerProfile>"+ escapeXml(dnFeature.getPropertyValue("triggerProfile")) + "</cpc:triggerProfile>");
         }
         if( dnFeature.didPropertyChange("barredLevel") || dnFeature.didPropertyChange("barredLevelEnabled")  ){
           // Send both the barredLevel & barredLevelEnabled together in a single message.
           command.append("<cpc:barredLevelEnabled>"+ escapeXml(dnFeature.getPropertyValue("barredLevelEnabled")) + "</cpc:barredLevelEnabled>");
           command.append("<cpc:barredLevel>"+ escapeXml(dnFeature.getPropertyValue("barredLevel")) + "</cpc:barredLevel>");
         }
         if( dnFeature.didPropertyChange("barredPin") ) {
           command.append("<cpc:barredPin>"+ escapeXml(dnFeature.getPropertyValue("barredPin")) + "</cpc:barredPin>");
         }
         if( dnFeature.didPropertyChange("barredLevelType") ) {
           command.append("<cpc:barredLevelType>"+ escapeXml(dnFeature.getPropertyValue("barredLevelType")) + "</cpc:barredLevelType>");
         }
         if( dnFeature.didPropertyChange("routeDN") ) {
           command.append("<cpc:routeDN>"+ escapeXml(dnFeature.getPropertyValue("routeDN")) + "</cpc:routeDN>");
         }
         if( dnFeature.didPropertyChange("languageId") ) {
           command.append("<cpc:languageId>"+ escapeXml(dnFeature.getPropertyValue("languageId")) + "</cpc:languageId>");
         }
         if( dnFeature.didPropertyChange("ivrStyleId") ) {
           command.append("<cpc:ivrStyleId>"+ escapeXml(dnFeature.getPropertyValue("ivrStyleId")) + "</cpc:ivrStyleId>");
         }
         if( dnFeature.didPropertyChange("ringDownType") || dnFeature.didPropertyChange("ringDownFwdDN") ) {
           // A change to either ringDownType or ringDownFwdDN sends both values together, as with
           // the barred level pair.
           command.append("<cpc:ringDownType>"+ escapeXml(dnFeature.getPropertyValue("ringDownType")) + "</cpc:ringDownType>");
           command.append("<cpc:ringDownFwdDN>"+ escapeXml(dnFeature.getPropertyValue("ringDownFwdDN")) + "</cpc:ringDownFwdDN>");
         }
         if( dnFeature.didPropertyChange("csgProfileName") ) {
           command.append("<cpc:csgProfileName>"+ escapeXml(dnFeature.getPropertyValue("csgProfileName")) + "</cpc:csgProfileName>");
         }
         if( dnFeature.didPropertyChange("subscriber_type") ) {
           command.append("<cpc:subscriber_type>"+ escapeXml(dnFeature.getPropertyValue("subscriber_type")) + "</cpc:subscriber_type>");
         }
         if( dnFeature.didPropertyChange("reversePolarity") ) {
           command.append("<cpc:reversePolarity>"+ escapeXml(dnFeature.getPropertyValue("reversePolarity")) + "</cpc:reversePolarity>");
         }
         if( dnFeature.didPropertyChange("blkTerminatingTestCall") ) {
           command.append("<cpc:blkTerminatingTestCall>"+ escapeXml(dnFeature.getPropertyValue("blkTerminatingTestCall")) + "</cpc:blkTerminatingTestCall>");
         }
         if( dnFeature.didPropertyChange("blkTerminatingAcc") ) {
           command.append("<cpc:blkTerminatingAcc>"+ escapeXml(dnFeature.getPropertyValue("blkTerminatingAcc")) + "</cpc:blkTerminatingAcc>");
         }
         if( dnFeature.didPropertyChange("blkTerminatingForwardedCall") ) {
           command.append("<cpc:blkTerminatingForwardedCall>"+ escapeXml(dnFeature.getPropertyValue("blkTerminatingForwardedCall")) + "</cpc:blkTerminatingForwardedCall>");
         }
         if( dnFeature.didPropertyChange("blkAllTerminatingCalls") ) {
           command.append("<cpc:blkAllTerminatingCalls>"+ escapeXml(dnFeature.getPropertyValue("blkAllTerminatingCalls")) + "</cpc:blkAllTerminatingCalls>");
         }
         // Unlike the config block, this choice uses the feature member's own station type rather
         // than the DN member's.
         if( "VOIP".equals(instance.getStationTypeCode()) ) {
           // Process MTA Profile Name
           if( dnFeature.didPropertyChange("mtaProfileName") ) {
             command.append("<cpc:mtaProfileName>"+ escapeXml(dnFeature.getPropertyValue("mtaProfileName")) + "</cpc:mtaProfileName>");
           }
         } else if( "SIP".equals(instance.getStationTypeCode()) ) {
           // Process SIP Endpoint Profile Name
           if( dnFeature.didPropertyChange("sipEndpointProfile") ) {
             command.append("<cpc:sipEndpointProfile>"+ escapeXml(dnFeature.getPropertyValue("sipEndpointProfile")) + "</cpc:sipEndpointProfile>");
           }
         }
         if( dnFeature.didPropertyChange("homeExchangeId") ) {
           command.append("<cpc:homeExchangeId>"+ escapeXml(dnFeature.getPropertyValue("homeExchangeId")) + "</cpc:homeExchangeId>");
         }

         // Finish off the Extension 
         command.append("</cpc:PCSPServiceExtension>");
         command.append("</Extension>");
         // This closes the PcspService element opened in getPreFeatureListXML, so this string is
         // not well formed on its own.
         command.append("</PcspService>");

          return command.toString();
        }

        // Method to retrieve PCSP formatted DN information.
        public String getPreFeatureListXML(FeatureMember instance)  {
          // Get the DN feature member
          FeatureMember dnFeature = instance.getStation().findFeatureMember("DN");
  
	  StringBuffer command = new StringBuffer();
        
          // The root element is left open here; getPostFeatureListXML writes the closing tag.
          command.append("<PcspService xmlns=\"http://www.cablelabs.com/Pcsp/I01/schema\" xmlns:cpc=\"http://www.cedarpointcom.com/Schema\">");

          // The current service id is sent in every message.
          command.append("<ServiceId>"+escapeXml(dnFeature.getPropertyValue("ServiceId"))+"</ServiceId>");

          // Admin status gets sent every time.
          command.append("<AdminStatus>"+escapeXml(dnFeature.getPropertyValue("AdminStatus"))+"</AdminStatus>");

          if( dnFeature.didPropertyChange("DisplayName") ) {
            command.append("<DisplayName>"+escapeXml(dnFeature.getPropertyValue("DisplayName"))+"</DisplayName>");
          }

          if( dnFeature.didPropertyChange("PIC") || dnFeature.didPropertyChange("LPIC") ) {
            command.append("<InterExchange>");
            // A change to either PIC or LPIC sends both, so InterExchange always carries the pair.
            command.append("<PIC>"+escapeXml(dnFeature.getPropertyValue("PIC"))+"</PIC>");
            command.append("<LPIC>"+escapeXml(dnFeature.getPropertyValue("LPIC"))+"</LPIC>");
            command.append("</InterExchange>");
          }

          if( dnFeature.didPropertyChange("PortingStatus") ) {
            command.append("<LNP>");
            // PortingStatus maps to a code and a transient flag: ORIGINAL_OWNER gives 0/false, IN
            // 1/false, OUT 2/false, TRANSIENT_IN 1/true and TRANSIENT_OUT 2/true. Any other value
            // leaves PortingStatus empty and LNPT false.
            String pStatus = "";
            String lnpt = "false";
            if( "ORIGINAL_OWNER".equals(dnFeature.getPropertyValue("PortingStatus")) ) {
              pStatus = "0";
              lnpt = "false";
            }else if( "IN".equals(dnFeature.getPropertyValue("PortingStatus")) ) {
              pStatus = "1";
              lnpt = "false";
            }else if( "OUT".equals(dnFeature.getPropertyValue("PortingStatus")) ) {
              pStatus = "2";
              lnpt = "false";
            }else if( "TRANSIENT_IN".equals(dnFeature.getPropertyValue("PortingStatus")) ) {
              pStatus = "1";
              lnpt = "true";
            }else if( "TRANSIENT_OUT".equals(dnFeature.getPropertyValue("PortingStatus")) ) {
              pStatus = "2";
              lnpt = "true";
            }

            command.append("<PortingStatus>"+pStatus+"</PortingStatus>");
            command.append("<LNPT>"+lnpt+"</LNPT>");
            command.append("</LNP>");
          }

  
        return command.toString();
        }

	/**
	 * Builds the message to send to the switch for the given action type.
	 * <p>Action type 0 activates, 1 modifies and 2 deletes the feature; any other type yields null.</p> 
	 *
	 * @param instance the feature member to send the message for
	 * @param actionType the action to build the message for
	 * @return the message to send to the switch, or null if the action type is not handled
	 */
	@Override
	public Object getSwitchMessageObject(FeatureMember instance, int actionType) {
		// This is reset on every call, including for action types that return null.
		requiredSwitchCmds	= -1;
		
		switch (actionType) {
		case 0:
	                return getActivateMessage(instance);
	            
		case 1:
	                return getModifyMessage(instance);

		case 2:
	                return getDeleteMessage(instance);

		default:
	                return null;
		}
	}
	
	/**
	 * Checks if a Property is required.
	 * <p>This default method attempts to treat every feature property as required.</p>
	 * 
	 * @param propertyDef the property def of the property to check
	 * @param instance the feature member to check from
	 * @return true if the given property is required and false otherwise
	 */
	@Override
	public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance) {
		// Every property counts as required, whatever its definition or the feature member.
		return true;	
	}
	
	/**
	 * To be used as a part of the method <code>validate()</code>.
	 * <p>This default check ensures that every property of the feature member is populated. 
	 * For action types 2 and 3 (also used when no action is available) the properties do not have to be populated.</p>
	 * 
	 * @param instance the feature member to check from
	 */
	@Override
	public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException {
		int actionType;
		try {
			actionType = instance.getAction().getActionTypeCode();
		} catch (NullPointerException npe) {
			// A missing action, or a null anywhere along this call chain, is treated as type 3, so
			// the check is skipped.
			actionType = 3;
		}
		if (actionType == 2 || actionType == 3)
			return;
		
		// > Check for required properties
		for (Iterator iter = instance.getProperties().iterator(); iter.hasNext();) {
			Property p = (Property)iter.next();
                        // Only an empty string counts as unpopulated. The first such property
                        // throws, naming its abbreviation and the feature code.
                        if( p.valueEquals("") ) {
                                FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP",new String[] {
                                                                                p.getPropertyDef().getAbbreviation(),
                                                                                instance.getFeatureCode()} );
                                throw new RuleViolationException(msg);
                        }
		}
	}

	/**
	 * This default method returns the ServiceId property.
	 * @return the ServiceId property value
	 */
	@Override
	public String getDirectoryNumber(FeatureMember instance) {
	      return instance.getPropertyValue("ServiceId");
	}

	/**
	 * Executes rules that are common to all features
	 * 
	 * <p>For supported features outside of switch synch orders the common provisioning rules are run.
	 * Otherwise an unsupported feature that is neither being deactivated nor kept is rejected.
	 * </p>
	 * 
	 * @throws RuleViolationException
	 */
	@Override
	public void executeCommonRules(FeatureMember instance) throws RuleViolationException {
		// -- basic option activation rules
		if (this.isSupported() && !instance.getOrder().isSwitchSynchOrder()) {

			// -- activation rules for options
			PropertyTypeManager.getRule(new Integer(4), "OPT_OPT_RULE").execute(instance);
	
			// These rules from rule set 4 run in sequence after OPT_OPT_RULE; one that throws
			// prevents the rest from running.
			PropertyTypeManager.getRule(new Integer(4), "LCC_COMPATIBLES").execute(instance);

            PropertyTypeManager.getRule(new Integer(4), "DN_DEL_KEY_ONE").execute(instance);
            
			PropertyTypeManager.getRule(new Integer(4), "FEATURE_LIMIT_RULE").execute(instance);
			
	   // -- deactived features or features that should be kept should not generate errors because they are unsupported
		} else if (!instance.getAction().getStationAction().isDeactivate() && !instance.getAction().isKeep() 
					&& !instance.getOrder().isSwitchSynchOrder()) {
			// Only unsupported features reach this. A supported feature on a switch synch order
			// matches neither branch, so no rules run for it.
			throwRuleViolation("VLD_UNSUPPORTED_FEAT", new String[] { instance.getFeatureCode() });
		}
	}

            /** 
                Validates the DN of the feature member against the inventory, its owner and its other usages.
            */
    protected void validateDN(FeatureMember fm) throws RuleViolationException {
        Order order = fm.getOrder();


        // No order, a switch synch order, an empty ServiceId or a member being deactivated each
        // skip DN validation entirely.
        if (order == null) {
            return;
        }

        if (order.isSwitchSynchOrder()) {
            return;
        }

        String dnString = fm.getPropertyValue("ServiceId");

        if (dnString.length() == 0) {
            return;
        }

        if (fm.isBeingDeactivated()) {
            return;
        }
        DNStatus status = order.getDNStatus(dnString, fm.getPkSwitch());

        if (!status.isInInventory()) {
            Log.error("Uninventoried DN provisioned on a feature member.");
            // An uninventoried DN is logged and rejected before ownership is checked.
            throwRuleViolation("VLD_DN_NOT_FOUND", new String[] { dnString });
        }

        // The DN must belong to the same customer as the feature member.
        assertTrue(status.getPKCustomer().equals(fm.getPkCustomer()), "VLD_NO_OWN", new String[]{dnString});

        // Feature codes are interned so that the == comparisons with string literals below compare
        // content. Dropping any intern() makes them compare identity, and the matches silently
        // fail.
        String featureCode = fm.getFeatureCode()
                              .intern();

        Iterator iter = fm.getParentKey().getFeatureMembers().iterator();

        while (iter.hasNext()) {
            FeatureMember currentFM = (FeatureMember)iter.next();

            String currentFeatureCode = currentFM.getFeatureCode()
                                                 .intern();

            // If a sibling under the same parent key is MDN or DNH, that code stands in for this
            // member's code in the conflict checks; the first one found wins.
            if ((currentFeatureCode == "MDN") || (currentFeatureCode == "DNH")) {
                featureCode = currentFeatureCode;

                break;
            }
        }


        Integer stationUID = fm.getStation().getUID();
        int keyNumber = fm.getKeyNumber();

        Iterator usageIter = status.getUsages().iterator();

        while (usageIter.hasNext()) {
            DNUsage usage = (DNUsage)usageIter.next();

            String usageFeatureCode = usage.getFeatureCode().intern();

            // A usage at this station and key with the same code is this member's own entry, so it
            // is skipped.
            if (stationUID.equals(usage.getStationUID()) && (keyNumber == usage.getKeyNumber())) {

                if (featureCode == usageFeatureCode) {
                    continue;
                }
            }

            // Different codes always conflict. DN, DNH and any code starting with SDN conflict
            // even when the code matches, at another station or key.
            boolean conflict = (featureCode != usageFeatureCode) || (featureCode == "DN") || (featureCode == "DNH") ||
                (featureCode.startsWith("SDN"));

            // A shared MLH or DLH code conflicts only when both this member and the usage are
            // pilots. A PILOT value of "Y" marks this member as one.
            if (!conflict && ((featureCode == "MLH") || (featureCode == "DLH"))) {
                String TONE_IS_PILOT = "Y";
                boolean isPilot = fm.getPropertyValue("PILOT").equals(TONE_IS_PILOT);

                conflict = isPilot && usage.isPilot();
            }
                                    
            // A persistent usage is reported with its station, key and feature code; any other
            // usage is reported with the DN alone.
            if (usage.isPersistent()) {
                assertFalse(conflict, "VLD_DN_CONFLICT", new String[]{String.valueOf(usage.getStationUID()), String.valueOf(usage.getKeyNumber()), usageFeatureCode});
            } else {
                assertFalse(conflict, "VLD_DN_IN_ORDER", new String[]{dnString});
            }
        }
    }
}
