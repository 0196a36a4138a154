/*
 * Key for a Hotel holding its hotelSID, null when built with no argument.
 */
package strata.common.bo;

public class HotelBOKey extends BOKey {

    static final long serialVersionUID = 3949841979733594605L;

    public Integer hotelSID;

    public HotelBOKey() {
    }

    public HotelBOKey(Integer hotelSID) {
        this.hotelSID = hotelSID;
    }
}
