/*
 * Names single characters as char constants and groups characters that look alike. The Unicode
 * enum records, for each character, a code point, an optional one-byte ASCII value and a note. The
 * Change enum pairs one Unicode entry, newUnicode, with the entries listed as its look-alikes.
 */
package ext.base.core;

/**
 * 混同されやすいユニコード値を、ユニコード値/ASCIIコードを値として扱う、機能を提供します。
 */
public final class BcUnicode {

	/** "-"(hyphen-minus) */
	public static final char HYPHEN = 0x002D;

	/** "."(full stop) */
	public static final char PERIOD = 0x002E; 

	/** "/"(solidus) */
	public static final char SOLIDUS = 0x002F; 
	
	/** ":"(colon)*/
	public static final char COLON = 0x003A;
	
	/** ";"(semicolon)*/
	public static final char SEMICOLON = 0x003B;

	/**
	 * ユニコード定義用列挙体<br>
	 */
	public enum Unicode {
		
		/**
		 * Only SPACE has an asciiCode. The others pass null, so asciiCode must be null-checked
		 * before it is unboxed.
		 */
		SPACE(32, (byte) 0x20, "スペース"),
		
		noBreakSpace(160, null, "&nbsp"), 
		
		WAVE_DASH(0x301C, null, "波ダッシュ"), 
		
		ILDE_OPERATOR(0x223C, null, "チルド演算子"),
		
		REVERSED_TILDE(0x223D, null, "逆チルド"), 
		
		/**
		 * INVERTED_LAZY_S has no note, so note may be null.
		 */
		INVERTED_LAZY_S(0x223E, null, null), 
		
		SIGN_WAVE(0x223F, null, "正弦波"), 
		
		FULLWIDTH_TILDE(0xFF5E, null, "全角チルド"); 				
		
		/** 値 */
		public final char codePoint; 
		
		/** ascii変換名 */
		public final Byte asciiCode; 
		
		/** メモ */
		public final String note; 

		/**
		 * コンストラクタ
		 * 
		 * @param codePoint 文字コード
		 * @param asciiCode ASCIIコード
		 * @param note メモ
		 */
		Unicode(final int codePoint, final Byte asciiCode, final String note) {
			// The int code point is narrowed to char. Every entry here lies below 0x10000, so
			// nothing is lost.
			this.codePoint = (char) codePoint;
			this.asciiCode = asciiCode;
			this.note = note;
		}

		/**
		 * toStringのオーバーライド<br>
		 * 文字そのものを返します。
		 * 
		 * @return .
		 */
		@Override
		public String toString() {
			// Returns the character itself as a one-character string, so SPACE prints as a blank
			// rather than as its name.
			return String.valueOf(codePoint);
		}
	}

	/**
	 * Each constant pairs a target character with its look-alikes. SPACE covers noBreakSpace, and
	 * WAVE_DASH covers the five tilde-like entries from ILDE_OPERATOR through FULLWIDTH_TILDE. A
	 * lookup must scan oldUnicodes, since no reverse map is kept.
	 */
	public enum Change {
		SPACE(Unicode.SPACE, Unicode.noBreakSpace),
		WAVE_DASH(
				Unicode.WAVE_DASH, 
				Unicode.ILDE_OPERATOR, 
				Unicode.REVERSED_TILDE, 
				Unicode.INVERTED_LAZY_S, 
				Unicode.SIGN_WAVE, 
				Unicode.FULLWIDTH_TILDE);
		
		/** 正解側*/
		public final Unicode newUnicode;
		
		/** 不正解側*/
		public final Unicode[] oldUnicodes;
		
		/**
		 * コンストラクタ
		 * @param newUnicode
		 * @param oldUnicodes
		 */
		Change(final Unicode newUnicode, final Unicode ... oldUnicodes) {
			this.newUnicode = newUnicode;
			this.oldUnicodes = oldUnicodes;
		}
	}

	/**
	 * コンストラクタ
	 */
	private BcUnicode() {

	}
	
	/** "　"(全角スペース)の文字列 */
	public static final String FULLWIDTH_SPACE_STR = Character.toString('\u3000');

	/** "　"(全角スペース) */
	public static final char FULLWIDTH_SPACE =  '\u3000';

	/** "・"(中黒点) */
	public static final char FULLWIDTH_中黒点 = '\u30FB';

	/** "ー"('カタカナ ひらがな' prolonged sound mark) */
	public static final char KATAKANA_HIRAGANA_PROLONGED_SOUND_MARK =  '\u30FC';
	
	/** "一" */
	public static final char FULLWIDTH_いち = '\u4e00';
	
	/** "！"(全角の感嘆符) */
	public static final char FULLWIDTH_EXCLAMATION_MARK = '！';
	
	/** "－"(全角のハイフン) */
	public static final char FULLWIDTH_HYPHEN_MINUS = '－';
		
	/** "／"(全角の斜線)*/
	public static final char FULLWIDTH_SOLIDUS = '／';
	
	/** "："(全角のコロン)*/
	public static final char FULLWIDTH_COLON = '：';
	
	/** "；"(全角のセミコロン)*/
	public static final char FULLWIDTH_SEMICOLON = '；';
	
	/** "ｰ"(半角長音) */
	public static final char FULLWIDTH_半角長音 = '\uFF70';
	
	/** "<"（less-than sign）*/
	public static final char LESS_THAN = 0x003C;
	
	/** "="（equals sign）*/
	public static final char EQUALS_SIGN = 0x003D;
	
	/** ">"（greater-than sign）*/
	public static final char GREATER_THAN = 0x003E;
	
	/** "?"（question mark）*/
	public static final char QUESTION_MARK = 0x003F;

	/** ハイフン "‐"（hyphen (fullwidth)）*/
	public static final char FULLWIDTH_HYPHEN = 0x2010;
	
	/**  ハイフン（non-breaking hyphen (fullwidth)）*/
	public static final char FULLWIDTH_NON_BREAKING_HYPHEN = 0x2011;
	
	/** ハイフン（figure dash (fullwidth)）*/
	public static final char FULLWIDTH_FIGURE_DASH = 0x2012;
	
	/** ハイフン（en dash (fullwidth)）*/
	public static final char FULLWIDTH_EN_DASH = 0x2013;
	
	/** ハイフン（em dash (fullwidth)）*/
	public static final char FULLWIDTH_EM_DASH = 0x2014;
	
	/** ハイフン（horizontal bar (fullwidth)）*/
	public static final char FULLWIDTH_HORIZONTAL_BAR = 0x2015;
	
	/** ハイフン（minus sign (fullwidth)）*/
	public static final char FULLWIDTH_MINUS_SIGN = 0x2212;
	
	/** 罫線 */
	public static final char 罫線1 = '\u2500';
	/**
	 * Like 罫線1, this box-drawing constant is given as a char escape. Its code point is the one
	 * after 罫線1.
	 */
	public static final char 罫線2 = '\u2501';
}
