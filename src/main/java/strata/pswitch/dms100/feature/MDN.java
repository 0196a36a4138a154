/*
 * Builds the DMS-100 switch command text for the MDN feature (activate, modify and delete),
 * decides which MDN properties are required or editable, and enforces feature-combination rules
 * during validation. It also keeps the MDN feature members that share a directory number together
 * in one group of type MDN. establishReferences subscribes this handler to feature-action and
 * property-change events for MDN, MRF and DN. Those events go to modelChange and propertyChange,
 * which hand off to helpers that join or leave the group through a GroupAction, copy MRF settings
 * to every member, and resequence members around the primary one. Events that have no order, or
 * that belong to a switch-synch order, are ignored, and a per-thread flag stops propertyChange
 * from reacting to changes it makes itself.
 */
package strata.pswitch.dms100.feature;

import java.beans.PropertyChangeEvent;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionChange;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureActionPropertyChange;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupFeature;
import strata.common.bo.GroupMember;
import strata.common.bo.GroupMemberAction;
import strata.common.bo.Key;
import strata.common.bo.Order;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.admin.UserFeatAccRoleFacade;
import strata.common.service.log.Log;
import strata.common.service.sa.ActionRequest;
import strata.common.service.sa.DNStatus;
import strata.common.service.sa.DNUsage;
import strata.common.service.sa.GroupActionQueryRequest;
import strata.common.service.sa.GroupActionRequestByFeatureMember;
import strata.common.service.sa.GroupFindCriteria;
import strata.common.service.sa.OrderComponentRequest;
import strata.common.service.sa.OrderComponents;
import strata.common.service.sa.OrderException;
import strata.common.service.sa.StationAdminManager;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.ModelChangeEvent;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.PropertyUtil;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;
import strata.util.StringUtil;

/**
 * Feature handler for MDN. The message prefix, suffix and removeExtraSpaces helpers are inherited.
 * The same instance is registered as the model-change and property-change listener in
 * establishReferences.
 */
public class MDN
   extends SimpleFeature
   implements GroupFeature
   {
   static final long serialVersionUID = -2126642139318705420L;

   /**
    * Per-thread guard. A non-null value (Boolean.TRUE) means this thread is already propagating a
    * change, so propertyChange and the MRF keep path in modelChange do nothing. Clearing stores
    * null rather than FALSE, because only the null test in isEventHandlingDisabled is checked.
    * Being thread-local, a propagation on one thread does not mute events for orders handled on
    * other threads.
    */
   private static ThreadLocal eventHandlingDisabled = new ThreadLocal();
   /**
    * Key in a FeatureAction context map. Whether any value is present under it, not the value
    * itself, decides whether MRF_RING is appended to the command.
    */
   public final static String USE_MRF = "USE_MRF";

   /**
    * When the linked DN is itself being activated, this MDN registers as a command delegator on
    * the DN and returns an empty message, so the MDN data is expected to go out with the DN's
    * activate. Otherwise the command is prefix, then the MDN parameters from appendMDNProperties,
    * then suffix.
    */
   protected SwitchMessage getActivateMessage(FeatureMember instance)
      {
      /* The activate message building is done entirely from the link DN. */
      FeatureMember dn = instance.findFeatureMember("DN");
      // The null check lets an MDN whose DN feature is absent fall through to the normal command.
      // appendMDNProperties below dereferences the DN member without a check, so that path still
      // needs a DN.
      if (dn != null && dn.isBeingActivated()) {
          dn.addCommandDelegator(instance);
          return new StringSwitchMessage("");
      }

      // 100 is only the initial capacity. The buffer grows as the optional fields are appended.
      StringBuffer command = new StringBuffer(100);

      command.append(getActivateMessagePrefix(instance));

      appendMDNProperties(command, instance);

      command.append(getActivateMessageSuffix(instance));

      // appendMDNProperties writes a fixed separator even around empty values, so the raw text can
      // hold runs of blanks. The whole string is passed through removeExtraSpaces before being
      // wrapped.
      return new StringSwitchMessage(removeExtraSpaces(command.toString()));
      }

   /**
    * Passing true stores Boolean.TRUE. Passing false removes the key entirely, because useMRF
    * treats any stored value, even FALSE, as on.
    */
   static void setUseMRF(FeatureAction fa, boolean value)
      {
      if (value)
         {
         fa.putInContextMap(USE_MRF, Boolean.TRUE);
         }
      else
         {
         fa.removeFromContextMap(USE_MRF);
         }
      }


   /**
    * True whenever the key holds any non-null value, whatever that value is.
    */
   static boolean useMRF(FeatureAction fa)
      {
      return fa.getFromContextMap(USE_MRF) != null;
      }


   /* Create MDN parameters */
   void appendMDNProperties(StringBuffer command, FeatureMember instance)
      {
      // Field order is MDNTYPE, PRIMARY, NEW_CA, then CARES_TYPE plus DN for CACH only, then
      // CA_NUMBER and RINGING. Non-CACH types add the DN next. After that comes either " BLDN "
      // with an early return, or the bridging fields and an optional MRF_RING. The DN member is
      // dereferenced without a null check, so callers rely on a DN feature being present, which
      // validate asserts.
      String caresType = "";
      String mdnDn = instance.findFeatureMember("DN").getPropertyValue("DN");
        
      String caresTypeVal = "";
        
      // For CACH the DN travels with CARES_TYPE right after NEW_CA instead of after RINGING. For
      // example, CARES_TYPE "T" and DN "1000" give caresTypeVal "T 1000".
      if (instance.getPropertyValue("MDNTYPE").equals("CACH"))
         {
         caresType = instance.getPropertyValue("CARES_TYPE");
         caresTypeVal = caresType + " " + mdnDn;
         if (instance.isBeingModified() && caresType.length() == 0)
            {
            caresType = "$";
            }
         }

      // Empty values still get their separators. For example, SCA, PRIMARY "Y", empty NEW_CA,
      // caresTypeVal and CA_NUMBER, and RINGING "Y" produce "SCA Y    Y " with four blanks between
      // the Ys, before the DN is added.
      command.append(instance.getPropertyValue("MDNTYPE")).append(" ")
            .append(instance.getPropertyValue("PRIMARY")).append(" ")
            .append(instance.getPropertyValue("NEW_CA"))
            .append(" ").append(caresTypeVal)
            .append(" ").append(instance.getPropertyValue("CA_NUMBER"))
            .append(" ").append(instance.getPropertyValue("RINGING"))
            .append(" ");
      // Only non-CACH types place the DN here. For CACH it has already gone out inside
      // caresTypeVal, so adding it again would repeat it.
      if (!instance.getPropertyValue("MDNTYPE").equals("CACH"))
         {
         //don't need this parm on activate for CACH order
         command.append(mdnDn);
         }

      /* A DN used by more than one MDN only gets BLDN. */
      FeatureMember dnFm = instance.findFeatureMember("DN");
      // Only while the DN member is being modified, the station admin service is asked for every
      // usage of that directory number on this switch. When more than one usage has feature code
      // MDN, the DN is shared, so " BLDN " is appended and the method returns before the bridging
      // and MRF fields. A RemoteException is logged and the full parameter list is written
      // instead.
      if (dnFm != null && dnFm.isBeingModified()) {
          try {
               DNStatus dnStatus =
                 StationAdminManager.getService().getDNStatus(dnFm.getDirectoryNumber(),
                   null, dnFm.getPkSwitch());
               List<DNUsage> dnUsages = dnStatus.getUsages();
               // For example, usages with feature codes MDN, MDN and DN give a count of 2, which
               // selects BLDN. A single MDN usage gives 1 and falls through.
               int count = 0;

               for (Iterator iterator = dnUsages.iterator(); iterator.hasNext();) {
                   DNUsage dnUsage = (DNUsage)iterator.next();
                   if ("MDN".equals(dnUsage.getFeatureCode())) {
                       count++;
                   }
               }

               if (count > 1) {
                   command.append(" BLDN ");
                   return;
               }

           } catch (RemoteException e) {
                 Log.error(e);
           }
      }

      // Reached on every path that did not return with BLDN. Bridging properties that are not
      // required are usually empty, and the blanks they leave are collapsed later.
      command.append(" ").append(instance.getPropertyValue("DENL_TRTMT"))
             .append(" ").append(instance.getPropertyValue("BRIDGING"))
             .append(" ").append(instance.getPropertyValue("CONF_SIZE"))
             .append(" ").append(instance.getPropertyValue("BRDG_TONE"))
             .append(" ").append(instance.getPropertyValue("INIT_STAT"))
             .append(" ").append(instance.getPropertyValue("PRL_MODE"))
             .append(" ");

      // MRF_RING is added only when the action's context map carries USE_MRF, as set through
      // setUseMRF. Otherwise the field is omitted completely, not sent empty.
      if (useMRF(instance.getAction()))
         {
         command.append(instance.getPropertyValue("MRF_RING"))
                .append(" ");
         }
      }

   /**
    * Same field layout as activate, wrapped in the modify prefix and suffix. A delegated action
    * produces no message here and null is returned before anything is built.
    */
   protected SwitchMessage getModifyMessage(FeatureMember instance)
      {
      StringBuffer command = new StringBuffer(200);

      // Checked before the prefix is built, so a delegated action costs no property reads.
      if (instance.getAction().isDelegated())
         {
         return null;
         }

      command.append(getModifyMessagePrefix(instance));

      appendMDNProperties(command, instance);

      command.append(getModifyMessageSuffix(instance));

      return new StringSwitchMessage(removeExtraSpaces(command.toString()));
      }

   /**
    * Returns null when the DN was deleted on this key or on key one. Otherwise it sends prefix, "
    * $ " and suffix. Unlike activate and modify, this text is not passed through
    * removeExtraSpaces.
    */
   protected SwitchMessage getDeleteMessage(FeatureMember instance)
      {
      /* If the DN has been deleted, we don't need MDN administration
      * to clean things up. */

      if (StationValidationUtil.wasDNDeletedOnThisKey(instance) ||
          StationValidationUtil.wasDNDeletedOnKeyOne(instance))
         {
         return null;
         }

      StringBuffer command = new StringBuffer(50);

      command.append(getDeleteMessagePrefix(instance));
      command.append(" $ "); //peer DN
      command.append(getDeleteMessageSuffix(instance));

      return new StringSwitchMessage(command.toString());
      }


   /**
    * Rules in order: DN is never required, MDNTYPE and PRIMARY always are, RINGING is required
    * unless multi-button, and MRF_RING is required when MRF is present or was present. After that
    * only the SCA and CACH types require the bridging and CACH-specific fields. Anything not
    * matched is not required.
    */
   public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance)
      {
      // intern() makes the identity (==) tests against string literals below behave like equals.
      // Literals are interned, so an uninterned name built at runtime would match nothing and
      // every property would fall to the final false.
      final String name = propertyDef.getName().intern();

      //to avoid modifying the MDNTYPE on MCA instances, in DPE the DN is not
      //always loaded, so we need to require the following three properties:
      if (name == "DN") return false;
      if (name == "MDNTYPE") return true;
      if (name == "PRIMARY") return true;//not sure this next condition is reqd for our
      //purposes, but adding it anyway for consistency w/ what the SPM DLL appears to do
      if (name == "RINGING") return !instance.isMultiButton();

      // Interned for the same == comparisons. getPropertyValue is dereferenced directly, so
      // MDNTYPE is expected to hold a non-null string.
      final String mdnType = instance.getPropertyValue("MDNTYPE").intern();

      // Tested before the type filter, so the MRF_RING requirement applies to every MDN type, not
      // only SCA and CACH.
      if (name == "MRF_RING")
         {
         //ringing & mdnType will be valid
         return instance.featurePresent("MRF") || instance.featureWasPresent("MRF");
         }

      // Example: an SCA with BRIDGING "Y" requires CONF_SIZE, BRDG_TONE and INIT_STAT. If
      // INIT_STAT is also "PRIVATE", PRL_MODE is required too. With BRIDGING "N" only BRIDGING and
      // DENL_TRTMT are required.
      if ((mdnType == "SCA") || (mdnType == "CACH"))
         {
         //these properties are also required for SCA but we need them to be required even for MCA
         //so that they get included in the LINK message when no other properties are required,
         //even if the messages do not get populated with these property values
         if (name == "BRIDGING") return true;

         if (name == "DENL_TRTMT") return true;

         if ((name == "CONF_SIZE") || (name == "BRDG_TONE") || (name == "INIT_STAT"))
            {
            return instance.getPropertyValue("BRIDGING").equals("Y");
            }
         if (name == "PRL_MODE")
            {
            return instance.getPropertyValue("INIT_STAT").equals("PRIVATE");
            }
         //the following properties are only sent out for CACH links
         if (mdnType == "CACH")
            {
            // NEW_CA is asked for only when the CACH link is being created by a customer order.
            // Switch-synch activations and existing members do not require it.
            if (name == "NEW_CA")
               {
               return instance.isBeingActivated() &&
                         !instance.getOrder().isSwitchSynchOrder();
               }
            // A CA number is needed only when NEW_CA is "N", meaning an existing CA is being
            // linked rather than a new one created.
            if (name == "CA_NUMBER")
               {
               return instance.getPropertyValue("NEW_CA").equals("N");
               }
            if (name == "CARES_TYPE")
               {
               /* If being activated, this is a NAC. Otherwise, we're dealing with
                * an existing CACH card, and this property needs only to be
                * required if we're in the middle of converting to a new CA.
                */

               if (instance.isBeingActivated())
                  {
                  return instance.getPropertyValue("NEW_CA").equals("Y");
                  }
               else
                  {
                  //the following is guaranteed not to be null -- which is good,
                  //because the other guys don't handle that correctly
                  return instance.getStation().getStationAction().isModify() ||
                         instance.getPropertyValue("NEW_CA").equals("Y");
                  }
               }
            }
         }//end if SCA/CACH

      // Reached by every property not matched above, including all bridging and CACH fields for
      // types other than SCA and CACH.
      return false;
      }//end propertyIsRequired

   /**
    * A deactivation runs only the permission check and the key-one warning, then returns, so none
    * of the activation rules below apply to it. Other actions first check the type against the
    * group, then run the inherited rules, then the MDN-specific assertions in the order shown.
    */
   public void validate(FeatureMember instance)
      throws RuleViolationException
      {
      if (instance.isBeingDeactivated())
         {
         // Switch-synch deactivations skip even the permission check.
         if (instance.getOrder().isSwitchSynchOrder()) return;

         assertTrue(
            UserFeatAccRoleFacade.getInstance().isFeatDeactivationAllowed(instance)
            ,"VLD_FEAT_DEACT", new String[] { instance.getFeatureCode() });
         // Removing the MDN from key 1 while the group has more than one member is allowed, but it
         // adds an RM_MDN_WARN message to the action instead of failing validation.
         if ((instance.getGroup().getMembers().size() > 1) &&
             (instance.getGroupMember().getKeyNumber() == 1))
            {
            instance.getAction().add(new FeatureActionMsg("RM_MDN_WARN"));
            }
         return;
         }

      /* Validate the MDN type against the group */
      if (instance.isInGroup())
          {
          String mdnType = instance.getPropertyValue("MDNTYPE");
          MDNGroupType.validateMDNType(mdnType, instance);
          }
      
      // Inherited validation runs only after the group type check has passed.
      super.validate(instance);

      //conventional feature rules:
      assertTrue(
         instance.findFeatureMember("DNH") == null
         ,"OPTOPT_KEY", new String[] { "MDN", "DNH" });

      // Interned so the type checks below can use ==.
      final String mdnType = instance.getPropertyValue("MDNTYPE").intern();

      assertTrue(
         instance.featurePresent("DN")
         ,"MDN_REQ_DN");

      // DPL may be combined only with the SCA type. For any other type the message carries that
      // type as its parameter.
      assertFalse((mdnType != "SCA") &&
                  instance.featurePresent("DPL")
                  ,"VLD_MDN_TYPES_WITH_DPL"
                  ,new String[] { mdnType }
                  );

      // A primary MDN on a single-button set may not have RINGING "N".
      if (instance.isSingleButton() && instance.getPropertyValue("PRIMARY").equals("Y"))
         {
         assertFalse(
            instance.getPropertyValue("RINGING").equals("N")
            ,"VLD_MDNP_RINGING");
         }

      if (instance.isSingleButton())
         {
         // The message parameter names MSB when MSB is present and otherwise MSBI, since one of
         // the two must be present for the assertion to fail.
         assertFalse(instance.featurePresent("MSB") || instance.featurePresent("MSBI")
             ,"VLD_NOTIBN",new String[]{"MDN",instance.featurePresent("MSB")?"MSB":"MSBI"});
         }

      //MRF rules
      FeatureMember mrf = instance.findFeatureMember("MRF");
      // With MRF on an SCA or CACH type, RINGING and MRF_RING must agree. RINGING "Y" with NEVER
      // fails, and RINGING "N" with any value other than NEVER (for example ALWAYS) fails.
      if ((mrf != null) && ((mdnType == "SCA") || (mdnType == "CACH")))
         {
         final String ringing = instance.getPropertyValue("RINGING").intern();
         final String mrfRing = instance.getPropertyValue("MRF_RING").intern();

         assertFalse(
            (ringing == "Y") && (mrfRing == "NEVER")
            ,"VLD_MRF_RING_NOT_NEV");

         assertFalse(
            (ringing == "N") && (mrfRing != "NEVER")
            ,"VLD_MRF_RING_NEVER");
         }//end if mrf present

      // While MRF is being removed, MRF_RING must be left at ALWAYS or NEVER. Any other value
      // fails VLD_MRF_DEACT_RING.
      if ((mrf == null) && instance.featureWasPresent("MRF"))
         {
         final String mrfRing = instance.getPropertyValue("MRF_RING").intern();
         assertTrue(
            (mrfRing == "ALWAYS") || (mrfRing == "NEVER")
            ,"VLD_MRF_DEACT_RING");
         }
      /* A BRAFS ISDN key set needs EKTS */
      Station station = instance.getStation();
      // getLTClass is checked for null before equals. Only ISDN key sets whose LT class is BRAFS
      // must carry EKTS.
      if (station.getStationTypeCode().equals("ISDNKSET") &&
                station.getLTClass() != null &&
                station.getLTClass().equals("BRAFS")) {
          assertTrue(station.getEKTS() != null,
                     "VLD_MDN_BRAFS_EKTS");
      }

      // The MDN may not be validated as good while its linked DN's action is not ready.
      assertTrue((instance.findFeatureMember("DN").getAction().isReady()),
                 "VLD_MDN_DN_UNREADY");

      /* Add validations for CND */
      if (instance.featurePresent("CND") &&
          instance.getPropertyValue("MDNTYPE").equals("MCA"))
         {
         // CND with MCA is allowed only on a multi-button set.
         assertTrue(instance.isMultiButton(), "VLD_CND_INCMPTBL_MDN_MCATYPE",
                    new String[] {"CND", "MDN" });
         }

      /* Add validations for CNAMD */
      if (instance.featurePresent("CNAMD") &&
          instance.getPropertyValue("MDNTYPE").equals("MCA"))
         {
         // Same rule as CND, applied to CNAMD.
         assertTrue(instance.isMultiButton(), "VLD_CNAMD_INCMPTBL_MDN_MCATYPE",
                    new String[] {"CNAMD", "MDN" });
         }

      /* Add validations for SCA */
      if (instance.featurePresent("SCA"))
         {
         // SCA, SCF and SCRJ each reject only the combination of single-button and MCA type. Other
         // types, or multi-button sets, pass.
         assertFalse(instance.isSingleButton() &&
                     instance.getPropertyValue("MDNTYPE").equals("MCA"),
                     "VLD_SCA_INCMPTBL_MDN_MCATYPE");
         }

      /* Add validations for SCF */
      if (instance.featurePresent("SCF"))
         {
         assertFalse(instance.isSingleButton() &&
                     instance.getPropertyValue("MDNTYPE").equals("MCA"),
                     "VLD_SCF_INCMPTBL_MDN_MCATYPE");
         }

      /* Add validations for SCRJ */
      if (instance.featurePresent("SCRJ"))
         {
         assertFalse(instance.isSingleButton() &&
                     instance.getPropertyValue("MDNTYPE").equals("MCA"),
                     "VLD_SCRJ_INCMPTBL_MDN_MCATYPE");
         }

      /* Do not mix UCD with MDN */
      if (instance.featurePresent("UCD"))
         {
         // Together these two assertions reject UCD on every MDN. A single-button set fails the
         // first with VLD_NOTIBN and a multi-button set fails the second with OPTOPT_KEY, so only
         // the message differs.
         assertTrue(instance.isMultiButton(),
                    "VLD_NOTIBN",
                    new String[]{"MDN", "UCD"});

         assertTrue(!instance.isMultiButton(),
                    "OPTOPT_KEY",
                    new String[]{"MDN", "UCD"});
         }
      
      //SCRJ isn't appropriate on secondary MDN
      if(instance.getPropertyValue("PRIMARY").equals("N"))
         {
         // A secondary MDN (PRIMARY "N") may not carry SCRJ.
         assertTrue(instance.findFeatureMember("SCRJ") == null,
                    "VLD_MDN_SECONDARY_SCRJ");
         }
     
      //CFU isn't allowed on a secondary MDN that has SIP_DATA
      if (instance.getPropertyValue("PRIMARY").equals("N") && 
          instance.findFeatureMember("SIP_DATA") != null) 
         {
         assertTrue(instance.findFeatureMember("CFU") == null,
                    "VLD_MDN_SECONDARY_CFU_SIP_DATA");
         }      

      }//end validate

   /**
    * Registers this handler on the switch type for feature-action changes on MDN, MRF and DN, and
    * for property changes on DN, MDN and MRF. These registrations decide which events reach
    * modelChange and propertyChange.
    */
   public void establishReferences(Map boMap)
      {
      SwitchTypeBO switchTypeBO = getSwitchType();
      switchTypeBO.addModelChangeListener("DMS100.MDN.FEATURE_ACTION_CHANGE",
                                          this);
      switchTypeBO.addModelChangeListener("DMS100.MRF.FEATURE_ACTION_CHANGE",
                                          this);
      switchTypeBO.addModelChangeListener("DMS100.DN.FEATURE_ACTION_CHANGE",
                                          this);
      switchTypeBO.addPropertyChangeListener("DMS100.DN.PROPERTY_CHANGE",
                                             this);
      switchTypeBO.addPropertyChangeListener("DMS100.MDN.PROPERTY_CHANGE",
                                             this);
      switchTypeBO.addPropertyChangeListener("DMS100.MRF.PROPERTY_CHANGE",
                                             this);
      }

   /**
    * Three cases are handled. A change to the DN property of the DN feature regroups or updates
    * the MDN. A change to an MDN property is copied onto the group and may promote a primary. A
    * change to an MRF property is pushed to every group member. The thread flag is set around this
    * work so that changes made here do not re-enter.
    */
   public void propertyChange(final PropertyChangeEvent event)
      {
      // Checked before anything else, so nested property changes fired while this thread
      // propagates are dropped.
      if (isEventHandlingDisabled())
         {
         return;
         }
      try
         {
         // The cast assumes every delivered event is a FeatureActionPropertyChange, which matches
         // the property-change registrations in establishReferences.
         FeatureActionPropertyChange fapc =
            (FeatureActionPropertyChange)event;

         // Actions without an order are skipped here as well. Because this return is inside the
         // try, the finally block still runs and simply leaves the flag cleared.
         if ((fapc.getFeatureAction().getOrder() == null) ||
             (fapc.getFeatureAction().getOrder().isSwitchSynchOrder()))
            {
            //These sychronizations are suppressed because they
            //are done explicitly in the SwitchSynchronizer
            return;
            }

         // Set only after the early returns. Group and member updates made below may fire further
         // property changes on this thread, and those return at the guard. The finally block
         // clears the flag even if an exception escapes.
         setEventHandlingDisabled(true);

         FeaturePropertyMember fpm = fapc.getFeaturePropertyMember();
         FeatureMember fm = fpm.getFeatureMember();

         // Only the DN property of a DN feature counts as a relink. Other DN properties are
         // ignored.
         if (fpm.getName().equals("DN") &&
             fm.getFeatureCode().equals("DN"))
            {
            handleDNChange(fapc);
            }
         else if (fm.getFeatureCode().equals("MDN"))
            {
            Group group = fm.getGroup();

            try
               {
               // The new value is mirrored onto the group only when the MDN has a group and the
               // changed value is not empty. Clearing a property therefore leaves the group's copy
               // as it was.
               if ((group != null) && !StringUtil.isEmpty(fpm.getValue()))
                  {
                  //only safe to do this if the feature is actually
                  //in the group...

                  group.setPropertyValue(fpm.getName(),
                                         (String)event.getNewValue());
                  }

               // Turning PRIMARY to "Y" demotes the other members to "N" and resequences the
               // group. Turning it to "N" does nothing further.
               if (fpm.getName().equals("PRIMARY") &&
                   fm.getPropertyValue("PRIMARY").intern() == "Y" )
                  {
                  setGroupPrimary(fm);
                  }
               }
            catch (PropertyTypeException e)
               {
               e.printStackTrace();
               // The checked PropertyTypeException is turned into an unchecked exception so it can
               // leave propertyChange.
               throw new IllegalArgumentException("Illegal value "
                                                  +"for property type");
               }
            }
         else if (fm.getFeatureCode().equals("MRF"))
            {
            // Passes true so the group's members are loaded before the MRF settings are copied to
            // each of them.
            synchronizeMRF(fapc.getFeatureAction(),
                           true);
            }
         }//end try
      finally
         {
         setEventHandlingDisabled(false);
         }
      }//end propertyChange

   /* Handles a change of the DN property on the linked DN. */
   private void handleDNChange(FeatureActionPropertyChange fapc)
      {
      // Action type codes follow the same numbering as modelChange: 0 activate, 1 modify, 3 keep.
      // Any other code throws IllegalStateException.
      FeatureMember dn = (FeatureMember)fapc.getFeatureAction().getTargetFeatureMember();

      FeatureMember mdn = dn.findFeatureMember("MDN");

      if (mdn == null) return;

      switch (fapc.getFeatureAction().getActionTypeCode())
         {
         case 0: //activate
            //make sure both in same group from beginning
            leaveGroup(mdn);
            joinGroup(mdn);
            break;

         case 1: //modify
         case 3: //keep
            // A modify or keep of the DN is supported only while the MDN itself is being
            // activated. Any other MDN state throws UnsupportedOperationException.
            if (!mdn.getAction().isActivate()) throw new UnsupportedOperationException();//not ready for this
            try
               {
               // The MDN's group is dereferenced without a check, so this path expects the MDN to
               // already be grouped.
               mdn.getGroup().getProperty("DN")
                  .setValue(dn.getPropertyValue("DN"));
               }
            catch (PropertyTypeException pExp)
               {
               //Shouldn't occur
               throw new IllegalStateException("Unexpected MDN:" + pExp.getMessage());
               }
            break;

         default:
            throw new IllegalStateException();
         }//end switch
      }//end handleDNChange
   
   /**
    * Null-safe wrapper, so the group loops can call it for a member whose feature member may be
    * absent.
    */
   private void reevaluateMDNProperties(FeatureMember mdn)
      {
      if(mdn != null)
         {
         mdn.reevaluateRequiredProperties();
         }
      }//end reevaluateMDNProperties
   /**
    * An MDN is linkable only when it exists, has a DN feature and that DN's value is not empty.
    * For example, a DN value of "" returns false, and the add and join paths then return without
    * touching any group action.
    */
   private boolean linkCriteriaSatisfied(FeatureMember mdn)
      {
      if(mdn == null)
         {
         return false;
         }
      FeatureMember dn = mdn.findFeatureMember("DN");
      return (dn != null && dn.getPropertyValue("DN").length() != 0);
      }

   /* The following handle ensures with the DN and it's link MDN form a group. */

   private void addDNActivate(FeatureMember dn)
      {
      // findFeatureMember may yield null here. joinGroup guards against that through
      // linkCriteriaSatisfied.
      FeatureMember mdn = dn.findFeatureMember("MDN");
      joinGroup(mdn);
      }

   private void addMDNActivate(FeatureMember mdn)
      {
      joinGroup(mdn);
      }

   /**
    * Walks the order's group actions, using the target group or, when that is null, the source
    * group. It returns the first MDN-type group whose DN property equals dnString. The variable is
    * reset to null after each mismatch so that null is returned when nothing matches.
    */
   private GroupAction getGroupActionFromOrder(Order order, String dnString)
      {
      GroupAction groupAction = null;
      Iterator i = order.getGroupActions().iterator();
      while (i.hasNext())
         {
         groupAction = (GroupAction)i.next();
         Group group = groupAction.getTargetGroup();
         if (group == null)
            {
            group = groupAction.getSourceGroup();
            }
         if (group != null &&
             group.getGroupTypeCode().equals("MDN") &&
             group.getPropertyValue("DN").equals(dnString))
            {
            return groupAction;
            }
         groupAction = null;
         } // while
      return groupAction;
      }// getGroupActionFromOrder

   /* Out of my control... make a group action. */
   private GroupAction getGroupAction(FeatureMember targetMDN)
      {
      Order order = targetMDN.getOrder();

      // The group is matched on the DN member's directory number, and that same value is written
      // onto a newly created group below.
      String dnString = targetMDN.findFeatureMember("DN").getDirectoryNumber();

      GroupAction groupAction = getGroupActionFromOrder(order, dnString);

      if (groupAction == null)
         {
         MDNGroupActionRequest gaRequest = MDNGroupActionRequest.
            createModify(dnString);

         OrderComponentRequest request =
            order.createOrderComponentRequest();
         request.add(gaRequest);

         try
            {
            OrderComponents components =
               StationAdminManager.instance().getOrderComponents(request);

            order.addComponents(components);
            }
         catch (OrderException e)
            {
            Log.error(e);
            //leave group action = null value & check to see if API can
            //create the "activate" group action (which it probably can't)
            }
         } //end if gaction is null

      //otherwise it was either created above (from the API)
      //or it was defaulted to the activate group action
      groupAction = getGroupActionFromOrder(order, dnString);
      // A deactivating MDN takes any found action, whatever switch it is on.
      if (groupAction != null && targetMDN.getAction().isDeactivate())
         {
         return groupAction;
         }

      // The switch comparison reads the target group's pkSwitch field directly. A null switch on
      // either side falls through to creating a new activate.
      if (groupAction != null &&
          targetMDN.getPkSwitch() != null &&
          groupAction.getTargetGroup() != null &&
          targetMDN.getPkSwitch().equals(groupAction.getTargetGroup().pkSwitch))
         {
         return groupAction;
         }
      
      //we have to generate an activate -- can't use a modify/delete from the API
      Integer pkCustomerResourceProfile = null;
      if (targetMDN.getStationCustomerResourceProfile() != null)
         {
         pkCustomerResourceProfile =
            targetMDN.getStationCustomerResourceProfile()
                     .getPkResourceProfile();
         }

      //Clear the order's group actions before creating the activate,
      //because the order knows about mutually exclusive group actions.
      order.groupActions = null;

      // The resource profile key may be null when the station has no customer resource profile. It
      // is passed through as is.
      groupAction =
         GroupAction.createActivateAction(
            order, pkCustomerResourceProfile, targetMDN.getPKSwitch(), "MDN");

      // Naming needs a NAME feature on the MDN's key. When DSPLYNAME1 is filled, it becomes the
      // group name. Otherwise the name is "MDN: " plus the DN, for example "MDN: 1000". The
      // description is always "MDN: " plus the DN. Without NAME, both keep whatever the new group
      // was created with.
      FeatureMember nameFM = targetMDN.getParentKey().findFeatureMember("NAME");

      if(nameFM != null)
         {
         if(!nameFM.getPropertyValue("DSPLYNAME1").equals(""))
            {
            groupAction.getTargetGroup().setName(
               nameFM.getPropertyValue("DSPLYNAME1"));

            groupAction.getTargetGroup().setDescription(
               "MDN: " + dnString);
            }
         else
            {
            groupAction.getTargetGroup().setName("MDN: " +
                                                 dnString);

            groupAction.getTargetGroup().setDescription(
               "MDN: " + dnString);
            }
         }

      //populate the dn property at the group level only
      Group targetGroup = groupAction.getTargetGroup();

      try
         {
         // Only the group-level DN is set here. A PropertyTypeException is logged and the action
         // is still returned.
         targetGroup.setPropertyValue("DN", dnString);
         }
      catch(PropertyTypeException e)
         {
         Log.error(e);
         }

      // Called after the new group carries the DN, so DN-dependent features in the order are
      // checked against it.
      order.revalidateDNFeatures(dnString);

      return groupAction;
      } //end getGroupAction

   /**
    * Records a keep only against a group action that is not an activate. A newly created group
    * gets no keep entry.
    */
   private void addMDNKeep(FeatureAction mdnKeepAction)
      {
      FeatureMember targetMDN = mdnKeepAction.getTargetFeatureMember();

      if (!linkCriteriaSatisfied(targetMDN))
         {
         return;
         }

      GroupAction ga = getGroupAction(targetMDN);

      if (ga!=null && !ga.isActivate())
         {
         ga.keep(mdnKeepAction.getSourceFeatureMember(),
                 mdnKeepAction.getTargetFeatureMember());
         }
      }//end addMDNKeep

   /**
    * The MDN is found on the key of the DN's target. The group action's modify receives the DN
    * action's source feature member together with that MDN.
    */
   private void addDNModify(FeatureAction dnKeepAction)
      {
      FeatureMember targetMDN =
         dnKeepAction.getTargetFeatureMember().findFeatureMember("MDN");

      if (!linkCriteriaSatisfied(targetMDN))
         {
         return;
         }

      FeatureMember sourceMDN =
         dnKeepAction.getSourceFeatureMember();

      // getGroupAction's result is used without a null check on this path.
      getGroupAction(targetMDN).modify(sourceMDN, targetMDN);
      }//end addDNModify

   /**
    * Records the MDN's own before and after state on the group action, provided its DN link is
    * usable.
    */
   private void addMDNModify(FeatureAction mdnModifyAction)
      {
      FeatureMember targetMDN = mdnModifyAction.getTargetFeatureMember();

      if (!linkCriteriaSatisfied(targetMDN))
         {
         return;
         }

      FeatureMember sourceMDN =
         mdnModifyAction.getSourceFeatureMember();

      getGroupAction(targetMDN).modify(sourceMDN, targetMDN);
      }//end addMDNModify

   /**
    * The MDN is looked up from the DN's source (pre-change) member. leaveGroup returns at once if
    * none is found.
    */
   private void addDNDeactivate(FeatureAction dnDeactivate)
      {
      FeatureMember sourceDN = dnDeactivate.getSourceFeatureMember();

      sourceDN.getKeyNumber();
      FeatureMember mdn = sourceDN.findFeatureMember("MDN");

      leaveGroup(mdn);
      }

   /**
    * Removes the deactivated MDN, taken from the action's source member, from its group.
    */
   private void addMDNDeactivate(FeatureAction mdnDeactivate)
      {
      FeatureMember mdn = mdnDeactivate.getSourceFeatureMember();

      leaveGroup(mdn);
      }

   /**
    * Undoing a DN activate takes its MDN back out of the group it joined.
    */
   private void removeDNActivate(FeatureAction dnActivate)
      {
      FeatureMember mdn = dnActivate.getTargetFeatureMember()
                             .findFeatureMember("MDN");
      leaveGroup(mdn);
      }

   /**
    * Undoing an MDN activate removes that MDN from the group again.
    */
   private void removeMDNActivate(FeatureAction mdnActivate)
      {
      FeatureMember mdn = mdnActivate.getTargetFeatureMember();
      leaveGroup(mdn);
      }

   /**
    * Returns the group of the MDN on the action's target key. It is null when there is no target
    * member, no MDN, or the MDN has no group.
    */
   private Group getTargetGroup(FeatureAction featureAction)
      {
      FeatureMember targetMember = featureAction.getTargetFeatureMember();
      if (targetMember != null)
         {
         FeatureMember mdn = targetMember.findFeatureMember("MDN");
         if (mdn != null)
            {
            return mdn.getGroup();
            }
         }
      return null;
      }


   /**
    * The group is dereferenced without a check. synchronizeMRF, the only caller, has already
    * returned when getTargetGroup yields null.
    */
   private void ensureMembersLoaded(FeatureAction featureAction)
      {
      Group group = getTargetGroup(featureAction);
      group.ensureMembersLoaded();
      }//end ensureMembersLoaded

   private boolean isEventHandlingDisabled()
      {
      return (eventHandlingDisabled.get() != null);
      }

   private void setEventHandlingDisabled(boolean disabled)
      {
      if (disabled)
         {
         eventHandlingDisabled.set(Boolean.TRUE);
         }
      else
         {
         eventHandlingDisabled.set(null);
         }
      }

   /**
    * Acts only when MRF_RING exists and is empty. It fills it with ALWAYS when ringing is "Y" and
    * NEVER otherwise. Ringing is read from the DN on a multi-button set and from the MDN on a
    * single-button one. For example, a single-button MDN with RINGING "Y" gets ALWAYS.
    */
   private void initializeMRFRing(FeatureMember mdn)
      {
      Property mrfRingProp = mdn.getProperty("MRF_RING");
      String mrfRing = "";

      if (mrfRingProp != null)
         {
         mrfRing = mrfRingProp.getValue();
         }

      if ((mrfRingProp != null) && (mrfRing.length() == 0))
         {
         //this is such a kludge
         boolean ringing = false;

         if (mdn.isMultiButton())
            {
            FeatureMember dn = mdn.findFeatureMember("DN");

            ringing = dn.getPropertyValue("RINGING").equals("Y");
            }
         else
            {
            ringing = mdn.getPropertyValue("RINGING").equals("Y");
            }
         try
            {
            if (ringing)
               {
               mrfRingProp.setValue("ALWAYS");
               }
            else
               {
               mrfRingProp.setValue("NEVER");
               }
            }
         catch (PropertyTypeException pte)
            {
            //should not occur
            Log.error(pte);
            }
         }
      }

   /**
    * Copies the target MRF's properties to every group member whose station is present. Members
    * without MRF get it activated on their key. After each copy the member's required properties
    * are re-evaluated and MRF_RING is filled. The join hint is consumed once and skips one call,
    * and nothing is done when the group's recorded MRF already has the same business state.
    */
   private void synchronizeMRF(FeatureAction mrfAction,
                               final boolean ensureLoaded)
      {
      //check for "synchedOnJoinHint" to avoid endless synchronization loop --
      //note we still have to respond to this so we can block any keep messages
      FeatureMember mrfTemp = mrfAction.getFeatureMember();
      if (mrfTemp != null)
         {
         FeatureMember mdnTemp = mrfTemp.findFeatureMember("MDN");
         // The hint left by synchronizeMRFOnJoin is removed here, so only the first MRF event
         // after a join is skipped and later ones synchronize normally.
         if ((mdnTemp != null) &&
             (mdnTemp.getFromContextMap("synchedOnJoinHint") != null))
            {
            mdnTemp.removeFromContextMap("synchedOnJoinHint");
            return;
            }
         }

      // modelChange sends MRF deactivations to removeMRF. Reaching this point with a deactivate
      // throws IllegalArgumentException.
      if (mrfAction.isDeactivate())
         {
         throw new IllegalArgumentException();
         }

      Group group = getTargetGroup(mrfAction);

      if (group == null)
         {
         return;
         }

      // MRFFeature is the MRF recorded on the group by synchronizeMRFOnJoin.
      FeatureMember groupMRF =
         (FeatureMember)group.getFromContextMap("MRFFeature");

      if (groupMRF != null)
         {
         if (groupMRF.businessStateEquals(mrfAction.getTargetFeatureMember()))
            {
            return;
            }
         }

      FeatureMember mrfTemplate =
         mrfAction.getTargetFeatureMember();

      FeatureMember mrf;

      // The keep path from modelChange passes false and works with whatever members are already
      // loaded.
      if (ensureLoaded)
         {
         ensureMembersLoaded(mrfAction);
         }

      for (Iterator i = group.getMembers().iterator(); i.hasNext();)
         {
         GroupMember gm = (GroupMember)i.next();
         // Members whose station is not in this order are skipped, since there is no key to
         // change.
         if (!gm.isRelatedStationPresent())
            {
            continue;
            }
         FeatureMember mdn = gm.getFeatureMember();
         Key key = mdn.getParentKey();
         mrf = mdn.findFeatureMember("MRF");

         if (mrf == null)
            {
            StationAction sa = key.getParentStation().getStationAction();

            // A member without MRF gets a new MRF activation built from the template's property
            // values.
            mrf = sa.activate(key.getNumber(),
                              "MRF", PropertyUtil.getPropertiesArray(mrfTemplate));
            }
         else
            {
            try
               {
               PropertyUtil.copyProperties(mrfTemplate, mrf);
               }
            catch (PropertyTypeException e)
               {
               // should not occur
               Log.error(e);
               }
            }

         // Re-evaluation comes before the ring default because MRF_RING becomes required once MRF
         // is present.
         reevaluateMDNProperties(mdn);
         initializeMRFRing(mdn);

         }//end for each MDN
      }//end synchronizeMRF

   /**
    * Deactivates MRF on every group member's key, loading the members first. Nothing is done when
    * there is no target group, or when the DN of the acting member is itself being deactivated.
    */
   private void removeMRF(FeatureAction mrfActivate)
      {
      Group group = getTargetGroup(mrfActivate);

      if (group == null)
         {
         return;
         }

      FeatureMember mrf;
      // The DN member is dereferenced directly, so this path expects the acting member's key to
      // carry a DN.
      FeatureMember dn = mrfActivate.getFeatureMember().findFeatureMember("DN");

      if (dn.isBeingDeactivated())
         {
         //group probably in middle of destruction
         return;
         }

      group.ensureMembersLoaded();

      for (Iterator i = group.getMembers().iterator(); i.hasNext();)
         {
         GroupMember gm = (GroupMember)i.next();

         FeatureMember mdn = gm.getFeatureMember();
         Key key = mdn.getParentKey();
         mrf = mdn.findFeatureMember("MRF");

         if (mrf != null)
            {
            StationAction sa = key.getParentStation().getStationAction();

            // Only keys that still carry MRF get a deactivate.
            sa.deactivate(key.getNumber(), "MRF");
            }

         //Badly needed due to complex MRF/MDN validation
         reevaluateMDNProperties(mdn);
         }//end for each mdn
      }//end removeMRF

   /**
    * Makes this member the only primary by setting PRIMARY "N" on every other member, then
    * resequences. It does nothing for an ungrouped MDN or a CACH type, whose members' primary
    * flags are left as they are.
    */
   private void setGroupPrimary(FeatureMember instance)
      throws PropertyTypeException
      {
      if (!instance.isInGroup())
         {
         return;
         }

      if (instance.getPropertyValue("MDNTYPE").intern() == "CACH")
         {
         return;
         }

      Group group = instance.getGroup();
      for (int i = 0; i < group.getMembers().size(); i++)
         {
         GroupMember groupMember = (GroupMember)group.getMembers().get(i);
         // Members are compared by identity against this member's own GroupMember.
         if (groupMember != instance.getGroupMember())
            {
            groupMember.setPropertyValue(
                  "PRIMARY", "N");
            }
         }
      sequenceGroup(group);
      }

   /**
    * The primary gets sequence 0 and the rest get 1, 2, 3 in their current list order. For
    * example, members A(N), B(Y), C(N) get A=1, B=0, C=2. The group and its action then re-sort
    * their members.
    */
   private void sequenceGroup(Group group)
      {
      int sequenceNumber = 1;
      for (int i = 0; i < group.getMembers().size(); i++)
         {
         GroupMember groupMember = (GroupMember)group.getMembers().get(i);

         if (groupMember.getPropertyValue("PRIMARY").equals("Y"))
            {
            groupMember.setSequence(new Integer(0));
            }
         else
            {
            groupMember.setSequence(new Integer(sequenceNumber));
            sequenceNumber++;
            }
      } //end for i
      group.sortMembers();
      group.getAction().sortMemberActions();
      } //end sequenceGroup

   /**
    * Added actions follow a table keyed by action type (0 activate, 1 modify, 2 deactivate, 3
    * keep) and feature code. Removed actions undo activates only: DN and MDN leave the group, and
    * MRF is deactivated across the group. Removed actions of any other type do nothing.
    */
   public void modelChange(ModelChangeEvent event)
      {
      FeatureActionChange fac = (FeatureActionChange)event;
      FeatureAction featureAction = fac.getFeatureAction();
      String featureCode = featureAction.getFeatureCode().intern();// Must be CONSTANT
   
      if ((featureAction.getOrder() == null) ||
          (featureAction.getOrder().isSwitchSynchOrder()))
               {
               //These group sychronizations have no effect
               //because they would be overridden by actions
               //performed in the translate layer for the
               //customer-initiated order.
               return;
               }
   
      if (fac.isAdded())
         {
         switch (featureAction.getActionTypeCode())
            {
            case 0: //activate
                  if (featureCode == "DN")
                     {
                     addDNActivate(featureAction.getTargetFeatureMember());
                     }
                  else if (featureCode == "MDN")
                     {
                     // Before joining, the MDN's DN property is copied from the DN action in the
                     // same context. A PropertyTypeException is ignored and the join proceeds with
                     // whatever the MDN already held.
                     FeatureAction dn = featureAction.findFeatureAction("DN");
                     if (dn != null)
                        {
                        try
                          {
                          featureAction.getFeatureMember().setPropertyValue("DN", dn.getProperty("DN").getValue());
                          }
                        catch(PropertyTypeException e)
                          {
                          // don't care...
                          }
                        }
                     // Joins only when the DN link is usable. joinGroup checks
                     // linkCriteriaSatisfied itself.
                     addMDNActivate(featureAction.getTargetFeatureMember());
                     }
                  else if (featureCode == "MRF")
                     {
                     synchronizeMRF(featureAction, true);
                     }
               break;
            case 1: //modify
                  if (featureCode == "DN")
                     {
                     addDNModify(featureAction);
                     }
                  else if (featureCode == "MDN")
                     {
                     addMDNModify(featureAction);
                     }
               break;
            case 2: //deactivate
                  if (featureCode == "DN")
                     {
                     addDNDeactivate(featureAction);
                     }
                  else if (featureCode == "MDN")
                     {
                     addMDNDeactivate(featureAction);
                     }
                  else if (featureCode == "MRF")
                     {
                     removeMRF(featureAction);
                     }
               break;
            case 3: //keep
                  // An MDN keep records a keep on an existing group action. An MRF keep is
                  // synchronized only when propertyChange is not already propagating on this
                  // thread.
                  if (featureCode == "MDN")
                     {
                     addMDNKeep(featureAction);
                     }
                  else if ((featureCode == "MRF") &&
                           !isEventHandlingDisabled())
                     {
                     // Uses false, so the members are not loaded on this path.
                     synchronizeMRF(featureAction, false);
                     }
               break;
            }//end switch
         }
      else
         {
         // A removed action that is neither activate nor handled above falls out of the switch
         // unchanged.
         if (fac.isRemoved())
            {
            switch (featureAction.getActionTypeCode())
               {
               case 0: //activate
                     if (featureCode == "DN")
                        {
                        removeDNActivate(featureAction);
                        }
                     else if (featureCode == "MDN")
                        {
                        removeMDNActivate(featureAction);
                        }
                     else if (featureCode == "MRF")
                        {
                        removeMRF(featureAction);
                        }
                  break;
               }//end switch
            }
         }
      }//end modelChange

   /* The following section of code checks to make sure this
    * DN is the relatedTerminal of an MDN and uses the setting of the DN to form
    * a new group.
    */

   public void joinGroup(FeatureMember mdn)
      {
      // Joining requires a usable DN link, an MDN not already in a group, and a real customer
      // order (not switch synch). The steps are then: activate in the group action, align MRF,
      // copy the DN to the group, set primary or resequence, and revalidate the MDN's action.
      if(!linkCriteriaSatisfied(mdn))
         {
         return;
         }

      if(mdn.isInGroup())
         {
         return;
         }

      if ((mdn.getOrder() == null) ||
          (mdn.getOrder().isSwitchSynchOrder()))
               {
               return;
               }

      GroupAction groupAction = getGroupAction(mdn);

      // Activation comes first because synchronizeMRFOnJoin and the DN copy read the MDN's group
      // and group member.
      groupAction.activate(mdn);
      synchronizeMRFOnJoin(mdn);
      FeatureMember dn = mdn.findFeatureMember("DN");
      String directoryNumber = dn.getPropertyValue("DN");
      try
         {
         mdn.getGroup().getProperty("DN").setValue(directoryNumber);
         // A primary member demotes the others, which also resequences. A secondary member only
         // triggers resequencing.
         if(mdn.getPropertyValue("PRIMARY").intern() == "Y")
            {
            setGroupPrimary(mdn);
            }
         else
            {
            sequenceGroup(mdn.getGroup());
            }
         }
      catch(PropertyTypeException e)
         {
         e.printStackTrace();
         Log.error(e);
         }

      FeatureAction fa = mdn.getAction();
      if (fa != null)
         {
         // Revalidated because some rules, such as the MDN type check against the group, depend on
         // the membership just created.
         fa.validate();
         }
      }

    private void checkPIC(FeatureMember mdn)
       {
       /*
        * Copies a sibling member's PIC onto the MDN being added,
        * so the categories are preserved across the group.
        */

       /* Only need to do this if they haven't added the feature themselves. */
       if (mdn != null)
          {
          FeatureMember pic = mdn.findFeatureMember("PIC");
          if (pic != null)
             {
             return;
             }
          }

       GroupAction ga = getGroupAction(mdn);

       if (ga.isDeactivate())
          {
          throw new IllegalStateException();
          }

       Group targetGroup = ga.getTargetGroup();
       GroupMember newMDNGroupMember = mdn.getGroupMember();
       FeatureMember existingPIC = null;
       StationAction newMemberStationAction = mdn.getGroupMember().getStationAction();
       int otherMemberSID  = 0;

       /* Return if the destination group consists of only
        * the MDN being added; there is no other member to get PIC from. */
       if (targetGroup.size() < 2)
          {
          return;
          }

       /* Walk through rest of group to find existing MDN, if any, with PIC */
       for (Iterator i = targetGroup.getMembers().iterator(); i.hasNext();)
          {
          GroupMember gm = (GroupMember)i.next();

          if (gm == newMDNGroupMember)
             {
             continue;
             }

          if(gm.isRelatedStationPresent())
             {
             FeatureMember currMDN = gm.getFeatureMember();
             /* Could be null when the order is in an invalid state. */
             if (currMDN == null) {
                 continue;
             }

             existingPIC = currMDN.findFeatureMember("PIC");
             if (existingPIC != null)
                {
                break;
                }
             }

          if (otherMemberSID == 0 && gm.getFeatureMemberSID() != 0)
             {
             otherMemberSID = gm.getFeatureMemberSID();
             }

          } //end for members

       if (existingPIC == null)
          {
          if (otherMemberSID == 0) //no other members
             {
             return;
             }

          existingPIC =
             StationAdminManager.instance().getSiblingFeatureMember(otherMemberSID, "PIC");
          }

       if (existingPIC != null)
          {
          String[] props = PropertyUtil.getPropertiesArray(existingPIC);
          newMemberStationAction.activate(mdn.getKeyNumber(), "PIC", props, true);
          }
       } //end checkPIC

    private void checkLPIC(FeatureMember mdn)
       {
       if (mdn != null)
          {
          FeatureMember pic = mdn.findFeatureMember("LPIC");
          if (pic != null)
             {
             return;
             }
          }

       GroupAction ga = getGroupAction(mdn);

       if (ga.isDeactivate())
          {
          throw new IllegalStateException();
          }

       Group targetGroup = ga.getTargetGroup();
       GroupMember newMDNGroupMember = mdn.getGroupMember();
       FeatureMember existingLPIC = null;
       StationAction newMemberStationAction = mdn.getGroupMember().getStationAction();
       int otherMemberSID  = 0;

       /* Return if the destination group consists of only
        * the MDN being added; there is no other member to get LPIC from. */
       if (targetGroup.size() < 2)
          {
          return;
          }

       /* Walk through rest of group to find existing MDN, if any, with LPIC */
       for (Iterator i = targetGroup.getMembers().iterator(); i.hasNext();)
          {
          GroupMember gm = (GroupMember)i.next();

          if (gm == newMDNGroupMember)
             {
             continue;
             }

          if(gm.isRelatedStationPresent())
             {
             FeatureMember currMDN = gm.getFeatureMember();
             /* Could be null when the order is in an invalid state. */
             if (currMDN == null) {
                 continue;
             }
             existingLPIC = currMDN.findFeatureMember("LPIC");
             if (existingLPIC != null)
                {
                break;
                }
             }

          if (otherMemberSID == 0 && gm.getFeatureMemberSID() != 0)
             {
             otherMemberSID = gm.getFeatureMemberSID();
             }

          } //end for members

       if (existingLPIC == null)
          {
          if (otherMemberSID == 0) //no other members
             {
             return;
             }

          existingLPIC =
             StationAdminManager.instance().getSiblingFeatureMember(otherMemberSID, "LPIC");
          }

       if (existingLPIC != null)
          {
          String[] props = PropertyUtil.getPropertiesArray(existingLPIC);
          newMemberStationAction.activate(mdn.getKeyNumber(), "LPIC", props, true);
          }
       } //end checkLPIC

   /**
    * Aligns MRF between a joining MDN and its new group. Without its own MRF, the MDN copies one
    * found on another member. With an MRF that no other member has, it pushes its own to all of
    * them. The MRF found on the group is recorded under MRFFeature so synchronizeMRF can skip
    * changes that match it.
    */
   private void synchronizeMRFOnJoin(FeatureMember mdn)
      {
      FeatureMember mrf = mdn.findFeatureMember("MRF");

      /* Mark the MDN so synchronizeMRF skips the change caused by joining. */
      if ((mdn != null) && (mrf != null))
         {
         mdn.putInContextMap("synchedOnJoinHint", Boolean.TRUE);
         }

      // bail if user giving custom instructions for activating MRF featute
      if ((mrf != null) && !mrf.isBeingActivated() && mdn.getPropertyValue("MRF_RING").length() > 0)
         {
         return;
         }

      GroupAction ga = getGroupAction(mdn);

      // A deactivate group action here throws IllegalStateException instead of joining.
      if (ga.isDeactivate())
         {
         throw new IllegalStateException();
         }

      Group targetGroup = ga.getTargetGroup();
      GroupMember newMDNGroupMember = mdn.getGroupMember();
      FeatureMember existingMRF = null;
      StationAction newMemberStationAction = mdn.getGroupMember().getStationAction();
      // Remembers the first non-zero sibling SID seen, even for members whose station is not
      // present. It is the fallback source when no loaded member carries MRF.
      int otherMemberSID  = 0;

      // return if the destination group consists of only
      // the MDN being added; there is no other member to get MRF from.
      if (targetGroup.size() < 2)
          return;

      /* Walk through rest of group to find existing MDN, if any, with MRF */
      for (Iterator i = targetGroup.getMembers().iterator(); i.hasNext();)
         {
         GroupMember gm = (GroupMember)i.next();

         if (gm == newMDNGroupMember)
            {
            continue;
            }

         // Only members whose station is present are searched directly. A null feature member is
         // skipped.
         if(gm.isRelatedStationPresent())
            {
            FeatureMember currMDN = gm.getFeatureMember();
            if (currMDN == null) {
                continue; // Could be null when order is in invalid state.
            }

            existingMRF = currMDN.findFeatureMember("MRF");
            if (existingMRF != null)
               {
               break;
               }
            }

         if (otherMemberSID == 0 && gm.getFeatureMemberSID() != 0)
            {
            otherMemberSID = gm.getFeatureMemberSID();
            }

         } //end for members

      if (existingMRF == null)
         {
         if (otherMemberSID == 0) //no other members
            {
            return;
            }

         // Falls back to asking the station admin service for an MRF belonging to the sibling with
         // that SID.
         existingMRF =
            StationAdminManager.instance().getSiblingFeatureMember(otherMemberSID, "MRF");
         }

      //If mrf is being activated, use its values
      if (mrf == null)
         {
         if (existingMRF == null)
            {
            return;
            }

         String[] props = PropertyUtil.getPropertiesArray(existingMRF);
         newMemberStationAction.activate(mdn.getKeyNumber(), "MRF", props, true);

         // Re-evaluation and the ring default follow the new activation, so that MRF_RING becomes
         // required and gets a value.
         mdn.reevaluateRequiredProperties();
         initializeMRFRing(mdn);
         mrf = mdn.findFeatureMember("MRF");
         }
      else if (existingMRF == null)
         {
         // The hint must be cleared first. Otherwise synchronizeMRF would see it, remove it and
         // return without copying this MRF to the group.
         mdn.removeFromContextMap("synchedOnJoinHint");
         synchronizeMRF(mrf.getAction(), true);
         return;
         }

      targetGroup.putInContextMap("MRFFeature", existingMRF);
      } //end synchronizeMRFOnJoin

   /**
    * Does nothing for a null MDN, for an activating MDN with no DN that is not grouped, for an MDN
    * without an order, or for one not in a group. Otherwise it deactivates the MDN through its
    * group member's own group action and through the action getGroupAction finds for its DN.
    */
   public void leaveGroup(FeatureMember mdn)
      {
      //Only an MDN that is in a group can leave it.
      if(mdn == null)
         {
         return;
         }

      // The returned action is not kept. The call is made for its effect of adding the member's
      // group action, fetched from the service, to the order.
      getGroupActionForMember(mdn);
     if(mdn.getAction().isActivate() &&
         (mdn.findFeatureMember("DN") == null) &&
         !mdn.isInGroup())
         {
         return;
         }
      if ((mdn.getOrder() == null) ||
          (!mdn.isInGroup()))
      {
      return;
      }

      if(mdn.getGroup().size() == 1)
         {
            mdn.findFeatureMember("DN");
         }

      GroupAction groupAction = getGroupAction(mdn);

      GroupMember gm = mdn.getGroupMember();

      // The member-level group action is deactivated only when a member and its member action both
      // exist.
      if (gm != null)
         {
         GroupMemberAction gma = gm.getAction();
         if (gma != null)
            {
            GroupAction ga = gma.getGroupAction();
            ga.deactivate(mdn);
            }//end group member action exists
         }//end groupmember exists

      groupAction.deactivate(mdn);
      }//end leaveGroup


    /**
     * Inherited editability comes first. Without an action everything stays editable, and a
     * deactivation locks every property. On an existing member whose previous MDNTYPE was CACH,
     * MDNTYPE cannot be changed.
     */
    public boolean isPropertyEditable(FeaturePropertyMember fpm)
      {
      boolean isPropertyEditable = super.isPropertyEditable(fpm);
      if (!isPropertyEditable)
         {
         return false;
         }
      FeatureMember fm = fpm.getFeatureMember();
      if (fm.getAction() == null)
        {
         return true;
        }

      if (fm.getAction().isDeactivate())
         {
         return false;
         }
      // findPreviousFeatureMember is dereferenced without a check. It is reached only for members
      // not being activated, which are expected to have a previous state.
      if (!fm.isBeingActivated() &&
         (fpm.getName().equals("MDNTYPE")) &&
         (fm.findPreviousFeatureMember().getProperty("MDNTYPE").getValue().equals("CACH")))
         {
         return false;
         }
         return true;
      }//end isPropertyEditable

   /**
    * Looks in the order first. Otherwise it sends one request holding a query by customer, switch,
    * terminal and MDN type at the order's processing date, plus a modify by this member's SID. An
    * empty reply gives null. Otherwise the components are added to the order and the order is
    * searched again. An OrderException is logged and gives null.
    */
   private GroupAction getGroupActionForMember(FeatureMember featureMember)
      {
      GroupAction groupAction = null;
      groupAction = getGroupActionInOrder(featureMember);
      if (groupAction != null)
         {
         return groupAction;
         }
      GroupFindCriteria criteria = buildCriteria(featureMember);
     
      ActionRequest queryRequest = new GroupActionQueryRequest(criteria,
            featureMember.getOrder().getProcessingDate());
     
      OrderComponentRequest request = featureMember.getOrder().createOrderComponentRequest();
      request.add(queryRequest);
  
      GroupActionRequestByFeatureMember grequest =
          GroupActionRequestByFeatureMember.createModify(featureMember.getSID());
      request.add(grequest);
      
      try
         {
         OrderComponents components = StationAdminManager.instance().getOrderComponents(request);
         if (components.getGroupActions().size()<=0)
         {
             return null;
         }
         featureMember.getOrder().addComponents(components);

         return getGroupActionInOrder(featureMember);
         }
      catch (OrderException e)
         {
         Log.error(e);
         }
      return null;
      }//end getGroupActionForMember


   private GroupFindCriteria buildCriteria(FeatureMember mdnInstance)
      {
      GroupFindCriteria criteria = new GroupFindCriteria();
      criteria.setPkCustomer(mdnInstance.getPkCustomer());
      criteria.setPkSwitch(mdnInstance.getPKSwitch());
      // The terminal criterion is the MDNTYPE value. isFeatureMemberInGroup compares group
      // members' terminals against that same value.
      criteria.setTerminal(mdnInstance.getPropertyValue("MDNTYPE"));
      criteria.setGroupTypeCode("MDN");
      return criteria;
      }

    /**
     * Skips group actions of other types. For each MDN action it tests the target group first and
     * then the source group, returning the first match.
     */
    private GroupAction getGroupActionInOrder(FeatureMember mdn)
       {

       Order order = mdn.getOrder();
       for (Iterator i = order.getGroupActions().iterator(); i.hasNext();)
          {
          GroupAction action = (GroupAction)i.next();
         
          if(!action.getGroupTypeCode().equals("MDN"))
             {
             continue;
             }  
         
          if(isFeatureMemberInGroup(mdn, action.getTargetGroup()))
             {
             return action;
             }
          if(isFeatureMemberInGroup(mdn, action.getSourceGroup()))
             {
             return action;
             }
          } //end for each action in the order
       return null;
       }//end getGroupActionInOrder

    /**
     * Matches by type, not by identity. It is true when the group's MDNTYPE equals the member's,
     * or when any group member's terminal equals it. For example, a group whose MDNTYPE is "SCA"
     * matches any SCA member, whether or not that member belongs to it. A null group never
     * matches.
     */
    private boolean isFeatureMemberInGroup(FeatureMember mdn, Group group)
       {
       if(group != null)
          {
          if(group.getPropertyValue("MDNTYPE").equals(mdn.getPropertyValue("MDNTYPE")))
             {
             return true;
             }
          for(Iterator j = group.getMembers().iterator(); j.hasNext();)
             {
             GroupMember member = (GroupMember)j.next();
             if(member.getTerminal().equals(
                   mdn.getPropertyValue("MDNTYPE")))
                {
                return true;
                }
             }//end for each member in the group
          }//end targetGroup is not null.
       return false;
       }

}
