/*
 * Each test runs several checks against one shared message list and compares how many messages
 * were added with the calls expected to fail; a passing check adds nothing.
 */
package ext.base.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The input checks of the edit screens: each failing check adds one message naming the item.
 */
class BcDataCheckUtilTest {

	@Test
	void requiredTextMustNotBeEmpty() {
		List<String> msgList = new ArrayList<String>();
		BcDataCheckUtil.textNotNullable("山田", "氏名（姓）", msgList);
		assertEquals(0, msgList.size());
		// A text of a single space counts as empty, as does null, and the first message starts
		// with the item name passed in.
		BcDataCheckUtil.textNotNullable(" ", "氏名（名）", msgList);
		BcDataCheckUtil.textNotNullable(null, "コード", msgList);
		assertEquals(2, msgList.size());
		assertTrue(msgList.get(0).startsWith("氏名（名）"));
	}

	@Test
	void fixedLengthCode() {
		List<String> msgList = new ArrayList<String>();
		BcDataCheckUtil.textLength("1234567", 7, false, "線量計コード", msgList);
		// A length of -1 switches the check off, so a three-letter text passes.
		BcDataCheckUtil.textLength("ABC", -1, false, "個人コード１", msgList);
		assertEquals(0, msgList.size());
		// Two of these three calls add a message: the six-character code, one short of 7, and one
		// of the empty texts, depending on the flag. The first message mentions the required
		// length.
		BcDataCheckUtil.textLength("123456", 7, false, "線量計コード", msgList);
		BcDataCheckUtil.textLength("", 7, false, "線量計コード", msgList);
		BcDataCheckUtil.textLength("", 7, true, "線量計コード", msgList);
		assertEquals(2, msgList.size());
		assertTrue(msgList.get(0).contains("7"));
	}

	@Test
	void lengthRangeOfPassword() {
		List<String> msgList = new ArrayList<String>();
		BcDataCheckUtil.textLength("abcd", 4, 8, false, "パスワード", msgList);
		BcDataCheckUtil.textLength("abcdefgh", 4, 8, false, "パスワード", msgList);
		// Both bounds are inclusive, so 4 and 8 letters pass, and -1 for both removes the check.
		BcDataCheckUtil.textLength("abcdefghijk", -1, -1, false, "パスワード", msgList);
		assertEquals(0, msgList.size());
		BcDataCheckUtil.textLength("abc", 4, 8, false, "パスワード", msgList);
		BcDataCheckUtil.textLength("abcdefghi", 4, 8, false, "パスワード", msgList);
		// A -1 turns off only the lower bound: nine letters still exceed the maximum of 8, which
		// gives the third message.
		BcDataCheckUtil.textLength("abcdefghi", -1, 8, false, "パスワード", msgList);
		assertEquals(3, msgList.size());
	}

	@Test
	void dateMustBeARealDate() {
		List<String> msgList = new ArrayList<String>();
		BcDataCheckUtil.checkDate("2020/02/29", false, "生年月日", msgList);
		BcDataCheckUtil.checkDate("", true, "従事者登録取消日", msgList);
		assertEquals(0, msgList.size());
		// The flag only excuses an empty text. February 29 of a common year and a non-date fail
		// even with it set, and an empty text fails without it.
		BcDataCheckUtil.checkDate("2021/02/29", true, "生年月日", msgList);
		BcDataCheckUtil.checkDate("abc", true, "生年月日", msgList);
		BcDataCheckUtil.checkDate("", false, "眼検査日", msgList);
		assertEquals(3, msgList.size());
		assertTrue(msgList.get(2).startsWith("眼検査日"));
	}
}
