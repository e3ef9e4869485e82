/*
 * Stand-in for the Umeng update SDK (com.umeng.update.UpdateResponse): the latest version that the
 * local stand-in server reports.
 */
package com.umeng.update;

public class UpdateResponse {
	public boolean hasUpdate;
	public int versionCode;
	public String version;
	public String updateLog;
	public String path;
}
