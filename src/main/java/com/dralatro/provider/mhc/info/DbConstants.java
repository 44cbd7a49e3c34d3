/*
 * Names the content provider authority, tables and columns for stored user profiles, a user's
 * books and school, and the book bound to each class. Columns are grouped by prefix: T_ for the
 * user-info table, S_ for the user-books table and B_ for the book-class table. Only the user-info
 * table has a prebuilt Uri here; the other two table names are plain strings. The same authority
 * string appears in OldDbConstants, so both sets of constants address one provider.
 */
package com.dralatro.provider.mhc.info;

import android.net.Uri;

public class DbConstants {

	public static final String PKGNAME = "com.dralatro.personalsetting";

	// 数据库地址
	public static final String AUTHORITY = "com.dralatro.personal.personalProvider";

	//用户信息表
	public static final String USERINFO_TABLE = "mhc_user_info_data";
	public static final Uri USER_INFO_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + USERINFO_TABLE);

	public static final String T_ID = "id";
	public static final String T_UID = "uid";
	public static final String T_USERNAME = "username";
	public static final String T_REALNAME = "realname";
	public static final String T_PW = "password";
	public static final String T_TOKEN = "accessToken";
	public static final String T_CLASS_TOKEN = "classToken";
	
	public static final String T_PHOTO_URI = "photoUri";
	/**
	 * Same column name as B_BLOB in the book-class table.
	 */
	public static final String T_BLOB = "imageStr";
	
	public static final String T_GENDER = "gender";
	public static final String T_GENDERSTR = "genderStr";
	public static final String T_BIRTH_YEAR = "birth_y";
	public static final String T_BIRTH_MONTH = "birth_m";
	public static final String T_BIRTH_DAY = "birth_d";
	
	public static final String T_MONEY = "money";
	public static final String T_BEAN = "bean";
	public static final String T_MOBILE = "mobile";
	
	public static final String T_PROVINCEID = "province";
	public static final String T_CITYID = "city";
	public static final String T_DISTRICT = "district";
	public static final String T_PROVSTR = "provStr";
	public static final String T_CITYSTR = "cityStr";
	
	public static final String T_GRADE = "grade";
	public static final String T_SCHSTR = "schoolStr";
	public static final String T_SCHID = "school";
	
	
	//用户书本表
	public static final String USER_BOOKS_TABLE = "mhc_user_books_data";
	
	public static final String S_ID = "id";
	public static final String S_UID = "uid";
	public static final String S_STAGE = "stage";	
	public static final String S_GRADE = "grade";
	
	public static final String S_GRADESTR = "gradeStr";
	public static final String S_SCHOOLID = "schoolId";
	public static final String S_SCHOOLNAME = "schoolName";
	
	 public static final String S_PROVINCEID = "provinceId";
	 public static final String S_CITYID = "cityId";
	 public static final String S_DISTRICTID = "districtId";
	
	 /**
	  * These values equal T_PROVSTR and T_CITYSTR, so the two tables share those column names.
	  */
	 public static final String S_PROVINCESTR = "provStr";
	 public static final String S_CITYSTR = "cityStr";
	 public static final String S_DISTRICTSTR = "districtStr";
	
	
	//绑定的班级对应的书本信息
	public static final String BOOK_CLASS_TABLE = "mhc_book_class_data";
	public static final String B_ID = "id";
	public static final String B_BOOK_ID = "bookId";
	public static final String B_BOOK_NAME = "bookName";

	
	public static final String B_BOOK_GRADE_ID = "bookGradeId";
	public static final String B_BOOK_SUB_ID = "bookSubId";
	
	public static final String B_EDITION_ID = "editionId";
	public static final String B_EDITION_NAME = "editionName";
	
	public static final String B_SUBJECT_VISIBLE = "subjectVisible";
	public static final String B_COVER_PATH = "coverPath";
	public static final String B_BLOB = "imageStr";
	
	public static final String B_PUBID = "publishId";
	public static final String B_PUBNAME = "publishName";
	
	public static final String B_CLASSID = "classId";
	public static final String B_CLASSNAME = "className";
	
	/**
	 * Every member is static, so an instance carries nothing.
	 */
	public DbConstants() {
	}
}
