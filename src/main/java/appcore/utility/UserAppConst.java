/*
 * Collects shared constants for the app: keys for locally cached values, time spans in
 * milliseconds, a theme default and a timestamped image file name. USER_DATA differs from the
 * other keys because it is built from a hash of the service URL. init rebuilds it after that URL
 * changes, so cached user data stays separate for each server.
 */
package appcore.utility;

import app.EnviromentConfig;

import foundation.helper.MD5Tools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserAppConst {

	/********************
     * SHARE STATIC FIELDS
     ********************/

	public static final int VERSION_CODE = 1;

	/**
	 * One second in milliseconds.
	 */
	public static final int INTERVAL = 1 * 1000;

	public static final String  USER = "user";
	/**
	 * Computed once when the class loads, from the service URL at that moment. It is not final so
	 * that init can recompute it.
	 */
	public static String         USER_DATA = "user_data" + MD5Tools.hashKeyForDisk(EnviromentConfig.serviceUrl());
	public static String         APP_DATA = "app_data";

	// 60s
	public static final int TOTAL_DURATION = 60 * 1000;

	public static final String SIGN_KEY = "arc4random()";

	/**
	 * Builds a name like IMG_yyyyMMdd_HHmmss.jpg from the current time in the default time zone.
	 * Two calls within the same second return the same name. A new formatter is created on each
	 * call, so no formatter instance is shared between threads.
	 */
	public static String imageName(){
		SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

		Date currentTime = new Date();

		String name = timeStampFormat.format(currentTime);
		name = "IMG_" + name + ".jpg";

		return  name;
	}

	/***********************
     * LOCAL CACHE CONSTANT
     ********************/
	public static void init(){
		// Call this after the service URL changes. Otherwise USER_DATA keeps the key computed at
		// class load.
		USER_DATA = "user_data" + MD5Tools.hashKeyForDisk(EnviromentConfig.serviceUrl());
	}

	/**
	 * These strings are storage keys for cached or persisted values, not the values themselves.
	 */
	public static final String LAST_CHECK_VERSION_TIME = "last_check_version_time"; //上次检测版本
	public static final String OBJECT_ID = "object_id"; //安装应用ID标识
	public static final String CITY_LOCAL_NAME = "CITY_LOCAL_NAME"; //当前城市
	public static final String CATEGORY_CACHE = "category_cache"; //分类缓存
	public static final String GUESS_LOVE = "guess_love"; //猜你喜欢缓存
	public static final String IS_PUSH = "isPush";	//是否使用系统推送
	public static final String IS_HD = "isHD";	//是否是高清模式
    public static final String PHOTO_PATH = "photo_path"; //图片储存位置

	public static final String MESSAGE_SET = "message_set"; //通知设置


	/***********************
	 * Theme
	 ********************/
	public static final int DEFAULT_THEME = 0;
	/**
	 * Storage key for the selected theme. DEFAULT_THEME (0) is the value paired with it.
	 */
	public static final String THEME_NUMBER = "theme_number"; //Theme number

}
