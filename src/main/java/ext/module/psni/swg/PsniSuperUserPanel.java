/*
 * Modal dialog for registering the first superuser, asking for a full name, an account and a
 * password entered twice. showAsDialog must run before close, because close disposes the window
 * that showAsDialog stores. The OK action validates every input and gathers all problems into one
 * warning. Only when there are none does it build a PsniPersonWrapper and send it through
 * PsniGeneralSutb. Closing the window frame is routed to the cancel action, so both paths end in
 * close.
 */
package ext.module.psni.swg;

import ext.appfw.common.AfbApplication;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.libx.person.common.PsnPersonWords;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.common.PsniWords;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.stub.PsniGeneralSutb;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * Superuser creation screen
 */
@SuppressWarnings("serial")
public class PsniSuperUserPanel extends SwgDecoratePanel
{
    /**
     * Both the name field and the account field start with this text.
     */
    String dafaultUserName = "super_user";
    SwgTextField nameField = new SwgTextField(dafaultUserName);
    SwgTextField accountField = new SwgTextField(dafaultUserName);
    JPasswordField password1Field = new JPasswordField();
    JPasswordField password2Field = new JPasswordField();
    /**
     * Returned by showAsDialog once the modal dialog has closed.
     */
    private boolean resBool;
    private Window window;

    public PsniSuperUserPanel() throws Exception
    {
        super();
        super.setBorderSize(10, 40, 0, 0);
        this.resBool = false;
        super.setOkButton(BcWords.getInstance().completion);
        super.setCancelButton(BcWords.getInstance().cancel);
        setComponent();
        // The panel is centered at 480 by 320 here, and the dialog is later centered at 540 by
        // 360.
        SwgUtil.setCenter(this, 480, 320);

        String msg =
                "この度は " + AfbApplication.getInstance().getApplicationContext().appName
                        + " をご導入頂き誠に有り難うございます。" + "まずはじめに本システムにおいて全ての権限をもつ"
                        + "スーパーユーザの設定を行って下さい。" + "ここで設定した内容は複数ユーザモードで必要になります。";
        super.setDescription(msg, 100);
    }

    protected void setComponent()
    {
        int rh = SwgUtil.getTextFieldHeight(super.getFont(), null);
        int rg = SwgUtil.getRowGap(super.getFont());
        int cg = SwgUtil.getColGap(super.getFont());
        int c1x = 0;
        int c1w = 120;
        int c2x = c1x + c1w + cg;
        int c2w = 160;
        int ly = rh;

        SwgUtil.setLocation(super.centerPanel, new JLabel(PsnPersonWords.getInstance().fullName.toString(),
                SwingConstants.RIGHT), c1x, ly, c1w, rh);
        SwgUtil.setLocation(super.centerPanel, nameField, c2x, ly, c2w, rh);
        ly += rh + rg;

        SwgUtil.setLocation(super.centerPanel, new JLabel(PsniWords.getInstance().アカウント, SwingConstants.RIGHT), c1x,
                ly, c1w, rh);
        accountField.setImeMode(1);
        SwgUtil.setLocation(super.centerPanel, accountField, c2x, ly, c2w, rh);
        ly += rh + rg;

        SwgUtil.setLocation(super.centerPanel, new JLabel(BcWords.getInstance().password, SwingConstants.RIGHT), c1x,
                ly, c1w, rh);
        SwgUtil.setLocation(super.centerPanel, password1Field, c2x, ly, c2w, rh);
        // The password fields copy nameField's colors so they match the other text fields.
        password1Field.setBackground(nameField.getBackground());
        password1Field.setForeground(nameField.getForeground());
        ly += rh + rg;

        SwgUtil.setLocation(super.centerPanel, new JLabel(BcWords.getInstance().password + "の確認", SwingConstants.RIGHT),
                c1x, ly, c1w, rh);
        SwgUtil.setLocation(super.centerPanel, password2Field, c2x, ly, c2w, rh);
        password2Field.setBackground(nameField.getBackground());
        password2Field.setForeground(nameField.getForeground());
    }

    @Override
    protected void okButtonAction() throws Exception
    {
        ArrayList<Object> msgList = new ArrayList<Object>();

        // None of the checks returns early, so every failing check adds its own message. For
        // example, an empty account together with a three-character password produces two messages
        // in one dialog.
        if (nameField.getText().length() <= 0)
        {
            msgList.add("氏名を設定して下さい。");
        }

        if (accountField.getText().length() <= 0)
        {
            msgList.add(PsniWords.getInstance().アカウント + "を設定して下さい。");
        }
        // The length is counted in characters from getPassword: three characters fail the check
        // and four pass.
        if (password1Field.getPassword().length < 4)
        {
            msgList.add(BcWords.getInstance().password + "は " + 4 + " 文字以上必要です。");
        }

        String password1 = new String(password1Field.getPassword());
        String password2 = new String(password2Field.getPassword());
        // A pair of empty passwords passes this comparison, but the length check above has already
        // flagged it.
        if (!password1.equals(password2))
        {
            msgList.add(BcWords.getInstance().confirm + BcWords.getInstance().password + "が一致しません。");
        }

        // When any message was collected, all of them are shown together and nothing is
        // registered.
        if (msgList.size() > 0)
        {
            JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList),
                    BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
            return;
        }

        // Register superuser
        try
        {
            PsniPersonWrapper personWrapper = new PsniPersonWrapper();
            // Basic information
            personWrapper.personBasic.name = nameField.getText();
            // The roman and kana names both receive the entered name, because the form has only
            // one name field.
            personWrapper.personBasic.nameRoman = personWrapper.personBasic.name;
            personWrapper.personBasic.nameKana = personWrapper.personBasic.name;
            // Summary
            personWrapper.personSummary.integers[6] = 201;
            // Account
            int charKeysIndex = PsniConstants.toCharKeysIndexByCodeClass(31);
            // The account text goes into the charKeys slot that
            // PsniConstants.toCharKeysIndexByCodeClass returns for the given code class.
            personWrapper.personSummary.charKeys[charKeysIndex] = accountField.getText();
            // Password
            personWrapper.personSummary.texts[9] =
                    new String(password1Field.getPassword());
            // Register superuser (the basic record first: it gives the person id)
            personWrapper.personBasic = PsniGeneralSutb.getInstance().putPersonBasic(personWrapper.personBasic);
            PsniGeneralSutb.getInstance().putPersonWrapper(personWrapper);
            this.resBool = true;
            // The dialog closes only after registration succeeds. If putPersonWrapper throws, the
            // dialog stays open and shows the error, so the user can try again.
            close();
        }
        catch (Exception ex)
        {
            BcLogUtil.error(ex);
            JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception,
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Cancel pressed
     */
    @Override
    protected void cancelButtonAction() throws Exception
    {
        // Runs the base cancel handling first, then disposes the window.
        super.cancelButtonAction();
        close();
    }

    @Override
    public void close()
    {
        // window is null until showAsDialog runs, so calling close before that throws a
        // NullPointerException.
        window.dispose();
    }

    /**
     * Show as dialog
     */
    public boolean showAsDialog(Component ownerCompo) throws Exception
    {
        JDialog dialog = SwgUtil.createDialog(ownerCompo);
        this.window = dialog;
        dialog.getContentPane().add(this, BorderLayout.CENTER);
        dialog.setModal(true);
        dialog.setResizable(false);
        // DO_NOTHING_ON_CLOSE stops the close button on the window frame from disposing the dialog
        // directly. The listener below turns that click into a cancel-button action event instead.
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent ev)
            {
                actionPerformed1(new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, null));
            }
        });

        dialog.setTitle(AfbApplication.getInstance().getApplicationContext().appName + " スーパーユーザの登録");
        SwgUtil.setCenter(dialog, 540, 360);
        // Because the dialog is modal, setVisible blocks, and the return below runs only after the
        // dialog has been disposed.
        dialog.setVisible(true);

        return this.resBool;
    }
}
