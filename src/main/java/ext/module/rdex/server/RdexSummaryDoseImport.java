/*
 * Turns each parsed import row into up to four summary-dose records for the person already
 * resolved by a shared PsniPersonImport. setImportDefine() must run first, because it looks up the
 * mappers that parsedRowL2() reads for slots 1 to 4 by map name. Each slot yields a start date, an
 * end date, a dose and a count, and is stored through RdexSummaryDoseDAO only when it carries a
 * positive dose or count.
 */
package ext.module.rdex.server;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcMessageCreator;
import ext.module.easy.server.PsniPersonImport;
import ext.module.impt.model.ImptImportDefine;
import ext.module.impt.model.ImptMapper;
import ext.module.impt.server.ImptAbstractImportModule;
import ext.module.impt.server.ImptServerUtil;
import ext.module.rdex.common.RdexDoseUtil;
import ext.module.rdex.dao.RdexSummaryDoseDAO;
import ext.module.rdex.model.RdexSummaryDose;

import java.util.List;

public class RdexSummaryDoseImport extends ImptAbstractImportModule {
	
	/**
	 * Number of numbered slots (1 to 4) looked up in the import definition and walked per row.
	 */
	int arrayCnt = 4;
	
	ImptMapper[] mapper_積算開始日;
	ImptMapper[] mapper_積算終了日;
	ImptMapper[] mapper_積算線量;
	ImptMapper[] mapper_積算M数;
	
	ImptMapper mapper_積算開始日_OLD;
	ImptMapper mapper_旧法令積算線量;
	ImptMapper mapper_旧法令M数;
	
	// 部品
	PsniPersonImport personImport;
	
	@Override
	public void setImportDefine(ImptImportDefine importDefine) throws Exception {
		super.setImportDefine( importDefine );

		// Each array is indexed by slot minus one; an entry stays null when the import definition
		// has no mapper of that name.
		mapper_積算開始日 = new ImptMapper[arrayCnt];
		mapper_積算終了日 = new ImptMapper[arrayCnt];
		mapper_積算線量 = new ImptMapper[arrayCnt];
		mapper_積算M数 = new ImptMapper[arrayCnt];
		
		for( int i = 0; i < arrayCnt; i++ ) {
			
			int num = i + 1;
			
			String mapName;
			// Fills the slot number into the map-name pattern, so i = 0 looks up the mapper named
			// for slot 1.
			mapName = BcMessageCreator.getInstance().bindMessage("積算{0}_開始日",num);
			mapper_積算開始日[i] = importDefine.getMapperByMapName(mapName);
			
			mapName = BcMessageCreator.getInstance().bindMessage("積算{0}_終了日",num);
			mapper_積算終了日[i] = importDefine.getMapperByMapName(mapName);
			BcLogUtil.debug("mapper_積算終了日[i]="+mapper_積算終了日[i]);
			// The ordinal position is logged only when the mapper exists, because a missing mapper
			// leaves a null entry.
			if( mapper_積算終了日[i] != null ) {
				BcLogUtil.debug("mapper_積算終了日[i].mmdField.ordinalPosition="+mapper_積算終了日[i].mmdField.ordinalPosition);
			}
			
			mapName = BcMessageCreator.getInstance().bindMessage("積算{0}_線量",num);
			mapper_積算線量[i] = importDefine.getMapperByMapName(mapName);
			BcLogUtil.debug("mapName="+mapName+" mapper_積算線量[i]="+mapper_積算線量[i]);
			
			mapName = BcMessageCreator.getInstance().bindMessage("積算{0}_M数",num);
			mapper_積算M数[i] = importDefine.getMapperByMapName(mapName);
		}
		
		mapper_積算開始日_OLD = importDefine.getMapperByMapName("積算開始日");
		mapper_旧法令積算線量 = importDefine.getMapperByMapName("1989年3月以前の積算線量_mSv");
		mapper_旧法令M数 = importDefine.getMapperByMapName("1989年3月以前の検出限界未満回数");
	}
	
	/**
	 * インポートの部品を登録する。
	 * @param personImport
	 */
	public RdexSummaryDoseImport( PsniPersonImport personImport ) throws Exception { 
		this.personImport = personImport;
	}
	
	
	@Override
	public void parsedRowL2( int recCount, List<String> valueList ) throws Exception {
		// Depends on the shared person import having already resolved a person for this row;
		// without one the whole row is skipped.
		if( personImport.getCurrentPerson( ) == null ) {
			// インポートできない
			return;
		}
		
		// A slot is processed only when its dose mapper exists; a missing date mapper simply
		// leaves that date unset.
		for( int i = 0; i < mapper_積算線量.length; i++ ) {
			if( mapper_積算線量[i] == null ) {				
				continue;
			}
			RdexSummaryDose summaryDose = new RdexSummaryDose();
			summaryDose.personId = personImport.getCurrentPerson( ).personBasic.getDataId( );
			
			if( mapper_積算開始日[i] != null ) {
				// The mapped time is parsed through the import definition and then reduced to a
				// yyyyMMdd value.
				summaryDose.startDate = BcTimeUtil.toYyyyMMdd(ImptServerUtil.getInstance().perseTime(dtsSession,  mapper_積算開始日[i], valueList, importDefine));		
			}
			if( mapper_積算終了日[i] != null ) {
				summaryDose.endDate = BcTimeUtil.toYyyyMMdd(ImptServerUtil.getInstance().perseTime(dtsSession,  mapper_積算終了日[i], valueList, importDefine));
			}
			
            String tmpStr1 = ImptServerUtil.getInstance().reformString( dtsSession, mapper_積算線量[i], valueList );
            String tmpStr2 = ( mapper_積算M数[i] != null ) ? ImptServerUtil.getInstance().reformString( dtsSession, mapper_積算M数[i], valueList ) : "";
            BcLogUtil.debug("積算期間="+summaryDose.startDate+"～"+summaryDose.endDate+" "
            +mapper_積算線量[i].name+"="+tmpStr1+" "+( mapper_積算M数[i] != null ? mapper_積算M数[i].name : null )+"="+tmpStr2
            );
            RdexDoseUtil.parseDose_mSv(summaryDose.dose, tmpStr1);
			// A blank or unparsable count becomes 0.
			summaryDose.dose.minCnt = BcNumberUtil.parseInt(tmpStr2, 0);
			// The dose mapper's name is stored as the note, recording which slot the record came
			// from.
			summaryDose.note = mapper_積算線量[i].name;
			boolean doPut = false;
			// A null uSv counts as 0. For example, with a dose of 0 and a count of "2" the record
			// is stored, but with a 0 dose and a count of 0 it is not.
			if( BcNumberUtil.choiceNotNull(summaryDose.dose.uSv, 0).intValue() > 0 ) { doPut = true; }
			if( summaryDose.dose.minCnt > 0 ) { doPut = true; }
			// 線量も検出限界未満回数もなければ登録しない
			if(doPut) {
				RdexSummaryDoseDAO.getInstance().putEntity(dtsSession, summaryDose);				
			}
		}
		
    }	
}
