package strata.pswitch.ss5e;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import strata.common.bo.BRCSFeatureGroup;
import strata.common.bo.ClusterFeatureGroup;
import strata.common.bo.Customer;
import strata.common.bo.CustomerBFG;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.OE;
import strata.common.bo.Station;
import strata.common.bo.SwitchSummary;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.AbstractStationParser;
import strata.pswitch.CollectorFileNameContainer;
import strata.pswitch.Feature;
import strata.pswitch.FeatureProperty;
import strata.util.ParserException;
import strata.util.ParserNotReadyException;
import strata.util.PropertyType;

/**
 * Base of the 5ESS station parsers. parse() takes a CollectorFileNameContainer whose primary file
 * is a verify output, splits it into form views (SS5EParserFormViewGenerator, by parser type),
 * and builds the station: its OE, model code, customer (from the primary TN), BRCS feature group
 * and the features the subclass prepares from the views.
 */
public abstract class SS5EAbstractParser extends AbstractStationParser
{
    private final int parserType;
    private Station station;
    /**
     * Form name ("1v8", "23v8", ...) to the list of its views, in file order.
     */
    private Map parserFormViews;
    private CollectorFileNameContainer fileNameContainer;
    private boolean parserReady = true;

    public SS5EAbstractParser(SwitchSummary synchSwitchSummary, int parserType)
    {
        super(synchSwitchSummary);
        this.parserType = parserType;
    }

    public abstract int getParserType();

    public abstract String getOECode();

    protected abstract FeatureMember getPrimaryParsedDN();

    protected abstract String getStationModelCode();

    public abstract void prepareFeatures() throws ParserException;

    protected abstract BRCSFeatureGroup getBRCSFeatureGroup();

    protected abstract void assertViewsCorrect() throws ParserException;

    public Object parse(Object input) throws ParserException, ParserNotReadyException
    {
        if (!(input instanceof CollectorFileNameContainer)) {
            throw new ParserException("Argument for the parsing must be an instance of CollectorFileNameContainer");
        }
        if (!parserReady) {
            throw new ParserNotReadyException("Parser is not ready. reset() needs to be invoked first");
        }
        fileNameContainer = (CollectorFileNameContainer) input;
        if (fileNameContainer.getPrimaryFileName() == null) {
            throw new ParserException("The Primary file to be parsed is not specified.");
        }
        parserReady = false;
        try {
            parserFormViews = new SS5EParserFormViewGenerator().generateViews(fileNameContainer.getPrimaryFileName(), parserType);
        } catch (IOException e) {
            throw new ParserException("File [" + fileNameContainer.getPrimaryFileName() + "] could not be read: " + e.getMessage());
        }
        assertViewsCorrect();
        createParsedStation();
        return getStation();
    }

    protected void createParsedStation() throws ParserException
    {
        String formattedOE = null;
        try {
            PropertyType oeType = PropertyTypeManager.getType(5, "OE_TYPE");
            formattedOE = oeType.formatValue(getOECode(), synchSwitchSummary.getPkSwitch());
        } catch (Exception e) {
            Log.error(e);
        }
        // the station's type first: its DN feature is its primary line (SS5ESwitchType.isPrimary) only on a known type
        getStation().setStationModelCode(getStationModelCode(), false);
        FeatureMember primary = getPrimaryParsedDN();
        String dn = (primary == null) ? null : primary.getPropertyValue("TN");
        Integer pkCustomer = getPKCustomerForDN(dn);
        if (pkCustomer == null) {
            throw new ParserException("Error getting Customer for DN:" + dn);
        }
        OE oe = getOE(synchSwitchSummary.getSwitchTypeCode(), synchSwitchSummary.getPkSwitch(), formattedOE, null, pkCustomer, null);
        oe.setStation(getStation());
        getStation().setOE(oe);
        getStation().pkCustomer = pkCustomer;
        BRCSFeatureGroup bfg = getBRCSFeatureGroup();
        if (bfg != null) {
            getStation().setBRCSFeatureGroup(bfg.getSID());
        }
        prepareFeatures();
    }

    public void reset()
    {
        station = null;
        parserFormViews = null;
        fileNameContainer = null;
        parserReady = true;
    }

    protected Station getStation()
    {
        if (station == null) {
            station = createBaseStation();
        }
        return station;
    }

    protected CollectorFileNameContainer getFileNameContainer()
    {
        return fileNameContainer;
    }

    protected Key createKey(int keyNumber)
    {
        return createKey(keyNumber, getStation());
    }

    /**
     * The first view of the form, or null when the file has none.
     */
    protected SS5EParserFormView getParserFormView(String form)
    {
        List views = (parserFormViews == null) ? null : (List) parserFormViews.get(form);
        return (views == null || views.isEmpty()) ? null : (SS5EParserFormView) views.get(0);
    }

    /**
     * The view of a form that may occur several times (1v22 per feature) whose FEATURE is the code.
     */
    protected SS5EParserFormView getViewForFeature(String form, String featureCode)
    {
        return getViewForValue(form, "FEATURE", featureCode);
    }

    protected SS5EParserFormView getViewForValue(String form, String propertyName, String value)
    {
        List views = (parserFormViews == null) ? null : (List) parserFormViews.get(form);
        if (views == null || value == null) {
            return null;
        }
        for (Iterator i = views.iterator(); i.hasNext();) {
            SS5EParserFormView view = (SS5EParserFormView) i.next();
            if (value.equals(view.getPropertyValue(propertyName))) {
                return view;
            }
        }
        return null;
    }

    protected void addPrompt(FeatureMember featureMember, String promptName, SS5EParserFormView view)
    {
        addPrompt(featureMember, promptName, promptName, view);
    }

    /**
     * Copies the view's value of promptInView into the property propertyInDB. A missing view,
     * member or empty value adds nothing.
     */
    protected void addPrompt(FeatureMember featureMember, String promptInView, String propertyInDB, SS5EParserFormView view)
    {
        if (featureMember == null || view == null) {
            return;
        }
        String value = view.getPropertyValue(promptInView);
        if (value != null && !value.equals("")) {
            createProperty(featureMember, propertyInDB, value);
        }
    }

    protected boolean isParentOfFeature(String parentFeatureCode, Feature feature)
    {
        return feature != null && parentFeatureCode.equals(feature.getParentFeatureCode());
    }

    protected boolean isParentFeatureCodeStartWith(String prefix, Feature feature)
    {
        return feature != null && feature.getParentFeatureCode() != null && feature.getParentFeatureCode().startsWith(prefix);
    }

    protected ClusterFeatureGroup getClusterFeatureGroup(String clusterName)
    {
        return SwitchManager.getSwitchManager().getClusterFeatureGroup(synchSwitchSummary.getPkSwitch(), clusterName);
    }

    /**
     * Sets each property of the feature whose name the view holds (as is, or without blanks).
     */
    protected void processFeature(FeatureMember featureMember, String featureCode, SS5EParserFormView view)
    {
        Feature feature = getFeature(featureCode);
        if (featureMember == null || feature == null || view == null) {
            return;
        }
        for (Iterator i = feature.getFeatureProperties().iterator(); i.hasNext();) {
            String name = ((FeatureProperty) i.next()).getName();
            String value = view.getPropertyValue(name);
            if (value == null) {
                value = view.getPropertyValue(name.replaceAll(" ", ""));
            }
            if (value != null && !value.equals("")) {
                createProperty(featureMember, name, value);
            }
        }
    }

    /**
     * Finds the row of the call-forwarding list (featurePattern e.g. "CF.F", the list's other
     * columns CF.DN, CF.T, CF.B, CF.SI, CF.SA, CF.CFVALERT) that names this member's feature and
     * copies its values.
     */
    protected void processCFFeature(FeatureMember featureMember, String featurePattern, SS5EParserFormView view)
    {
        if (featureMember == null || view == null) {
            return;
        }
        for (int i = 1; i <= view.getPatternCount(featurePattern); i++) {
            if (featureMember.getFeatureCode().equals(view.getPropertyValue(featurePattern + "[" + i + "]"))) {
                addPrompt(featureMember, "CF.DN[" + i + "]", "FWD TO DN", view);
                addPrompt(featureMember, "CF.T[" + i + "]", "TIMEOUT", view);
                addPrompt(featureMember, "CF.B[" + i + "]", "BSRING", view);
                addPrompt(featureMember, "CF.SI[" + i + "]", "SIMINTER", view);
                addPrompt(featureMember, "CF.SA[" + i + "]", "SIMINTRA", view);
                addPrompt(featureMember, "CF.CFVALERT[" + i + "]", "CFV ALERT", view);
                return;
            }
        }
    }

    /**
     * Speed calling lists are not in the feature list: a non-empty SC1NAME (SC2NAME) gives the
     * SC1S (SC2S) feature with that list name.
     */
    protected void processSCListFeatures(Key key, SS5EParserFormView view)
    {
        if (view == null) {
            return;
        }
        for (int n = 1; n <= 2; n++) {
            String name = view.getPropertyValue("SC" + n + "NAME");
            if (name != null && !name.equals("")) {
                FeatureMember featureMember = createFeatureMember(key, "SC" + n + "S");
                createProperty(featureMember, "SC" + n + "NAME", name);
            }
        }
    }

    /**
     * Logs a station whose customer has no access to the BRCS feature group it uses.
     */
    protected void reportCustomerBFGAccess(BRCSFeatureGroup bfg)
    {
        Integer pkCustomer = getStation().pkCustomer;
        if (bfg == null || pkCustomer == null) {
            return;
        }
        try {
            Customer customer = AdminManager.getAdminManager().getCustomer(pkCustomer);
            CustomerSwitch customerSwitch = customer.getCustomerSwitch(synchSwitchSummary.getPkSwitch());
            if (customerSwitch != null) {
                for (Iterator i = customerSwitch.getCustomerBFGs().iterator(); i.hasNext();) {
                    CustomerBFG customerBFG = (CustomerBFG) i.next();
                    if (bfg.getSID().equals(customerBFG.getBfgSID()) && customerBFG.isAccessible()) {
                        return;
                    }
                }
            }
            Log.warning("SS5EAbstractParser: Customer [" + pkCustomer + "] has no access to BFG [" + bfg.getName() + "] SUFFIX ["
                + bfg.getSuffix() + "]");
        } catch (Exception e) {
            Log.error(e, "Could not check BFG access of customer " + pkCustomer);
        }
    }
}
