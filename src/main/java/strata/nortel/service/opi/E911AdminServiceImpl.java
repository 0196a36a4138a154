/*
 * Implements the E911 admin operations on top of a generated remote stub, E911AdminIF. Each method
 * turns domain and location names into natural-key objects, uses singleton mappers to convert
 * between the vo classes and the stub's DO classes, and rethrows any ProvisioningException as a
 * RemoteException that carries its message. The stub comes from one of three constructors: built
 * from an OPIConnection, built for a switch id, or passed in directly. Only the switch-id path
 * looks up the switch summary and picks a version string for getService. For switches that fail
 * the version check, that path also registers custom serializer factories for E911SystemDO on the
 * stub.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.data.core.LocationNaturalKeyDO;
import com.nortelnetworks.ws.e911.E911AdminIF;
import com.nortelnetworks.ws.e911.E911DomainDO;
import com.nortelnetworks.ws.e911.E911SystemDO;
import com.nortelnetworks.ws.e911.EnterpriseErlDO;
import com.nortelnetworks.ws.e911.ResidentialErlDO;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.namespace.QName;

import org.apache.axis.client.Stub;
import org.apache.axis.encoding.TypeMapping;
import org.apache.axis.encoding.TypeMappingRegistry;

import strata.common.bo.SwitchSummary;
import strata.common.service.pswitch.SwitchManager;
import strata.nortel.service.opi.custom.E911SystemDataDODeserializerFactory;
import strata.nortel.service.opi.custom.E911SystemDataDOserializerFactory;
import strata.nortel.service.opi.translation.E911DomainDataMapper;
import strata.nortel.service.opi.translation.E911SystemDataMapper;
import strata.nortel.service.opi.translation.EnterpriseErlMapper;
import strata.nortel.service.opi.translation.ResidentialErlMapper;
import strata.nortel.service.opi.vo.E911DomainData;
import strata.nortel.service.opi.vo.E911SystemData;
import strata.nortel.service.opi.vo.EnterpriseErl;
import strata.nortel.service.opi.vo.OPIConnection;
import strata.nortel.service.opi.vo.ResidentialErl;
import strata.pswitch.a2.A2SwitchType;

public class E911AdminServiceImpl extends OPIBaseService implements E911AdminService {
    /**
     * The four mappers are shared INSTANCE singletons, and each converts one vo class to and from
     * its stub DO class.
     */
    private E911DomainDataMapper e911DomainDataMapper = E911DomainDataMapper.INSTANCE;
    private ResidentialErlMapper residentialErlMapper = ResidentialErlMapper.INSTANCE;
    private EnterpriseErlMapper enterpriseErlMapper = EnterpriseErlMapper.INSTANCE;
    private E911SystemDataMapper systemDataMapper = E911SystemDataMapper.INSTANCE;
    /**
     * Remote stub used by every operation; each constructor assigns it exactly once.
     */
    private E911AdminIF service;
    /**
     * Only the switch-id constructor assigns this field; the other two constructors leave it null.
     */
    private Integer pkSwitch;
    /**
     * Locator class name and service name handed to the base class getService, which builds the
     * stub.
     */
    private final String LOCATOR = "com.nortelnetworks.ws.e911.E911AdminIFServiceLocator";
    private final String SERVICE_NAME = "E911AdminService";

    /**
     * Builds the stub from an existing connection; this path does no version lookup and registers
     * no custom serializers.
     */
    public E911AdminServiceImpl(OPIConnection connection) {
        service = (E911AdminIF) getService(connection, LOCATOR, SERVICE_NAME);
    }

    /**
     * Fetches the switch summary and builds the stub using the version string from getASVersion.
     * It then changes how the stub serializes system data for switches that fail the version
     * check.
     */
    public E911AdminServiceImpl(Integer switchId) {
        this.pkSwitch = switchId;
        SwitchSummary summary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);

        // The stub has to exist before the registration below, because the type mapping registry
        // is read from it.
        service = (E911AdminIF) getService(switchId, LOCATOR, SERVICE_NAME, getASVersion(switchId));

        // When the summary is null, the custom serializers are not registered.
        if (summary != null && !A2SwitchType.isVersion21_0_20_0OrLater(summary)) {
            // older AS versions need custom (de)serializers for E911SystemDO
            QName qnameType = new QName("e911.ws.nortelnetworks.com", "E911SystemDO");

            // Casts to the Axis Stub to reach its service's registry, then takes the SOAP-encoding
            // type mapping. Registering there makes the custom factories handle E911SystemDO under
            // the qualified name built above.
            TypeMappingRegistry tmr = (TypeMappingRegistry) ((Stub) service)._getService().getTypeMappingRegistry();
            TypeMapping soap = (TypeMapping) tmr.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
            soap.register(E911SystemDO.class, qnameType, new E911SystemDataDOserializerFactory(), new E911SystemDataDODeserializerFactory());
        }

    }

    /**
     * Uses the given stub as it is; no switch lookup or serializer registration takes place.
     */
    public E911AdminServiceImpl(E911AdminIF e911AdminIF) {
        this.service = e911AdminIF;
    }

    /**
     * Reads the summary again and returns "4.0" when the switch passes the version check,
     * otherwise "1.0"; the string is passed to getService as its version argument.
     */
    private String getASVersion(Integer switchId){
        SwitchSummary summary = SwitchManager.getSwitchManager().getSwitchSummary(switchId);
        if(A2SwitchType.isVersion21_0_20_0OrLater(summary))
            return "4.0";
        else
            return "1.0";
    }


    @Override
    public E911DomainData getEmergencyDomainData(String domain) throws RemoteException {
        // The new DO is always replaced by the call's result, so the mapper receives whatever the
        // server returns.
        E911DomainDO result = new E911DomainDO();

        try {

            result = service.getEmergencyDomainData(new DomainNaturalKeyDO(domain));

        } catch (ProvisioningException e) {
            // Only getMessage1() is carried into the RemoteException; the original exception is
            // not attached as its cause.
            throw new RemoteException(e.getMessage1());
        }

        return e911DomainDataMapper.mapToE911Domain(result);

    }

    @Override
    public void setEmergencyDomainData(E911DomainData emergencyDomainData, String domainName) throws RemoteException {
        try {
            // The domain name becomes the natural key, and the value object is mapped to a DO
            // before the remote call.
            service.setEmergencyDomainData(new DomainNaturalKeyDO(domainName), e911DomainDataMapper.mapToE911DomainDO(emergencyDomainData));
        } catch (ProvisioningException e){
            throw new RemoteException(e.getMessage1());
        }
    }

    @Override
    public void setEmergencySystemData(E911SystemData emergencySystemData) throws RemoteException {
        // Mapping runs outside the try block, so only a ProvisioningException from the remote call
        // is converted.
        E911SystemDO systemData = systemDataMapper.mapToSystemDataDO(emergencySystemData);
        try {
            service.setEmergencySystemData(systemData);
        } catch (ProvisioningException e){
            throw new RemoteException(e.getMessage1());
        }
    }

    @Override
    public E911SystemData getEmergencySystemData() throws RemoteException {
        // As in the domain getter, this placeholder is overwritten by the server's result before
        // mapping.
        E911SystemDO systemDO = new E911SystemDO();
        try {
            systemDO = service.getEmergencySystemData();
        } catch (ProvisioningException e){
            throw new RemoteException(e.getMessage1());
        }

        return systemDataMapper.mapToE911SystemData(systemDO);
    }

    @Override
    public List<Float> getValidAniRegTimes() throws RemoteException {
        // All three stay null unless the server returns an array, so a null array gives a null
        // list rather than an empty one.
        int[] seconds = null;
        List<Integer> intHours = null;
        List<Float> doubleHours = null;
        try {
            seconds = service.getValidAniRegTimes();
            if(seconds != null) {
                // Boxes each int second count; an empty array gives an empty list, and the method
                // returns that empty list.
                intHours = Arrays.stream(seconds).boxed().collect(Collectors.toList());
                // Each value is converted to float and then divided by 3600, so 1800 seconds
                // becomes 0.5 and 5400 becomes 1.5.
                doubleHours = convertToHours(intHours.stream().map(Integer::floatValue).collect(Collectors.toList()));
            }

        } catch (ProvisioningException e) {
            throw new RemoteException(e.getMessage1());
        }

        return doubleHours;
    }

    private List<Float> convertToHours(List<Float> seconds){
        // Float division keeps fractional hours; 900 seconds gives 0.25 instead of 0.
        return seconds.stream().map(item -> item/3600).collect(Collectors.toList());
    }

    @Override
    public void setResidentialErl(ResidentialErl residentialErl) throws RemoteException {
        try {
            // The domain and location read from the ERL form the two keys, and the whole ERL is
            // also mapped to a DO for the same call.
            service.setResidentialErl(new DomainNaturalKeyDO(residentialErl.getDomainName()), new LocationNaturalKeyDO(residentialErl.getLocation()), residentialErlMapper.mapToResidentialErlDO(residentialErl));
        } catch (ProvisioningException e){
            throw new RemoteException(e.getMessage1());
        }
    }

    @Override
    public void setEnterpriseErl(EnterpriseErl enterpriseErl) throws RemoteException {
        try {
            service.setEnterpriseErl(new DomainNaturalKeyDO(enterpriseErl.getDomainName()), new LocationNaturalKeyDO(enterpriseErl.getLocation()), enterpriseErlMapper.mapToEnterpriseErlDO(enterpriseErl));
        } catch (ProvisioningException e){
            throw new RemoteException(e.getMessage1());
        }
    }

    @Override
    public EnterpriseErl getEnterpriseErl(String domainName, String locationName) throws RemoteException {
        EnterpriseErl enterpriseErl = null;
        EnterpriseErlDO enterpriseErlDO = null;
        try {
            enterpriseErlDO = service.getEnterpriseErl(new DomainNaturalKeyDO(domainName), new LocationNaturalKeyDO(locationName));
            // When the server returns null, the method returns null and the mapper is not called.
            if(enterpriseErlDO != null) {
                enterpriseErl = enterpriseErlMapper.mapToEnterpriseErl(enterpriseErlDO);
            }
        }catch (ProvisioningException e){
            throw new RemoteException(e.getMessage1());
        }

        return enterpriseErl;
    }

    @Override
    public ResidentialErl geResidentialErl(String domainName, String locationName) throws RemoteException {
        ResidentialErl residentialErl = null;
        ResidentialErlDO residentialErlDO = null;
        try {
            residentialErlDO = service.getResidentialErl(new DomainNaturalKeyDO(domainName), new LocationNaturalKeyDO(locationName));
            // Same null handling as the enterprise getter: a null DO gives a null result.
            if(residentialErlDO != null) {
                residentialErl = residentialErlMapper.mapToResidentialErl(residentialErlDO);
            }
        }catch (ProvisioningException e){
            throw new RemoteException(e.getMessage1());
        }

        return residentialErl;
    }

    @Override
    public void setResidentialErls(List<ResidentialErl> residentialErls) throws RemoteException {
        // A null or empty list makes no remote calls. Entries are sent one by one, so when a later
        // entry fails, the entries before it are already applied on the server.
        if(residentialErls != null) {
            for (ResidentialErl erl : residentialErls) {
                try {
                    service.setResidentialErl(new DomainNaturalKeyDO(erl.getDomainName()), new LocationNaturalKeyDO(erl.getLocation()), residentialErlMapper.mapToResidentialErlDO(erl));
                } catch (ProvisioningException e) {
                    throw new RemoteException(e.getMessage1());
                }
            }
        }
    }

    @Override
    public void setEnterpriseErls(List<EnterpriseErl> enterpriseErls) throws RemoteException {
        // Same per-entry behaviour as the residential bulk setter: a null list is ignored, and the
        // first failure stops the loop.
        if(enterpriseErls != null) {
            for (EnterpriseErl erl : enterpriseErls) {
                try {
                    service.setEnterpriseErl(new DomainNaturalKeyDO(erl.getDomainName()), new LocationNaturalKeyDO(erl.getLocation()), enterpriseErlMapper.mapToEnterpriseErlDO(erl));
                } catch (ProvisioningException e) {
                    throw new RemoteException(e.getMessage1());
                }
            }
        }
    }

    @Override
    public void removeResidentialErl(String domain, String location) throws RemoteException {
        try {
            // Removal needs only the two natural keys, so no mapper is involved.
            this.service.removeResidentialErl(new DomainNaturalKeyDO(domain), new LocationNaturalKeyDO(location));
        }catch (ProvisioningException e){
            throw new RemoteException(e.getMessage1());
        }
    }

    @Override
    public void removeEnterpriseErl(String domain, String location) throws RemoteException {
        try {
            this.service.removeEnterpriseErl(new DomainNaturalKeyDO(domain), new LocationNaturalKeyDO(location));
        }catch (ProvisioningException e){
            throw new RemoteException(e.getMessage1());
        }
    }
}
