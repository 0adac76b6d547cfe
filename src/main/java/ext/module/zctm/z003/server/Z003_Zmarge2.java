/*
 * Merges records from the database behind dtsSession9G into the one behind dtsSession1G, rewriting
 * every reference from a source ID to the matching target ID. doTrans opens both sessions, builds
 * the enterprise lookups, then runs the merge steps in a fixed order, because each later step
 * reads maps filled by earlier ones: departments fill groupClassMap, persons fill personMap,
 * evaluations fill evaluationIdMap, workers fill workerIdMap and lectures fill lectureMap. Most
 * record types are written as new rows by setting their IDs to -1 before the put call; persons and
 * NL badges are first checked against existing target rows. Only the 1g session is committed,
 * once, at the very end.
 */
package ext.module.zctm.z003.server;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.base.util.BcCloneUtil;
import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.libx.etc.util.EtcEnumStrUtil;
import ext.module.edut.dao.EdutAttendanceDAO;
import ext.module.edut.dao.EdutLectureDAO;
import ext.module.edut.model.EdutAttendance;
import ext.module.edut.model.EdutLecture;
import ext.module.entp.dao.EntpEnterpriseDAO;
import ext.module.entp.model.EntpEnterprise;
import ext.module.grpm.common.GrpmConstants;
import ext.module.grpm.dao.GrpmGroupDAO;
import ext.module.grpm.model.GrpmGroup;
import ext.module.grpm.model.GrpmRelation;
import ext.module.mdcu.dao.MdcuOverallJudgementDAO;
import ext.module.mdcu.model.MdcuOverallJudgement;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.dao.PsniPersonBasicDAO;
import ext.module.psni.dao.PsniPersonSummaryDAO;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.rdex.dao.RdexEvaluationDAO;
import ext.module.rdex.dao.RdexMeasurementDAO;
import ext.module.rdex.dao.RdexPersonalDosimeterDAO;
import ext.module.rdex.model.RdexEvaluation;
import ext.module.rdex.model.RdexMeasurement;
import ext.module.rdex.model.RdexPersonalDosimeter;
import ext.module.rdwk.dao.RdwkWorkerApplicationDAO;
import ext.module.rdwk.dao.RdwkWorkerDAO;
import ext.module.rdwk.model.RdwkWorker;
import ext.module.rdwk.model.RdwkWorkerApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class Z003_Zmarge2{

	BcLogger logger;
	
	// セッション
	DtsSession dtsSession1G;
	/**
	 * dtsSession9G is only read from and dtsSession1G is written to; both stay null until
	 * setupDatasource1g and setupDatasource9g run, so every other method needs those called first.
	 */
	DtsSession dtsSession9G;
	
	
	/**
	 * Index into personSummary.charKeys for code class 21; log reads the employee number from this
	 * slot.
	 */
	int Code1Idx = PsniConstants.toCharKeysIndexByCodeClass(21); // 社員番号
	/**
	 * Index for code class 22; margePerson_L2 passes the same class as the literal 22 to
	 * getPersonIdByCode, so the LAN value in this slot is what matches a 9g person to a 1g person.
	 */
	int LANIdx = PsniConstants.toCharKeysIndexByCodeClass(22); 	// LAN
	
	/**
	 * Filled by commonSetup from the 1g enterprises; if two of them share an nlCode, the one later
	 * in list order overwrites the earlier.
	 */
	Map<String , EntpEnterprise> enterpriseNlCodeMap; // 事業所  、NLｺｰﾄﾞを束ねてます。
	/**
	 * Together with enterpriseNlCodeMap this forms the two-step lookup in getEnterpriseId1g: 9g ID
	 * to 9g enterprise, then its nlCode to the 1g enterprise.
	 */
	Map<Integer, EntpEnterprise> enterpriseIdMap9g; // key=9g の事業所ID

	/**
	 * Filled by margePerson; the value is a 1g wrapper, either newly stored or already present,
	 * and every later step takes the target person ID from its personBasic.
	 */
	Map<Integer ,PsniPersonWrapper> personMap; // key=9g の個人ID
	
	/**
	 * Inner maps only contain departments whose code found a 1g match; margeEvaluation and
	 * margeMeasurement read only group class 3.
	 */
	Map<Integer, Map<Integer ,Integer>> groupClassMap;   // key=グループ階層ID value=(key=9g部署ID , value=移行後の部署ID )
	
	/**
	 * Filled by margeEvaluation and read by margeMeasurement, so evaluations must be merged first.
	 */
	Map<Integer ,Integer> evaluationIdMap;      // key=9g の被曝算定データID value=移行後の被曝算定データID
	/**
	 * Filled by margeWoker and read by margeWokerApp to rewrite workerId.
	 */
	Map<Integer ,Integer> workerIdMap;          // key=9g の登録者IDID value=移行後の登録者ID
	
	/**
	 * Holds the 9g lecture objects themselves; the attendance step reads getDataId() from them
	 * after they were stored, taking that value as the 1g lecture ID.
	 */
	Map<Integer, EdutLecture> lectureMap;       // key=9g のlectureId   
	

	/**
	 * newPersonCnt and existsPersonCnt are reset at the start of margePerson and each
	 * margePerson_L2 call raises exactly one of them.
	 */
	int newPersonCnt ;
	int existsPersonCnt ;
	
	// ロガーをセットする。
	public void setLogger( BcLogger logger ) throws Exception{
		this.logger = logger;
	}
	
	/**
	 * ログ出力
	 * @param perfix
	 * @param personWrapper
	 */
	public StringBuilder log(String perfix , PsniPersonWrapper personWrapper) throws Exception{
		// Builds one line of the form prefix + 個人ID=... 氏名=... LAN=... 社員番号=..., for passing to
		// BcLogUtil.debug.
		StringBuilder sb = new StringBuilder();

		// A null or empty prefix is skipped, so the line then starts directly with 個人ID=.
		if( !BcStringUtil.isEmpty(perfix)){
			sb.append( perfix );
		}

		// Needs both personBasic and personSummary loaded, and charKeys long enough for LANIdx and
		// Code1Idx.
		PsniPersonBasic personBasic = personWrapper.personBasic ;
		sb.append( new StringBuilder()
			.append( "個人ID=" ).append( personBasic.getDataId() )
			.append( " 氏名=" ).append( personWrapper.personSummary.name )
			.append( " LAN=" ).append( personWrapper.personSummary.charKeys[LANIdx] )
			.append( " 社員番号=" ).append( personWrapper.personSummary.charKeys[Code1Idx] )
			.toString() );

		return sb;
	}
	
	/**
	 * ログ出力
	 * @param personWrapper
	 */
	public StringBuilder log(PsniPersonWrapper personWrapper) throws Exception{
		return log( null , personWrapper );
	}
	
	
	/**
	 * 共通処理
	 */
	public void commonSetup() throws Exception{

		// 1G事業所
		this.enterpriseNlCodeMap = new HashMap<>();
		
		// Example: a 1g enterprise with nlCode "A" is stored under "A", so any 9g enterprise
		// carrying nlCode "A" will resolve to it.
		List<EntpEnterprise> enterpriseList1g = EntpEnterpriseDAO.getInstance().getEnterpriseList( dtsSession1G );
		
		for( int i = 0 ; i < enterpriseList1g.size() ; i ++ ){
			EntpEnterprise enterprise = enterpriseList1g.get( i );

			// NLコードから検索できるようにする。
			this.enterpriseNlCodeMap.put( enterprise.nlCode , enterprise );
		}
		
		// 9G事業所 ( key=9g の事業所ID )
		this.enterpriseIdMap9g = new HashMap<>();
		
		List<EntpEnterprise> enterpriseList9g = EntpEnterpriseDAO.getInstance().getEnterpriseList( dtsSession9G );
		for( int i = 0 ; i < enterpriseList9g.size() ; i ++ ){
			EntpEnterprise enterprise = enterpriseList9g.get( i );
			this.enterpriseIdMap9g.put( enterprise.getDataId() , enterprise );
		}
	}
	
	// 9g事業所IDから変換後の事業所情報を取得する。
	private int getEnterpriseId1g(int id9g) throws Exception{
		
		// Two lookups: id9g to the 9g enterprise, then its nlCode to the 1g enterprise whose data
		// ID is returned; when either finds nothing, the debug line shows which and id9g is kept,
		// as an unmatched department ID is.
		EntpEnterprise enterprise9g = enterpriseIdMap9g.get( id9g );
		if( enterprise9g == null ){
			BcLogUtil.debug( new StringBuilder()
					.append( "NULL:id9g=" ).append(id9g)
					.toString());
			return id9g;
		}
		
		// この情報にNLコードが搭載されているはず
		EntpEnterprise enterprise1g = this.enterpriseNlCodeMap.get( enterprise9g.nlCode ); // 9g事業所にNLコードが付いているはず。
		if( enterprise1g == null ){
			BcLogUtil.debug( new StringBuilder()
					.append( "NULL:nlCode=" ).append(enterprise9g.nlCode)
					.toString());
			return id9g;
		}
						
						
		return enterprise1g.getDataId(); // 取得したのが移行後の事業所IDとなる。
	}
	
	
	//=====================================================
	// 部署
	//=====================================================
	
	private void margeDept() throws Exception{
		// A new map on each call, so running margeDept again drops earlier results.
		groupClassMap = new HashMap<>(); 
		
		// One pass per group class in GrpmConstants.groupClassIdArray; margePerson_L2 later walks
		// the same array, so every class it asks for has an inner map.
		for( int i = 0 ; i < GrpmConstants.groupClassIdArray.length ; i ++ ){
			int groupClassId = GrpmConstants.groupClassIdArray[i];
			margeDept_L2( groupClassId );
		}
	}
	
	/**
	 * 部署の統合
	 * groupClassId ：グループ階層ID
	 */
	private void margeDept_L2(int groupClassId) throws Exception{
		
		
		BcLogUtil.debug(new StringBuilder()
				.append("---- groupClassId=").append(groupClassId)
				.toString());
		
		// The inner map is registered before it is filled, so a class with no matching departments
		// still has an empty map rather than none.
		Map<Integer, Integer> groupIdMap = new HashMap<>();
		groupClassMap.put( groupClassId , groupIdMap );
		
		List<GrpmGroup> groupList9g = GrpmGroupDAO.getInstance().getGroupList( dtsSession9G , groupClassId );
		
		BcLogUtil.debug(new StringBuilder()
				.append( "9号所属数=" ).append(groupList9g.size())
				.toString());
		
		for( int i = 0 ; i < groupList9g.size() ; i++ ){
			GrpmGroup group9g =  groupList9g.get( i );
			
			
			BcLogUtil.debug(new StringBuilder()
					.append( "group9g.code=" ).append(group9g.code).append(" ").append( group9g.name )
					.toString());
			
			// Departments are matched by code within the same group class; a 9g department with no
			// 1g code match gets no entry, so later lookups keep its 9g ID and log 該当なし.
			GrpmGroup group1g = GrpmGroupDAO.getInstance().getGroupByCode(dtsSession1G, groupClassId , group9g.code );
			if( group1g == null ){
				
				BcLogUtil.debug(new StringBuilder()
						.append( "該当無し:group9g.code=" ).append(group9g.code)
						.toString());
				
			}else{
				
				// 部署IDは異なるはずですが、部署コードでリレーションを構築する。
				groupIdMap.put( group9g.getDataId() , group1g.getDataId() );
				
				BcLogUtil.debug(new StringBuilder()
						.append( "group1g.code=" ).append(group1g.code).append(" ").append( group1g.name )
						.toString());
			}
		}
	}
	
	
	
	//=====================================================
	// 個人
	//=====================================================
	/**
	 * 個人の統合
	 */
	public void margePerson() throws Exception{
		
		BcLogUtil.debug("\n\n===== 個人 =====");
		
		// Reset so the map holds only the persons of this run.
		personMap = new HashMap<>(); 

		newPersonCnt = 0;
		existsPersonCnt = 0;
		
		// 従来環境
		List<PsniPersonBasic> personBasicList1g = PsniPersonBasicDAO.getInstance().getPersonBasicList( dtsSession1G , -1 );
		
		// 移行環境
		List<PsniPersonBasic> personBasicList9g = PsniPersonBasicDAO.getInstance().getPersonBasicList( dtsSession9G , -1 );
		
		// The 1g list read before the loop is used only for this count.
		BcLogUtil.debug(new StringBuilder()
				.append( "処理前：3号館=" ).append(personBasicList1g.size()).append(" 9号館=").append(personBasicList9g.size())
				.toString());
		
		// 9G側に情報を処理する。
		for( int i = 0 ; i < personBasicList9g.size() ; i ++ ){
			PsniPersonBasic personBasic9g = personBasicList9g.get( i );
			
			// Each 9g person is handled on its own; the loop order only affects which row is
			// stored first.
			margePerson_L2( personBasic9g );
		}
		
		
		// 移行後の件数を取得
		personBasicList1g = PsniPersonBasicDAO.getInstance().getPersonBasicList( dtsSession1G , -1 );
		
		// newPersonCnt plus existsPersonCnt equals the number of 9g persons processed.
		BcLogUtil.debug(new StringBuilder()
				.append( "統合後件数=" ).append(personBasicList1g.size())
				.append( " 新規=" ).append( newPersonCnt )
				.append( " 既存=" ).append( existsPersonCnt )
				.toString());
	}

	/**
	 * 個人の統合 ( 1件の処理 )
	 */
	public void margePerson_L2( PsniPersonBasic personBasic9g ) throws Exception{
		
		// 対象の個人データ取得
		PsniPersonWrapper personWrapper9g  = PsniPersonWrapperDAO.getInstance().getPersonWrapper( dtsSession9G , personBasic9g.getDataId() );
		
		// Copy taken before the person's IDs are overwritten below, so the 新規 log line still shows
		// the 9g values.
		PsniPersonWrapper personWrapper9g2= BcCloneUtil.createClone( personWrapper9g );
		
		// LANコード
		String personCode02 = personWrapper9g.personSummary.charKeys[ LANIdx ] ;
		
		// A result of zero or less means no 1g person carries this LAN value, so the person is
		// stored as new; otherwise the existing 1g person is used.
		int personId1g = PsniPersonSummaryDAO.getInstance().getPersonIdByCode( dtsSession1G , 22 , personCode02 );
		
		PsniPersonWrapper personWrapper1g = null;
		
		// Saved before the ID is set to -1 on the new-person path, because personMap must be keyed
		// by the source ID that later records still carry.
		int persoId9g = personWrapper9g.personBasic.getDataId() ; // 条件になるのは9g側のID
		
		if( personId1g <= 0 ){
			
			// 従来環境には新規登録
			
			personWrapper9g.personBasic.setObjectId( -1L ) ; // 個人IDがセットされているはずな
			personWrapper9g.personBasic.setDataId( -1 );
			
			// personBasic is stored before the wrapper is built from it, so the wrapper uses the
			// basic record as left by putEntity.
			PsniPersonBasicDAO.getInstance().putEntity( dtsSession1G , personWrapper9g.personBasic );
			
			// モデルを作る。
			personWrapper1g = new PsniPersonWrapper( personWrapper9g.personBasic , personWrapper9g.personSummary );
			
			// For each group class the person's department link is rewritten from a 9g department
			// ID to the 1g one found by margeDept.
			for( int j = 0 ; j < GrpmConstants.groupClassIdArray.length; j ++ ){
				
				int groupClassId = GrpmConstants.groupClassIdArray[j];
				
				Map<Integer, Integer> groupIdMap = groupClassMap.get( groupClassId );  // 9gid -> 1gid 

				GrpmRelation grpmRelation = personWrapper9g.getGroupRelation( groupClassId );
				if( grpmRelation != null ){
					
					// A toDataId of zero or less means no department and is kept as is; a positive
					// ID with no mapping keeps its 9g value and is logged.
					if( grpmRelation.toDataId > 0 ){
						// 9g部署ID -> 1g部署ID に変換する。
						if( groupIdMap.containsKey( grpmRelation.toDataId ) ){
							grpmRelation.toDataId = groupIdMap.get( grpmRelation.toDataId );	
						}else{
							BcLogUtil.debug(new StringBuilder()
									.append( "該当なし:grpmRelation.toDataId=" ).append(grpmRelation.toDataId)
									.toString());
						}
					}
					
					// 新規用に変更
					personWrapper1g.setGroupRelation( groupClassId , grpmRelation );
				}
			}
			
			// Stores the wrapper with its rewritten department links; newPersonCnt then counts it.
			PsniPersonWrapperDAO.getInstance().putPersonWrapper( dtsSession1G , personWrapper1g );
			newPersonCnt ++;
			BcLogUtil.debug( log( new StringBuilder()
					.append( "新規:統合後ID=" ).append( personWrapper1g.personBasic.getDataId() ).append( " " )
					.toString() , personWrapper9g2) );
		}else{
			
			// 既存データがいました。
			personWrapper1g = PsniPersonWrapperDAO.getInstance().getPersonWrapper( dtsSession1G , personId1g ); // 従来のIDは変わらない
			existsPersonCnt ++;
			
			BcLogUtil.debug( log( new StringBuilder()
					.append( "既存:統合後ID=" ).append( personId1g ).append( " " )
					.toString() , personWrapper1g ) );
		}
		
		// Both paths register the person, so a later lookup by a 9g person ID finds the 1g wrapper
		// either way.
		personMap.put( persoId9g , personWrapper1g );
	}
	
	//=====================================================
	// NLバッジ
	//=====================================================
	/**
	 * NLバッジの統合
	 */
	public void margeBage() throws Exception{
		
		BcLogUtil.debug("\n\n===== NLバッジ登録 =====");
		
		// This map is created again by margeWoker before it is filled.
		workerIdMap = new HashMap<>(); // key=9g の登録者IDID value=移行後の登録者ID
		
		// The 1g list is read here only to count rows for the log.
		List<RdexPersonalDosimeter> dosimeterList1g = RdexPersonalDosimeterDAO.getInstance().getPersonalDosimeterList(
			dtsSession1G ,-1,-1,11);  // NLバッジ
		
		List<RdexPersonalDosimeter> dosimeterList9g = RdexPersonalDosimeterDAO.getInstance().getPersonalDosimeterList(
			dtsSession9G ,-1,-1,11);  // NLバッジ
		
		BcLogUtil.debug(new StringBuilder()
				.append( "処理前：3号館=" ).append(dosimeterList1g.size()).append(" 9号館=").append(dosimeterList9g.size())
				.toString());
		
		int newCnt = 0;
		int existsCnt = 0;
		
		for( int i = 0 ; i < dosimeterList9g.size() ; i ++ ){
			RdexPersonalDosimeter personalDosimeter = dosimeterList9g.get( i );
			
			// 個人IDの変換
			PsniPersonWrapper personWrapper1g = personMap.get( personalDosimeter.personId );
			// The 9g dosimeter object is changed in place to carry the 1g person and enterprise
			// IDs, so the existence check below compares it in 1g terms.
			personalDosimeter.personId = personWrapper1g.personBasic.getDataId(); // 1号館側の個人IDに置き換える。
			
			// ２．事業所情報の所属型メンバを変換する。
			personalDosimeter.enterpriseId = this.getEnterpriseId1g( personalDosimeter.enterpriseId );
			
			// 存在するか？
			if( RdexPersonalDosimeterDAO.getInstance().existPersonalDosimeter( dtsSession1G , personalDosimeter )){
				// 既存がいる
				existsCnt ++;
			}else{
				// 新規の登録をする。
				RdexPersonalDosimeterDAO.getInstance().putPersonalDosimeter( dtsSession1G , personalDosimeter );
				// Its own IDs are not set to -1 here, unlike the evaluation step and the steps
				// after it.
				newCnt++;
			}
		}
		
		// 統合後の件数を取得
		dosimeterList1g = RdexPersonalDosimeterDAO.getInstance().getPersonalDosimeterList(
			dtsSession1G ,-1,-1,11);  // NLバッジ
		BcLogUtil.debug(new StringBuilder()
				.append( "統合後件数=" ).append(dosimeterList1g.size())
				.append( " 新規=" ).append(newCnt )
				.append( " 既存=" ).append(existsCnt )
				.toString());
	}
	
	
	//=====================================================
	// 被ばく算定データ
	//=====================================================
	/**
	 * 被ばく算定データの統合
	 */
	public void margeEvaluation() throws Exception{
		BcLogUtil.debug("\n\n===== 被ばく算定データ =====");
		
		// Created fresh and filled one entry per stored evaluation; margeMeasurement reads it.
		evaluationIdMap = new HashMap<>(); // key=9g の被曝算定データID value=移行後の被曝算定データID
		
		List<RdexEvaluation> ealuationList1g = RdexEvaluationDAO.getInstance().getEvaluationList2(
			dtsSession1G , -1 , -1 , -1 , -1 , -1);
		
		List<RdexEvaluation> ealuationList9g = RdexEvaluationDAO.getInstance().getEvaluationList2(
			dtsSession9G , -1 , -1 , -1 , -1 , -1);
		
		BcLogUtil.debug(new StringBuilder()
				.append( "処理前：3号館=" ).append(ealuationList1g.size()).append(" 9号館=").append(ealuationList9g.size())
				.toString());
		
		for( int i = 0 ; i < ealuationList9g.size() ; i ++ ){
			RdexEvaluation evaluation = ealuationList9g.get( i );
			
			// Saved before setDataId(-1) below, because it is the key for evaluationIdMap.
			int id9g = evaluation.getDataId(); // 移行元のID
			
			// 個人IDの変換
			PsniPersonWrapper personWrapper1g = personMap.get( evaluation.personId );
			
			// ※ IDを未登録状態にして新規として登録する。
			evaluation.setObjectId( -1L );
			// -1 marks the evaluation as not yet stored, so putEvaluation writes it as a new row.
			evaluation.setDataId( -1 );
			
			evaluation.personId = personWrapper1g.personBasic.getDataId(); // 1号館側の個人IDに置き換える。
			
			// 事業所IDの変換
			evaluation.enterpriseId = this.getEnterpriseId1g( evaluation.enterpriseId );
			
			//　部署IDを
			if( evaluation.groupId > 0 ){
				// Evaluations use only group class 3; a group ID with no entry keeps its 9g value
				// and is logged.
				Map<Integer, Integer> groupIdMap = groupClassMap.get( 3 );
				if( groupIdMap.containsKey( evaluation.groupId ) ){
					evaluation.groupId = groupIdMap.get( evaluation.groupId );
				}else{
					BcLogUtil.debug(new StringBuilder()
							.append( "該当なし:evaluation.groupId=" ).append(evaluation.groupId)
							.toString());
				}
			}
			
			// getDataId() is read after this call and used as the 1g ID, so the put call must
			// leave the new ID on the object.
			RdexEvaluationDAO.getInstance().putEvaluation( dtsSession1G , evaluation ); // 新規として追加する。
			
			// 記録 
			evaluationIdMap.put( id9g , evaluation.getDataId() ); // 移行後のIDを格納しておく。
		}
		
		// 統合後の件数を取得
		ealuationList1g = RdexEvaluationDAO.getInstance().getEvaluationList2(
			dtsSession1G , -1 , -1 , -1 , -1 , -1);
		BcLogUtil.debug(new StringBuilder()
				.append( "統合後件数=" ).append(ealuationList1g.size())
				.toString());
	}

	//=====================================================
	// 被ばく測定データ
	//=====================================================
	/**
	 * 被ばく測定データの統合
	 */
	public void margeMeasurement() throws Exception{
		BcLogUtil.debug("\n\n===== 被ばく測定データ =====");
		
		// The 1g list is read here only to count rows for the log.
		List<RdexMeasurement> measurementList1g = RdexMeasurementDAO.getInstance().getMeasurementList2(
			dtsSession1G , -1 , -1 , -1 , -1 , -1 , -1);
		
		List<RdexMeasurement> measurementList9g = RdexMeasurementDAO.getInstance().getMeasurementList2(
			dtsSession9G , -1 , -1 , -1 , -1 , -1 , -1);
		
		BcLogUtil.debug(new StringBuilder()
				.append( "処理前：3号館=" ).append(measurementList1g.size()).append(" 9号館=").append(measurementList9g.size())
				.toString());
		
		for( int i = 0 ; i < measurementList9g.size() ; i ++ ){
			RdexMeasurement measurement = measurementList9g.get( i );
			
			// はじめに個人IDを抑えておく。
			PsniPersonWrapper personWrapper1g = personMap.get( measurement.personId );
			
			// IDを未登録状態にして新規として登録する。
			measurement.setObjectId(-1L);
			// IDs set to -1 so putMeasurement writes each measurement as a new row.
			measurement.setDataId(-1);

			// personMap was filled by margePerson, which has to run before this step.
			measurement.personId = personWrapper1g.personBasic.getDataId(); // 1号館側の個人IDに置き換える。
			
			// 事業所IDの変換
			measurement.enterpriseId = this.getEnterpriseId1g( measurement.enterpriseId );
			
			//　ID 18691 は変換せず-1にする。
			if( measurement.evaluationId > 0 && measurement.evaluationId != 18691 ){
				// 被曝算定データのIDを変換する。 
				if( evaluationIdMap.containsKey( measurement.evaluationId ) ){
					// key=9g の被曝算定データID value=移行後の被曝算定データID
					measurement.evaluationId = evaluationIdMap.get( measurement.evaluationId ); // 変換する。
				}else{
					// Reached when a positive evaluation ID other than 18691 has no entry in
					// evaluationIdMap, and the 9g value is kept. IDs of zero or less and 18691
					// itself are set to -1. Example: a 9g evaluation 40 stored as 1g evaluation
					// 900 turns a measurement's evaluationId 40 into 900.
					BcLogUtil.debug(new StringBuilder()
							.append( "該当なし:measurement.evaluationId=" ).append(measurement.evaluationId)
							.toString());
				}
			}else{
				// とりあえず-1
				measurement.evaluationId = -1;
			}
			
			//　部署IDを
			if( measurement.groupId > 0 ){
				// Same group class 3 rewrite as in margeEvaluation.
				Map<Integer, Integer> groupIdMap = groupClassMap.get( 3 );
				if( groupIdMap.containsKey( measurement.groupId ) ){
					measurement.groupId = groupIdMap.get( measurement.groupId );
				}else{
					BcLogUtil.debug(new StringBuilder()
							.append( "該当なし:measurement.groupId=" ).append(measurement.groupId)
							.toString());
				}
			}
			
			RdexMeasurementDAO.getInstance().putMeasurement( dtsSession1G , measurement );
		}
		
		// 統合後の件数を取得
		measurementList1g = RdexMeasurementDAO.getInstance().getMeasurementList2(
			dtsSession1G , -1 , -1 , -1 , -1 , -1 , -1);
		BcLogUtil.debug(new StringBuilder()
				.append( "統合後件数=" ).append(measurementList1g.size())
				.toString());
	}
	
	//=====================================================
	// 従事者登録
	//=====================================================
	/**
	 * 従事者登録の統合
	 */
	public void margeWoker() throws Exception{
		BcLogUtil.debug("\n\n===== 従事者登録 =====");
		
		// Filled below with one entry per stored worker, keyed by 9g worker ID.
		workerIdMap = new HashMap<>(); // key=9g の登録者IDID value=移行後の登録者ID
		
		List<RdwkWorker> workerList1g = RdwkWorkerDAO.getInstance().getWorkerList(
			dtsSession1G , -1 ,-1,-1,-1,-1, null);
		
		List<RdwkWorker> workerList9g = RdwkWorkerDAO.getInstance().getWorkerList(
			dtsSession9G , -1 ,-1,-1,-1,-1, null);
		
		BcLogUtil.debug(new StringBuilder()
				.append( "処理前：3号館=" ).append(workerList1g.size()).append(" 9号館=").append(workerList9g.size())
				.toString());
		
		for( int i = 0 ; i < workerList9g.size() ; i ++ ){
			RdwkWorker worker = workerList9g.get( i );
			
			// Saved before setDataId(-1) below, because it is the key for workerIdMap.
			int id9g = worker.getDataId(); // 変換前のID ( key=9g の登録者ID )
			
			// 個人IDの変換
			PsniPersonWrapper personWrapper1g = personMap.get( worker.personId );
			
			// ※ IDを未登録状態にして新規として登録する。
			worker.setObjectId(-1L);
			// -1 makes putWorker write a new row; the ID read from worker after putWorker is the
			// 1g worker ID that margeWokerApp puts in place of the 9g workerId.
			worker.setDataId(-1);
			
			// Same personMap lookup as the other steps, so margePerson must have run first.
			worker.personId = personWrapper1g.personBasic.getDataId(); // 1号館側の個人IDに置き換える。
			
			// 事業所IDの変換
			worker.enterpriseId = this.getEnterpriseId1g( worker.enterpriseId );
			
			// 登録者を登録する
			RdwkWorkerDAO.getInstance().putWorker( dtsSession1G , worker );
			
			// 登録者IDを抑えておく。
			workerIdMap.put(id9g , worker.getDataId() );
		}
		
		// 統合後の件数を取得
		workerList1g = RdwkWorkerDAO.getInstance().getWorkerList(
			dtsSession1G , -1 ,-1,-1,-1,-1, null);
		BcLogUtil.debug(new StringBuilder()
				.append( "統合後件数=" ).append(workerList1g.size())
				.toString());
	}

	//=====================================================
	// 従事者登録申請
	//=====================================================
	/**
	 * 従事者登録申請の統合
	 */
	public void margeWokerApp() throws Exception{
		BcLogUtil.debug("\n\n===== 従事者登録申請 =====");
		
		// The 1g list is read here only to count rows for the log.
		List<RdwkWorkerApplication> workerAppList1g = RdwkWorkerApplicationDAO.getInstance().getWorkerApplicationList(
				dtsSession1G , -1 , -1);
			
			List<RdwkWorkerApplication> workerAppList9g = RdwkWorkerApplicationDAO.getInstance().getWorkerApplicationList(
				dtsSession9G , -1 , -1);
			
			BcLogUtil.debug(new StringBuilder()
					.append( "処理前：3号館=" ).append(workerAppList1g.size()).append(" 9号館=").append(workerAppList9g.size())
					.toString());
			
			for( int i = 0 ; i < workerAppList9g.size() ; i ++ ){
				RdwkWorkerApplication workerApp = workerAppList9g.get( i );
				
				// 個人IDの変換
				PsniPersonWrapper personWrapper1g = personMap.get( workerApp.personId );
				// Here a person with no entry in personMap makes the application be skipped and
				// logged; nothing is written for it.
				if( personWrapper1g == null ){
					BcLogUtil.debug(new StringBuilder()
							.append( "該当なし:個人ID=" ).append(workerApp.personId)
							.toString());
				}else{
					
					// ※ IDを未登録状態にして新規として登録する。
					workerApp.setObjectId(-1L);
					workerApp.setDataId(-1);
					
					workerApp.personId = personWrapper1g.personBasic.getDataId(); // 1号館側の個人IDに置き換える。
					
					// 事業所IDの変換
					workerApp.enterpriseId = this.getEnterpriseId1g( workerApp.enterpriseId );
					
					// 従事者IDの変換 ( 登録されていない場合の-1に変更する）
					if( workerApp.workerId > 0 && workerApp.workerId != 635 ){
						// Only a positive workerId other than 635 is looked up; those are set to
						// -1 in the else branch. Example: 9g worker 12 stored as 1g worker 310
						// turns workerId 12 into 310; an ID with no entry keeps its 9g value and
						// is logged.
						if( workerIdMap.containsKey( workerApp.workerId  ) ){
							workerApp.workerId = workerIdMap.get( workerApp.workerId ); // 登録時の従事者IDに変換する。
						}else{
							BcLogUtil.debug(new StringBuilder()
									.append( "該当なし:workerApp.workerId=" ).append(workerApp.workerId)
									.toString());
						}	
					}else{
						// とりあえず-1
						workerApp.workerId = -1;
					}
					
					// 登録者を登録する
					RdwkWorkerApplicationDAO.getInstance().putWorkerApplication( dtsSession1G , workerApp );
				}
				
				
			}
			
			// 統合後の件数を取得
			workerAppList1g = RdwkWorkerApplicationDAO.getInstance().getWorkerApplicationList(dtsSession1G , -1 , -1);
			
			BcLogUtil.debug(new StringBuilder()
					.append( "統合後件数=" ).append(workerAppList1g.size())
					.toString());
	}
	
	//=====================================================
	// 健診データ
	//=====================================================
	/**
	 * 健診データの統合
	 */
	public void margeMedicalCheck() throws Exception{
		BcLogUtil.debug("\n\n===== 健診データ =====");
		
		// The 1g list is read here only to count rows for the log.
		List<MdcuOverallJudgement> overallJudgementList1g = MdcuOverallJudgementDAO.getInstance().getOverallJudgementList(
			dtsSession1G , -1 , -1 , -1 , -1 , false);
		
		List<MdcuOverallJudgement> overallJudgementList9g = MdcuOverallJudgementDAO.getInstance().getOverallJudgementList(
			dtsSession9G , -1 , -1 , -1 , -1 , false);
		
		BcLogUtil.debug(new StringBuilder()
				.append( "処理前：3号館=" ).append(overallJudgementList1g.size()).append(" 9号館=").append(overallJudgementList9g.size())
				.toString());
		
		for( int i = 0 ; i < overallJudgementList9g.size() ; i ++ ){
			MdcuOverallJudgement overallJudgement = overallJudgementList9g.get( i );
			
			// 個人IDの変換
			PsniPersonWrapper personWrapper1g = personMap.get( overallJudgement.personId );
			
			// IDを未登録状態にして新規として登録する。
			overallJudgement.setObjectId(-1L);
			// -1 makes putOverallJudgement write a new row.
			overallJudgement.setDataId(-1);
			
			// Only the person ID is rewritten; no enterprise or department ID is changed for these
			// records.
			overallJudgement.personId = personWrapper1g.personBasic.getDataId(); // 1号館側の個人IDに置き換える。
			
			// 事業所IDの変換 >> 項目がない
			
			MdcuOverallJudgementDAO.getInstance().putOverallJudgement( dtsSession1G , overallJudgement);
		}
		
		// 統合後の件数を取得
		overallJudgementList1g = MdcuOverallJudgementDAO.getInstance().getOverallJudgementList(
				dtsSession1G , -1 , -1 , -1 , -1 , false);
		BcLogUtil.debug(new StringBuilder()
				.append( "統合後件数=" ).append(overallJudgementList1g.size())
				.toString());
	}
	
	
	//=====================================================
	// 講習会
	//=====================================================
	/**
	 * 講習会の統合
	 */
	public void margeEducation() throws Exception{
		BcLogUtil.debug("\n\n===== 講習会 =====");
		
		// Created fresh; the attendance part of this method reads it.
		lectureMap = new HashMap<>(); // key=9g のlectureId
		
		List<EdutLecture> lectureList1g = EdutLectureDAO.getInstance().getLectureByCode( dtsSession1G ,  null , null);
		List<EdutLecture> lectureList9g = EdutLectureDAO.getInstance().getLectureByCode( dtsSession9G ,  null , null);
		BcLogUtil.debug(new StringBuilder()
				.append( "処理前：3号館=" ).append(lectureList1g.size()).append(" 9号館=").append(lectureList9g.size())
				.toString());
		
		for( int i = 0 ; i < lectureList9g.size() ; i ++ ){
			EdutLecture lecture9g =  lectureList9g.get(i);
			
			// Stored under the 9g ID before the IDs are reset, so the attendance step can find the
			// lecture by the lectureId its rows still carry.
			this.lectureMap.put( lecture9g.getDataId() , lecture9g );
			
			// IDを未登録状態にして新規として登録する。
			lecture9g.setObjectId(-1L);
			// -1 makes putEntity write the lecture as a new row.
			lecture9g.setDataId(-1);
			
			// The enum string is split into IDs and rebuilt, joined by commas, with each ID turned
			// into its 1g ID before toElement; for 9g IDs 4 and 7 the result is toElement of the
			// 1g ID for 4, a comma, then toElement of the 1g ID for 7.
			List<Integer> enterpriseIdList = EtcEnumStrUtil.toIdList(lecture9g.enterpriseIds);
			
			StringBuilder sb = new StringBuilder();
			
			for( int j = 0 ; j < enterpriseIdList.size() ; j ++ ){
				
				if( j > 0 ){
					sb.append(',');
				}
				
				// 事業所IDを列挙文字列の要素にする。
				sb.append( EtcEnumStrUtil.toElement( this.getEnterpriseId1g( enterpriseIdList.get(j) ) ) );
			}
			
			lecture9g.enterpriseIds = sb.toString();
			// Names are looked up in the 1g database using the rebuilt enterpriseIds string.
			lecture9g.enterpriseNames = EntpEnterpriseDAO.getInstance().getItemNames(dtsSession1G, lecture9g.enterpriseIds);
			
			// After this call the object in lectureMap carries whatever data ID putEntity left on
			// it.
			EdutLectureDAO.getInstance().putEntity( dtsSession1G , lecture9g );
		}
		
		// 統合後の件数を取得
		lectureList1g = EdutLectureDAO.getInstance().getLectureByCode( dtsSession1G ,  null , null);
		BcLogUtil.debug(new StringBuilder()
				.append( "統合後件数=" ).append( lectureList1g.size() )
				.toString());
		
		
		
		BcLogUtil.debug("\n\n===== 受講 =====");
		
		// The 1g list is read here only to count rows for the log.
		List<EdutAttendance> attendanceList1g = EdutAttendanceDAO.getInstance().getAttendanceListByPersonId(dtsSession1G , -1 , -1);
		List<EdutAttendance> attendanceList9g = EdutAttendanceDAO.getInstance().getAttendanceListByPersonId(dtsSession9G , -1 , -1);
		BcLogUtil.debug(new StringBuilder()
				.append( "処理前：3号館=" ).append(attendanceList1g.size()).append(" 9号館=").append(attendanceList9g.size())
				.toString());
		
		for( int i = 0 ; i < attendanceList9g.size() ; i ++ ){
			EdutAttendance attendance = attendanceList9g.get( i );
			
			// 個人IDの変換
			PsniPersonWrapper personWrapper1g = personMap.get( attendance.personId );
			
			if( personWrapper1g == null ){
				BcLogUtil.debug(new StringBuilder()
						.append( "個人ID該当なし:attendance.personId=" ).append(attendance.personId)
						.toString());
				continue;
			}
			
			// Looked up by the 9g lectureId, which is still on the attendance row at this point.
			EdutLecture lecture = lectureMap.get( attendance.lectureId  );
			
			// IDを未登録状態にして新規として登録する。
			attendance.setObjectId(-1L);
			// -1 makes putEntity write each attendance as a new row.
			attendance.setDataId(-1);
			
			// Person ID and lecture ID are the only references rewritten for attendance rows.
			attendance.personId = personWrapper1g.personBasic.getDataId(); // 1号館側の個人IDに置き換える。
			
			// 講習会ID
			attendance.lectureId = lecture.getDataId();
			
			// 事業所名/部署名については、初期は無し
			
			EdutAttendanceDAO.getInstance().putEntity( dtsSession1G , attendance );
		}
		
		// Count after the merge, for the log only.
		attendanceList1g = EdutAttendanceDAO.getInstance().getAttendanceListByPersonId(dtsSession1G , -1 , -1);
		BcLogUtil.debug(new StringBuilder()
				.append( "統合後件数=" ).append( attendanceList1g.size() )
				.toString());
	}
	
	
	
	
	//=====================================================
	// 個人サマリの設定
	//=====================================================
	/**
	 * 最後★にやること。
	 */
	public void setPrsonSummmary() throws Exception{
		BcLogUtil.debug("\n\n===== 個人サマリ設定 =====");
		
		// Covers every 1g person, not only the ones merged in this run.
		List<PsniPersonBasic> personBasicList1g = PsniPersonBasicDAO.getInstance().getPersonBasicList( dtsSession1G , -1 );
		
		BcLogUtil.debug(new StringBuilder()
				.append( "対象件数=" ).append(personBasicList1g.size())
				.toString());
		
		for( int i = 0 ; i < personBasicList1g.size() ; i ++ ){
			PsniPersonBasic personBasic =  personBasicList1g.get(i);
			
			// ↓モデルが変わった場合は再度設定する。
			PsniPersonWrapper personWrapper =PsniPersonWrapperDAO.getInstance().getPersonWrapper( dtsSession1G  , personBasic.getDataId() );
			// Each wrapper is read and written back unchanged, so anything putPersonWrapper builds
			// from a person's data is rebuilt once all other steps have written their rows;
			// doTrans calls this last.
			PsniPersonWrapperDAO.getInstance().putPersonWrapper( dtsSession1G , personWrapper );
		}
	}
	
	
	
	//=====================================================
	// データソースの設定
	//=====================================================
	public void setupDatasource1g() throws Exception{
		
		// PostgreSQL driver; the database name in dbUrl decides which side this session reads or
		// writes.
		String driver = "org.postgresql.Driver";
		String dbUrl = "jdbc:postgresql://localhost/easy_1g";
		BcLogUtil.debug( new StringBuilder().append("dtsh.dtsSessionMain:dbUrl=").append(dbUrl).toString() );
		
		// ↓1G
		{
			Properties dtsConProps = new Properties();
		    dtsConProps.setProperty( "user" , "app_user");
		    dtsConProps.setProperty( "password" , "CHANGE_ME");
		    
		    DtsConnectionManager dtsConnectionManager = new DtsConnectionManagerImpl();
		    
			dtsConnectionManager.setup( driver , dbUrl , dtsConProps );
			
			// The session is created with this object as its owner argument and stored in
			// dtsSession1G for all other methods.
			DtsSessionFactory dtsSessionFactory = new DtsSessionFactory( "TEST" , dtsConnectionManager );
			
			this.dtsSession1G = dtsSessionFactory.createSession(this);
		}
	}
	
	
	/**
	 * Same setup as setupDatasource1g but against the 9g database, filling dtsSession9G.
	 */
	public void setupDatasource9g() throws Exception{
		
		String driver = "org.postgresql.Driver";
		String dbUrl = "jdbc:postgresql://localhost/easy_9g";
		BcLogUtil.debug( new StringBuilder().append("dtsh.dtsSessionMain:dbUrl=").append(dbUrl).toString() );
		

		// ↓9G
		{
			Properties dtsConProps = new Properties();
		    dtsConProps.setProperty( "user" , "app_user");
		    dtsConProps.setProperty( "password" , "CHANGE_ME");
		    
		    DtsConnectionManager dtsConnectionManager = new DtsConnectionManagerImpl();
		    
			dtsConnectionManager.setup( driver , dbUrl , dtsConProps );
			
			DtsSessionFactory dtsSessionFactory = new DtsSessionFactory( "TEST" , dtsConnectionManager );
			
			this.dtsSession9G = dtsSessionFactory.createSession(this);
		}
	}
	
	
	//=====================================================
	// 処理開始
	//=====================================================
	public void doTrans() throws Exception{
		
		// Both sessions must exist before commonSetup, which reads enterprises from each.
		setupDatasource1g();
		setupDatasource9g();
		
		// 共通処理
		commonSetup();
		
		// 部署
		margeDept();
		
		// 個人
		margePerson();
		
		// NLバッジ
		margeBage();
		
		// 被曝算定データ
		margeEvaluation();
		
		// 被ばく測定データ
		margeMeasurement();

		// 従事者登録
		margeWoker();
		
		// 従事者登録申請
		margeWokerApp();

		// 健診データ
		margeMedicalCheck();
		
		// 講習会
		margeEducation();
		
		// 最後の仕上げ
		setPrsonSummmary();
		
		// コミット
		dtsSession1G.commit();
	}
	
	
	//=====================================================
	// メイン
	//=====================================================
	/**
	 * サンプルメイン
	 * @param args
	 */
	public static void main(String[] args)
	{
		try{
			// Any exception from setup or any merge step is caught and logged, and "complete." is
			// logged afterwards either way.
			Z003_Zmarge2 astellasDelete = new Z003_Zmarge2();
			astellasDelete.setLogger( BcLogUtil.getDefaultLogger() );
			astellasDelete.doTrans();
		}catch( Exception ex ){
			BcLogUtil.error(ex);
		}
		
		BcLogUtil.info("complete.");
	}

}
