package strata.test;

/**
 * Keys of the rows the tests run against: the test customer, the test switches, the contact of
 * the test administrator and the test service provider, as the test service provider data
 * (xmlData/serviceProvider/TST_SP1 ...) holds them.
 */
public interface JTestConstants {

	int TEST_CUSTOMER_SID = 1;
	Integer TEST_CUSTOMER_SID_INTEGER = Integer.valueOf(TEST_CUSTOMER_SID);
	Integer TEST_CUSTOMER_FPM_SID_INTEGER = Integer.valueOf(2);

	int TSTDMS_SID = 2;
	Integer TSTDMS_SID_INTEGER = Integer.valueOf(TSTDMS_SID);
	int TST5E_SID = 3;
	Integer TST5E_SID_INTEGER = Integer.valueOf(TST5E_SID);
	int TSTEWSD_SID = 4;
	Integer TSTEWSD_SID_INTEGER = Integer.valueOf(TSTEWSD_SID);
	Integer TSTSTREAMWIDE_SID_INTEGER = Integer.valueOf(5);

	Integer ADMIN_CONTACT_SID_INTEGER = Integer.valueOf(1);

	int SERV_PROV_SID = 1;
	Integer SERV_PROV_SID_INTEGER = Integer.valueOf(SERV_PROV_SID);
}
