/*
 * Checks that BookClassInfo looks up the subject by subjectId, where 3 gives a name and a field
 * and 10 gives empty strings. It also checks that the full name is the edition followed by the
 * book name, and that refreshBookInfo and clearBookInfo copy or reset the book fields while
 * className and subjectId stay.
 */
package com.dralatro.provider.mhc.info;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BookClassInfoTest {

	@Test
	public void subjectNameAndField() {
		BookClassInfo book = new BookClassInfo();
		book.subjectId = 3;
		assertEquals("英语", book.getSubjectName());
		assertEquals("yy", book.getSubjectField());
		book.subjectId = 10;
		assertEquals("", book.getSubjectName());
		assertEquals("", book.getSubjectField());
	}

	@Test
	public void clearAndRefreshBookInfo() {
		BookClassInfo book = new BookClassInfo();
		book.subjectId = 2;
		book.className = "七(3)";
		book.bookId = 4;
		book.bookName = "上册";
		book.editionName = "人教版";
		book.barCode = "978";
		assertEquals("人教版上册", book.getFullName());

		BookClassInfo copy = new BookClassInfo();
		copy.refreshBookInfo(book);
		assertEquals(4, copy.bookId);
		assertEquals("人教版上册", copy.getFullName());
		assertEquals("978", copy.barCode);
		// The copy ends with subjectId 1, not the source's 2.
		assertEquals(1, copy.subjectId);

		book.clearBookInfo();
		assertEquals(0, book.bookId);
		assertEquals("", book.getFullName());
		assertEquals("", book.barCode);
		assertEquals(2, book.subjectId);
		assertEquals("七(3)", book.className);
	}
}
