/*
 * Parses a JAF text file one character at a time into a tree of SbabIaTreeNode objects under a
 * root coded "000", and wraps that tree in an LbTreeModel. A three-digit numeric code followed by
 * '◆' or '【' starts an item. Its name runs up to '◆' or '】' and its value runs to the end of the
 * line. Lines that do not start with such a code are appended to the current value. A value is
 * stored on its node when the next item header appears or the file ends.
 */
package ext.module.sbab.common;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcUnicode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import nlc.lib.tree.LbTreeModel;

/**
 * JAF テキストファイルを変換する際のツリーノードやツリーモデル内のデータ(MA名・項目名・値など)を設定するクラスです。
 */
public class SbabIaSourceToTree {

	/** 開始時のモードです。 */
	final int START = -1;

	/** タイトルを検出中のモードです。 */
	final int TITLE = 101;

	/** 項目コードを検出中のモードです。 */
	final int ITEM_CODE = 201;

	/** 項目名（前半）を検出中のモードです。 */
	final int ITEM_NAME1 = 301;

	/** 項目名（後半）を検出中のモードです。 */
	final int ITEM_NAME2 = 302;

	/** 値（前半）を検出中のモードです。 */
	final int VALUE1 = 401;

	/** 値（後半）を検出中のモードです。 */
	final int VALUE2 = 402;

	/** 項目コードの桁数を定義します。 */
	final int ITEM_CODE_SIZE = 3;

	//
	// Variables.
	//
	//　文字情報読み取り用
	private BufferedReader reader;

	//　ツリー構造のモデルクラス
	private LbTreeModel treeModel;

	//　ツリー構造のルートノード
	private SbabIaTreeNode rootTreeNode;

	//　ツリー構造の親ノード
	private SbabIaTreeNode parentTreeNode;

	// ツリー構造の子ノード
	private SbabIaTreeNode treeNode;

	// 現在解釈中の項目コード
	private String curItemCode;

	//　全角スペース2文字の文字列（行頭の字下げの判断用）
	String zenkaku2Char = new StringBuilder(String.valueOf(BcUnicode.FULLWIDTH_SPACE_STR)).append(BcUnicode.FULLWIDTH_SPACE_STR).toString();

	// ==========================================================================
	// Methods
	// --------------------------------------------------------------------------
	/**
	 * JAF フォーマットファイルから対応するツリーモデルを返します。
	 *
	 * @param file JAF フォーマットファイル
	 * @return 対応するツリーモデル
	 * @throws Exception ツリーモデルを作成できない場合にスローされます。
	 */
	public LbTreeModel toTree(File file) throws Exception {
		// The reader uses the platform default charset, so the file must be in that encoding for
		// the '◆', '【' and full-width space checks to match.
		reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));

		rootTreeNode = new SbabIaTreeNode();
		rootTreeNode.itemCode = "000";

		// 読み込みと解析
		try {
			parseLevel1();
		} finally {
			reader.close();
		}

		// ツリーノードの作成
		treeModel = new LbTreeModel(rootTreeNode);
		return treeModel;
	}

	// ==========================================================================
	// Parsing methods
	// --------------------------------------------------------------------------
	/**
	 * JAF ファイルの解析を行います。
	 *
	 * @throws Exception 解析に失敗した場合にスローされます。
	 */
	protected void parseLevel1() throws Exception {

		char[] chars = new char[1];
		char curChar = 0; // 現在読み込んでいるデータの判断用
		int readRes = -1; // データを全部読み込んだかの判断用

		StringBuilder codeBuf = new StringBuilder(256); // 項目コードやすでにツリーノードに追加されたフォーマットと同じかの確認部
		StringBuilder textBuf = new StringBuilder(2048); // 項目コードやスペースをトリムして最低限の調整された文字情報用

		// A transition takes effect one character late: each pass copies nextMode into mode before
		// the switch, so setting nextMode only decides how the following character is handled.
		int mode = START;
		int preMode = mode;
		int nextMode = mode;

		while (true) {
			readRes = reader.read(chars, 0, 1); // 1文字読み込みして、文字の判断を行う
			if (readRes < 0) {
				break;
			}

			// CR は読み飛ばす
			curChar = chars[0];
			// Carriage returns are dropped here, so CRLF and LF files parse the same and only '\n'
			// ends a line.
			switch (curChar) {
				case '\r':
					continue;
			}

			// モードの切替
			preMode = mode;
			mode = nextMode;
			switch (mode) {
				case START:

					switch (curChar) {
						case ' ':
						case '　':
						case '\r':
						case '\n':
						case '\t':
							break;

						default:
							codeBuf.append(curChar);
							nextMode = TITLE;
							continue;
					}
					break;

				case TITLE:

					break;

				case ITEM_CODE:

					break;

				case ITEM_NAME1:

					switch (curChar) {

						// 「◆」「【」のいずれかで新しい項目を開始する
						case '◆':
						case '【':

							// 前の項目の値を確定する
							if (treeNode != null) {
								// At this point textBuf holds the whole value of the previous
								// item, including continuation lines joined with CRLF, and it is
								// trimmed before being stored.
								String tmp = BcStringUtil.trim(textBuf.toString());

								/*
								 * 情報種類ごとの調整を行う。
								 */
								// データソース
								if (curItemCode.equals("100")) {
									SbabIaTreeNode treeNode2 = new SbabIaTreeNode();
									treeNode2.itemCode = curItemCode;
									treeNode2.itemName = "データソース作成日";
									tmp = BcStringUtil.replace(tmp, "【", "").toString();
									tmp = BcStringUtil.replace(tmp, "】", "").toString();
									treeNode2.sb.append(tmp.trim());
									rootTreeNode.add(treeNode2);

								} else {
									treeNode.sb.append(tmp);
								}
							}
							textBuf.delete(0, textBuf.length());

							//
							// 新しい項目
							//
							curItemCode = codeBuf.toString();
							treeNode = new SbabIaTreeNode();
							treeNode.itemCode = curItemCode;

							// Characters 1–2 of the code choose the parent. For example, "300"
							// gives "00" and becomes a root child and the current parent, while
							// "305" gives "05" and is attached under the last "x00" node, so such
							// a node must come before it.
							String parentItemCode = curItemCode.substring(1, 3);
							if (parentItemCode.equals("00")) {
								rootTreeNode.add(treeNode);
								parentTreeNode = treeNode;
							} else {
								parentTreeNode.add(treeNode);
							}
							codeBuf.delete(0, codeBuf.length());

							nextMode = ITEM_NAME2;
							continue;

						default:
							codeBuf.append(curChar);

							// 先頭の全角スペース2文字を除いて値に加える
							int bufLen = textBuf.length();
							if (bufLen > 0) {
								textBuf.append("\r\n");
							}
							// Indentation is dropped: when the buffered code text starts with two
							// full-width spaces, only what follows them is kept as value text.
							if (codeBuf.substring(0, 2).equals(zenkaku2Char)) {
								textBuf.append(codeBuf.substring(2, codeBuf.toString().length()));
							} else {
								textBuf.append(codeBuf.toString());
							}
							codeBuf.delete(0, codeBuf.length());
							nextMode = VALUE2;
							continue;
					}

				case ITEM_NAME2:
					switch (curChar) {

						// 「◆」や「】」のいずれかを識別してループを入れる
						case '◆':
						case '】':
							// 項目名の値を取得する。
							treeNode.itemName = textBuf.toString();
							textBuf.delete(0, textBuf.length());
							nextMode = VALUE1;
							continue;

						default:

							textBuf.append(curChar);
							continue;
					}

				case VALUE1:

					switch (curChar) {
						case '\n':
						case '\r':
							nextMode = ITEM_CODE;
							continue;
						// Full-width spaces between the name and the value are skipped until the
						// first other character, which switches to VALUE2.
						case '\u3000':
							// 値の先頭の全角スペースは読み飛ばす
							continue;
						default:

							textBuf.append(curChar);
							nextMode = VALUE2;
							continue;
					}

				case VALUE2:

					// valueの値をバッファに入れる
					switch (curChar) {
						case '\n':
						case '\r':
							nextMode = ITEM_CODE;
							continue;

						default:
							textBuf.append(curChar);
							continue;
					}

				default:
					continue;
			}

			// 「スペース」や「全角スペース」を検索するモードの続き（項目コード検出中は行わない）
			if (mode != ITEM_CODE) {
				switch (curChar) {
					case ' ':
					case '　':
						break;
					case '\r':
					case '\n':

						codeBuf.delete(0, codeBuf.length());
						nextMode = ITEM_CODE;
						continue;
					default:
						break;
				}
			}

			// 項目コードを検索するモード
			codeBuf.append(curChar);
			switch (curChar) {
				case '\r':
				case '\n':
					codeBuf.delete(0, codeBuf.length());
					continue;
			}

			if (codeBuf.length() == ITEM_CODE_SIZE) {

				// 項目コードと認識
				try {
					BcNumberUtil.parseInteger(codeBuf.toString());
					nextMode = ITEM_NAME1;
				} catch (NumberFormatException ex) {
					// 項目コードではない…以降の処理へ
					// ここにくる場合に多くは、情報区分・格付・補足事項や改行後スペースなしして接続されている文が続いている場合

					int bufLen = textBuf.length();
					if (bufLen > 0) {
						// 次の行にある文の対応
						if (textBuf.toString().equals(BcUnicode.FULLWIDTH_SPACE_STR)) {
							textBuf.delete(0, textBuf.length());
						} else {
							textBuf.append("\r\n");
						}
					}
					if (codeBuf.substring(0, 2).equals(zenkaku2Char)) {

						// 項目コードの桁数に含まれない文字へのチェック・削除
						String tmpStr2 = codeBuf.substring(2, codeBuf.toString().length());
						if (!tmpStr2.equals("\n")) {
							textBuf.append(tmpStr2);
						}
					} else {
						textBuf.append(codeBuf.toString());
					}
					codeBuf.delete(0, codeBuf.length());
					nextMode = VALUE2;
					continue;
				}
			}
		}
		if (treeNode != null) {
			treeNode.sb.append(BcStringUtil.trim(textBuf.toString()));
		}
	}

}
