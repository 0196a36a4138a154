/*
 * Links the advanced screening detail form to the remote profile services: it loads a profile,
 * translates it into a value object and fills the form, or builds a value object from the form for
 * add, modify, copy, delete, domain lookup and validation. Every service call is keyed by the
 * explorer's `pkSwitch` and the type string ADVANCED_SCREENING. `updateDetailPanel` records
 * `originalProfileName`, and `saveServiceProfile` passes the caller's old name with the form's
 * current name to `modifyServiceProfile`, so a save can also rename.
 */
package strata.pswitch.a2.serviceProfile;

import com.nortelnetworks.ws.advscr.AdvScrSystemProfileDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.JPanel;

import strata.c3c.gui.FrameworkPanel;
import strata.common.gui.Display;
import strata.common.service.APIException;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.translation.AdvancedScreeningServiceTranslator;
import strata.nortel.service.opi.vo.serviceprofile.AdvancedScreeningSystemProfile;
import strata.util.NumberUtil;
import strata.util.StringUtil;
import strata.util.ValidationException;

public class AdvancedScreeningServiceProfileDelegate extends BaseServiceProfileDelegate
{

    public AdvancedScreeningServiceProfileDelegate(ServiceProfileExplorerPanel parent)
    {
        this.parentPanel = parent;
    }


    /**
     * Reuses the explorer's current detail panel when it is already of this type. Otherwise it
     * returns a new panel that this method does not install into the explorer, so each such call
     * builds a separate panel.
     */
    public ServiceProfileDetailPanel getDetailPanel()
    {
        ServiceProfileDetailPanel returnPanel = null;
        JPanel detailPanel = parentPanel.detailPanel;
        if(detailPanel != null)
        {
            if(detailPanel instanceof AdvancedScreeningDetailPanel)
            {
                returnPanel  = (AdvancedScreeningDetailPanel)detailPanel;
            }
            else
            {
                returnPanel = new AdvancedScreeningDetailPanel(parentPanel);
            }
        }
        else
        {
            returnPanel = new AdvancedScreeningDetailPanel(parentPanel);
        }
        return returnPanel;
    }

    public ServiceProfileFinderPanel getFinderPanel(FrameworkPanel parent)
    {
        AdvancedScreeningFinderPanel finderPanel = new AdvancedScreeningFinderPanel(parent);
        this.finderPanel = finderPanel;
        return finderPanel;
    }

    /**
     * Always true for this profile type, whatever the form holds.
     */
    public boolean isSystemDataBeingModified()
    {
        return true;
    }


    /**
     * Values flow service object to translator to value object to form. Combo items are selected
     * by their string form, for example 3 becomes "3", so the combos must offer that exact string.
     */
    public void updateDetailPanel(String name)
            throws RemoteException
    {
        Integer pkSwitch = parentPanel.pkSwitch;
        AdvancedScreeningDetailPanel panel = (AdvancedScreeningDetailPanel)getDetailPanel();
        // The local `pkSwitch` is passed on, but `getServiceProfile` uses `parentPanel.pkSwitch`
        // itself, which is the same value here.
        AdvancedScreeningSystemProfile advScrSP = AdvancedScreeningServiceTranslator.fromA2SystemProfile(getServiceProfile(pkSwitch, name));

        panel.txfProfileName.setText(advScrSP.getName());
        panel.txfAdvScrMaxRingList.setSelectedItem(String.valueOf(advScrSP.getMaxRinglists()));
        panel.txfAdvScrMaxTelNumPerRingList.setSelectedItem(String.valueOf(advScrSP.getMaxTelNumPerRinglist()));
        panel.txfAdvScrMaxRoutesPerUser.setText(String.valueOf(advScrSP.getMaxRoutesPerUser()));
        panel.txfAdvScrBusy.setSelected(advScrSP.isBusyRoutingEnabled());
        panel.txfAdvScrNoAnswer.setSelected(advScrSP.isNoAnswerRoutingEnabled());
        panel.txfAdvScrPresenceRouting.setSelected(advScrSP.isPresenceRoutingEnabled());
        panel.txfAdvScrUnreachableRouting.setSelected(advScrSP.isUnreachableRoutingEnabled());
        panel.txfAdvScrNotLoggedInRouting.setSelected(advScrSP.isNotLoggedInRoutingEnabled());
        // Recorded after the form is filled so later saves can find the profile under the name it
        // had on load.
        originalProfileName = advScrSP.getName();
    }

    public String[] getServiceProfiles()
            throws RemoteException
    {
        return OPIManager.getService().getServiceProfiles(parentPanel.pkSwitch, "ADVANCED_SCREENING");
    }

    /**
     * `profileName` names the stored profile, and the form's name field supplies the name it is
     * saved under; when the two differ, the save renames it.
     */
    public void saveServiceProfile(String profileName)
            throws RemoteException, APIException
    {
        AdvancedScreeningDetailPanel panel = (AdvancedScreeningDetailPanel)getDetailPanel();
        modifyServiceProfile(profileName,panel.txfProfileName.getText());
    }

    /**
     * The source profile is the name currently typed in the form, not `originalProfileName`, so an
     * unsaved edit to the name field changes which profile is copied.
     */
    public void copyServiceProfile(String newProfileName, boolean copyDomains)
            throws RemoteException
    {
        Integer pkSwitch = parentPanel.pkSwitch;
        AdvancedScreeningSystemProfile serviceProfile =   this.getServiceProfileFromDetailPanel();
        OPIManager.getService().copyServiceProfile(pkSwitch,  serviceProfile.getName(),  newProfileName, "ADVANCED_SCREENING",copyDomains);

    }

    /**
     * Builds a fresh value object from the form on every call, and changes neither the form nor
     * stored state.
     */
    private AdvancedScreeningSystemProfile getServiceProfileFromDetailPanel()
    {
        AdvancedScreeningSystemProfile advancedScreeningSystemProfileVO = new AdvancedScreeningSystemProfile();
        AdvancedScreeningDetailPanel panel = (AdvancedScreeningDetailPanel)getDetailPanel();
        advancedScreeningSystemProfileVO.setName(panel.getProfileName());
        advancedScreeningSystemProfileVO.setMaxRinglists(NumberUtil.getInteger(panel.txfAdvScrMaxRingList.getSelectedValue(0)));
        advancedScreeningSystemProfileVO.setMaxTelNumPerRinglist(NumberUtil.getInteger(panel.txfAdvScrMaxTelNumPerRingList.getSelectedValue(0)));
        advancedScreeningSystemProfileVO.setMaxRoutesPerUser(NumberUtil.getInteger(panel.txfAdvScrMaxRoutesPerUser.getText()));
        advancedScreeningSystemProfileVO.setBusyRoutingEnabled(panel.txfAdvScrBusy.isSelected());
        advancedScreeningSystemProfileVO.setNoAnswerRoutingEnabled(panel.txfAdvScrNoAnswer.isSelected());
        advancedScreeningSystemProfileVO.setPresenceRoutingEnabled(panel.txfAdvScrPresenceRouting.isSelected());
        advancedScreeningSystemProfileVO.setUnreachableRoutingEnabled(panel.txfAdvScrUnreachableRouting.isSelected());
        advancedScreeningSystemProfileVO.setNotLoggedInRoutingEnabled(panel.txfAdvScrNotLoggedInRouting.isSelected());
        return advancedScreeningSystemProfileVO;
    }


    /**
     * The cast throws `ClassCastException` if the admin service returns another profile class for
     * this type.
     */
    public AdvScrSystemProfileDO getServiceProfile(Integer pkSwitch, String name)
            throws RemoteException
    {
        AdvScrSystemProfileDO advScrSP = (AdvScrSystemProfileDO) OPIManager.getServiceProfileAdminService().getServiceProfile(parentPanel.pkSwitch, "ADVANCED_SCREENING", name);
        return advScrSP;
    }

    /**
     * The whole form is converted only to read its name, so the deleted profile is whichever name
     * the form shows.
     */
    public void deleteServiceProfile()
            throws RemoteException
    {
        Integer pkSwitch = parentPanel.pkSwitch;
        AdvancedScreeningSystemProfile serviceProfile =   this.getServiceProfileFromDetailPanel();
        OPIManager.getService().deleteServiceProfile(pkSwitch, "ADVANCED_SCREENING", serviceProfile.getName());
    }


    public void addServiceProfile()
            throws RemoteException, APIException
    {
        Integer pkSwitch = parentPanel.pkSwitch;
        AdvancedScreeningSystemProfile serviceProfile =   this.getServiceProfileFromDetailPanel();
        AdvScrSystemProfileDO serviceProfileDO =  AdvancedScreeningServiceTranslator.toA2SystemProfile(serviceProfile);
        // The emptiness check runs on the translated object, so only its name matters; on an empty
        // name a message is shown and nothing is sent or recorded.
        if (StringUtil.isEmpty(serviceProfileDO.getName()))
        {
            Display.message("WS_MISSING_REQUIRED_PARM", new String[]
                    {"Service Profile Name"});
        }
        else {
            OPIManager.getService().addServiceProfile(pkSwitch,serviceProfileDO);
            // Uses the tag "ADVSCR" here, while the service calls use "ADVANCED_SCREENING".
            updateLatestConfig(serviceProfileDO.getName(), "ADVSCR");
        }
    }

    /**
     * Example: renaming "A" to "B" keys the lookup by "A", sends the form's values under "B", then
     * records "B" as the latest configuration.
     */
    public void modifyServiceProfile(String profileNameCopyFrom, String profileNameCopyTo)
            throws RemoteException, APIException
    {
        SystemSPNaturalKeyDO oldSP =  new SystemSPNaturalKeyDO(profileNameCopyFrom);

        Integer pkSwitch = parentPanel.pkSwitch;
        AdvancedScreeningSystemProfile serviceProfileOnPanel = this.getServiceProfileFromDetailPanel();
        serviceProfileOnPanel.setName(profileNameCopyTo);
        AdvScrSystemProfileDO newSP =  AdvancedScreeningServiceTranslator.toA2SystemProfile(serviceProfileOnPanel);
        OPIManager.getService().modifyServiceProfile(pkSwitch, oldSP,newSP);
        updateLatestConfig(newSP.getName(), "ADVSCR");
    }

    /**
     * Both the original and the new domain lists go to the service unchanged; this method does no
     * comparison of its own.
     */
    public void domainAssignment(String selectedServiceProfileName, ArrayList<String> originalDomainList, ArrayList<String> newDomainList)
            throws RemoteException
    {
        OPIManager.getService().assignDomainsToServiceProfile(parentPanel.pkSwitch, selectedServiceProfileName, originalDomainList,newDomainList,"ADVANCED_SCREENING");
    }

    public String[] getServiceProfileUsers(Integer pkSwitch, String name)
            throws RemoteException
    {
        return OPIManager.getService().getServiceProfileUsers(pkSwitch, "ADVANCED_SCREENING",  name);
    }


    public String[] getServiceProfileDomains()
            throws RemoteException
    {
        AdvancedScreeningSystemProfile serviceProfile    =  this.getServiceProfileFromDetailPanel();
        return OPIManager.getServiceProfileAdminService().getServiceProfileDomains(parentPanel.pkSwitch, "ADVANCED_SCREENING", serviceProfile.getName());
    }

    /**
     * Checks the form's current values, not the stored profile, and lets any `ValidationException`
     * propagate to the caller.
     */
    public void validateServiceProfile()
            throws ValidationException
    {
        AdvancedScreeningSystemProfile advancedScreeningSystemProfile = this.getServiceProfileFromDetailPanel();
        advancedScreeningSystemProfile.validate();

    }
}
