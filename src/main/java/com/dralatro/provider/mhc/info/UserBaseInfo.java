/*
 * Holds one user's profile in public fields whose meaning lines up with the T_ columns of
 * DbConstants, plus a toString for logging. credits and localId have no matching column there.
 */
package com.dralatro.provider.mhc.info;

public class UserBaseInfo {
	
	public int uid;
	public String userName;
	public String realName;
	public String passWord;
	
	public String photoUri = "";
	
	public String token;
	public String class_token;
	
	public int credits = 0;
	
	public int gender;
	public String genderStr;
	public int birthYear;
	public int birthMonth;
	public int birthDay;
	
	public int money;
	public int bean;
	public String mobile;
	
	/**
	 * Numeric fields default to 0 and strings without an initializer start as null.
	 */
	public int localId = 0;
	
	public String gradeStr;
	public int gradeInt;
	
	public String provStr;
	public int provId;
	public String cityStr;
	public int cityId;
	
	public String districtStr;
	public int districtId;
	public int stage = 0;
	public int schoolId = 0;
	public String schoolName = "";
	
	
	
	
	public UserBaseInfo() {
	}

	@Override
	public String toString(){
		String str = "";
		
		
		str += "uid = " + uid + "\n ";
		str += "userName = " + userName + "\n ";
		str += "realName = " + realName + "\n ";
		

		str += "gradeStr = " + gradeStr + "\n ";
		str += "gradeInt = " + gradeInt + "\n ";
		str += "birthYear = " + birthYear + "\n ";
		str += "birthMonth = " + birthMonth + "\n ";
		str += "birthDay = " + birthDay + "\n ";
		str += "genderStr = " + genderStr + "\n ";
		
		
		str += "mobile = " + mobile + "\n ";
		
		
		str += "provStr = " + provStr + "\n ";
		str += "provId = " + provId + "\n ";
		str += "cityStr = " + cityStr + "\n ";
		str += "cityId = " + cityId + "\n ";
		
		str += "schoolName = " + schoolName + "\n ";
		str += "schoolId = " + schoolId + "\n ";
		
		
		return str;
	}
	
	
}
