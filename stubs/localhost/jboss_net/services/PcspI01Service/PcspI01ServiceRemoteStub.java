// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
// Its calls go to the shared in-memory store (com.nortelnetworks.ws.common.LoopbackStore) as a PCSP
// server keeps its services: a service put or modified stands under its ServiceId, get reads it back
// by key and delete takes it away; a put or modify of call features (<Cf...>) on a service there sets
// them in its list, where one no longer subscribed leaves it, and a modify naming none keeps the list.
// Each answer has command status 0, or 1 with the error message when put finds the service already
// there or modify, get or delete finds it missing.
package localhost.jboss_net.services.PcspI01Service;

import com.nortelnetworks.ws.common.LoopbackStore;
import com.packetcable.www.pcsp.i01.PcspArg;
import com.packetcable.www.pcsp.i01.PcspObj;

public class PcspI01ServiceRemoteStub extends org.apache.axis.client.Stub implements PcspI01ServiceRemote {

    private static final java.util.regex.Pattern SERVICE_ID = java.util.regex.Pattern.compile("<ServiceId>([^<]*)</ServiceId>");
    private static final java.util.regex.Pattern CALL_FEATURE = java.util.regex.Pattern.compile("(?s)<(Cf\\w+)>.*?</\\1>");

    public PcspI01ServiceRemoteStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public PcspObj[] delete(PcspArg[] arg0) throws java.rmi.RemoteException {
        PcspObj[] answers = new PcspObj[arg0.length];
        for (int i = 0; i < arg0.length; i++) {
            if (read(arg0[i].getKey()) == null) {
                answers[i] = answer(null, "Service " + arg0[i].getKey() + " does not exist");
            } else {
                LoopbackStore.call(this, "delete", PcspObj[].class, new Object[] {arg0[i].getKey()});
                answers[i] = answer(null, null);
            }
        }
        return answers;
    }

    public PcspObj[] get(PcspArg[] arg0) throws java.rmi.RemoteException {
        PcspObj[] answers = new PcspObj[arg0.length];
        for (int i = 0; i < arg0.length; i++) {
            PcspObj found = read(arg0[i].getKey());
            answers[i] = found != null ? found : answer(null, "Service " + arg0[i].getKey() + " does not exist");
        }
        return answers;
    }

    public PcspObj[] modify(PcspObj[] arg0) throws java.rmi.RemoteException {
        return store("modify", arg0);
    }

    public PcspObj[] put(PcspObj[] arg0) throws java.rmi.RemoteException {
        return store("put", arg0);
    }

    private PcspObj[] store(String method, PcspObj[] objs) throws java.rmi.RemoteException {
        PcspObj[] answers = new PcspObj[objs.length];
        for (int i = 0; i < objs.length; i++) {
            java.util.regex.Matcher m = SERVICE_ID.matcher(String.valueOf(objs[i].getXmlEncoding()));
            String key = m.find() ? m.group(1) : "";
            PcspObj stored = read(key);
            boolean there = stored != null;
            String xml = String.valueOf(objs[i].getXmlEncoding());
            if (there == method.equals("put") && !(there && xml.indexOf("<Cf") != -1)) {
                answers[i] = answer(null, "Service " + key + (there ? " already exists" : " does not exist"));
            } else if (there && xml.indexOf("<Cf") != -1) {
                // a put or modify naming call features sets them on the service (a line's features after its
                // DN); one sent unsubscribed (a feature's delete) leaves its list
                String service = stored.getXmlEncoding();
                for (java.util.regex.Matcher cf = CALL_FEATURE.matcher(xml); cf.find();) {
                    service = service.replaceAll("(?s)<" + cf.group(1) + ">.*?</" + cf.group(1) + ">", "");
                    if (cf.group().indexOf("<Subscribed>false</Subscribed>") == -1) {
                        service = service.replace("</ListOfCallFeatures>", cf.group() + "</ListOfCallFeatures>");
                    }
                }
                answers[i] = answer(service, null);
                LoopbackStore.call(this, "modify", PcspObj.class, new Object[] {key, answers[i]});
            } else if (there && stored.getXmlEncoding().indexOf("<ListOfCallFeatures>") != -1) {
                // a modify naming no call features (the DN's own) keeps the service's list, before its Extension
                // as the DN's put has it
                String cfs = stored.getXmlEncoding().substring(stored.getXmlEncoding().indexOf("<ListOfCallFeatures>"),
                        stored.getXmlEncoding().indexOf("</ListOfCallFeatures>") + 21);
                answers[i] = answer(xml.replace("<Extension>", cfs + "<Extension>"), null);
                LoopbackStore.call(this, method, PcspObj.class, new Object[] {key, answers[i]});
            } else {
                answers[i] = answer(objs[i].getXmlEncoding(), null);
                LoopbackStore.call(this, method, PcspObj.class, new Object[] {key, answers[i]});
            }
        }
        return answers;
    }

    private PcspObj read(String key) throws java.rmi.RemoteException {
        PcspObj[] found = (PcspObj[]) LoopbackStore.call(this, "get", PcspObj[].class, new Object[] {key});
        return found.length > 0 ? found[0] : null;
    }

    private static PcspObj answer(String xmlEncoding, String error) {
        PcspObj answer = new PcspObj();
        answer.setEntityName("PcspService");
        answer.setXmlEncoding(xmlEncoding);
        answer.setCmdStatus(error == null ? 0 : 1);
        answer.setErrorMessage(error);
        return answer;
    }
}
