package strata.subscriber.selfcare;

import strata.subscriber.ServiceOrderProcessor;

/**
 Use me to obtain references to a subscriber's SelfCare property sheet.
*/
public class SelfCarePropertySheetFactory {
    private static SelfCarePropertySheetFactory instance =
        new SelfCarePropertySheetFactory();

    /**
     Not intended for general use. This factory class should be obtained by
     calling the static method {@linkplain #instance}.
     @see #instance
    */
    private SelfCarePropertySheetFactory() {}

    /**
     Returns the only instance of this factory.
     @return the only instance of this factory.
    */
    public static SelfCarePropertySheetFactory instance() { return instance; }

    /** Returns an instance of a property sheet for display and editing the
     specified subscriber. */
    public SelfCarePropertySheet getInstance( ServiceOrderProcessor sop, Integer pkCustomer ) {
        return new SelfCarePropertySheet( sop, pkCustomer );
    }

    /** Returns an instance of a property sheet for display and editing the
     specified SelfCareService. */
    public SelfCarePropertySheet getInstance( SelfCareService scs, Integer pkCustomer ) {
        return new SelfCarePropertySheet( scs, pkCustomer );
    }
}
