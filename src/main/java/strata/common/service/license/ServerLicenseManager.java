/*
 * Reads license.xml as a classpath resource under /etc and builds a map from group name to
 * LicenseGroup. Parsing disables external entities, DTD loading and entity expansion. A
 * synchronized getInstance keeps one instance and replaces it when the static LicenseInfo is null
 * or reports a change, and each new instance reads the file again. Each license-group element
 * supplies a name, type and expiration. Its license elements become the group's components.
 */
package strata.common.service.license;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import strata.common.service.log.Log;

public class ServerLicenseManager {

  private static ServerLicenseManager serverLicenseManager=null;
  private static String fileName = "/license.xml";
  
  public static LicenseInfo file;

  /**
   * Synchronized so concurrent callers see one check-and-replace of the shared instance.
   */
  public synchronized static ServerLicenseManager getInstance(){
    if(serverLicenseManager==null){
      serverLicenseManager=new ServerLicenseManager();
    }else if(file==null || LicenseInfo.isModified()){
	  	 /* if license file is changed or modified  then we need to reload it */
      serverLicenseManager=new ServerLicenseManager();
    }
    return serverLicenseManager;
  }

  /**
   * Any failure is printed and the instance is still created, possibly with an empty map.
   */
  private ServerLicenseManager() {try{
	  file = new LicenseInfo(fileName);
	  loadLicenseFile();
  }catch(Exception exp) {
	  exp.printStackTrace();
  }}

  private void loadLicenseFile() throws Exception {  	  
	InputStream inStream = null;
	try {
		// A missing resource only logs an error, leaving the map empty.
		inStream = this.getClass().getResourceAsStream("/etc" + fileName);			
		if (inStream == null)
		{
			Log.error("Missing license.xml file.  Contact Sys Admin.");
			return;
		}
		
		// The buffer is sized by available() and filled by one read; the bytes are then decoded
		// with the platform default charset.
		byte[] arr = new byte[inStream.available()];
		inStream.read(arr);
		inStream.close();
	
		String cfg = new String(arr);
		Document doc = null;
	
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		// external entities and DTDs are never resolved
		docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		docFactory.setExpandEntityReferences(false);
		DocumentBuilder parser = docFactory.newDocumentBuilder();
		// Parses from the decoded string rather than from the stream, which was closed above.
		doc = parser.parse(new InputSource(new StringReader(cfg)));	
		loadLicenseMap(doc);
	} catch (Exception e) {
		Log.error(e);
	} finally {
		try {
			if (inStream != null)
				inStream.close();
		} catch(IOException e) {};
	}
	
 }

  private void loadLicenseMap(Document doc) {
 	try {
        NodeList nl = doc.getElementsByTagName("license-group");
        String name = null;
        String type = null;
        String exp = null;
        for (int i = 0; i < nl.getLength(); i++) {
          LicenseGroup licenseGroup = null;
          Element elem = (Element) nl.item(i);
          name = elem.getAttribute("name");
          type = elem.getAttribute("type");
          exp = elem.getAttribute("expiration");
          try {
            licenseGroup = new LicenseGroup(name, type, exp);
          }
          catch (LicenseFormatException excep) {
            Log.error(excep);
          }
          // getElementsByTagName matches license elements at any depth below the group, not only
          // direct children.
          NodeList components = elem.getElementsByTagName("license");
          processComponents(licenseGroup, components);
          // A later group with the same name replaces an earlier one.
          licenseMap.put(name,licenseGroup);
        }
      }catch (Exception e) {
        Log.error("Got an exception loading map");
      }
  }

  private void processComponents(LicenseGroup licenseGroup, NodeList nodeList) {

    for (int i = 0; i < nodeList.getLength(); i++) {
      Element elem = (Element) nodeList.item(i);
      // A component with an invalid type is logged and skipped; the remaining components are still
      // added.
      String name = elem.getAttribute("component");
      String type = elem.getAttribute("type");
      String exp = elem.getAttribute("expiration");
      try {
        licenseGroup.addComponent(name, type, exp);
      }
      catch (LicenseFormatException exep) {
          Log.error(exep);
      }
    }
  }

  public Map getLicenseMap() {
    // The map is reset to null only by shutdown; after that, this call starts a new empty map.
    if(licenseMap==null) {
      licenseMap=new HashMap();
    }
    return licenseMap;
  }
  
  public LicenseInfo getLicenseInfo() {
	// Refreshes this instance by re-parsing into the existing map, where a group with the same
	// name is replaced.
	if (file == null || LicenseInfo.isModified()) {
		try {
			file = new LicenseInfo(fileName);
			loadLicenseFile();
		} catch (FileNotFoundException e) {
			Log.error("License File Not Found. Missing license.xml file.  Contact Sys Admin." );
		} catch(Exception e) {
			Log.error("Problem loading license file.  Contact Sys Admin." );
		}
	}
	return file;
  }

  public void dumpLicenseMap() {
    Iterator keys = licenseMap.keySet().iterator();
    while (keys.hasNext()) {
      String name = (String)keys.next();
      System.out.println(licenseMap.get(name));
    }
  }

  /**
   * Drops the map; the next getLicenseMap call creates an empty one.
   */
  public void shutdown() {
    licenseMap = null;
  }

  public static void main(String args[]) {
    // The constructor already loads the file, so the explicit call below parses it a second time
    // before the dump.
    ServerLicenseManager slm = new ServerLicenseManager();
    try {
      slm.loadLicenseFile();
      slm.dumpLicenseMap();
    }catch(Exception exp) {
      exp.printStackTrace();
    }
  }

  /**
   * Field initializers run before the constructor body, so loadLicenseFile in the constructor
   * always finds this map non-null despite its position here.
   */
  private HashMap licenseMap=new HashMap();
}
