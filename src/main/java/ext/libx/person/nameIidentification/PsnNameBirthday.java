/*
 * One spelling of a person's name with the birthday, as the name identification indexes it; the
 * id tells which person it belongs to.
 */
package ext.libx.person.nameIidentification;

/**
 * 氏名と生年月日の組です.
 */
public interface PsnNameBirthday {

	/**
	 * 個人を識別するIDを取得します.
	 * @return ID
	 */
	public Object getId();

	/**
	 * 氏名を取得します.
	 * @return 氏名（漢字またはカナ）
	 */
	public String getName();

	/**
	 * 生年月日を取得します.
	 * @return 生年月日（yyyyMMdd）
	 */
	public int getBirthday();
}
