/*
 * Builds and edits a page of general settings: the name used for the birthday, a name and a length
 * for each person code class, names for two identification dates, and minimum and maximum lengths
 * for accounts and passwords. The constructor fills the per-class field arrays before setComponent
 * places them on the panel. setProperty loads every field from a ZScfIntProperties map under
 * integer keys, and storeProperty writes the same fields back as text under the same keys, so the
 * two methods must stay in step key for key. Person code keys are a base constant plus the class
 * value, so one base key serves every class.
 */
package ext.module.psni.swg;

import ext.base.util.BcWords;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.common.PsniWords;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.swg.IswgIntPropertyEditor;

import java.awt.Component;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * 各種設定
 */
@SuppressWarnings("serial")
public class PsniShareGeneralPropertyPanel extends SwgPanel implements IswgIntPropertyEditor
{
    SwgTextField personBirthdayGivenNameField = new SwgTextField();
    /**
     * Both arrays run in parallel with PsniConstants.personCodeClasses: index i always holds the
     * fields for personCodeClasses[i]. The entries stay null until the constructor fills them.
     */
    SwgTextField[] personCodeGivenNameFields = new SwgTextField[PsniConstants.personCodeClasses.length];
    SwgNumberField[] personCodeLengthFields = new SwgNumberField[PsniConstants.personCodeClasses.length];
    SwgTextField personSignDate01GivenNameField = new SwgTextField();
    SwgTextField personSignDate02GivenNameField = new SwgTextField();
    /**
     * The four length fields are built with the same arguments as the per-class length fields, and
     * their "-1" text matches the default that setProperty uses when a key is absent.
     */
    SwgNumberField accountLengthMinField = new SwgNumberField(-1, 0, false, "-1");
    SwgNumberField accountLengthMaxField = new SwgNumberField(-1, 0, false, "-1");
    SwgNumberField passwordLengthMinField = new SwgNumberField(-1, 0, false, "-1");
    SwgNumberField passwordLengthMaxField = new SwgNumberField(-1, 0, false, "-1");

    public PsniShareGeneralPropertyPanel() throws Exception
    {
        for (int i = 0; i < PsniConstants.personCodeClasses.length; ++i)
        {
            personCodeGivenNameFields[i] = new SwgTextField();
            personCodeLengthFields[i] = new SwgNumberField(-1, 0, false, "-1");
        }

        // Must run after the loop, because setComponent adds personCodeGivenNameFields[i] and
        // personCodeLengthFields[i] to the panel and would otherwise be handed null entries.
        setComponent();
    }

    protected void setComponent() throws Exception
    {
        // Layout is absolute. Every row is rh high and rows step by rh + rg. The input column
        // starts one column gap to the right of the 140-pixel label column. ly starts one row
        // down, which leaves a blank row at the top.
        int rh = SwgUtil.getTextFieldHeight(getFont(), null);
        int rg = SwgUtil.getRowGap(getFont());
        int cg = SwgUtil.getColGap(getFont());
        int c1x = 0;
        int c1w = 140;
        int c2x = c1x + c1w + cg;
        int ly = rh;

        // 生年月日
        {
            SwgUtil.setLocation(this, new JLabel("生年月日", SwingConstants.RIGHT), c1x, ly, c1w, rh);
            SwgUtil.setLocation(this, personBirthdayGivenNameField, c2x, ly, 120, rh);
            ly += rh + rg;
        }

        // 個人コードの呼称と長さ
        for (int i = 0; i < PsniConstants.personCodeClasses.length; ++i)
        {
            // Each label is read from PsniWords for its class, so the rows appear in the order of
            // personCodeClasses.
            final int personIdClass = PsniConstants.personCodeClasses[i];
            SwgUtil.setLocation(this,
                    new JLabel(PsniWords.getInstance().getPersonCodeSysName(personIdClass) + "呼称", SwingConstants.RIGHT),
                    c1x, ly, c1w, rh);
            SwgUtil.setLocation(this, personCodeGivenNameFields[i], c2x, ly, 120, rh);

            // The name field ends at c2x + 120. The length label starts 10 pixels later at c2x +
            // 130 and is 40 pixels wide, ending at c2x + 170. The length field then starts 4
            // pixels later at c2x + 174.
            SwgUtil.setLocation(this, new JLabel("長さ", SwingConstants.RIGHT), c2x + 130, ly, 40, rh);
            SwgUtil.setLocation(this, personCodeLengthFields[i], c2x + 174, ly, 40, rh);
            ly += rh + rg;
        }
        // Adds one extra empty row between the person code block and the identification date rows.
        ly += rh + rg;

        // 識別年月日
        {
            SwgUtil.setLocation(this, new JLabel("識別年月日１ 呼称", SwingConstants.RIGHT), c1x, ly, c1w, rh);
            SwgUtil.setLocation(this, personSignDate01GivenNameField, c2x, ly, 120, rh);
            ly += rh + rg;

            SwgUtil.setLocation(this, new JLabel("識別年月日２ 呼称", SwingConstants.RIGHT), c1x, ly, c1w, rh);
            SwgUtil.setLocation(this, personSignDate02GivenNameField, c2x, ly, 120, rh);
            ly += rh + rg;
        }

        // 認証情報
        {
            SwgUtil.setLocation(this,
                    new JLabel(PsniWords.getInstance().アカウント + "長さ", SwingConstants.RIGHT), c1x, ly, c1w, rh);
            SwgUtil.setLocation(this, accountLengthMinField, c2x, ly, 40, rh);
            // The minimum field spans c2x to c2x + 40. The tilde label sits at c2x + 44 and is 16
            // pixels wide. The maximum field starts at c2x + 60, which leaves a 4-pixel gap on
            // each side of the tilde.
            SwgUtil.setLocation(this, new JLabel("～"), c2x + 44, ly, 16, rh);
            SwgUtil
                    .setLocation(this, accountLengthMaxField, c2x + 60, ly, 40, rh);
            ly += rh + rg;

            SwgUtil.setLocation(this, new JLabel(BcWords.getInstance().password + "長さ", SwingConstants.RIGHT), c1x,
                    ly, c1w, rh);
            SwgUtil.setLocation(this, passwordLengthMinField, c2x, ly, 40, rh);
            SwgUtil.setLocation(this, new JLabel("～"), c2x + 44, ly, 16, rh);
            // This is the last row, so ly is not advanced afterwards.
            SwgUtil.setLocation(this, passwordLengthMaxField, c2x + 60, ly, 40, rh);
        }
    }

    @Override
    public String getTitle()
    {
        // The title under which this editor page is listed.
        return "一般";
    }

    @Override
    public void evaluatePropertyValue(List msgList)
    {
    }

    @Override
    public void storeProperty(ZScfIntProperties intProps) throws Exception
    {
        // Every value is stored as the field's raw text, so length fields are written as strings
        // and are not parsed here.
        intProps.put(Integer.valueOf(PsniConstants.SPK_personBirthdayGivenName), personBirthdayGivenNameField.getText());

        for (int i = 0; i < PsniConstants.personCodeClasses.length; ++i)
        {
            final int personIdClass = PsniConstants.personCodeClasses[i];
            // The key is the base key plus the class value. For example, a base of 1000 and a
            // class of 2 give key 1002. The length key is built the same way from its own base.
            int key = PsniConstants.SPK_personCodeGivenName + personIdClass;
            intProps.put(Integer.valueOf(key), personCodeGivenNameFields[i].getText());
            key = PsniConstants.SPK_personCodeLength + personIdClass;
            intProps.put(Integer.valueOf(key), personCodeLengthFields[i].getText());
        }

        intProps.put(Integer.valueOf(PsniConstants.SPK_personSignDate01GivenName),
                personSignDate01GivenNameField.getText());
        intProps.put(Integer.valueOf(PsniConstants.SPK_personSignDate02GivenName),
                personSignDate02GivenNameField.getText());

        intProps.put(Integer.valueOf(PsniConstants.SPK_accountLengthMinimum), accountLengthMinField.getText());
        intProps.put(Integer.valueOf(PsniConstants.SPK_accountLengthMaxim), accountLengthMaxField.getText());
        intProps.put(Integer.valueOf(PsniConstants.SPK_passwordLengthMinimum), passwordLengthMinField.getText());
        intProps.put(Integer.valueOf(PsniConstants.SPK_passwordLengthMaxim), passwordLengthMaxField.getText());
    }

    @Override
    public void setProperty(ZScfIntProperties intProps) throws Exception
    {
        // Absent name keys fall back to an empty string. Absent length keys below fall back to
        // "-1", the same text the length fields start with.
        personBirthdayGivenNameField.setText(intProps.get(Integer.valueOf(PsniConstants.SPK_personBirthdayGivenName),
                ""));

        for (int i = 0; i < PsniConstants.personCodeClasses.length; ++i)
        {
            final int personIdClass = PsniConstants.personCodeClasses[i];
            int key = PsniConstants.SPK_personCodeGivenName + personIdClass;
            personCodeGivenNameFields[i].setText(intProps.get(Integer.valueOf(key), ""));
            key = PsniConstants.SPK_personCodeLength + personIdClass;
            personCodeLengthFields[i].setText(intProps.get(Integer.valueOf(key), "-1"));
        }

        personSignDate01GivenNameField.setText(intProps.get(
                Integer.valueOf(PsniConstants.SPK_personSignDate01GivenName), ""));
        personSignDate02GivenNameField.setText(intProps.get(
                Integer.valueOf(PsniConstants.SPK_personSignDate02GivenName), ""));

        accountLengthMinField.setText(intProps.get(Integer.valueOf(PsniConstants.SPK_accountLengthMinimum), "-1"));
        accountLengthMaxField.setText(intProps.get(Integer.valueOf(PsniConstants.SPK_accountLengthMaxim), "-1"));
        passwordLengthMinField.setText(intProps.get(Integer.valueOf(PsniConstants.SPK_passwordLengthMinimum), "-1"));
        passwordLengthMaxField.setText(intProps.get(Integer.valueOf(PsniConstants.SPK_passwordLengthMaxim), "-1"));
    }

    @Override
    public Component getComponent()
    {
        // The panel itself is the editor component handed to the caller.
        return this;
    }
}
