/*
 * Declares per-field input settings, read by reflection at runtime. Every member is a string:
 * Y_ApcmFxUtil3.createMmd parses the flags with BcBooleanUtil and the counts with BcNumberUtil. A
 * count left at "-1" lets its column-count fallback decide the width. Only enabled defaults to
 * "true".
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
public @interface ApcmFieldInput
{
    String inputType() default "";
    String readonly() default "false";
    String required() default "false";
    String columnCount() default "-1";
    String rowCount() default "-1";
    String pattern() default "";
    String fullWidth() default "false";
    String placeholder() default "";
    String inputDescription() default "";
    String iconName() default "";
    String submitDisabled() default "false";
    String autocomplete() default "";
    String characterCounter() default "false";
    String enabled() default "true";
}
