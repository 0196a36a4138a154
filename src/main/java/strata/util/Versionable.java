package strata.util;

/**
 * Indicates that an object can be managed through a sequence of versions.
 */
public interface Versionable
{
    /**
     * The codes double as indexes into names, so names[ACTIVE] is "ACTIVE". Keep the two in step.
     */
    int PLANNED = 0;
    int ACTIVE = 1;
    int ARCHIVED = 2;
    String[] names = {"PLANNED", "ACTIVE", "ARCHIVED"};


    /**
     * @return the status code. The status code indicates the version's status,
     * either PLANNED, ACTIVE or ARCHIVED. These codes are defined in this interface.
     */
    int getStatusCode();

    /**
     * @return the status code's name.
     */
    String getStatusCodeName();
}
