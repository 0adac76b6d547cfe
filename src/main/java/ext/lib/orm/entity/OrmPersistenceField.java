/*
 * Describes how a field, or a getter method, of an entity is stored.
 * - columnName: the column; empty means the name derived from the field. An array field takes one
 *   name with a run of '?' that is replaced by the element number (e.g. "int_??" with baseNumber 1
 *   and arrayLength 10 gives int_01 .. int_10), or one name per element.
 * - sequence: a second element above 0 makes the ORM draw the value from OrmSequenceDAO when the
 *   field holds 0 or less before it is stored.
 * - enable: false leaves the field out of the table.
 * - isTimestamp: the column is set to the database clock when the row is written.
 * Getter methods carrying this annotation are stored as columns too, read back through the
 * setter of the same name.
 */
package ext.lib.orm.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD })
public @interface OrmPersistenceField {

	/** カラム名 */
	String[] columnName() default {};

	/** 配列の要素数 */
	int arrayLength() default 0;

	/** 配列のカラム名の開始番号 */
	int baseNumber() default 1;

	/** 採番指定 {開始, 増分}。増分が0以下の場合は採番しない */
	long[] sequence() default { 0, 0 };

	/** 永続化するかどうか */
	boolean enable() default true;

	/** 更新時刻カラムかどうか */
	boolean isTimestamp() default false;
}
