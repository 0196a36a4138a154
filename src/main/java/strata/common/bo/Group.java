/*
 * Models a switch group made of GroupMember members and GroupProperty properties. Which properties
 * it holds is decided by the GroupType found from switchTypeCode and groupTypeCode. The group
 * listens to its own property changes: it marks itself modified, lets the group type react,
 * reconciles the property set, and pushes member-level values down to every member, loading
 * missing stations through the order first. It then revalidates the attached GroupAction and
 * re-fires the event. setAction registers that action as a listener and destroy removes it. The
 * action's source and target groups are also compared here to detect changed properties and
 * members.
 */
package strata.common.bo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.sa.OrderComponentRequest;
import strata.common.service.sa.OrderComponents;
import strata.common.service.sa.OrderException;
import strata.common.service.sa.StationActionRequest;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.util.IndentedStringBuffer;
import strata.util.ParamSet;
import strata.util.Property;
import strata.util.PropertyContainer;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.PropertyUtil;
import strata.util.RuleViolationException;
import strata.util.SequenceComparator;
import strata.util.StringUtil;
import strata.util.Versionable;

/**
 * Status code 0 is planned, 1 active and 2 archived. With XmlAccessType.NONE only annotated fields
 * reach XML, so the action, timestamps and change-tracking flags are not serialized.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class Group extends ModelBO implements OptimisticLocked, PropertyContainer, PropertyChangeListener, Versionable {
   static final long          serialVersionUID            = -7965797032490462512L;

   @XmlElement(nillable = true)
   public int                 pkSwitch;

   @XmlElement(nillable = true)
   public int                 statusCode;

   @XmlElement(nillable = true)
   public String              groupTypeCode;

   @XmlElement(nillable = true)
   public String              switchTypeCode;

   @XmlElement(nillable = true)
   public String              name                        = "";
   @XmlElement(nillable = true)
   public String              directoryNumber;
   @XmlElement(nillable = true)
   public int                 pkCustomer;
   @XmlElement(nillable = true)
   public Integer             pkCustResourceProf;
   @XmlElement(nillable = true)
   public Date                activeDateTime;
   @XmlElement(nillable = true)
   public String              description                 = "";

   @XmlElementWrapper(name = "members")
   @XmlElement(type = GroupMember.class, nillable = true, name = "member")
   public BOCollection        members                     = new BOCollection();  // of GroupMember

   @XmlElementWrapper(name = "properties")
   @XmlElement(type = GroupProperty.class, nillable = true, name = "property")
   public BOCollection        properties                  = new BOCollection();  // of GroupProperty

   /**
    * Null until setAction is called; getOrder, isSourceGroup and the isBeing* checks treat null as
    * no order and no action.
    */
   private GroupAction        groupAction;

   /**
    * Read timestamp for optimistic locking; it defaults to creation time and can be replaced
    * through setReadTimeStamp.
    */
   private long               constructionTime            = System.currentTimeMillis();

   /**
    * Set on the first ring tone profile propagation and never reset, so every later change is
    * compared against that first old profile.
    */
   private boolean isFirstChange = true;
   private String firstRingtoneSP = null;
   
   public Group() {
      setBOKey(new GroupBOKey());
   }

   /**
    * switchTypeCode and groupTypeCode must be set before determineProperties, because getGroupType
    * depends on both to find the required property definitions.
    */
   public Group(Integer pkCustomerResourceProfile, Integer pkSwitch, int pkCustomer, String groupTypeCode) {
      this();

      this.pkCustResourceProf = pkCustomerResourceProfile;
      this.pkSwitch = pkSwitch;
      this.pkCustomer = pkCustomer;
      switchTypeCode = SwitchManager.getSwitchManager().getSwitchTypeCode(pkSwitch);
      this.groupTypeCode = groupTypeCode;

      determineProperties();
   }
   
   /**
    * Same as the other constructor, but with no customer resource profile.
    */
   public Group(Integer pkSwitch, int pkCustomer, String groupTypeCode) {
	      this();

	      this.pkCustResourceProf = null;
	      this.pkSwitch = pkSwitch;
	      this.pkCustomer = pkCustomer;
	      switchTypeCode = SwitchManager.getSwitchManager().getSwitchTypeCode(pkSwitch);
	      this.groupTypeCode = groupTypeCode;

	      determineProperties();
	   }

   /**
    * Returns true only when no other planned or active group (status below 2) on the same switch
    * and customer has this name. The group's own SID is excluded so it does not collide with
    * itself. A read failure is logged and returns false.
    */
   public static boolean isGroupNameUnique(String groupName, Integer pkSwitch, Integer pkCustomer,
                                           Integer groupSID) {
      boolean result = false;

      if (groupSID == null) {
         groupSID = 0; // can be any number not matching a known group SID; group not yet created
      }

      try {

         // escape quotes so the name stays a single SQL string literal
         String quotedName = groupName == null ? null : groupName.replace("'", "''");

         // Example: name O'Brien, switch 5, customer 7, SID null gives name = 'O''Brien' AND
         // switchtype = 'A2' AND pk_switch = 5 AND pk_customer = 7 AND status_code < 2 AND
         // group_sid != 0.
         String queryTail = "name = '" + quotedName + "' AND switchtype = 'A2' AND pk_switch = "
                            + pkSwitch + //
                            " AND pk_customer = " + pkCustomer + " AND status_code < 2 AND group_sid != " +
                            groupSID;

         BOCollection groups = BO.readCollection(Group.class, queryTail);

         result = groups.size() > 0 ? false : true;
      } catch (BOException e) {
         Log.error(e);
      }

      return result;
   }

   /**
    * The action is unregistered before the reference is dropped so it stops receiving this group's
    * property events.
    */
   @Override
   public void destroy() {
      if (getAction() != null) {
         removePropertyChangeListener(getAction());
      }

      groupAction = null;
   }

   private void sortProperties() {
      Collections.sort(properties, GroupPropertyDef.SEQUENCE_COMPARATOR);
   }

   /**
    * Adds a default-valued property for each required definition that is missing, and removes a
    * present property whose definition is no longer required. Requiredness is asked of the group
    * type with this group as context, which is why propertyChange reruns this after each change.
    * Properties without a definition in the type are left alone.
    */
   private void determineProperties() {
      BOCollection propertyDefs = getGroupType().getPropertyDefs();

      boolean changedSet = false;

      Iterator i = propertyDefs.iterator();

      while (i.hasNext()) {

         GroupPropertyDef def = (GroupPropertyDef)i.next();
         // Definitions are matched to existing properties by name.
         GroupProperty property = (GroupProperty)getProperty(def.getName());

         if (getGroupType().propertyIsRequired(this, def)) {

            if (property == null) {
               GroupProperty newProp = new GroupProperty(def);
               addProperty(newProp);
               changedSet = true;
            }

         } else {

            if (property != null) {
               removeProperty(property);
               changedSet = true;
            }
         }
      }

      if (changedSet) {
         sortProperties();
      }
   }

   public GroupBOKey getKey() {
      return (GroupBOKey)getBOKey();
   }

   public int getSID() {
      return getKey().groupSID;
   }

   public int getVersion() {
      return getKey().groupVersion;
   }

   @Override
   public int getStatusCode() {
      return statusCode;
   }

   public int getPkSwitch() {
      return pkSwitch;
   }

   public int getPkCustomer() {
      return pkCustomer;
   }

   public int getPKSwitch() {
      return pkSwitch;
   }

   public int getPKCustomer() {
      return pkCustomer;
   }

   /**
    * Returns null when no action is attached.
    */
   public Order getOrder() {
      if (groupAction != null) {
         return groupAction.getOrder();
      } else {
         return null;
      }
   }

   public Date getActiveDateTime() {
      return activeDateTime;
   }

   /**
    * Unlike setName and setDescription, this always marks the group modified and fires no property
    * event.
    */
   public void setActiveDateTime(Date activeDateTime) {
      this.activeDateTime = activeDateTime;
      setIsModified(true);

   }

   public String getSwitchTypeCode() {
      return switchTypeCode;
   }

   public String getGroupTypeCode() {
      return groupTypeCode;
   }

   public GroupType getGroupType() {
      return SwitchTypeManager.getGroupType(switchTypeCode, groupTypeCode);
   }

   /**
    * The action must be a GroupAction or the cast throws. Once registered, it receives every event
    * this group fires.
    */
   public void setAction(Action action) {
      groupAction = (GroupAction)action;
      addPropertyChangeListener(groupAction);
   }

   public GroupAction getAction() {
      return groupAction;
   }

   public void setDescription(String description) {
      // Only a real change marks the group modified and fires an event carrying the old and new
      // values.
      if (didItChange(this.description, description)) {
         String oldDescription = this.description;
         this.description = description;
         setIsModified(true);
         firePropertyChange("group.description", oldDescription, description);
      }
   }

   public String getDescription() {
      return description;
   }

   public void setName(String name) {
      if (didItChange(this.name, name)) {
         String oldName = this.name;
         this.name = name;
         setIsModified(true);
         firePropertyChange("group.name", oldName, name);
      }
   }

   public String getName() {
      return name;
   }

   // PropertyContainer implementation
   @Override
   public boolean propertyIsRequired(PropertyDef propertyDef) {
      return getGroupType().propertyIsRequired(this, propertyDef);
   }

   /**
    * Duplicates are skipped by contains, but the property is still re-linked to this group and the
    * group is marked modified.
    */
   @Override
   public void addProperty(Property property) {
      GroupProperty groupProperty = (GroupProperty)property;

      if (!properties.contains(groupProperty)) {
         properties.add(groupProperty);
      }

      groupProperty.setGroup(this);

      setIsModified(true);
   }

   @Override
   public void removeProperty(Property property) {
      GroupProperty groupProperty = (GroupProperty)property;
      properties.remove(groupProperty);
      groupProperty.setGroup(null);

      setIsModified(true);
   }

   /**
    * The property set changes only through addProperty and removeProperty, which keep each
    * property's back-link to this group.
    */
   @Override
   public void setProperties(Collection propertyCollection) {
      throw new UnsupportedOperationException();
   }

   @Override
   public Collection getProperties() {
      return properties;
   }

   /**
    * Linear search that returns the first property with this name, or null.
    */
   @Override
   public Property getProperty(String name) {
      Iterator i = getProperties().iterator();

      while (i.hasNext()) {
         Property p = (Property)i.next();
         if (p.getName().equals(name)) {
            return p;
         }
      }

      return null;
   }

   /**
    * A missing property reads as an empty string, the same as an empty value.
    */
   @Override
   public String getPropertyValue(String name) {
      Property p = getProperty(name);

      if (p != null) {
         return p.getValue();
      } else {
         return "";
      }
   }

   /**
    * Unknown names are silently ignored.
    */
   @Override
   public void setPropertyValue(String name, String value) throws PropertyTypeException {
      Property p = getProperty(name);

      if (p != null) {
         p.setValue(value);
      }
   }

   public void setPropertyValues(String[] nameValuePairs) throws PropertyTypeException {
      PropertyUtil.setPropertyValues(this, nameValuePairs);
   }

   // implementation of Group

   public BOCollection getMembers() {
      return members;
   }

   public void validate() throws RuleViolationException, PropertyTypeException {
      getGroupType().validate(this);
   }

   /**
    * Order matters here. Linking comes first, then property copying, then the group type's join
    * hook, then validation of the member's feature action if any, then the group action, which
    * must be set. The model change event fires last.
    */
   public void addMember(GroupMember member) {
      addMemberSimply(member);

      try {
         // Example: adding A to an empty group gives size 1, so A's values seed the group. Adding
         // B gives size 2, so the group's values are copied onto B.
         if (members.size() == 1) {
            PropertyUtil.copyProperties(member, this);
         } else {
            PropertyUtil.copyProperties(this, member);
         }
      } catch (PropertyTypeException e) {
         Log.error(e);
      }

      getGroupType().memberJoinHook(this, member);

      FeatureAction featureAction = member.getFeatureMember().getAction();

      if (featureAction != null) {
         featureAction.validate();
      }

      groupAction.validate();

      fireModelChange("order.group.memberAdded");
   }

   /**
    * Only links the member: no property copying, hook, validation or event.
    */
   public void addMemberSimply(GroupMember member) {
      members.add(member);

      member.setGroup(this);
   }

   /**
    * Marks the group modified, then wraps the feature member in a new GroupMember.
    */
   public void addMember(FeatureMember member) {
      setIsModified(true);
      addMember(new GroupMember(member));
   }

   /**
    * The group type decides how a station action and key number become a member.
    */
   public void addMember(StationAction stationAction, int keyNumber) {
      getGroupType().addMember(this, stationAction, keyNumber);
   }

   /**
    * Unlinks the member, then revalidates the action, which must be set. The group is not marked
    * modified and no group type hook runs.
    */
   public void removeMember(GroupMember member) {
      members.remove(member);
      member.setGroup(null);

      groupAction.validate();

      fireModelChange("order.group.memberRemoved");
   }

   public GroupMember findMemberByFeatureMemberSID(int featureSID) {
      Iterator i = members.iterator();

      while (i.hasNext()) {
         GroupMember member = (GroupMember)i.next();
         if (member.getFeatureMemberSID() == featureSID) {
            return member;
         }
      }

      return null;
   }

   // Helper to obtain group member using FeatureMember rather than SID
   public GroupMember findGroupMemberByFeatureMember(FeatureMember featMbr) {
      Iterator i = members.iterator();

      while (i.hasNext()) {
         GroupMember member = (GroupMember)i.next();
         if (member.getFeatureMember() != null && member.getFeatureMember() == featMbr) {
            return member;
         }
      }

      return null;
   }

   /**
    * An empty group counts as fully loaded.
    */
   public boolean allMembersLoaded() {
      Iterator i = members.iterator();

      while (i.hasNext()) {
         GroupMember member = (GroupMember)i.next();
         if (!member.isRelatedStationPresent()) {
            return false;
         }
      }

      return true;
   }

   /**
    * Sends one request holding a modify station action for each member whose related station is
    * absent, then adds the returned components to the order. An order is needed whenever any
    * member is unloaded. On OrderException the error is logged and those members stay unloaded.
    */
   public void ensureMembersLoaded() {
      if (allMembersLoaded()) {
         return;
      }

      Order order = getOrder();

      OrderComponentRequest request = order.createOrderComponentRequest();

      Iterator i = members.iterator();

      while (i.hasNext()) {
         GroupMember member = (GroupMember)i.next();
         if (!member.isRelatedStationPresent()) {
            request.add(StationActionRequest.createModify(member.getStationBOKey()));
         }
      }

      try {
         OrderComponents components = StationAdminManager.instance().getOrderComponents(request);

         getOrder().addComponents(components);
      } catch (OrderException e) {
         Log.error(e);
      }
   }

   // PropertyChangeListener Implementation

   private boolean ignoreChangeEvents=false;
   
   /**
    * Order: mark modified, let the group type react, reconcile required properties, propagate
    * member properties, revalidate the action, then re-fire to this group's listeners, which
    * include the action.
    */
   @Override
   public void propertyChange(PropertyChangeEvent event) {

      if(ignoreChangeEvents)
         return;
      
      setIsModified(true);

      getGroupType().propertyChange(event);

      determineProperties();

      // if it is one of the member properties that has been modified then propagate the change down to each member
      if (getGroupType().isMemberProperty(event.getPropertyName())) {
         // Stations are loaded first so the propagated value reaches every member.
         ensureMembersLoaded();

         Iterator i = members.iterator();

         while (i.hasNext()) {
            GroupMember member = (GroupMember)i.next();

            try {
               // Set per member and cleared in finally, so a PropertyTypeException cannot leave
               // the group ignoring later events.
               ignoreChangeEvents=true;
               
               member.setPropertyValue(event.getPropertyName(), (String)event.getNewValue());
               
               // A ring tone profile change also has to update each member's RINGTONES value.
               if (event.getPropertyName().equals("RING_TONE_PROFILE")) {
                  updateTeenServiceGroupMembers(member, event);
               }
               
            } catch (PropertyTypeException e) {
               Log.error(e);
            }
            finally {
               ignoreChangeEvents=false;
            }
         }
      }

      if (groupAction != null) {
         groupAction.validate();
      }

      firePropertyChange(event);
   }
   
   /**
    * Example: on the first change from P1 to P2, P1 is recorded. Since P2 differs from P1,
    * RINGTONES is looked up for P2. A later change back to P1 equals the recorded value, so
    * RINGTONES is copied from the source group member of the member's action.
    */
   private void updateTeenServiceGroupMembers(GroupMember member, 
                                              PropertyChangeEvent event) {
      
      // This code ensures the integrity of the two dependent Teen Service properties:
      // 1. RINGTONE PROFILE and
      // 2. RINGTONES
      //
      // Teen Service groups can have 2nd-Nth members each with the same Party Profile but different Ringtones
      // A Modify on the 1st member will set all 2nd-Nth members with same Party Profile to first member's Ringtones
      
      if (isFirstChange) {
         // The event's old value must be non-null here, or toString throws.
         firstRingtoneSP = event.getOldValue().toString();
         isFirstChange = false;
      }
      
      try { 
         if (firstRingtoneSP != null &&
             event.getNewValue().toString().equals(firstRingtoneSP)) {
            // Only if the party profile has changed (from what it was for first change) 
            // then fire an individual property value change.  Otherwise set ringtones
            // value to 1st member's current ringtones value

            // find src group member and set ringtones to that
            GroupMemberAction gma = member.getAction();
            // The member's action must be set for the source member lookup.
            GroupMember srcMbr = gma.getSourceGroupMember();
            
            String ringtoneVal = srcMbr.getPropertyValue("RINGTONES");
            
            member.setPropertyValue("RINGTONES", ringtoneVal);
        
        } else {
        // The 1st Member's Ringtone Profile has been edited.
        // Get the Ringtones selections based on the new name
        // convert that name to id
        // set the ringtones property to that
          String ringTone = null;
          ParamSet ps     = new ParamSet();
          ps.setParam("PK_SWITCH", member.getPKSwitch().toString());
          ps.setParam("RINGTONE_PROFILE", event.getNewValue().toString());
          
          strata.util.PropertyType type = PropertyTypeManager.getType(24, "A2_SP_RINGTONES");
          
          // Only the map keys are used. The first non-null key in the map's iteration order
          // becomes the ringtone.
          Map m = type.getValues(ps); 
          //assume only 1 entry in map - name-value-of-ringtone (e.g. dexx, beep, etc...)
          for (Object key : m.keySet()) {
             if (key != null) {
                ringTone = key.toString();
                break;
             }
          }
          // No match clears RINGTONES rather than leaving the previous value.
          if (ringTone != null) 
             member.setPropertyValue("RINGTONES", ringTone);
          else 
             member.setPropertyValue("RINGTONES", "");
        }
      }
      catch (PropertyTypeException e) {
         Log.error(e, "Error updating Ringtones field");
      }
   }

   /**
    * Counts members, not properties.
    */
   public int size() {
      return members.size();
   }

   public boolean isEmpty() {
      return members.isEmpty();
   }

   /**
    * Writes the header, then the indented properties, then the action cross-reference, then each
    * member's own structure in list order.
    */
   @Override
   public void appendStructure(IndentedStringBuffer buffer) {
      buffer.append("[OID=").append(getOID()).append(", groupType=").append(getGroupTypeCode()).append(", GrID=").append(getGroupID()).append(", statusCode=").append(getStatusCodeName()).append("]").newLine();

      buffer.append("Properties").newLine();

      buffer.indent();

      Iterator i = properties.iterator();

      while (i.hasNext()) {
         Property p = (Property)i.next();
         buffer.append(p.getName());
         buffer.append("=");
         buffer.append(p.getValue());
         buffer.newLine();
      }

      buffer.outdent();

      appendCrossReference("groupAction", groupAction, buffer);

      Iterator i1 = members.iterator();

      while (i1.hasNext()) {
         GroupMember member = (GroupMember)i1.next();
         member.appendStructure(buffer);
      }
   }

   /**
    * Example: SID 42 and version 3 give 42-3.
    */
   public String getGroupID() {
      return getSID() + "-" + getVersion();
   }

   @Override
   public String getStatusCodeName() {
      // statusCode is used directly as the index into names.
      return names[statusCode];
   }

   @Override
   public String dumpStructure() {
      IndentedStringBuffer buf = new IndentedStringBuffer(100000);

      appendStructure(buf);

      return buf.toString();
   }

   /**
    * An existing modified flag is kept; a different value sets it. Example: false with 1 to 1
    * stays false, while 1 to 2 becomes true.
    */
   public void setStatusCode(int statusCode) {
      setIsModified(isModified() || this.statusCode != statusCode);
      this.statusCode = statusCode;
   }

   public SwitchSummary getSwitchSummary() {
      return SwitchManager.getSwitchManager().getSwitchSummary(new Integer(getPKSwitch()));
   }

   public void sortMembers() {
      Collections.sort(getMembers(), SequenceComparator.DEFAULT);
   }

   public boolean isActive() {
      return statusCode == 1;
   }
   
   public boolean isArchived() {
      return statusCode == 2;
   }

   public boolean isPlanned() {
      return statusCode == 0;
   }
   
   public boolean isBeingDeactivated(){
      return (groupAction != null && groupAction.isDeactivate());
   }

   public boolean isBeingActivated(){
      return (groupAction != null && groupAction.isActivate());
   }
   
   /**
    * Access is checked by customer, group type code and switch.
    */
   public boolean isAccessible() {
      return AdminManager.getAdminManager().isFeatureAccessible(
                  new Integer(getPKCustomer()),
                  getGroupTypeCode(),
                  new Integer(getPKSwitch())
      );
   }
   
   /**
    * Identity check against the action's source group. With no action the result is false, so
    * isTargetGroup is true.
    */
   public boolean isSourceGroup() {
   	if (groupAction == null)
   		return false;
   	else
         return groupAction.getSourceGroup() == this;
   }

   public boolean isTargetGroup() {
   	return !isSourceGroup();
   }
   
   /**
    * The comparison is against the literal Y, so a missing switch property counts as not required.
    */
   public static boolean isLATARequired(Group group) {
      return "Y".equals(group.getSwitchSummary().getProperty("EA_LATANAME_IN_SERVORD"));
   }
   
   public static boolean isLTGRequired(Group group) {
      return "Y".equals(group.getSwitchSummary().getProperty("SO_PROMPT_FOR_LTG"));
   }
   
   public void setPropertiesToDefault() {
      Iterator i = getProperties().iterator();

      while (i.hasNext()) {
         GroupProperty property = (GroupProperty)i.next();
         property.setToDefaultValue();
      }
   }

   /**
    * Only properties whose definition has a non-empty default are reset; the others keep their
    * current values.
    */
   public void setPropertiesToNonEmptyDefault() {
      Iterator i = getProperties().iterator();

      while (i.hasNext()) {
         GroupProperty property = (GroupProperty)i.next();
         
         if (! StringUtil.isEmpty(property.getPropertyDef().getDefaultValue())) {
         	property.setToDefaultValue();
         }
      }
   }


   /**
    * Does not rerun determineProperties or mark the group modified.
    */
   public void setGroupTypeCode(String groupTypeCode) {
      this.groupTypeCode = groupTypeCode;
   }

   /**
    * The group SID, widened to long, serves as the lock identifier.
    */
   @Override
   public long getLockID() {
      return getKey().groupSID;
   }

   // OptimisticLock implementation
   @Override
   public long getReadTimeStamp() {
      return constructionTime;
   }

   public void setReadTimeStamp(long readTimeStamp) {
      constructionTime = readTimeStamp;
   }

   
   /**
    * Needs an action. Activate always counts as changed. Modify compares each target property with
    * the same-named source property and stops at the first one that is missing or differs;
    * properties that exist only on the source are not checked. Other actions give false.
    */
   public boolean hasChangedProperties() {
      if (getAction().isActivate()) {
         return true; // all activate properties are changed
      }
      
      if (getAction().isModify()) {
         Group targetGrp = getAction().getTargetGroup();
         Group sourceGrp = getAction().getSourceGroup();

         Iterator iter = targetGrp.getProperties().iterator();
         while (iter.hasNext()) {
            Property targetProperty = (Property)iter.next();

            Property sourceProperty = sourceGrp.getProperty(targetProperty.getName());
            
            if (sourceProperty == null || ! targetProperty.getValue().equals(sourceProperty.getValue())) {
               return true;
            }
         }
         return false;
      }
      
      return false;
   }
   
   /**
    * Needs an action. Activate is changed only if it has member actions. Modify reports a change
    * on different counts, otherwise on the first position whose station SIDs differ. Example:
    * source S1, S2 against target S2, S1 counts as changed.
    */
   public boolean hasChangedMembers() {
      if (getAction().isActivate()) {
         return getAction().getMemberActions().size() > 0;
      }
       
      if (getAction().isModify()) {
         Group targetGrp = getAction().getTargetGroup();
         Group sourceGrp = getAction().getSourceGroup();
         
         if (targetGrp.getMembers().size() != sourceGrp.getMembers().size()) {
            return true;
         }
         if (sourceGrp.getMembers().size() == 0 && targetGrp.getMembers().size() == 0 ) {
            // no members, therefore no differences
            return false;
         }
         
         Iterator targetIter = targetGrp.getMembers().iterator();
         Iterator sourceIter = sourceGrp.getMembers().iterator();
         
         while( targetIter.hasNext() ){
            GroupMember targetGM = (GroupMember)targetIter.next();
             
            // The counts are already equal here, so the source iterator keeps pace with the target
            // iterator.
            if( sourceIter.hasNext()){
               GroupMember sourceGM = (GroupMember)sourceIter.next();
               if ( sourceGM.getStationSID() != targetGM.getStationSID() ) { 
                  return true;
               }
            }
         }
      }
      
      return false;
   }

   /**
    * Null, zero and negative values all mean no profile and return null.
    */
   public Integer getPkCustomerResourceProfile() {
      if (pkCustResourceProf != null && pkCustResourceProf.intValue() > 0)
         return pkCustResourceProf;
      else
         return null;
   }

   public void setPkCustomerResourceProfile(Integer pkCustomerResourceProfile) {
      setIsModified(true);
      this.pkCustResourceProf = pkCustomerResourceProfile;
   }
   
   /**
    * Case-sensitive match against three group type codes.
    */
   public boolean hasPrimaryMember() {
      return getGroupTypeCode().equals("SLA") ||
             getGroupTypeCode().equals("TEENSERVICE") ||
             getGroupTypeCode().equals("WMC");
   }

   @Override
   public String toString(){
      StringBuilder builder = new StringBuilder();
      builder.append("Group [pkSwitch=");
      builder.append(pkSwitch);
      builder.append(", statusCode=");
      builder.append(statusCode);
      builder.append(", groupTypeCode=");
      builder.append(groupTypeCode);
      builder.append(", switchTypeCode=");
      builder.append(switchTypeCode);
      builder.append(", name=");
      builder.append(name);
      builder.append(", directoryNumber=");
      builder.append(directoryNumber);
      builder.append(", pkCustomer=");
      builder.append(pkCustomer);
      builder.append(", pkCustResourceProf=");
      builder.append(pkCustResourceProf);
      builder.append(", activeDateTime=");
      builder.append(activeDateTime);
      builder.append(", description=");
      builder.append(description);
      builder.append(", members=");
      builder.append(members);
      builder.append(", properties=");
      builder.append(properties);
      builder.append(", groupAction=");
      builder.append(groupAction);
      builder.append(", constructionTime=");
      builder.append(constructionTime);
      builder.append(", ignoreChangeEvents=");
      builder.append(ignoreChangeEvents);
      builder.append("]");
      return builder.toString();
   }
}
