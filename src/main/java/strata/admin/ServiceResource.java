/*
 * Serializable holder for one resource's names and counts, reachable both through public fields
 * and through matching getter and setter pairs; strings start empty and counts start at zero.
 */
package strata.admin;

import java.io.Serializable;

public class ServiceResource implements Serializable{

    /**
     * Fields are public, so callers can set them directly without the setters; neither route
     * checks any value.
     */
    public String resourceName = "";
    public String serviceName = "";
    /**
     * No relation among the five counts is enforced; any int, including negatives, is accepted.
     */
    public int systemResources = 0;
    public int systemRemainingResources = 0;
    public int assignedResources = 0;
    public int currentResources = 0;
    public int assign = 0;
    public String licenseKeyName = "";

    public String getResourceName()
    {
        return resourceName;
    }

    public void setResourceName(String resourceName)
    {
        this.resourceName = resourceName;
    }

    public int getSystemResources()
    {
        return systemResources;
    }

    public void setSystemResources(int systemResources)
    {
        this.systemResources = systemResources;
    }

    public int getSystemRemainingResources()
    {
        return systemRemainingResources;
    }

    public void setSystemRemainingResources(int systemRemainingResources)
    {
        this.systemRemainingResources = systemRemainingResources;
    }

    public int getAssignedResources()
    {
        return assignedResources;
    }

    public void setAssignedResources(int assignedResources)
    {
        this.assignedResources = assignedResources;
    }

    public int getCurrentResources()
    {
        return currentResources;
    }

    public void setCurrentResources(int currentResources)
    {
        this.currentResources = currentResources;
    }

    public int getAssign()
    {
        return assign;
    }

    public void setAssign(int assign)
    {
        this.assign = assign;
    }

    public String getServiceName()
    {
        return serviceName;
    }

    public void setServiceName(String serviceName)
    {
        this.serviceName = serviceName;
    }

    public String getLicenseKeyName() {
        return licenseKeyName;
    }

    public void setLicenseKeyName(String licenseKeyName) {
        this.licenseKeyName = licenseKeyName;
    }
}
