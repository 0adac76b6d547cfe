/*
 * Builds a name-and-birthday index over four persons, each entered once with the written name and
 * once with the kana. It then checks doSerch at an exact rate of 100 and at a looser rate of 85
 * that also excludes a given person id. The keys of the found map are expected to be the person
 * ids stored as userObject.
 */
package ext.libx.person;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import ext.libx.person.nameIidentification.PsnNameBirthday;
import ext.libx.person.nameIidentification.PsnNameBirthdayImpl;
import ext.libx.person.nameIidentification.PsnNameIdentification;
import ext.libx.person.util.PsnPersonUtil;

/**
 * Name and birthday identification as the person import (rate 100) and the merge tool (rate 85,
 * excluding the person searched for) use it; the list holds a name and a kana entry per person.
 */
class PsnNameIdentificationTest {

	private static PsnNameBirthdayImpl entry(int personId, String name, int birthday) {
		PsnNameBirthdayImpl nb = new PsnNameBirthdayImpl();
		nb.name = name;
		nb.birthday = birthday;
		nb.userObject = personId;
		return nb;
	}

	/**
	 * Persons 1 and 3 share birthday and kana but differ in one kanji of the given name, person 2
	 * has person 1's name on another birthday, and person 4 shares only the birthday.
	 */
	private static PsnNameIdentification index() throws Exception {
		List<PsnNameBirthday> list = new ArrayList<PsnNameBirthday>();
		list.add(entry(1, "山田　太郎", 19700101));
		list.add(entry(1, "ヤマダ　タロウ", 19700101));
		list.add(entry(2, "山田　太郎", 19800505));
		list.add(entry(2, "ヤマダ　タロウ", 19800505));
		list.add(entry(3, "山田　太朗", 19700101));
		list.add(entry(3, "ヤマダ　タロウ", 19700101));
		list.add(entry(4, "鈴木　花子", 19700101));
		list.add(entry(4, "スズキ　ハナコ", 19700101));
		PsnNameIdentification identification = new PsnNameIdentification();
		identification.init(list);
		return identification;
	}

	@Test
	void importFindsTheSameNameOnTheSameBirthday() throws Exception {
		PsnNameIdentification identification = index();
		// The half-width space in the query still matches the stored full-width one; person 2's
		// birthday and person 3's different kanji keep them out.
		Map<Object, PsnNameBirthday> found = identification.doSerch(null, 19700101, 100.0F, "山田 太郎", null);
		assertEquals(Arrays.asList(1), new ArrayList<Object>(found.keySet()));

		// the kana written in half-width or hiragana still matches, for both persons with that kana
		found = identification.doSerch(null, 19700101, 100.0F, "山田 一郎", "ﾔﾏﾀﾞ ﾀﾛｳ");
		assertEquals(Arrays.asList(1, 3), new ArrayList<Object>(found.keySet()));
		found = identification.doSerch(null, 19700101, 100.0F, "", "やまだたろう");
		assertEquals(2, found.size());

		// Exact name and kana on a day off find nothing, so the birthday must match exactly.
		assertTrue(identification.doSerch(null, 19700102, 100.0F, "山田　太郎", "ヤマダ　タロウ").isEmpty());
	}

	@Test
	void mergeFindsSimilarNamesButNotThePersonItself() throws Exception {
		PsnNameIdentification identification = index();
		// Person 1 itself is excluded, which leaves person 3, whose name differs by one character
		// yet passes at rate 85.
		Map<Object, PsnNameBirthday> found = identification.doSerch(1, 19700101, 85, "山田　太郎", "ヤマダ　タロウ");
		assertEquals(Arrays.asList(3), new ArrayList<Object>(found.keySet()));
		found = identification.doSerch(4, 19700101, 85, "鈴木　花子", "スズキ　ハナコ");
		assertTrue(found.isEmpty());
	}

	@Test
	void namesAreStoredAsPartsJoinedByOneFullWidthSpace() {
		assertEquals("山田　太郎", PsnPersonUtil.reformName("  山田   太郎 "));
		assertEquals("山田　太郎", PsnPersonUtil.margeName("山田", "", "太郎"));
		// The missing third part comes back as an empty string, and in margeName an empty part
		// adds no separator.
		assertEquals(Arrays.asList("山田", "太郎", ""), PsnPersonUtil.divideName("山田　太郎"));
	}
}
