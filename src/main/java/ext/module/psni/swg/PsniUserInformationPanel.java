/*
 * Read-only panel, under a border titled 現在のユーザ, that shows a group name and a person's full name.
 * Both are public fields that the caller fills in. It uses the same absolute row layout as the
 * other panels, with a 60-pixel label column starting at x 4.
 */
package ext.module.psni.swg;

import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.libx.person.common.PsnPersonWords;
import ext.module.grpm.common.GrpmWords;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * User information screen
 */
@SuppressWarnings("serial")
public class PsniUserInformationPanel extends SwgPanel
{
    public SwgTextField sectNameField = new SwgTextField();
    public SwgTextField personNameField = new SwgTextField();

    public PsniUserInformationPanel() throws Exception
    {
        super();
        setBorderTitle("現在のユーザ");

        int rh = SwgUtil.getTextFieldHeight(super.getFont(), null);
        int rg = SwgUtil.getRowGap(super.getFont());
        int cg = SwgUtil.getColGap(super.getFont());
        int c1x = 4;
        int c1w = 60;
        int c2x = c1x + c1w + cg;
        int c2w = 140;
        int ly = rh;

        // The first row's label is the text GrpmWords returns for group class 1.
        SwgUtil.setLocation(this, new JLabel(GrpmWords.getInstance().getGroupClassName(1),
                SwingConstants.RIGHT), c1x, ly, c1w, rh);
        SwgUtil.setLocation(this, sectNameField, c2x, ly, c2w, rh);
        // The field is not editable, so its text changes only when code sets it.
        sectNameField.setEditable(false);
        ly += rh + rg;

        SwgUtil.setLocation(this, new JLabel(PsnPersonWords.getInstance().fullName.toString(),
                SwingConstants.RIGHT), c1x, ly, c1w, rh);
        SwgUtil.setLocation(this, personNameField, c2x, ly, c2w, rh);
        // Like the group field, the name field can only be filled through the public field.
        personNameField.setEditable(false);
    }
}
