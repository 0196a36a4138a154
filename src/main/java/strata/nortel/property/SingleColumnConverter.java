package strata.nortel.property;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Turns a single column of names into the value map of a drop-down property type: each name is
 * both key and value, and the map is sorted by name.
 */
public class SingleColumnConverter {

    private final List<String> column;

    public SingleColumnConverter(List<String> column) {
        this.column = column;
    }

    public Map<String, String> convert() {
        TreeMap<String, String> map = new TreeMap<String, String>();
        for (String name : column) {
            map.put(name, name);
        }
        return map;
    }
}
