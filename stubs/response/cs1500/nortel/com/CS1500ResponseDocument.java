// Stand-in for the vendor's generated XML schema document type; members written from this project's callers.
package response.cs1500.nortel.com;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xmlbeans.XmlException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CS1500ResponseDocument {

    private final CS1500Response cs1500Response = new CS1500Response();

    public CS1500Response getCS1500Response() {
        return cs1500Response;
    }

    /**
     * Gives a label and the pass/fail value, not the XML text XMLBeans' toString gives.
     */
    public String toString() {
        return "CS1500Response " + cs1500Response.serviceRequest.getServiceRequestResponse();
    }

    public static final class Factory {

        private Factory() {
        }

        // Reads the reply's ServiceRequestResponse value and every element holding a CS1500Message.
        public static CS1500ResponseDocument parse(String xml) throws XmlException {
            Element root;
            try {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                dbf.setNamespaceAware(true);
                root = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(xml.trim()))).getDocumentElement();
            } catch (Exception e) {
                throw new XmlException(e.getMessage(), e);
            }
            CS1500ResponseDocument doc = new CS1500ResponseDocument();
            // Matches by local name in any namespace and never checks the root, where XMLBeans
            // rejects a document of another type.
            NodeList results = root.getElementsByTagNameNS("*", "ServiceRequestResponse");
            if (results.getLength() > 0) {
                doc.cs1500Response.serviceRequest.setServiceRequestResponse(
                        ServiceRequestType.ServiceRequestResponse.Enum.forString(results.item(0).getTextContent().trim()));
            }
            NodeList messages = root.getElementsByTagNameNS("*", "CS1500Message");
            for (int i = 0; i < messages.getLength(); i++) {
                Node parent = messages.item(i).getParentNode();
                // An absent identifier gives an empty string; an XMLBeans getter gives null.
                String id = "";
                NodeList ids = ((Element) parent).getElementsByTagNameNS("*", "CS1500MessageIdentifier");
                if (ids.getLength() > 0) {
                    id = ids.item(0).getTextContent();
                }
                doc.cs1500Response.provisioningResponse.errors.add(new CS1500OutputMessage(id, messages.item(i).getTextContent()));
            }
            return doc;
        }
    }

    public static final class CS1500Response {

        private final ServiceRequestType serviceRequest = new ServiceRequestType();

        private final ProvisioningResponse provisioningResponse = new ProvisioningResponse();

        public ServiceRequestType getServiceRequest() {
            return serviceRequest;
        }

        public ProvisioningResponse getProvisioningResponse() {
            return provisioningResponse;
        }
    }

    public static final class ProvisioningResponse {

        private final List<CS1500OutputMessage> errors = new ArrayList<>();

        public CS1500OutputMessage getErrorArray(int i) {
            return errors.get(i);
        }
    }
}
