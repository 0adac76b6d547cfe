/*
 * Builds a DOM document for one MSDS: a fixed metadata block, the edition number from the
 * substance attribute, then one maItem per MSDS node. createXmlDocument walks the nodes of msds in
 * sorted key order and passes each one to a translator chosen by its msdsItemId: generalNameTrans,
 * subsAttrIngredientTrans or defaultTrans. All three append to the same msdsAttribute element, so
 * document order follows key order. Confidence class 11 counts as the default: it is never written
 * as an attribute, and a node with class 11 and no data produces no item.
 */
package ext.module.sbab.common;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.util.BcISO;
import ext.base.xml.BcXmlUtil;
import ext.module.mqsv.common.MqsvConstants;
import ext.module.sbab.model.SbabMsds;
import ext.module.sbab.model.SbabMsdsNode;
import ext.module.sbab.model.SbabMsdsNodeGeneralName;
import ext.module.sbab.model.SbabMsdsNodeIngredient;
import ext.module.sbab.model.SbabSubsAttr;
import ext.module.sbab.model.SbabSubsAttrIngredient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Enumeration;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SbabMsdsToXml
{
	/**
	 * Created on the first getInstance call. The class holds no other state, so one shared
	 * instance serves every caller.
	 */
	static private SbabMsdsToXml instance;

	private SbabMsdsToXml() {
	}

	static public SbabMsdsToXml getInstance() {
		if( instance == null ) {
			instance = new SbabMsdsToXml();
		}

		return instance;
	}


	/**
	 * Output shape: msdsAttributes holds metaData (tagVersion "1.1", storeDate from the current
	 * calendar, language "ja"), followed by msdsAttribute (editionNo, then the maItem elements).
	 * subsAttr supplies only editionNo; every item comes from msds.
	 */
	public org.w3c.dom.Document createXmlDocument( SbabSubsAttr subsAttr, SbabMsds msds ) throws Exception
	{
		Calendar calendar = BcTimeUtil.createCalendar();

		org.w3c.dom.Document domDoc = null;
		org.w3c.dom.Element rootElem = null;
		org.w3c.dom.Element elemL1 = null;
		org.w3c.dom.Element elemL2 = null;


		domDoc = BcXmlUtil.createDocument("root");
		rootElem = domDoc.createElement( SbabMsdsXmlTag.TAG_msdsAttributes  );
		domDoc.appendChild( rootElem );
		

		elemL1 = domDoc.createElement( SbabMsdsXmlTag.TAG_metaData );
		rootElem.appendChild( elemL1 );
		elemL2 = domDoc.createElement( SbabMsdsXmlTag.TAG_tagVersion );
		elemL2.appendChild( domDoc.createTextNode( "1.1" ) );
		elemL1.appendChild( elemL2 );
		elemL2 = MqsvConstants.createTimeElement( elemL1, SbabMsdsXmlTag.TAG_storeDate, calendar, "yyyy/MM/dd HH:mm:ss.SSS" );
		elemL1.appendChild( elemL2 );
		elemL2 = domDoc.createElement( SbabMsdsXmlTag.TAG_language );
		elemL2.appendChild( domDoc.createTextNode( "ja" ) );
		elemL1.appendChild( elemL2 );
		
		
		elemL1 = domDoc.createElement( SbabMsdsXmlTag.TAG_msdsAttribute );
		rootElem.appendChild( elemL1 );
		elemL2 = domDoc.createElement( SbabMsdsXmlTag.TAG_editionNo );
		elemL2.appendChild( domDoc.createTextNode( Integer.toString( subsAttr.editionNo ) ) );
		elemL1.appendChild( elemL2 );


		// process the nodes in sorted key order
		Enumeration keyEnum = msds.treeNodeHashtable.keys();
		ArrayList keyList = new ArrayList();
		while( keyEnum.hasMoreElements() ) {
			String key = (String)keyEnum.nextElement();
			keyList.add( key );
		}
		String[] keyArray = SbabUtil.toStringArray( keyList );
		// Keys sort as strings, not numbers: "9", "10" and "100" come out as "10", "100", "9".
		Arrays.sort( keyArray );
		for( int i=0; i < keyArray.length; i ++ ) {
			// Each key must parse as an integer for getMsdsNode. The dispatch below then uses the
			// node's msdsItemId, not the key.
			int attributeClassId = BcNumberUtil.parseInteger( keyArray[i] );
			SbabMsdsNode maNode = msds.getMsdsNode( attributeClassId );

			// The translators for 202020 and 202050 cast the node to its subclass, so a node with
			// either id must be that subclass or a ClassCastException ends the whole build.
			switch( maNode.msdsItemId ) {
				case 202020:

					generalNameTrans( maNode, domDoc, elemL1 );
					break;
				
				case 202050:

					subsAttrIngredientTrans( maNode, domDoc, elemL1 );
					break;
				
				default:

					defaultTrans( maNode, domDoc, elemL1 );
					break;
			}
		}

		return domDoc;
	}

	protected void defaultTrans( SbabMsdsNode maNode, org.w3c.dom.Document domDoc, org.w3c.dom.Element parentElem ) throws Exception {
		org.w3c.dom.Element elemL1 = null;
		org.w3c.dom.Element elemL2 = null;


		// This check skips a node only when it has no entries and confidence 11. A node with
		// another confidence and no kept entries still gets a maItem carrying its confidence.
		boolean hasData = false;
		if( maNode.getDataCount() > 0 ) {
			hasData = true;
		}
		if( maNode.confidenceClassId != 11 ) {
			hasData = true;
		}
		if( !hasData ) {
			return;
		}


		for( int i=0; i< maNode.getDataCount(); i ++ ) {
			hasData = false;
			String title = maNode.getTitle(i);
			String value = maNode.getValue(i);
			// An entry is kept when its title or its value is non-empty, so the number of element
			// children can be lower than getDataCount().
			if( !BcStringUtil.isEmpty( title ) || !BcStringUtil.isEmpty( value ) ) {
				hasData = true;
			}
			if( !hasData ) {
				continue;
			}

			// Created on the first kept entry, so a node with confidence 11 whose entries are all
			// empty leaves no bare maItem.
			if( elemL1 == null ) {
				elemL1 = domDoc.createElement( SbabMsdsXmlTag.TAG_maItem );
				parentElem.appendChild( elemL1 );
				elemL1.setAttribute( SbabMsdsXmlTag.TAG_id , Integer.toString( maNode.msdsItemId ) );

				
				if( maNode.confidenceClassId != 11 ) {
					elemL1.setAttribute( SbabMsdsXmlTag.TAG_confidence , Integer.toString( maNode.confidenceClassId ) );
				}
			}

			elemL2 = domDoc.createElement( SbabMsdsXmlTag.TAG_element  );
			
			if( !BcStringUtil.isEmpty( title ) ) {
				elemL2.setAttribute( SbabMsdsXmlTag.TAG_title , title );
			}
			if( !BcStringUtil.isEmpty( value ) ) {
				elemL2.appendChild( domDoc.createTextNode( value ) );
			}
			elemL1.appendChild( elemL2 );
		}
		if( elemL1 == null && maNode.confidenceClassId != 11 ) {
			elemL1 = domDoc.createElement( SbabMsdsXmlTag.TAG_maItem );
			parentElem.appendChild( elemL1 );
			elemL1.setAttribute( SbabMsdsXmlTag.TAG_id , Integer.toString( maNode.msdsItemId ) );
			elemL1.setAttribute( SbabMsdsXmlTag.TAG_confidence , Integer.toString( maNode.confidenceClassId ) );
		}
	}

	protected void generalNameTrans( SbabMsdsNode maNode, org.w3c.dom.Document domDoc, org.w3c.dom.Element parentElem ) throws Exception {
		SbabMsdsNodeGeneralName msdsNodeGeneralName = (SbabMsdsNodeGeneralName)maNode;
		
		org.w3c.dom.Element elemL1 = null;
		org.w3c.dom.Element elemL2 = null;


		// Unlike defaultTrans, once past this check the maItem and both language elements are
		// always written, even with zero data entries.
		boolean hasData = false;
		if( maNode.getDataCount() > 0 ) {
			hasData = true;
		}
		if( maNode.confidenceClassId != 11 ) {
			hasData = true;
		}
		if( !hasData ) {
			return;
		}


		elemL1 = domDoc.createElement( SbabMsdsXmlTag.TAG_maItem );
		parentElem.appendChild( elemL1 );
		elemL1.setAttribute( SbabMsdsXmlTag.TAG_id , Integer.toString( maNode.msdsItemId ) );
		if( maNode.confidenceClassId != 11 ) {
			elemL1.setAttribute( SbabMsdsXmlTag.TAG_confidence , Integer.toString( maNode.confidenceClassId ) );
		}

		elemL2 = domDoc.createElement( SbabMsdsXmlTag.TAG_element );
		elemL2.setAttribute( SbabMsdsXmlTag.TAG_language , BcISO.ISO_639_1.Japanese.code );
		elemL2.appendChild( domDoc.createTextNode( java.util.Objects.toString( msdsNodeGeneralName.nameJp, "" ) ) );
		elemL1.appendChild( elemL2 );


		elemL2 = domDoc.createElement( SbabMsdsXmlTag.TAG_element );
		elemL2.setAttribute( SbabMsdsXmlTag.TAG_language , BcISO.ISO_639_1.English.code );
		elemL2.appendChild( domDoc.createTextNode( java.util.Objects.toString( msdsNodeGeneralName.nameEn, "" ) ) );
		elemL1.appendChild( elemL2 );
	}

	/**
	 * Writes one element per SbabSubsAttrIngredient, in list order. Each holds the nine ING_
	 * children in a fixed order. Only containProportion and remark (taken from note) get text; the
	 * other seven stay empty.
	 */
	protected void subsAttrIngredientTrans( SbabMsdsNode maNode, org.w3c.dom.Document domDoc, org.w3c.dom.Element parentElem ) throws Exception {

		SbabMsdsNodeIngredient msdsNodeIngredient = (SbabMsdsNodeIngredient)maNode;
		
		org.w3c.dom.Element elemL1 = null;
		org.w3c.dom.Element elemL2 = null;
		org.w3c.dom.Element elemL3 = null;


		boolean hasData = false;
		if( maNode.getDataCount() > 0 ) {
			hasData = true;
		}
		if( maNode.confidenceClassId != 11 ) {
			hasData = true;
		}
		if( !hasData ) {
			return;
		}


		elemL1 = domDoc.createElement( SbabMsdsXmlTag.TAG_maItem );
		parentElem.appendChild( elemL1 );
		elemL1.setAttribute( SbabMsdsXmlTag.TAG_id , Integer.toString( maNode.msdsItemId ) );
		if( maNode.confidenceClassId != 11 ) {
			elemL1.setAttribute( SbabMsdsXmlTag.TAG_confidence , Integer.toString( maNode.confidenceClassId ) );
		}


		for( int i=0; i< msdsNodeIngredient.subsAttrIngredientList.size(); i ++ ) {
			hasData = false;

			SbabSubsAttrIngredient subsAttrIngredient = (SbabSubsAttrIngredient)msdsNodeIngredient.subsAttrIngredientList.get(i);
			
			elemL2 = domDoc.createElement( SbabMsdsXmlTag.TAG_element );
	 		elemL1.appendChild( elemL2 );


			elemL3 = domDoc.createElement( SbabMsdsXmlTag.ING_casNo );
			elemL2.appendChild( elemL3 );

			elemL3 = domDoc.createElement( SbabMsdsXmlTag.ING_chemiNameJp  );
			elemL2.appendChild( elemL3 );

			elemL3 = domDoc.createElement( SbabMsdsXmlTag.ING_chemiNameEn  );
			elemL2.appendChild( elemL3 );

			elemL3 = domDoc.createElement( SbabMsdsXmlTag.ING_anotherName  );
			elemL2.appendChild( elemL3 );

			elemL3 = domDoc.createElement( SbabMsdsXmlTag.ING_containProportion  );
			elemL3.appendChild( domDoc.createTextNode( subsAttrIngredient.containProportion ) );
			elemL2.appendChild( elemL3 );

			elemL3 = domDoc.createElement( SbabMsdsXmlTag.ING_chemiFormula  );
			elemL2.appendChild( elemL3 );

			elemL3 = domDoc.createElement( SbabMsdsXmlTag.ING_kashinhouNo  );
			elemL2.appendChild( elemL3 );

			elemL3 = domDoc.createElement( SbabMsdsXmlTag.ING_annneihouNo  );
			elemL2.appendChild( elemL3 );

			elemL3 = domDoc.createElement( SbabMsdsXmlTag.ING_remark  );
			elemL3.appendChild( domDoc.createTextNode( subsAttrIngredient.note ) );
			elemL2.appendChild( elemL3 );
		}
	}




}
