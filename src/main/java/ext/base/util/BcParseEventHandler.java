/*
 * Receives the events of a file parser (CSV, fixed-width, Excel): start, each parsed row as a list
 * of texts, bytes that could not be decoded in the file's encoding, and the end.
 */
package ext.base.util;

import java.util.List;

/**
 * 解析イベントハンドラです.
 */
public interface BcParseEventHandler {

	/**
	 * 解析を開始しました.
	 *
	 * @throws Exception
	 */
	public void parseStarted() throws Exception;

	/**
	 * 解析を終了しました.
	 *
	 * @throws Exception
	 */
	public void parseFinished() throws Exception;

	/**
	 * 1行を解析しました.
	 *
	 * @param page ページ（シート）番号
	 * @param row ページ内の行番号
	 * @param totalCnt 通算の行数
	 * @param valueList 値のリスト
	 * @throws Exception
	 */
	public void parsedRow(int page, int row, int totalCnt, List<String> valueList) throws Exception;

	/**
	 * 文字コードの変換に失敗しました.
	 *
	 * @param page ページ（シート）番号
	 * @param row ページ内の行番号
	 * @param totalCnt 通算の行数
	 * @param columnIndex 列番号
	 * @param bytes 変換できなかったバイト列
	 * @param throwable 例外
	 * @throws Exception
	 */
	public void characterDecodingException(int page, int row, int totalCnt, int columnIndex, byte[] bytes,
			Throwable throwable) throws Exception;
}
