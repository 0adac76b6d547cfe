/*
 * Codes of a person's attributes as the person tables store them: sex is "M" or "F".
 */
package ext.libx.person.common;

/**
 * 個人の定数です.
 */
public final class PsnPersonConstants {

	private PsnPersonConstants() {
	}

	/**
	 * 性別.
	 */
	public enum Sex {

		/** 男性 */
		male("M"),

		/** 女性 */
		female("F");

		/** コード */
		public final String code;

		Sex(String code) {
			this.code = code;
		}
	}
}
