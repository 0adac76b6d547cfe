/*
 * Imports data files for a mode id sent with the request. It walks a directory tree in name order
 * and sends each file to the chemical converter (mode 11) or the ordinance parser (mode 21).
 * importData stores the mode in importModeId so the recursive importTrans can read it. The
 * connection is committed after each file and each directory.
 */
package ext.module.sbab.rmo;

import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.sbab.common.SbabIaSourceToTree;
import ext.module.sbab.common.SbabIaTreeToMsds;
import ext.module.sbab.dao.SbabSubsAttrDAO;
import ext.module.sbab.model.SbabSubsAttrPack;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import nlc.lib.tree.LbTreeModel;

/**
 * インポート リモートオブジェクト
 */
public class SbabImportRMO extends RmiAbstractRMO {
	/** 物質情報IA伝票 Tree変換処理 */
	private SbabIaSourceToTree iaSourceToTree = new SbabIaSourceToTree();
	/** 物質情報IA伝票 Tree→MSDS伝票 変換処理 */
	private SbabIaTreeToMsds iaTreeToMsds = new SbabIaTreeToMsds();
	/** IAでの法令情報インポート処理 */
	private SbabIaLowImport iaLowImport = new SbabIaLowImport();

	/** インポートモードID */
	int importModeId = -1;
	
	/**
	 * normal コンストラクタ
	 */
	public SbabImportRMO() {
	}

	/**
	 * データのインポート
	 */
	public void importData(RmiRmoArgument rmoArg) throws Exception {
		
		importModeId = rmoArg.getRequest().getDataAsNumber().intValue();
		
		String filePath = rmoArg.getRequest().getDataAsString(); 
			
		try {
			// Failures are logged and rethrown unchanged, so work already committed for earlier
			// files stays committed.
			importTrans(rmoArg.getDtsSession(this), new File(filePath));
		} catch (Exception ex) {
			BcLogUtil.debug(ex);
			throw ex;
		}
	}
	
	protected void importTrans(DtsSession dtsSession, File fromFile) throws Exception {
		// ディレクトリ
		if (fromFile.isDirectory()) {
			String[] fileList = fromFile.list();
			if (fileList == null) {
				BcLogUtil.debug(fromFile.getPath() + " を読み込めません。");
				return;
			}
			// ファイルを読み込み順に変える
			Arrays.sort(fileList);
			for (int i=0; i<fileList.length; i++) {
				importTrans(dtsSession, new File(fromFile.getPath() + "/" + fileList[i]));
			}
		// ファイル
		} else {
			BcLogUtil.debug("source file=" + fromFile.getName());
			// 先頭に「~」が付いているファイルは読み込みをしない
			if (fromFile.getName().substring(0, 1).equals("~")) {
				return;
			}
			
			// Any other mode id reads nothing, but the commit below still runs.
			switch(importModeId) {
			// インターアクティブデータインポート
			case 11:
				importIaChemical(dtsSession, fromFile);
				break;
			case 21:
				importIaOrdinance(dtsSession, fromFile);
				break;
			}
		}
		dtsSession.getConnection().commit();
	}
	
	protected void importIaChemical(DtsSession dtsSession, File fromFile) throws Exception {
		// 外部形式→Tree変換
		LbTreeModel iaTreeModel = iaSourceToTree.toTree(fromFile);
		// Tree→MSDS変換
		SbabSubsAttrPack subsAttrPack = new SbabSubsAttrPack();
		subsAttrPack.subsAttr.sourceFileName = fromFile.getName();
		
		ArrayList casNoList = new ArrayList();
		iaTreeToMsds.convert(iaTreeModel, subsAttrPack.subsAttr, subsAttrPack.msds, casNoList);
		subsAttrPack.subsAttr.editionNo = -1;
		// 対象物質情報を保存
		if (casNoList.size() > 0) {
			// The pack is saved once per CAS number found, with that number set as code 1030 and
			// id reset to -1 before each put. With no CAS number, it is saved once as converted.
			for (int i = 0; i < casNoList.size(); i++) {
				subsAttrPack.subsAttr.setCode(1030, (String)casNoList.get(i));
				subsAttrPack.subsAttr.id = -1;
				SbabSubsAttrDAO.getInstance().putSubsAttrPack(dtsSession, subsAttrPack, 11);
			}
		} else {
			SbabSubsAttrDAO.getInstance().putSubsAttrPack(dtsSession, subsAttrPack, 11);
		}
		
	}
	
	protected void importIaOrdinance(DtsSession dtsSession, File fromFile) throws Exception {
		// IAでの法令情報インポート処理
		iaLowImport.parse(dtsSession, fromFile);
	}	
}
