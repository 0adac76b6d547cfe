/*
 * Singleton that checks models and fields and adds any errors to a BcResult. The model check
 * requires a table name and a model name. The field check requires a positive size, but only for
 * VARCHAR fields.
 */
package ext.module.xmmd.common;

import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdModel;
import ext.base.util.BcInputValidator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.module.xmmd.model.XmmdField;
import ext.module.xmmd.model.XmmdModel;

import java.io.Serializable;

/**
 * <p>
 * Title: XmmdVaridationUtil
 * </p>
 */
public class XmmdVaridationUtil implements Serializable {
	/************************************************************************************/
	private static final long serialVersionUID = 8200758028000748938L;

	private static XmmdVaridationUtil instance = new XmmdVaridationUtil();
	protected BcInputValidator inputValidator = BcInputValidator.getInstance();

	private XmmdVaridationUtil() {
	}

	/**
	 * 
	 * 本クラスのインスタンスを取得する。
	 * 
	 * @return インスタンス
	 */
	public static XmmdVaridationUtil getInstance() {
		return instance;
	}

	/**
	 * @param mmdModel
	 * @param result
	 * @throws Exception
	 */
	public void chackModel(MmdModel mmdModel, BcResult result) throws Exception {
		// Both checks always run, so both missing values can be reported together.
		this.inputValidator.notNullable(mmdModel.tableName, BcWords.getInstance().tableName,
				result.getErrorList());
		this.inputValidator.notNullable(mmdModel.modelName, BcWords.getInstance().logicalName,
				result.getErrorList());
	}

	/**
	 * @param mmdModel
	 * @param mmdField
	 * @param result
	 * @throws Exception
	 */
	public void chackFiled(XmmdModel mmdModel, XmmdField mmdField, BcResult result) throws Exception {
		BcLogUtil.debug("mmdField.sqlType=" + mmdField.sqlType);

		// Only VARCHAR fields are checked; other SQL types pass without errors.
		if (mmdField.sqlType == java.sql.Types.VARCHAR) {
			BcLogUtil.debug("mmmdField.dataSize=" + mmdField.dataSize);
			// A size of zero or below adds a please-enter error for the size word.
			if (mmdField.dataSize <= 0) {
				this.inputValidator.pleaseEnter(BcWords.getInstance().size, result);
			}
		}
	}
}
