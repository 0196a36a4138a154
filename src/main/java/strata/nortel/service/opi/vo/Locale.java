package strata.nortel.service.opi.vo;

/**
 * Shares its simple name with java.util.Locale, so a file using both must qualify one. It has no
 * equals or hashCode, so two instances compare by identity.
 */
public class Locale {
    private String name;
    private String desc = null;
    private String defaultLocale = null;
    /**
     * Defaults to false. The bean property is exposed through getIsEnable and setIsEnable rather
     * than an isEnable accessor.
     */
    private boolean isEnable = false;
    private String defaultLocaleDomain = null;

    public Locale() {

    }

    /**
     * @param name
     * @param desc
     * @param defaultLocale
     * @param isEnable
     * @param defaultLocaleDomain
     */
    public Locale(String name, String desc, String defaultLocale,
            boolean isEnable, String defaultLocaleDomain) {

        this.name = name;
        this.desc = desc;
        this.defaultLocale = defaultLocale;
        this.isEnable = isEnable;
        this.defaultLocaleDomain = defaultLocaleDomain;
    }

    /**
     * @return the name
     */
    public String getName() {

        return name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {

        this.name = name;
    }

    /**
     * @return the desc
     */
    public String getDesc() {

        return desc;
    }

    /**
     * @param desc
     *            the desc to set
     */
    public void setDesc(String desc) {

        this.desc = desc;
    }

    /**
     * @return the defaultLocale
     */
    public String getDefaultLocale() {
    
        return defaultLocale;
    }

    /**
     * @param defaultLocale the defaultLocale to set
     */
    public void setDefaultLocale(String defaultLocale) {
    
        this.defaultLocale = defaultLocale;
    }

    /**
     * @return the isEnable
     */
    public boolean getIsEnable() {
    
        return isEnable;
    }

    /**
     * @param isEanable the isEnable to set
     */
    public void setIsEnable(boolean isEanable) {
    
        this.isEnable = isEanable;
    }

    /**
     * @return the defaultLocaleDomain
     */
    public String getDefaultLocaleDomain() {
    
        return defaultLocaleDomain;
    }

    /**
     * @param defaultLocaleDomain
     *            the defaultLocaleDomain to set
     */
    public void setDefaultLocaleDomain(String defaultLocaleDomain) {

        this.defaultLocaleDomain = defaultLocaleDomain;
    }
}
