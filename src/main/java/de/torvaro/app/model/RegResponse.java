package de.torvaro.app.model;

/**
 * No setters; all three fields stay null unless filled directly. minversion is kept as a String
 * and never parsed here.
 */
public class RegResponse {
	String regid;
	String target;
	String minversion;
	
	/**
	 * get regid
	 * @return String
	 * */
	public String getRegId() {
		return regid;
	}
	
	/**
	 * get target endpoint
	 * @return String
	 * */
	public String getTarget() {
		return target;
	}
	
	/**
	 * get min app version
	 * @return String
	 * */
	public String getMinVersion() {
		return minversion;
	}
}
