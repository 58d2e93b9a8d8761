/*
 * Collects device, screen, locale, network and telephony details once into a process-wide
 * singleton that the rest of the program reads through getters. init builds the instance and
 * getInstance returns it, so getInstance returns null until init has succeeded. The constructor
 * reads every cached value in a fixed order. Methods such as getGPS, getCellInfo, getNetworkNew
 * and getRouterInfo query the system each time they are called. Each optional reading first checks
 * its runtime permission and falls back to an empty string or default values when it is missing.
 */
package com.ck.fun.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.ck.fun.preferences.Preferences;

import java.io.File;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class EnvironmentUtil {
	private static final String TAG = "Environment";
	public static final String UNIQID_FOR_PAD = "000000000000000";
	private static EnvironmentUtil gEnvironment = null;

	/**
	 * Static, so it outlives any one instance; the constructor sets it and init compares against
	 * it to decide whether to rebuild.
	 */
	private static String ua;
	/**
	 * Codes returned by getOrientation. They are the class's own values, not the Configuration
	 * constants.
	 */
	private static int ORIENTATION_LANDSCAPE = 2;
	private static int ORIENTATION_PORTRAIT = 1;
	private static int ORIENTATION_UNKNOWN = 0;

	/**
	 * Codes returned by getNetworkNew.
	 */
	private static int NETWORK_TYPE_WIFI = 1;
	private static int NETWORK_TYPE_2G = 2;
	private static int NETWORK_TYPE_3G = 3;
	private static int NETWORK_TYPE_PROXY = 4;
	private static int NETWORK_TYPE_OTHER = 5;

	private Context mContext = null;
	private String uniqid = "";
	private String[] screen = null;
	private String OS = "";
	private String OSV = "";
	private String brand = "";
	private String model = "";
	private String mac = "";
	private String androidid = "";
	private String operator = "";
	private String country = "";
	private String language = "";
	private String imei = "";
	private String imsi;
	private int densityDpi = 0;
	private boolean isPad = false;
	private String root;

	/**
	 * Rebuilds the singleton when none exists yet or the given ua differs from the stored one. An
	 * empty ua makes the constructor store the WebView's string, so later empty calls never match
	 * and rebuild each time. Any exception, including one from a null ua, is printed and leaves
	 * the previous instance in place.
	 */
	public static final synchronized void init(final Context context, final String ua) {
		try {
			if (gEnvironment == null || !ua.equals(EnvironmentUtil.ua)) {
				gEnvironment = new EnvironmentUtil(context, ua);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null if init has not run or every init attempt threw.
	 */
	public static final synchronized EnvironmentUtil getInstance() {
		return gEnvironment;
	}

	private EnvironmentUtil(Context context, String useragent) {
		mContext = context;
		// read ckuniqid
		CyledorUniqueID ckUniqID = new CyledorUniqueID();
		this.uniqid = ckUniqID.getUniqId(context);

		this.screen = getSysResolution(mContext);
		this.OS = "Android";
		this.OSV = Build.VERSION.RELEASE;
		this.brand = Build.MANUFACTURER;
		this.model = Build.MODEL;
		this.mac = getMacAddress();
		this.operator = getNetworkOperator();
		this.country = getCountryCode();
		this.language = getLang();
		this.androidid = getAndroidID(context);
		this.imei = getIMEI(context);
		this.densityDpi = getScreenDensity(context);
		this.isPad = isTabletDevice(context);
		// The WebView is created only to read its default user agent and is destroyed right after.
		if (TextUtils.isEmpty(useragent)) {
			WebView web = new WebView(context);
			EnvironmentUtil.ua = web.getSettings().getUserAgentString();
			web.destroy();
		} else {
			EnvironmentUtil.ua = useragent;
		}

	}

	/**
	 * Returns the Wi-Fi MAC with colons removed, for example "aa:bb:cc:11:22:33" becomes
	 * "aabbcc112233". It returns "" when ACCESS_WIFI_STATE is not granted or there is no
	 * connection info.
	 */
	private String getMacAddress() {
		String ret = "";
		if (mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
			WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
			WifiInfo iwfi = wm.getConnectionInfo();
			if (iwfi != null) {
				ret = iwfi.getMacAddress();
				// A fresh value is stored in Preferences. When the system gives null, the last
				// stored value is used instead.
				if (ret != null) {
					Preferences.saveMac(ret.replaceAll(":", ""));
				} else {
					ret = Preferences.getMac();
				}
			}
		}
		return ret == null ? "" : ret.replaceAll(":", "");
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * Gives "longitude,latitude" with three decimals, or "" without ACCESS_FINE_LOCATION or
	 * without any last known fix.
	 */
	public String getGPS() {
		String gps = "";
		if (mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			// GPS provider
			LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
			if (lm == null) {
				return gps;
			}
			// The GPS fix is preferred. The network fix is used only when the GPS provider has
			// none.
			Location locGPS = lm.getLastKnownLocation("gps");
			Location locNet = lm.getLastKnownLocation("network");
			if (locGPS == null && locNet == null) {
				return gps; // no location
			} else if (locGPS == null) {
				// Locale.US symbols keep the decimal separator a dot, so the comma stays
				// unambiguous. For example, longitude 116.40739 and latitude 39.9042 give
				// "116.407,39.904".
				DecimalFormat df = new DecimalFormat("####.000", DecimalFormatSymbols.getInstance(Locale.US));
				gps = df.format(locNet.getLongitude()) + "," + df.format(locNet.getLatitude());
			} else {
				DecimalFormat df = new DecimalFormat("####.000", DecimalFormatSymbols.getInstance(Locale.US));
				gps = df.format(locGPS.getLongitude()) + "," + df.format(locGPS.getLatitude());
			}
		}
		return gps;
	}

	/**
	 * Always returns {shorter-in-portrait width, height} as if the device were upright. For
	 * example, a landscape 1920x1080 metric and a portrait 1080x1920 metric both give
	 * {"1080","1920"}.
	 */
	private static String[] getSysResolution(Context context) {
		Configuration conf = context.getResources().getConfiguration();
		DisplayMetrics disMetrics = context.getResources().getDisplayMetrics();
		String h = String.valueOf(disMetrics.heightPixels);
		String w = String.valueOf(disMetrics.widthPixels);

		if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return new String[] { h, w };
		} else {
			return new String[] { w, h };
		}
	}

	private static int getScreenDensity(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.densityDpi;
	}

	/**
	 * Maps Configuration orientation to 2 for landscape, 1 for portrait and 0 otherwise.
	 */
	private static int getOrientation(Context context) {
		Configuration conf = context.getResources().getConfiguration();

		if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return ORIENTATION_LANDSCAPE;
		} else if (conf.orientation == Configuration.ORIENTATION_PORTRAIT) {
			return ORIENTATION_PORTRAIT;
		} else {
			return ORIENTATION_UNKNOWN;
		}
	}

	private String getNetworkOperator() {
		String operator = "";
		if (mContext.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			TelephonyManager telephonyManager = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager == null) {
				return "";
			}
			operator = telephonyManager.getNetworkOperator();
		}
		return (operator == null) ? "" : operator;
	}

	/**
	 * Classifies the active connection. It returns 1 for Wi-Fi and 2 or 3 for mobile by subtype.
	 * It returns 4 for a non-mobile, non-Wi-Fi network that has a default proxy host with a
	 * non-zero port. Everything else, including no connection, returns 5.
	 */
	public int getNetworkNew() {
		ConnectivityManager ConnMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = ConnMgr.getActiveNetworkInfo();

		if (info == null)
			return NETWORK_TYPE_OTHER;

		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NETWORK_TYPE_WIFI;
		}

		// LTE is grouped with the 3G codes. Mobile subtypes not listed here fall through to the
		// "other" code.
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
			case TelephonyManager.NETWORK_TYPE_CDMA:
				return NETWORK_TYPE_2G;
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
			case TelephonyManager.NETWORK_TYPE_LTE:
				return NETWORK_TYPE_3G;
			}
		} else {
			String proxyHost = Proxy.getDefaultHost();
			int proxyPort = Proxy.getDefaultPort();
			if (!TextUtils.isEmpty(proxyHost) && proxyPort != 0) {
				return NETWORK_TYPE_PROXY;
			}
		}
		return NETWORK_TYPE_OTHER;
	}

	private String getCountryCode() {
		return Locale.getDefault().getCountry().toUpperCase();
	}

	private String getAndroidID(Context context) {
		String androidID = null;
		try {
			androidID = Settings.System.getString(context.getContentResolver(), "android_id");
		} catch (Exception e) {
		}
		return (androidID == null) ? "" : androidID;
	}
	/**
	 * Turns each byte into two lowercase hex digits, high nibble first, so 0x3F gives "3f" and a
	 * 20-byte SHA-1 digest gives 40 characters.
	 */
	private String convertToHex(byte[] data) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < data.length; i++) {
			// The mask keeps sign extension of negative bytes out of the high nibble. The do-while
			// then runs twice, first for the high nibble and then for the low one.
			int halfbyte = (data[i] >>> 4) & 0x0F;
			int two_halfs = 0;
			do {
				if ((halfbyte >= 0) && (halfbyte <= 9))
					buf.append((char) ('0' + halfbyte));
				else
					buf.append((char) ('a' + (halfbyte - 10)));
				halfbyte = data[i] & 0x0F;
			} while (two_halfs++ < 1);
		}
		return buf.toString();
	}

	/**
	 * Returns the lowercase hex SHA-1 of the text, or null if hashing throws.
	 */
	private String SHA1(String text) {
		String sha1 = null;

		try {
			MessageDigest md;
			md = MessageDigest.getInstance("SHA-1");
			md.update(text.getBytes("UTF-8"), 0, text.length());
			byte[] sha1hash = md.digest();
			sha1 = convertToHex(sha1hash);

		} catch (Exception e) {
		}

		return sha1;
	}

	/**
	 * Builds a random 20-character string from a 32-character alphabet and returns its SHA-1 hex.
	 * Each call gives a different value.
	 */
	private String generalID() {
		String constantChars = "1234567890abcdefghijklmnopqrstuv";
		StringBuilder sb = new StringBuilder();
		int randomChar = 0;
		int chs;
		for (int i = 0; i < 20; i++) {
			// The value is 0 to 99, and the modulo folds it into an index from 0 to 31.
			randomChar = (int) (Math.random() * 100);
			chs = randomChar % 32;
			sb.append(constantChars.charAt(chs));
		}

		return SHA1(sb.toString());
	}

	/**
	 * Returns the device id, or "" without READ_PHONE_STATE, without a TelephonyManager, or on any
	 * exception. As a side effect it sets the imsi field that getIMSI returns.
	 */
	private String getIMEI(Context context) {
		try {
			if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm == null) {
					return "";
				}
				imsi = tm.getSubscriberId();
				String imei = tm.getDeviceId();
				return imei == null ? "" : imei;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Tries the Android ID, then the IMEI, then the MAC. The first non-empty one wins, and it
	 * falls back to a random SHA-1 from generalID, which is not stable across calls.
	 */
	public String getCKId(Context context) {
		String ckid = getAndroidID(context);
		if (TextUtils.isEmpty(ckid)) {
			ckid = getIMEI(context);
			if (TextUtils.isEmpty(ckid)) {
				ckid = getMacAddress();
				if (TextUtils.isEmpty(ckid)) {
					ckid = generalID();
				}
			}
		}
		return ckid;

	}

	private String getLang() {
		return Locale.getDefault().getLanguage();
	}

	public String getUA() {
		return ua;
	}

	public String getUniqid() {
		return uniqid;
	}

	public String[] getScreen() {
		return this.screen;
	}

	public int getOrientation() {
		return getOrientation(mContext);
	}

	public String getOS() {
		return this.OS;
	}

	public String getOSV() {
		return this.OSV;
	}

	public String getModel() {
		return model;
	}

	public String getBrand() {
		return brand;
	}

	public String getMac() {
		return mac;
	}

	public String getOperator() {
		return this.operator;
	}

	public String getCountry() {
		return country;
	}

	public String getLanuage() {
		return language;
	}

	public int getDensityDpi() {
		return densityDpi;
	}

	public boolean IsPad() {
		return isPad;
	}

	public String getAnroidId() {
		return androidid;
	}

	public String getIMSI() {
		return imsi;
	}

	public String getIMEI() {
		return imei;
	}

	/**
	 * Returns {cellId, mcc, mnc, lac, radio_type} as strings. Any missing permission, manager or
	 * operator, or a cell location that is neither GSM nor CDMA, leaves the defaults
	 * {"0","","","0",""}.
	 */
	public String[] getCellInfo() {
		CellInfo info = new CellInfo();

		try {
			if (mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				return info.toStringArray();
			}
		} catch (Exception e) {
			return info.toStringArray();
		}

		TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		if (manager == null) {
			return info.toStringArray();
		}
		CellLocation cellLocation = manager.getCellLocation();

		if (cellLocation instanceof GsmCellLocation) {
			// GSM
			GsmCellLocation gsm = (GsmCellLocation) cellLocation;

			String networkOperator = manager.getNetworkOperator();
			if (networkOperator == null || networkOperator.length() == 0 || "null".equals(networkOperator)) {
				return info.toStringArray();
			}
			String mcc = "";// 移动国家代码
			String mnc = "";// 移动网络号码

			// An operator string shorter than five characters cannot hold a three-digit MCC plus
			// an MNC, so both stay empty.
			if (networkOperator.length() < 5) {
				mcc = "";
				mnc = "";
			} else {
				// The first three digits are the MCC and the rest, two or three digits, the MNC,
				// for example "31026" gives "310" and "26", and "310260" gives "310" and "260".
				mcc = networkOperator.substring(0, 3);
				mnc = networkOperator.substring(3);
			}

			int lac = gsm.getLac(); // 位置区域码(Location Area Code)

			int cid = gsm.getCid(); // 基站Id
			info.cellId = cid;
			info.mobileCountryCode = mcc;
			info.mobileNetworkCode = mnc;
			info.locationAreaCode = lac;
			info.radio_type = "gsm";

		} else if (cellLocation instanceof CdmaCellLocation) {
			// CDMA

			CdmaCellLocation cdma = (CdmaCellLocation) cellLocation;
			// For CDMA the operator string supplies only the MCC. The system id stands in for the
			// MNC and the network id for the location area code.
			if (manager.getNetworkOperator() == null || manager.getNetworkOperator().length() == 0) {
				return info.toStringArray();
			}
			int basestationId = cdma.getBaseStationId();
			info.cellId = basestationId;
			String strNetworkOperator = manager.getNetworkOperator();
			if (strNetworkOperator.length() > 3)
				info.mobileCountryCode = manager.getNetworkOperator().substring(0, 3);
			else
				info.mobileCountryCode = "";
			info.mobileNetworkCode = String.valueOf(cdma.getSystemId());
			info.locationAreaCode = cdma.getNetworkId();
			info.radio_type = "cdma";
		}

		return info.toStringArray();

	}

	/**
	 * Returns {BSSID, SSID} of the current Wi-Fi connection, or null when there is no connection
	 * info.
	 */
	public String[] getRouterInfo() {
		WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifi.getConnectionInfo();
		if (wifiInfo != null) {
			return new String[] { wifiInfo.getBSSID(), wifiInfo.getSSID() };
		}
		return null;
	}

	public String getApplicationPackageName() {
		return mContext.getPackageName();
	}

	/**
	 * Returns "1" only when /system/bin/su exists, otherwise "0". No other path is checked.
	 */
	public String getRoot() {
		File su = new File("/system/bin/su");
		if (su.exists()) {
			return "1";
		} else {
			return "0";
		}
	}

	/**
	 * Below Honeycomb it always returns false. Otherwise it calls
	 * Configuration.isLayoutSizeAtLeast(SCREENLAYOUT_SIZE_LARGE) by reflection, and any reflection
	 * failure gives false.
	 */
	public static boolean isTabletDevice(Context context) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			Configuration con = context.getResources().getConfiguration();
			boolean r = false;
			try {
				Method mIsLayoutSizeAtLeast = con.getClass().getMethod("isLayoutSizeAtLeast", int.class);
				r = (Boolean) mIsLayoutSizeAtLeast.invoke(con, Configuration.SCREENLAYOUT_SIZE_LARGE);
			} catch (Exception x) {
				x.printStackTrace();
			}

			return r;
		}
		return false;
	}

	/**
	 * Inner, non-static holder that getCellInfo fills. Its defaults are what callers receive when
	 * no cell data is available.
	 */
	public class CellInfo {
		public int cellId = 0;
		public String mobileCountryCode = "";
		public String mobileNetworkCode = "";
		public int locationAreaCode = 0;
		public String radio_type = "";

		/**
		 * The order of this array is the contract of getCellInfo: cell id, MCC, MNC, location area
		 * code, radio type.
		 */
		public String[] toStringArray() {
			return new String[] { cellId + "", mobileCountryCode + "", mobileNetworkCode + "",
					locationAreaCode + "", radio_type + "" };
		}
	}

}
