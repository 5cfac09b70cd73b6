package com.calmedex.ResourceOnlineLibrary;

import com.brinedor.ad.ApplicationState;
import com.brinedor.appInfo.FDeviceInfos;

import unnamed.VersionUtils;

/**
 * The material server's addresses and request helpers. The system property "obrora.server"
 * (host:port, e.g. localhost:8765) points every address built through rebase at another server:
 * the stand-in material server of stubs/server on this machine.
 */
public class TServiceUrls {
	public static final String SERVER_PROPERTY = "obrora.server";

	/** Count and timestamp of new templates; "&timestamp=..&" + user info is appended. */
	public static String kMagOnlineResUpdate = rebase("https://materials.example/api/index.php?m=ZineMaterial&a=getUpdate");
	/** Templates to promote in the compose screen's style strip; "&" + user info is appended. */
	public static String kMageOnlineChecker = rebase("https://materials.example/api/index.php?m=ZineMaterial&a=getAdInfos");

	/** The host:port set by the "obrora.server" property, or null. */
	public static String serverAddress() {
		String address = System.getProperty(SERVER_PROPERTY);
		return address == null || address.length() == 0 ? null : address;
	}

	/**
	 * The url with its scheme and host replaced by http://<obrora.server> when the property is
	 * set; else the url as it is. "https://a.example/x?y=1" becomes "http://localhost:8765/x?y=1".
	 */
	public static String rebase(String url) {
		String address = serverAddress();
		if (address == null || url == null) {
			return url;
		}
		int hostStart = url.indexOf("://");
		if (hostStart < 0) {
			return url;
		}
		int pathStart = url.indexOf('/', hostStart + 3);
		String rest = pathStart < 0 ? "/" : url.substring(pathStart);
		return "http://" + address + rest;
	}

	/**
	 * True when the app version is at least the version the resource needs. A resource without a
	 * version fits every app.
	 */
	public static boolean checkVersionIsLatest(String resVersion, String appVersion) {
		if (resVersion == null || resVersion.trim().length() == 0) {
			return true;
		}
		return VersionUtils.isVersionSupported(resVersion, appVersion);
	}

	public static String getUUID() {
		return FDeviceInfos.getUuid(ApplicationState.getmContext());
	}

	/** The device's request parameters: os, app version, country, language and uuid. */
	public static String getUserSystemInfo() {
		return VersionUtils.getRequestParams() + "&fotouuid=" + getUUID();
	}
}
