/*
 * Reads a "name=value" (or "name: value") pair from the text of an SQL script comment, for
 * SqlExecutor, which keeps the value of the $TABLE_NAME parameter for the statements that follow
 * (e.g. "-- $TABLE_NAME=psni_person_basic"). Both parts are trimmed. A comment without a
 * separator gives the whole trimmed text as the name and an empty value.
 */
package ext.lib.sql;

public class SqlCommentParser {

	/** パラメータ名 */
	public StringBuilder nameBuf = new StringBuilder();

	/** 値 */
	public StringBuilder valueBuf = new StringBuilder();

	public void parse(CharSequence comment) throws Exception {
		nameBuf.setLength(0);
		valueBuf.setLength(0);
		if (comment == null) {
			return;
		}
		String text = comment.toString().trim();
		int pos = -1;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '=' || c == ':') {
				pos = i;
				break;
			}
		}
		if (pos < 0) {
			nameBuf.append(text);
			return;
		}
		nameBuf.append(text.substring(0, pos).trim());
		valueBuf.append(text.substring(pos + 1).trim());
	}
}
