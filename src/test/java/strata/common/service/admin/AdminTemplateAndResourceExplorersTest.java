/*
 * Drives the end point explorer and the A2 domain template explorer through the calls their panels
 * make. An end point is stored, found by switch and code, allowed to go, removed and deleted. A
 * template with a timezone is stored and listed by a name prefix. It is read back, duplicated into
 * a domain that keeps the timezone, and deleted. An unassigned end point is found by status and
 * retyped to OE.TDM. Each test uses a nanoTime-based code or name and deletes its rows in a
 * finally block.
 */
package strata.common.service.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import strata.admin.A2DomainTemplateFindCriteria;
import strata.admin.finder.endPoint.EndPointFindCriteria;
import strata.common.bo.A2Domain;
import strata.common.bo.BO;
import strata.common.bo.OE;
import strata.common.bo.OEBOKey;
import strata.common.db.DBUtil;
import strata.common.db.PersisterTestSupport;
import strata.common.service.StrataClient;
import strata.common.service.propertytype.PropertyTypePkgIndex;
import strata.common.service.propertytype.PropertyTypeService;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.sa.StationAdminService;
import strata.common.service.switchtype.SwitchTypeServiceController;
import strata.common.service.vtable.rowdata.RowDataStore;

/**
 * The resource (end point) explorer and the A2 domain template explorer: an end point made as
 * the import panel makes it is found, allowed to go and deleted; a domain template stored as the
 * domain sheet stores it is listed, found by the sheet's name check and deleted. An unassigned end
 * point is found by its status and given another type through the explorer's Change / To lists.
 */
public class AdminTemplateAndResourceExplorersTest extends PersisterTestSupport {

    /**
     * The switch keys the tests use for the switches named LB_DMS100 and LB_A2.
     */
    private static final Integer LB_DMS100 = Integer.valueOf(107);
    private static final Integer LB_A2 = Integer.valueOf(103);

    @BeforeClass
    public static void loadTypes() {
        // Property and switch types must be loaded before the types and end points below are used.
        PropertyTypeServiceController.getInstance().start();
        SwitchTypeServiceController.getInstance().start();
    }

    private static AdminService admin() throws Exception {
        return (AdminService) StrataClient.getService("AdminService");
    }

    @Test
    public void endPointExplorerImportsFindsAndDeletes() throws Exception {
        // The fourth field is nanoTime % 90 + 10. For a nanoTime ending in ...37 this gives 47, so
        // the code is "HOST 00 1 47 07".
        String code = "HOST 00 1 " + (System.nanoTime() % 90 + 10) + " 07";
        // ImportEndPointPanel.buildNewBOs, then NewResourcePanel.saveChanges
        OE oe = new OE(null, LB_DMS100, null, code);
        oe.setPkServiceProvider(Integer.valueOf(1));
        oe.store();
        try {
            // EndPointFinderPanel: switch and end point
            EndPointFindCriteria fc = new EndPointFindCriteria();
            fc.setPkSwitch(LB_DMS100);
            fc.setEndPoint(code);
            RowDataStore rds = admin().queryOEs(fc);
            rds.waitForQueryCompletion();
            assertEquals(1, rds.countRows());
            Object[] row = (Object[]) rds.getRows()[0];
            // Column 0 holds the end point's sid, used just below to read the object, and column 1
            // holds its code.
            assertEquals(code, row[1]);

            // EndPointExplorerPanel.removeEndPoint
            OE read = (OE) BO.read(OEBOKey.class, " OE_SID = " + row[0]);
            assertTrue(admin().allowedToDeleteThisOe(code, LB_DMS100, null));
            assertTrue(AdminManager.getAdminManager().removeAssignedEndPoint(read.getCode()));
            // delete() followed by store() is the removal the explorer performs. The count that
            // follows checks the row is gone.
            read.delete();
            read.store();
            assertEquals(0, count("SELECT COUNT(*) FROM IN_OE WHERE CODE = ? AND PK_SWITCH = ?", code, LB_DMS100));
        } finally {
            // Repeats the removal, so a failed assertion leaves no end point behind.
            sql("DELETE FROM IN_OE WHERE CODE = ? AND PK_SWITCH = ?", code, LB_DMS100);
        }
    }

    @Test
    public void domainTemplateIsListedFoundAndDeleted() throws Exception {
        // The nanoTime suffix makes each run's name differ, so the finder's single expected row is
        // this template's.
        String name = "tmpl" + System.nanoTime() + ".example";
        // A2DomainTemplateExplorerPanel.NewTemplateAction, then the sheet's store of a template
        A2Domain template = new A2Domain();
        template.setTemplate(true);
        template.setName(name);
        template.setPkSwitch(LB_A2);
        template.setPropertyValue("timezone", "America/New_York");
        template.store();
        try {
            // A2DomainTemplateFinderPanel: switch and name prefix
            A2DomainTemplateFindCriteria fc = new A2DomainTemplateFindCriteria();
            fc.setSwitch(LB_A2);
            // The first 10 characters, "tmpl" plus 6 digits, serve as the finder's name prefix.
            fc.setTemplateName(name.substring(0, 10));
            StationAdminService sa = (StationAdminService) StrataClient.getService("StationAdmin");
            RowDataStore rds = sa.getA2DomainTemplates(fc);
            rds.waitForQueryCompletion();
            assertEquals(1, rds.countRows());
            String sid = String.valueOf(((Object[]) rds.getRows()[0])[0]);

            // A2DomainPropertySheet.isDomainNameUnique reads the template through the alias inad
            A2Domain found = (A2Domain) BO.read(A2Domain.class, "inad.IS_TEMPLATE = 'Y' AND inad.DOMAIN_NAME ="
                    + DBUtil.q(name) + " AND inad.PK_SWITCH=" + DBUtil.q(LB_A2));
            // The template found through the where clause must be the row the finder listed,
            // compared by domain sid.
            assertEquals(sid, String.valueOf(found.getKey().getDomainSID()));
            // EditTemplateAction reopens it with its settings, and a domain made from it (NewA2DomainDialog) keeps them
            assertEquals("America/New_York", found.getPropertyValue("timezone"));
            // The duplicate is stored as a plain domain. Reading it back by sid must still give
            // the template's timezone.
            A2Domain domain = (A2Domain) found.duplicate();
            domain.setTemplate(false);
            domain.store();
            assertEquals("America/New_York", ((A2Domain) BO.read(A2Domain.class, "a2_domain_sid=" + domain.getSID()))
                    .getPropertyValue("timezone"));

            // DeleteTemplateAction
            A2Domain del = (A2Domain) BO.read(A2Domain.class, "a2_domain_sid=" + sid);
            del.delete();
            del.store();
            // The same criteria must find nothing once the template's deletion is stored.
            rds = sa.getA2DomainTemplates(fc);
            rds.waitForQueryCompletion();
            assertEquals(0, rds.countRows());
        } finally {
            // Removes the template's name and the name prefixed with A2Domain.COPY_LABEL, even
            // when an assertion failed.
            sql("DELETE FROM IN_A2_DOMAIN WHERE DOMAIN_NAME IN (?, ?)", name, A2Domain.COPY_LABEL + name);
        }
    }

    @Test
    public void endPointTypeIsChangedFromTheExplorersLists() throws Exception {
        // the finder's Type and Status lists and the explorer's Change and To lists
        PropertyTypePkgIndex pkg = ((PropertyTypeService) StrataClient.getService("PropertyType"))
                .getPackageIndex(Integer.valueOf(1));
        // The finder's and explorer's lists come from package 1. Each must offer the value used
        // below: UNASSIGNED, TYPE and OE.TDM.
        assertTrue(pkg.getType("ENDPOINT_STATUS").getValues(null).containsKey("UNASSIGNED"));
        assertTrue(pkg.getType("OE_UI_OPERATION").getValues(null).containsKey("TYPE"));
        assertTrue(pkg.getType("OETYPE").getValues(null).containsKey(OE.TDM));
        String code = "HOST 00 2 " + (System.nanoTime() % 90 + 10) + " 07";
        // No service provider is set, and the end point is assigned to nothing, so it must be
        // found by the status UNASSIGNED.
        OE oe = new OE(null, LB_DMS100, null, code);
        oe.store();
        try {
            EndPointFindCriteria fc = new EndPointFindCriteria();
            fc.setPkSwitch(LB_DMS100);
            fc.setEndPoint(code);
            fc.setStatus("UNASSIGNED");
            RowDataStore rds = admin().queryOEs(fc);
            rds.waitForQueryCompletion();
            assertEquals(1, rds.countRows());

            // EndPointExplorerPanel.updateEndPoints, operation TYPE
            OE read = (OE) BO.read(OEBOKey.class, " OE_SID = " + ((Object[]) rds.getRows()[0])[0]);
            // Retypes the end point and stores it. The finder, now also filtered by OE.TDM, must
            // list it with that type in column 2.
            read.setType(OE.TDM);
            read.store();
            fc.setType(OE.TDM);
            rds = admin().queryOEs(fc);
            rds.waitForQueryCompletion();
            assertEquals(1, rds.countRows());
            assertEquals(OE.TDM, ((Object[]) rds.getRows()[0])[2]);
        } finally {
            sql("DELETE FROM IN_OE WHERE CODE = ? AND PK_SWITCH = ?", code, LB_DMS100);
        }
    }
}
