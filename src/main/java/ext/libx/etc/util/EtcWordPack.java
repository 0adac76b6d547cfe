/*
 * A label made of several words, for example "管理" and "対象": toString joins the words into one
 * line ("管理対象"), toHtml puts each word on its own line for a table header
 * ("<html><center>管理<br>対象</center></html>").
 */
package ext.libx.etc.util;

import java.io.Serializable;

/**
 * 複数語の名称
 */
public class EtcWordPack implements Serializable {

	private static final long serialVersionUID = 2374097412283622301L;

	protected String[] words;

	public EtcWordPack(String... words) {
		this.words = words;
	}

	public String[] getWords() {
		return words;
	}

	/**
	 * 改行区切りのHTML(表の見出し用)
	 */
	public String toHtml() {
		StringBuilder sb = new StringBuilder("<html><center>");
		for (int i = 0; i < words.length; i++) {
			if (i > 0) {
				sb.append("<br>");
			}
			sb.append(words[i]);
		}
		sb.append("</center></html>");
		return sb.toString();
	}

	/**
	 * 連結した名称
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < words.length; i++) {
			sb.append(words[i]);
		}
		return sb.toString();
	}
}
