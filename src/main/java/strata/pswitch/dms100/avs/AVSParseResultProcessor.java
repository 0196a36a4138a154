package strata.pswitch.dms100.avs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.AVSConfig;
import strata.common.bo.BOException;
import strata.common.bo.SwitchSummary;
import strata.common.service.StatusListener;
import strata.common.service.log.Log;
import strata.util.ParseResultProcessor;
import strata.util.ParseResultProcessorException;

/**
 * Brings the stored AVS configs of one switch in line with those parsed from it: a parsed config
 * whose first getKeySize values (the table key) match a stored one of the same config code updates
 * it when a value differs; one with no match is stored; stored ones not seen on the switch are deleted.
 * Each subclass reads its stored configs (loadAVSFromDB) into avsDBList, and may look at the
 * parsed ones in avsSwList.
 */
public abstract class AVSParseResultProcessor implements ParseResultProcessor
{
    protected SwitchSummary swSummary;
    protected List avsDBList = new ArrayList();
    protected List avsSwList = new ArrayList();
    private HashMap parameters = new HashMap();
    private boolean interrupted = false;

    public AVSParseResultProcessor(SwitchSummary swSummary)
    {
        this.swSummary = swSummary;
    }

    protected abstract void loadAVSFromDB() throws ParseResultProcessorException;

    public HashMap getParameters()
    {
        return parameters;
    }

    public void setParameters(HashMap parameters)
    {
        this.parameters = parameters;
    }

    public Object process(Object parseResult) throws ParseResultProcessorException
    {
        return process((ArrayList) parseResult);
    }

    public Object process(ArrayList swConfigs) throws ParseResultProcessorException
    {
        avsSwList = swConfigs;
        loadAVSFromDB();
        List dbConfigs = new ArrayList(avsDBList);
        for (Iterator i = avsSwList.iterator(); i.hasNext() && !interrupted;) {
            AVSConfig swCfg = (AVSConfig) i.next();
            AVSConfig dbCfg = findMatch(dbConfigs, swCfg);
            try {
                if (dbCfg == null) {
                    swCfg.store();
                } else {
                    dbConfigs.remove(dbCfg);
                    if (!Arrays.equals(dbCfg.getPropertyValues(), swCfg.getPropertyValues())) {
                        dbCfg.setPropertyValues(swCfg.getPropertyValues());
                        // its values live in the config tree, which the AVS config's update stores
                        dbCfg.setIsModified(true);
                        dbCfg.store();
                    }
                }
            } catch (Exception e) {
                Log.error(e, "Could not store AVS config " + swCfg);
                throw new ParseResultProcessorException(e.getMessage());
            }
        }
        for (Iterator i = dbConfigs.iterator(); i.hasNext() && !interrupted;) {
            AVSConfig dbCfg = (AVSConfig) i.next();
            try {
                dbCfg.delete();
                dbCfg.store();
            } catch (Exception e) {
                Log.error(e, "Could not delete AVS config " + dbCfg);
                throw new ParseResultProcessorException(e.getMessage());
            }
        }
        return null;
    }

    private AVSConfig findMatch(List dbConfigs, AVSConfig swCfg)
    {
        String[] swValues = swCfg.getPropertyValues();
        for (Iterator i = dbConfigs.iterator(); i.hasNext();) {
            AVSConfig dbCfg = (AVSConfig) i.next();
            String[] dbValues = dbCfg.getPropertyValues();
            if (dbCfg.getConfigCode().equals(swCfg.getConfigCode())
                && swValues.length >= getKeySize() && dbValues.length >= getKeySize()
                && Arrays.equals(swValues, 0, getKeySize(), dbValues, 0, getKeySize())) {
                return dbCfg;
            }
        }
        return null;
    }

    /**
     * How many leading values make up a tuple's key; a table keyed by more fields says so.
     */
    protected int getKeySize()
    {
        return 1;
    }

    public void reset()
    {
        avsDBList = new ArrayList();
        avsSwList = new ArrayList();
        interrupted = false;
    }

    public void setStatusListener(StatusListener listener)
    {
    }

    public void interrupt()
    {
        interrupted = true;
    }
}
