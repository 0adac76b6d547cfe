/*
 * Copies one mapped column, bound by the map name KEK職員番号, from each parsed row into texts[15] of
 * the person summary currently held by the linked PsniPersonImport. Rows are skipped when that
 * import holds no current person or the mapping is not defined. An empty value leaves the stored
 * text unchanged.
 */
package ext.module.easy.server;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.module.impt.model.ImptImportDefine;
import ext.module.impt.model.ImptMapper;
import ext.module.impt.server.ImptAbstractImportModule;
import ext.module.impt.server.ImptServerUtil;
import ext.module.psni.model.PsniPersonSummary;
import ext.module.psni.model.PsniPersonWrapper;

import java.util.List;

/***********************************************************************
 * Z002DataImport
 * 
 ***********************************************************************/
class Z002DataImport extends ImptAbstractImportModule
{

	PsniPersonImport personImport;

	/**
	 * Null when the import definition has no mapping of that name; every row is then ignored.
	 */
	ImptMapper mapper_職員番号;

	static final int CODE_COUNT = 4;

	/***********************************************************************
	 * constructor
	 * 
	 * @param personImport
	 * @throws Exception
	 ***********************************************************************/
	public Z002DataImport(PsniPersonImport personImport) throws Exception
	{
		this.personImport = personImport;
	}

	/***********************************************************************
	 * 
	 * @see ext.module.impt.server.ImptAbstractImportModule#setImportDefine(ext.module.impt.model.ImptImportDefine)
	 ***********************************************************************/
	public void setImportDefine(ImptImportDefine importDefine) throws Exception
	{
		super.setImportDefine(importDefine);
		mapper_職員番号 = importDefine.getMapperByMapName("KEK職員番号");

	}

	/***********************************************************************
	 * 
	 * @see ext.module.impt.server.ImptAbstractImportModule#parsedRowL2(int, java.util.List)
	 ***********************************************************************/
	public void parsedRowL2(int recCount, List valueList) throws Exception
	{
		// The row is written to whatever person personImport holds at this moment; with none held,
		// there is nothing to update.
		if (personImport.getCurrentPerson() == null)
			return;
		if (mapper_職員番号 == null)
			return;

		// Taken from the row only after both checks pass.
		String newValue = ImptServerUtil.getInstance().reformString(dtsSession, mapper_職員番号, valueList);

		PsniPersonWrapper personWrapper = personImport.getCurrentPerson();
		PsniPersonSummary personSummary = personWrapper.personSummary;

		importTrans(personWrapper.personSummary, newValue);
	}

	/***********************************************************************
	 * importTrans
	 * 
	 * @param personSummary
	 * @param newValue
	 ***********************************************************************/
	public void importTrans(PsniPersonSummary personSummary, String newValue) throws Exception
	{
		// An empty value is only logged, so texts[15] keeps its previous value instead of being
		// cleared.
		if (BcStringUtil.isEmpty(newValue))
		{
			String msg = ("個人ID=" + personSummary.personId + "は取込職員番号が NULL です。");
			BcLogUtil.info(msg);
			return;
		}

		// Every BcStringUtil.DOUBLE_QUOTATION_STR in the value is replaced with the null
		// replacement before it is stored.
		newValue = BcStringUtil.replace(newValue, BcStringUtil.DOUBLE_QUOTATION_STR, null).toString();
		// texts[15] に職員番号を格納する
		String oldValue = personSummary.texts[15];
		// The old value is only logged; it is overwritten whether or not it differs. texts must
		// hold at least 16 entries.
		BcLogUtil.debug("個人ID=" + personSummary.personId + " oldValue=" + oldValue
								+ " newValue=" + newValue);

		personSummary.texts[15] = newValue;
	}

}
