/*
 * The management interface LogServiceController implements, with debug, profiling and maximum log
 * file size getters and setters.
 */
package strata.common.service.log;

public interface LogServiceControllerMBean {

	public boolean getDebug();
	public void setDebug(boolean on);

	public boolean getProfiling();
	public void setProfiling(boolean on);

	public void setMaxLogFileSize(String size);
	public String getMaxLogFileSize();

}
