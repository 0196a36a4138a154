/*
 * Handles the CPUO feature on a 5ESS switch. It renders the feature's form, requires a QUEUE GRP 1
 * value, and keeps each CPUO feature member in the group whose QUEUE GRP 1 matches its own. Action
 * changes reach modelChange and property edits reach propertyChange; both end in joinGroup or
 * leaveGroup. A group action is looked for first in the order, then queried from the station admin
 * service and merged into the order, and only then composed new. A per-thread flag is on while a
 * handler runs, so further events arriving on the same thread are ignored.
 */
package strata.pswitch.ss5e.feature;

import java.beans.PropertyChangeEvent;
import java.util.Iterator;
import java.util.Map;

import strata.common.bo.BOException;
import strata.common.bo.CPUGroup;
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
import strata.common.bo.SwitchTypeBO;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.sa.ActionRequest;
import strata.common.service.sa.GroupActionQueryRequest;
import strata.common.service.sa.GroupFindCriteria;
import strata.common.service.sa.OrderComponentRequest;
import strata.common.service.sa.OrderComponents;
import strata.common.service.sa.OrderException;
import strata.common.service.sa.StationAdminManager;
import strata.pswitch.ss5e.SS5EBaseForm;
import strata.util.ModelChangeEvent;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

public class CPUO extends SimpleFeature implements GroupFeature {
  // per-thread flag that suppresses re-entrant event handling
  private static ThreadLocal eventHandlingDisabled = new ThreadLocal();

    static final long serialVersionUID = -1511068087364747428L;

  /**
     * Get the form used to render this feature.
     */
    @Override
    protected SS5EBaseForm getForm(FeatureMember featureMember) {
      SS5EBaseForm form = super.getForm(featureMember);
      // An empty or missing queue group renders as 0 and "12" renders as 12; a non-numeric value
      // makes the Integer constructor throw NumberFormatException.
      String group1 = featureMember.getPropertyValue("QUEUE GRP 1");
	    
	    if ((group1 != null) && (!group1.equals(""))) 
        form.setQueueGrp1(new Integer(group1));
       else
 	 form.setQueueGrp1(new Integer(0));  

      return form;
    }

  
  /**
   * Only QUEUE GRP 1 is required. Its name is matched case-insensitively while walking the
   * properties, and a null or empty value throws a rule violation with VLD_REQPRP, the property
   * name and the feature code. A member without that property passes.
   */
  @Override
  public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException {
    Iterator i = instance.getProperties().iterator();
    while (i.hasNext()) {
      Property p = (Property) i.next();
	if (p.getName().equalsIgnoreCase("QUEUE GRP 1"))	    
	{
              String qg1   = instance.getProperty("QUEUE GRP 1").getValue();
	    if ((qg1 == null) || (qg1.equals("")))
		{
        	      FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[]{p.getName(),instance.getFeatureCode()}); 
      		      throw new RuleViolationException(msg);	
		}
        }  
    }
  }
  
  @Override
  public void establishReferences(Map boMap) {
    SwitchTypeBO switchTypeBO = getSwitchType();
    // Both keys are compile-time constants, "5ESS./CPUO.FEATURE_ACTION_CHANGE" and
    // "5ESS./CPUO.PROPERTY_CHANGE", which route action changes to modelChange and property edits
    // to propertyChange.
    switchTypeBO.addModelChangeListener("5ESS." + '/' + "CPUO" + "." + "FEATURE_ACTION_CHANGE", this);
    switchTypeBO.addPropertyChangeListener("5ESS." + '/' + "CPUO" + "." + "PROPERTY_CHANGE", this);
  }
  
  /**
   * Any non-null value in the thread-local means handling is off. Because the flag is per thread,
   * one thread's handler never blocks another thread's events.
   */
  private boolean isEventHandlingDisabled() {
        return eventHandlingDisabled.get() != null;
      }
    
      private void setEventHandlingDisabled(boolean disabled) {
        if (disabled) {
          eventHandlingDisabled.set(new Object());         
        } else {
          eventHandlingDisabled.set(null);
        }
      }

      /**
       * Acts only on QUEUE GRP 1 changes carried by a FeatureActionPropertyChange. The flag is set
       * before the work and cleared in finally, so events fired on this thread during regrouping
       * are dropped, and an exception still turns handling back on.
       */
      @Override
      public void propertyChange(java.beans.PropertyChangeEvent event) {
        if (isEventHandlingDisabled()) {
          return;
        }

        if (!(event instanceof FeatureActionPropertyChange)) {
          return;
        }

        try {
          setEventHandlingDisabled(true);
          FeatureActionPropertyChange fapc = (FeatureActionPropertyChange) event;
          FeaturePropertyMember fpm = fapc.getFeaturePropertyMember();
          FeatureMember fm = fpm.getFeatureMember();
          // Interning lets the == test below match the string literal, which the JVM interns.
          String fpmName = fpm.getName().intern();

          if (fpmName == "QUEUE GRP 1") {
            handleQueueGroupNameChange(fm, event);
          }
        } finally {
          setEventHandlingDisabled(false);
        }
      }



      /**
       * Handles only actions that belong to an order and whose feature code is /CPUO. Added
       * actions with type codes 0 to 3 go to the activate, modify, deactivate and keep handlers,
       * and a removed action of type 0 undoes the activate. Any other code passes through the
       * switch with no effect.
       */
      @Override
      public void modelChange(ModelChangeEvent event) {
        if (isEventHandlingDisabled()) {
          return;
        }

        FeatureActionChange fac = (FeatureActionChange) event;
        FeatureAction featureAction = fac.getFeatureAction();
        String featureCode = featureAction.getFeatureCode().intern();
        try {
          setEventHandlingDisabled(true);

          // only actions that belong to an order are handled
          if (featureAction.getOrder() == null) {
            // Returning here still runs the finally block, which clears the flag.
            return;
          }

          if (fac.isAdded()) {
            switch (featureAction.getActionTypeCode()) {
              case 0:
                // '/' + "CPUO" is a constant expression and so is the interned "/CPUO"; == against
                // the interned feature code therefore works like equals.
                if (featureCode == ('/' + "CPUO")) {
                  addCPUOActivate(featureAction.getTargetFeatureMember());
                }
                break;
              case 1:
                if (featureCode == ('/' + "CPUO" )) {
                  addCPUOModify(featureAction);
                }
                break;
              case 2:
                if (featureCode == ('/' + "CPUO")) {
                  addCPUODeactivate(featureAction);
                }
                break;
              case 3:
                if (featureCode == ('/' + "CPUO")) {
                  addCPUOKeep(featureAction);
                }
                break;
            }
          } else if (fac.isRemoved()) {
            switch (featureAction.getActionTypeCode()) {
              case 0:
                if (featureCode == ('/' + "CPUO")) {
                  removeCPUActivate(featureAction);
                }
                break;
            }
          }
        } finally {
          setEventHandlingDisabled(false);
        }
      }


      /**
       * Keep actions are ignored, and a member whose feature was already present gets no group
       * change here. A newly added member first leaves its current group, but only if the value
       * really changed, and then joins the group for the new value. For example, going from "3" to
       * "5" moves it from group 3 to group 5.
       */
      private void handleQueueGroupNameChange(FeatureMember featureMember, PropertyChangeEvent event) {
        if (featureMember.getAction().isKeep()) {
          return;
        }
        String oldEventValue = StringUtil.safeString((String) event.getOldValue());
        String newEventValue = StringUtil.safeString((String) event.getNewValue());
        String featureCode = featureMember.getFeatureCode();

        int actionType;
        if (featureMember.featureWasPresent(featureCode)) {
          actionType = 1;
        } else {
          actionType = 0;
        }

        switch (actionType) {
          case 1:
            break;

          case 0:
            if (featureMember.isInGroup() && !oldEventValue.equals(newEventValue)) { 
              leaveGroup(featureMember);
            }
            joinGroup(featureMember);
            break;

          default:
            // actionType is only ever set to 0 or 1, so this branch cannot run.
            throw new IllegalStateException();
        }
      }


      /**
       * Does nothing if the member already has a group member or its queue group is empty.
       * Otherwise it reuses the group action for the same queue group, found in the order or by
       * query, and activates the member in it. A new group action is composed only when none
       * exists.
       */
      @Override
      public void joinGroup(FeatureMember featureMember) {
        if (featureMember.getGroupMember() != null) {
          return;
        }
        if(featureMember.getPropertyValue("QUEUE GRP 1").equals("")) 
          return;
	
        GroupAction groupAction = getGroupActionForMember(featureMember);

        if (groupAction == null) {
          groupAction = composeGroup(featureMember);
        } else {
          groupAction.activate(featureMember);
        }
      }

      /**
       * Builds an activate group action from the member's order, switch, feature code and customer
       * resource profile (null when the station has none). It then sets the queue group value on
       * the group and activates the member. If that value is rejected with PropertyTypeException,
       * a CPUGroup of that name is stored for the member's customer and switch, and the cached
       * CPU_GROUP_LIST is cleared so the value is looked up afresh. The set and activate are then
       * tried once more; a second rejection is logged and raised as IllegalArgumentException.
       */
      private GroupAction composeGroup(FeatureMember cpuoMember) {
        GroupAction groupAction = null;
	    Integer pkCustomerResourceProfile = null;
        if (cpuoMember.getStationCustomerResourceProfile() != null) 
        {
            pkCustomerResourceProfile = cpuoMember.getStationCustomerResourceProfile().getPkResourceProfile();
        }
	    
            groupAction = GroupAction.createActivateAction(cpuoMember.getOrder(), pkCustomerResourceProfile, 
                                                           cpuoMember.getPKSwitch(), cpuoMember.getFeatureCode());
            String linkingPropertyVal = cpuoMember.getPropertyValue("QUEUE GRP 1");
           // CPUOGroupType validation requires both a non-empty name and a description, so both
           // get the queue group value.
           groupAction.getTargetGroup().setName(linkingPropertyVal); 
           groupAction.getTargetGroup().setDescription(linkingPropertyVal); 
        try
        {     
            Group gp = groupAction.getTargetGroup();
            gp.setPropertyValue("QUEUE GRP 1", linkingPropertyVal);
            groupAction.activate(cpuoMember);
        } 
        catch (PropertyTypeException e) {
           // the queue group is not known yet: store it and retry
           CPUGroup cpuGrpnew = new CPUGroup();
           cpuGrpnew.setName(linkingPropertyVal);
           cpuGrpnew.setPkCustomer(cpuoMember.getPkCustomer()); 
           cpuGrpnew.setPkSwitch(cpuoMember.getPKSwitch()); 
        
           try
           {
              cpuGrpnew.store(); 
           }
           catch (BOException ee)
           {
              // A store failure is only logged; the retry below still runs.
              Log.error(ee.getSystemMessage());
           } 
           PropertyTypeManager.clearCache(1, "CPU_GROUP_LIST");  
           try
           {
              Group gp = groupAction.getTargetGroup();
              gp.setPropertyValue("QUEUE GRP 1", linkingPropertyVal);
              groupAction.activate(cpuoMember);
           }
           catch (PropertyTypeException ee)
           {
              Log.error("CPUO:Invalid Property Value:"+ linkingPropertyVal);
              throw new IllegalArgumentException(e.getMessage());
           }
        }
       return groupAction;  
      }

      /**
       * Members not in a group are left alone. Otherwise the member is deactivated through the
       * action of the group it belongs to; nothing happens if the group member or its group is
       * null.
       */
      @Override
      public void leaveGroup(FeatureMember featureMember) {
        if (!featureMember.isInGroup()) {
          return;
        }
        GroupMember gm = featureMember.getGroupMember();
        if(gm != null && gm.getGroup() != null )
        {
            GroupAction groupAction = gm.getGroup().getAction();
            groupAction.deactivate(featureMember);
            return;
        }

      }

      /**
       * True only for a non-null member with a non-empty QUEUE GRP 1.
       */
      private boolean linkCriteriaSatisfied(FeatureMember targetCPUO) {
        if (targetCPUO == null) {
          return false;
        }

        return targetCPUO.getPropertyValue("QUEUE GRP 1").length() != 0;
      }
      /**
       * A keep only forwards to an existing group action for the queue group. If none is found in
       * the order or by query, no group is created.
       */
      private void addCPUOKeep(FeatureAction cpuoKeepAction) {
        FeatureMember targetDNH = cpuoKeepAction.getTargetFeatureMember();

        if (!linkCriteriaSatisfied(targetDNH)) {
          return;
        }

        GroupAction ga = getGroupActionForMember(targetDNH);

        if (ga == null) {
          return;
        }

        ga.keep(cpuoKeepAction.getSourceFeatureMember(), cpuoKeepAction.getTargetFeatureMember());
      }

      /**
       * Moves the member when the queue group differs between source and target. For example,
       * source "3" and target "5" leaves the group for 3 and joins or creates the one for 5; equal
       * values leave membership as it is.
       */
      private void addCPUOModify(FeatureAction cpuoModifyAction) {
        FeatureMember targetCPUO = cpuoModifyAction.getTargetFeatureMember();

        if (!linkCriteriaSatisfied(targetCPUO)) {
          return;
        }

	FeatureMember sfm = cpuoModifyAction.getSourceFeatureMember();
        FeatureMember tfm = cpuoModifyAction.getTargetFeatureMember();	
         
        if((sfm != null) && (tfm != null) && (!(tfm.getPropertyValue("QUEUE GRP 1").equals(sfm.getPropertyValue("QUEUE GRP 1")))))
        {
        	leaveGroup(tfm);
        	joinGroup(tfm);
        }
      }


      private void addCPUOActivate(FeatureMember scFM) {
 
		joinGroup(scFM);
      }


      /**
       * Uses the source member, the state before deactivation, as the one that leaves its group.
       */
      private void addCPUODeactivate(FeatureAction cpuDeactivate) {
          FeatureMember cpu  = cpuDeactivate.getSourceFeatureMember();
          getGroupActionForMember(cpu);
	  leaveGroup(cpu);
      }

      /**
       * When an activate action is withdrawn, the member it put into a group is taken out again.
       */
      private void removeCPUActivate(FeatureAction cpuActivate) {
          FeatureMember cpu  = cpuActivate.getTargetFeatureMember();
	  leaveGroup(cpu);
      }
      /**
       * Scans the order's group actions of the member's feature code and returns the first one
       * whose group carries the same QUEUE GRP 1 value, or null. A deactivating action is matched
       * on its source group, any other on its target group.
       */
      private GroupAction getGroupActionFromOrder(FeatureMember scMember) {
      
      	String linkVal = scMember.getPropertyValue("QUEUE GRP 1");
        Iterator i = scMember.getOrder().getGroupActions().iterator();
        while (i.hasNext()) {
          GroupAction grpAction = (GroupAction) i.next();

          if (!grpAction.getGroupTypeCode().equals(scMember.getFeatureCode())) {
            continue;
          }

          Group group = null;

          if (grpAction.isDeactivate()) {
            group = grpAction.getSourceGroup();
          } else {
            group = grpAction.getTargetGroup();
          }
          
          if (group.getPropertyValue("QUEUE GRP 1").equals(linkVal)) {
	    return grpAction;
          }
        }

        return null;
      }

      /**
       * Looks in the order first. On a miss it queries the station admin service, as of the
       * order's processing date, for groups with the same customer, switch, type and queue group.
       * Any actions found are added to the order and the order is scanned again, so the result is
       * the instance the order holds. An empty result gives null, and so does an OrderException,
       * which is also logged.
       */
      private GroupAction getGroupActionForMember(FeatureMember cpuMember) {
        GroupAction groupActionForLink = null; 
        groupActionForLink = getGroupActionFromOrder(cpuMember); 
        if (groupActionForLink != null) {
          return groupActionForLink;
        }
        GroupFindCriteria criteria = buildCriteria(cpuMember);
        ActionRequest queryRequest = new GroupActionQueryRequest(criteria,cpuMember.getOrder().getProcessingDate());

        OrderComponentRequest request = cpuMember.getOrder().createOrderComponentRequest();
        request.add(queryRequest);

        try {
          OrderComponents components = StationAdminManager.instance().getOrderComponents(request);

          if (components.getGroupActions().size() <= 0) {
            return null;
          }

          cpuMember.getOrder().addComponents(components);
          return getGroupActionFromOrder(cpuMember);
        } catch (OrderException e) {
          Log.error(e);
          return null;
        }
      }

      /**
       * Narrows the search to the member's customer and switch, its feature code as the group
       * type, and its queue group value.
       */
      private GroupFindCriteria buildCriteria(FeatureMember fm) {
        GroupFindCriteria criteria = new GroupFindCriteria();
        criteria.setPkCustomer(fm.getPkCustomer());
        criteria.setPkSwitch(fm.getPKSwitch());
        criteria.setGroupTypeCode(fm.getFeatureCode());
        criteria.addGroupProperty("QUEUE GRP 1", fm.getPropertyValue("QUEUE GRP 1"));
        return criteria;
      }


}
