/*
 * Reads a text file one character at a time. For each line that starts with "CAS" followed by a
 * number, it records in a Properties object that the number maps to prtrCode. parse stores the
 * target Properties and code in fields, opens the file with the platform default charset, then
 * runs parseLevel1. parseLevel1 is a small state machine over the modes below.
 */
package ext.module.sbab.common;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcUnicode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class SbabPrtrClassParser
{
	/**
	 * Parser states. The switch acts on the mode chosen while reading the previous character,
	 * because nextMode becomes mode only at the top of the next loop pass.
	 */
	final int START = -1;
	final int CAS_LABEL = 101;
	final int CAS_NO = 102;
	final int ANOTER = 103;


	// row counter, reset on each parse
	protected int transRowCount;


	protected BufferedReader reader;

	Properties prtrClassProp; 
	String prtrCode;
	
	public SbabPrtrClassParser() {
	}



	public void parse( Properties prtrClassProp, String prtrCode, File file ) throws Exception
	{
		this.prtrClassProp = prtrClassProp;
		this.prtrCode = prtrCode;
		reader = new BufferedReader( new InputStreamReader( new FileInputStream( file ) ) );
		parseLevel1();
		reader.close();
	}


	public void parseLevel1() throws Exception
	{
		transRowCount = 1;
		
		String word = null;
		char[] wordChar = new char[1];
		int readRes = START;

		StringBuilder prefixBuf = new StringBuilder( 128 );
		StringBuilder casNoBuf = new StringBuilder( 128 );

		int mode = START;
		int preMode = START;
		int nextMode = START;

		while( true ) {

			readRes = reader.read( wordChar, 0, 1 );
			if( readRes < 0 ) {
				break;
			}
			word = new String( wordChar );


			// carriage returns only count rows and are otherwise skipped
			if( word.equals( "\r" ) ) {
				transRowCount ++;
				continue;
			}



			preMode = mode;
			mode = nextMode;
			
			switch( mode ) {
				case START:

					prefixBuf.delete( 0, prefixBuf.length() );
					// Only "\n" reaches here, since "\r" is consumed above. Blank lines keep the
					// parser in START.
					if( isCR( word ) ) {
						continue;
					}

					prefixBuf.append( word );
					nextMode = CAS_LABEL;
					break;
					
				case CAS_LABEL:
					
					// The fourth character starts the number buffer as it is, without the
					// isCasChar test. Example: "CAS50-00-0\n" stores "50-00-0".
					if( prefixBuf.length() == 3 ) {

						if( prefixBuf.toString().equals( "CAS" ) ) {
							casNoBuf.delete( 0, casNoBuf.length() );
							casNoBuf.append( word );
							nextMode = CAS_NO;	
						}
						else {
							nextMode = ANOTER;							
						}
						break;
					}
					
					prefixBuf.append( word );
					break;
					
				case CAS_NO:
					
					if( isCasChar( word ) ) {
						casNoBuf.append( word );
					}

					else {
						// The first character that is not "-" or a digit ends the number. An empty
						// buffer is not stored, and a repeated number overwrites its earlier code.
						if( casNoBuf.length() > 0 ) {
							prtrClassProp.setProperty( casNoBuf.toString(), prtrCode );
						}
						nextMode = isCR( word ) ? START : ANOTER;
					}
					break;					
					
				case ANOTER:

					// Everything up to the next "\n" is discarded.
					if( isCR( word ) ) {
						nextMode = START;
					}
					break;					
			}
			
		}

	}


	final boolean isCR( String argStr ) {

		if( argStr.equals( "\r" ) || argStr.equals( "\n" ) ) {
			return true;
		}
		return false;
	}

	final boolean isSpace( String argStr ) {

		if( argStr.equals( " " ) || argStr.equals( BcUnicode.FULLWIDTH_SPACE_STR ) ) {
			return true;
		}
		return false;
	}

	final boolean isCasChar( String argStr ) {

		boolean retBool = false;


		if( argStr.equals( "-" ) ) {

			retBool = true; 
		}
		else {
			try {
				BcNumberUtil.parseInteger( argStr );
				retBool = true;
			}
			catch( NumberFormatException e ) {
			}
		}

		return retBool;
	}


}
