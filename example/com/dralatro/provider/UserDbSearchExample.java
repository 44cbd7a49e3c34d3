/*
 * Registers a provider under DbConstants.AUTHORITY in a Robolectric app, marks DbConstants.PKGNAME
 * as installed at versionCode 300, and fills the user, user-books and book-class tables through
 * the ContentResolver. It then stores a class token and reads everything back through
 * UserDbSearch, printing the joined user info, the token, book 2 and the decoded image sizes. The
 * provider and the package must be in place before the first UserDbSearch read.
 */
package com.dralatro.provider;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;

import com.dralatro.personal.PersonalProvider;
import com.dralatro.provider.mhc.info.DbConstants;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The library as an app uses it: the host registers the personal-centre provider (here its
 * stand-in) and installs that app at version 300; then UserDbSearch reads back what was stored.
 * Run with: mvn -q test -Dtest=UserDbSearchExample
 */
@RunWith(RobolectricTestRunner.class)
public class UserDbSearchExample {

	@Test
	public void readUserAndBooks() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(PersonalProvider.class, DbConstants.AUTHORITY);
		PackageInfo personal = new PackageInfo();
		personal.packageName = DbConstants.PKGNAME;
		// 300 is the lowest version at which the tests show UserDbSearch reading the provider;
		// with 299, getUserInfo returns null when no old files are present.
		personal.versionCode = 300;
		shadowOf(context.getPackageManager()).installPackage(personal);

		ContentResolver resolver = context.getContentResolver();
		ContentValues user = new ContentValues();
		user.put(DbConstants.T_UID, 1001);
		user.put(DbConstants.T_USERNAME, "lily");
		user.put(DbConstants.T_REALNAME, "Lily Wang");
		user.put(DbConstants.T_TOKEN, "access-1001");
		user.put(DbConstants.T_BLOB, png(48, 48));
		resolver.insert(DbConstants.USER_INFO_CONTENT_URI, user);
		ContentValues books = new ContentValues();
		books.put(DbConstants.S_GRADESTR, "七年级");
		books.put(DbConstants.S_SCHOOLNAME, "No. 1 Middle School");
		resolver.insert(Uri.parse("content://" + DbConstants.AUTHORITY + "/" + DbConstants.USER_BOOKS_TABLE), books);
		ContentValues book = new ContentValues();
		// An explicit _id of 2 is what getBookClassInfo(2) and getBookCoverFromDb(2) look up
		// below; the tests show that an id with no row gives null.
		book.put("_id", 2);
		book.put(DbConstants.B_BOOK_NAME, "数学七年级上册");
		book.put(DbConstants.B_BOOK_SUB_ID, 2);
		book.put(DbConstants.B_EDITION_NAME, "人教版");
		book.put(DbConstants.B_BLOB, png(60, 80));
		resolver.insert(Uri.parse("content://" + DbConstants.AUTHORITY + "/" + DbConstants.BOOK_CLASS_TABLE), book);

		UserDbSearch.writeClassToken(context, "class-7-3");
		UserDbSearch search = UserDbSearch.getInstance(context);
		System.out.println("user:\n " + search.getUserInfo());
		System.out.println("classToken = " + UserDbSearch.getClassToken(context));
		Bitmap icon = search.getUserIcon();
		System.out.println("icon = " + icon.getWidth() + "x" + icon.getHeight());
		System.out.println(search.getBookClassInfo(2));
		Bitmap cover = search.getBookCoverFromDb(2);
		System.out.println("cover = " + cover.getWidth() + "x" + cover.getHeight());
	}

	/**
	 * Encodes a blank RGB image of the given size as PNG bytes; only the size matters, so png(60,
	 * 80) should print as cover = 60x80.
	 */
	private static byte[] png(int width, int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}
}
