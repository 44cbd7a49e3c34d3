/*
 * Runs UserDbSearch in Robolectric against a provider registered under DbConstants.AUTHORITY and
 * against old profile files at the OldDbConstants paths. The tests expect user info from the
 * provider when DbConstants.PKGNAME is installed at version 300, and from the XOR-encoded old text
 * file when no package is installed. They also cover the old file's parsing rules, the icon, the
 * token, the class token, book lookup and the debug-log switch. setUp gives each test a fresh
 * instance, and insert and writeOldFiles prepare the data.
 */
package com.dralatro.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;

import com.dralatro.encrypt.EncryptReader;
import com.dralatro.personal.PersonalProvider;
import com.dralatro.provider.mhc.info.BookClassInfo;
import com.dralatro.provider.mhc.info.DbConstants;
import com.dralatro.provider.mhc.info.UserBaseInfo;
import com.dralatro.provider.zsc.info.OldDbConstants;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UserDbSearchTest {
	private Context context;
	private UserDbSearch search;

	@Before
	public void setUp() throws Exception {
		// Clears the private static userInfoDb field through reflection before getInstance runs,
		// so no instance held there by an earlier test carries over its context or settings.
		Field instance = UserDbSearch.class.getDeclaredField("userInfoDb");
		instance.setAccessible(true);
		instance.set(null, null);
		context = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(PersonalProvider.class, DbConstants.AUTHORITY);
		search = UserDbSearch.getInstance(context);
	}

	/**
	 * Registers DbConstants.PKGNAME with the shadow package manager; installing again with another
	 * version replaces the entry, which versionSwitchAt300 relies on.
	 */
	private void installPersonal(int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = DbConstants.PKGNAME;
		info.versionCode = versionCode;
		shadowOf(context.getPackageManager()).installPackage(info);
	}

	/**
	 * Takes alternating column names and values. Byte arrays go in as blobs and anything else as
	 * its toString text, so 1001 is stored as "1001". An odd count throws
	 * ArrayIndexOutOfBoundsException and a null value throws NullPointerException.
	 */
	private void insert(String table, Object... pairs) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			Object value = pairs[i + 1];
			if (value instanceof byte[]) values.put((String) pairs[i], (byte[]) value);
			else values.put((String) pairs[i], value.toString());
		}
		context.getContentResolver().insert(Uri.parse("content://" + DbConstants.AUTHORITY + "/" + table), values);
	}

	private static byte[] image(int width, int height, String format) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), format, out);
		return out.toByteArray();
	}

	/**
	 * Creates the FILEROOTPATH folder first, because FileOutputStream does not create missing
	 * folders; an existing file at path is overwritten.
	 */
	private static void writeFile(String path, byte[] data) throws Exception {
		new File(OldDbConstants.FILEROOTPATH).mkdirs();
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(data);
		}
	}

	/** The three old profile files, userInfo.txt encrypted as EncryptReader reads it. */
	private static void writeOldFiles(String info) throws Exception {
		writeFile(OldDbConstants.USERINFOPATH, new byte[0]);
		writeFile(OldDbConstants.SUBJECTPATH, new byte[0]);
		// XOR with the same key is its own inverse, so EncryptReader's read restores these exact
		// GBK bytes and the decoded text keeps its length.
		byte[] data = info.getBytes("gbk");
		for (int i = 0; i < data.length; i++) data[i] ^= EncryptReader.KEY;
		writeFile(OldDbConstants.USERINFOPATH + ".txt", data);
	}

	@Test
	public void userInfoFromProviderJoinsUserAndBooksRows() {
		installPersonal(300);
		insert(DbConstants.USERINFO_TABLE, DbConstants.T_UID, 1001, DbConstants.T_USERNAME, "lily",
				DbConstants.T_TOKEN, "access", DbConstants.T_CLASS_TOKEN, "class", DbConstants.T_MOBILE, "138");
		insert(DbConstants.USER_BOOKS_TABLE, DbConstants.S_GRADESTR, "七年级", DbConstants.S_SCHOOLID, 5,
				DbConstants.S_CITYSTR, "Hangzhou");

		UserBaseInfo info = search.getUserInfo();
		assertEquals(1001, info.uid);
		assertEquals("lily", info.userName);
		assertEquals("access", info.token);
		assertEquals("class", info.class_token);
		assertEquals("138", info.mobile);
		assertEquals("七年级", info.gradeStr);
		assertEquals(5, info.schoolId);
		assertEquals("Hangzhou", info.cityStr);
	}

	@Test
	public void userInfoFromOldFilesWithoutPersonalCentre() throws Exception {
		writeOldFiles("uid=7\nusername=lily\nrealname=李丽\ngrade=770\nschoolStr=一中\nschool=3\n"
				+ "provStr=浙江\ncityStr=杭州\nprovince=11\ncity=12\n");
		insert(OldDbConstants.USERINFO_TABLE, OldDbConstants.T_TOKEN, "old-token");
		UserBaseInfo info = search.getUserInfo();
		assertEquals(7, info.uid);
		assertEquals("lily", info.userName);
		assertEquals("李丽", info.realName);
		assertEquals("高二", info.gradeStr);
		assertEquals("一中", info.schoolName);
		assertEquals(3, info.schoolId);
		assertEquals("浙江", info.provStr);
		assertEquals("杭州", info.cityStr);
		assertEquals(11, info.provId);
		assertEquals(12, info.cityId);
		assertEquals("old-token", info.token);
		// No log line may contain the real name, so user data read from the file must not be
		// logged.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, item.msg.contains("李丽"));

		// Replacing the .txt file with a directory makes opening it fail, and getUserInfo is
		// expected to return null rather than throw; the second check removes the directory and
		// SUBJECTPATH as well.
		File text = new File(OldDbConstants.USERINFOPATH + ".txt");
		text.delete();
		text.mkdir();
		assertNull(search.getUserInfo());
		text.delete();
		new File(OldDbConstants.SUBJECTPATH).delete();
		assertNull(search.getUserInfo());
	}

	@Test
	public void oldFileRules() throws Exception {
		// The second username line holds a second '=', and userName is expected to stay "lily", so
		// that line must not replace the first.
		writeOldFiles("uid=7\nusername=lily\nusername=bad=value\nrealname=li\ngrade=512\nschoolStr=a\n");
		UserBaseInfo info = search.getUserInfo();
		assertEquals("lily", info.userName);
		assertEquals("一年级", info.gradeStr);

		assertEquals(0, search.gradeDbIdToId(513));
		assertEquals(9, search.gradeDbIdToId(769));
		assertEquals(255, search.gradeDbIdToId(768));
	}

	@Test
	public void versionSwitchAt300() {
		// Deleting SUBJECTPATH stops the old files from supplying a user, so on the same instance
		// the result depends only on the installed version: null at 299, the provider row at 300.
		new File(OldDbConstants.SUBJECTPATH).delete();
		insert(DbConstants.USERINFO_TABLE, DbConstants.T_UID, 1001);
		installPersonal(299);
		assertNull(search.getUserInfo());
		installPersonal(300);
		assertEquals(1001, search.getUserInfo().uid);
	}

	@Test
	public void userIcon() throws Exception {
		// With no package installed, the icon comes from the old ICONPATH .jpg file; once version
		// 300 is installed, the user row's blob takes its place.
		writeFile(OldDbConstants.ICONPATH + ".jpg", image(20, 10, "jpg"));
		assertEquals(20, search.getUserIcon().getWidth());

		installPersonal(300);
		insert(DbConstants.USERINFO_TABLE, DbConstants.T_BLOB, image(30, 40, "png"));
		Bitmap icon = search.getUserIcon();
		assertEquals(30, icon.getWidth());
		assertEquals(40, icon.getHeight());
	}

	@Test
	public void token() {
		// With no token row stored, getToken gives the empty string rather than null; only the old
		// user table is then filled, and no package is installed.
		assertEquals("", search.getToken());
		insert(OldDbConstants.USERINFO_TABLE, OldDbConstants.T_TOKEN, "old-token");
		assertEquals("old-token", search.getToken());
	}

	@Test
	public void classTokenWrittenAndRead() {
		UserDbSearch.writeClassToken(context, "class-1");
		assertEquals("class-1", UserDbSearch.getClassToken(context));
		UserDbSearch.writeClassToken(context, null);
		assertEquals("", UserDbSearch.getClassToken(context));
	}

	@Test
	public void bookClassInfoAndCover() throws Exception {
		insert(DbConstants.BOOK_CLASS_TABLE, "_id", 2, DbConstants.B_ID, 9, DbConstants.B_BOOK_SUB_ID, 2,
				DbConstants.B_BOOK_NAME, "数学", DbConstants.B_PUBNAME, "人教", DbConstants.B_CLASSNAME, "七(3)",
				DbConstants.B_BLOB, image(60, 80, "png"));
		BookClassInfo book = search.getBookClassInfo(2);
		assertEquals(2, book.subjectId);
		assertEquals("数学", book.bookName);
		assertEquals("人教", book.pressName);
		assertEquals("七(3)", book.className);
		assertNull(search.getBookClassInfo(0));
		assertNull(search.getBookClassInfo(10));
		assertEquals(80, search.getBookCoverFromDb(2).getHeight());
	}

	@Test
	public void debugLogSilenced() {
		search.getUserInfo();
		// The first call logs under TAG by default. ShadowLog.clear drops those entries, so the
		// second check sees only the call made after setShowDebugInfo(false).
		assertFalse(ShadowLog.getLogsForTag(search.TAG).isEmpty());
		ShadowLog.clear();
		search.setShowDebugInfo(false);
		search.getUserInfo();
		assertTrue(ShadowLog.getLogsForTag(search.TAG).isEmpty());
	}
}
