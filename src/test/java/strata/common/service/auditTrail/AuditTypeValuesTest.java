package strata.common.service.auditTrail;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import strata.common.bo.PropertyType;
import strata.common.db.PersisterTestSupport;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.util.FileUtil;

/**
 * The choices of the Audit Trail Explorer: every audit type it lists is one the audit events know,
 * and each enumerated index of that type has values to choose from.
 */
public class AuditTypeValuesTest extends PersisterTestSupport {

    @BeforeClass
    public static void loadPackage() throws Exception {
        // the package as the database holds it, not a copy an earlier start serialized
        FileUtil.getFileRelativeToEtc(PropertyTypeManager.SERIALIZED_DIR + "1.ser").delete();
        PropertyTypeServiceController.getInstance().start();
    }

    @Test
    public void everyListedTypeHasItsIndexValues() {
        PropertyType auditType = (PropertyType) PropertyTypeManager.getType(1, "AUDIT_TYPE");
        Map types = auditType.getPreDefinedValues(null);
        assertTrue(types.keySet().toString(), types.containsKey(AuthenticationEvent.AUDIT_TYPE));
        for (Iterator i = types.keySet().iterator(); i.hasNext();) {
            for (Object index : AuditEvent.getIndexPropertyTypes((String) i.next()).values()) {
                PropertyType pt = (PropertyType) index;
                if (pt.isEnumerated()) {
                    assertFalse(pt.getName(), pt.getPreDefinedValues(null).isEmpty());
                }
            }
        }
    }
}
