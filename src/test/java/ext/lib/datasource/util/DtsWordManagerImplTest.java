/*
 * DtsWordManagerImpl looks words up by code and language, replaces a word put again, and lists
 * the languages in the order they first appeared.
 */
package ext.lib.datasource.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.junit.jupiter.api.Test;

public class DtsWordManagerImplTest {

	@Test
	void lookups() {
		DtsWordManagerImpl wordManager = new DtsWordManagerImpl();
		wordManager.putWord("psni_person_summary.text_01", "ja", "線量計番号");
		wordManager.putWord("psni_person_summary.text_01", "en", "Dosimeter No.");
		wordManager.putWord("grpm_group01", "ja", "部署");
		wordManager.putWord("grpm_group01", "ja", "所属");

		assertEquals("線量計番号", wordManager.getWord("psni_person_summary.text_01", "ja"));
		assertEquals("Dosimeter No.", wordManager.getWord("psni_person_summary.text_01", "en"));
		assertEquals("所属", wordManager.getWord("grpm_group01", "ja"));
		assertNull(wordManager.getWord("grpm_group01", "en"));
		assertNull(wordManager.getWord("unknown", "ja"));
		assertEquals(List.of("ja", "en"), wordManager.langCodeList);
		assertEquals(2, wordManager.wordMap.get("psni_person_summary.text_01").size());
	}
}
