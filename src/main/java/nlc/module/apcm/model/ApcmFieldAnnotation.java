/*
 * Declares a field's display settings, read by reflection at runtime (Y_ApcmFxUtil3.createMmd):
 * its display name, its data size as a string (BcNumberUtil parses it, "-1" leaves it open) and
 * the class name of its rendering converter, and its arrangement ("1" puts it on the same row as
 * the field before it, XmmdUtil).
 */
package nlc.module.apcm.model;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@Documented
public @interface ApcmFieldAnnotation
{
    String name() default "";
    String dataSize() default "-1";
    String converter() default "";
    String arrangement() default "0";
}
