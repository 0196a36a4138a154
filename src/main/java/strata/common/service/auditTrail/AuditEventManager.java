/*
 * Static helpers over the remote audit service registered as "auditEvent". Each call looks up a
 * fresh handle, the enabled checks forward to the service, and fireAuditEvent sends an event only
 * when its type is enabled. buildTestXml writes a default Station as indented XML to a file
 * resolved relative to etc.
 */
package strata.common.service.auditTrail;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Objects;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import strata.common.bo.Station;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.util.FileUtil;

public class AuditEventManager {

    private AuditEventManager() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Nothing is cached; on a ServiceException the error is logged and null is returned.
     */
    public static AuditEventService getService() {
        AuditEventService as = null;
        try {
            as = (AuditEventService) StrataClient.
                    getService("auditEvent");
        }
        catch (ServiceException se) {
            Log.error(se,
                      "C3CE00655-Service exception in AuditTrialManager");
        }
        return as;
    }

    public static boolean isEnabled() throws RemoteException {
        // requireNonNull turns a failed lookup into a NullPointerException, which callers that
        // only handle RemoteException do not catch.
        return Objects.requireNonNull(getService()).isEnabled();
    }

    public static boolean checkEnabled(String auditType) throws RemoteException {
        return Objects.requireNonNull(getService()).checkEnabled(auditType);
    }

    /**
     * The service is looked up twice, once for checkEnabled and once for audit. A RemoteException
     * is logged with the event's toString text, but a NullPointerException from a missing service
     * propagates.
     */
    public static void fireAuditEvent(AuditEvent auditEvent) {
        try {
            if(checkEnabled(auditEvent.getType())){
                Objects.requireNonNull(getService()).audit(auditEvent);
            }
        } catch (RemoteException e) {
            Log.error(e, "** FAILED TO AUDIT EVENT **|\n"+auditEvent.toString());
        }
    }

    public static void buildTestXml(){

        // Marshals a default-constructed Station with indented output; JAXB and IO errors are
        // printed, not rethrown.
        Station station = new Station();
        try {
            JAXBContext jaxbContext = JAXBContext.newInstance(Station.class);
            Marshaller jaxbMarshaller = jaxbContext.createMarshaller();

            jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            File file = FileUtil.getFileRelativeToEtc("xml\\DELETE_ME.xml");
            FileWriter writer = new FileWriter(file);
            jaxbMarshaller.marshal(station, writer);
            writer.flush();
            writer.close();

        } catch (JAXBException | IOException e) {
            e.printStackTrace();
        }

    }
}
