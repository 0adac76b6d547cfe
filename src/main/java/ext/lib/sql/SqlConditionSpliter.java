/*
 * Splits a condition string into tokens on space, tab or comma, keeping text between double quotes
 * as one token with the quotes removed and dropping empty tokens. For example, a, "b c" gives [a,
 * b c]. One shared instance is held through a holder class that is loaded lazily. The constructor
 * is also public, so separate instances with their own delimiter lists can be made.
 */
package ext.lib.sql;

import ext.base.log.BcLoggableObject;

import java.util.ArrayList;
import java.util.List;

public class SqlConditionSpliter extends BcLoggableObject{

	static final int MODE_init=1;
	static final int MODE_value=13;

	public char quorteChar='"';
	public List<Character> delimiterCharList=new ArrayList<Character>();

	/**
	 * Changes to the shared instance's public quote character or delimiter list affect every
	 * caller of getInstance.
	 */
	private static final class SingletonHolder {
		private static final SqlConditionSpliter instance = new SqlConditionSpliter();
	}
	public static SqlConditionSpliter getInstance() {
		return SingletonHolder.instance;
	}
	public SqlConditionSpliter(){
		delimiterCharList.add(' ');
		delimiterCharList.add('\t');
		delimiterCharList.add(',');
	}
	public List<String> split(final CharSequence conditionSrc)
			throws Exception{
		List<String> conditionElementList=new ArrayList<String>();
		int pos=-1;
		char curChar=0x00;
		char preChar=0x00;
		int mode=MODE_init;
		boolean isString=false;
		boolean isEscape=false;
		StringBuilder sb=new StringBuilder();
		LOOP_POS:
		while(true){
			// End of input flushes whatever is buffered, so an unclosed quote still yields its
			// text as the last token.
			if(++pos>=conditionSrc.length()){
				addCondition(sb,false,conditionElementList);
				break LOOP_POS;
			}
			curChar=conditionSrc.charAt(pos);
			switch(mode){
			case MODE_init:
				if(isDelimiterChar(curChar)){
					addCondition(sb,false,conditionElementList);
				}else if(curChar==quorteChar){
					mode=MODE_value;
				}else{
					sb.append(curChar);
				}
				break;
			case MODE_value:
				if(curChar==quorteChar){
					addCondition(sb,true,conditionElementList);
					mode=MODE_init;
				}else{
					sb.append(curChar);
				}
				break;
			}
			preChar=curChar;
		}
		return conditionElementList;
	}
	protected boolean isDelimiterChar(final char aChar) throws Exception{
		return delimiterCharList.contains(aChar);
	}
	protected void addCondition(final StringBuilder sb,final boolean isText,final List<String> conditionElementList)
	throws Exception{
		// An empty buffer adds nothing, so repeated delimiters or an empty pair of quotes yield no
		// token.
		if(sb.length()>0){
			conditionElementList.add(sb.toString());
			sb.delete(0, sb.length());
		}
	}
}
