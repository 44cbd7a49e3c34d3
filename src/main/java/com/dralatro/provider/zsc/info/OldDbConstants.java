/*
 * Builds file paths under external storage for profile data and avatar images, and lists
 * underscore-prefixed column names for a single user-info table. It has one column per subject in
 * place of DbConstants' separate book tables. AUTHORITY matches DbConstants, but the content Uri
 * path is "PersonalProvider" rather than the table name. The column constants and IMAGESTRING are
 * static but not final, so code could reassign them at runtime.
 */
package com.dralatro.provider.zsc.info;

import android.net.Uri;
import android.os.Environment;

public class OldDbConstants {

	/**
	 * Evaluated once when the class loads; adding "" turns the File into its path string.
	 */
	public static final String ROOTFILE = Environment.getExternalStorageDirectory() + "";

	/**
	 * With a storage root of /sdcard this is /sdcard/.dralatro/profile, and ICONPATH becomes
	 * /sdcard/.dralatro/profile/img.
	 */
	public static final String FILEROOTPATH = ROOTFILE + "/.dralatro/profile";

	// 个人头像的存放路径
	public static final String ICONPATH = FILEROOTPATH + "/img";

	// 个人信息的存放路径
	public static final String USERINFOPATH = FILEROOTPATH + "/userInfo";

	public static final String SUBJECTPATH = FILEROOTPATH + "/subjectInfo";

	// 头像文件的类型
	public static final String IMGTYPE = ".jpg";

	// 头像地址转成String型的路径
	public static String IMAGESTRING = "file://" + ROOTFILE + "/personalImage/";

	public static final String AUTHORITY = "com.dralatro.personal.personalProvider";

	public static final String USERINFO_TABLE = "userinfo_data";

	/**
	 * Uses "PersonalProvider" as the path, not USERINFO_TABLE.
	 */
	public static final Uri USER_INFO_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/PersonalProvider");

	public static String T_ID = "_id";

	public static String T_BLOB = "_imageStr";

	public static String T_USERNAME = "_userName";

	public static String T_REALNAME = "_realName";

	public static String T_GRADE = "_grade";

	public static String T_PW = "_password";

	public static String T_UID = "_uid";

	public static String T_PROVINCEID = "_provinceId";

	public static String T_CITYID = "_cityId";

	public static String T_DISTRICT = "_districtId";

	public static String T_PROVSTR = "_provStr";

	public static String T_CITYSTR = "_cityStr";

	public static String T_SCHSTR = "_schoolStr";

	public static String T_SCHID = "_schoolId";

	/**
	 * From here to T_SCIEN, each column belongs to one school subject.
	 */
	public static String T_CHIID = "_chinessPubId";

	public static String T_MATH = "_mathPubId";

	public static String T_ENGLISH = "_englishPubId";

	public static String T_PHYSICS = "_phyPubId";

	public static String T_CHMI = "_chmPubId";

	public static String T_GEO = "_geoPubId";

	public static String T_HIS = "_hisPubId";

	public static String T_BIO = "_bioPubId";

	public static String T_POLI = "_poliId";

	public static String T_SCIEN = "_scienId";
	
	public static String T_TOKEN = "_accessToken";
	
	public OldDbConstants() {
	}
}
