/*
 * Singleton controller that, when started, loads every switch type listed for the current run
 * level into SwitchTypeManager. Each type is first read from its serialized file. If that fails
 * for any reason other than a missing class, the type is read from the database, registered, and
 * written back to file so the next start can use the file.
 */
package strata.common.service.switchtype;

import java.util.StringTokenizer;

import strata.common.Config;
import strata.common.bo.BO;
import strata.common.bo.SwitchTypeBO;
import strata.common.bo.SwitchTypeBOKey;
import strata.common.service.ServiceController;
import strata.common.service.log.Log;
import strata.util.FileUtil;

public class SwitchTypeServiceController extends ServiceController {

    private static SwitchTypeServiceController instance = null;
    static {
        instance = new SwitchTypeServiceController();
    }
    private SwitchTypeServiceController() {
    }

    /**
     * Return the singleton instance
     */
    public static ServiceController getInstance() {
        return instance;
    }

    public static void destroyInstance() {
        instance = null;
    }

    /**
     * Return the user friendly name of this service.
     * @return  The name of this service
     */
    @Override
    public String getServiceName() {
        return "Switch Type Management";
    }
    
    /**
     * Reads the switch type business object by code and wraps it in a new index; the caller must
     * register the result with SwitchTypeManager.
     */
    private static SwitchTypeIndex loadFromDatabase(String switchTypeCode) throws Exception {
        SwitchTypeBO st = (SwitchTypeBO) BO.read(new SwitchTypeBOKey(switchTypeCode));
        st.internStrings();
        SwitchTypeIndex sti = new SwitchTypeIndex(st);
        return sti;
    }

    /**
     * Start the switch type service: loads each configured switch type from file,
     * falling back to the database and saving the result to file.
     */
    @Override
    public void start() {
        String runLevel = Config.getRunLevel();
        // The property key is the run level plus ".switchTypeCodes", and its value is split on
        // whitespace, so a value of "X Y" loads X and then Y.
        String switchTypesToLoad = Config.getProperty(runLevel + ".switchTypeCodes");
        StringTokenizer st = new StringTokenizer(switchTypesToLoad);
        while (st.hasMoreTokens()) {
            String typeCode = st.nextToken();
            try {
                SwitchTypeManager.loadSwitchType(typeCode);
            } catch (Exception e) {
                // A missing class while reading the file is only logged; that type stays unloaded
                // and no database load is tried.
                if (e instanceof ClassNotFoundException) {
                    Log.error(e);
                } else {
                    Log.info("Unable to load " + typeCode + " definition from file.  Reason is: " + e.getMessage() + "\n Using database...");
                    try {
                        SwitchTypeIndex sti = loadFromDatabase(typeCode);
                        // The index is registered before it is saved, so a failed write is logged
                        // but the type stays usable for this run.
                        SwitchTypeManager.add(sti);
                        Log.info("Switch Definition [" + typeCode + "] loaded from database.");

                        Log.info("Saving " + typeCode + " definition (to file).");
                        FileUtil.writeObjectEtc(sti, SwitchTypeManager.SERIALIZED_DIR+typeCode+".ser");
                    } catch (Exception ee) {
                        Log.error(ee, "Error loading " + typeCode + " definition.");
                    }
                }
            }
        }
    }
}
