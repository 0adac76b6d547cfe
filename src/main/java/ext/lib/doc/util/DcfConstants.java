/*
 * Constants of the document layer: the keys of the replacement properties that report code puts
 * into its pages and templates (a text "${key}" is replaced by the property's value), and the line
 * types a shape may be drawn with.
 */
package ext.lib.doc.util;

/**
 * ドキュメント定数
 */
public class DcfConstants {

	/** 置換プロパティ: 署名欄の所属名 */
	public static final String DEGN_signatureSectionName = "signatureSectionName";

	/** 置換プロパティ: 署名欄の氏名 */
	public static final String DEGN_signaturePersonName = "signaturePersonName";

	/** 置換プロパティ: 利用者の組織名 */
	public static final String DEGN_userOrganizationName = "userOrganizationName";

	/**
	 * 線種。dash はオン・オフの長さ(ポイント)、null は実線。
	 */
	public enum LineType {
		solid(0, null),
		dotted01(1, new float[] { 1.0f, 2.0f }),
		dashed01(2, new float[] { 4.0f, 2.0f }),
		dashDot01(3, new float[] { 4.0f, 2.0f, 1.0f, 2.0f });

		public final int code;
		public final float[] dash;

		LineType(int code, float[] dash) {
			this.code = code;
			this.dash = dash;
		}

		/** コードから線種を返します。知らないコードは実線。 */
		public static LineType valueOf(int code) {
			for (LineType lineType : values()) {
				if (lineType.code == code) {
					return lineType;
				}
			}
			return solid;
		}
	}
}
