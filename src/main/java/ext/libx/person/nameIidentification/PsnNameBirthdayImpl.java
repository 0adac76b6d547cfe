/*
 * A name and birthday with the person's id kept in userObject, and a note telling where the
 * spelling came from (e.g. a past name).
 */
package ext.libx.person.nameIidentification;

import java.io.Serializable;

/**
 * 氏名と生年月日の組です.
 */
public class PsnNameBirthdayImpl implements PsnNameBirthday, Serializable {

	private static final long serialVersionUID = -8400296361924473305L;

	/** 氏名 */
	public String name;

	/** 生年月日（yyyyMMdd） */
	public int birthday;

	/** 個人を識別するID */
	public Object userObject;

	/** 備考 */
	public String note;

	@Override
	public Object getId() {
		return userObject;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getBirthday() {
		return birthday;
	}

	@Override
	public String toString() {
		return "id=" + userObject + " name=" + name + " birthday=" + birthday + (note == null ? "" : " note=" + note);
	}
}
