/*
 * Static helpers shared across the app: URL encoding and decoding, time formatting, screen and
 * status-bar measurements, network checks, JSON-to-list conversion, and the authorization header
 * value. getAuthorization prepends the realm to the comma-separated key="value" pairs that
 * buildAuthorization reads from Constants, GetAppInfo and Build. getCurrentActData copies the
 * shared static fields of Constants into a new ActData, stamped by getCurrentTime.
 * getBottomStatusHeight combines getDpi and getScreenHeight.
 */
package com.ralreno.migurun.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.ralreno.migurun.bean.ActData;
import com.ralreno.migurun.bean.MusicInfo;
import com.ralreno.migurun.init.MiGuRun;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;

public class Utils {
	
	private static String TAG = "Utils";
	
	private static Timer timer;

	/**
	 * Each pair starts with a comma so the result can be appended directly after the realm in
	 * getAuthorization. Values are read at call time, so changes to Constants show up on the next
	 * call.
	 */
	private static String buildAuthorization(Context context) {
		return ",chCode=\""
				+ Constants.chCode + "\"" +
					 ",netMode=\"" + GetAppInfo.getNetMode(context) + "\"" +
					 ",packageName=\"" + GetAppInfo.getPackageName(context) + "\"" +
					 ",version=\"" + GetAppInfo.getSDKVersion() + "\"" + 
					 ",imei=\"" + GetAppInfo.getIMEI(context) + "\"" + 
					 ",msisdn=\"" + Constants.phone_num + "\"" +
					 ",sim=\"" + GetAppInfo.getIMSI(context) + "\"" +
					 ",os=\"" + Build.VERSION.RELEASE + "\"" +
					 ",brand=\"" + Build.BRAND + "\"" +
					 ",model=\"" + Build.MODEL + "\"" +
					 ",mac=\"" + GetAppInfo.getMacAddress(context) + "\"" +
					 ",smartDeviceId=\"" + Constants.smartDeviceId + "\"" +
					 ",uid=\"" + Constants.userId + "\"";
	}
	/**
	 * 解码
	 */
	public static String decodeCN(String str) {
		// Starts as an empty string, so a caller gets "" rather than null if the charset lookup
		// fails.
		String cn = "";
		try {
			cn = URLDecoder.decode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return cn;
	}
	/**
	 * 编码
	 */
	public static String encodeCN(String str) {
		// As in decodeCN, an encoding failure is logged and the caller receives "".
		String cn = "";
		try {
			cn = URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return cn;
	}
	public static CharSequence formatMillis(long ms) {
		// clear() resets the calendar to the epoch and the offset is added to it, so only the
		// minutes and seconds of the duration are formatted. For example, 125000 ms gives "02:05",
		// and 3725000 ms (1 h 2 min 5 s) also gives "02:05" because hours are dropped. The int
		// cast limits the usable range to Integer.MAX_VALUE milliseconds.
		Calendar time = Calendar.getInstance();
		time.clear();
		time.add(Calendar.MILLISECOND, (int) ms);
		long scaled = ms / 60L * 1000L;
		int sign = scaled < 0L ? -1 : scaled == 0L ? 0 : 1;
		return DateFormat.format("mm:ss", time.getTime());
	}
	public static String getAuthorization(Context context, String debugInfo) {
		// The debugInfo argument plays no part in the returned value.
		return "OEPAUTH realm=\"OEP\"" + buildAuthorization(context);
	}
	/**
	 * 获取屏幕真实高度与可用高度之差
	 * @return
	 */
	public static int getBottomStatusHeight(Context context) {
		// Subtracts the usable height from the full physical height. With 1920 real and 1800
		// usable pixels this returns 120. If reflection fails, getDpi yields 0 and the result is
		// negative.
		int totalHeight = getDpi(context);
		int contentHeight = getScreenHeight(context);
		return totalHeight - contentHeight;
	}
	/**
	 * 获取当前的数据
	 * @return
	 */
	public static ActData getCurrentActData() {
		// A new ActData is built on every call, so later changes to Constants do not affect
		// objects already returned.
		ActData act = new ActData();
		act.setActTime(getCurrentTime());
		act.setActType(Constants.actType);
		act.setFreq(Constants.freq);
		act.setLocalList(Constants.localList);
		act.setPowerStatus(Constants.powerStatus);
		act.setSongId(Constants.songId);
		act.setSpeed(Constants.speed);
		act.setSportType(Constants.sportType);
		act.setUserId(Constants.userId);
		act.setSmartDeviceId(Constants.smartDeviceId);
		act.setDuration(Constants.duration);
		act.setSheetId(Constants.sheetId);
		act.setChCode(Constants.chCode);
		return act;
	}
	public static String getCurrentTime() {
		// A new formatter is created per call because SimpleDateFormat is not thread-safe. It uses
		// the default locale and time zone, producing a result such as "2000-01-31 13:05:09".
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");       
		Date curDate =  Calendar.getInstance().getTime();       
		return formatter.format(curDate);    
	}
	/**
	 * 获取屏幕的全部高度
	 * @return
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static int getDpi(Context context) {
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);  
		Display display = wm.getDefaultDisplay();  
		int screenHeight = 0;  
		DisplayMetrics dm = new DisplayMetrics();  
		Class c;  
		// getRealMetrics is looked up by reflection. If the lookup or the call throws, the
		// exception is printed and 0 is returned.
		try {  
				c = Class.forName("android.view.Display");  
				Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);  
				method.invoke(display, dm);  
				screenHeight = dm.heightPixels;
		} catch (Exception e) {
			e.printStackTrace();  
		}
		return screenHeight;  
	}
	static String getPackageName(Context context) {
		String packageName = "";
		try {
			// Returns "" after logging when the package manager cannot find this app's own
			// package.
			packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e("getPackageName", e.getMessage());
		}
		return packageName;
	}
	public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getMetrics reports the area available to the app, which can be smaller than the real
        // size from getDpi.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
	}
	public static int getStatusHeight(Context context){      
        int statusHeight = 0;      

        try {
            // Reads the framework's internal status_bar_height dimension id by reflection and
            // resolves it to pixels. Any failure yields -1.
            Class<?> localClass = Class.forName("com.android.internal.R$dimen");
            Object localObject = localClass.newInstance(); 
            int resourceId = Integer.parseInt(localClass.getField("status_bar_height").get(localObject).toString());
            statusHeight = context.getResources().getDimensionPixelSize(resourceId);
        }catch (Exception e){
        	e.printStackTrace();
        	statusHeight = -1;
        }    
        return statusHeight;      
    }
	/**
	 * 获取标题栏高度
	 * @param activity
	 * @return
	 */
	public static int getTitleHeight(Activity activity) {
		// This is the top of the content view inside the window, which is only meaningful once the
		// window has been laid out.
		return activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
	}
	public static boolean isNetworkAvailable(Context mContext) {
		boolean isNetWorkAvailable = false;
		ConnectivityManager connectivity = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null)
		{
			NetworkInfo networkinfo = connectivity.getActiveNetworkInfo();
			// Reports true only when a connectivity service exists, there is an active network,
			// and it is both connected and in the CONNECTED state. Otherwise it stays false.
			if (networkinfo != null && networkinfo.isConnected())
			{
				if (networkinfo.getState() == NetworkInfo.State.CONNECTED)
				{
					isNetWorkAvailable = true;
				}
			}
		}

		return isNetWorkAvailable;
	}
	/**
	 * Json格式的字符串转换成String的list
	 */
	public static List<String> jsonArrayToStringArray(JSONArray jsonArray) {
		// Callers must handle null: it is returned for both a null array and an empty one, never
		// an empty list.
		if (jsonArray == null || jsonArray.length() == 0) {
			return null;
		}
		List<String> array = new ArrayList<String>();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				// Only JSONException is caught and skipped. An element that is not a String makes
				// the cast throw out of the method.
				array.add((String) jsonArray.get(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return array;
	}
	/**
     * 对中文列表进行排序
     * @param args
     */
	public static void main(String[] args) {
		String[] arr = null;
		// Sample words mixing Latin letters, digits and Chinese for checking the sort order.
		arr = new String[] { "gyu", "sdf", "zf", "大同", "收到", "1212",
				"122", "地方", "三等分", "的人", "反对高铁", "泛代数", "上的投入", "和国家" };
		for (String word : arr) {
			// An empty word ends the method before anything is sorted or printed.
			if (word.length() == 0) {
				return;
			}
			String firstStr = word.substring(0, 1);
		}
		// The China-locale collator orders Chinese entries according to that locale's collation
		// rules instead of by raw char values.
		Comparator<Object> com = Collator.getInstance(Locale.CHINA);
		Arrays.sort(arr, com);
		for (int i = 0; i < arr.length; i++) {
			String string = arr[i];
			// When '&' is the second character, the entry is replaced by the text between the
			// first and any second '&', so "a&bc" prints as "bc".
			if (string.contains("&") && string.indexOf("&") == 1) {
				arr[i] = string.split("&")[1];
			}
			System.out.println(arr[i]);
		}
	}
	public static void queryMusicInfos() {
		Set<Map.Entry<String, Object>> entrySet = MiGuRun.map.entrySet();
		for (Map.Entry<String, Object> objectEntry : entrySet) {
			LogUtil.e(TAG, objectEntry.getKey());
			// Every value in MiGuRun.map is assumed to be a MusicInfo. Any other type throws
			// ClassCastException during the loop.
			MusicInfo endMusic = (MusicInfo) objectEntry.getValue();
			LogUtil.e(TAG, endMusic.getLrcUrl());
		}
	}
	public static boolean rangeInDefined(int current, int min, int max) {
		// True exactly when min <= current <= max. For min 1 and max 10, current 5 gives
		// max(1,5)=5 and min(5,10)=5, so true. Current 12 gives 12 versus 10, so false. If min >
		// max the result is always false.
		return Math.max(min, current) == Math.min(current, max);
	}
}
