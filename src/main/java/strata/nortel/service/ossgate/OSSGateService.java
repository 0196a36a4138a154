/*
 * Declares the remote OSSGate operations, which fall into four groups. There are queries for
 * gateway controllers and media gateways, and calls that associate, change or disassociate a media
 * gateway. There are also builders that return request text as a String, and parsers that turn a
 * DOM response Document into results. Every method may throw RemoteException.
 */
package strata.nortel.service.ossgate;

import java.rmi.RemoteException;

import org.w3c.dom.Document;

import strata.common.service.vtable.rowdata.RowDataStore;
import strata.nortel.bo.GatewayController;
import strata.nortel.bo.MediaGateway;
import strata.subscriber.ServiceOrderProcessorRemote;
import strata.subscriber.ServiceOrderResult;
import strata.util.PropertyTypeException;

/**
 * OSSGate service interface.
 */
public interface OSSGateService extends ServiceOrderProcessorRemote {

  /* Gateway Controller related methods */
  public GatewayController queryGWC( Integer servicePackageId, String name ) throws RemoteException;
  /**
   * Whole-collection queries return rows in a RowDataStore, while single-item queries return one
   * business object.
   */
  public RowDataStore queryAllGWC( Integer servicePackageId ) throws RemoteException;

  /* Media Gateway related methods */
  public RowDataStore queryAllMG( Integer servicePackageId, String gwcName ) throws RemoteException;
  public MediaGateway queryMG( Integer servicePackageId, String domain ) throws RemoteException;
  /**
   * Mutating calls return a ServiceOrderResult, not the changed MediaGateway.
   */
  public ServiceOrderResult associateMG( Integer servicePackageId, MediaGateway mgToCreate ) throws RemoteException;
  public ServiceOrderResult changeMG( Integer servicePackageId, MediaGateway mg ) throws RemoteException;
  public ServiceOrderResult disassociateMG( Integer servicePackageId, String mgName ) throws RemoteException;

  /* making Service Orders */
  public String createQueryAllGWC() throws RemoteException;
  /**
   * Each builder mirrors a query or mutation above by name, but unlike those it takes no
   * servicePackageId.
   */
  public String createQueryAllMG( String gwName ) throws RemoteException;
  public String createQueryMG( String name ) throws RemoteException;
  public String createAssociateMGRequest( MediaGateway mgToCreate ) throws RemoteException;
  public String createChangeMGRequest( MediaGateway mg ) throws RemoteException;
  public String createDisassociateMGRequest( String mgName ) throws RemoteException;

  /* processing ResponseMessage */
  public ServiceOrderResult parseResponse( Document doc ) throws RemoteException;
  /**
   * Only the two single-item parsers also declare PropertyTypeException.
   */
  public GatewayController parseQueryGWCResponse( Document doc, String name ) throws PropertyTypeException,RemoteException;
  public MediaGateway parseQueryMGResponse( Document doc, String mgName ) throws PropertyTypeException,RemoteException;
  /**
   * Unlike the other parsers, it takes both a gwellerName and an mgName.
   */
  public RowDataStore parseQueryAllResponse( Document doc, String gwellerName, String mgName ) throws RemoteException;
}
