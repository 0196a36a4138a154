/*
 * Server-side implementation of SBCService as a session bean. Each call goes to the SBCManager
 * singleton of the serving process or to the SBCDb instance, so every remote caller of that
 * process shares the manager's state.
 */
package strata.common.service.sbc;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import strata.common.bo.BOException;
import strata.common.bo.SessionBorderController;
import strata.common.service.StrataSessionBean;
import strata.common.service.pswitch.UnknownSwitch;

/*
 * Concrete implementation of the SBC remotable interface
 */
public class SBCServiceImpl extends StrataSessionBean implements SBCService
  {

  private static HashMap mapChannelLocks = new HashMap();
  
  public SessionBorderController getSBC(String name) throws UnknownSwitch, RemoteException
  {
    
    return SBCManager.getSBCManager().getSBC(name);
  
  }
  
  public SessionBorderController getSBC(Integer pkSbc) throws UnknownSwitch
    {
      
      return SBCManager.getSBCManager().getSBC(pkSbc);

    }

  public String getSBCType(Integer pkSbc) throws UnknownSwitch
    {
      
      // Throws UnknownSwitch from the manager lookup when the key is unknown.
      return SBCManager.getSBCManager().getSBC(pkSbc).getSbcType();

    }
   
  public Collection getSBCs()
    {
      
      return SBCManager.getSBCManager().getSBCs();

    }

  public void test() {}

  public void install(SessionBorderController sbc) 
    {
      SBCManager.getSBCManager().install(sbc);
      
    }

  public void saveAndInstallSBC(SessionBorderController sbc) throws RemoteException, BOException
    {
      
      SBCManager.getSBCManager().saveAndInstallSBC(sbc);
      
    }
  
  public Map getSBCAttributes() throws RemoteException
    {
      // Both attribute maps come straight from SBCDb, not from the manager's in-memory registry.
      return SBCDb.getInstance().getSBCAttributes();
    }

  public Map getSBCAttributesBySBCID() throws RemoteException
    {
      return SBCDb.getInstance().getSBCAttributesBySBCID();
    }
    
  public Integer getPkCustomer(Integer pkSbc, String custGrp)
    {
      return SBCDb.getInstance().getPkCustomer(pkSbc, custGrp);

    }

  /**
   * Has the same effect as uninstallAndDeleteSBC; both run the manager's delete and uninstall.
   */
  public void uninstallAndDeleteSwitch(Integer pkSbc) throws RemoteException, BOException
    {
      
      SBCManager.getSBCManager().uninstallAndDeleteSBC(pkSbc);
     
    }

  public void uninstallAndDeleteSBC(Integer pkSbc) throws RemoteException, BOException
    {
      
      SBCManager.getSBCManager().uninstallAndDeleteSBC(pkSbc);
     
    }  
    
  public String getSBCID(Integer pkSbc) throws RemoteException
    {
      // Reads the id through SBCDb rather than through the manager's property-type lookup.
      return SBCDb.getInstance().getSBCID(pkSbc);
    }
  }
