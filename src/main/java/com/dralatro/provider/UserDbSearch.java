/*
 * Loads the signed-in user's profile, avatar, tokens and chosen textbooks, which are kept by a
 * separate personal-settings app. getUserIcon and getUserInfo choose their source from that app's
 * installed version code. Below 300 they read local files: a JPEG for the icon, and for the
 * profile a key=value text file read through EncryptReader. From 300 up they query tables of the
 * com.dralatro.personal.personalProvider content provider. The database profile is built in two
 * steps: the user-info row fills a UserBaseInfo, which is then passed on to get grade, school and
 * region fields from the books table.
 */
package com.dralatro.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.dralatro.encrypt.EncryptReader;
import com.dralatro.provider.mhc.info.BookClassInfo;
import com.dralatro.provider.mhc.info.DbConstants;
import com.dralatro.provider.mhc.info.UserBaseInfo;
import com.dralatro.provider.zsc.info.OldDbConstants;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDbSearch {
	final String TAG = "----UserInfoDb----";
	/**
	 * Version codes below this send getUserIcon and getUserInfo to the file sources; 300 and above
	 * use the content provider.
	 */
	private static final int NEW_PERSONALINFO_VERSION=300;//新人中版本
	private Context mContext;
	/**
	 * Shared static instance; it keeps the Context from the call that created it.
	 */
	private static UserDbSearch userInfoDb = null;
	public static UserDbSearch getInstance(Context context){
		// Once the instance exists, later context arguments are ignored.
		if(userInfoDb==null){
			userInfoDb = new UserDbSearch(context);
		}
		return userInfoDb;
	}
	
	private UserDbSearch(Context context){
		this.mContext = context;
	}
	
    public Bitmap getUserIcon(){
    	 // If the personal-settings package is not installed, the version lookup reports 1, so the
    	 // file branch is taken.
    	 if (NEW_PERSONALINFO_VERSION > getPersonalInfoVersionCode()){
    		Bitmap bmp=null;	
    		// A missing JPEG yields null, and so does a file that BitmapFactory cannot decode.
    		if((new File(OldDbConstants.ICONPATH+".jpg")).exists()){
       		 bmp =BitmapFactory.decodeFile(OldDbConstants.ICONPATH+".jpg");
       		 
    		 }
    		return bmp;
    	 }
    	 else return getUserIconFromDb();
    }
    
    public UserBaseInfo getUserInfo(){
    	if (NEW_PERSONALINFO_VERSION > getPersonalInfoVersionCode()){
    		return getUserInfoFromFile();
    	}
    	else return getUserInfoFromDatabase();
    }
    
    /**
     * Returns null when the provider gives no cursor and "" with no row or on any exception, so
     * callers must handle both.
     */
    public String getToken(){
    	// Reads a single column from the row with _id 1; the column name comes from the old
    	// constants while the URI is the provider's PersonalProvider table.
    	String tokenName = OldDbConstants.T_TOKEN;
    	try {
			Uri uri = Uri.parse("content://com.dralatro.personal.personalProvider/PersonalProvider");
			Cursor cursor = mContext.getContentResolver().query(uri,
					new String[] {tokenName},"_id=?",new String[]{"1"},null);
			if(cursor == null){
			    return null;
			} 
			// An empty cursor is closed and gives "".
			if(!cursor.moveToFirst()){
				cursor.close();
				return "";
			}
	    	int index = cursor.getColumnIndexOrThrow(tokenName);
	    	String token = cursor.getString(index);
			cursor.close();
			return token;
		} catch (Exception e) {
			return "";
		}
    }
    public static void writeClassToken(Context mContext,String token) {
		// A null token is stored as "" so the classToken column always gets a string value.
		ContentValues value = new  ContentValues();
		if(token == null){
			token = "";
		}
		value.put("classToken", token);
		mContext.getContentResolver().insert(DbConstants.USER_INFO_CONTENT_URI, value);
	}

    public static String getClassToken(Context mContext) {
    	// No projection or selection, so only the first row the provider returns is read. A null
    	// cursor or an empty result gives "".
    	Uri userInfoUri =Uri.parse("content://com.dralatro.personal.personalProvider/mhc_user_info_data");
		Cursor userInfocursor = mContext.getContentResolver().query(userInfoUri, null,
				null, null, null);
		if(userInfocursor != null &&userInfocursor.moveToFirst()){
			int index ;
			
			index = userInfocursor.getColumnIndex("classToken");
			String classtoken = userInfocursor.getString(index);
			userInfocursor.close();
			return classtoken;
		}else if(userInfocursor != null){
			userInfocursor.close();
		}
		return "";
	
	}

    /**
     * Unlike getBookCoverFromDb, any Throwable from the query is caught and turned into a null
     * bitmap.
     */
    private Bitmap getUserIconFromDb(){
    	Uri uri = Uri.parse("content://com.dralatro.personal.personalProvider/mhc_user_info_data");
    	Cursor cursor = null;
    	try {
		    cursor = mContext.getContentResolver().query(uri,
					new String[] {"imageStr"},"_id=?",new String[]{"1"},null);
			
		} catch (Throwable e) {
			return null;
		}
		if(cursor != null && cursor.moveToFirst()){
	    	int index = cursor.getColumnIndexOrThrow("imageStr");
	    	byte[] iconByte = cursor.getBlob(index);
			cursor.close();
			// A row whose imageStr is null gives null instead of being passed to the decoder.
			if(iconByte == null){
				return null;
			}
			return BitmapFactory.decodeByteArray(iconByte, 0, iconByte.length);
		}else if(cursor != null){
			cursor.close();
		}
		return null;
    }
    
	private UserBaseInfo getUserInfoFromDatabase(){
		LogD(TAG,"xyz----------getUserInfoFromDatabase()");
		// Query errors give null. Only the first row is read, and its cursor is closed before the
		// second query runs.
		Uri userInfoUri =Uri.parse("content://com.dralatro.personal.personalProvider/mhc_user_info_data");
		Cursor userInfocursor;
		try {
			userInfocursor = mContext.getContentResolver().query(userInfoUri, null,
					null, null, null);	
		} catch (Throwable e) {
			return  null;
		}
		if(userInfocursor != null && userInfocursor.moveToFirst()){
			int uidIndex,userNameIndex,realNameIndex,passWordIndex,tokenIndex,photoUriIndex;
			int genderIndex,genderStrIndex,birthYearIndex,birthMonthIndex,birthDayIndex;
			int moneyIndex,beanIndex,mobileIndex,class_tokenIndex;
			UserBaseInfo mUserInfo = new UserBaseInfo();
			uidIndex = userInfocursor.getColumnIndex("uid");
			userNameIndex = userInfocursor.getColumnIndex("username");
			realNameIndex = userInfocursor.getColumnIndex("realname");
			passWordIndex = userInfocursor.getColumnIndex("password");
			tokenIndex = userInfocursor.getColumnIndex("accessToken");
			class_tokenIndex = userInfocursor.getColumnIndex("classToken");
			photoUriIndex = userInfocursor.getColumnIndex("photoUri");
			genderIndex = userInfocursor.getColumnIndex("gender");
			genderStrIndex = userInfocursor.getColumnIndex("genderStr");
			birthYearIndex = userInfocursor.getColumnIndex("birth_y");
			birthMonthIndex = userInfocursor.getColumnIndex("birth_m");
			birthDayIndex = userInfocursor.getColumnIndex("birth_d");
			moneyIndex = userInfocursor.getColumnIndex("money");
			beanIndex = userInfocursor.getColumnIndex("bean");
			mobileIndex = userInfocursor.getColumnIndex("mobile");
			
			mUserInfo.uid = userInfocursor.getInt(uidIndex);
			mUserInfo.userName = userInfocursor.getString(userNameIndex);
			mUserInfo.realName = userInfocursor.getString(realNameIndex);
			mUserInfo.passWord = userInfocursor.getString(passWordIndex);
			mUserInfo.token = userInfocursor.getString(tokenIndex);
			mUserInfo.class_token = userInfocursor.getString(class_tokenIndex);
			mUserInfo.photoUri = userInfocursor.getString(photoUriIndex);
			mUserInfo.gender = userInfocursor.getInt(genderIndex);
			mUserInfo.genderStr = userInfocursor.getString(genderStrIndex);
			mUserInfo.birthYear = userInfocursor.getInt(birthYearIndex);
			mUserInfo.birthMonth = userInfocursor.getInt(birthMonthIndex);
			mUserInfo.birthDay = userInfocursor.getInt(birthDayIndex);
			mUserInfo.money = userInfocursor.getInt(moneyIndex);
			mUserInfo.bean = userInfocursor.getInt(beanIndex);
			mUserInfo.mobile = userInfocursor.getString(mobileIndex);
			
			userInfocursor.close();
			// The books step always returns the same object it receives, so an empty books table
			// still yields the user row, with grade and school fields left at their defaults.
			return getUserBooksFromDatabase(mUserInfo);
		}else if(userInfocursor != null){
			userInfocursor.close();
		}
		return null;
	}

	/**
	* 获取用户的年级、学校及地区信息
	*/
	private UserBaseInfo getUserBooksFromDatabase(UserBaseInfo mUserInfo){
		LogD(TAG,"xyz----------getUserBooksFromDatabase()");
		// This query has no try block, so a provider exception goes up to the caller of
		// getUserInfo.
		Uri userInfoUri =Uri.parse("content://com.dralatro.personal.personalProvider/mhc_user_books_data");
		Cursor userInfocursor = mContext.getContentResolver().query(userInfoUri, null,
				null, null, null);
		if(userInfocursor != null &&userInfocursor.moveToFirst()){
			int stageIndex,gradeIndex,gradeStrIndex,provIdIndex,cityIdIndex,districtIdIndex;
			int schoolIdIndex,schoolNameIndex,provStrIndex,cityStrIndex,districtStrIndex;

			stageIndex = userInfocursor.getColumnIndex("stage");
			gradeIndex = userInfocursor.getColumnIndex("grade");
			gradeStrIndex = userInfocursor.getColumnIndex("gradeStr");
			schoolIdIndex = userInfocursor.getColumnIndex("schoolId");
			schoolNameIndex = userInfocursor.getColumnIndex("schoolName");
			provIdIndex = userInfocursor.getColumnIndex("provinceId");
			cityIdIndex = userInfocursor.getColumnIndex("cityId");
			districtIdIndex = userInfocursor.getColumnIndex("districtId");
			provStrIndex = userInfocursor.getColumnIndex("provStr");
			cityStrIndex = userInfocursor.getColumnIndex("cityStr");
			districtStrIndex = userInfocursor.getColumnIndex("districtStr");
			
			mUserInfo.stage = userInfocursor.getInt(stageIndex);
			mUserInfo.gradeInt = userInfocursor.getInt(gradeIndex);
			mUserInfo.gradeStr = userInfocursor.getString(gradeStrIndex);
			mUserInfo.schoolId = userInfocursor.getInt(schoolIdIndex);
			mUserInfo.schoolName = userInfocursor.getString(schoolNameIndex);
			mUserInfo.provId= userInfocursor.getInt(provIdIndex);
			mUserInfo.cityId = userInfocursor.getInt(cityIdIndex);
			mUserInfo.districtId = userInfocursor.getInt(districtIdIndex);
			mUserInfo.provStr = userInfocursor.getString(provStrIndex);
			mUserInfo.cityStr = userInfocursor.getString(cityStrIndex);
			mUserInfo.districtStr = userInfocursor.getString(districtStrIndex);
			userInfocursor.close();
			return mUserInfo;
		}else if(userInfocursor != null){
			userInfocursor.close();
		}
		// With no books row, the object passed in comes back unchanged.
		return mUserInfo;
	}
	
	/**
	* 获取选中的年级科目
	*/
	public BookClassInfo getBookClassInfo(int subjectId){
		//subjectId = 1-9
	    if(subjectId<1 || subjectId>9) return null;
		// The id is appended to the URI path, not given as a selection. For example, subjectId 3
		// queries .../mhc_book_class_data/3, and only the first row returned is read.
		Uri uri = Uri.parse("content://com.dralatro.personal.personalProvider/mhc_book_class_data"); 
		Uri uriId = ContentUris.withAppendedId(uri, subjectId);
		Cursor cursor = mContext.getContentResolver().query(uriId,
				null,null,null,null);
		if(cursor != null && cursor.moveToFirst()){ 	
			BookClassInfo bookInfo = new BookClassInfo();
			int idIndex = cursor.getColumnIndex("id"); 
			int bookIdIndex = cursor.getColumnIndex("bookId");
			int bookNameIndex= cursor.getColumnIndex("bookName");
			int gradeIdIndex = cursor.getColumnIndex("bookGradeId");	
			int subjectIdIndex = cursor.getColumnIndex("bookSubId");
			int editionIdIndex = cursor.getColumnIndex("editionId");
			int editionNameIndex = cursor.getColumnIndex("editionName");
			int pressIdIndex = cursor.getColumnIndex("publishId");
			int pressNameIndex = cursor.getColumnIndex("publishName");
			int subjectVisibleIndex = cursor.getColumnIndex("subjectVisible");
			int coverPathIndex = cursor.getColumnIndex("coverPath");
			int classIdIndex = cursor.getColumnIndex("classId");
			int classNameIndex = cursor.getColumnIndex("className");
			
			bookInfo.subjectId = cursor.getInt(idIndex);
			bookInfo.bookId = cursor.getInt(bookIdIndex);
			bookInfo.bookName = cursor.getString(bookNameIndex);
			bookInfo.gradeId = cursor.getInt(gradeIdIndex);
			bookInfo.subjectId = cursor.getInt(subjectIdIndex);
			bookInfo.editionId = cursor.getInt(editionIdIndex);
			bookInfo.editionName = cursor.getString(editionNameIndex);
			bookInfo.pressId = cursor.getInt(pressIdIndex);
			bookInfo.pressName = cursor.getString(pressNameIndex);
			bookInfo.subjectVisible = cursor.getInt(subjectVisibleIndex);
			bookInfo.coverPath = cursor.getString(coverPathIndex);
			bookInfo.classId = cursor.getString(classIdIndex);
			bookInfo.className = cursor.getString(classNameIndex);
			cursor.close();
			return bookInfo;
		}else if(cursor != null){
			cursor.close();
		}
	    return null;
	}

    public Bitmap getBookCoverFromDb(int subjectId){
    	Uri uri = Uri.parse("content://com.dralatro.personal.personalProvider/mhc_book_class_data");
    	// Selects by _id with the id as a string argument, so 4 becomes "4". There is no 1–9 range
    	// check here, and an id with no row gives null.
    	Cursor cursor = mContext.getContentResolver().query(uri,
				new String[] {"imageStr"},"_id=?",new String[]{""+subjectId},null);
		if(cursor != null && cursor.moveToFirst()){
	    	int index = cursor.getColumnIndexOrThrow("imageStr");
	    	byte[] iconByte = cursor.getBlob(index);
	    	cursor.close();
	    	if(iconByte == null){
	    		return null;
	    	}
	    	return BitmapFactory.decodeByteArray(iconByte, 0, iconByte.length);
		}else if(cursor != null){
			cursor.close();
		}
		return null;
    }

	
	/**
	 * All three paths must exist, but only the ".txt" one is actually read, by readTxtInfo.
	 */
	private boolean isPersonalFileExist(){
		File file1 = new File(OldDbConstants.USERINFOPATH);
		File file2 = new File(OldDbConstants.SUBJECTPATH);
		File file3 = new File(OldDbConstants.USERINFOPATH+".txt");
		LogD(TAG,"xyz-------file1 exists = "+file1.exists());
		LogD(TAG,"xyz-------file2 exists = "+file2.exists());
		LogD(TAG,"xyz-------file3 exists = "+file3.exists());
		return file1.exists()&&file2.exists()&&file3.exists();
	}

	/**
	 * 获取个人中心app的版本号，获取错误返回1
	 */
	private int getPersonalInfoVersionCode() {
		PackageManager packageManager = mContext.getPackageManager();
		PackageInfo packInfo;
		// Stays 1 when the package is not found, which is below the version threshold.
		int versionCode = 1;
		try {
			packInfo = packageManager.getPackageInfo("com.dralatro.personalsetting", 0);
			versionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		LogD(TAG,"个人中心的版本是" + versionCode);
		return versionCode;
	}
	
	private UserBaseInfo getUserInfoFromFile(){
		LogD(TAG,"xyz----------getUserInfoFromFile()");
		if(!isPersonalFileExist()) {
			LogD(TAG,"xyz----------!isPersonalFileExist()");
			return null;
		}
		String infoStr = readTxtInfo();
		// readTxtInfo returns null on an IOException, which is treated like a missing file; an
		// empty file gives a single empty line that the loop skips.
		if(infoStr == null) return null;
		// Each line is expected to hold one key=value pair.
		String[] infoStrs = infoStr.split("\\n");
		JSONObject jb = new JSONObject();
		for(int i=0;i<infoStrs.length;i++){
			// Lines that do not split into exactly two parts with a non-empty key are skipped.
			// "uid=42" gives key uid and value "42". "a=b=c" has three parts; "note=" becomes
			// ["note"] because split drops trailing empty strings; "=x" has an empty key.
			String[] elements = infoStrs[i].split("=");
			if(elements.length!=2||elements[0]==null||elements[0].isEmpty()||elements[1]==null) continue;
			try {
				// Values are stored as strings. The getInt calls below rely on JSONObject
				// converting numeric strings, so "42" is read as 42.
				jb.put(elements[0], elements[1]);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		LogD("qrs", "jb keys = "+jb.length());
		UserBaseInfo mUserInfo = new UserBaseInfo();
		// Fields are filled in order. The first missing or non-numeric key throws, and every field
		// after it keeps its default, while the earlier ones are kept.
		try {
				mUserInfo.uid =  jb.getInt("uid");
				mUserInfo.userName = jb.getString("username");
				mUserInfo.realName = jb.getString("realname");
				mUserInfo.gradeInt = jb.getInt("grade");
				// Raw grade ids below 513 become index 0. Others go through gradeDbIdToId: 518
				// gives 5, and 771 gives 11.
				if(mUserInfo.gradeInt<513) mUserInfo.gradeInt = 0;
				else mUserInfo.gradeInt = gradeDbIdToId(mUserInfo.gradeInt);
				mUserInfo.gradeStr = getGradeFromIntToStr(mUserInfo.gradeInt);
				mUserInfo.schoolName = jb.getString("schoolStr");
				mUserInfo.schoolId = jb.getInt("school");
				mUserInfo.provStr = jb.getString("provStr");
				mUserInfo.cityStr = jb.getString("cityStr");
				mUserInfo.provId = jb.getInt("province");
				mUserInfo.cityId = jb.getInt("city");
	  } catch (JSONException e) {
	    e.printStackTrace();
	  }
		// The token always comes from the provider, even on this file path, so it may be null or
		// "" as getToken describes.
		mUserInfo.token = getToken();
		return mUserInfo;
	}
	
	/**
	 * Indexed by the converted grade value, 0 for the first entry through 11 for the last.
	 */
	private String[] gradeStr = {
		"一年级","二年级","三年级","四年级","五年级","六年级",
		"七年级","八年级","九年级","高一","高二","高三"
	};
	private String getGradeFromIntToStr(int grade){
	  return gradeStr[grade];
	}
	
	public int gradeDbIdToId(int id){
		// Ids from 769 up subtract 760, so 769 gives 9 and 770 gives 10. Lower ids subtract 513,
		// so 513 gives 0 and 520 gives 7.
		return id>=769?(id - 760):(id - 513);
	}
	
	/**
	 * Returns "" when the reader reports no available bytes and null on any IOException.
	 * try-with-resources closes the reader on both paths.
	 */
	private String readTxtInfo(){
		String s = "";
		try (EncryptReader eis = new EncryptReader(OldDbConstants.USERINFOPATH+".txt")) {
			// Reads only as many bytes as available() reports, in a single read call.
			int av = eis.available();
			if(av>0){
			byte[] buff = new byte[av];
			eis.read(buff);
			// The decrypted bytes are decoded as GBK.
			s = new String(buff,"gbk");
			LogD("encryption", "read "+s.length()+" chars");
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}	
		return s;
	}
	
	public void setShowDebugInfo(boolean show) {
        showDebugInfo = show;
    }

    /**
     * Logging is on by default; this flag affects only messages sent through LogD.
     */
    private boolean showDebugInfo = true;
    
    private void LogD(String tag, String msg) {
        if (showDebugInfo) {
            Log.d(tag, msg);
        }
    }


}
