/*
 * Connects the service-profile explorer to the server's profile service for colorful ringback tone
 * profiles. Each change operation reads the profile name and personal-agent flag from the panel
 * returned by getDetailPanel, packs them into a CrbtSystemProfileDO, and sends it through
 * OPIManager with the explorer's switch key and the fixed type string. updateDetailPanel works the
 * other way, loading a stored profile into those same fields. Add and modify also record the
 * change through updateLatestConfig under the tag CRBT.
 */
package strata.pswitch.a2.serviceProfile;

import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.crbt.CrbtSystemProfileDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.JPanel;

import strata.c3c.gui.FrameworkPanel;
import strata.common.gui.Display;
import strata.common.service.APIException;
import strata.nortel.service.opi.OPIManager;
import strata.util.StringUtil;

public class ColorfulRingbackTonesServiceProfileDelegate extends BaseServiceProfileDelegate
{
   public ColorfulRingbackTonesServiceProfileDelegate(ServiceProfileExplorerPanel ep)
   {
      parentPanel = ep;
   }

   /**
    * Reuses the explorer's current detail panel when it is already a ringback panel, so the fields
    * the user edited are the ones the other methods read. When the explorer holds no panel, or one
    * of another type, a newly constructed panel is returned instead.
    */
   public ServiceProfileDetailPanel getDetailPanel()
   {
      ServiceProfileDetailPanel returnPanel = null;
      JPanel detailPanel = parentPanel.detailPanel;

      if (detailPanel != null)
      {
         if (detailPanel instanceof ColorfulRingbackTonesDetailPanel)
         {
            returnPanel = (ColorfulRingbackTonesDetailPanel) detailPanel;
         }
         else
         {
            returnPanel = new ColorfulRingbackTonesDetailPanel(parentPanel);
         }
      }
      else
      {
         returnPanel = new ColorfulRingbackTonesDetailPanel(parentPanel);
      }

      return returnPanel;
   }

   public ServiceProfileFinderPanel getFinderPanel(FrameworkPanel parent)
   {
      ColorfulRingbackTonesFinderPanel finderPanel = new ColorfulRingbackTonesFinderPanel(parent);
      this.finderPanel = finderPanel;
      return finderPanel;
   }

   /**
    * Fetches the named profile and copies its personal-agent flag into the checkbox, while the
    * name field takes the argument. originalProfileName is set from the fetched profile rather
    * than from the argument.
    */
   public void updateDetailPanel(String profileName) throws RemoteException
   {
      Integer pkSwitch = parentPanel.pkSwitch;
      CrbtSystemProfileDO detail = getServiceProfile(pkSwitch, profileName);
      boolean personalAgentEnabled = detail.isCrbtPAEnabled();

      ColorfulRingbackTonesDetailPanel panel = (ColorfulRingbackTonesDetailPanel) getDetailPanel();
      panel.txfProfileName.setText(profileName);
      panel.chkPersonalAgent.setSelected(personalAgentEnabled);
      originalProfileName = detail.getName();
   }


   public String[] getServiceProfiles() throws RemoteException
   {
      return OPIManager.getService().getServiceProfiles(parentPanel.pkSwitch,
                                                        "COLORFUL_RINGBACK_TONES");
   }


   /**
    * The admin service returns a general profile object, and the cast assumes that profiles of
    * this type come back as CrbtSystemProfileDO.
    */
   public CrbtSystemProfileDO getServiceProfile(Integer pkSwitch, String profileName) throws RemoteException
   {
      return (CrbtSystemProfileDO)
         OPIManager.getServiceProfileAdminService().getServiceProfile(parentPanel.pkSwitch,
                                                        "COLORFUL_RINGBACK_TONES", profileName);
   }

   
   /**
    * The name deleted is whatever the name field holds now, not the name that was loaded.
    */
   public void deleteServiceProfile() throws RemoteException
   {
      CrbtSystemProfileDO serviceProfile = getServiceProfileDOFromDetailPanel();
      OPIManager.getService().deleteServiceProfile(parentPanel.pkSwitch,
                                                   "COLORFUL_RINGBACK_TONES", serviceProfile.getName());
   }


   public void addServiceProfile() throws RemoteException, APIException
   {
      CrbtSystemProfileDO serviceProfile = getServiceProfileDOFromDetailPanel();
      // An empty name stops the add and shows the missing-parameter message instead of calling the
      // server.
      if (StringUtil.isEmpty(serviceProfile.getName()))
      {
         Display.message("WS_MISSING_REQUIRED_PARM",
                         new String[]{"Service Profile Name"});
      }
      else
      {
         OPIManager.getService().addServiceProfile(parentPanel.pkSwitch, serviceProfile);
         // This step runs only after a successful add, since an exception from addServiceProfile
         // skips it.
         updateLatestConfig(serviceProfile.getName(), "CRBT");
      }
   } // end addServiceProfile


   public void copyServiceProfile(String newProfileName, boolean copyDomains) throws RemoteException
   {
      CrbtSystemProfileDO serviceProfile = getServiceProfileDOFromDetailPanel();
      OPIManager.getService().copyServiceProfile(parentPanel.pkSwitch,
                                                 serviceProfile.getName(),
                                                 newProfileName,
                                                 "COLORFUL_RINGBACK_TONES",
                                                 copyDomains);
   }


   /**
    * The old profile is identified only by its name, while the replacement carries the new name
    * and the checkbox state, so a rename and a flag change go out in one call. For example,
    * modifying from A to B sends key A and profile B.
    */
   public void modifyServiceProfile(String profileNameCopyFrom, String profileNameCopyTo) throws RemoteException, APIException
   {
      SystemSPNaturalKeyDO oldSP = new SystemSPNaturalKeyDO(profileNameCopyFrom);

      ColorfulRingbackTonesDetailPanel detailPanel = (ColorfulRingbackTonesDetailPanel) getDetailPanel();

      CrbtSystemProfileDO newSP = new CrbtSystemProfileDO(profileNameCopyTo,
                                                          detailPanel.chkPersonalAgent.isSelected());
      OPIManager.getService().modifyServiceProfile(parentPanel.pkSwitch, oldSP, newSP);

      updateLatestConfig(newSP.getName(), "CRBT");
   }


   public String[] getServiceProfileUsers(Integer pkSwitch, String profileName) throws RemoteException
   {
      return OPIManager.getService().getServiceProfileUsers(pkSwitch,
                                                            "COLORFUL_RINGBACK_TONES",
                                                            profileName);
   }


   /*
   * Called when the service Profile information is changed and needs to be saved
   */
   public void saveServiceProfile(String profileName) throws RemoteException, APIException
   {
      ColorfulRingbackTonesDetailPanel panel = (ColorfulRingbackTonesDetailPanel) getDetailPanel();
      // The given name identifies the stored profile and the field text becomes its new name, so
      // editing the name field turns a save into a rename.
      modifyServiceProfile(profileName, panel.txfProfileName.getText());
   }


   public String[] getServiceProfileDomains() throws RemoteException
   {
      // The object built from the panel is used here only through its natural-key type, so only
      // its name matters for the lookup.
      SystemSPNaturalKeyDO serviceProfile = getServiceProfileDOFromDetailPanel();
      return OPIManager.getServiceProfileAdminService().getServiceProfileDomains(parentPanel.pkSwitch, 
            "COLORFUL_RINGBACK_TONES", serviceProfile.getName());
   }

   public void domainAssignment(String profileName, ArrayList<String> originalDomainList, 
         ArrayList<String> newDomainList) throws RemoteException
   {
     // Both the original and the new domain lists go to the service, together with the profile
     // type string.
     OPIManager.getService().assignDomainsToServiceProfile(parentPanel.pkSwitch, profileName, 
           originalDomainList, newDomainList, "COLORFUL_RINGBACK_TONES");
   }


   /**
    * Builds a new data object from the panel's current name text and checkbox state on each call,
    * so callers get the latest edits rather than a cached copy.
    */
   private CrbtSystemProfileDO getServiceProfileDOFromDetailPanel()
   {
      CrbtSystemProfileDO serviceProfile = new CrbtSystemProfileDO();
      ColorfulRingbackTonesDetailPanel detailPanel = (ColorfulRingbackTonesDetailPanel) getDetailPanel();
      String profileName = detailPanel.txfProfileName.getText();
      boolean personalAgentEnabled = detailPanel.chkPersonalAgent.isSelected();

      serviceProfile.setName(profileName);
      serviceProfile.setCrbtPAEnabled(personalAgentEnabled);

      return serviceProfile;
   }



}
