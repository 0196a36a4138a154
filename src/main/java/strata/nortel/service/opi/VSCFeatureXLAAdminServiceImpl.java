/*
 * Adapts the switch-keyed VSC feature XLA operations of this service to the A2 switch's SOAP
 * VSCfeatureXLAAdminIF. Every method follows one path: getA2Summary turns the switch key into a
 * SwitchSummary, and OPIServiceManager supplies the SOAP interface for that summary. Plain strings
 * are then wrapped in natural-key data objects, one remote call is made, and the reply is reduced
 * to strings. A ProvisioningException from the remote call becomes an APIException through
 * ProvisioningExceptionTranslator, while RemoteException propagates as is. The class keeps no
 * fields, so calls share no state and need no order.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.data.ftrxla.FeatureXLANaturalKeyDO;
import com.nortelnetworks.ws.vsc.StarcodeSvcNaturalKeyDO;
import com.nortelnetworks.ws.vsc.VSCFeatureXLADO;
import com.nortelnetworks.ws.vsc.VSCfeatureXLAAdminIF;

import java.rmi.RemoteException;

import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.pswitch.a2.verticalServiceCode.VerticalServiceCode;

/**
 * Operations/APIs for creating, deleting, updating VSC feature XLAs based on a
 * domain
 * 
 */
public class VSCFeatureXLAAdminServiceImpl extends BaseWebServiceImpl implements VSCFeatureXLAAdminService {

    /*
     * (non-Javadoc)
     * @see strata.nortel.service.opi.VSCFeatureXLAAdminService#addVSCFeatureXLA (java.lang.Integer,
     *      java.lang.String, strata.pswitch.a2.verticalServiceCode.VerticalServiceCode)
     */
    @Override
    public void addVSCFeatureXLA(Integer pkSwitch, String domainName, VerticalServiceCode vsc) throws RemoteException,
            APIException {

        // The summary decides which switch's SOAP endpoint OPIServiceManager hands back. This
        // lookup and the one after it sit outside the try, so their failures are not translated.
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        VSCfeatureXLAAdminIF vscFeatureXLASoapIf = OPIServiceManager.getVSCfeatureXLAAdminService(a2Summary);

        // The domain and vsc's service name become natural keys, and the VSCFeatureXLADO carries
        // only name, prefix and starcode service, which is all this call sends. A null vsc fails
        // here with NullPointerException before any remote call.
        DomainNaturalKeyDO domainKey = new DomainNaturalKeyDO(domainName);
        StarcodeSvcNaturalKeyDO starcode = new StarcodeSvcNaturalKeyDO(vsc.getService());
        VSCFeatureXLADO vscFeature = new VSCFeatureXLADO();
        vscFeature.setName(vsc.getName());
        vscFeature.setPrefix(vsc.getPrefix());
        // setStarcodeService takes the key object built above, not the raw service string.
        vscFeature.setStarcodeService(starcode);

        try {
            // Only ProvisioningException is caught, and it is rethrown as the APIException the
            // translator builds, so callers see one exception type for switch-side rejections.
            vscFeatureXLASoapIf.addVSCFeatureXLA(domainKey, vscFeature);
        } catch (ProvisioningException pe) {
            throw ProvisioningExceptionTranslator.getAPIException(pe);
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * strata.nortel.service.opi.VSCFeatureXLAAdminService#removeVSCFeatureXLA(java
     * .lang.Integer, java.lang.String, java.lang.String)
     */
    @Override
    public void removeVSCFeatureXLA(Integer pkSwitch, String domain, String name) throws RemoteException, APIException {

        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        VSCfeatureXLAAdminIF vscFeatureXLASoapIf = OPIServiceManager.getVSCfeatureXLAAdminService(a2Summary);

        DomainNaturalKeyDO domainKey = new DomainNaturalKeyDO(domain);
        // Removal needs just the domain and the feature's name key; no VerticalServiceCode is
        // involved.
        FeatureXLANaturalKeyDO vscFeatureKey = new FeatureXLANaturalKeyDO(name);

        try {
            vscFeatureXLASoapIf.removeVSCFeatureXLA(domainKey, vscFeatureKey);
        } catch (ProvisioningException pe) {
            throw ProvisioningExceptionTranslator.getAPIException(pe);
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * strata.nortel.service.opi.VSCFeatureXLAAdminService#modifyVSCFeatureXLA(java
     * .lang.Integer, java.lang.String,
     * strata.pswitch.a2.verticalServiceCode.VerticalServiceCode, java.lang.String)
     */
    @Override
    public void modifyVSCFeatureXLA(Integer pkSwitch, String domainName, VerticalServiceCode vsc, String vscName)
            throws RemoteException, APIException {

        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        // vscName keys the existing entry to modify, while the data object below takes its name
        // from vsc. The two may differ, and both are sent to the switch.
        FeatureXLANaturalKeyDO feature = new FeatureXLANaturalKeyDO(vscName);

        VSCfeatureXLAAdminIF vscFeatureXLASoapIf = OPIServiceManager.getVSCfeatureXLAAdminService(a2Summary);

        DomainNaturalKeyDO domainKey = new DomainNaturalKeyDO(domainName);
        StarcodeSvcNaturalKeyDO starcode = new StarcodeSvcNaturalKeyDO(vsc.getService());
        VSCFeatureXLADO vscFeature = new VSCFeatureXLADO();
        vscFeature.setName(vsc.getName());
        vscFeature.setPrefix(vsc.getPrefix());
        vscFeature.setStarcodeService(starcode);

        try {
            // The argument order is domain, then the key of the entry, then the new contents.
            vscFeatureXLASoapIf.modifyVSCFeatureXLA(domainKey, feature, vscFeature);
        } catch (ProvisioningException pe) {
            throw ProvisioningExceptionTranslator.getAPIException(pe);
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * strata.nortel.service.opi.VSCFeatureXLAAdminService#getAllVSCFeatureXLA(java
     * .lang.Integer, java.lang.String)
     */
    @Override
    public String[] getAllVSCFeatureXLA(Integer pkSwitch, String domainName) throws RemoteException, APIException {

        String[] retval = null;
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        VSCfeatureXLAAdminIF vscFeatureXLASoapIf = OPIServiceManager.getVSCfeatureXLAAdminService(a2Summary);

        try {
            VSCFeatureXLADO[] vscFeatureXLAs = vscFeatureXLASoapIf.getAllVSCFeatureXLA(domain);
            // A null reply leaves retval null, so the caller gets null rather than an empty array;
            // an empty reply gives an empty array.
            if (vscFeatureXLAs != null) {
                retval = new String[vscFeatureXLAs.length];
                // Only names are copied, index for index: a reply of two DOs named A and B yields
                // {"A", "B"} in the same order.
                for (int i = 0; i < vscFeatureXLAs.length; i++) {
                    VSCFeatureXLADO vscFeature = vscFeatureXLAs[i];
                    retval[i] = vscFeature.getName();
                }
            }
        } catch (ProvisioningException pe) {
            throw ProvisioningExceptionTranslator.getAPIException(pe);
        }
        // This return is reached only when no ProvisioningException was thrown, since the catch
        // always rethrows.
        return retval;
    }

    /*
     * (non-Javadoc)
     * @see
     * strata.nortel.service.opi.VSCFeatureXLAAdminService#getVSCFeatureXLA(java .
     * lang.Integer, java.lang.String, java.lang.String)
     */
    @Override
    public String getVSCFeatureXLA(Integer pkSwitch, String domainName, String vscName) throws RemoteException,
            APIException {

        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        DomainNaturalKeyDO domainKey = new DomainNaturalKeyDO(domainName);
        VSCfeatureXLAAdminIF vscFeatureXLASoapIf = OPIServiceManager.getVSCfeatureXLAAdminService(a2Summary);
        FeatureXLANaturalKeyDO vscFeatureKey = new FeatureXLANaturalKeyDO(vscName);

        try {
            VSCFeatureXLADO vscFeatureXLA = vscFeatureXLASoapIf.getVSCFeatureXLA(domainKey, vscFeatureKey);
            // Only the name of the fetched entry is returned; its prefix and starcode service are
            // dropped.
            return vscFeatureXLA.getName();
        } catch (ProvisioningException pe) {
            throw ProvisioningExceptionTranslator.getAPIException(pe);
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * strata.nortel.service.opi.VSCFeatureXLAAdminService#getAllInheritedVSCFeatureXLA
     * (java.lang.Integer, java.lang.String)
     */
    @Override
    public String[] getAllInheritedVSCFeatureXLA(Integer pkSwitch, String domainName) throws RemoteException,
            APIException {

        String[] retval = null;
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        DomainNaturalKeyDO domainKey = new DomainNaturalKeyDO(domainName);
        VSCfeatureXLAAdminIF vscFeatureXLASoapIf = OPIServiceManager.getVSCfeatureXLAAdminService(a2Summary);

        try {
            // The name extraction is the same as in getAllVSCFeatureXLA, but it runs over the list
            // the switch returns from its inherited-entries call for the domain.
            VSCFeatureXLADO[] vscFeatureXLAs = vscFeatureXLASoapIf.getAllInheritedVSCFeatureXLA(domainKey);
            if (vscFeatureXLAs != null) {
                retval = new String[vscFeatureXLAs.length];
                for (int i = 0; i < vscFeatureXLAs.length; i++) {
                    VSCFeatureXLADO vscFeature = vscFeatureXLAs[i];
                    retval[i] = vscFeature.getName();
                }
            }
        } catch (ProvisioningException pe) {
            throw ProvisioningExceptionTranslator.getAPIException(pe);
        }
        return retval;
    }

    /*
     * (non-Javadoc)
     * @see
     * strata.nortel.service.opi.VSCFeatureXLAAdminService#getAllStarcodeServices
     * (java.lang.Integer)
     */
    @Override
    public String[] getAllStarcodeServices(Integer pkSwitch) throws RemoteException, APIException {
        String[] retval = null;
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        // Starcode services are listed per switch with no domain key, and only their names come
        // back; a null reply again yields null.
        VSCfeatureXLAAdminIF vscFeatureXLASoapIf = OPIServiceManager.getVSCfeatureXLAAdminService(a2Summary);

        try {
            StarcodeSvcNaturalKeyDO[] stars = vscFeatureXLASoapIf.getAllStarcodeServices();
            if (stars != null) {
                retval = new String[stars.length];
                for (int i = 0; i < stars.length; i++) {
                    StarcodeSvcNaturalKeyDO star = stars[i];
                    retval[i] = star.getName();
                }
            }
        } catch (ProvisioningException pe) {
            throw ProvisioningExceptionTranslator.getAPIException(pe);
        }
        return retval;
    }
}
