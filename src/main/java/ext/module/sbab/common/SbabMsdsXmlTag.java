/*
 * Names of the XML elements and attributes used in MSDS documents. SbabMsdsToXml builds its whole
 * tree from these constants, so changing a value changes the output format.
 */
package ext.module.sbab.common;

public final class SbabMsdsXmlTag
{
	public static final String TAG_msdsAttributes = "msdsAttributes";
	public static final String TAG_metaData = "metaData";
	public static final String TAG_tagVersion = "tagVersion";
	public static final String TAG_storeDate = "storeDate";
	public static final String TAG_language = "language";
	public static final String TAG_msdsAttribute = "msdsAttribute";
	public static final String TAG_editionNo = "editionNo";
	public static final String TAG_maItem = "maItem";
	/**
	 * id, confidence and title are written as attributes, not elements. language is both a
	 * metadata element and the attribute on general-name elements.
	 */
	public static final String TAG_id = "id";
	public static final String TAG_confidence = "confidence";
	public static final String TAG_element = "element";
	public static final String TAG_title = "title";
	


	/**
	 * Child elements of each ingredient element. SbabMsdsToXml writes them in the order declared
	 * here.
	 */
	public static final String ING_casNo = "casNo";
	public static final String ING_chemiNameJp = "chemiNameJp";
	public static final String ING_chemiNameEn = "chemiNameEn";
	public static final String ING_anotherName = "anotherName";
	public static final String ING_containProportion = "containProportion";
	public static final String ING_chemiFormula = "chemiFormula";
	public static final String ING_kashinhouNo = "kashinhouNo";
	public static final String ING_annneihouNo = "annneihouNo";
	public static final String ING_remark = "remark";
	
	
	public static final String TAG_msdsItems = "msdsItems";
	public static final String TAG_descriptionAttribute = "descriptionAttribute";


	private SbabMsdsXmlTag() {
	}
}
