/*
 * Serializable record of one telegram: a numeric id, a timestamp and its raw bytes.
 */
package ext.module.comx.fx;

import java.io.Serializable;
import java.util.Calendar;

public class ComxTelegram implements Serializable
{
	private static final long	serialVersionUID	= -2799695582610376748L;

	public long					id;
	public Calendar				calendar;
	
	public byte[]				data;
}
