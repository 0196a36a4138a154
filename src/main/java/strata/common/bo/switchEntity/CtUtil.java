package strata.common.bo.switchEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import strata.common.bo.Config;

/**
 * Helpers for core table (CT) switch entity configs.
 */
public class CtUtil {

    private CtUtil() {
    }

    /**
     * Walks the config tree depth-first and returns, in that order, each config whose context map
     * holds a non-empty "UNSUPPORTED_OPTIONS" entry (a Vector of the table name and the ArrayList
     * of the options that were read from the switch but that Strata cannot edit).
     */
    public static List<Config> checkForUnsupportedOptions(Config config) {
        List<Config> configs = new ArrayList<Config>();
        addUnsupportedOptions(config, configs);
        return configs;
    }

    private static void addUnsupportedOptions(Config config, List<Config> configs) {
        if (config == null) {
            return;
        }
        Vector vector = (Vector) config.getFromContextMap("UNSUPPORTED_OPTIONS");
        if (vector != null && vector.size() > 0) {
            configs.add(config);
        }
        Iterator i = config.getChildConfigs().iterator();
        while (i.hasNext()) {
            addUnsupportedOptions((Config) i.next(), configs);
        }
    }
}
