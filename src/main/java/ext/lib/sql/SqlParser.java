package ext.lib.sql;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLoggableObject;

import java.io.Reader;

public class SqlParser extends BcLoggableObject{

	final static int CTL_value=11;
	final static int CTL_literal=21;
	final static int CTL_comment1=31;
	final static int CTL_comment2=32;

	private final char sentenceSeparator=';';

	protected void parce(Reader reader) throws Exception{
		int readRes;
		int control=CTL_value;
		char aChar=0x00;
		char preChar=0x00;
		char quoteChar=0x00;
		int row=1;
		StringBuilder sb=new StringBuilder();
		
		StringBuilder comment=new StringBuilder();
				
		LOOP_READ:
		while(true){
			readRes=reader.read();
			if(readRes<0){
				break LOOP_READ;
			}
			preChar=aChar;
			aChar=(char)readRes;
			// Every character, comment text included, goes into sb, so statement text keeps its
			// comments except where // clears it.
			sb.append(aChar);
			boolean isLineSP=false;
			switch(aChar){
			case '\r'://CR
				isLineSP=true;
				break;
			// An LF right after a CR is not counted again, so CRLF ends just one line.
			case '\n':
				if(preChar!='\r')//LF not following a CR
					isLineSP=true;
				break;
			}
			if(isLineSP)row++;
			switch(control){
			case CTL_value:
				switch(aChar){
				case '"':
				case '\'':
					quoteChar=aChar;
					control=CTL_literal;
					break;
				case '*':
					if(preChar=='/')
						control=CTL_comment2;
					break;
				case '-':
					if(preChar=='-')
						control=CTL_comment1;
					break;
				case '/':
					if(preChar=='/'){
						// Drops everything buffered for the current statement, including the //.
						BcStringUtil.clear(sb);
						control=CTL_comment1;
					}
					break;
				case sentenceSeparator:
					String query=sb.toString().trim();
					visitQuery(query);
					BcStringUtil.clear(sb);
					break;
				default:
				}
				break;
			case CTL_literal:
				switch(aChar){
				case '"':
				case '\'':
					if(aChar==quoteChar)
						control=CTL_value;
					break;
				default:
					;
				}
				break;
			case CTL_comment1:
				if(isLineSP){
					visitComment(comment.toString());
					BcStringUtil.clear(comment);
					control=CTL_value;
				}else{
					comment.append(aChar);
				}
				break;
			case CTL_comment2:
				switch(aChar){
				case '/':
					if(preChar=='*'){
						comment.delete(comment.length()-1,comment.length());
						visitComment(comment.toString());
						BcStringUtil.clear(comment);
						control=CTL_value;
					}else{
						comment.append(aChar);
					}
					break;
				default:
					comment.append(aChar);
				}
				break;
			}
		}
		String query=sb.toString().trim();
		if(!BcStringUtil.isEmpty(query)){
			visitQuery(query);
		}
	}
	protected void visitQuery(String query) throws Exception{
		BcLogUtil.info("query=" + query);
	}
	protected void visitComment(final String comment) throws Exception{
		BcLogUtil.info("comment=" + comment);
	}
}
