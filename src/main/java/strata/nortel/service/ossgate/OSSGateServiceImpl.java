/*
 * Serves media gateway and gateway controller queries from an in-memory registry, builds XML
 * command strings for the same operations and turns XML responses into results. Gateways live in
 * one static map keyed by service package and then gateway name, shared by all instances and
 * guarded by the class lock, so associate, change and disassociate calls are seen by later
 * queries. Controllers are not stored; they are derived from the controller names the gateways
 * carry. Request builders and response parsers never touch the registry.
 */
package strata.nortel.service.ossgate;

import java.io.StringWriter;
import java.rmi.RemoteException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import strata.common.bo.SystemMessage;
import strata.common.service.StatusListener;
import strata.common.service.StrataSessionBean;
import strata.common.service.sa.OrderException;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.common.service.vtable.rowdata.SimpleObjectRowDataSource;
import strata.nortel.bo.GatewayController;
import strata.nortel.bo.MediaGateway;
import strata.subscriber.ServiceOrder;
import strata.subscriber.ServiceOrderResult;
import strata.subscriber.service.SimpleServiceOrderResult;
import strata.util.JobID;
import strata.util.PropertyTypeException;

/**
 * Stand-in for the OSS gateway that provisions media gateways (MG) on gateway controllers (GWC):
 * no OSS gateway can be reached here. Requests are written as command lists
 * (&lt;CommandList&gt;&lt;Command name=".." .../&gt;&lt;/CommandList&gt;) and the answers are
 * read from the same form; the media gateways associated through it are kept in memory by
 * service package, so later queries see them and a disassociated one is gone.
 */
public class OSSGateServiceImpl extends StrataSessionBean implements OSSGateService
{
	/** Media gateways by service package, then by name. */
	private static final Map<Integer, Map<String, MediaGateway>> mediaGateways = new LinkedHashMap<Integer, Map<String, MediaGateway>>();

	/**
	 * Returns the live inner map for a package, creating and registering an empty one on first
	 * use, so even a query for an unknown package adds an entry. As a static synchronized method
	 * it takes the same class monitor as the synchronized blocks, which call it while already
	 * holding that lock; anyone iterating the result must hold the lock too.
	 */
	private static synchronized Map<String, MediaGateway> mgsOf(Integer servicePackageId)
	{
		Map<String, MediaGateway> map = mediaGateways.get(servicePackageId);
		if (map == null) {
			map = new LinkedHashMap<String, MediaGateway>();
			mediaGateways.put(servicePackageId, map);
		}
		return map;
	}

	/* Gateway controllers: those the associated media gateways name. */

	public GatewayController queryGWC(Integer servicePackageId, String name) throws RemoteException
	{
		// A controller exists only while some gateway in the package names it; a null name or no
		// match returns null, and a match yields a new object with only its name and no IP
		// address.
		synchronized (OSSGateServiceImpl.class) {
			for (MediaGateway mg : mgsOf(servicePackageId).values()) {
				if (name != null && name.equals(mg.getGatewayControllerName()))
					return new GatewayController(name);
			}
		}
		return null;
	}

	/**
	 * One row (name, IP address) per gateway controller.
	 */
	public RowDataStore queryAllGWC(Integer servicePackageId) throws RemoteException
	{
		// The IP column is always empty because the registry keeps no controller addresses.
		SimpleObjectRowDataSource rows = new SimpleObjectRowDataSource();
		for (String name : gwcNames(servicePackageId)) {
			rows.addRow(new String[] { name, "" });
		}
		return new RowDataStore(rows, -1, false);
	}

	private java.util.List<String> gwcNames(Integer servicePackageId)
	{
		// Collects distinct controller names in first-seen order, e.g. gateways on A, B, A give
		// [A, B], and skips gateways without a controller. The list is filled under the lock and
		// returned as a separate copy.
		java.util.List<String> names = new java.util.ArrayList<String>();
		synchronized (OSSGateServiceImpl.class) {
			for (MediaGateway mg : mgsOf(servicePackageId).values()) {
				String name = mg.getGatewayControllerName();
				if (name != null && !names.contains(name))
					names.add(name);
			}
		}
		return names;
	}

	/* Media gateways. */

	/**
	 * One row (name, controller name) per media gateway of the controller.
	 */
	public RowDataStore queryAllMG(Integer servicePackageId, String gwcName) throws RemoteException
	{
		SimpleObjectRowDataSource rows = new SimpleObjectRowDataSource();
		synchronized (OSSGateServiceImpl.class) {
			for (MediaGateway mg : mgsOf(servicePackageId).values()) {
				// A null controller name selects every gateway of the package.
				if (gwcName == null || gwcName.equals(mg.getGatewayControllerName()))
					rows.addRow(new String[] { mg.getName(), mg.getGatewayControllerName() });
			}
		}
		return new RowDataStore(rows, -1, false);
	}

	public MediaGateway queryMG(Integer servicePackageId, String name) throws RemoteException
	{
		synchronized (OSSGateServiceImpl.class) {
			// Returns the stored object itself, not a copy, so the caller's changes to it alter
			// the registry entry; an unknown name gives null.
			return mgsOf(servicePackageId).get(name);
		}
	}

	public ServiceOrderResult associateMG(Integer servicePackageId, MediaGateway mgToCreate) throws RemoteException
	{
		synchronized (OSSGateServiceImpl.class) {
			// The existence check and the put run under one lock, so two concurrent calls for the
			// same name cannot both succeed; the second gets an error result.
			if (mgsOf(servicePackageId).containsKey(mgToCreate.getName()))
				return result(false, "Media gateway " + mgToCreate.getName() + " is already associated");
			mgsOf(servicePackageId).put(mgToCreate.getName(), mgToCreate);
		}
		return done("MG_ASSOCIATED", mgToCreate.getName());
	}

	public ServiceOrderResult changeMG(Integer servicePackageId, MediaGateway mg) throws RemoteException
	{
		synchronized (OSSGateServiceImpl.class) {
			if (!mgsOf(servicePackageId).containsKey(mg.getName()))
				return result(false, "Media gateway " + mg.getName() + " is not associated");
			// Replaces the whole object, keyed by its current name; a gateway whose name matches
			// no stored one is refused rather than added.
			mgsOf(servicePackageId).put(mg.getName(), mg);
		}
		return done("MG_CHANGED", mg.getName());
	}

	public ServiceOrderResult disassociateMG(Integer servicePackageId, String mgName) throws RemoteException
	{
		synchronized (OSSGateServiceImpl.class) {
			// remove returns null when nothing was stored under the name, which is the failure
			// case.
			if (mgsOf(servicePackageId).remove(mgName) == null)
				return result(false, "Media gateway " + mgName + " is not associated");
		}
		return done("MG_DISASSOCIATED", mgName);
	}

	private static ServiceOrderResult result(boolean ok, String text)
	{
		// A failure carries the text as an ERROR message and sets the processing-error flag; a
		// success from parseResponse carries it as INFO.
		SimpleServiceOrderResult result = new SimpleServiceOrderResult();
		result.setProcessed(true);
		result.setHasProcessingErrors(!ok);
		result.add(new SystemMessage(text, ok ? SystemMessage.INFO : SystemMessage.ERROR, new String[0]));
		return result;
	}

	/** A processed order's message, by its code (MGPropertySheet shows its text). */
	private static ServiceOrderResult done(String code, String mgName)
	{
		SimpleServiceOrderResult result = new SimpleServiceOrderResult();
		result.setProcessed(true);
		// The code and the gateway name, as its single parameter, form the message; the error flag
		// is not set here.
		result.add(new SystemMessage(code, new String[] { mgName }));
		return result;
	}

	/* Requests. */

	public String createQueryAllGWC() throws RemoteException
	{
		return command("QueryAllGWC", null, null);
	}

	public String createQueryAllMG(String gwName) throws RemoteException
	{
		return command("QueryAllMG", "gwc", gwName);
	}

	public String createQueryMG(String name) throws RemoteException
	{
		return command("QueryMG", "name", name);
	}

	public String createAssociateMGRequest(MediaGateway mgToCreate) throws RemoteException
	{
		return mgCommand("AssociateMG", mgToCreate);
	}

	public String createChangeMGRequest(MediaGateway mg) throws RemoteException
	{
		return mgCommand("ChangeMG", mg);
	}

	public String createDisassociateMGRequest(String mgName) throws RemoteException
	{
		return command("DisassociateMG", "name", mgName);
	}

	private static String command(String name, String attribute, String value) throws RemoteException
	{
		Document doc = newDocument();
		Element command = addCommand(doc, name);
		// Both must be non-null, so a null value, as in createQueryAllMG(null), yields the command
		// without that attribute.
		if (attribute != null && value != null)
			command.setAttribute(attribute, value);
		return write(doc);
	}

	private static String mgCommand(String name, MediaGateway mg) throws RemoteException
	{
		Document doc = newDocument();
		Element command = addCommand(doc, name);
		command.setAttribute("name", mg.getName());
		// The controller attribute is written only when the gateway has a controller name.
		if (mg.getGatewayControllerName() != null)
			command.setAttribute("gwc", mg.getGatewayControllerName());
		return write(doc);
	}

	private static Document newDocument() throws RemoteException
	{
		try {
			// Builds an empty document with the CommandList root that addCommand appends to, so
			// this must run first.
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			doc.appendChild(doc.createElement("CommandList"));
			return doc;
		}
		catch (Exception e) {
			// Parser setup failures surface as RemoteException, the checked exception the service
			// methods declare.
			throw new RemoteException(e.getMessage(), e);
		}
	}

	private static Element addCommand(Document doc, String name)
	{
		Element command = doc.createElement("Command");
		command.setAttribute("name", name);
		doc.getDocumentElement().appendChild(command);
		return command;
	}

	private static String write(Document doc) throws RemoteException
	{
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			// Produces indented output with no XML declaration; trim then drops the whitespace
			// around the serialised text.
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			StringWriter out = new StringWriter();
			transformer.transform(new DOMSource(doc), new StreamResult(out));
			return out.toString().trim();
		}
		catch (Exception e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	/* Responses: <Response result="success|failure" message=".."> with <Entry name=".." .../>. */

	public ServiceOrderResult parseResponse(Document doc) throws RemoteException
	{
		Element root = doc.getDocumentElement();
		// Any result other than success, in any letter case and including a missing attribute,
		// becomes a failure; the message attribute becomes the result text.
		return result("success".equalsIgnoreCase(root.getAttribute("result")), root.getAttribute("message"));
	}

	public GatewayController parseQueryGWCResponse(Document doc, String name) throws PropertyTypeException, RemoteException
	{
		Element entry = findEntry(doc, name);
		if (entry == null)
			return null;
		GatewayController gwc = new GatewayController(name);
		// A missing ipAddress attribute reads as an empty string under DOM rules, not as null.
		gwc.ipAddress = entry.getAttribute("ipAddress");
		return gwc;
	}

	public MediaGateway parseQueryMGResponse(Document doc, String mgName) throws PropertyTypeException, RemoteException
	{
		Element entry = findEntry(doc, mgName);
		if (entry == null)
			return null;
		MediaGateway mg = new MediaGateway(mgName);
		// Only the name and controller are filled; other attributes of the entry are not read.
		mg.setGatewayControllerName(entry.getAttribute("gwc"));
		return mg;
	}

	/**
	 * One row per entry: its name and the value of the second attribute asked for.
	 */
	public RowDataStore parseQueryAllResponse(Document doc, String nameAttribute, String valueAttribute) throws RemoteException
	{
		SimpleObjectRowDataSource rows = new SimpleObjectRowDataSource();
		// Entry elements are found at any depth and read in document order; an attribute an entry
		// lacks gives an empty cell.
		NodeList entries = doc.getElementsByTagName("Entry");
		for (int i = 0; i < entries.getLength(); i++) {
			Element entry = (Element) entries.item(i);
			rows.addRow(new String[] { entry.getAttribute("name"), entry.getAttribute(valueAttribute) });
		}
		return new RowDataStore(rows, -1, false);
	}

	private static Element findEntry(Document doc, String name)
	{
		NodeList entries = doc.getElementsByTagName("Entry");
		for (int i = 0; i < entries.getLength(); i++) {
			Element entry = (Element) entries.item(i);
			// The first entry with a matching name wins; a null name never matches, so the result
			// is then null.
			if (entry.getAttribute("name").equals(name))
				return entry;
		}
		return null;
	}

	/* Service orders are not run through this stand-in. */

	public JobID executeAsynchronously(ServiceOrder serviceOrder, int priority, StatusListener listener) throws OrderException, RemoteException
	{
		// Throws an unchecked exception rather than the declared OrderException or
		// RemoteException, so handlers for those checked types do not catch it.
		throw new UnsupportedOperationException();
	}

	public ServiceOrderResult execute(ServiceOrder serviceOrder) throws OrderException, RemoteException
	{
		throw new UnsupportedOperationException();
	}

	public void interruptOrder(JobID jobID) throws RemoteException
	{
		throw new UnsupportedOperationException();
	}

	public void handleServiceOrderResult(ServiceOrderResult result) throws RemoteException
	{
		throw new UnsupportedOperationException();
	}
}
