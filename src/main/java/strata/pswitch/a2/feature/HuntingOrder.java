package strata.pswitch.a2.feature;

import java.util.Map;
import java.util.Optional;

/**
 * Change hunt order of station
 **/
public class HuntingOrder {
    /**
     * @param huntStationOrders hunt order users
     * @param stationSID station user to change
     * @param newOrder new user order
     * @return resulting order users
     */
    public Map<Integer, Integer> setHuntOrderStation(Map<Integer, Integer> huntStationOrders,
                                                     int stationSID,
                                                     int newOrder) {
        // Not a copy: the caller's map is changed and returned.
        Map<Integer, Integer> resultStationOrders = huntStationOrders;

        // An order beyond the station count is replaced by the lowest free order,
        // or by the next order after the station count when none is free.
        if (newOrder > huntStationOrders.size()) {
            int minOrder = getMinAvailableOrder(huntStationOrders);
            resultStationOrders.put(stationSID, minOrder == 0 ? huntStationOrders.size() + 1 : minOrder);
        } else {
            resultStationOrders.put(stationSID, newOrder);
        }

        // Another station holding newOrder moves to the lowest order still free.
        Optional<Integer> foundKey = resultStationOrders
                .entrySet()
                .stream()
                .filter(item -> !item.getKey().equals(stationSID) && item.getValue().equals(newOrder))
                .map(item -> item.getKey())
                .findFirst();

        if (foundKey.isPresent()) {
            resultStationOrders.put(foundKey.get(), getMinAvailableOrder(resultStationOrders));
        }

        return resultStationOrders;
    }

    /**
     * Get min available order value
     *
     * @param huntStationOrders users and their order
     * @return next minimal order
     */
    public int getMinAvailableOrder(Map<Integer, Integer> huntStationOrders) {
        // Returns 0 when 1..size are all taken. For example, {A=1, B=3} gives 2.
        int result = 0;

        for (int i = 1; i  <= huntStationOrders.size(); i++) {
            if (!huntStationOrders.containsValue(i)) {
                result = i;
                break;
            }
        }

        return result;
    }
}
