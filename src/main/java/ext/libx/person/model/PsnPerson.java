/*
 * A person as the person helpers see it: name, birthday (yyyyMMdd) and sex code.
 */
package ext.libx.person.model;

/**
 * 個人のインターフェースです.
 */
public interface PsnPerson {

	/**
	 * 氏名を取得します.
	 * @return 氏名
	 * @throws Exception
	 */
	public String getPersonName() throws Exception;

	/**
	 * 生年月日を取得します.
	 * @return 生年月日（yyyyMMdd）
	 * @throws Exception
	 */
	public int getBirthday() throws Exception;

	/**
	 * 性別を取得します.
	 * @return 性別コード（{@link ext.libx.person.common.PsnPersonConstants.Sex}）
	 * @throws Exception
	 */
	public String getSex() throws Exception;
}
