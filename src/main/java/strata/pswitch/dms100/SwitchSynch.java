/*
 * Records switch data in the Strata database as orders of station actions. The caller passes each
 * OE and its parsed station to addOEStation. That method creates the order on first use, stores
 * the OE and its line card, and adds an activate, modify or deactivate action. On a modify it
 * first copies values held by the predecessor station. commit hands the order to the StationAdmin
 * service and clears the order, station and predStation fields, which carry state between these
 * calls. The file key added to DMS100SALockArray when the order is created is removed by cancel,
 * by an empty commit, by a failed submission or by setOrderDone.
 */
package strata.pswitch.dms100;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import strata.admin.crp.CRPUtil;
import strata.common.Config;
import strata.common.bo.BO;
import strata.common.bo.BOException;
import strata.common.bo.Customer;
import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.CustomerResourceProfileBOKey;
import strata.common.bo.DirectoryInfo;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Key;
import strata.common.bo.LineCard;
import strata.common.bo.LineCardBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.OE;
import strata.common.bo.Order;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.bo.UserFolder;
import strata.common.db.DBUtil;
import strata.common.service.RemoteStatusListener;
import strata.common.service.ServiceException;
import strata.common.service.StatusListener;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminManager;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.common.service.sa.OrderResult;
import strata.common.service.sa.StationAdminDb;
import strata.common.service.sa.StationAdminService;
import strata.common.service.time.TimeManager;
import strata.pswitch.AbstractStationParser;
import strata.pswitch.dms100.feature.SC;
import strata.util.ParamSet;
import strata.util.PropertyTypeException;
import strata.util.Semaphore;
import strata.ws.common.EndPoint;

/**
 *  Synchronizes the strata database with the switch database. 
 */
public class SwitchSynch {
    
    /**
     * Supplies the pk_customer for new orders and the switch-foldering flag that setUserFolder
     * checks.
     */
    private Customer customer;
    /**
     * The order being built; null until the first addOEStation call and reset to null by commit.
     */
    private Order order;

    /**
     * Predecessor of the current station, set by getActionType or, on deactivate, by
     * readActiveStation; the sync helpers read it.
     */
    private Station predStation;
    private Station station;

    /**
     * Action types returned by getActionType.
     */
    private final static int ACTIVATE = 0;
    private static int MODIFY = 1;

    /**
     * Static, so line cards already read are cached across all SwitchSynch instances; entries are
     * added but never removed here.
     */
    private static HashMap lineCardMap = new HashMap();

    /**
     * Appears in the description of each order; set through setRFileName before orders are
     * created.
     */
    private String rfileName;
    /**
     * Starts at 0 and goes up by one per order created, numbering the orders of one SwitchSynch.
     */
    private int orderSeriesNumber;

    private boolean runPartiallyValidOrders;

    //notified of job status changes
    private StatusListener statusListener;
    /**
     * Limits how many of this synch's orders can be executing at once; a slot is taken in commit
     * and given back in setOrderDone or on failed submission.
     */
    private Semaphore orderSlots;

    /**
     * Both settings come from Config, with defaults of 1 simultaneous order and partially valid
     * orders allowed.
     */
    public SwitchSynch(Customer customer) {
        this.customer = customer;
        int maxSimultaneousOrders =
                Config.getInteger("strata.pswitch.dms100.sync.maxSimultaneousOrdersPerSynch", 1);
        runPartiallyValidOrders =
                Config.getBoolean("strata.pswitch.dms100.sync.runPartiallyValidOrders", true);
        orderSlots = new Semaphore(maxSimultaneousOrders);
    }
    
    /**
     * The listener gets progress from commit and is chained behind SwitchSynchStatusListener.
     */
    public SwitchSynch(Customer customer, StatusListener statusListener) {
        this(customer);
        this.statusListener=statusListener;
    }

    /**
     * Adds one OE's station action to the current order; a null station on the OE means a
     * deactivate.
     */
    public void addOEStation(OE oe, String fileKey) throws BOException, 
            SQLException, RemoteException, NoSuchBOException {

        if(order == null) {
            createOrder(fileKey);
        }

        station=oe.getStation();
        // For ISDNKSET stations, an OE with the same code on the same switch takes over the stored
        // OE's SID and is marked persistent; if none is stored, the OE is kept as given.
        if(station!=null && station.getStationTypeCode().intern()=="ISDNKSET") 
        {
            try 
            {
              OE tmp=(OE)BO.read(OE.class,"code="+DBUtil.q(oe.getCode())+" AND pk_switch="+station.getPkSwitch());
              oe.setIsPersistent(true);
              oe.getKey().oeSID=tmp.getSID();
            }
            catch(NoSuchBOException e){}
        }

        // Only new or changed OEs are stored, and each of them needs a line card code; without one
        // the OE is skipped, with an error logged only when it has a station.
        if(!oe.isPersistent() || oe.isModified()) {
            
            if(oe.lineCardCode==null) {
                if(station==null) {
                  return;
                }
                else
                 Log.error("C3CE00631-No line card code received for "+oe.code+", skipping station.");
                return;
            }

            LineCardBOKey lineCardKey = new LineCardBOKey(oe.lineCardCode);
            // Makes sure the line card exists before the OE refers to it, creating and storing one
            // when the read fails; a newly created card is not put in the cache.
            try {
                LineCard lineCard =
                (LineCard)lineCardMap.get(lineCardKey);
                if(lineCard==null) {
                    lineCard = (LineCard)BO.read(lineCardKey);
                    lineCardMap.put(lineCardKey, lineCard);
                }
            } catch(NoSuchBOException nbsoe) {
                LineCard lineCard = new LineCard(lineCardKey);
                lineCard.store();
            }

            oe.store();
        }

        StationAction action;
        if(station!=null) {
            // The station refers to the OE by the SID just stored or adopted.
            station.oeSID=oe.getKey().oeSID;
            int actionType;
            actionType = getActionType(oe);

            if(actionType==ACTIVATE) {
                action = StationAction.newActivateStationAction(order, station, false);
                setUserFolder(station);

            } else {
                // Call lists are carried over only when the new station has at least one of SCA,
                // SCF, SCRJ or DRCW.
                if((station.findFeatureMember("SCA")!=null)||(station.findFeatureMember("SCF")!=null) ||(station.findFeatureMember("SCRJ")!=null)||(station.findFeatureMember("DRCW")!=null))
                {
                  syncCallList(predStation,station);
                }
	        SwitchSummary swSummary=this.predStation.getSwitchSummary();
                // On pre-SN10 and pre-ISN10 generics the predecessor's USERID feature is copied
                // onto the key with the same number on the new station.
                if((DMSSwitchType.isPreSN10(swSummary.getSwitchGeneric())) ||(DMSSwitchType.isPreISN10(swSummary.getSwitchGeneric()))) {
                    FeatureMember oldFm=this.predStation.findFeatureMember("USERID");
                    if(oldFm!=null) {
                        Key k=(Key)station.findStationKey(oldFm.getKeyNumber());
    		              k.add((FeatureMember)oldFm.deepCopy());
                    }
                }

                FeatureMember oldFm=this.predStation.findFeatureMember("PASSWD");
                if(oldFm!=null) {
                      Key k=(Key)station.findStationKey(oldFm.getKeyNumber());                           
                      k.add((FeatureMember)oldFm.deepCopy());    
                }


                // MRF_RING is restored only on CACH MRF keys that exist in both stations, matched
                // by key number.
                ArrayList keysToProcess=getMrfKeys();
                Iterator it=keysToProcess.iterator();
                while(it.hasNext()) {
                    Key oldKey=(Key)it.next();
                    oldFm=oldKey.findFeatureMember("MDN");
                    FeaturePropertyMember oldFpm=(FeaturePropertyMember)oldFm.getProperty("MRF_RING");
                    if(oldFpm!=null) {
                          Key newKey=(Key)station.findStationKey(oldFm.getKeyNumber());    
                          FeaturePropertyMember fpm = new FeaturePropertyMember(newKey.findFeatureMember("MDN"), "MRF_RING");
                          try {
                                fpm.setValue(oldFm.getPropertyValue("MRF_RING"));
                                newKey.findFeatureMember("MDN").addProperty(fpm);
                          }
                          catch(PropertyTypeException pte) {
                              Log.error(pte);
                          }                         
                    }
                }
                // These properties are copied from the predecessor, since otherwise the modify
                // would overwrite them with what the switch data holds.
                syncProperty("SIP_DATA", "SIP_PACKAGE");
                syncPasswordProperty("SIP_DATA", "SIP_PASSWD");
                syncPasswordProperty("SIP_DATA", "SIP_PMC_PASSWD");
               
                syncProperty("CFRA", "CFRAPIN");

                syncProperty("MEETME", "DGTS_PIN");
                syncProperty("MEETME", "DGTS_CPIN");
                syncProperty("SIMRING", "PIN");
                // an A2 user's password and SIP PBX node, which the application server does not give back
                syncPasswordProperty("USER", "PASSWORD");
                syncPasswordProperty("USER", "CONFIRM_PASSWORD");
                syncProperty("USER", "SIPPBXNODE");

                station.isModifiable = predStation.isModifiable;
                station.isSwappable = predStation.isSwappable;

                // The station keeps the predecessor's customer resource profile, which
                // validateEndpoint reads after commit.
                station.pkCustResourceProf =
                        predStation.getPkCustomerResourceProfile();
                action = StationAction.newModifyStationAction(order,
                                                              predStation,
                                                              station,
                                                              false);
            }
        } else {
            try 
            { 
              //read the active station for this OE by its LTID
              predStation=Station.readActiveStation(oe,(String)oe.getFromContextMap("LTID"));
              action = StationAction.newDeactivateStationAction(order,
                  predStation,false);
            }
            catch(NoSuchBOException e) {
                //no active station to deactivate, so skip this OE
                return;
            }
        }
        // Matches the order-level setting in createOrder: the action is recorded without updating
        // the switch.
        action.setUpdateSwitch(false);
    }

    /**
     * Returns the predecessor's CACH MRF keys whose number also occurs among the new station's
     * CACH MRF keys; for example, old CACH keys 3 and 5 and new ones 5 and 7 give old key 5.
     */
    private ArrayList getMrfKeys() {
        ArrayList keys=new ArrayList();
        ArrayList oldKeyList=(ArrayList)this.predStation.findKeys("MRF");
        ArrayList newKeyList=(ArrayList)this.station.findKeys("MRF");

        removeKeyFromKeyList(oldKeyList);
        removeKeyFromKeyList(newKeyList);

        Iterator it1=newKeyList.iterator();
        while(it1.hasNext()) {
            Key newKey=(Key) it1.next();   
            Iterator it2=oldKeyList.iterator();
   	      while(it2.hasNext()) {
                Key oldKey=(Key) it2.next();                                 
                if (newKey.getNumber()==oldKey.getNumber()) {  
                  keys.add(oldKey);   
                  break;
                }
            }
        }
        return keys;
    }

     /**
      * Removes from the list in place each key whose MDN feature's MDNTYPE is not CACH, ignoring
      * case.
      */
     private void removeKeyFromKeyList(ArrayList keyList) {
         Iterator it=keyList.iterator();
         while(it.hasNext()) {
             Key key=(Key)it.next();
             String mdnType=key.findFeatureMember("MDN").getPropertyValue("MDNTYPE");
             if (!mdnType.equalsIgnoreCase("CACH")) 
               it.remove();
         }
     }


     

    /**
     * Finds the predecessor: first an active station by terminal ID, DN and action count, then a
     * planned station by terminal ID. Either one gives MODIFY and passes its stationSID on, so the
     * modify targets the same record. If neither is found, the result is ACTIVATE and the model
     * code is the one the parser gave, else (as DMS100 models are named) the type code.
     */
    private int getActionType(OE oe) throws BOException {
        int actionType;
        try {
            // An active station must match terminal ID, DN and the order's current action count.
            predStation = Station.readActiveStation(oe, station.getTerminalID(),
                    station.getDirectoryNumber(),new Integer(order.getActionCount()));
            this.station.getKey().stationSID = predStation.getKey().stationSID;
            actionType = MODIFY;
        } catch(NoSuchBOException nbsoe) {
            try {
                predStation =
                        Station.readPlannedStation(oe, station.getTerminalID());
                this.station.getKey().stationSID = predStation.getKey().stationSID;
                actionType = MODIFY;
            } catch(NoSuchBOException nbsoe2) {
                if (station.modelCode == null) station.modelCode=station.stationTypeCode;
                return ACTIVATE;
            }
        }
        // The predecessor's model code is kept only when the station type is unchanged; a type
        // change falls back to the new type code.
        if(station.stationTypeCode.equals(predStation.stationTypeCode)){
          station.modelCode=predStation.modelCode;
        }
        else
          station.modelCode=station.stationTypeCode;

        //make sure the groupSID reference isn't transferred between customers
        if (station.pkCustomer.equals(predStation.pkCustomer)) {
            station.groupSID = predStation.groupSID;
        }      
        // Keeps the new station's description when the predecessor's is blank or the
        // imported-station placeholder.
        if (! predStation.description.equals("") && 
	    ! predStation.description.equals(AbstractStationParser.IMPORTED_STN_DESCRIPTION))
	    station.description=predStation.description;
        // Location, directory info and feature package references come from the predecessor so the
        // modify keeps them.
        station.location = predStation.location;
        station.setDirectoryInfo((DirectoryInfo)predStation.getDirectoryInfo().duplicate());
        station.voiceFeaturePackageSid = predStation.voiceFeaturePackageSid;
        station.featurePackagePOSID = predStation.featurePackagePOSID;
        return actionType;
    }

    /**
     * Sets the LINK_KEY property of the MLH and DLH features on the first
     * station action's target station, using the link key the Station Admin
     * db holds for the feature's LINK_LEN and DN values.
     */
    private void patchLineHunts(Order order)
    {
        StationAction action = (StationAction)order.getStationActions().get(0);
        // A deactivate has no target features to patch, so the order is left as it is.
        if (action.isDeactivate()) return;
        List features = action.getTargetStation().getFeatureMembersOnStation();
        
        for (Iterator i = features.iterator() ; i.hasNext() ; )
        {
            FeatureMember fm = (FeatureMember)i.next();
            String featureCode = fm.getFeatureCode();
            if (!featureCode.equals("DLH") &&
                !featureCode.equals("MLH")) continue;
            
            String linkKey = StationAdminDb.getInstance().
                    getLineHuntLinkKey(fm.getPropertyValue("LINK_LEN"), 
                                       fm.getPropertyValue("DN"));
            try
            {
                fm.setPropertyValue("LINK_KEY", linkKey);
            }
            catch (PropertyTypeException e)
            {
                // A failed set is printed and the loop goes on with the remaining line hunts.
                e.printStackTrace();
            }
            
        }
        
    }

    /**
     * Submits the built order, if it holds actions, and resets the per-order fields so the next
     * addOEStation starts a new order.
     */
    public void commit(boolean verify)
            throws BOException, ServiceException, RemoteException,
            NoSuchBOException, InterruptedException {
        if(order!=null && order.getStationActionCount() > 0) {  
            // A verify run turns the order from a synch order into a verify order, and only then
            // are line hunt link keys patched.
            if(verify) {
                order.setSwitchSynchOrder(false);
                order.setVerifyOrder(true);
                patchLineHunts(order);
            }

            // The slot taken here is freed in setOrderDone once the status listener reports
            // completion.
            orderSlots.allocate();

            StationAdminService sa = (StationAdminService) StrataClient.getService("StationAdmin");
            if(order.getStationActionCount() == 0) {
                DMS100SALockArray.getInstance().remove((String)order.getFromContextMap("SwitchSynchFileKey"));
            } else {
                Log.info("SwitchSynch executing order at "+ new Date());
                order.setNeedsRevalidation(true);
                boolean submitted = false;
                try {
                // With a caller listener, progress is reported as 50% and SYNCH_DB before the
                // order runs, and the caller is chained behind the order's own listener.
                if(statusListener!=null) {
                    try {
                        statusListener.sendPercentComplete(50);
                        statusListener.sendStatusMessage(new SystemMessage("SYNCH_DB"));
                    } catch(Exception exp) {
                        Log.error(exp);
                    }
                    sa.executeOrder(order, 0,
                            new RemoteStatusListener(new SwitchSynchStatusListener(this, statusListener)),
                            Log.getJob());
                } else {
                    sa.executeOrder(order, -20, new RemoteStatusListener(new SwitchSynchStatusListener(this)), Log.getJob());
                }
                submitted = true;
                } finally {
                    if(!submitted) {
                        orderSlots.free();
                        DMS100SALockArray.getInstance().remove((String)order.getFromContextMap("SwitchSynchFileKey"));
                    }
                }
                validateEndpoint();
            }

        } else if(order!=null) {
            DMS100SALockArray.getInstance().remove((String)order.getFromContextMap("SwitchSynchFileKey"));
        }
        order = null;
        station = null;
        predStation = null;
    }

    /**
     * This method will assign the new SIP CODE to the CRP
     * Endpoint map, if it does not exist
     */
    private void validateEndpoint () {
      for(Iterator it = order.getStationActions().iterator(); it.hasNext();) {
          try {
            StationAction stnAction = (StationAction)it.next();
            Station curStation = stnAction.getTargetStation();
            if(curStation == null)
              continue;
            OE stationOE = curStation.getOE();
            if(stationOE != null && "SIP".equals(stationOE.getType())) {                     
              CustomerResourceProfile stationCrp = (CustomerResourceProfile)BO.read(new CustomerResourceProfileBOKey(curStation.getPkCustomerResourceProfile()));
              if(stationCrp != null) {
                Map endpointsMap = stationCrp.getEndpointsMap();
                //if endPointsMap.size() is zero then we do not 
                //update the CRP object
                if(endpointsMap.size() > 0 && !endpointsMap.containsKey(stationOE.getCode())) {
                  endpointsMap.put(stationOE.getCode(), new EndPoint(stationOE.getCode() , stationOE.getType()));
                  DMS100SIPLenConverter lenConv = new DMS100SIPLenConverter();
                  if(endpointsMap.containsKey(lenConv.convert(stationOE.getCode()))) 
                    endpointsMap.remove(lenConv.convert(stationOE.getCode()));
                  stationCrp.setIsModified(true);
                  stationCrp.store();
                  CRPUtil.fireClearCRPEvents(curStation.getPkCustomer());
              }
              }
              else
                return;
            }
            else
               continue;
          }catch(Exception e) {
            // A failure on one action is logged and the loop moves on to the next.
            Log.error(e, "Erroring attempting to assign endpoint to crp"); 
          }
      }
    }
    
    /**
     * Called by SwitchSynchStatusListener when the order finishes; synchronized, as completions
     * arrive from the service and not from the caller's thread.
     */
    public synchronized void setOrderDone(OrderResult result) {
        orderSlots.free();
        Log.info("C3CI00105-Done Executing order: " + result.getSID() + " at " + new Date());
        if(!result.isProcessed()) {
            Log.error("Attention, SwitchSynch Order [" +  result.getSID() + "] did not process  Successfully !!!");
        }
        // The file key comes back in the result's context map, where createOrder put it.
        DMS100SALockArray.getInstance().remove((String)result.getContextMap().get("SwitchSynchFileKey"));
    }
    
    /**
     * Drops a partly built order and its file key; the order field itself is not reset here.
     */
    public void cancel() {
        if(order != null) {
           Log.debug("Cancelling partially constructed SwitchSynch order.");
           DMS100SALockArray.getInstance().remove((String)order.getFromContextMap("SwitchSynchFileKey"));
           order.destroyGraph();
        }
    }

    /**
     * Gives a new station a group folder from its first DN, MLH or DLH feature; once groupSID is
     * set, later features leave it unchanged.
     */
    private void setUserFolder(Station station) throws BOException {
        Iterator it = station.getStationKeys().iterator();
        while(it.hasNext()) {
            ArrayList features = ((Key)it.next()).getFeatureMembers();
            Iterator it2 = features.iterator();
            while(it2.hasNext()) {
                FeatureMember feature = (FeatureMember) it2.next();
                if(feature.getFeatureCode().equals("DN") || feature.getFeatureCode().equals("MLH") || feature.getFeatureCode().equals("DLH")) {
                    if(station.groupSID == null) {
                      String customerGroupFolders = Config.getProperty("strata.pswitch.dms100.QcustConverter.useCustomerGroupFolders", "N");
                      // With switch foldering, the CUSTGRP folder is nested under a folder named
                      // after the switch ID. Otherwise it is placed directly under the customer
                      // when useCustomerGroupFolders is Y, and in the remaining case the station
                      // goes in the customer folder itself.
                      if(customer.isSwitchFolderingEnabled()) {
                        Integer switchFolderSID=getStationGroupSID(station.pkCustomer, station.pkCustomer, feature.getSwitchSummary().getSwitchId());
                        station.groupSID = getStationGroupSID(station.pkCustomer, switchFolderSID, feature.getPropertyValue("CUSTGRP"));
                      }
                      else if (customerGroupFolders.equals("Y"))
                      {
                          station.groupSID = getStationGroupSID(station.pkCustomer, station.pkCustomer, feature.getPropertyValue("CUSTGRP"));
                      }
                      else
                          station.groupSID = station.pkCustomer;

                      break;
                    }                    
                }
            }
        }
    }

    /**
     * Finds a folder by name, parent and customer, creating it if missing; for example, the name
     * O'Hare is searched as O''Hare.
     */
    private Integer getStationGroupSID(Integer pkCustomer,Integer parentFolderSID, String stationGroupName)   throws BOException {
        UserFolder stationGroup;
        try {
            //quotes in the name are doubled so they stay inside the SQL literal
            String escapedGroupName = stationGroupName == null ? null : stationGroupName.replace("'", "''");
            stationGroup =(UserFolder)BO.read(UserFolder.class, "station_group_name='" + escapedGroupName +
                                             "' AND parent_group_id=" + parentFolderSID + " AND pk_customer=" + pkCustomer);
        }
        catch(NoSuchBOException nbse) {         
            stationGroup = new UserFolder();
            stationGroup.setPkCustomer(pkCustomer);
            stationGroup.setFolderName(stationGroupName);
            stationGroup.setParentFolderSID(parentFolderSID);
            stationGroup.store();

            // A new folder is announced with the customer, its service provider and the current
            // user.
            ParamSet nodeChangeSet = new ParamSet();
            nodeChangeSet.setParam("pk_customer",pkCustomer.toString());
            nodeChangeSet.setParam("pk_service_provider",  ""+AdminManager.getAdminManager().getServiceProviderOfCustomer(pkCustomer));
            nodeChangeSet.setParam("pk_user",((User) StrataClient.getIdentity()).getPkUser().toString());

            EventRegistry.getEventRegistry().fireEvent("userFolder.folderChangeRemoteEvent", nodeChangeSet);
        }
        return stationGroup.getFolderSID();
    }

    /**
     * Starts a synch order for the file key. For example, with rfileName a.txt the first order is
     * described as Synch [a.txt] 0 and has customer order ID 0; the next one gets 1.
     */
    private void createOrder(String fileKey) {
        order = new Order();
        order.setSwitchSynchOrder(true);
        order.setRunPartiallyValid(runPartiallyValidOrders);
        order.setDescription("Synch ["+rfileName+"] "+orderSeriesNumber);
        order.setCustomerOrderID(String.valueOf(orderSeriesNumber++));
        order.setAutomaticallyFinalize(true);
        order.setPkCustomer(customer.getPkCustomer());
        order.setUpdateSwitch(false);
        order.setProcessingDate(TimeManager.getServerTime());
        order.putInContextMap("SwitchSynchFileKey", fileKey);
        // Registers the file key; cancel, commit or setOrderDone removes it again.
        DMS100SALockArray.getInstance().add(fileKey);
        if(Log.isDebugging()) {
            Log.debug("Order "+order+" created, incrementing lock "+fileKey);
        }
    }
    
    public void setRFileName(String rfileName) {
        this.rfileName = rfileName;
    }

     /**
      * Merges call lists key by key, for each of SCA, SCF, SCRJ and DRCW present on both the new
      * key and the old key with the same number.
      */
     private void syncCallList(Station oldS, Station newS) {
       Iterator it1=newS.getStationKeys().iterator();
       while(it1.hasNext()) {
           Key k=(Key) it1.next();
           Key oldKey=(Key)oldS.findStationKey(k.getNumber());
           FeatureMember fm=null;
           FeatureMember oldFM=null;
           String[] feats = {"SCA", "SCF", "SCRJ", "DRCW"};
           for (String feat : feats) {
               if (k.hasFeature(feat) && oldKey.hasFeature(feat)) {
                   fm=k.findFeatureMember(feat);
                   oldFM=oldKey.findFeatureMember(feat);
                   if (oldFM!=null) {
                       SC.syncCallList(oldFM, fm);
                   }
               }
           }
       }    
    }

    /**
     * Sets up the switch synch order for running during the initial
     * switch synch.
     */
    public void setupAsInitialSwitchSynch() {
        // Takes effect for orders created after this call, as createOrder reads the field.
        runPartiallyValidOrders = true;
    }

    /**
     * Copies the property value of the predecessor station's feature
     * to the same feature on the new station.
     */
    private void syncProperty(String featureCode, String propertyCode) {
        FeatureMember newFM = this.station.findFeatureMember(featureCode);
        if (newFM != null) {
            FeatureMember origFM = this.predStation.findFeatureMember(featureCode);
            if (origFM != null) {
                String origValue = origFM.getPropertyValue(propertyCode);
                try {
                    newFM.setPropertyValue(propertyCode, origValue);
                }
                catch (PropertyTypeException ex) {
                    Log.error(ex, "Erroring attempting to maintain value for " + featureCode + "->" + propertyCode + "thru a StationSync.");      
                }
            }
        }
    }//syncProperty(...)

    /**
     * Keeps the predecessor station's password value when the new station
     * only shows a masked (******) or blank password, so the station is not
     * updated with ******. Nothing is copied when the old value is masked too.
     */
    private void syncPasswordProperty(String featureCode, String propertyCode) {

        FeatureMember oldFM = this.predStation.findFeatureMember(featureCode);
        if (oldFM != null) {
            // A masked old value holds no password, so copying it would gain nothing.
            if ("******".equals(oldFM.getPropertyValue(propertyCode))) return;
            
            String oldPass = oldFM.getPropertyValue(propertyCode);
            FeatureMember newFM =
                    this.station.findFeatureMember(featureCode);
            if (newFM != null) {
                if ("******".equals(newFM.getPropertyValue(propertyCode)) ||
                    "".equals(newFM.getPropertyValue(propertyCode)) ) {
                    try {
                        newFM.setPropertyValue(propertyCode, oldPass);
                    }
                    catch (PropertyTypeException ex) {
                        Log.error(ex, "Erroring attempting to maintain value for " + featureCode + "->" + propertyCode + " thru a StationSync.");
                    }
                }
            }
        }
    }//syncPasswordProperty

}
