/*
 * Holds one book-and-class selection as mutable public fields, with helpers to reset or copy the
 * book part, build a display name, turn subjectId into a subject label or field key, and print the
 * fields for logging. clearBookInfo and refreshBookInfo touch the same set of book fields and
 * leave subjectId, subjectVisible, classId and className as they were, so the subject and class
 * binding survive a book change.
 */
package com.dralatro.provider.mhc.info;

public class BookClassInfo {

	/**
	 * SUBJECT_NAME and SUBJECT_FIELD are parallel arrays of equal length, and subjectId counts
	 * from 1 into both.
	 */
	public static final String[] SUBJECT_NAME = { "语文", "数学", "英语", "物理", "化学", "生物", "政治", "历史", "地理" };
	
	public static final String[] SUBJECT_FIELD = { "yw", "sx", "yy", "wl", "hx", "sw", "zz", "ls", "dl" };
	
	
	public static final int CLASS_NUMBER = 5;
	
	public static final int SUBJECT_VISIBLE = 0;
	public static final int SUBJECT_GONE = 1;

	public String bookName = "";
	public int bookId = 0;
	public int gradeId = 0;
	public int subjectId = 1; // 默认语文
	public int editionId = 0;
	public String editionName = "";
	public int pressId = 0;
	public String pressName = "";
	public int subjectVisible = SUBJECT_VISIBLE; // 0显示，1不显示；
	public String coverPath = "";
	public String barCode = "";
	
	// class
	public String classId = "";
	public String className = "";

	/**
	 * Resets only the book fields, so a class binding stays in place after the book is cleared.
	 */
	public void clearBookInfo() {
		bookName = "";

		bookId = 0;
		gradeId = 0;
		editionId = 0;
		editionName = "";
		
		coverPath = "";

		pressId = 0;
		pressName = "";
		
		barCode = "";
	}

	/**
	 * Copies exactly the fields clearBookInfo resets; subjectId is not copied, and a null argument
	 * throws NullPointerException.
	 */
	public void refreshBookInfo(BookClassInfo bookInfo) {
		bookName = bookInfo.bookName;

		bookId = bookInfo.bookId;
		gradeId = bookInfo.gradeId;
		editionId = bookInfo.editionId;
		editionName = bookInfo.editionName;
		
		coverPath = bookInfo.coverPath;

		pressId = bookInfo.pressId;
		pressName = bookInfo.pressName;
		
		barCode = bookInfo.barCode;
	}

	public BookClassInfo() {
		super();
	}

	/**
	 * Joins with no separator: editionName "A" and bookName "B" give "AB".
	 */
	public String getFullName() {
		return editionName + bookName;
	}

	public String getSubjectName() {
		// subjectId 1 gives SUBJECT_NAME[0] and 9 the last entry; 0, negatives or 10 and above
		// return "" instead of throwing.
		return (subjectId > 0 && subjectId <= SUBJECT_NAME.length) ? SUBJECT_NAME[subjectId - 1] : "";
	}
	
	public String getSubjectField() {
		return (subjectId > 0 && subjectId <= SUBJECT_FIELD.length) ? SUBJECT_FIELD[subjectId - 1] : "";
	}
	
	@Override
	public String toString(){
		String str = "书本信息：\n ";
		
		str += ("\t" + "bookName = " + bookName + "\n ");
		str += ("\t" + "bookId = " + bookId + "\n ");
		str += ("\t" + "gradeId = " + gradeId + "\n ");
		str += ("\t" + "subjectId = " + subjectId + "\n ");
		str += ("\t" + "editionId = " + editionId + "\n ");
		str += ("\t" + "editionName = " + editionName + "\n ");
		str += ("\t" + "pressId = " + pressId + "\n ");
		str += ("\t" + "pressName = " + pressName + "\n ");
		str += ("\t" + "coverPath = " + coverPath + "\n ");
		str += ("\t" + "classId = " + classId + "\n ");
		str += ("\t" + "className = " + className);
		
		return str;
	}
	
}
