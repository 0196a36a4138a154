/*
 * Key for a HotelStation holding its hotelStationSID, which stays null when the no-argument
 * constructor is used.
 */
package strata.common.bo;

public class HotelStationBOKey extends BOKey {

    static final long serialVersionUID = -3090993716256192541L;

    public Integer hotelStationSID;

    public HotelStationBOKey() {
    }

    public HotelStationBOKey(Integer hotelStationSID) {
        this.hotelStationSID = hotelStationSID;
    }

}
