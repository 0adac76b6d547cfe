/*
 * Builds MmdField metadata for an entity field from reflection data and annotations, and applies
 * it to an FxTextField. createMmd starts from MmdUtil.createMmdField and overlays
 * ApcmFieldAnnotation. It looks up a display name through the word manager when none is set, then
 * overlays ApcmFieldInput and finally fills in a column count. createMmdField finds the field by
 * name and passes the entity's OrmPersistenceEntity with no word manager; setAttribute calls it
 * and copies the result onto the text field. getTextLength supplies widths for integral number
 * types.
 */
package nlc.module.apcm.fx;

import ext.base.core.BcBooleanUtil;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdUtil;
import ext.base.reflect.BcReflectUtil;
import ext.base.util.BcISO;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.fx.control.FxTextField;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;
import ext.lib.orm.persistence.OrmPersistenceUtil;

import java.lang.reflect.Field;

import nlc.module.apcm.model.ApcmFieldAnnotation;
import nlc.module.apcm.model.ApcmFieldInput;

public final class Y_ApcmFxUtil3
{

    private Y_ApcmFxUtil3()
    {
    }

    public static MmdField createMmd(
        Field p_field, 
        OrmPersistenceEntity p_persistenceEntity, 
        DtsWordManager p_wordManager)
        throws Exception
    {
        MmdField mmdField = MmdUtil.createMmdField(p_field);

        String tableName = null;
        if (p_persistenceEntity != null)
        {
            tableName = p_persistenceEntity.tableName();
        }

        OrmPersistenceField persistenceField = p_field.getAnnotation(OrmPersistenceField.class);
        ApcmFieldAnnotation  fieldAnnotation = p_field.getAnnotation(ApcmFieldAnnotation.class);
        ApcmFieldInput       fieldInput = p_field.getAnnotation(ApcmFieldInput.class);
        
        if (fieldAnnotation != null)
        {
            mmdField.displayName = fieldAnnotation.name();
            // dataSize is a string in the annotation and -1 is passed to parseInteger as the
            // default. columnCount starts equal to it, so a field with only a data size gets that
            // width.
            mmdField.dataSize = BcNumberUtil.parseInteger(fieldAnnotation.dataSize(), -1);
            mmdField.columnCount = mmdField.dataSize;
            mmdField.renderingConverterClassName = fieldAnnotation.converter();
        }

        // The lookup runs only when no name has been set. createMmdField passes null for
        // p_wordManager, so names reached that way come only from ApcmFieldAnnotation or MmdUtil.
        if (BcStringUtil.isEmpty(mmdField.displayName) && p_wordManager != null)
        {
            mmdField.wordCode = OrmPersistenceUtil.toColumnName(p_persistenceEntity, p_field, null);

            mmdField.displayName
                = p_wordManager.getWord(mmdField.wordCode, BcISO.ISO_639_1.Japanese.code);
        }

        if (fieldInput != null)
        {
            mmdField.inputType = fieldInput.inputType();
            mmdField.readonly = BcBooleanUtil.parseBoolean(fieldInput.readonly());
            mmdField.required = BcBooleanUtil.parseBoolean(fieldInput.required());
            mmdField.inputPattern = fieldInput.pattern();
            mmdField.isFullWidth = BcBooleanUtil.parseBoolean(fieldInput.fullWidth());

            // This overwrites the count taken from dataSize even when columnCount was left at its
            // "-1" default. The block below then restores dataSize: for example, dataSize "10"
            // with no columnCount ends at 10.
            mmdField.columnCount = BcNumberUtil.parseInteger(fieldInput.columnCount(), -1);
            mmdField.rowCount = BcNumberUtil.parseInteger(fieldInput.rowCount(), -1);
            mmdField.placeholder = fieldInput.placeholder();
            mmdField.inputDescription = fieldInput.inputDescription();
            mmdField.iconName = fieldInput.iconName();
            mmdField.submitDisabled = BcBooleanUtil.parseBoolean(fieldInput.submitDisabled());
            mmdField.autocomplete = fieldInput.autocomplete();
            mmdField.characterCounter = BcBooleanUtil.parseBoolean(fieldInput.characterCounter());
            mmdField.enabled = BcBooleanUtil.parseBoolean(fieldInput.enabled());
        }

        // Fallback order is dataSize if positive, then getTextLength for Number types, else 20.
        // For Double or BigDecimal, getTextLength gives -1, so they also get 20.
        if (mmdField.columnCount <= 0)
        {
            if (mmdField.dataSize > 0)
            {
                mmdField.columnCount = mmdField.dataSize;
            }
            else
            {
                // isAssignableFrom throws NullPointerException if javaClassType is null.
                if (Number.class.isAssignableFrom(mmdField.javaClassType)
                    && getTextLength(mmdField.javaClassType) > 0)
                {
                    mmdField.columnCount = getTextLength(mmdField.javaClassType);
                }
                else
                {
                    mmdField.columnCount = 20;
                }
            }
        }

        return mmdField;
    }

    public static MmdField createMmdField(Class p_entityClass, String p_fieldName)
        throws Exception
    {
        Field field = BcReflectUtil.getField(p_entityClass, p_fieldName);
        // A name that BcReflectUtil cannot resolve raises a checked Exception naming the field and
        // the class, instead of returning null.
        if (field == null)
        {
            String msg = new StringBuilder("フィールド名 '").append(p_fieldName)
                .append("' は存在しません。クラス=").append(p_entityClass.getName()).toString();
            throw new Exception(msg);
        }

        OrmPersistenceEntity persistenceEntity
            = (OrmPersistenceEntity) p_entityClass.getAnnotation(OrmPersistenceEntity.class);

        return createMmd(field, persistenceEntity, null);
    }

    public static int getTextLength(Class p_clazz)
        throws Exception
    {
        int textLength = -1;
        // Each test accepts both the wrapper and the primitive, so long and Long both give 24.
        // Other types, including float, double and non-numbers, give -1.
        if (Long.class.isAssignableFrom(p_clazz) || long.class.isAssignableFrom(p_clazz))
        {
            textLength = 24;
        }
        else if (Integer.class.isAssignableFrom(p_clazz) || int.class.isAssignableFrom(p_clazz))
        {
            textLength = 16;
        }
        else if (Short.class.isAssignableFrom(p_clazz) || short.class.isAssignableFrom(p_clazz))
        {
            textLength = 8;
        }
        else if (Byte.class.isAssignableFrom(p_clazz) || byte.class.isAssignableFrom(p_clazz))
        {
            textLength = 4;
        }

        return textLength;
    }
    
    public static void setAttribute(Class p_entityClass, String p_fieldName, FxTextField p_textField)
        throws Exception
    {
        MmdField mmdField = createMmdField(p_entityClass, p_fieldName);
        // Preferred width and maximum length both receive the same columnCount.
        p_textField.setPrefColumnCount(mmdField.columnCount);
        p_textField.setMaxLength(mmdField.columnCount);
        p_textField.setFullWidth(mmdField.isFullWidth);
    }
}
