/*
 * Data access for edut_curriculum_name, the settings of customisable curriculum columns, held as a
 * single lazily built instance. Its one write method stores an entity through the persistence
 * proxy's putEntitys_3.
 */
package ext.module.edut.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.module.edut.model.EdutCurriculumName;

/**
 * カリキュラムにひもづくカスタマイズできるカラムの設定情報を扱うクラス.
 */
public class EdutCurriculumNameDAO extends OrmAbstractDAO<EdutCurriculumName> {

	//=========================================================================================
	//	static
	//=========================================================================================
	static private final class SingletonHolder {
		static private final EdutCurriculumNameDAO instance = new EdutCurriculumNameDAO();
	}

	private EdutCurriculumNameDAO() {
		super(new EdutCurriculumName[0]);
		setTableName("edut_curriculum_name");
	}

	static public EdutCurriculumNameDAO getInstance(){
		return SingletonHolder.instance;
	}


	/**
	 * カリキュラム名の設定情報を登録する.
	 */
	public void putCurriculumName(DtsSession dtsSession, EdutCurriculumName entity) throws Exception {
		// The table name is passed explicitly, so the proxy writes into edut_curriculum_name.
		getPersistenceProxy().putEntitys_3(dtsSession, this.tableName, entity);
	}
}
