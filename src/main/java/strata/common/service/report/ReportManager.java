/*
 * ReportManager keeps a static, lazily loaded cache of report definition groups and a map from
 * demo report names to file names. On the first lookup it loads the group tree, either from a
 * serialized file or from the remote ReportService. It then searches, sorts, filters or flattens
 * that shared tree. ReportServiceController can also fill the cache through setCache at startup.
 * Demo report names are filled separately, from an XML resource on the classpath.
 */
package strata.common.service.report;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import strata.common.Config;
import strata.common.bo.BOCollection;
import strata.common.bo.ReportDef;
import strata.common.bo.ReportDefGroup;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.util.FileUtil;

public class ReportManager {
	/**
	 * The serialized cache is read from this path here and written to it by
	 * ReportServiceController.start.
	 */
	public static final String SERIALIZED_NAME ="/serialized/report/reportDefs.ser";
	/**
	 * Holds the top-level groups, shared by all callers. An empty vector means nothing is loaded
	 * yet.
	 */
	private static Vector reportVector = new Vector();
	
	public static final String DEMO_REPORT_DIR = "/etc/report/demo";
	/**
	 * Maps each demo report name to its file name, filled by readDemoReports.
	 */
	private static HashMap reportNameFileMap = new HashMap();

	/**
	 * Searches every top-level group depth-first and returns the first definition whose SID
	 * matches. It returns null when nothing matches or when loading throws, and logs the exception
	 * in that case.
	 */
	public static ReportDef getReportDef(Integer reportSID) {
		ReportDef rdef;
	  try {
			if(cacheIsLoaded()==false) {
				readReports();
			}
			
		
		  for(Iterator i = reportVector.iterator(); i.hasNext();) {
		  	ReportDefGroup _defGroup = (ReportDefGroup) i.next();
				rdef = checkForReport(_defGroup, reportSID);
			if(rdef != null) 
				return rdef;
			}
		  	
			return null;
		} catch (Exception e) {
			Log.error(e);
			return null;
		}
	}
	/**
	 * A load that yields an empty vector still counts as not loaded, so the next call tries to
	 * load again.
	 */
	static boolean cacheIsLoaded() {
		return ((reportVector != null && reportVector.size() != 0));
	}
	
	static void setCache(Object cache) {
		reportVector = (Vector) cache;
	}
	
	/**
	 * A group's own definitions are checked before its subgroups, which are searched recursively
	 * in order. SIDs are compared by int value, not by Integer identity.
	 */
	private static ReportDef checkForReport(ReportDefGroup _defGroup, Integer reportSID) {
		if(_defGroup.reportDefs != null) {
			for(Iterator i = _defGroup.reportDefs.iterator(); i.hasNext();  ) {
				ReportDef def = (ReportDef) i.next();
				if(def.getSID().intValue() == reportSID.intValue())
				  return def;
			}
		}
		if(_defGroup.subGroups != null) {
			for(Iterator subIter =  _defGroup.subGroups.iterator(); subIter.hasNext();) {	
				ReportDefGroup dg = (ReportDefGroup)  subIter.next();
				ReportDef retDef = checkForReport(dg, reportSID);
				if(retDef != null) 
					return retDef;
			}
		}
		return null;
	}
	/**
	 * Returns a vector of report def groups sorted by the displaySequence
	 * @return the sorted report def groups, or null on error
	 */
	public static Collection getReports() {
		// The shared vector is sorted in place and returned itself, so every caller sees the same
		// ordered object.
		try {
				if(cacheIsLoaded()==false) {
					reportVector = readReports();
				}
				Comparator c = new ReportDefGrpComparator();
				Collections.sort(reportVector,c);
				return reportVector;
		  } catch (Exception e) {
			Log.error(e);
			return null;
		  }
		}
	
	/**
	 * Keeps only the top-level groups whose subsystem ID is in the filter. If loading failed, the
	 * result is an empty collection rather than null.
	 */
	public static Collection getReports(Collection filter) {
		Collection defs = getReports();
		BOCollection filteredCollection = new BOCollection();
		if(defs == null) {
			return filteredCollection;
		}
		Iterator i = defs.iterator();
		while(i.hasNext()) {
			ReportDefGroup rdefGrp = (ReportDefGroup) i.next();
			if(filter.contains(rdefGrp.getSubSystemID())) {
				filteredCollection.add(rdefGrp);
			}
		}
		return filteredCollection;
	}
	/**
	 * 
	 * returns the list of all sub-report defs of a rdef group;
	 * if group is null, all top-level groups are used
	 * 	 
	 * @param group is the report def group
	 * @return Collection containing objects of ReportDefGroups or ReportDef
	 */
	public static Collection getListOfReportDefs(ReportDefGroup group) {
		// Gathers every definition below the starting point, depth-first. For each group it adds
		// that group's own definitions, then recurses into its subgroups. ReportDef items that
		// appear directly in the list are added as they are.
		Collection masterList = new Vector();
		Collection tmpList;
		if(group == null)
			tmpList = getReports();
		else
			tmpList = group.getSubGroups();
		for(Iterator i = tmpList.iterator(); i.hasNext(); )	{
			Object o = i.next();
			if(o instanceof ReportDefGroup) {
				masterList.addAll( ((ReportDefGroup) o).getReportDefs() );
				masterList.addAll(getListOfReportDefs(((ReportDefGroup) o)));			
			} else if (o instanceof ReportDef) {
				masterList.add(o);
			}
		}
		return masterList;
	}
	/**
	 * An internal, non-proxy connection reads the serialized file. Any other setup asks the remote
	 * ReportService. The result replaces the shared cache.
	 */
	static Vector readReports() throws Exception {
		if(cacheIsLoaded()) {
			return reportVector;
		}
		if(StrataClient.isConnectedInternal()&&!Config.isProxyMode()) { //if you're on the console check for file, if not look it up remotely
			reportVector = (Vector)FileUtil.readObjectEtc(SERIALIZED_NAME);
			Log.info("Report Definitions loaded from file.");
		}else{
			reportVector = getService().readReports();
		}
		return reportVector;
	}
	
	public static String getDemoReportFileName(String reportName) {
		return (String) reportNameFileMap.get(reportName);
	}
	/**
	 * A later element with the same name overwrites an earlier one. A missing attribute is stored
	 * as an empty string, because DOM getAttribute returns "" for it.
	 */
	private static void loadDemoReports(Document doc) {
		NodeList reportList = doc.getElementsByTagName("report");
		for(int i=0; i<reportList.getLength(); i++) {
			Element reportElem = (Element) reportList.item(i);
			reportNameFileMap.put(reportElem.getAttribute("name"), reportElem.getAttribute("fileName"));
		}
	}
	/**
	 * Reads the whole resource into memory and decodes it with the platform default charset. It
	 * then parses it as XML and records its report entries. A missing resource is logged and
	 * thrown as an IOException.
	 */
	public static void readDemoReports()  throws Exception {
		InputStream inStream =null;
		try {
			inStream 
			= (ReportManager.class.getResourceAsStream(DEMO_REPORT_DIR+"/demoReports.xml"));
			if(inStream == null) {
				Log.error("Missing demo report file.");
				throw new IOException("Missing demo report file");
			}
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while((n = inStream.read(buf)) != -1) {
				bout.write(buf, 0, n);
			}
			byte[] arr = bout.toByteArray();
			inStream.close();
			String cfg = new String(arr);
			Document doc = null;
			DocumentBuilderFactory docFactory
				= javax.xml.parsers.DocumentBuilderFactory.newInstance();
			DocumentBuilder parser = docFactory.newDocumentBuilder();
			doc = parser.parse(new InputSource(new StringReader(cfg)));
			loadDemoReports(doc);
		} finally {
			if(inStream != null) {
				try {
					inStream.close();
				} catch (IOException ioe) {
					//don't care
				}
			}
		}
			
	}
	/**
	 * A ServiceException is logged and null is returned instead of being thrown.
	 */
	public static ReportService getService() {
		try{
			return (ReportService)StrataClient.getService("ReportService");
		}catch(ServiceException e){
			Log.error(e,"C3CE00827-Service exception in ReportManager");
			return null;
		}
	}

}
