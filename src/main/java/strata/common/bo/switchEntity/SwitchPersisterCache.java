package strata.common.bo.switchEntity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

import strata.common.bo.BOException;
import strata.common.bo.Config;

/**
 * Finds the switch entity persisters of a Config. They are named, like the BO persisters of
 * PersisterCache, in the configuration: the key
 * <code>service.switchEntityPersister.&lt;switch type&gt;.&lt;config code&gt;</code> lists the
 * AbstractSwitchEntityPersister class names, separated by commas, in the order they run. An
 * empty value means the Config has no persister of its own (its parent writes it). The classes are
 * looked up once; each call gets new persister instances, since a persister holds the state of
 * the action it runs.
 */
public class SwitchPersisterCache {

    private static Hashtable<String, ArrayList<Class>> map = new Hashtable<String, ArrayList<Class>>();

    private SwitchPersisterCache() {
    }

    public static ArrayList<AbstractSwitchEntityPersister> getSwitchEntityConfigPersisters(Config config) throws BOException {
        String key = "service.switchEntityPersister." + config.switchType + "." + config.configCode;
        ArrayList<Class> classes = map.get(key);
        if (classes == null) {
            String names = strata.common.Config.getProperty(key);
            if (names == null) {
                throw new BOException("No registered switch entity persister for: " + key);
            }
            classes = new ArrayList<Class>();
            StringTokenizer tokens = new StringTokenizer(names, ", ");
            while (tokens.hasMoreTokens()) {
                String className = tokens.nextToken();
                try {
                    classes.add(Class.forName(className));
                } catch (ClassNotFoundException e) {
                    throw new BOException(e, "Missing switch entity persister class: " + className);
                }
            }
            map.put(key, classes);
        }
        ArrayList<AbstractSwitchEntityPersister> persisters = new ArrayList<AbstractSwitchEntityPersister>();
        for (Class persisterClass : classes) {
            try {
                persisters.add((AbstractSwitchEntityPersister) persisterClass.newInstance());
            } catch (Exception e) {
                throw new BOException(e, "Cannot create switch entity persister: " + persisterClass.getName());
            }
        }
        return persisters;
    }
}
