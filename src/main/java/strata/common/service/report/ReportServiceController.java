/*
 * ReportServiceController is a singleton service controller that prepares report processing at
 * startup. start creates a temp report directory unless the process is in proxy mode. It then asks
 * ReportManager to load definitions. If that fails, it builds the group tree from the database,
 * puts it in ReportManager's cache and saves it to the serialized file for later runs. Demo report
 * names are loaded last, and a failure there is logged without affecting the definitions.
 */
package strata.common.service.report;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import strata.common.Config;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.ReportDefGroup;
import strata.common.service.ServiceController;
import strata.common.service.log.Log;
import strata.util.FileUtil;

public class ReportServiceController extends ServiceController {

    /**
     * Created once in the static initializer. After destroyInstance, getInstance returns null.
     */
    private static ReportServiceController instance = null;
    static {
	instance = new ReportServiceController();
    }

    private ReportServiceController() {
    }

    public static ServiceController getInstance() {
	return instance;
    }

    public static void destroyInstance() {
	instance = null;
    }

    public String getServiceName() {
	return "Reports Processing";
    }

    /**
     * Attaches subgroups by PARENT_GROUP_SID at every depth. A failed read is printed and
     * rethrown, so an incomplete tree is never returned.
     */
    private static void getSubGroups(ReportDefGroup dg) {
	try {
	    BOCollection defGroups = BO.readCollection(ReportDefGroup.class,
		    "PARENT_GROUP_SID = " + dg.getKey().reportGroupSID);
	    dg.subGroups = defGroups;
	    for (Iterator iter = defGroups.iterator(); iter.hasNext();) {
		ReportDefGroup defGroup = (ReportDefGroup) iter.next();
		getSubGroups(defGroup);
	    }
	} catch (Exception e) {
	    System.err.println("Exception thrown.");
	    System.err.println(e);
	    e.printStackTrace(System.err);
	    throw new RuntimeException(e);
	}
    }

    /**
     * Reads the groups that have no parent and attaches the full subgroup tree to each of them, in
     * the order they are read.
     */
    private Object loadFromDatabase() throws Exception {
	Vector cache = new Vector();
	BOCollection defGroups = BO.readCollection(ReportDefGroup.class,
		"PARENT_GROUP_SID IS null");
	for (Iterator iter = defGroups.iterator(); iter.hasNext();) {
	    ReportDefGroup defGroup = (ReportDefGroup) iter.next();
	    getSubGroups(defGroup);
	    cache.add(defGroup);
	}
	return cache;
    }
    
    /**
     * Creates tmpdir/report one level deep. A failure is only logged, and start continues.
     */
    private void ensureReportDirectoryExists(){
    	String tmpdir = System.getProperty("java.io.tmpdir");
    	File reportDirFile = new File(tmpdir+File.separatorChar+"report");
    	if (reportDirFile.isDirectory()){
    		return;
    	}
    	boolean worked = reportDirFile.mkdir();
    	if (!worked){
    		Log.error("Report directory ["+reportDirFile.getAbsolutePath()+"] does not exist and could not be created.");
    	}
    }
    
    /**
     * The order of steps matters. The database fallback runs only when ReportManager.readReports
     * throws. The file is written only after setCache succeeds, so a database failure saves
     * nothing.
     */
    public void start() {
    	if (!Config.isProxyMode()){
    		ensureReportDirectoryExists();
    	}
	try {
	    ReportManager.readReports();
	} catch (Exception e) {
	    Log.warning("Unable to load report definitions from file. Using database...");
	    try{
		Object cache = loadFromDatabase();
		Log.info("Report definitions loaded from database");
		ReportManager.setCache(cache);
		Log.info("Saving report definitions (to file).");
		FileUtil.writeObjectEtc(cache, ReportManager.SERIALIZED_NAME);
	    }catch(Exception inner){
	    	Log.error(inner, "Error loading report definitions");
	    }
	}
	
	// Populate demo file names
	try {
		ReportManager.readDemoReports();
	} catch(Exception exp) {
		Log.error(exp, "Error reading in demo reports");
	}
    }

}
