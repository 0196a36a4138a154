package strata.common.bo;

import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import strata.common.bo.util.StationActionSorter;
import strata.common.service.StrataClient;
import strata.common.service.WSUtilities;
import strata.common.service.admin.AdminManager;
import strata.common.service.auditTrail.AuditEventManager;
import strata.common.service.auditTrail.OrderActionEvent;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.common.service.log.LogType;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.DNStatus;
import strata.common.service.sa.DateChangeImpactRequest;
import strata.common.service.sa.DateChangeImpactResponse;
import strata.common.service.sa.GroupActionRequest;
import strata.common.service.sa.OrderAccessException;
import strata.common.service.sa.OrderComponentRequest;
import strata.common.service.sa.OrderComponents;
import strata.common.service.sa.OrderException;
import strata.common.service.sa.OrderResult;
import strata.common.service.sa.SourceInvalidity;
import strata.common.service.sa.StationActionRequest;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.sa.StationAdminService;
import strata.common.service.session.Session;
import strata.common.service.time.TimeManager;
import strata.sa.macro.SIPDeviceMacroParser;
import strata.sipdevice.bo.SIPDeviceAction;
import strata.sipdevice.bo.SIPDeviceActionMsg;
import strata.sipdevice.bo.SIPDeviceInstanceGroup;
import strata.sipdevice.bo.SIPDeviceInstanceSetting;
import strata.sipdevice.bo.SIPDeviceRelation;
import strata.sipdevice.service.SIPDeviceManager;
import strata.subscriber.ServiceOrder;
import strata.subscriber.ServiceOrderProcessor;
import strata.subscriber.ServiceOrderResult;
import strata.tools.LeakWatcher;
import strata.util.GCHelper;
import strata.util.IndentedStringBuffer;
import strata.util.ModelChangeEvent;
import strata.util.ModelChangeListener;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.ParserException;
import strata.util.ParserNotReadyException;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;
import strata.ws.common.StrataWSException;

/**
 * An order contains one or more station actions. The Order class provides methods to get, set, add and delete station actions
 * from its collection.
 *
 * @see StationAction
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public final class Order extends ServiceOrderBO implements MessageContainer, PropertyChangeListener,
        ModelChangeListener, GCHelper, ServiceOrder, TopLevel
{
   static final long serialVersionUID = -1665317618421867487L;
   
   private boolean checkDupActVersions = true; 
   /**
    * A default processing priority
    */
   public static final int DEFAULT_PROCESSING_PRIORITY = 0;

   /**
    * Business state of a finalized order.
    */
   public static final int FINALIZED = 4;

   public static final int OPEN = 6;

   public static final java.lang.String[] businessStateNames = { "UNUSED", "UNUSED", "UNUSED", "UNUSED", "FINALIZED", "UNUSED",
           "OPEN" };

   @XmlElement(nillable = true)
   public boolean updateSwitch = true;

   @XmlElement(nillable = true)
   public int statusCode = 0;

   @XmlElement(nillable = true)
   public int businessStatusCode = OPEN;

   @XmlElement(nillable = true)
   public java.lang.String shortDescription;

   @XmlElement(nillable = true)
   public boolean hasProcessingErrors;

   //	Foreign key references
   @XmlElement(nillable = true)
   public java.lang.Integer pkCustomer;

   // Date/time attributes
   @XmlElement(nillable = true)
   public java.util.Date dueDateTime;

   @XmlElement(nillable = true)
   public java.util.Date completionDateTime;

   @XmlElement(nillable = true)
   public java.util.Date processingDateTime;

   public boolean automaticallyFinalize = true;

   // String attributes
   @XmlElement(nillable = true)
   public java.lang.String customerOrderID;

   @XmlElement(nillable = true)
   public java.lang.String note;

   public boolean continueAfterErrors = false;

   @XmlElement(nillable = true)
   public boolean runPartiallyValid = false;

   public boolean allowInterposedChanges = true;

   public boolean needsRevalidation;

   @XmlElement(nillable = true)
   public java.lang.Integer scheduleSID;

   @XmlElementWrapper(name = "logEntries")
   @XmlElement(type = OrderLog.class, nillable = true, name = "logEntry")
   public BOCollection logEntries;

   @XmlElementWrapper(name = "stationActions")
   @XmlElement(type = StationAction.class, nillable = true, name = "stationAction")
   public BOCollection stationActions = new BOCollection();

   public BOCollection switchActions;

   @XmlElementWrapper(name = "orderMessages")
   @XmlElement(type = OrderMessage.class, nillable = true, name = "orderMessage")
   public BOCollection orderMessages;

   @XmlElementWrapper(name = "groupActions")
   @XmlElement(type = GroupAction.class, nillable = true, name = "groupAction")
   public BOCollection groupActions = new BOCollection(0);

   public BOCollection authCodeActions = new BOCollection(0);

   @XmlElementWrapper(name = "SIPDeviceActions")
   @XmlElement(type = SIPDeviceAction.class, nillable = true, name = "SIPDeviceAction")
   public BOCollection sipDeviceActions = new BOCollection(0);

   public BOCollection orderPropertiesBOs = new BOCollection(0);

   private Properties orderProperties = new Properties();

   public static java.util.HashMap abbrDescMap;

   public java.util.HashMap DNProcessedMap;

   private boolean isOrderLogModified = false;

   private boolean wasScheduled = false;

   @XmlElementWrapper(name = "swapActions")
   @XmlElement(type = SwapAction.class, nillable = true, name = "swapAction")
   public BOCollection swapActions;

   private boolean defaultScheduleTimeIsSet = false;

   private boolean usingProcessingWindows = false;

   /**
    * Time added to the server time when checking whether a split order is ready to execute.
    */
   public static final long SPLIT_ORDER_TIME_DELTA = 60000L;

   private boolean computingProcessingState = false;

   /**
    * Default constructor for PersistenceManager, Java Beans, etc
    */
   public Order()
   {
      // Chains to the key constructor, then logs CREATE. The key constructor alone, meant for
      // persistence, adds no log entry.
      this(new OrderBOKey());
      OrderLog ol = new OrderLog("CREATE", "ORDER_CREATE");
      add(ol);
   }

   /**
    * Creates a new order with the specified BOKey.  This method is not intended
    * to be used by clients, it is for use by persistence management services.
    * 
    * @param   key the BOKey for the order to be created
    */
   public Order(OrderBOKey key)
   {
      setBOKey(key);
      computeProcessingState(); // this is needed to assign processingState     
      // Due and processing dates start at server time.
      dueDateTime = TimeManager.getServerTime();
      processingDateTime = TimeManager.getServerTime();

      if (strata.common.Config.debugging)
      {
         LeakWatcher.getDefault().watch(this);
      }
   }

   /**
    * Creates a Order with the specified order components.
    * @param   components Order components that you can build up a order with 
    */
   public Order(OrderComponents components)
   {
      this();
      addComponents(components);
      // Adding components marks the graph modified, so the flag is cleared to let a freshly built
      // order start unmodified.
      graphSetModified(false); // clear the newly added flag
      // Assigned directly, so neither a modified flag nor a property change results. It replaces
      // any directory-number description that addComponents set.
      shortDescription = ResourceManager.getString(this, "defaultNewOrdDescription", Session.getCurrentSession().getLocale());
   }

   /**
    * Returns the business key of this order. 
    * @return   An OrderBOKey instance representing the business key of this BO instance.
    */
   public OrderBOKey getKey()
   {
      return (OrderBOKey) getBOKey();
   }
   
   
   public int getSID()
   {
      return getKey().orderSID;
   }
   /**
    * Method for checking whether an order has errors.
    * 
    * @return boolean - Whether the order has errors or not
    *
    */
   public boolean hasProcessingErrors()
   {
      return hasProcessingErrors;
   }

   /**
    * Method for checking whether a station action on this order has errors.  
    * 
    * @return boolean - Whether the order has errors or not
    *
    */
   public boolean hasStationActionErrors()
   {
      ArrayList<StationAction> staActions = getStationActions();
      
      return staActions.stream()
         .anyMatch(staAction -> staAction.hasProcessingErrors());
   }

   /**
    * Method for checking whether a swap action on this order has errors.  
    * 
    * @return boolean
    *
    */
   public boolean hasSwapActionErrors()
   {
      ArrayList<SwapAction> swActions = getSwapActions();
      
      return swActions.stream()
         .anyMatch(swAction -> swAction.hasProcessingErrors());
   }

   /**
    * Method for checking whether an auth code action on this order has errors.  
    * 
    * @return boolean
    *
    */
   public boolean hasAuthCodeActionErrors()
   {
      ArrayList<AuthCodeAction> acActions = getAuthCodeActions();
      
      return acActions.stream()
         .anyMatch(acAction -> acAction.hasProcessingErrors());
   }

   /**
    * 
    * @return boolean
    *
    */
   public boolean getHasProcessingErrors()
   {
      return hasProcessingErrors;
   }

   /**
    * 
    * @param value
    *
    */
   public void setHasProcessingErrors(boolean value)
   {
      if (value != hasProcessingErrors)
      {
         hasProcessingErrors = value;
         setIsModified(true);
      }
   }

   /**
    * 
    * @param scheduleSID
    *
    */
   public void setScheduleSID(java.lang.Integer scheduleSID)
   {
      if (didItChange(this.scheduleSID, scheduleSID))
      {
         // This calls the superclass setter directly, so no MODIFY log entry is written for a
         // schedule change.
         super.setIsModified(true);
         this.scheduleSID = scheduleSID;
      }
   }

   /**
    * 
    * @return String
    */
   @Override
   public String getProcessingStateCode()
   {
      // The processing state indexes Action.stateCodes directly.
      return Action.stateCodes[getProcessingState()];
   }

   /**
    * 
    * @return java.lang.Integer
    *
    */
   public java.lang.Integer getScheduleSID()
   {
      return scheduleSID;
   }

   /**
    * This method is used to determine if an order has any ready actions.
    * If an order has one or more ready actions then it is ready to be run.
    * <p>
    * @return the number of ready actions
    */
   public int getReadyCount()
   {
      int count = 0;
      for (StationAction sa : (Iterable<StationAction>) getStationActions())
      {
         if (sa.isReady())
         {
            count++;
         }
         // Nested ready items of the station action are counted in addition to the action itself.
         count += sa.getReadyCount();
      }
      for (SwapAction swa : (Iterable<SwapAction>) getSwapActions())
      {
         if (swa.isReady())
         {
            count++;
         }
      }
      for (AuthCodeAction authAction : (Iterable<AuthCodeAction>) getAuthCodeActions())
      {
         if (authAction.isReady())
         {
            count++;
         }
      }
      for (SIPDeviceAction sipAction : (Iterable<SIPDeviceAction>) getAllSIPDeviceActions())
      {
         if (sipAction.isReady())
         {
            count++;
         }
      }
      for (GroupAction ga : (Iterable<GroupAction>) getGroupActions())
      {
         // Only group actions whose switch type code is A2 are counted.
         if (ga.getGroupType().getSwitchType().getCode().equals("A2"))
         {
            if (ga.isReady())
            {
               count++;
            }
         }
      }
      return count;
   }

   /**
    *  This method is used to get the number of stations that have ready station actions in the order.
    * 
    * @return int - The number of station ready actions in the order.
    */
   public int getStationReadyCount()
   {
      int count = 0;
      for (StationAction sa : (Iterable<StationAction>) getStationActions())
      {
         if (sa.isReady())
         {
            count++;
         }
      }
      return count;
   }

   /**
    * This method is used to determine whether the system needs to update the switch or just the db when an order is run.
    * 
    * @return SystemMessage - The STATION_UP informational message with the switch and database only counts of the
    *         unprocessed station actions, or null if there are none.
    */
   public SystemMessage getUpdateMessage()
   {
      int updateSwitchCount = 0;
      int updateDatabaseOnlyCount = 0;
      for (StationAction st : (Iterable<StationAction>) getStationActions())
      {
         // Processed (state 3) actions are left out.
         if (st.getProcessingState() == 3)
         {
            continue;
         }
         if (st.updateSwitch())
         {
            updateSwitchCount++;
         }
         else
         {
            updateDatabaseOnlyCount++;
         }
      }

      if ((updateDatabaseOnlyCount == 0) && (updateSwitchCount == 0))
      {
         return null;
      }
      else
      {
         // Parameters are the switch count, then the database-only count, e.g. {"2", "1"}. Null is
         // returned when nothing is left to run.
         return new SystemMessage("", "STATION_UP", new String[] { updateSwitchCount + "", updateDatabaseOnlyCount + "" });
      }
   }

   /**
    * This method is used to determine whether the system needs to update the switch or just the db for the auth code
    * actions of the order.
    * 
    * @return SystemMessage - The AUTH_UP informational message with the switch and database only counts of the
    *         unprocessed auth code actions, or null if there are none.
    */
   public SystemMessage getAuthUpdateMessage()
   {
      int updateSwitchCount = 0;
      int updateDatabaseOnlyCount = 0;
      for (AuthCodeAction authAction : (Iterable<AuthCodeAction>) getAuthCodeActions())
      {
         if (authAction.getProcessingState() == 3)
         {
            continue;
         }
         if (authAction.getUpdateSwitch())
         {
            updateSwitchCount++;
         }
         else
         {
            updateDatabaseOnlyCount++;
         }
      }

      if ((updateSwitchCount == 0) && (updateDatabaseOnlyCount == 0))
      {
         return null;
      }
      else
      {
         return new SystemMessage("", "AUTH_UP", new String[] { updateSwitchCount + "", updateDatabaseOnlyCount + "" });
      }
   }

   /**
    * This method is used to determine whether the system needs to update the switch for sipDevice actions.
    * 
    *  @return SystemMessage - The SIP_DEVICE_UP informational message with the count of unprocessed, non-keep
    *  SIP device actions, or null if there are none.
    */
   public SystemMessage getSIPDeviceUpdateMessage()
   {
      int updateCount = 0;
      for (SIPDeviceAction sipAction : (Iterable<SIPDeviceAction>) getAllSIPDeviceActions())
      {
         // Keep actions and processed actions are not counted.
         if (!(sipAction.getProcessingState() == 3) && !sipAction.isKeep())
            updateCount++;
         else
            continue;
      }
      if (updateCount == 0)
      {
         return null;
      }
      else
         return new SystemMessage("", "SIP_DEVICE_UP", new String[] { updateCount + "" });

   }

   /**
    * Computes the statistics related to the order.  Statistics include
    * total action count, update switch count, update database only count,
    * and processing error count.
    *
    * @return OrderStatistics
    * @see OrderStatistics
    */
   public synchronized OrderStatistics getStatistics()
   {
      OrderStatistics orderStats = new OrderStatistics();
      orderStats.setTotalCount(getStationActions().size() + getSwapActions().size() + getAuthCodeActions().size()
              + getAllSIPDeviceActions().size());
      // The total above leaves group actions out. Station errors and warnings come from each
      // station's own statistics, swaps add one error per failing action, and group, auth code and
      // SIP device actions add one per error message.
      for (StationAction st : (Iterable<StationAction>) getStationActions())
      {
         OrderStatistics stationStats = st.getStatistics();
         orderStats.setProcessingErrorCount(orderStats.getProcessingErrorCount() + stationStats.getProcessingErrorCount());
         orderStats.setWarningCount(orderStats.getWarningCount() + stationStats.getWarningCount());

         if (st.updateSwitch())
         {
            orderStats.incrementUpdateSwitch();
         }
         else
         {
            orderStats.incrementDatabaseOnly();
         }
         switch (st.getProcessingState())
         {
            default:
               // other states are not counted
               break;
            // Processed (state 3) actions are counted as switch or database-only processed by
            // their updateSwitch flag.
            case 3:
               if (st.updateSwitch())
               {
                  orderStats.incrementUpdateSwitchProcessed();
               }
               else
               {
                  orderStats.incrementDatabaseOnlyProcessed();
               }
               break;
            case 0:
               orderStats.incrementReady();
               break;
            case 2:
               orderStats.incrementUnready();
               break;
         }

      }
      for (GroupAction ga : (Iterable<GroupAction>) groupActions)
      {
         for (GroupActionMsg gam : (Iterable<GroupActionMsg>) ga.getMessages())
         {
            if (gam.isProcessingError())
            {
               orderStats.setProcessingErrorCount(orderStats.getProcessingErrorCount() + 1);
            }
         }
      }

      Iterator swIter = getSwapActions().iterator();
      while (swIter.hasNext())
      {
         SwapAction sw = (SwapAction) swIter.next();
         if (sw.hasProcessingErrors())
         {
            orderStats.setProcessingErrorCount(orderStats.getProcessingErrorCount() + 1);
         }
         if (sw.updateSwitch())
         {
            orderStats.incrementUpdateSwitch();
         }
         else
         {
            orderStats.incrementDatabaseOnly();
         }
         switch (sw.getProcessingState())
         {
            default:
               // other states are not counted
               break;
            case 3:
               if (sw.updateSwitch())
               {
                  orderStats.incrementUpdateSwitchProcessed();
               }
               else
               {
                  orderStats.incrementDatabaseOnlyProcessed();
               }
               break;
            case 0:
               orderStats.incrementReady();
               break;
            case 2:
               orderStats.incrementUnready();
               break;
         }
      }
      for (AuthCodeAction authAction : (Iterable<AuthCodeAction>) getAuthCodeActions())
      {
         for (AuthActionMsg aam : (Iterable<AuthActionMsg>) authAction.getMessages())
         {
            if (aam.isProcessingError())
            {
               orderStats.setProcessingErrorCount(orderStats.getProcessingErrorCount() + 1);
            }
         }
      }
      for (SIPDeviceAction sipAction : (Iterable<SIPDeviceAction>) getAllSIPDeviceActions())
      {
         Iterator sipMsgIter = sipAction.getMessages().iterator();
         while (sipMsgIter.hasNext())
         {

            SIPDeviceActionMsg aam = (SIPDeviceActionMsg) sipMsgIter.next();
            if (aam.isProcessingError())
            {
               orderStats.setProcessingErrorCount(orderStats.getProcessingErrorCount() + 1);
            }
         }
      }
      return orderStats;
   }

   /**
    * Returns the percent of the order that is processed.
    * 
    * @return percent of the order that is processed. if there are no
    *         actions in the order then 100% percent has been processed.
    */
   public int getPercentProcessed()
   {
      int count = 0;
      getAuthCodeActions();
      // The denominator counts station, swap, group and auth code actions; SIP device actions play
      // no part.
      int size = getActionCount();
      if (size == 0)
      {
         return 100;
      }
      for (StationAction st : (Iterable<StationAction>) getStationActions())
      {
         if (st.isProcessed())
         {
            count++;
         }
      }
      for (SwapAction st : (Iterable<SwapAction>) getSwapActions())
      {
         if (st.isProcessed())
         {
            count++;
         }
      }
      for (GroupAction gp : (Iterable<GroupAction>) getGroupActions())
      {
         if (gp.isProcessed())
         {
            count++;
         }
      }
      for (AuthCodeAction aca : (Iterable<AuthCodeAction>) getAuthCodeActions())
      {
         if (aca.isProcessed())
         {
            count++;
         }
      }
      // The integer result truncates, so 2 of 3 processed gives 66 and 3 of 4 gives 75.
      return (int) ((float) (count * 100) / size);
   }

   /**
    * Sets the wasScheduled state of the order. 
    * @param   state The state of wasScheduled to set the order to.
    */
   public void setWasScheduled(boolean state)
   {
      if (wasScheduled != state)
      {
         wasScheduled = state;
      }
   }

   /**
    * Returns whether or not the Order was ever put in scheduled state. 
    * @return boolean.
    */
   public boolean getWasScheduled()
   {
      return wasScheduled;
   }

   /**
    * Returns whether the order has a schedule. 
    * @return boolean.
    */
   public boolean isScheduled()
   {
      return getScheduleSID() != null;
   }

   /**
    * Sets the modified flag of the order and adds a modify log entry the first time a persistent order is modified.
    * @param   value The value to set the order modified to.
    */
   @Override
   public void setIsModified(boolean value)
   {
      // Only the first modification of a persistent order logs MODIFY. isOrderLogModified follows
      // value, so setIsModified(false) re-arms the log for the next change.
      if (value && !isOrderLogModified && isPersistent())
      {
         OrderLog ol = new OrderLog("MODIFY", "ORDER_MODIFY");
         add(ol);
      }
      setIsOrderLogModified(value);
      super.setIsModified(value);
   }

   /**
    * Sets the processing date of the order
    * @param dateTime The desired processing date
    */
   public void setProcessingDate(java.util.Date dateTime)
   {
      if (didItChange(this.processingDateTime, dateTime))
      {
         // The field must be set before updateProcessingDate, which copies processingDateTime onto
         // the actions. The due date follows the processing date.
         setIsModified(true);
         this.processingDateTime = dateTime;
         setDueDate(dateTime);
         updateProcessingDate(null);
         // Old and new are passed as true and false so they always differ. Event support that
         // skips equal values would otherwise drop this event.
         firePropertyChange("order.dateChanged", true, false);
      }
   }

   /**
    * Sets the processing date of the order with the impact calculated during
    * change processing date
    * 
    * @param calculatedImpact DateChangeImpact
    */
   public void setProcessingDate(DateChangeImpact calculatedImpact)
   {
      if (!didItChange(this.processingDateTime, calculatedImpact.getChangeDate()))
      {
         return;
      }
      setIsModified(true);
      this.processingDateTime = calculatedImpact.getChangeDate();
      setDueDate(calculatedImpact.getChangeDate());
      // With an impact, the impacted actions are replaced by actions built from their corrected
      // sources before re-dating.
      updateProcessingDate(calculatedImpact);
      firePropertyChange("order.dateChanged", true, false);
   }

   /**
    * Calculates the impact that the date change to the date will have on the order.
    * Specifically groups and stations affected by the date change
    * will be determined at this level
    * 
    * @param date Date to change too
    * @return DateChangeImpact Impact too the order by the date change
    */
   public DateChangeImpact computeDateChangeImpact(Date date)
   {
      // No station or group actions, no processing date yet, or an unchanged date all mean zero
      // impact.
      if (this.getStationActions().size() == 0 && this.getGroupActions().size() == 0)
      {
         return new DateChangeImpact(DateChangeImpact.ZERO_IMPACT, date);
      }

      if (processingDateTime == null)
      {
         return new DateChangeImpact(DateChangeImpact.ZERO_IMPACT, date);
      }

      if (!didItChange(date, this.processingDateTime))
      {
         return new DateChangeImpact(DateChangeImpact.ZERO_IMPACT, date);
      }

      Set<ConfigurationAction> processedActions = new HashSet<ConfigurationAction>();
      List<ConfigurationAction> toProcessActions = new ArrayList<ConfigurationAction>();
      Map boKeyToAction = new HashMap();

      //put in all group actions and station actions that have modification or deactivation
      //only group and station actions that have source objects add.
      for (GroupAction grpAction : (Iterable<GroupAction>) this.getGroupActions())
      {
         // Processed group actions are left out. Station actions are queued whether processed or
         // not; getDateChangeImpacts skips the processed ones later.
         if (grpAction.isProcessed())
         {
            continue;
         }
         if (grpAction.isModify() || grpAction.isDeactivate())
         {
            toProcessActions.add(grpAction);
         }
      }
      for (StationAction stnAction : (Iterable<StationAction>) this.getStationActions())
      {
         if (stnAction.isModify() || stnAction.isDeactivate())
         {
            toProcessActions.add(stnAction);
         }
      }

      //determine the related station and group actions that are influenced by the date
      ConfigurationAction action;
      // This is a breadth-first walk. Each station action queues the group actions of its group
      // features, and each group action queues the station actions of its members, so everything
      // linked to a modified or deactivated action is reached. An action can be queued twice
      // before it is processed; the set and the map make a repeat harmless.
      while (toProcessActions.size() > 0)
      {
         action = toProcessActions.remove(0);
         if (action instanceof StationAction)
         {
            StationAction stationAction = (StationAction) action;
            this.determineStationRelations(stationAction, toProcessActions, processedActions);
            processedActions.add(action);
            // Only non-activations have an existing source. Its key maps an invalidity reported by
            // the server back to the action.
            if (!action.isActivate())
            {
               boKeyToAction.put(stationAction.getScheduledActiveStation().getBOKey(), stationAction);
            }
         }
         else if (action instanceof GroupAction)
         {
            GroupAction grpAction = (GroupAction) action;
            this.determineGroupRelations(grpAction, toProcessActions, processedActions);
            processedActions.add(action);
            if (!action.isActivate())
            {
               boKeyToAction.put(grpAction.getSourceGroup().getKey(), grpAction);
            }
         }
      }

      if (processedActions.size() == 0)
      {
         return new DateChangeImpact(DateChangeImpact.ZERO_IMPACT, date);
      }

      //collect actions into the date change request
      DateChangeImpactResponse response = getDateChangeImpacts(date, processedActions);

      // No invalid source at the new date means the change can be applied as it is.
      if (!response.hasSourceInvalidities())
      {
         return new DateChangeImpact(DateChangeImpact.ZERO_IMPACT, date);
      }

      DateChangeImpact impact = new DateChangeImpact(date);
      for (SourceInvalidity invalidity : (List<SourceInvalidity>) response.getInvalidities())
      {
         // A source that is deactivated at the new date makes the impact terminal, and the first
         // such invalidity ends the scan.
         if (invalidity.getReason() == SourceInvalidity.DEACTIVATED)
         {
            impact.setImpactType(DateChangeImpact.TERMINAL_IMPACT);
            return impact;
         }
         if (invalidity.getSourceBOKey() instanceof StationBOKey)
         {
            String isValidInPState = (String) invalidity.getSourceBOKey().getFromContextMap("VLD_IN_P_STATE");
            // skip stations whose source is still valid in the processing state
            if (isValidInPState != null && isValidInPState.equals("true"))
            {
               continue;
            }
            impact.addImpactedStnAction((StationAction) boKeyToAction.get(invalidity.getSourceBOKey()));
            impact.addSourceCorrection(invalidity.getSourceBOKey(), invalidity.getCorrectedBOKey());
         }
         else
         {
            // group source invalid: record the group action and its related station actions
            impact.addImpactedGrpAction((GroupAction) boKeyToAction.get(invalidity.getSourceBOKey()), response, boKeyToAction);
            impact.addSourceCorrection(invalidity.getSourceBOKey(), invalidity.getCorrectedBOKey());
         }
      }
      // Absorbable is returned even if every invalidity was skipped. The impact lists are then
      // empty, and setProcessingDate only re-dates the actions.
      impact.setImpactType(DateChangeImpact.ABSORBABLE_IMPACT);
      return impact;
   }

   /**
    * Calculates the stations and groups that can be corrected given a new date
    * 
    * @param date Potential date to change too
    * @param actions List of date sensitive actions for this order
    * @return DateChangeImpactRepsonse The response containing corrected sources
    */
   private DateChangeImpactResponse getDateChangeImpacts(Date date, Set<ConfigurationAction> actions)
   {
      DateChangeImpactRequest request = new DateChangeImpactRequest(date);
      for (ConfigurationAction action : actions)
      {
         // Activations have no existing source and processed actions are final, so neither is sent
         // for checking.
         if (action.isActivate() || action.isProcessed())
         {
            continue;
         }

         if (action instanceof GroupAction)
         {
            GroupAction groupAction = (GroupAction) action;
            GroupBOKey groupKey = (GroupBOKey) groupAction.getSourceGroup().getKey();
            // The group key carries customer, switch and group type in its context map for the
            // invalid-source check.
            groupKey.putInContextMap("PK_CUSTOMER", groupAction.getSourceGroup().getPKCustomer());
            groupKey.putInContextMap("PK_SWITCH", groupAction.getSourceGroup().getPKSwitch());
            groupKey.putInContextMap("GROUP_TYPE_CODE", groupAction.getSourceGroup().getGroupTypeCode());
            request.addSourceKey(groupAction.getSourceGroup().getKey());
         }
         else if (action instanceof StationAction)
         {
            StationAction stationAction = (StationAction) action;
            request.addSourceKey(stationAction.getScheduledActiveStation().getKey());
         }
      }
      request.setOrderPersistent(this.isPersistent());
      request.setOrderSID(this.getOrderSID());
      return StationAdminManager.instance().checkForInvalidSources(request);
   }

   /**
    * Returns the current processingDateTime
    *
    */
   public java.util.Date getProcessingDate()
   {
      return processingDateTime;
   }

   /**
    * Returns whether this order has been processed.
    *
    */
   @Override
   public boolean isProcessed()
   {

      if (getProcessingState() == 3)
      {
         return true;
      }
      else
      {
         return false;
      }
   }

   /**
    * Returns the DNProcessedMap, built on first use. This map contains the state name of each DN feature action
    * in the order's station actions, keyed by directory number.
    *
    */
   public java.util.HashMap getDNProcessedMap()
   {
      // The map is built on the first call only, and later calls return the same map even if
      // actions changed since. A DN that appears in several feature actions keeps the last state
      // name.
      if (DNProcessedMap == null)
      {
         DNProcessedMap = new java.util.HashMap();
      }
      else
         return DNProcessedMap;

      Iterator sa_iter = this.getStationActions().iterator();
      while (sa_iter.hasNext())
      {
         StationAction sa = (StationAction) sa_iter.next();

         BOCollection fas = sa.getFeatureActions();
         Iterator fas_iter = fas.iterator();
         while (fas_iter.hasNext())
         {
            FeatureAction fa = (FeatureAction) fas_iter.next();
            if (fa.getFeatureCode().equals("DN"))
            {
               DNProcessedMap.put(fa.getFeatureMember().directoryNumber, fa.getStateName());
            }

         }//while
      }//foreach StationAction

      return DNProcessedMap;
   }

   /**
    * Updates the actions of the order to the processingDate.
    * If an impact is given, the impacted group and station actions are removed and re-added
    * from their corrected sources.
    */
   private void updateProcessingDate(DateChangeImpact calculatedImpact)
   {
      //perform action removal and re-addition for
      //corrected sources
      if (calculatedImpact != null)
      {
         if (calculatedImpact.getImpactedGrpActions().size() > 0 || calculatedImpact.getImpactedStnActions().size() > 0)
         {
            GroupAction grpAct;
            Iterator removeGrpIter = calculatedImpact.getImpactedGrpActions().iterator();
            while (removeGrpIter.hasNext())
            {
               grpAct = (GroupAction) removeGrpIter.next();
               // Removing a group action also removes its related station actions, each with
               // validation, and fires a model change. Station actions are removed here without
               // validation.
               this.remove(grpAct, true);
            }
            StationAction stnAction;
            Iterator removeStnIter = calculatedImpact.getImpactedStnActions().iterator();
            while (removeStnIter.hasNext())
            {
               stnAction = (StationAction) removeStnIter.next();
               this.remove(stnAction, false);
            }

            // The request excludes the stations and groups still in the order, so only the
            // re-requested corrected sources come back as new actions.
            OrderComponentRequest request = this.createOrderComponentRequest();
            BOKey sourceBOKey;
            BOKey correctedKey;
            GroupAction grpAction;
            Iterator corrGrpIter = calculatedImpact.getImpactedGrpActions().iterator();
            while (corrGrpIter.hasNext())
            {
               grpAction = (GroupAction) corrGrpIter.next();
               sourceBOKey = grpAction.getSourceGroup().getKey();
               correctedKey = calculatedImpact.getCorrectedSourceBOKey(sourceBOKey);
               // Deactivating group actions are not requested again, so they stay removed.
               if (!grpAction.isDeactivate())
               {
                  request.add(new GroupActionRequest(grpAction.getActionTypeCode(), (GroupBOKey) correctedKey));
               }
            }
            Iterator corrStnIter = calculatedImpact.getImpactedStnActions().iterator();
            while (corrStnIter.hasNext())
            {
               stnAction = (StationAction) corrStnIter.next();
               // Without a scheduled active station the key stays null, and
               // getCorrectedSourceBOKey passes null through.
               sourceBOKey = null;
               Station schdActive = stnAction.getScheduledActiveStation();
               if (schdActive != null)
               {
                  sourceBOKey = stnAction.getScheduledActiveStation().getKey();
               }
               correctedKey = calculatedImpact.getCorrectedSourceBOKey(sourceBOKey);
               request.add(new StationActionRequest(stnAction.getActionTypeCode(), (StationBOKey) correctedKey));
            }
            try
            {
               OrderComponents components = StationAdminManager.instance().getOrderComponents(request);
               this.addComponents(components);
            }
            catch (OrderException e)
            {
               // On failure the removed actions are not put back; the error is only logged.
               Log.error(e);
            }
         }
      }

      //update station actions
      java.util.Iterator stnIter = this.getStationActions().iterator();
      StationAction stnAct;
      while (stnIter.hasNext())
      {
         // Every remaining action gets the order's processing date. Station actions get it unless
         // they are deactivations, and every group action gets it. For auth code and SIP device
         // actions other than type code 2, the date is set on the auth code or target device.
         stnAct = (StationAction) stnIter.next();
         if (!stnAct.isDeactivate())
            stnAct.setActiveDateTime(this.processingDateTime);
      }
      //update group actions
      java.util.Iterator grpIter = this.getGroupActions().iterator();
      GroupAction grpAct;
      while (grpIter.hasNext())
      {
         grpAct = (GroupAction) grpIter.next();
         grpAct.setActiveDateTime(this.processingDateTime);
      }
      // update auth actions, except deactivations
      java.util.Iterator authIter = this.getAuthCodeActions().iterator();
      AuthCodeAction authAction;
      while (authIter.hasNext())
      {
         authAction = (AuthCodeAction) authIter.next();
         if (authAction.actionTypeCode != 2)
         {
            authAction.getAuthCode().setActiveDateTime(this.processingDateTime);
         }
      }
      //update sipdevice actions, except deactivations
      java.util.Iterator sipIter = this.getAllSIPDeviceActions().iterator();
      SIPDeviceAction sipAction;
      while (sipIter.hasNext())
      {
         sipAction = (SIPDeviceAction) sipIter.next();
         if (sipAction.actionTypeCode != 2)
         {
            sipAction.getTargetSIPDevice().setActiveDateTime(this.processingDateTime);
         }
      }
   }

   /**
    * This method will return any switches that occur in the stationActions
    * 
    * @return Set - The switches in the order.
    */
   public java.util.Set getSwitches()
   {
      // A TreeSet, so switch SIDs come back sorted and each only once.
      java.util.TreeSet ret = new java.util.TreeSet();

      ArrayList<StationAction> sts = this.stationActions;

      sts.stream().forEach(st -> ret.add(st.getSwitchSID()));

      return ret;
   }

   /**
    * @param   orderLog the OrderLog to be added to this Order.
    */
   public void add(OrderLog orderLog)
   {
      if (logEntries == null)
      {
         logEntries = new BOCollection();
      }
      logEntries.add(orderLog);
   }

   /**
    * Return the logEntries of this Order.
    * @return   logEntries Collection of this Order's OrderLogs sorted by log Date Time.
    */
   public Collection getLogEntries()
   {
      if (logEntries == null)
      {
         logEntries = new BOCollection();
      }
      // The stored collection is sorted in place on every call and returned itself.
      Collections.sort(logEntries);
      return logEntries;
   }

   /**
    *   @param orderMessage			the OrderMessage to be added to this Order
    */
   public void add(OrderMessage orderMessage)
   {
      if (orderMessages == null)
      {
         orderMessages = new BOCollection();
      }
      orderMessages.add(orderMessage);
   }

   /**
    *   @param message			the message to be copied into an OrderMessage and added to this Order
    */
   @Override
   public SystemMessage addMessage(SystemMessage message)
   {
      // The order stores a copy, and the copy is returned so callers hold the stored message.
      OrderMessage messageCopy = new OrderMessage(message);
      add(messageCopy);
      return messageCopy;
   }

   /**
    * Remove all messages of the given type from this order
    */
   @Override
   public int removeMessages(String messageType)
   {
      int msgCount = 0;
      Iterator messages = getOrderMessages().iterator();
      while (messages.hasNext())
      {
         OrderMessage msg = (OrderMessage) messages.next();
         String msgType = msg.getMessageType();
         if (msgType.equals(messageType))
         {
            messages.remove();
            msgCount++;
         }
      }

      return msgCount;
   }

   /**
    * Remove all messages of the given type from the order
    * and its station, group, swap, auth code and SIP device actions.
    * 
    * @param messageType
    * @return the number of order, station action and SIP device action messages removed
    */
   public int removeAllMessages(String messageType)
   {
      int messageCount = removeMessages(messageType);
      if (messageCount > 0)
         setIsModified(true);

      Iterator stationIter = stationActions.iterator();
      while (stationIter.hasNext())
      {
         StationAction stationAction = (StationAction) stationIter.next();
         int count = stationAction.removeAllMessages(messageType);
         messageCount += count;
         if (count > 0)
            stationAction.setIsModified(true);
      }
      Iterator groupIter = groupActions.iterator();
      while (groupIter.hasNext())
      {
         GroupAction groupAction = (GroupAction) groupIter.next();
         groupAction.removeMessages(messageType);
      }

      Iterator swapIter = swapActions.iterator();
      while (swapIter.hasNext())
      {
         SwapAction swapAction = (SwapAction) swapIter.next();
         swapAction.removeMessages(messageType);
      }
      Iterator authIter = authCodeActions.iterator();
      while (authIter.hasNext())
      {
         AuthCodeAction authAction = (AuthCodeAction) authIter.next();
         authAction.removeMessages(messageType);
      }
      Iterator sipIter = this.getAllSIPDeviceActions().iterator();
      while (sipIter.hasNext())
      {
         SIPDeviceAction action = (SIPDeviceAction) sipIter.next();
         int count = action.removeMessages(messageType);
         if (count > 0)
            action.setIsModified(true);
         messageCount += count;
      }

      return messageCount;
   }

   /**
    * Return the order messages of this Order.
    * @return Collection of order Messages.
    * @see strata.common.bo.OrderMessage
    */
   public Collection getOrderMessages()
   {
      if (orderMessages == null)
      {
         orderMessages = new BOCollection();
      }
      return orderMessages;
   }

   /**
    * Add the specified station action to this order and sort the station actions.
    * 
    * @param   stationAction	the StationAction to be added to the Order
    */
   public void add(StationAction stationAction)
   {
      add(stationAction, true); // true -> sort after add
   }

   /**
    * Adds the specified stationActions to the order.
    * 
    */
   public void addStationActions(List list)
   {
      OrderComponents orderComponents = new OrderComponents();
      orderComponents.add(list);

      addComponents(orderComponents);
   } // addStationActions

   /**
    * Return a OrderComponentRequest object for this order's processing date that excludes the stations and groups
    * already in this order.
    * @return OrderComponentRequest
    */
   public OrderComponentRequest createOrderComponentRequest()
   {
      OrderComponentRequest request = new OrderComponentRequest(processingDateTime);
      // Both the scheduled active and the target station of each action are excluded, so the
      // server does not return components already in the order.
      for (Iterator iterator = stationActions.iterator(); iterator.hasNext();)
      {
         StationAction stationAction = (StationAction) iterator.next();
         Station station = stationAction.getScheduledActiveStation();
         if (station != null)
         {
            request.exclude(station);
         }
         station = stationAction.getTargetStation();
         if (station != null)
         {
            request.exclude(station);
         }
      }
      for (Iterator iterator = groupActions.iterator(); iterator.hasNext();)
      {
         GroupAction groupAction = (GroupAction) iterator.next();
         Group group = groupAction.getSourceGroup();
         if (group != null)
         {
            request.exclude(group);
         }
         group = groupAction.getTargetGroup();
         if (group != null)
         {
            request.exclude(group);
         }
      }
      return request;
   } // createOrderComponentRequest
   private boolean addingComponents = false;

   private boolean validating = false;

   private Map patchableMap = new HashMap(); // just a collection of patchables

   private List groupMemberList = new LinkedList(); // group members still waiting for their feature member

   /**
    * PatchableMapUpdater is a Visitor that walks the BO graph looking for Patchables which it adds to the patchableMap.
    */
   private class PatchableMapUpdater extends BOVisitor implements java.io.Serializable
   {
      static final long serialVersionUID = 4731070853687413711L;

      /**
       * visit.  Add any Patchables that are not embedded in the graph to the patchableMap.
       *
       * @param   bo  the next BO in the graph
       * @return  boolean
       */
      @Override
      public boolean visit(BO bo) throws BOVisitorException
      {
         // Group members without a feature member are queued for establishPatchableReferences.
         // Group-feature members not yet in a group are stored by BOKey as patch targets.
         // Returning true continues the walk in every case.
         if (bo instanceof GroupMember)
         {
            GroupMember gm = (GroupMember) bo;
            // remember group members whose feature member is not established yet
            if (gm.getFeatureMember() == null)
            {
               groupMemberList.add(gm);
            }
            return true;
         }
         if (bo instanceof FeatureMember)
         {
            FeatureMember fm = (FeatureMember) bo;
            if (fm.getFeature().isGroupFeature() && !fm.isInGroup())
            {
               patchableMap.put(bo.getBOKey(), bo);
               return true;
            }
         }
         return true;
      }
   }

   // We only want one of these
   private PatchableMapUpdater patchableMapUpdater = new PatchableMapUpdater();

   private void establishPatchableReferences()
   {
      java.util.Iterator groupMemberIter = groupMemberList.iterator();
      GroupMember gm;
      while (groupMemberIter.hasNext())
      {
         gm = (GroupMember) groupMemberIter.next();
         // patch the group member from the map; drop it from the waiting list once it is resolved
         gm.establishReferences(patchableMap);
         // Resolved members leave the list; unresolved ones stay for the next call.
         if (gm.getFeatureMember() != null)
         {
            groupMemberIter.remove();
         }
      }
   }

   /**
    * Initializes the map of patchables by visiting the order graph.
    */
   public void initializePatchableMap()
   {
      try
      {
         // An error during the walk is logged, and the map keeps whatever was collected.
         acceptVisitor(patchableMapUpdater);
      }
      catch (BOVisitorException e)
      {
         Log.error(e);
      }
   }

   /**
    * Add the station, group and auth code actions in the OrderComponents object.  If the order has no station actions yet,
    * the customer (and, for a single station action, the description) is taken from the components.
    * 
    * @param   components	the components to be added to the Order
    */
   public void addComponents(OrderComponents components)
   {
      if (components.isEmpty())
         if (Log.isDebugging())
            Log.debug("Adding empty components list");
      try
      {
         // While addingComponents is set, validate() returns at once and propertyChange drops
         // every event, so no single added action triggers its own validation. One validate() runs
         // in the finally block after the flag is cleared, and only when components were not
         // empty.
         addingComponents = true;
         // Customer and description are taken from the components only while the order has no
         // station actions. The first station action wins; otherwise the customer comes from the
         // first group action's target group, or its source group for a deactivation.
         if (stationActions.isEmpty())
         {
            List componentStationActions = components.getStationActions();
            List componentGroupActions = components.getGroupActions();
            if (!componentStationActions.isEmpty())
            {
               StationAction sa = (StationAction) componentStationActions.get(0);
               setPkCustomer(sa.getPkCustomer());
               int size = componentStationActions.size();
               // A single station action added to an order with no description names the order
               // after its directory number.
               if (size == 1 && (getDescription() == null || getDescription().equals("")))
               {
                  setDescription(sa.getDirectoryNumber());
               }
            }
            else
               // if there are no station action then try to get the customer
               // from a groupAction.

               if (!componentGroupActions.isEmpty())
               {
                  GroupAction grpAction = (GroupAction) componentGroupActions.get(0);
                  Integer pkCustomer = null;
                  if (!grpAction.isDeactivate())
                  {
                     pkCustomer = new Integer(grpAction.getTargetGroup().getPKCustomer());
                  }
                  else
                  {
                     pkCustomer = new Integer(grpAction.getSourceGroup().getPKCustomer());
                  }
                  setPkCustomer(pkCustomer);
               }

         }
         // Station actions are added unsorted and sorted once below, rather than once per action.
         for (Iterator saIter = components.getStationActions().iterator(); saIter.hasNext();)
         {
            StationAction sa = (StationAction) saIter.next();
            add(sa, false); // don't sortStationActions for each stationAction
         }
         for (Iterator gaIter = components.getGroupActions().iterator(); gaIter.hasNext();)
         {
            GroupAction ga = (GroupAction) gaIter.next();
            add(ga);
         }

         for (Iterator aaIter = components.getAuthActions().iterator(); aaIter.hasNext();)
         {
            AuthCodeAction aa = (AuthCodeAction) aaIter.next();
            add(aa);
         }
         if (!components.isEmpty())
         {
            // Patchable references are resolved only after every action of the batch is added, so
            // a group member can pick up a feature member that arrived later in the same batch.
            // Members still unresolved stay queued for a later batch.
            establishPatchableReferences();
            if (!components.getStationActions().isEmpty())
            {
               // The sort is skipped while validating.
               if (!validating)
               {
                  sortStationActions();
               }
            }
         }
      }
      finally
      {
         // The flag must be cleared before validate(), which otherwise returns without doing
         // anything. Because this is a finally block, validation also runs when an add throws,
         // before the exception propagates.
         addingComponents = false;
         if (!components.isEmpty())
            validate();
      }
   }

   public void sortStationActions()
   {
      Collections.sort(stationActions, new StationActionSorter());
   }

   /**
    * Add the specified station action to this order, unless an action for the same available station is
    * already present.
    * 
    * @param   stationAction	the StationAction to be added to the Order
    * @param   sort	whether to sort the station actions after adding
    */
   public void add(StationAction stationAction, boolean sort)
   {
      if (stationActions == null)
      {
         stationActions = new BOCollection();
      }
      // The visit records the action's ungrouped group-feature members, and its group members that
      // lack a feature member, for establishPatchableReferences.
      try
      {
         // visiting, adds any patchables to patchableMap.
         stationAction.acceptVisitor(patchableMapUpdater);
      }
      catch (BOVisitorException e)
      {
         Log.error(e);
      }

      // make sure only ONE StationAction per available station is added by checking the available
      // station SIDs for equality
      Station availStation = stationAction.getAvailableStation();
      java.util.Iterator stationIter = stationActions.iterator();
      while (stationIter.hasNext())
      {
         StationAction otherStationAction = (StationAction) stationIter.next();
         Station otherAvailStation = otherStationAction.getAvailableStation();
         // Only one action per available station is allowed. A matching non-zero station SID makes
         // the call return without adding, sorting or firing an event. SID 0 never matches, so any
         // number of actions with available station SID 0 can be added.
         if ((availStation.getStationSID() != 0) && availStation.getStationSID() == otherAvailStation.getStationSID())
         {
            return;
         }
      }
      stationActions.add(stationAction);
      stationAction.setOrder(this);

      // The new action takes the order's current updateSwitch flag, overriding its own.
      stationAction.setUpdateSwitch(updateSwitch);

      // Actions with type code 2 keep their own active date; all others move to the order's
      // processing date.
      if (stationAction.getActionTypeCode() != 2)
      {
         stationAction.setActiveDateTime(processingDateTime);
      }

      // The subscriber's SIP device actions must be loaded before the block below, which looks
      // them up through getSIPDeviceAction. ignoreValidation is true, so keep actions created for
      // a deactivated station skip validation.
      loadSIPDeviceActions(stationAction.getSubscriberSID(), stationAction, true);

      //clear the SIP line registration info of the devices of a deactivated station

      if (stationAction.isDeactivate())
      {
         BOCollection actions = stationAction.getSipDeviceRegistrations(true);
         Iterator iterator = actions.iterator();
         while (iterator.hasNext())
         {

            SIPDeviceRelation relation = (SIPDeviceRelation) iterator.next();
            // getSIPDeviceAction matches on the available device's SID and returns null when no
            // action is loaded for it.
            SIPDeviceAction sda = this.getSIPDeviceAction(relation.getSipDeviceSID());
            try
            {
               // The SIP user and the password of the registration number are both set to empty
               // strings. A PropertyTypeException is logged and the loop goes on with the next
               // relation.
               sda.getAvailableSIPDevice().getDeviceDef().setSIPUser(relation.getRegistrationNumber(), "",
                       sda.getAvailableSIPDevice());
               sda.getAvailableSIPDevice().getDeviceDef().setSIPPassword(relation.getRegistrationNumber(), "",
                       sda.getAvailableSIPDevice());
            }
            catch (PropertyTypeException e)
            {
               Log.error(e, "Error attempting to clear out SIP Line registration info from SIPDevice");
            }
         }

      }

      if (sort)
         sortStationActions();
      // State is recomputed after the add. Then setScheduleTime may move the processing date of
      // the whole order, which in turn re-dates every action.
      computeProcessingState();
      setScheduleTime(stationAction);
      fireModelChange(new ModelChangeEvent(stationAction, "order.add.stationAction"));
   }

   /**
    * This method builds a hashmap that contains all the start and end times
    * configured for the switch of the station action (1AESS switches only)
    * 
    * @param    sa, the station action we are using to filter the search
    * @return   a hashmap containing all the processing times
    */
   public HashMap getProcessingTimes(StationAction sa)
   {
      ConfigAttribute attrib0;
      ConfigAttribute attrib1;
      Config config = null;
      Config c = null;
      Config c2 = null;
      Integer configSID = null;
      int index = 0;
      HashMap hm = new HashMap();

      SwitchSummary ss = this.getSwitchSummary(sa);
      // Only 1AESS switches have processing windows. Any other switch type, a missing switch, or a
      // switch without config SID yields null.
      if (ss != null && "1AESS".equals(ss.getSwitchTypeCode()))
      {

         configSID = ss.getConfigSID();
         if (configSID == null)
         {
            return null;
         }
         config = getConfig(configSID);
         Iterator iter = config.getChildConfigs().iterator();
         while (iter.hasNext())
         {
            c = (Config) iter.next();
            // Each child of a PROCESSING_TIMES config holds two attributes in either order;
            // START_TIME goes to startN and the other to endN. index runs across all children,
            // giving keys start0/end0, start1/end1 and so on, the layout getScheduleTime reads.
            if (c.getConfigCode().equals("PROCESSING_TIMES"))
            {
               Iterator iter2 = c.getChildConfigs().iterator();
               while (iter2.hasNext())
               {
                  c2 = (Config) iter2.next();
                  attrib0 = (ConfigAttribute) c2.configAttributes.get(0);
                  attrib1 = (ConfigAttribute) c2.configAttributes.get(1);
                  if (attrib0.cfgAttrCode.equals("START_TIME"))
                  {
                     hm.put("start" + index, attrib0.value);
                     hm.put("end" + index, attrib1.value);
                  }
                  else
                  {
                     hm.put("start" + index, attrib1.value);
                     hm.put("end" + index, attrib0.value);
                  }
                  index++;
               }
            }
         }
         return hm;
      } // end if
      return null;
   } // end getProcessingTimes

   /**
    * This method sets the processing date of the order based on the processing times from the switch or the default
    * schedule time of the given station action.
    * 
    * @param   sa the station action being added
    */
   public void setScheduleTime(StationAction sa)
   {
      // Switch sync orders keep whatever processing date they already have.
      if (isSwitchSynchOrder())
      {
         return;
      }

      Date scheduleDate = null;
      // getScheduleTime returns null both when the switch has no processing windows and when now
      // already lies inside one. Either way, the default schedule time below is tried next.
      scheduleDate = getScheduleTime(getProcessingTimes(sa));
       
      if (scheduleDate != null)
      {
         // The first window-derived time sets the processing date and marks the order as using
         // processing windows. A later station action whose window time differs leaves the date
         // alone and adds a single CONF_PROC_WINDOW message.
         if (!defaultScheduleTimeIsSet)
         {
            setProcessingDate(scheduleDate);
            usingProcessingWindows = true;
            defaultScheduleTimeIsSet = true;
         }
         else
         {
            Date processingDate = getProcessingDate();
            // after || before means unequal to the millisecond; equal dates add no message.
            if (processingDate != null && (processingDate.after(scheduleDate) || processingDate.before(scheduleDate)))
            {
               //see if the processing window message exists on the order
               boolean messageExists = false;
               Iterator iter = getOrderMessages().iterator();
               while (iter.hasNext())
               {
                  OrderMessage om = (OrderMessage) iter.next();
                  if (om.getCode().equals("CONF_PROC_WINDOW"))
                  {
                     messageExists = true;
                  }
               }
               if (!messageExists)
               {
                  add(new OrderMessage("CONF_PROC_WINDOW"));
               }
            }
         }//end else
      }//end if
      // The default time of the station's customer group is used only if neither path has set a
      // schedule time yet.
      if (!defaultScheduleTimeIsSet)
      {
         scheduleDate = getDefaultScheduleTime(sa); // first try to get the default time of the Station
         if (scheduleDate != null)
         {
            setProcessingDate(scheduleDate);
            defaultScheduleTimeIsSet = true;
         }
      }
      else
      {
         // Once the date came from processing windows, differing default times are not reported.
         if (!usingProcessingWindows)
         {
            scheduleDate = getDefaultScheduleTime(sa); // first try to get the default time of the Station
            Date processingDate = getProcessingDate();
            if (scheduleDate != null && processingDate != null
                    && (scheduleDate.after(processingDate) || scheduleDate.before(processingDate)))
            {
               add(new OrderMessage("DEFAULT_PROC_TIME"));
            }
         }
      }
   }

   /**
    * This method returns the earliest possible time that the stationAction can be done at based on the passed in times
    * 
    * @param   processingTimes	the processing times from the switches
    * @return   Date				the earliest upcoming start time, or null if now lies within a processing window
    *                         or there are no processing times
    */
   public Date getScheduleTime(HashMap processingTimes)
   {
      int index;
      ArrayList potentialStartingIndexes = new ArrayList();
      GregorianCalendar scheduleDate = null;

      if (processingTimes == null || processingTimes.size() == 0)
      {
         return null;
      }
      else
      {
         Date now = new Date();
         String[] time;
         GregorianCalendar gcStart, gcEnd;
         GregorianCalendar gcNow = new GregorianCalendar();// the current time  (set below)
         gcNow.setTime(now);
         // processingTimes holds startN/endN pairs from getProcessingTimes, so size/2 windows.
         // Each is an "HH:mm" string placed on today's date, with seconds and milliseconds carried
         // over from now.
         GregorianCalendar[] [] gcArray = new GregorianCalendar[processingTimes.size() / 2] [2];

         for (int i = 0; i < processingTimes.size() / 2; i++)
         {
            String s = (String) processingTimes.get("start" + i);
            String e = (String) processingTimes.get("end" + i);

            gcStart = new GregorianCalendar();
            gcStart.setTime(now);
            time = s.split(":");
            gcStart.set(Calendar.HOUR_OF_DAY, NumberUtil.getInt(time[0]));
            gcStart.set(Calendar.MINUTE, NumberUtil.getInt(time[1]));

            gcEnd = new GregorianCalendar();
            gcEnd.setTime(now);
            time = e.split(":");
            gcEnd.set(Calendar.HOUR_OF_DAY, NumberUtil.getInt(time[0]));
            gcEnd.set(Calendar.MINUTE, NumberUtil.getInt(time[1]));

            gcArray[i] [0] = gcStart;
            gcArray[i] [1] = gcEnd;
            // Both comparisons are strict. If now lies inside a window the action can run at once,
            // and null is returned.
            if (now.after(gcStart.getTime()) && now.before(gcEnd.getTime()))
            {
               return null;
            }
            else
               if (now.before(gcStart.getTime())) // if now is before the starting index, then it's a possibility
               {
                  potentialStartingIndexes.add(new Integer(i));
               }
         }//end for
         // For example, windows 02:00-04:00 and 22:00-23:00 give 22:00 today at 10:00, the only
         // start still ahead. At 23:30 no start is ahead, and the result is 02:00 tomorrow.
         if (potentialStartingIndexes.size() == 1) // only one time slot possible
         {
            index = ((Integer) potentialStartingIndexes.get(0)).intValue();
            scheduleDate = gcArray[index] [0];// get the starting
         }
         else
            if (potentialStartingIndexes.size() > 1) // multiple options
            {
               GregorianCalendar earliest = null;
               for (int x = 0; x < potentialStartingIndexes.size(); x++)
               {
                  int candidate = ((Integer) potentialStartingIndexes.get(x)).intValue();
                  if (earliest == null)
                  {
                     earliest = gcArray[candidate] [0];
                  }
                  else
                     if (earliest.getTime().after(gcArray[candidate] [0].getTime()))
                     {
                        earliest = gcArray[candidate] [0];
                     }
               }
               scheduleDate = earliest;
            }
            else
            // there are no potential indexes (all of them have started) return the earliest timeslot on the next day
            {
               // No start lies ahead today, so the earliest start is moved one day forward.
               GregorianCalendar earliest = gcArray[0] [0];
               for (int x = 1; x < gcArray.length; x++)
               {
                  if (earliest.getTime().after(gcArray[x] [0].getTime()))
                  {
                     earliest = gcArray[x] [0];
                  }
               }
               scheduleDate = earliest;
               scheduleDate.add(Calendar.DATE, 1);
            }
         return scheduleDate.getTime();
      }//end else
   }

   /**
    * This method returns the default schedule time for the customer group of the given station action
    * 
    * @param   sa
    * @return   Date				The default time or null if there is no default time
    */
   public Date getDefaultScheduleTime(StationAction sa)
   {
      String value = "";
      // The customer group name comes from a switch-type specific property. For 5ESS it is IDPNAME
      // of an /IDP feature on the target station; deactivations are skipped and the last match
      // wins. For DMS100 it is CUSTGRP of the first DN, MLH or DLH member; for EWSD, CXGRP of the
      // DN member; for 1AESS, CTX of the DN member. Other switch types leave value empty and
      // return null.
      if (sa.getSwitchTypeCode() != null)
      {
         if (sa.getSwitchTypeCode().equals("5ESS"))
         {
            if (!sa.isDeactivate())
            {
               List features = sa.getTargetStation().getFeatureMembersOnStation();
               Iterator featureIter = features.iterator();
               while (featureIter.hasNext())
               {
                  FeatureMember fm = (FeatureMember) featureIter.next();
                  if (fm.getFeature().getParentFeatureCode().equals("/IDP"))
                  {
                     value = fm.getPropertyValue("IDPNAME");
                  }
               }
            }
         }
         else
            if (sa.getSwitchTypeCode().equals("DMS100"))
            {
               FeatureMember fm;
               if ((fm = sa.findFeatureMember(1, "DN")) == null)
               {
                  if ((fm = sa.findFeatureMember(1, "MLH")) == null)
                  {
                     if ((fm = sa.findFeatureMember(1, "DLH")) == null)
                     {
                        return null;
                     }
                  }
               }
               value = fm.getPropertyValue("CUSTGRP");
            }
            else
               if (sa.getSwitchTypeCode().equals("EWSD"))
               {
                  FeatureMember fm;
                  if ((fm = sa.findFeatureMember("DN")) == null)
                  {
                     return null;
                  }
                  value = fm.getPropertyValue("CXGRP");
               }
               else
                  if (sa.getSwitchTypeCode().equals("1AESS"))
                  {
                     FeatureMember fm;
                     if ((fm = sa.findFeatureMember("DN")) == null)
                     {
                        return null;
                     }
                     value = fm.getPropertyValue("CTX");
                  } // end if 1AESS
         if (value != null && !value.equals(""))
         {
            Integer pkSwitch = sa.getSwitchSID();
            return getDefaultScheduleTime(value, pkSwitch);
         }//end if 
         else
         {
            return null;
         }
      }
      return null;
   } // end getDefaultTimes

   public Date getDefaultScheduleTime(String custGrpName, Integer pkSwitch)
   {
      String dfltTime = "";

      // Any failure reaching the service is swallowed, leaving dfltTime empty so that null is
      // returned.
      try
      {
         StationAdminService sas = (StationAdminService) StrataClient.getService("StationAdmin");
         dfltTime = sas.getDefaultTime(this.getPkCustomer(), pkSwitch, custGrpName);
      }
      catch (Exception e)
      {}
      if (dfltTime != null && !dfltTime.equals(""))
      {
         Date now = new Date();
         Calendar gc;
         String[] s;

         gc = new GregorianCalendar();
         gc.setTime(now);
         s = dfltTime.split(":");
         gc.set(Calendar.HOUR_OF_DAY, NumberUtil.getInt(s[0]));
         gc.set(Calendar.MINUTE, NumberUtil.getInt(s[1]));

         // The result is the next occurrence of HH:mm. For example, at 15:00 a default of 09:30
         // becomes 09:30 tomorrow, while 18:00 stays today.
         if (gc.getTime().before(now))
         {
            gc.add(Calendar.DATE, 1);
         }
         return gc.getTime();
      }
      else
         return null;

   }//end getDefaultScheduleTime

   public SwitchSummary getSwitchSummary(StationAction sa)
   {
      if (sa.getPkSwitch() == null)
      {
         return null;
      }
      return SwitchManager.getSwitchManager().getSwitchSummary(sa.getPkSwitch());
   }

   private transient HashMap configHashMap = new HashMap();

   /**
    * This method returns the Config object of the passed in Config SID
    * 
    * @param   configSID 
    * @return   Config				 
    */
   private Config getConfig(Integer configSID)
   {
      Config config = null;
      // Configs are cached per config SID for the life of the order. A failed read returns null
      // and is not cached, so it is tried again on the next call.
      if (configHashMap == null)
      {
         configHashMap = new HashMap();
      }
      if (configHashMap.containsKey(configSID))
      {
         return (Config) configHashMap.get(configSID);
      }
      try
      {
         ConfigBOKey key = new ConfigBOKey(configSID);
         config = (Config) BO.read(key);
         configHashMap.put(configSID, config);
      }
      catch (Exception e)
      {
         Log.error(e, "Error loading Config for Switch");
      }
      return config;
   } // end getConfig

   /**
    * 
    * @param remAction
    * @return OrderComponents
    *
    */
   public OrderComponents getComponentsAffectedByRemoval(ConfigurationAction remAction)
   {
      OrderComponents components = new OrderComponents();
      Set processedActions = new HashSet();

      if (remAction instanceof StationAction)
      {
         StationAction stnAction = (StationAction) remAction;
         // Removing an activating or modifying station action affects only that action. A
         // deactivation, or a group action, pulls in the linked group and station actions through
         // the same walk as computeDateChangeImpact.
         if (!stnAction.isDeactivate())
         {
            components.add(remAction);
            return components;
         }
      }

      List toProcessActions = new ArrayList();
      toProcessActions.add(remAction);
      ConfigurationAction action;
      while (toProcessActions.size() > 0)
      {
         action = (ConfigurationAction) toProcessActions.remove(0);
         if (action instanceof StationAction)
         {
            this.determineStationRelations((StationAction) action, toProcessActions, processedActions);
            components.add(action);
         }
         else if (action instanceof GroupAction)
         {
            this.determineGroupRelations((GroupAction) action, toProcessActions, processedActions);
            components.add(action);
         }
      }
      return components;
   }

   /**
    * Find all group actions related to this station action, and add them to the toProcessActions list.
    * Add this station action to the processedActions list.
    * 
    * @param   stationAction	StationAction to be processed
    * @param	toProcessActions	List of ConfigActions yet to be processed
    * @param	processedActions	list of ConfigActions processed here
    */
   void determineStationRelations(StationAction stationAction, List toProcessActions, Set processedActions)
   {
      for (FeatureAction featureAction : (Iterable<FeatureAction>) stationAction.getFeatureActions())
      {
         FeatureMember affectedFeature = null;
         // A deactivating feature action is judged by its source member and others by their target
         // member. Only group features already in a group whose action is not yet in
         // processedActions are queued.
         if (featureAction.isDeactivate())
         {
            affectedFeature = featureAction.getSourceFeatureMember();
         }
         else
         {
            affectedFeature = featureAction.getTargetFeatureMember();
         }
         if ((affectedFeature != null) && affectedFeature.isGroupFeatureMember() && affectedFeature.isInGroup()
                 && (affectedFeature.getGroup() != null)
                 && !processedActions.contains(affectedFeature.getGroup().getAction()))
         {
            toProcessActions.add(affectedFeature.getGroup().getAction());
         }
      }
      processedActions.add(stationAction);
   }

   /**
    * Find all station actions related to this group action, and add them to the toProcessActions list.
    * Add this group action to the processedActions list.
    * 
    * @param   groupAction	GroupAction to be processed
    * @param	toProcessActions	List of ConfigActions yet to be processed
    * @param	processedActions	list of ConfigActions processed here
    */
   void determineGroupRelations(GroupAction groupAction, List toProcessActions, Set processedActions)
   {
      for (GroupMemberAction memberAction : (Iterable<GroupMemberAction>) groupAction.getMemberActions())
      {
         GroupMember affectedMember = null;
         if (memberAction.isDeactivate())
         {
            affectedMember = memberAction.getSourceGroupMember();
         }
         else
         {
            affectedMember = memberAction.getTargetGroupMember();
         }
         // Only members with a related station present queue that station's action.
         if (affectedMember.isRelatedStationPresent())
         {
            FeatureMember member = affectedMember.getFeatureMember();
            StationAction stnAction = member.getStation().getStationAction();
            if (!processedActions.contains(stnAction))
            {
               toProcessActions.add(stnAction);
            }
         }
      }
      processedActions.add(groupAction);
   }

   /**
    * Removes the components in the given components object from the Order.
    * 
    * @param components Components object to be removed
    *
    */
   public void remove(OrderComponents components)
   {
      // Station actions are removed without validation, and one validate() runs at the end. Group
      // removals still validate once per related station action.
      Iterator stationIter = components.getStationActions().iterator();
      StationAction stnAction;
      while (stationIter.hasNext())
      {
         stnAction = (StationAction) stationIter.next();
         //this validate will be done at the end
         this.remove(stnAction, false);
      }

      Iterator groupIter = components.getGroupActions().iterator();
      GroupAction grpAction;
      while (groupIter.hasNext())
      {
         grpAction = (GroupAction) groupIter.next();
         this.remove(grpAction);
      }

      Iterator authIter = components.getAuthActions().iterator();
      AuthCodeAction authAction;
      while (authIter.hasNext())
      {
         authAction = (AuthCodeAction) authIter.next();
         this.remove(authAction);
      }

      validate();
   }

   /**
    * Remove the station action from this order and validate the order.
    * 
    * @param stationAction Station action to be removed from the order
    * @return boolean indicating success or failure of removal
    *
    */
   public boolean remove(StationAction stationAction)
   {
      return remove(stationAction, true);
   }

   /**
    * Remove the station action from this order.
    * 
    * @param stationAction Station action to be removed from the order
    * @param validateOrder whether to validate the order afterwards
    * @return boolean indicating success or failure of removal
    *
    */
   public boolean remove(StationAction stationAction, boolean validateOrder)
   {
      return remove(stationAction, validateOrder, true);
   }

   public boolean remove(StationAction stationAction, boolean validateOrder, boolean cleanStationAction)
   {
      boolean removed = false;
      // Only an action contained in the order is touched; otherwise false is returned with no
      // event.
      if ((stationActions != null) && stationActions.contains(stationAction))
      {
         //Unreference swap action if participating
         if (stationAction.isParticipatingInSwap())
         {
            removeFromSwap(stationAction);
         }

         // A failure in cancel() is ignored, so the removal still happens.
         if (cleanStationAction)
         {
            try
            {
               stationAction.cancel();
            }
            catch (Exception e)
            {}
         }
         removed = stationActions.remove(stationAction);
         stationAction.setOrder(null);
         setIsModified(true);

         if (validateOrder)
         {
            validate();
         }
         fireModelChange(new ModelChangeEvent(stationAction, "order.remove.stationAction"));
      }
      return removed;
   }

   //Removes the link of the station action from its swap action
   private void removeFromSwap(StationAction stationAction)
   {
      SwapAction swapAction = stationAction.getSwapAction();
      Iterator swapLinkIter = swapAction.getSwapList().iterator();
      while (swapLinkIter.hasNext())
      {
         SwapActionLink swapActionLink = (SwapActionLink) swapLinkIter.next();
         // Identity comparison; only the first matching link is removed.
         if (stationAction == swapActionLink.getStationAction())
         {
            swapAction.removeLink(swapActionLink);
            fireModelChange("order.removeLinkFromSwap");
            break;
         }
      }
   }

   /**
    * Retrieve the station action from this order.
    * 
    * @param stationSID the sid of the station to look for
    * @return the StationAction from this order corresponding to the specifed station key
    */
   public StationAction getStationAction(String stationSID)
   {
      // The SID string must be numeric; Integer(String) throws NumberFormatException otherwise.
      return getStationAction(new Integer(stationSID).intValue());
   }

   /**
    * Retrieve the station action from this order.
    * 
    * @param stationSID
    * @return Station Action for the specified SID
    */

   public StationAction getStationAction(int stationSID)
   {
      BOCollection stationActions = getStationActions();
      java.util.Iterator iter = stationActions.iterator();
      StationAction action;
      while (iter.hasNext())
      {
         action = (StationAction) iter.next();
         if (stationSID == action.getStationSID())
         {
            return action;
         }
      }
      return null;
   }

   /**
    * Retrieve the group action from this order with the given SID.
    * @return
    */
   public GroupAction getGroupAction(int groupSID)
   {
      getGroupActions();
      java.util.Iterator it = this.getGroupActions().iterator();
      GroupAction action;
      while (it.hasNext())
      {
         action = (GroupAction) it.next();
         if (groupSID == action.groupSID)
         {
            return action;
         }
      }
      return null;
   }

   /**
    * Return the station actions in this Order.
    * 
    * @return   stationActions Collection of StationActions in this Order.
    */
   public BOCollection getStationActions()
   {
      if (stationActions == null)
      {
         stationActions = new BOCollection();
      }

      return stationActions;
   }

   /**
    * Return the station actions in this Order that are available for swap.
    * 
    * @return   stationActions Collection of StationActions in this Order.
    */
   public BOCollection getStationActionsAvailableForSwap()
   {
      java.util.Iterator iter = getStationActions().iterator();
      BOCollection collection = new BOCollection();
      StationAction sa;
      while (iter.hasNext())
      {
         sa = (StationAction) iter.next();

         // Only modify actions not yet in a swap and without an OE action can be swapped.
         if (sa.isModify() && !sa.isParticipatingInSwap() && sa.getOEAction() == null)
         {
            collection.add(sa);
         }

      }
      return collection;
   }

   /**
    * Return the number of station actions in this Order.
    * 
    * @return   Integer The number of StationActions in this Order.
    */
   public int getStationActionCount()
   {
      if (stationActions == null)
      {
         return 0;
      }
      return stationActions.size();
   }

   /**
    * toString method used for debugging.
    * 
    */
   @Override
   public String toString()
   {
      StringBuffer sb = new StringBuffer(3000);
      sb.append("\n<############################# Order PrintOut #################>\n");
      sb.append("orderSID -> " + this.getKey().orderSID + "\n");
      sb.append("description -> " + this.shortDescription + "\n");
      sb.append("hasProcessingErrors -> " + this.hasProcessingErrors() + "\n");
      sb.append("statusCode -> " + getStateName(this.statusCode) + "\n");
      sb.append("businessStatusCode -> " + businessStateNames[this.businessStatusCode] + "\n");
      sb.append("updateSwitch -> " + this.updateSwitch + "\n");
      sb.append("pkCustomer -> " + this.pkCustomer + "\n");
      sb.append("completionDateTime -> " + this.completionDateTime + "\n");
      sb.append("dueDateTime -> " + this.dueDateTime + "\n");
      sb.append("processingDateTime -> " + this.processingDateTime + "\n");
      sb.append("automaticallyClose -> " + this.automaticallyFinalize + "\n");
      sb.append("customerOrderID -> " + this.customerOrderID + "\n");
      sb.append("note -> " + this.note + "\n");
      sb.append("runPartiallyValid -> " + this.runPartiallyValid + "\n");
      return sb.toString();
   }

   /**
    * Check to see if any of the Station Action have messages
    * @return true if station action messages exists false otherwise
    *
    */
   public boolean isStationActionMsgsPresent()
   {
      java.util.Iterator stationIter = this.getStationActions().iterator();
      while (stationIter.hasNext())
      {
         StationAction stAction = (StationAction) stationIter.next();
         if (stAction.getStationActionMessages().size() > 0)
            return true;
      }
      return false;
   }

   /**
    * 
    * @return String - Error messages of the order and its actions.
    */
   public String dumpErrors()
   {
      StringBuffer sb = new StringBuffer();
      sb.append(" *** Order Errors ***\n");
      java.util.Iterator orderMsgIter = getOrderMessages().iterator();
      while (orderMsgIter.hasNext())
      {
         OrderMessage om = (OrderMessage) orderMsgIter.next();
         sb.append("\t" + om.getCode() + " -> " + om.getMessage());
      }
      java.util.Iterator stationIter = getStationActions().iterator();
      while (stationIter.hasNext())
      {
         StationAction sa = (StationAction) stationIter.next();
         java.util.Iterator stationMsgIter = sa.getStationActionMessages().iterator();
         while (stationMsgIter.hasNext())
         {
            StationActionMsg sam = (StationActionMsg) stationMsgIter.next();
            sb.append("\t\t" + sam.getCode() + " -> " + sam.getMessage());
         }

         java.util.Iterator featureIter = sa.getFeatureActions().iterator();
         while (featureIter.hasNext())
         {
            FeatureAction fa = (FeatureAction) featureIter.next();
            java.util.Iterator featureMsgIter = fa.getFeatureActionMessages().iterator();
            while (featureMsgIter.hasNext())
            {
               FeatureActionMsg fam = (FeatureActionMsg) featureMsgIter.next();
               sb.append("\t\t\t" + fam.getCode() + " -> " + fam.getMessage());
            }
         }
      }
      java.util.Iterator authIter = getAuthCodeActions().iterator();
      while (authIter.hasNext())
      {
         AuthCodeAction aa = (AuthCodeAction) authIter.next();
         java.util.Iterator authMsgIter = aa.getMessages().iterator();
         while (authMsgIter.hasNext())
         {
            AuthActionMsg amsg = (AuthActionMsg) authMsgIter.next();
            sb.append("\t\t" + amsg.getCode() + " -> " + amsg.getMessage());
         }
      }
      return sb.toString();
   }

   /**   Return the processingDateTime of this Order.
    * @return the processingDateTime
    */
   public Date getProcessingDateTime()
   {
      return processingDateTime;
   }

   /**   Return the status code of this Order.
    * 
    * @return the statusCode
    */
   @Override
   public int getProcessingState()
   {
      return statusCode;
   }

   /**
    * checks the currently associated system messages
    * to see if there are any warnings
    * 
    * @return boolean, true if warnings have been detected else false
    */
   public boolean warningsExist()
   {
      Collection warningMsgCol = this.query(new BOFilter()
      {
         @Override
         public boolean meetsCriteria(BO bo)
         {
            if (bo instanceof SystemMessage)
            {
               SystemMessage msg = (SystemMessage) bo;
               return msg.getMessageType().equals("WARNING");
            }
            return false;
         }
      });
      return warningMsgCol.size() > 0;
   }

   /**
    * Set the processing state of the order if different. When the order becomes processed, the completion date is set
    * and the order may be finalized automatically.
    * @param   processingState int	the new value to set the status to.
    */
   @Override
   public void setProcessingState(int processingState)
   {
      // oldState is captured first so the event carries the previous value. statusCode changes
      // only after the switch, so an invalid value throws while the stored state is untouched.
      int oldState = statusCode;
      if (statusCode != processingState)
      {
         setIsModified(true);
         switch (processingState)
         {
            case 0:
            case 1:
            case 2:
               break;
            // Entering state 3 stamps the completion time. With automaticallyFinalize set, the
            // order is also finalized unless WARNING messages exist anywhere in its graph. The
            // config key strata.common.bo.Order.alwaysFinalize (default false) finalizes even with
            // warnings.
            case 3:
               setCompletionDateTime(new Date());
               boolean alwaysFinalize = strata.common.Config.getBoolean("strata.common.bo.Order.alwaysFinalize", false);
               if (automaticallyFinalize && (alwaysFinalize || !warningsExist()))
               {
                  setBusinessState(Order.FINALIZED);

               }
               break;

            default:
               String msg = "Invalid state set for order processing state: " + processingState;
               throw new java.lang.IllegalArgumentException(msg);
         }
         statusCode = processingState;
         // Old and new state differ here, so the event is always delivered.
         firePropertyChange("order.status", oldState, processingState);
      }
   }

   /**
    * Calls setProcessingState and sets all the stations actions' processing state to the specified state
    * @param   processingState int	the new value to set the status to.
    */
   public void setAllProcessingStates(int processingState)
   {
      setProcessingState(processingState);
      java.util.Iterator stationIter = getStationActions().iterator();
      StationAction stationAction;
      while (stationIter.hasNext())
      {
         stationAction = (StationAction) stationIter.next();
         stationAction.setAllProcessingStates(processingState);
      }
   }

   /**
    * Sets all of the actions in the order from one state to a new state.
    * 
    * @param newState int Processing State to set the actions too
    * @param originalState int Processing State to set from
    *
    */
   public void setAllProcessingStates(int newState, int originalState)
   {
      if (getProcessingState() == originalState)
         setProcessingState(newState);

      java.util.Iterator stationIter = getStationActions().iterator();
      StationAction stationAction;
      while (stationIter.hasNext())
      {
         stationAction = (StationAction) stationIter.next();
         stationAction.setAllProcessingStates(newState, originalState);
      }
   }

   /**
    * Sets the state of the order to Finalized.
    * Unprocessed actions are deleted, and an order change event is fired.
    */
   public void finalizeIt()
   {
      try
      {
         // A processed order keeps all its actions. Otherwise every station, group and SIP device
         // action is finalized, and those still not processed are deleted and dropped from the
         // order.
         if (getProcessingState() != 3)
         {
            if (stationActions != null)
            {
               java.util.Iterator stationIter = stationActions.iterator();
               StationAction st;
               while (stationIter.hasNext())
               {
                  st = (StationAction) stationIter.next();
                  st.finalizeIt();
                  if (st.getProcessingState() != 3)
                  {
                     st.delete();
                     stationIter.remove();
                  }
               }
            }
            if (groupActions != null)
            {
               java.util.Iterator groupIter = groupActions.iterator();
               GroupAction ga;
               while (groupIter.hasNext())
               {
                  ga = (GroupAction) groupIter.next();
                  ga.finalizeIt();
                  if (ga.getProcessingState() != 3)
                  {
                     ga.delete();
                     groupIter.remove();
                  }
               }
            }
            if (sipDeviceActions != null)
            {
               Iterator sipIter = sipDeviceActions.iterator();
               SIPDeviceAction sa;
               while (sipIter.hasNext())
               {
                  sa = (SIPDeviceAction) sipIter.next();
                  sa.finalizeIt();
                  if (sa.getProcessingState() != 3)
                  {
                     // For an unprocessed activation the target device is deleted and stored; a
                     // store failure is ignored.
                     if (sa.isActivate())
                     {
                        sa.getTargetSIPDevice().delete();
                        try
                        {
                           sa.getTargetSIPDevice().store();
                        }
                        catch (BOException be)
                        {
                        }
                     }
                     sa.delete();
                     sipIter.remove();
                  }
               }
            }
         }
         // Business state is set before processing state 3, so the auto-finalize step in
         // setProcessingState finds the order already FINALIZED.
         setBusinessState(FINALIZED);
         setProcessingState(3);
         OrderLog ol = new OrderLog("INFO", "ORDER_FINALIZED");
         add(ol);
         ParamSet ps = new ParamSet();
         ps.setParam("pk_customer", pkCustomer + "");
         ps.setParam("order_sid", getOrderSID() + "");
         ps.setParam("type", "discard");
         EventRegistry.getEventRegistry().fireEvent("sa.order.change", ps);
      }
      finally
      {
         // Auditing runs even when finalizing throws, and audit() never propagates its own
         // failures.
         audit(this);
      }
   }

   /**
    * 
    * @param businessState
    *
    */
   public void setBusinessState(int businessState)
   {
      if (businessStatusCode != businessState)
      {
         // Only OPEN and FINALIZED are stored; any other value is logged, and the stored state
         // stays as it was.
         switch (businessState)
         {
            case OPEN:
            case FINALIZED:
               businessStatusCode = businessState;
               break;
            default:
               Log.error("C3CE00291" + "-" + "Invalid business state set for order: " + businessState);
         }
         setIsModified(true);
      }
   }

   /**
    * 
    * @return int
    *
    */
   public int getBusinessState()
   {
      return businessStatusCode;
   }

   /**
    * Writes an info log entry that includes the ORDER_SID of the given key.
    * 
    * @param key OrderBOKey The key to get the ORDER_SID from for the log entry
    * @param message String The message to be printed
    */
   public static void logInfo(OrderBOKey key, String message)
   {
      HashMap hashMessage = Log.buildMessage(LogType.INFO_TYPE, message, message);
      // The order SID is sent as an extra ORDER_SID field of the log message.
      hashMessage.put("ORDER_SID", key.orderSID + "");
      Log.writeMessage(hashMessage);
   }

   /**
    * Returns all of the ready or unready Station Actions that have the specified OE on the OE's switch.
    * 
    * @param oe
    * @return Collection - All StationActions that have the specified OE
    */
   public Collection getStationsWithOE(OE oe)
   {
      java.util.ArrayList ret = new java.util.ArrayList();
      java.util.Iterator stationIter = stationActions.iterator();
      StationAction st;
      while (stationIter.hasNext())
      {
         st = (StationAction) stationIter.next();
         // Only actions in state 0 or 2 match, and both the OE code and the switch must equal the
         // OE's.
         if (st.getOE() != null && (st.getProcessingState() == 0 || st.getProcessingState() == 2)
                 && st.getOE().getCode().equals(oe.getCode()) && st.getPkSwitch().equals(oe.getPkSwitch()))
         {
            ret.add(st);
         }
      }
      return ret;
   }

   /**
    * Examines all of the actions associated with this order and sets the orders processing state accordingly.
    */
   public void computeProcessingState()
   {
      // The flag stops re-entry. propertyChange calls this method for state events, so a nested
      // call made while the loops below run returns at once instead of recursing. The finally
      // block clears the flag on every exit, including the early return for a processed order.
      if (computingProcessingState)
         return;
      try
      {
         computingProcessingState = true;
         // A processed order (state 3) is never recomputed, so adding or changing actions
         // afterwards cannot move it back to another state.
         if (getProcessingState() == 3)
            return;
         boolean allProcessed = true;
         boolean hasUnready = false;
         boolean hasProcessingErrors = false;

         java.util.Iterator stationIter = stationActions.iterator();
         StationAction st;
         while (stationIter.hasNext())
         {
            st = (StationAction) stationIter.next();
            st.computeProcessingState();
            int state = st.getProcessingState();
            allProcessed &= (state == 3);
            hasUnready |= (state == 2);
            hasProcessingErrors |= st.hasProcessingErrors();
         }
         java.util.Iterator swapIter = this.getSwapActions().iterator();
         SwapAction swap;
         while (swapIter.hasNext())
         {
            swap = (SwapAction) swapIter.next();
            swap.computeProcessingState();
            int state = swap.getProcessingState();
            allProcessed &= (state == 3);
            hasUnready |= (state == 2);
            hasProcessingErrors |= swap.hasProcessingErrors();
         }
         java.util.Iterator groupIter = this.getGroupActions().iterator();
         GroupAction groupAction;
         while (groupIter.hasNext())
         {
            groupAction = (GroupAction) groupIter.next();
            groupAction.computeProcessingState();
            int state = groupAction.getProcessingState();
            allProcessed &= (state == 3);
            hasUnready |= (state == 2);
            hasProcessingErrors |= groupAction.hasProcessingErrors();
         }
         java.util.Iterator authIter = this.getAuthCodeActions().iterator();
         AuthCodeAction authAction;
         while (authIter.hasNext())
         {
            authAction = (AuthCodeAction) authIter.next();
            authAction.computeProcessingState();
            int state = authAction.getProcessingState();
            allProcessed &= (state == 3);
            hasUnready |= (state == 2);
            hasProcessingErrors |= authAction.hasProcessingErrors();
         }
         java.util.Iterator sipIter = this.getAllSIPDeviceActions().iterator();
         SIPDeviceAction sdAction;

         while (sipIter.hasNext())
         {
            sdAction = (SIPDeviceAction) sipIter.next();
            sdAction.computeProcessingState();
            int state = sdAction.getProcessingState();
            allProcessed &= (state == 3);
            hasUnready |= (state == 2);
            // For SIP device actions the error flag comes from switchOrErrorMessagesExist, not
            // hasProcessingErrors.
            hasProcessingErrors |= sdAction.switchOrErrorMessagesExist();
         }

         // allProcessed starts true, so an order with no actions would count as processed; the
         // emptiness test keeps such an order at state 0. Swap actions are not part of that test,
         // so swaps alone never make the order processed. Processed wins over unready, and unready
         // (state 2) is reported only when runPartiallyValid is off. For example, one action in
         // state 2 and one in state 3 give state 2, or state 0 with runPartiallyValid set.
         if (allProcessed && (!stationActions.isEmpty() || !groupActions.isEmpty() || !authCodeActions.isEmpty() || !this.getAllSIPDeviceActions().isEmpty()))
         {
            setProcessingState(3);
         }
         else
            if (hasUnready && !runPartiallyValid)
            {
               setProcessingState(2);
            }
            else
            {
               setProcessingState(0);
            }
         setHasProcessingErrors(hasProcessingErrors);
      }
      finally
      {
         computingProcessingState = false;
      }
   } // computeProcessingState

   /**
    * Validates all actions of the order and recomputes the processing state.
    */
   @Override
   public void validate()
   {
      // Skipped for processed orders, while components are being added, and when a validation is
      // already running.
      if (isProcessed() || addingComponents || validating)
      {
         return;
      }
      Log.profile("PROF-00001 Order " + ((getOrderSID() > 0) ? getOrderSID() : "") + " validation started.");
      long orderValidationDuration = System.currentTimeMillis();

      try
      {
         validating = true;
         // Clear out message type INFO
         removeMessages("INFO");
         CustomerSummary cust = AdminManager.getAdminManager().getCustomerSummary(this.getPkCustomer());
         boolean suspended = (cust.getCentrexCustomerParameters()).isSuspendOrders();
         // A suspended customer adds CUST_ORDER_SUSP, and validation still proceeds.
         if (suspended)
         {
            add(new OrderMessage("CUST_ORDER_SUSP"));
         }
         StationAction st;
         for (int i = 0; i < stationActions.size(); i++)
         {
            st = (StationAction) stationActions.get(i);
            st.validate();
         }
         java.util.Iterator groupIter = this.groupActions.iterator();
         while (groupIter.hasNext())
         {
            GroupAction ga = (GroupAction) groupIter.next();
            ga.validate();
         }
         java.util.Iterator authIter = this.authCodeActions.iterator();
         while (authIter.hasNext())
         {
            AuthCodeAction ac = (AuthCodeAction) authIter.next();
            ac.validate();
         }
         if (this.sipDeviceActions != null)
         {
            Iterator sipIter = this.sipDeviceActions.iterator();
            while (sipIter.hasNext())
            {
               SIPDeviceAction ac = (SIPDeviceAction) sipIter.next();
               ac.validate();
            }
         }
         // State is recomputed only after every action has been validated.
         computeProcessingState();

         setNeedsRevalidation(false);
         Log.profile("PROF-00002 Order " + ((getOrderSID() > 0) ? getOrderSID() : "") + " validated in "
                 + (System.currentTimeMillis() - orderValidationDuration) + " ms.");

      }
      finally
      {
         validating = false;
      }

   } // validate

   /**
    * Set whether or not order needs to have a validate() executed on it.
    */
   public void setNeedsRevalidation(boolean value)
   {
      needsRevalidation = value;
   }

   /**
    * Returns a boolean indiciating whether or not validate is required.
    */
   public boolean needsRevalidation()
   {
      return needsRevalidation;
   }

   /**
    * Check and see if the processing time is valid to be changed
    *
    */
   public boolean isProcessingDateChangable()
   {
      // If the Order already has station actions then we can't change the processing date
      if (getStationActions().size() > 0)
      {
         return false;
      }
      return true;
   }

   /**
    * Make sure only a system administrator can edit the customer
    */
   public boolean isCustomerChangable()
   {
      if (!StrataClient.isSystemAdministrator())
      {
         return false;
      }
      // && binds tighter than ||. The customer may change when the order has no station, group or
      // auth code actions, or when it has no customer at all. Only system administrators get this
      // far.
      if (getStationActions().isEmpty() && getGroupActions().isEmpty() && getAuthCodeActions().isEmpty() || getPkCustomer() == null)
      {
         return true;
      }
      return false;
   }

   /**
    * Set the customer that this order is for
    * @param   pkCustomer  Integer value of the customer who owns the order.
    */
   public void setPkCustomer(java.lang.Integer pkCustomer)
   {
      if (didItChange(this.pkCustomer, pkCustomer))
      {
         this.pkCustomer = pkCustomer;
         setIsModified(true);
         firePropertyChange("order.pkCustomerChanged", true, false);
         // The new customer is pushed to every station action.
         java.util.Iterator stationIter = getStationActions().iterator();
         StationAction sa;
         while (stationIter.hasNext())
         {
            sa = (StationAction) stationIter.next();
            sa.setPkCustomer(pkCustomer);
         }
      }
   }

   /**
    * Returns the customer owning the Order.
    * @return pkCustomer Primary Key of the customer that owns the Order
    */
   public java.lang.Integer getPkCustomer()
   {
      return pkCustomer;
   }

   /**
    * Set the description of the Order.
    * @param desc
    */
   public void setDescription(String desc)
   {
      if (didItChange(this.shortDescription, desc))
      {
         this.shortDescription = desc;
         setIsModified(true);
         firePropertyChange("order.shortDescrChanged", true, false);
      }

   }

   /**
    * Return the description of the Order.
    */
   public String getDescription()
   {
      return shortDescription;
   }

   /**
    * Set the customer company's Order identifier.
    * @param custID Customer Company's Order identifier
    */
   public void setCustomerOrderID(String custID)
   {
      if (didItChange(this.customerOrderID, custID))
      {
         setIsModified(true);
      }
      this.customerOrderID = custID;
   }

   /**
    * Return the customer company's Order identifier.
    * @return    custID String Customer company's Order identifier.
    */
   public String getCustomerOrderID()
   {
      return customerOrderID;
   }

   /*
    * When set to true, this flag indicates that the order should automatically become finalized
    * when processing has completed without warnings.
    */
   public void setAutomaticallyFinalize(boolean value)
   {
      if (this.automaticallyFinalize != value)
      {
         setIsModified(true);
      }
      this.automaticallyFinalize = value;
   }

   /**
    * Get the automaticallyClose setting for this order.
    * @return the automatically finalize flag
    */
   public boolean getAutomaticallyFinalize()
   {
      return this.automaticallyFinalize;
   }

   /**
    * Sets the state of runPartiallyValid for the order. 
    * @param   state The state to set runPartiallyValid.
    */
   public void setRunPartiallyValid(boolean state)
   {
      if (runPartiallyValid != state)
      {
         setIsModified(true);
      }
      this.runPartiallyValid = state;
      // Recomputed because runPartiallyValid decides whether unready actions make the order
      // unready.
      computeProcessingState();
   }

   /**
    * Returns the runPartiallyValid state of this Order. 
    * @return    boolean True if this order can be run ready or unready and false otherwise.
    */
   public boolean getRunPartiallyValid()
   {
      return runPartiallyValid;
   }

   /**
    * Computes the update switch state for this order based on the update switch
    * state of the various actions in the order.
    *
    */
   private void computeUpdateSwitch()
   {
      // The order updates the switch if any station, swap or auth code action does; the loops stop
      // at the first one found. setUpdateSwitch then pushes the result to all those actions when
      // it differs from the order's flag. For example, one switch-updating action among three
      // database-only ones makes a database-only order and all four actions switch-updating.
      boolean processSwitchUpdate = false;
      java.util.Iterator stationIter = stationActions.iterator();
      while (stationIter.hasNext() && !processSwitchUpdate)
      {
         StationAction st = (StationAction) stationIter.next();

         if (st.getUpdateSwitch())
         {
            processSwitchUpdate = true;
         }
      }
      java.util.Iterator swapIter = this.getSwapActions().iterator();
      while (swapIter.hasNext() && !processSwitchUpdate)
      {
         SwapAction sa = (SwapAction) swapIter.next();
         if (sa.getUpdateSwitch())
         {
            processSwitchUpdate = true;
         }
      }

      java.util.Iterator authIter = this.getAuthCodeActions().iterator();
      while (authIter.hasNext() && !processSwitchUpdate)
      {
         AuthCodeAction aca = (AuthCodeAction) authIter.next();
         if (aca.getUpdateSwitch())
         {
            processSwitchUpdate = true;
         }
      }
      this.setUpdateSwitch(processSwitchUpdate);
   }

   /**
    * Sets the state of updateSwitch for the order and all of its station, swap and auth code actions.
    * @param   state The state to set updateSwitch.
    */
   public void setUpdateSwitch(boolean state)
   {
      // Cascades only on a real change, and only to station, swap and auth code actions; SIP
      // device and group actions keep their own flag.
      if (updateSwitch != state)
      {
         setIsModified(true);
         updateSwitch = state;
         java.util.Iterator stationIter = this.stationActions.iterator();
         while (stationIter.hasNext())
         {
            StationAction st = (StationAction) stationIter.next();
            st.setUpdateSwitch(state);
         }
         java.util.Iterator swapIter = this.getSwapActions().iterator();
         while (swapIter.hasNext())
         {
            SwapAction sa = (SwapAction) swapIter.next();
            sa.setUpdateSwitch(state);
         }
         java.util.Iterator authIter = this.getAuthCodeActions().iterator();
         while (authIter.hasNext())
         {
            AuthCodeAction aca = (AuthCodeAction) authIter.next();
            aca.setUpdateSwitch(state);
         }
      }
   }

   /**
    * Returns the state of updateSwitch for this Order. 
    * @return    boolean True if updating the switch and false if updating only business database.
    */
   public boolean getUpdateSwitch()
   {
      return updateSwitch;
   }

   /**
    * Sets the note for the order. 
    * @param   note The note to associate with this order.
    */
   public void setNote(String note)
   {
      if (didItChange(this.note, note))
      {
         setIsModified(true);
      }
      this.note = note;
   }

   /**
    * Returns the note for this Order. 
    * @return    note String note associated with this Order.
    */
   public String getNote()
   {
      return note;
   }

   /**
    * Sets the due Date for the order. 
    * @param   dateTime The date to set the order due date.
    */
   public void setDueDate(java.util.Date dateTime)
   {
      if (didItChange(dueDateTime, dateTime))
      {
         setIsModified(true);
      }
      dueDateTime = dateTime;

   }

   /**
    * Returns the due Date for this Order.
    * @return    date the due date of this Order.
    */
   public java.util.Date getDueDate()
   {
      return dueDateTime;
   }

   /**
    * 
    * @return int
    *
    */
   public int getStatusCode()
   {
      return statusCode;
   }

   /**
    * 
    * @return int
    *
    */
   public int getOrderSID()
   {
      return getKey().orderSID;
   }

   /**
    * Sets the date that an order completes.
    * @param   date the completion date.
    */
   public void setCompletionDateTime(java.util.Date date)
   {
      completionDateTime = date;
   }

   /**
    * Gets the date that an order completes.
    * @return completionDateTime date the completion date.
    */
   public java.util.Date getCompletionDateTime()
   {
      return completionDateTime;
   }

   /**
    * Returns whether interposed changes are allowed for this order.
    *
    */
   public boolean isInterposedChangesAllowed()
   {
      return allowInterposedChanges;
   }

   /**
    * 
    * @param allowed
    *
    */
   public void setIsInterposedChangesAllowed(boolean allowed)
   {
      if (allowInterposedChanges != allowed)
      {
         allowInterposedChanges = allowed;
         setIsModified(true);
      }
   }

   /**
    * Returns the abbreviation of the given processing state.
    * The abbreviations are fetched from the StationAdmin service the first time they are needed.
    * @param proState the state that we are getting the abbreviation for
    * @return a string containing the abbreviation of that state.
    */
   @Override
   public String getStateName(int proState)
   {
      // The map is static, so one successful load serves all orders. A failed load leaves it null,
      // and the next call tries again.
      if (abbrDescMap == null)
      {
         try
         {
            StationAdminService sas = (StationAdminService) StrataClient.getService("StationAdmin");
            abbrDescMap = sas.getAbbrsAndDescriptions();
         }
         catch (Exception e)
         {
            throw new IllegalStateException("Unable to load processing state names", e);
         }
      } // end if

      AbbrDescription stateAbbr = (AbbrDescription) abbrDescMap.get(new Integer(proState));
      return stateAbbr.getAbbreviation();
   }// end

   /**
    * Returns the description of the given processing state.
    * The descriptions are fetched from the StationAdmin service the first time they are needed.
    *
    */
   @Override
   public String getDescription(int proState)
   {
      if (abbrDescMap == null)
      {
         try
         {
            StationAdminService sas = (StationAdminService) StrataClient.getService("StationAdmin");
            abbrDescMap = sas.getAbbrsAndDescriptions();
         }
         catch (Exception e)
         {
            throw new IllegalStateException("Unable to load processing state descriptions", e);
         }
      } // end if
      AbbrDescription stateAbbr = (AbbrDescription) abbrDescMap.get(new Integer(proState));
      return stateAbbr.getDescription();
   }// end

   /**
    * Interception point for the property changes from members. 
    * Performs Order level validation and forwards the events to the presentation layer.
    */
   @Override
   public void propertyChange(java.beans.PropertyChangeEvent event)
   {
      // During addComponents or validate, events are dropped entirely, not even forwarded to the
      // order's listeners.
      if (addingComponents || validating)
         return;
      if (event.getPropertyName().equals("feature.property.value"))
      {
         FeaturePropertyMember fpm = (FeaturePropertyMember) event.getSource();
         if (fpm.getName().equals("DN"))
         {
            // Both the new and the old DN are revalidated, so actions tied to either one are
            // checked again.
            revalidateDNFeatures(fpm.getValue());
            if (event.getOldValue() != null && !event.getOldValue().equals(""))
            {
               // update the old DN
               revalidateDNFeatures(event.getOldValue().toString());
            }
         }
         else
            if (fpm.getName().equals("CUSTGRP") || fpm.getName().equals("CXGRP") || fpm.getName().equals("IDPNAME")
                    || fpm.getName().equals("CTX"))
            {
               // A changed customer group property moves the processing date to that group's
               // default time, if it has one.
               handleCustGrpChanges(fpm, event.getNewValue().toString());
            }
      }
      else
         if (event.getPropertyName().startsWith("station.state") || event.getPropertyName().startsWith("order.swap.addStation")
                 || event.getPropertyName().startsWith("swap.state") || event.getPropertyName().startsWith("sipdevice.state"))
         {
            computeProcessingState();
         }
         else
            if (event.getPropertyName().startsWith("station.description"))
            {
               // A station description only fills an empty order description.
               if (this.getDescription() == null || this.getDescription().equals(""))
               {
                  this.setDescription((String) event.getNewValue());
               }
            }
            else
               if (event.getPropertyName().startsWith("order.updateDB"))
               {
                  computeUpdateSwitch();
               }
               else
                  if (event.getPropertyName().indexOf("STATION_OE_CHANGE") > 0
                          || event.getPropertyName().equals("station.oe"))
                  {
                     revalidateStationOEs(event.getOldValue() == null ? null : event.getOldValue().toString());
                  }
      // Events handled above and all others are forwarded to the order's listeners.
      firePropertyChange(event);
   }

   @Override
   public void modelChange(strata.util.ModelChangeEvent event)
   {
      fireModelChange(event);
   }

   /**
    * Examines the state of this order to determine whether or not the order can be run by the user.
    * 
    * @param user the user that the question is being asked for
    * 
    * @return   true or false
    */
   public boolean isReadyToExecute(User user)
   {
      // A customer user is not allowed to run an order with unmodifiable station actions
      if (user.isCustomerUser() && orderContainsUnmodifiableStationActions())
         return false;

      return isReadyToExecute();
   }

   /**
    * Determines if an order is ready to be executed.
    * 
    * @return   true or false
    */
   public boolean isReadyToExecute()
   {

      Date now = null;
      // An order without a description or customer is never ready.
      if ((this.getDescription() != null) && !this.getDescription().equals("") && (this.getPkCustomer() != null))
      {
         CustomerSummary custSummary = AdminManager.getAdminManager().getCustomerSummary(this.getPkCustomer());
         boolean suspended = (custSummary.getCentrexCustomerParameters()).isSuspendOrders();
         if (suspended)
         {
            return false;
         }
         // A split order is treated as ready up to 60000 ms (one minute) before its processing
         // date. For example, with processing at 10:00:30 it is ready from server time 09:59:30.
         if (getProperty("splitOrder") != null && getProperty("splitOrder").equals("true"))
            now = new Date(TimeManager.getServerTime().getTime() + SPLIT_ORDER_TIME_DELTA);
         else
            now = TimeManager.getServerTime();
         if (now.before(this.getProcessingDate()))
            return false;
         // Once the date is reached, only state 0 is ready.
         if (this.getStatusCode() == 0)
         {
            return true;
         }
         return false;
      }
      else
         return false;
   }

   public boolean orderContainsUnmodifiableStationActions()
   {
      // are there any unmodifiable stations? 
      BOCollection actions = getStationActions();
      java.util.Iterator iter = actions.iterator();
      StationAction sa;
      while (iter.hasNext())
      {
         sa = (StationAction) iter.next();
         if (!sa.getAvailableStation().getIsModifiable())
            return true;
      }
      return false;
   }

   /**
     * Examines the state of this order to determine whether or not the order can be scheduled by the user.
     * 
     * @param user the user that the question is being asked for
     */
   public boolean isReadyToSchedule(User user)
   {
      // A customer user is not allowed to schedule an order with unmodifiable station actions
      if (user.isCustomerUser() && orderContainsUnmodifiableStationActions())
         return false;

      return isReadyToSchedule();
   }

   /**
    * Examines the state of this order to determine whether or not the order can be scheduled.
    *
    */
   public boolean isReadyToSchedule()
   {
      if (this.getPkCustomer() == null)
      {
         return false;
      }
      // Scheduling requires state 0 and either no processing date or a due date after the current
      // server time.
      if (this.getStatusCode() == 0)
      {
         {
            CustomerSummary custSummary = AdminManager.getAdminManager().getCustomerSummary(this.getPkCustomer());
            boolean suspended = (custSummary.getCentrexCustomerParameters()).isSuspendOrders();
            if (suspended)
            {
               return false;
            }
            if (getProcessingDate() == null || (getDueDate().after(TimeManager.getServerTime())))
            {
               return true;
            }
         }
         return false;
      }
      return false;
   }

   /**
     * Returns whether or not you're allowed to override the default processing date
     * 
     * @param user the user that the question is being asked for
     */
   public boolean isOverrideDefaultScheduleAllowed(User user)
   {
      // A customer user is not allowed to reschedule an order with unmodifiable station actions
      if (user.isCustomerUser() && orderContainsUnmodifiableStationActions())
         return false;

      return isOverrideDefaultScheduleAllowed();
   }

   /**
    * Returns whether or not you're allowed to override the default processing date
    * 
    */
   public boolean isOverrideDefaultScheduleAllowed()
   {

      CustomerSummary custSummary = AdminManager.getAdminManager().getCustomerSummary(this.getPkCustomer());
      boolean suspended = (custSummary.getCentrexCustomerParameters()).isSuspendOrders();
      if (suspended)
      {
         return false;
      }
      // A date taken from processing windows cannot be overridden.
      if (usingProcessingWindows)
      {
         return false;
      }
      return isReadyToSchedule();
   }

   @Override
   public void destroy()
   {
      // DN activity registration is dropped before the superclass teardown.
      StationAdminManager.instance().unregisterForDNActivity(this);
      super.destroy();
   }

   /**
    * 
    * @return BOCollection
    *
    */
   public BOCollection getSwapActions()
   {
      if (swapActions == null)
         swapActions = new BOCollection();
      return swapActions;
   }

   /**
    * 
    * @return boolean
    *
    */
   public boolean hasSwapActions()
   {
      return getSwapActions().size() > 0;

   }

   /**
    * 
    * @return boolean
    *
    */
   public boolean hasUnreadySwaps()
   {
      Iterator swapIter = this.getSwapActions().iterator();
      SwapAction sa;
      while (swapIter.hasNext())
      {
         sa = (SwapAction) swapIter.next();
         if (sa.isUnready())
            return true;
      }
      return false;
   }

   /**
    * A swap action inherits it's update switch value from the order or from the first swap action already
    * added to the order.
    */
   private void setSwapActionDBOnlyFlag(SwapAction swapAction)
   {
      // A switch-updating order always gives true. Otherwise the first existing swap's flag is
      // copied, and with no swap yet the new one updates the switch.
      if (getUpdateSwitch())
      {
         swapAction.setUpdateSwitch(getUpdateSwitch());
      }
      else
         if (!getSwapActions().isEmpty())
         {
            boolean update = ((SwapAction) getSwapActions().get(0)).getUpdateSwitch();
            swapAction.setUpdateSwitch(update);
         }
         else
         {
            swapAction.setUpdateSwitch(true);
         }
   }

   /**
    * 
    * @param swapAction
    *
    */
   public void add(SwapAction swapAction)
   {
      // The swap's updateSwitch flag is set before it joins the collection, because
      // setSwapActionDBOnlyFlag reads the first swap already present.
      setSwapActionDBOnlyFlag(swapAction);
      swapAction.setOrderSID(this.getOrderSID());
      swapAction.setOrder(this);
      this.getSwapActions().add(swapAction);
      computeProcessingState();
      swapAction.addPropertyChangeListener(this);
      add(new OrderLog("INFO", "ORDER_ADD_SWAP"));
      fireModelChange("order.addSwapAction");
   }

   /**
    * 
    * @param swapAction
    *
    */
   public void remove(SwapAction swapAction)
   {
      if (swapActions != null)
      {
         swapActions.remove(swapAction);
         swapAction.removePropertyChangeListener(this);
         this.setIsModified(true);
         add(new OrderLog("INFO", "ORDER_REMOVE_SWAP"));
         fireModelChange("order.removeSwapAction");
      }
      // State is recomputed even when the order has no swap collection.
      computeProcessingState();
   }

   /**
    * Remove all swap actions with an empty swap list
    *
    */
   public void removeEmptySwapActions()
   {
      java.util.Iterator iter = this.getSwapActions().iterator();
      SwapAction sa;
      while (iter.hasNext())
      {
         sa = (SwapAction) iter.next();
         // Removed directly through the iterator, with no log entry and no modified flag.
         if (sa.getSwapList().size() == 0)
         {
            iter.remove();
            fireModelChange("order.removeSwapAction");
         }
      }
   }

   /**
    * 
    * @return BOCollection
    *
    */
   public BOCollection getAuthCodeActions()
   {
      if (authCodeActions == null)
      {
         authCodeActions = new BOCollection();
      }
      return authCodeActions;
   }

   /**
    * 
    * @return boolean
    *
    */
   public boolean hasAuthCodeActions()
   {
      return this.getAuthCodeActions().size() > 0;
   }

   /**
    * 
    * @param authAction
    *
    */
   public void add(AuthCodeAction authAction)
   {
      // An action already in the collection is ignored, so no second log entry or event is
      // produced.
      if (this.getAuthCodeActions().contains(authAction))
      {
         return;
      }
      // The flag is set before the action joins the collection, because setAuthActionDBOnlyFlag
      // reads the first auth code action already present.
      setAuthActionDBOnlyFlag(authAction);
      authAction.setOrder(this);
      this.getAuthCodeActions().add(authAction);
      computeProcessingState();
      authAction.addPropertyChangeListener(this);
      add(new OrderLog("INFO", "ORDER_ADD_AUTH"));
      fireModelChange("order.addAuthAction");
   }

   /**
    * 
    * @param authAction
    *
    */
   public void remove(AuthCodeAction authAction)
   {
      if (authCodeActions != null)
      {
         authCodeActions.remove(authAction);
         authAction.removePropertyChangeListener(this);
         add(new OrderLog("INFO", "ORDER_REMOVE_AUTH"));
         fireModelChange("order.removeAuthAction");
      }

      computeProcessingState();
   }

   /**
    * A auth code action inherits it's update switch value from the order or from the first auth code action
    * already added to the order.  If there is no existing action then the action is set to update the switch.
    * 
    * @param authAction
    */
   private void setAuthActionDBOnlyFlag(AuthCodeAction authAction)
   {
      // For example, a database-only order whose first auth code action is database-only adds the
      // new action as database-only. With no existing action, the new one updates the switch.
      if (getUpdateSwitch())
      {
         authAction.setUpdateSwitch(getUpdateSwitch());
      }
      else
         if (!getAuthCodeActions().isEmpty())
         {
            boolean update = ((AuthCodeAction) getAuthCodeActions().get(0)).getUpdateSwitch();
            authAction.setUpdateSwitch(update);
         }
         else
         {
            authAction.setUpdateSwitch(true);
         }
   }

   /**
    * Get the group actions.
    * @return
    */
   public BOCollection getGroupActions()
   {

      if (groupActions == null)
      {
         groupActions = new BOCollection();
      }
      return groupActions;
   }

   /**
    * Add a group action to the order, unless an action for the same group is already present.
    * @param groupAction
    */
   public void add(GroupAction groupAction)
   {
      if (this.getGroupActions().contains(groupAction))
      {
         return;
      }
      Group group = null;
      // The group compared is the source for a deactivation and the target otherwise. A non-zero
      // SID already used by another group action makes the add a no-op; SID 0 never counts as a
      // duplicate.
      if (groupAction.isDeactivate())
      {
         group = groupAction.getSourceGroup();
      }
      else
      {
         group = groupAction.getTargetGroup();
      }
      java.util.Iterator groupIter = groupActions.iterator();
      while (groupIter.hasNext())
      {
         GroupAction otherGroupAction = (GroupAction) groupIter.next();
         Group otherGroup = null;
         if (otherGroupAction.isDeactivate())
         {
            otherGroup = otherGroupAction.getSourceGroup();
         }
         else
         {
            otherGroup = otherGroupAction.getTargetGroup();
         }
         if ((group.getSID() != 0) && group.getSID() == otherGroup.getSID())
         {
            return;
         }
      }
      try
      {
         groupAction.acceptVisitor(patchableMapUpdater); // make sure to add patchables to the patchableMap.
      }
      catch (BOVisitorException e)
      {
         Log.error(e);
      }
      this.getGroupActions().add(groupAction);
      groupAction.setOrder(this);
      computeProcessingState();
      fireModelChange(new ModelChangeEvent(groupAction, "order.addGroupAction"));
   }

   /**
    * Remove a groupAction from the order.
    * @param groupAction
    */
   public void remove(GroupAction groupAction)
   {
      this.remove(groupAction, true);
   }

   /**
    * 
    * @param groupAction
    * @param fireModelChange
    *
    */
   public void remove(GroupAction groupAction, boolean fireModelChange)
   {
      if (!this.getGroupActions().contains(groupAction))
      {
         return;
      }
      // Each related station action is removed, with its own validation, before the group action
      // itself.
      for (StationAction stationAction : groupAction.getRelatedStationActions())
      {
         this.remove(stationAction);
      }

      // CPU group actions stay in the order
      Group group = groupAction.p_targetGroup != null ? groupAction.p_targetGroup : groupAction.p_sourceGroup;
      if (group == null || !group.getGroupTypeCode().equals("CPU"))
      {
         this.getGroupActions().remove(groupAction);
         groupAction.setOrder(null);
      }

      if (fireModelChange)
         fireModelChange(new ModelChangeEvent(groupAction, "order.removeGroupAction"));
      computeProcessingState();
   }

   /**
    * Returns the number of station, swap, group and auth code actions in this Order.
    * @return int The number of actions in this order.
    */
   public int getActionCount()
   {
      return this.getStationActions().size() + this.getSwapActions().size() + this.getGroupActions().size()
              + this.getAuthCodeActions().size();
   }

   public GroupAction findGroupActionByFeatureMember(FeatureMember fMember)
   {
      java.util.Iterator groupIter = this.getGroupActions().iterator();
      GroupAction grpAction;
      while (groupIter.hasNext())
      {
         grpAction = (GroupAction) groupIter.next();
         if ((grpAction.getTargetGroup() == null) || (grpAction.getTargetGroup().getMembers() == null))
         {
            continue;
         }
         java.util.Iterator mbrIter = grpAction.getTargetGroup().getMembers().iterator();
         GroupMember grpMember;
         while (mbrIter.hasNext())
         {
            grpMember = (GroupMember) mbrIter.next();
            if (grpMember.getFeatureMember() == fMember)
            {
               return grpAction;
            }
         }
      }
      return null;
   }

   /**
    * 
    * @param stationSID
    * @return StationAction
    *
    */
   public StationAction findStationAction(int stationSID)
   {
      java.util.Iterator stationIter = stationActions.iterator();
      StationAction stationAction;
      while (stationIter.hasNext())
      {
         stationAction = (StationAction) stationIter.next();
         if (stationAction.getStationSID() == stationSID)
         {
            return stationAction;
         }
      }
      return null;
   }

   /**
    * Cache of DN statuses returned from the server.  This allows this order to track 
    * the usages of all the DN's within this order through all of its station actions
    */
   private HashMap remoteDNStatuses = new HashMap();

   /**
    * Returns an aggregated DNStatus object which reflects the usages of 
    * that DN for this order incorporating information from the DN Status
    * cache and the StationAction status for all stations in this
    * order
    * 
    * @param directoryNumber The directory number containing all usage informaiton
    * @param pkSwitch DN Switch
    * @return DNStatus A DN info object corresponding to this DN
    */
   public DNStatus getDNStatus(String directoryNumber, Integer pkSwitch)
   {
      // The server status is cached by directory number alone, so the switch given on later calls
      // for the same number is not consulted. uncacheDN drops an entry.
      DNStatus status = (DNStatus) remoteDNStatuses.get(directoryNumber);
      if (status == null)
      {
         status = StationAdminManager.instance().getDNStatus(directoryNumber, this.getProcessingDate(), pkSwitch);
         remoteDNStatuses.put(directoryNumber, status);
      }

      DNStatus localStatus = null;
      try
      {
         // Work on a clone so the per-order adjustments below never alter the cached server
         // status. A failed clone is turned into IllegalStateException.
         localStatus = (DNStatus) (status.clone());
      }
      catch (CloneNotSupportedException e)
      {
         throw new IllegalStateException(e.getMessage());
      }

      java.util.Iterator stationIter = stationActions.iterator();
      while (stationIter.hasNext())
      {
         StationAction stationAction = (StationAction) stationIter.next();

         Station targetStation = stationAction.getTargetStation();
         Station previousStation = stationAction.getScheduledActiveStation();

         // Remove usage for previous station
         if (targetStation == null)
         {
            // An action without a target station removes all key usages of its previous station;
            // that previous station is expected to be present here.
            java.util.Iterator oldKeyIter = previousStation.stationKeys.iterator();
            while (oldKeyIter.hasNext())
            {
               Key oldKey = (Key) oldKeyIter.next();
               localStatus.removeUsages(oldKey);
            }
            continue;

         }
         // Each target key's usage is judged against the previous station's key with the same
         // number, or null when there is no previous station.
         java.util.Iterator newKeyIter = targetStation.stationKeys.iterator();
         while (newKeyIter.hasNext())
         {
            Key newKey = (Key) newKeyIter.next();

            Key formerKey = null;
            if (previousStation != null)
            {
               formerKey = previousStation.getStationKey(newKey.getNumber());
            }
            localStatus.determineUsage(newKey, formerKey);
         }
      }

      return localStatus;
   }

   /**
    * Revalidates the active DN feature actions whose target DN matches the given DN.
    */
   private static class DNValidator extends BOVisitor
   {
      String dn;

      DNValidator()
      {}

      DNValidator(String dn)
      {
         this.dn = dn;
      }

      @Override
      public boolean visit(BO bo) throws BOVisitorException
      {
         if (!(bo instanceof FeatureAction))
         {
            return true;
         }
         FeatureAction fa = (FeatureAction) bo;
         // Only non-deactivating DN feature actions whose target DN property equals dn are
         // revalidated, and their station action's state is recomputed.
         if (!fa.isDeactivate() && fa.getFeatureCode().equals("DN")
                 && fa.getTargetFeatureMember().getPropertyValue("DN").equals(dn))
         {
            fa.validate();
            fa.getStationAction().computeProcessingState();
         }
         return true;
      }
   }

   private void revalidateStationOEs(String oeCode)
   {
      if (isSwitchSynchOrder())
      {
         return;
      }
      if (oeCode == null || oeCode.equals(""))
         return;

      java.util.Iterator stationIter = getStationActions().iterator();
      while (stationIter.hasNext())
      {
         StationAction stnAction = (StationAction) stationIter.next();
         // Deactivations are not revalidated for OE changes.
         if (stnAction.isDeactivate())
            continue;
         if (StringUtil.safeString(stnAction.getOECode()).equals(oeCode))
         {
            stnAction.validateOE();
            stnAction.computeProcessingState();
         }
      }
   }

   /**
    * Revalidates the DN feature actions of the order that use the given DN.
    * @param dn
    *
    */
   public void revalidateDNFeatures(String dn)
   {
      if (isSwitchSynchOrder())
      {
         return;
      }
      // Only 10-character numbers are checked; any other length returns without revalidation.
      if (dn.length() != 10)
      { // 10 digit
         return;
      }
      try
      {
         acceptVisitor(new DNValidator(dn));
      }
      catch (BOVisitorException e)
      {
         Log.error(e);
      }
   }

   /**
    * Let's the Order print its station actions. 
    * @return  The structure of the order as a string.
    */
   @Override
   public String dumpStructure()
   {
      IndentedStringBuffer buf = new IndentedStringBuffer(100000);
      appendStructure(buf);
      return buf.toString();
   }

   /**
    * Appends the structure of the Order to the specified IndentedStringBuffer
    */
   @Override
   public void appendStructure(IndentedStringBuffer buf)
   {
      buf.append("Order [OID=").append(getOID()).append(", SID=").append(getSID()).append(", pkCust=").append(
              getPkCustomer()).append(", state=").append(getStateName()).append("]").newLine();
      buf.indent();
      buf.append("CustOrderID=").append(getCustomerOrderID()).newLine();

      Iterator sActions = stationActions.iterator();
      while (sActions.hasNext())
      {
         StationAction stationAction = (StationAction) sActions.next();
         stationAction.appendStructure(buf);
      }
      Iterator gActions = groupActions.iterator();
      while (gActions.hasNext())
      {
         GroupAction groupAction = (GroupAction) gActions.next();
         groupAction.appendStructure(buf);
      }
      Iterator aActions = authCodeActions.iterator();
      while (aActions.hasNext())
      {
         AuthCodeAction aca = (AuthCodeAction) aActions.next();
         aca.appendStructure(buf);
      }
      buf.outdent();
   }

   /**
    * Returns the value of the switchSynchOrder boolean property.
    * @return boolean.
    */
   public boolean isSwitchSynchOrder()
   {
      return this.getBooleanProperty("switchSynchOrder");
   }

   public boolean isVerifyOrder()
   {
      return this.getBooleanProperty("verifyOrder");
   }

   /**
    * Method for getting getting the value of booleans with
    * the key name.
    * @param name - string value
    * @return boolean
    *
    */
   public boolean getBooleanProperty(String name)
   {
      String propValue = this.getProperty(name);
      // Boolean(String) is true only for "true" in any letter case, and a missing property reads
      // as false.
      if (propValue != null)
         return new Boolean(propValue).booleanValue();
      else
         return false;
   }

   /**
    * 
    * @param name
    * @return String
    *
    */
   public String getProperty(String name)
   {
      if (orderProperties == null)
      {
         return null;
      }
      return orderProperties.getProperty(name);
   }

   /**
    * This method inserts the propertyBO contents into the property object.
    *
    */
   public void indexOrderProperties()
   {
      // Copies the stored property BOs into orderProperties; existing entries are overwritten and
      // none are removed.
      java.util.Iterator propIter = this.orderPropertiesBOs.iterator();
      while (propIter.hasNext())
      {
         OrderProperty op = (OrderProperty) propIter.next();
         orderProperties.put(op.getName(), op.getValue());
      }
   }

   /**
    *  Sets whether the order is a switch sync order.
    * @param value whether the order is a switch sync order
    */
   public void setSwitchSynchOrder(boolean value)
   {
      setBooleanProperty("switchSynchOrder", value);
   }

   /**
    * 
    * @param value
    *
    */
   public void setVerifyOrder(boolean value)
   {
      setBooleanProperty("verifyOrder", value);
   }

   /**
    * 
    * @param name
    * @param value
    *
    */
   public void setBooleanProperty(String name, boolean value)
   {
      if (value)
         this.setProperty(name, "true");
      else
         this.setProperty(name, "false");
   }

   /**
    * 
    * @param name
    * @param value
    *
    */
   public void setProperty(String name, String value)
   {
      // orderProperties and orderPropertiesBOs are kept in step. Null removes the name from both,
      // a new name adds an OrderProperty, and an existing name is updated in place.
      String oldValue = orderProperties.getProperty(name);
      if (value == null)
      {
         if (oldValue == null)
         {
            // Don't do anything...  They're both null
         }
         else
         {
            orderProperties.remove(name);
            java.util.Iterator propIter = this.orderPropertiesBOs.iterator();
            while (propIter.hasNext())
            {
               OrderProperty op = (OrderProperty) propIter.next();
               if (op.getName().equals(name))
               {
                  propIter.remove();
                  return;
               }
            }
         }
      }
      else
      {
         orderProperties.put(name, value);
         if (oldValue == null)
         {
            OrderProperty op = new OrderProperty(name);
            op.setValue(value);
            this.orderPropertiesBOs.add(op);
         }
         else
         {
            java.util.Iterator propIter = this.orderPropertiesBOs.iterator();
            while (propIter.hasNext())
            {
               OrderProperty op = (OrderProperty) propIter.next();
               if (op.getName().equals(name))
               {
                  if (!op.getValue().equals(value))
                  {
                     op.setValue(value);
                  }
               }
            }
         }
      }
   }

   /**
    * Sets the value of isOrderLogModified to decide whether an
    * OrderLog for a modify should be added when setIsModified
    * is called.
    * @param value  The desired value for isOrderLogModified
    */
   private void setIsOrderLogModified(boolean value)
   {
      isOrderLogModified = value;
   }

   /**
    * Removes the cached status of the DN and revalidates its DN features.
    * @param directoryNumber
    *
    */
   public void uncacheDN(String directoryNumber)
   {
      remoteDNStatuses.remove(directoryNumber);
      revalidateDNFeatures(directoryNumber);
   }

   /**
    * Removes GroupMember->FeatureMember references, recording them in deletedGraphEdges.
    */
   private class GraphMinimizer extends BOVisitor
   {
      @Override
      public boolean visit(BO bo) throws BOVisitorException
      {
         if (bo instanceof GroupMember)
         {
            GroupMember gm = (GroupMember) bo;
            FeatureMember fm = gm.getFeatureMember();
            if (fm != null)
            {
               Integer gmID = gm.getOID();
               Integer fmID = fm.getOID();
               // Both sides of the link are cleared; the OID pair keeps enough to reconnect them.
               deletedGraphEdges.add(new Integer[] { gmID, fmID });
               gm.setFeatureMember(null);
               fm.setGroupMember(null);
            }
         }
         return true;
      }
   }

   private boolean graphMinimized;

   private java.util.List deletedGraphEdges;

   /**
    * Minimize the graph by erasing GroupMember->FeatureMember references
    */
   private void minimizeGraph()
   {
      deletedGraphEdges = new java.util.ArrayList(300);
      try
      {
         acceptVisitor(new GraphMinimizer());
      }
      catch (BOVisitorException e)
      {
         e.printStackTrace();
      }
      graphMinimized = true;
   }

   /**
    * Maps the OIDs of group and feature members to the members.
    */
   private static class OIDMapper extends BOVisitor
   {
      HashMap oidMap = new HashMap();

      @Override
      public boolean visit(BO bo) throws BOVisitorException
      {
         if (bo instanceof GroupMember || bo instanceof FeatureMember)
         {
            oidMap.put(bo.getOID(), bo);
         }
         return true;
      }
   }

   /**
    * Restore the graph by restoring GroupMember->FeatureMember references
    */
   private void restoreMinimizedGraph()
   {
      OIDMapper mapper = new OIDMapper();
      try
      {
         acceptVisitor(mapper);
      }
      catch (BOVisitorException e)
      {}
      java.util.Iterator edgeIter = deletedGraphEdges.iterator();
      while (edgeIter.hasNext())
      {
         Integer[] edge = (Integer[]) edgeIter.next();
         // Each entry is {group member OID, feature member OID}, as written by GraphMinimizer.
         Integer gmSID = edge[0];
         Integer fmSID = edge[1];
         GroupMember gm = (GroupMember) mapper.oidMap.get(gmSID);
         FeatureMember fm = (FeatureMember) mapper.oidMap.get(fmSID);
         gm.setFeatureMember(fm);
      }
   }

   // Don't change the signature of this method.  Java uses this method
   // by reflection for serialization/deserialization
   private void writeObject(java.io.ObjectOutputStream stream) throws java.io.IOException
   {
      // Above 100 station actions, the GroupMember to FeatureMember links are cut before writing
      // and recorded as OID pairs in deletedGraphEdges. graphMinimized is written with the object
      // so the reader knows to restore them.
      boolean minimized = stationActions.size() > STATION_SERIALIZATION_THRESHOLD;
      if (minimized)
      {
         minimizeGraph();
      }
      try
      {
         stream.defaultWriteObject();
      }
      finally
      {
         if (minimized)
         {
            restoreMinimizedGraph();
            graphMinimized = false;
         }
      }
   }

   // Don't change the signature of this method. Java uses this method
   // by reflection for serialization/deserialization
   private void readObject(java.io.ObjectInputStream stream) throws java.lang.ClassNotFoundException, java.io.IOException
   {
      stream.defaultReadObject();
      // Links are rebuilt by OID only after default reading has restored the whole graph.
      if (graphMinimized)
      {
         restoreMinimizedGraph();
      }

      if (strata.common.Config.debugging)
      {
         LeakWatcher.getDefault().watch(this);
      }
   }

   // above this many station actions the graph is minimized before serialization
   private static final int STATION_SERIALIZATION_THRESHOLD = 100;

   /**
    * Handles a change of a customer group property: sets the processing date
    * to the default schedule time of the new customer group, if there is one.
    * @param fpm
    * @param newValue
    */
   private void handleCustGrpChanges(FeaturePropertyMember fpm, String newValue)
   {
      if (newValue == null || newValue.equals(""))
      {
         return;
      }
      Date date = getDefaultScheduleTime(newValue, fpm.getStation().getPkSwitch());
      if (date != null)
      {
         setProcessingDate(date);
         defaultScheduleTimeIsSet = true;
      }
   }

   /**
    * Describes the impact a change of the processing date has on the order.
    */
   public static class DateChangeImpact implements Serializable
   {
      public static int ZERO_IMPACT = 0;

      public static int ABSORBABLE_IMPACT = 1;

      public static int TERMINAL_IMPACT = 2;

      /**
       * Starts as ZERO_IMPACT; computeDateChangeImpact sets absorbable or terminal.
       */
      private int impactType = DateChangeImpact.ZERO_IMPACT;

      private Collection impactedStnActions;

      private Collection impactedGrpActions;

      private Date changeDate;

      private Map sourceToCorrectedMap;

      public DateChangeImpact()
      {}

      public DateChangeImpact(Date changeDate)
      {
         this.changeDate = changeDate;
      }

      public DateChangeImpact(int impactType, Date changeDate)
      {
         this.impactType = impactType;
         this.changeDate = changeDate;
      }

      public boolean isZeroImpact()
      {
         return impactType == ZERO_IMPACT;
      }

      public boolean isAbsorbableImpact()
      {
         return impactType == ABSORBABLE_IMPACT;
      }

      public boolean isTerminalImpact()
      {
         return impactType == TERMINAL_IMPACT;
      }

      public int getImpactType()
      {
         return impactType;
      }

      public void setImpactType(int impactType)
      {
         this.impactType = impactType;
      }

      public Date getChangeDate()
      {
         return changeDate;
      }

      public void addImpactedStnAction(StationAction stnAct)
      {
         if (impactedStnActions == null)
         {
            impactedStnActions = new ArrayList();
         }
         // Actions equal to one already listed are ignored.
         if (!impactedStnActions.contains(stnAct))
         {
            impactedStnActions.add(stnAct);
         }
      }

      public Collection getImpactedStnActions()
      {
         if (impactedStnActions == null)
         {
            impactedStnActions = new ArrayList();
         }
         return impactedStnActions;
      }

      /**
       * Adds the group action and its related station actions. If the order had a switch error in its
       * previous run, related stations whose source is still valid in the processing state are skipped.
       */
      private void addImpactedGrpAction(GroupAction grpAct, DateChangeImpactResponse response, Map boKeyToAction)
      {
         if (impactedGrpActions == null)
         {
            impactedGrpActions = new ArrayList();
         }
         boolean hadSwitchErr = false;
         String hadSwitchError = (String) grpAct.getOrder().getFromContextMap("HAD_SWITCH_ERR_PREV_RUN");
         if (hadSwitchError != null && hadSwitchError.equals("true"))
         {
            hadSwitchErr = true;
         }
         for (StationAction stnAction : grpAct.getRelatedStationActions())
         {
            if (stnAction == null)
            {
               continue;
            }
            boolean skipStnAction = false;
            if (hadSwitchErr)
            {
               for (SourceInvalidity invalidity : (List<SourceInvalidity>) response.getInvalidities())
               {
                  if (invalidity.getSourceBOKey() instanceof StationBOKey)
                  {
                     StationAction stnAction2 = (StationAction) boKeyToAction.get(invalidity.getSourceBOKey());
                     if (stnAction.getStationSID() == stnAction2.getStationSID())
                     {
                        String isValidInPState = (String) invalidity.getSourceBOKey().getFromContextMap("VLD_IN_P_STATE");
                        if (isValidInPState != null && isValidInPState.equals("true"))
                        {
                           skipStnAction = true;
                           break;
                        }
                     }
                  }
               }
            }
            if (!skipStnAction)
            {
               addImpactedStnAction(stnAction);
            }
         }
         impactedGrpActions.add(grpAct);
      }

      public Collection getImpactedGrpActions()
      {
         if (impactedGrpActions == null)
         {
            impactedGrpActions = new ArrayList();
         }
         return impactedGrpActions;
      }

      public void addSourceCorrection(BOKey source, BOKey correctedSource)
      {
         if (sourceToCorrectedMap == null)
         {
            sourceToCorrectedMap = new HashMap();
         }
         sourceToCorrectedMap.put(source, correctedSource);
      }

      /**
       * Returns the corrected key for the source, or the source itself if there is no correction.
       */
      private BOKey getCorrectedSourceBOKey(BOKey source)
      {
         if (sourceToCorrectedMap == null)
         {
            return source;
         }
         BOKey correctedSource = (BOKey) sourceToCorrectedMap.get(source);
         if (correctedSource == null)
         {
            return source;
         }
         return correctedSource;
      }
   }

   /**
    * Checks that the user can access the folders of all station and group members in this order.
    * 
    * @param user the user to check
    * @throws OrderAccessException if an action of the order is not accessible by the user
    */
   public void checkUserAccessibility(User user) throws OrderAccessException
   {
      // System administrators skip all checks. For others, the first inaccessible station folder
      // or group member folder throws; a null folder ID is not checked.
      if (user.isSystemAdministrator())
      {
         return;
      }
      java.util.Iterator stationIter = getStationActions().iterator();
      while (stationIter.hasNext())
      {
         StationAction stnAction = (StationAction) stationIter.next();
         Integer groupID = stnAction.getUserFolderSID();
         if (groupID != null && !user.isFolderAccessible(groupID))
         {
            throw new OrderAccessException("VLD_USER_ACTION_ACCESS");
         }
      }
      java.util.Iterator groupIter = getGroupActions().iterator();
      while (groupIter.hasNext())
      {
         GroupAction grpAction = (GroupAction) groupIter.next();
         Group workingGrp = null;
         // A deactivation's members are taken from the source group and all others from the target
         // group.
         if (grpAction.isDeactivate())
         {
            workingGrp = grpAction.getSourceGroup();
         }
         else
         {
            workingGrp = grpAction.getTargetGroup();
         }
         java.util.Iterator mbrIter = workingGrp.getMembers().iterator();
         while (mbrIter.hasNext())
         {
            GroupMember grpMember = (GroupMember) mbrIter.next();
            Integer groupID = grpMember.getFolderID();
            if (groupID != null && !user.isFolderAccessible(groupID))
            {
               throw new OrderAccessException("VLD_USER_ACTION_ACCESS");
            }
         }
      }
   }

   /**
    * 
    */
   @Override
   protected ServiceOrderProcessor getServiceOrderProcessorImpl()
   {
      return StationAdminManager.instance();
   }

   /**
    * 
    */
   @Override
   public ServiceOrderResult getServiceOrderResult()
   {
      return new OrderResult(this);
   }

   /**
    * Returns the DN, MLH and DLH feature members on the available stations of the order.
    * @return
    *
    */
   public List getAffectedLineMembers()
   {
      List affectedDNMembers = new ArrayList();
      java.util.Iterator stationIter = getStationActions().iterator();
      StationAction stnAction;
      Station stn;
      while (stationIter.hasNext())
      {
         stnAction = (StationAction) stationIter.next();
         stn = stnAction.getAvailableStation();
         affectedDNMembers.addAll(stn.getFeatureMembersOnStation("DN"));
         affectedDNMembers.addAll(stn.getFeatureMembersOnStation("MLH"));
         affectedDNMembers.addAll(stn.getFeatureMembersOnStation("DLH"));
      }
      return affectedDNMembers;

   }

   /**
    * 
    * @param sid
    * @return GroupAction
    *
    */
   public GroupAction findGroupAction(int sid)
   {
      java.util.Iterator groupIter = this.groupActions.iterator();
      while (groupIter.hasNext())
      {
         GroupAction ga = (GroupAction) groupIter.next();
         if (ga.groupSID == sid)
         {
            return ga;
         }
      }
      return null;
   }

   /**
    * Gets the text for all messages logged by action on this order.
    * 
    * @return Array of message strings.
    *
    */
   public String[] getActionMessages()
   {
      ArrayList al = new ArrayList();

      java.util.Iterator stationIter = getStationActions().iterator();
      while (stationIter.hasNext())
      {
         StationAction sa = (StationAction) stationIter.next();

         java.util.Iterator stationMsgIter = sa.actionMessages.iterator();
         while (stationMsgIter.hasNext())
         {
            StationActionMsg sam = (StationActionMsg) stationMsgIter.next();
            al.add(sam.getMessage());
         }

         java.util.Iterator featureIter = sa.getFeatureActions().iterator();
         while (featureIter.hasNext())
         {
            FeatureAction fa = (FeatureAction) featureIter.next();
            java.util.Iterator featureMsgIter = fa.getFeatureActionMessages().iterator();
            while (featureMsgIter.hasNext())
            {
               FeatureActionMsg fam = (FeatureActionMsg) featureMsgIter.next();
               // Info and warning feature messages are left out. Station, group and swap messages
               // are taken whole, and SIP device messages not at all.
               if (!fam.isInfo() && !fam.isWarning())
                  al.add(fam.getMessage());
            }
         }
      }
      java.util.Iterator groupIter = getGroupActions().iterator();
      while (groupIter.hasNext())
      {
         GroupAction ga = (GroupAction) groupIter.next();
         java.util.Iterator groupMsgIter = ga.getMessages().iterator();
         while (groupMsgIter.hasNext())
         {
            GroupActionMsg gam = (GroupActionMsg) groupMsgIter.next();
            al.add(gam.getMessage());
         }
      }

      java.util.Iterator swapIter = this.getSwapActions().iterator();
      while (swapIter.hasNext())
      {
         SwapAction sa = (SwapAction) swapIter.next();
         java.util.Iterator swapMsgIter = sa.getMessages().iterator();
         while (swapMsgIter.hasNext())
         {
            SwapActionMsg sam = (SwapActionMsg) swapMsgIter.next();
            al.add(sam.getMessage());
         }
      }

      int msgIndex = 0;
      String[] msgArray = new String[al.size()];
      Iterator msgIter = al.iterator();
      while (msgIter.hasNext())
      {
         msgArray[msgIndex++] = (String) msgIter.next();
      }
      return msgArray;
   }

   /**
    * Gets the combination of text for all messages logged by action on this order,
    * and the relayed messages for the given action
    * @return
    */
   public String[] getActionAndRelayedMessages()
   {
      ArrayList al = new ArrayList();
      java.util.Iterator stationIter = getStationActions().iterator();
      while (stationIter.hasNext())
      {
         StationAction sa = (StationAction) stationIter.next();
         java.util.Iterator stationMsgIter = sa.actionMessages.iterator();
         while (stationMsgIter.hasNext())
         {
            StationActionMsg sam = (StationActionMsg) stationMsgIter.next();
            if (!sam.isInfo())
            {
               String relayedMessage = sam.getRelayedMessage();
               // A relayed message is appended after " - ", giving e.g. "A - B". Info station and
               // feature messages are left out.
               if (relayedMessage == null || relayedMessage.equals(""))
                  al.add(sam.getMessage());
               else
                  al.add(sam.getMessage() + " - " + sam.getRelayedMessage());
            }
         }
         java.util.Iterator featureIter = sa.getFeatureActions().iterator();
         while (featureIter.hasNext())
         {
            FeatureAction fa = (FeatureAction) featureIter.next();
            java.util.Iterator featureMsgIter = fa.getFeatureActionMessages().iterator();
            while (featureMsgIter.hasNext())
            {
               FeatureActionMsg fam = (FeatureActionMsg) featureMsgIter.next();
               if (!fam.isInfo())
               {
                  String relayedMessage = fam.getRelayedMessage();
                  if (relayedMessage == null || relayedMessage.equals(""))
                     al.add(fam.getMessage());
                  else
                     al.add(fam.getMessage() + " - " + fam.getRelayedMessage());
               }
            }
         }
      }
      java.util.Iterator groupIter = getGroupActions().iterator();
      while (groupIter.hasNext())
      {
         GroupAction ga = (GroupAction) groupIter.next();
         java.util.Iterator groupMsgIter = ga.getMessages().iterator();
         while (groupMsgIter.hasNext())
         {
            GroupActionMsg gam = (GroupActionMsg) groupMsgIter.next();
            String relayedMessage = gam.getRelayedMessage();
            if (relayedMessage == null || relayedMessage.equals(""))
               al.add(gam.getMessage());
            else
               al.add(gam.getMessage() + " - " + gam.getRelayedMessage());
         }
      }

      java.util.Iterator swapIter = this.getSwapActions().iterator();
      while (swapIter.hasNext())
      {
         SwapAction sa = (SwapAction) swapIter.next();
         java.util.Iterator swapMsgIter = sa.getMessages().iterator();
         while (swapMsgIter.hasNext())
         {
            SwapActionMsg sam = (SwapActionMsg) swapMsgIter.next();
            String relayedMessage = sam.getRelayedMessage();
            if (relayedMessage == null || relayedMessage.equals(""))
               al.add(sam.getMessage());
            else
               al.add(sam.getMessage() + " - " + sam.getRelayedMessage());
         }
      }
      java.util.Iterator sipIter = this.getAllSIPDeviceActions().iterator();
      while (sipIter.hasNext())
      {
         SIPDeviceAction sa = (SIPDeviceAction) sipIter.next();
         java.util.Iterator sipMsgIter = sa.getMessages().iterator();
         while (sipMsgIter.hasNext())
         {
            SIPDeviceActionMsg sam = (SIPDeviceActionMsg) sipMsgIter.next();
            String relayedMessage = sam.getRelayedMessage();
            if (relayedMessage == null || relayedMessage.equals(""))
               al.add(sam.getMessage());
            else
               al.add(sam.getMessage() + " - " + sam.getRelayedMessage());

         }
      }
      int msgIndex = 0;
      String[] msgArray = new String[al.size()];
      Iterator msgIter = al.iterator();
      while (msgIter.hasNext())
      {
         msgArray[msgIndex++] = (String) msgIter.next();
      }
      return msgArray;
   }

   /**
    * Returns the order with the DN's of its DN feature actions stripped of leading zeros.
    * @param order Order to be normalized
    * @return Normalized order
    * @throws StrataWSException If unable to remove leading zeros from DN
    */
   public static Order stripLeadingZerosFromOrder(Order order) throws StrataWSException
   {
      // The given order is changed in place and returned. Both the feature member's directory
      // number and its DN property value are stripped.
      BOCollection stationActions = order.getStationActions();
      Iterator stationIter = stationActions.iterator();
      BOCollection fas;
      Iterator featureIter;
      while (stationIter.hasNext())
      {
         StationAction sa = (StationAction) stationIter.next();
         fas = sa.getFeatureActions();
         featureIter = fas.iterator();
         while (featureIter.hasNext())
         {
            FeatureAction fa = (FeatureAction) featureIter.next();
            if (fa.getFeatureCode().equals("DN"))
            {
               String dn = fa.getFeatureMember().directoryNumber;
               if (WSUtilities.hasLeadingZeroes(dn))
               {
                  dn = WSUtilities.stripLeadingZeroFromDN(dn);
                  fa.getFeatureMember().setDirectoryNumber(dn);
               }
               try
               {
                  BOCollection fpm = fa.p_featureMember.featurePropertyMembers;
                  Iterator propIter = fpm.iterator();
                  while (propIter.hasNext())
                  {
                     FeaturePropertyMember propMem = (FeaturePropertyMember) propIter.next();
                     if ("DN".equalsIgnoreCase(propMem.getName()))
                     {
                        if (WSUtilities.hasLeadingZeroes(propMem.getValue()))
                        {
                           dn = propMem.getValue();
                           dn = WSUtilities.stripLeadingZeroFromDN(propMem.getValue());
                           propMem.setValue(dn);
                        }
                     }
                  }

               }
               catch (PropertyTypeException pte)
               {
                  Log.error("*****Error scrubbing order of leading zeros*****");
                  throw WSUtilities.getStrataWSException("EXECUTE_VOICE_SERVICE", pte);
               }
            }
            fa = null;
         }
         sa = null;
         fas = null;
      }
      return order;
   }

   private void audit(Order orderToAudit)
   {
      // Failures are only logged, since this runs in finalizeIt's finally block.
      try
      {
         if (AuditEventManager.isEnabled())
         {
            AuditEventManager.fireAuditEvent(new OrderActionEvent(Session.getCurrentSession().getClientInfo()
                    .getClientInterface(), orderToAudit));
         }
      }
      catch (Exception ae)
      {
         Log.error(ae, "** UNABLE TO AUDIT TRAIL " + OrderActionEvent.AUDIT_TYPE + " EVENT ***");
      }

   }

   /**
    * 
    * @return int
    *
    */
   public int getExecutableSIPDeviceActionCount()
   {
      int count = 0;
      Iterator sipIter = this.getAllSIPDeviceActions().iterator();
      while (sipIter.hasNext())
      {
         SIPDeviceAction aca = (SIPDeviceAction) sipIter.next();
         if (!(aca.getProcessingState() == 3) && !aca.isKeep()) // if ready, unready etc.
            count++;
         else
            continue;

      }
      return count;
   }

   /**
    * 
    * @return BOCollection
    *
    */
   public BOCollection getAllSIPDeviceActions()
   {
      // When there are no SIP device actions, a new empty collection is returned, and items added
      // to it do not reach the order.
      return sipDeviceActions != null ? sipDeviceActions : new BOCollection();
   }

   /**
    * Keep track of the subscribers we have loaded, so their SIPDeviceActions are only loaded once.
    */
   private ArrayList loadedSubscribers = new ArrayList();

   /**
    * This method loads SIPDeviceAction for the given subcriber.  If SIPDeviceAction already exists, leave it be.
    * If there is no SIPDeviceAction, create a keep action.
    * 
    * @param subscriberSID - the sid of the subscriber (for SIPDevice lines)
    * @param stAction - the station action of the subscriber
    * @param ignoreValidation - whether the created keep actions ignore validation when the station action is a deactivation
    */
   private void loadSIPDeviceActions(Integer subscriberSID, StationAction stAction, boolean ignoreValidation)
   {
      long start = System.currentTimeMillis();
      // A null subscriber is loaded only for template station actions; otherwise only the
      // collection is created.
      if ((subscriberSID == null) && !stAction.isTemplate())
      {
         if (sipDeviceActions == null)
            sipDeviceActions = new BOCollection();
         return;
      }

      try
      {
         // Each subscriber is loaded once per order. A null subscriber is never recorded, so
         // template actions reload every time.
         if ((subscriberSID != null) && loadedSubscribers.contains(subscriberSID))
            return;

         BOCollection sipDeviceRelations = new BOCollection();
         sipDeviceRelations = SIPDeviceManager.getService().getCurrentSIPDeviceRelations(subscriberSID);

         Iterator relationIter = sipDeviceRelations.iterator();

         while (relationIter.hasNext())
         {
            SIPDeviceRelation relation = (SIPDeviceRelation) relationIter.next();

            //Check if SIPDeviceAction already exists
            boolean found = false;

            if (sipDeviceActions != null)
            {
               Iterator existingIter = sipDeviceActions.iterator();
               while (existingIter.hasNext())
               {
                  SIPDeviceAction existing = (SIPDeviceAction) existingIter.next();
                  // An existing action for the same device is kept, and only the subscriber SID on
                  // its source and target device is updated.
                  if (existing.getSIPDeviceSID().equals(relation.getSipDeviceSID()))
                  {
                     found = true;
                     if (existing.getSourceSIPDevice() != null)
                        existing.getSourceSIPDevice().subscriberSID = subscriberSID;
                     if (existing.getTargetSIPDevice() != null)
                        existing.getTargetSIPDevice().subscriberSID = subscriberSID;
                     break;
                  }
               }
            }

            if (!found)
            {
               SIPDeviceAction action = SIPDeviceAction.createKeepAction(relation.getSipDeviceSID());
               if (action.getSourceSIPDevice() != null)
                  action.getSourceSIPDevice().subscriberSID = subscriberSID;
               if (action.getTargetSIPDevice() != null)
                  action.getTargetSIPDevice().subscriberSID = subscriberSID;

               //Ignore validation of the keep action when the station is being deactivated.
               if (ignoreValidation && stAction.isDeactivate())
                  action.setIgnoreValidation(true);
               add(action);
            }
         }

         // The subscriber is recorded only after all its relations were handled. An exception
         // skips this step, so the subscriber is tried again on the next call.
         if (subscriberSID != null)
            loadedSubscribers.add(subscriberSID);
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
      long stop = System.currentTimeMillis();
      Log.debug("loadSIPDeviceActions took " + (stop - start) + " millis");
   }

   /**
    * Returns the SIP Device actions on this Order whose available SIP device belongs to the given subscriberSID
    * (or has no subscriber, if subscriberSID is null).
    * 
    * @param subscriberSID - the subscriber of concern
    * @return BOCollection - the SIPDeviceActions for this sid.
    */
   public BOCollection getSIPDeviceActions(Integer subscriberSID, StationAction stAction)
   {
      BOCollection actions = new BOCollection();
      // Loading here passes ignoreValidation false, so keep actions created on this path are
      // validated even for a deactivated station.
      this.loadSIPDeviceActions(subscriberSID, stAction, false);
      try
      {
         if ((sipDeviceActions != null) && (subscriberSID != null))
         {
            Iterator sipIter = sipDeviceActions.iterator();
            while (sipIter.hasNext())
            {
               SIPDeviceAction sdAction = (SIPDeviceAction) sipIter.next();
               // Matches on the available device's subscriber. With a null subscriberSID, only
               // actions whose device has no subscriber are returned.
               if (subscriberSID.equals(sdAction.getAvailableSIPDevice().subscriberSID))
               {
                  actions.add(sdAction);
               }
            }
         }
         else if ((sipDeviceActions != null) && (subscriberSID == null))
         {
            Iterator sipIter = sipDeviceActions.iterator();
            while (sipIter.hasNext())
            {
               SIPDeviceAction sdAction = (SIPDeviceAction) sipIter.next();
               if (sdAction.getAvailableSIPDevice().subscriberSID == null)
                  actions.add(sdAction);
            }
         }
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
      return actions;
   }

   /**
    * send back all the order sip actions without filtering anything
    */
   public BOCollection getSIPDeviceActions()
   {
      // May return null, unlike getAllSIPDeviceActions.
      return sipDeviceActions;
   }

   /**
    * Returns the SIP Device action on this Order whose available SIP device has the given sipDeviceSID.
    * 
    * @param sipDeviceSID - the siPDeviceSID of concern
    * @return SIPDeviceAction - the sipDeviceAction for this sid.
    */
   public SIPDeviceAction getSIPDeviceAction(int sipDeviceSID)
   {
      Iterator sipIter = sipDeviceActions.iterator();
      while (sipIter.hasNext())
      {
         SIPDeviceAction sdAction = (SIPDeviceAction) sipIter.next();
         if (sdAction.getAvailableSIPDevice().getKey().getSIPDeviceSID().intValue() == sipDeviceSID)
         {
            return sdAction;
         }
      }
      return null;
   }

   /**
    * This method adds an activate Device action for the given stationAction, created from the given template.
    */
   public void addSIPDeviceAction(StationAction stAction, Integer templateSID)
   {
      SIPDeviceAction action = null;

      try
      {
         action = SIPDeviceAction.createActivateAction(templateSID);
         if (action.getSourceSIPDevice() != null)
            action.getSourceSIPDevice().subscriberSID = stAction.getAvailableStation().getSubscriberSID();
         if (action.getTargetSIPDevice() != null)
         {
            action.getTargetSIPDevice().subscriberSID = stAction.getAvailableStation().getSubscriberSID();
            // Macros in the settings of all nested groups are replaced with values for this
            // station action.
            Iterator groupIter = action.getTargetSIPDevice().getGroups().iterator();
            while (groupIter.hasNext())
            {
               SIPDeviceInstanceGroup group = (SIPDeviceInstanceGroup) groupIter.next();
               this.substituteMacrosInGroup(group, stAction);
            }
         }
         // Any exception, including a failed macro, is logged, and the action is not added.
         add(action);
      }
      catch (Exception e)
      {
         Log.error(e, "Error creating Activate SIPDeviceAction for subscriber: "
                 + stAction.getAvailableStation().getSubscriberSID());
      }
   }

   /**
    * This method adds an activate Device action for the given stationAction, created from the given template
    * and user profile.  The user profile is also set on the target device.
    */
   public void addSIPDeviceAction(StationAction stAction, Integer templateSID, String userProfile)
   {
      SIPDeviceAction action = null;

      try
      {
         action = SIPDeviceAction.createActivateAction(templateSID, userProfile);
         if (action.getTargetSIPDevice() != null)
         {
            action.getTargetSIPDevice().subscriberSID = stAction.getAvailableStation().getSubscriberSID();
            Iterator groupIter = action.getTargetSIPDevice().getGroups().iterator();
            while (groupIter.hasNext())
            {
               SIPDeviceInstanceGroup group = (SIPDeviceInstanceGroup) groupIter.next();
               this.substituteMacrosInGroup(group, stAction);
            }
            action.getTargetSIPDevice().setUserProfile(userProfile);
         }

         add(action);
      }
      catch (Exception e)
      {
         Log.error(e, "Error creating Activate SIPDeviceAction for subscriber: "
                 + stAction.getAvailableStation().getSubscriberSID());
      }
   }

   /**
    * Iterate through the settings, evaluating any macros using the SIPDeviceMacroParser
    * 
    * @param group - The group to be iterated through
    * @param stAction - The stAction being added
    */
   private void substituteMacrosInGroup(SIPDeviceInstanceGroup group, StationAction stAction)
           throws ParserNotReadyException, ParserException, PropertyTypeException
   {
      if (group.getSettings() != null)
      {
         Iterator settingIter = group.getSettings().iterator();
         while (settingIter.hasNext())
         {
            SIPDeviceInstanceSetting setting = (SIPDeviceInstanceSetting) settingIter.next();
            // For each setting.  Is current setting value a macro?
            if (SIPDeviceMacroParser.isSIPDeviceMacro(setting.getValue()))
            {
               //If so, evaluate the macro
               String value = SIPDeviceMacroParser.evaluateSIPDeviceMacro(setting.getValue(), stAction);
               setting.setValue(value);
            }
         }
      }
      // Recurses into nested groups. Settings may be null, but the group list is iterated
      // unconditionally.
      Iterator groupIter = group.getGroups().iterator();
      while (groupIter.hasNext())
      {
         SIPDeviceInstanceGroup subgroup = (SIPDeviceInstanceGroup) groupIter.next();
         substituteMacrosInGroup(subgroup, stAction);
      }

   }

   /**
    * Removes the given SIP device action from the subscriber: activations are undone, modify and keep
    * actions become deactivations, and the relations of the devices are deleted.
    * 
    */
   public void removeSIPDeviceAction(Integer subscriberSID, SIPDeviceAction action)
   {
      // The listener registered by add is detached first.
      removePropertyChangeListener("feature.property.value", action);
      if (action.isActivate())
      {
         // An activation whose source device has a relation gets its target device deleted and
         // stored at once.
         if ((action.getSourceSIPDevice() != null) && (action.getSourceSIPDevice().relation != null))
         {

            action.getTargetSIPDevice().delete();
            try
            {
               action.getTargetSIPDevice().store();
            }
            catch (BOException e)
            {
               Log.error(e, "Error storing the targetSIPDevice action ");
            }
         }

         // An activation with only a target becomes type code 2 without a target. If it was never
         // persisted, it is also marked deleted.
         if ((action.getSourceSIPDevice() == null) && (action.getTargetSIPDevice() != null))
         {
            action.setActionTypeCode(2);

            //a non persistent action is marked as deleted
            if (!action.isPersistent)
               action.setIsDeleted(true);
            action.p_targetSIPDevice = null;
            action.setOrder(this);
         }
         // Only an action left with neither source nor target is taken out of the collection.
         if ((action.getSourceSIPDevice() == null) && (action.getTargetSIPDevice() == null))
         {
            sipDeviceActions.remove(action);
         }
      }
      else if (action.isModify() || action.isKeep())
      {
         // Modify and keep actions become type code 2 without a target and are attached to the
         // order again.
         action.setActionTypeCode(2);
         action.p_targetSIPDevice = null;
         action.setOrder(this);
      }

      // delete the stored relations of the devices
      if ((action.getTargetSIPDevice() != null) && (action.getTargetSIPDevice().relation != null))
      {
         action.getTargetSIPDevice().relation.delete();
      }
      if ((action.getSourceSIPDevice() != null) && (action.getSourceSIPDevice().relation != null))
      {

         action.getSourceSIPDevice().relation.delete();
      }

      // Every call validates the whole order.
      validate();
   }

   /**
    * Adds the passed in sipDeviceAction as ready and validates it
    * 
    * @param action The SIPDeviceAction to be added
    */
   public void add(SIPDeviceAction action)
   {
      // The action listens to the order's feature property value changes. No duplicate check is
      // made here; ensureLoaded searches for an existing action first.
      this.addPropertyChangeListener("feature.property.value", action);

      if (sipDeviceActions == null)
         sipDeviceActions = new BOCollection();
      sipDeviceActions.add(action);
      // The action is put in state 0 before its own validation.
      action.processingState = 0;
      action.setOrder(this);
      // a new device is active from the order's processing date, as a new station is
      if (action.isActivate() && action.getTargetSIPDevice() != null)
         action.getTargetSIPDevice().setActiveDateTime(processingDateTime);
      action.validate();

   }

   /**
    * Returns the SIP device action of the order for the device of the given relation, creating and adding a keep
    * action if the order has none.
    * 
    * @param relation - Currently known relation between subscriber and SIPLine
    * @return SIPDeviceAction - loaded from the order, or created for this purpose
    */
   public SIPDeviceAction ensureLoaded(SIPDeviceRelation relation)
   {
      try
      {
         if (sipDeviceActions == null)
            sipDeviceActions = new BOCollection();
         Iterator sipIter = sipDeviceActions.iterator();
         while (sipIter.hasNext())
         {
            SIPDeviceAction action = (SIPDeviceAction) sipIter.next();
            if (action.getSIPDeviceSID().equals(relation.getSipDeviceSID()))
            {
               return action;
            }
         }
         //Not currently defined in the order, need to bring him in via a keep action
         SIPDeviceAction action = SIPDeviceAction.createKeepAction(relation.getSipDeviceSID());
         this.add(action);
         return action;
      }
      catch (Exception e)
      {
         Log.error(e, "Error during Order.ensureLoaded for SIPDeviceActions.");
      }
      return null;
   }

   /**
    * Returns whether the order actions should have duplicate values checked.
    */
   public boolean isCheckDupActVersions()
   {
      return checkDupActVersions;
   }

   /**
    * Sets whether the order actions should have duplicate values checked.
    * 
    * @param checkDupActVersions
    */
   public void setCheckDupActVersions(boolean checkDupActVersions)
   {
      this.checkDupActVersions = checkDupActVersions;
   }

   // removes the SIP device actions of all deactivated station actions
   public void removeSIPDeviceBelongStation()
   {   
      ArrayList<StationAction> stationAction = this.getStationActions();  
          stationAction.forEach(action -> {
            // Station actions with type code 2 lose all their SIP device actions, and each removal
            // validates the order.
            if (action.actionTypeCode == 2) {
                BOCollection sipActionCollection = action.getSIPDeviceActions();
               sipActionCollection.forEach(sipAction -> action.getOrder()
                       .removeSIPDeviceAction(action.getSubscriberSID(),(SIPDeviceAction) sipAction));
            }
          });
      
   }

}
