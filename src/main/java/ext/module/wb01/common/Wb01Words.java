/*
 * Label texts for the wb01 property panel, held as static constants, plus a lazily created shared
 * instance that callers can replace through setInstance.
 */
package ext.module.wb01.common;

import java.io.Serializable;

public class Wb01Words implements Serializable
{
	private static final long serialVersionUID = 4047267218479038271L;

	private static Wb01Words instance = null;

	public static Wb01Words getInstance()
	{
		if (instance == null)
		{
			instance = new Wb01Words();
		}
		return instance;
	}

	public static void setInstance(Wb01Words instance_)
	{
		instance = instance_;
	}

	public static final String ヘッダタイトル = "ヘッダタイトル";

	public static final String copyright = "copyright";

	/**
	 * Ten labels, one per entry of Wb01Constants.propertyItemIds and in the same order; the panel
	 * indexes this array with the id array's length, so a shorter array makes its layout loop
	 * throw.
	 */
	public static final String[] propertyItemNames =
	{
			ヘッダタイトル,
			copyright,
		   	"ログイン認証方法",
		   	"reserve4",
		   	"reserve5",
		   	"reserve6",
		   	"reserve7",
		   	"reserve8",
		   	"reserve9",
		   	"reserve10",
	};
}
