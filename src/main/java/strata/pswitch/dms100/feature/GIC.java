package strata.pswitch.dms100.feature;

import java.beans.PropertyChangeEvent;
import java.util.Iterator;
import java.util.Map;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionChange;
import strata.common.bo.FeatureActionPropertyChange;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupFeature;
import strata.common.bo.GroupMember;
import strata.common.bo.GroupMemberAction;
import strata.common.bo.Order;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.log.Log;
import strata.common.service.sa.OrderComponentRequest;
import strata.common.service.sa.OrderComponents;
import strata.common.service.sa.OrderException;
import strata.common.service.sa.StationAdminManager;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.ModelChangeEvent;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;

/**
 * Keeps each station's GIC feature member in step with the GIC group named by its GICNAME,
 * reacting to GIC feature action and property changes within orders.
 */
public class GIC extends SimpleFeature  implements GroupFeature {

static final long serialVersionUID = 2246091457837131696L;

    protected SwitchMessage getModifyMessage(FeatureMember instance) {
            StringBuffer command = new StringBuffer(100);
        
            command.append("deo $ ");
            command.append(instance.getStation().getTerminal() + " ");
        
            if ( instance.isMultiButton() )
                command.append(instance.getKeyNumber() + " ");        
        
            command.append(" GIC $ ");  // space needed in between function and modifier
        
            command.append("\n");
            command.append(getActivateMessagePrefix(instance));
            appendFeaturePropertyMembers(command, instance);
            command.append(getActivateMessageSuffix(instance));
    
            return new StringSwitchMessage(command.toString());
    
        }
  
  /**
   * Adds action dependancies required to ensure that when
   * GIC is removed, any active GIAC and PIC are removed first.
   * 
   * @param gic FeatureMember that is to be de-activated
   */
  public void  establishActionDependencies(FeatureMember gic) {
    // Only a deactivation needs ordering; for any other action no delegators are added.
    if (!gic.isBeingDeactivated()) return;
    
    FeatureAction gicDeactivate = gic.getAction();
    
    FeatureMember giac = gic.findFeatureMember("GIAC");
    // GIAC and PIC actions become command delegators of the GIC deactivation. Either one that is
    // absent from the station is skipped.
    if(giac!=null) gicDeactivate.addCommandDelegator(giac.getAction());
    
    FeatureMember pic = gic.findFeatureMember("PIC");
    if(pic!=null) gicDeactivate.addCommandDelegator(pic.getAction());
  }

  public void joinGroup(FeatureMember fm) {
    //skip members already in a group, outside an order, or on a template
    if (fm.isInGroup()) return;
    if (fm.getOrder()== null ) return;
    if (fm.getStation().isTemplate) return;
    
    GroupAction groupAction = this.getGroupAction(fm);
    groupAction.activate(fm);
    
    //revalidate the action now that group membership has changed
    FeatureAction fa = fm.getAction();
    if (fa != null)
      fa.validate();
  }
  
  public void leaveGroup(FeatureMember fm) {
    if (fm==null) return;
    //nothing to leave when an activated gic is not in a group
    if (fm.getAction().isActivate() && !fm.isInGroup()) return;
    
    //ensures a group action for this gic exists in the order
    this.getGroupAction(fm);
    
    // A member outside an order or outside a group has nothing to deactivate.
    if (fm.getOrder() != null && fm.isInGroup()) {
      GroupAction groupAction1 = this.getGroupAction(fm);
      groupAction1.deactivate(fm);    
    }
  }
  
  //gets group action for the group that targetGIC belongs to.
  private GroupAction getGroupAction(FeatureMember targetGIC) {
    Order order = targetGIC.getOrder();
    GroupMember gm = targetGIC.getGroupMember();
    // try to get groupaction from the groupmember sourceaction
    if (gm != null) {
      GroupMemberAction gma = gm.getAction();
      if (gma != null) {
        GroupAction ga = gma.getGroupAction();
        if (ga != null)
          return ga;
      }
    }
    // The GICNAME of the GIC feature member is the key that matches the member to its group
    // throughout this class.
    String nameString = targetGIC.findFeatureMember("GIC").getPropertyValue("GICNAME");

    GroupAction groupAction = getGroupActionFromOrder(order, nameString);
    if (groupAction == null) {
      //Place a modify ACTION request into the order for this GIC BO. 
      //This will prevent the ensuing activate request from creating a new BO
      //with the same name
      
      GICGroupActionRequest gaRequest = GICGroupActionRequest.createModify(nameString, targetGIC.getPKSwitch());
      OrderComponentRequest request = order.createOrderComponentRequest();
      request.add(gaRequest);
      OrderComponents components;
      // A failed lookup is only logged. The code then goes on to create a new group below.
      try {
        components = StationAdminManager.instance().getOrderComponents(request);
        order.addComponents(components);
      } catch (OrderException e) {
        Log.error(e);
      }
         
    }

    // Scan again, because the modify request adds a group action only when a GIC group with this
    // name exists on the switch at the order date.
    groupAction = getGroupActionFromOrder(order, nameString);
    if (groupAction != null)
      return groupAction;

    Integer pkCustomerResourceProfile = null;
    if (targetGIC.getStationCustomerResourceProfile() != null)
      pkCustomerResourceProfile =  targetGIC.getStationCustomerResourceProfile().getPkResourceProfile();
      
    // No group with this name exists, so a new GIC group is activated and named after this
    // member's GICNAME.
    groupAction = GroupAction.createActivateAction(order,
      pkCustomerResourceProfile, targetGIC.getPKSwitch(),
      "GIC");
    Group targetGroup = groupAction.getTargetGroup();
    try {
      targetGroup.setPropertyValue("GICNAME", nameString);
    } catch (PropertyTypeException e) {
      Log.error(e);
    }
    
    return groupAction;
  }
  
  /**
   * Returns the first group action in the order whose target group, or source group when there is
   * no target, is a GIC group with this GICNAME. Returns null if none matches.
   */
  private GroupAction getGroupActionFromOrder(Order order, String gicName) {
    GroupAction groupAction = null;

    Iterator i = order.getGroupActions().iterator();
    while (i.hasNext()) {
      groupAction = (GroupAction) i.next();
      // determine if targetgroup exists
      Group group = groupAction.getTargetGroup();
      if (group == null)
        group = groupAction.getSourceGroup();        
      if (group != null && group.getGroupTypeCode().equals("GIC") &&
        group.getPropertyValue("GICNAME").equals(gicName))
        return groupAction;
      groupAction = null;
    }
    return null;
  }
  
  /**
   * A member can join only if it is a GIC whose GICNAME, GICMEMNO, GICSMDR and GICNOMSB are all
   * non-empty. For example, a blank GICSMDR keeps it out of any group.
   */
  private boolean meetsJoinCriteria(FeatureMember fm) {
      if (!fm.getFeatureCode().equals("GIC")) 
        return false;
      
      if (fm.getPropertyValue("GICNAME").length() != 0 && 
      fm.getPropertyValue("GICMEMNO").length() != 0 &&
      fm.getPropertyValue("GICSMDR").length() != 0 &&
      fm.getPropertyValue("GICNOMSB").length() != 0)
        return true;

    return false;
  }
  
  /**
   * Instructs the Feature to initialize references to other Models.
   * The Feature instance should enable and register itself with the
   * Models it is interested in.  The Feature should disable and de-register
   * itself with Models that no longer interest it.
   */
  public void establishReferences(Map boMap) {

    SwitchTypeBO switchTypeBO = getSwitchType();
    // Receive notification of GIC feature action and property changes.
    switchTypeBO.addModelChangeListener("DMS100.GIC.FEATURE_ACTION_CHANGE", this);
    switchTypeBO.addPropertyChangeListener("DMS100.GIC.PROPERTY_CHANGE", this);
  }

  public void modelChange(ModelChangeEvent event) {
    FeatureActionChange fac = (FeatureActionChange)event;
    FeatureAction featureAction= fac.getFeatureAction();
    String featureCode = featureAction.getFeatureCode().intern();
    // Actions outside an order, or in a switch synch order, never change group membership.
    if (featureAction.getOrder() == null || featureAction.getOrder().isSwitchSynchOrder()) 
      return;
    // For an added action of type 0, 1 (modify) or 3, the member joins when it meets the criteria
    // and leaves otherwise.
    if (fac.isAdded()) {
      switch (featureAction.getActionTypeCode()) {
        case 0 :
        case 1 :
        case 3 :
          if (meetsJoinCriteria(featureAction.getFeatureMember())) 
            joinGroup(featureAction.getFeatureMember());
          else 
            leaveGroup(featureAction.getFeatureMember());
          break;
        // An added deactivation (type 2) of a GIC takes it out of its group.
        case 2 :
          if (featureCode.equals("GIC")) 
            leaveGroup(featureAction.getFeatureMember());
          break;
        default :
          break;
      }
    }
    else
      if (fac.isRemoved()) {
        switch (featureAction.getActionTypeCode()) {
          case 0 :
          case 1 :
          case 2 :
          case 3 :
            // When a GIC action is removed, the member first leaves its group. It rejoins only if
            // it still meets the criteria and is not being deactivated.
            if (featureCode.equals("GIC")) {
              leaveGroup(featureAction.getFeatureMember());
              if (meetsJoinCriteria(featureAction.getFeatureMember()) &&
                !featureAction.getFeatureMember().isBeingDeactivated())
                joinGroup(featureAction.getFeatureMember());
            }
            break;
          default :
            break;
        }
      }
  }

  public void propertyChange(PropertyChangeEvent event) {
    if (!(event instanceof FeatureActionPropertyChange)) return;

    FeatureActionPropertyChange fapc = (FeatureActionPropertyChange)event;
    if (fapc.getFeatureAction().getOrder() == null || fapc.getFeatureAction().getOrder().isSwitchSynchOrder()) return;
    FeaturePropertyMember fpm = fapc.getFeaturePropertyMember();
    FeatureMember fm = fpm.getFeatureMember();
    String featureCode = fm.getFeatureCode().intern();
    // On a rename, the member leaves the group under the old name first, so it does not stay in
    // that group. It joins the group under the new name below.
    if (fpm.getName().equals("GICNAME")) {
      //was it added or removed from group?
      String oldGicName = (String)fapc.getOldValue();//get the previous gicname
      Order o = fm.getOrder();
      GroupAction ga = getGroupActionFromOrder(o, oldGicName);
      if (ga != null)//if it is already this group, then remove it, otherwise nothing will happen
        leaveGroup(fm);
    }
    
    // Any GIC property change rejoins the member once all required properties are filled.
    if (featureCode.equals("GIC"))
      if(meetsJoinCriteria(fm)) //join the supplied gicname
        joinGroup(fm);
}
  

  /**
   * Validate whether the specified Feature is configured properly.
   * This should be called whenever the internal state of the Feature
   * has changed.<br>
   * This method should take no action other than validating the correctness
   * of the state.<br>
   * This is called automatically by <code>modifyFeature</code>, so BOs which
   * call <code>modifyFeature</code> do not need to call this method.<br>
   * @param instance  specifies the BO to be verified.
   */
  public void validate(FeatureMember instance) throws RuleViolationException {
    super.validate(instance);
    // a modified GIC that is not being activated takes its GIAC down with it
    FeatureMember giac = instance.getStation().findFeatureMember(
      "GIAC");
    if (giac != null && instance.isModified() && !instance.getAction().isActivate())
     instance.getStation().getStationAction().deactivate(giac);   
  }
}
