/*
 * ISO codes the program stores with its data, e.g. the ISO 639-1 language code of a word.
 */
package ext.base.util;

/**
 * ISO 規格のコードです.
 */
public final class BcISO {

	private BcISO() {
	}

	/**
	 * ISO 639-1 の言語コードです.
	 */
	public enum ISO_639_1 {

		/** 日本語 */
		Japanese("ja"),

		/** 英語 */
		English("en");

		/** コード */
		public final String code;

		ISO_639_1(String code) {
			this.code = code;
		}
	}
}
