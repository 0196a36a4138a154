package strata.common.service.pswitch.switchEntity;

import java.rmi.RemoteException;
import java.util.Collection;

import strata.common.bo.BOCollection;
import strata.common.bo.PersisterException;
import strata.common.bo.SwitchConnectionBO;
import strata.common.bo.SwitchSummary;
import strata.common.service.RemoteStatusListener;
import strata.common.service.Service;
import strata.ws.c3cAdmin.SearchRequestInfo;
import strata.ws.c3cAdmin.network.SwitchEntitySummaryInfo;
import strata.ws.common.NoasDestNo;
import strata.ws.common.Trunk;
import strata.ws.common.TrunkGroup;

public interface SwitchEntityService extends Service {

  /**
   * Persist a SwitchEntityUpdateJob.  The StatusListener is notified as to the success of this operation.
   */
  public void persist(SwitchEntityUpdateJob job, RemoteStatusListener sl) throws RemoteException;

  /**
   * Return a BOCollection of SwitchEntityConfigBO templates based on the switchGeneric and pkServiceProvider passed in.
   */
  BOCollection queryTemplates(Integer pkServiceProvider, String switchGeneric) throws RemoteException;
  
  /**
   * OPI u/n pwd change call
   */
  String changeOPIPassword (SwitchEntitySummary switchEntity) throws Exception;


  // For changing BTSM passthru password
  String changeCBMPassthruPassword(SwitchEntitySummary swichEntity, SwitchSummary switchSummary, SwitchConnectionBO connection) throws Exception;
  
  // For changing BTS CBM core password
  String changeCBMCorePassword(SwitchEntitySummary swichEntity, SwitchSummary switchSummary, SwitchConnectionBO connection) throws Exception;
  
  
  /**
  * Discover all SwitchEntitySummary instances associated with the specified switch and criteria, returning a Collection of them.
  */
  public Collection<SwitchEntitySummary> discoverSwitchEntity(SwitchEntityFinder finder) throws RemoteException, PersisterException;

  /**
  *  Discover only BTSM trunks/trkgrp associated with the specified switch and criteria, returning a Collection of them.
  */
  public Collection<SwitchEntitySummary> discoverBtsmTrunksGroups(SwitchEntityFinder finder) throws PersisterException;

  /**
  * Return a tree-like String containing the configuration property definitions for the give switchGeneric and collectionType
  * The config properties are in a tree-like String form where each line represents an attribute.
  */
  public String getConfigDefinition(String switchGeneric, String collectionType) throws RemoteException;

  /**
  * Return the requested SwitchEntitySummary instances as a SwitchEntitySummaryInfo[].
  */
  SwitchEntitySummaryInfo[] getSwitchEntities(SearchRequestInfo requestInfo) throws RemoteException, PersisterException;

  /**
  * Return an xml String of the SwitchEntityConfigBo requested via the SwitchEntitySummaryInfo.
  *
  */
  String getSwitchEntity(SwitchEntitySummaryInfo summaryInfo, Integer pkServProv, Integer pkCust) throws RemoteException;


  /**
  * Method deleteSwitchEntity
  *
  * @param    summaryInfo SwitchEntitySummary that identifies SwitchEntityConfigBO to be deleted
  *
  */
  void deleteSwitchEntity(SwitchEntitySummaryInfo summaryInfo, Integer pkServProv, Integer pkCust) throws RemoteException;

  /**
  *  stores (i.e. either creates or updates) a switchEntityConfig based on xml.
  */
  void storeSwitchEntity(String xml, Integer pkServProv, Integer pkCust) throws RemoteException, PersisterException;

  /**
  * Method getBtsmTrkGrp - returns trunk group info for BTSM
  * @param pkServProv Integer sp primary key
  * @param pkSwitch Integer switch primary key
  * @param swGroupId String trkgrp's clli i.e. swGroupId
  *
  * @return   TrunkGroup
  *
  */
  TrunkGroup getBtsmTrkGrp(Integer pkServProv, Integer pkSwitch, String swGroupId) throws Exception;

  /**
  * Method getBtsmTrk - returns trunk info for BTSM
  * @param pkServProv Integer sp primary key
  * @param pkSwitch Integer switch primary key
  * @param trkClli String trk's clli
  *
  * @return   Trunk
  *
  */
  Trunk getBtsmTrk(Integer pkServProv, Integer pkSwitch, String trkClli) throws Exception;

  /**
  * Method getBtsmTrkDestNbr - returns the trunk to destination no range for BTSM
  * @param pkServProv Integer sp primary key
  * @param pkCust Integer customer primary key
  * @param trunk String trunk
  *
  * @return   NoasDestNo
  *
  */
  NoasDestNo getBtsmTrkDestNbr(Integer pkServProv, Integer pkCust, String trunk) throws Exception;


  /**
  * Method updateBtsmTrk - updates trk & trk's trk group for BTSM
  * @param pkServProv Integer sp primary key
  * @param pkCust Integer customer primary key
  * @param trk Trunk
  *
  */
  void updateBtsmTrk(Integer pkServProv, Integer pkCust, Trunk trk) throws Exception;

  /**
  * Method updateBtsmTrkDestNbrRange - updates TRK to destination no range for BTSM
  * @param pkServProv Integer sp primary key
  * @param pkCust Integer customer primary key
  * @param destNo NoasDestNo
  *
  */
  void updateBtsmTrkDestNbrRange(Integer pkServProv, Integer pkCust, NoasDestNo destNo) throws Exception;

}
