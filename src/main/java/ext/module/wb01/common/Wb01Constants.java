/*
 * Constants for the wb01 property table: the table name and the integer item ids under which each
 * setting is stored. propertyItemIds lists the text settings in the order the property panel
 * builds, labels and saves its fields.
 */
package ext.module.wb01.common;

public final class Wb01Constants
{

	public static final String TBNM_property = "wb01_property";

	public static final int PROPITID_moduleEnabled = 1;

	public static final int PROPITID_headerTitle = 11;

	public static final int PROPITID_copyright = 12;

	public static final int PROPITID_authenticationType = 13;

	public static final int PROPITID_reserve14 = 14;

	public static final int PROPITID_reserve15 = 15;

	public static final int PROPITID_reserve16 = 16;

	public static final int PROPITID_reserve17 = 17;

	public static final int PROPITID_reserve18 = 18;

	public static final int PROPITID_reserve19 = 19;

	public static final int PROPITID_reserve20 = 20;

	/**
	 * Excludes PROPITID_moduleEnabled, which is edited by its own checkbox; position i here must
	 * match Wb01Words.propertyItemNames[i] and the panel's propertyFields[i].
	 */
	public static final int[] propertyItemIds =
	{
		PROPITID_headerTitle,
		PROPITID_copyright,
		PROPITID_authenticationType,
		PROPITID_reserve14,
		PROPITID_reserve15,
		PROPITID_reserve16,
		PROPITID_reserve17,
		PROPITID_reserve18,
		PROPITID_reserve19,
		PROPITID_reserve20,
	};

	private Wb01Constants()
	{
	}
}
