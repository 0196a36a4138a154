package strata.nortel.property;

import java.util.Map;

import strata.util.PropertyTypeException;

/**
 * Home-locale property fixed to the domain's "HomeLanguages" container. A value is also accepted
 * by the part before its first comma, which matches the "displayName, name" entries used by
 * HomeLanguageDropDown.
 */
public class HomeLanguage extends HomeLocale {

    static final long serialVersionUID = 7076702129558721580L;

    public HomeLanguage() {
        // Names the child container that HomeLocale.processParamSetContext reads, and labels the
        // validation message.
        this.configArrayName = "HomeLanguages";
        this.config = "HomeLanguage";
    }

    @Override
    public void validateValue(String value, Object context) throws PropertyTypeException {
        if (context == null || (value.length() == 0)) {
            return;
        }

        Map valueMap = getValues(context);

        // correct value in map
        if (valueMap != null && valueMap.containsKey(value)) {
            return;
        }

        // map is null or empty or contains "" only, consider valid
        if (valueMap == null || valueMap.size() == 0) {
            return;
        }
        if (valueMap.size() == 1 && valueMap.containsKey("")) {
            return;
        }

        // value might be "English, uk"
        // only the part before the first comma is checked.
        if (value != null && value.contains(",")) {
            String vals[] = value.split(",");
            if (vals.length > 0 && valueMap.containsKey(vals[0])) {
                return;
            }
        }

        throw new PropertyTypeException("Invalid Value - context[" + context + "]", value, buildSystemMessage(value));
    }
}
