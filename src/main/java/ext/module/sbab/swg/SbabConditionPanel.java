/*
 * Modal dialog in which the user sets substance-attribute search conditions, written into a
 * condition object supplied by the caller. showAsDialog calls init, which keeps the caller's
 * object and resets the result, then blocks until the dialog is disposed. okButtonAction copies
 * the inner panel's values into that object and marks success, while cancel and the window close
 * button only dispose.
 */
package ext.module.sbab.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgUtil;
import ext.module.sbab.common.SbabWords;
import ext.module.sbab.common.SbabiSubsAttrCondition;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * 物質属性検索の条件設定のパネル
 */
public class SbabConditionPanel extends SwgDecoratePanel {
    private static final long serialVersionUID = -2989791019670585701L;
    
    // 検索条件Panel
    private SbabiSubsAttrCondition subsAttrCondition;
    private SbabSubsAttrConditionPanel subsAttrConditionPanel = new SbabSubsAttrConditionPanel();
    
    private Window window;
    
    /**
     * True only after the completion button has filled the condition without error; init clears it
     * so each showing starts from false.
     */
    private boolean resBool;
    
    public SbabConditionPanel() throws Exception {
        setBorderSize(0, 60, 0, 0);
    }
    
    public void init(SbabiSubsAttrCondition subsAttrCondition) throws Exception {
        this.subsAttrCondition = subsAttrCondition;
        resBool = false;
        
        setOkButton(BcWords.getInstance().completion);
        setCancelButton(BcWords.getInstance().cancel);
        
        centerPanel.setLayout(new GridLayout(2, 1));
        centerPanel.add(subsAttrConditionPanel);
    }
    
    @Override
    public void okButtonAction() {
        try {
            // If getCondition throws, the message is shown and the dialog stays open, so resBool
            // stays false until a later attempt succeeds.
            subsAttrConditionPanel.getCondition(subsAttrCondition);
            
            resBool = true;
            close();
        } catch (Exception ex) {
            BcLogUtil.debug(ex);
            JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
        }
    }
    
    @Override
    public void cancelButtonAction() {
        close();
    }
    
    @Override
    public void close() {
        window.dispose();
    }
    
    
    /**
     * ダイアログ表示
     * @return 完了で閉じた場合はtrue
     * @throws Exception
     */
    public boolean showAsDialog(SbabiSubsAttrCondition subsAttrCondition, Component parent) throws Exception {
        init(subsAttrCondition);
        
        // ダイアログの設定
        JDialog dialog = SwgUtil.createDialog(parent);
        dialog.getContentPane().add(this, BorderLayout.CENTER);
        
        dialog.setModal(true);
        dialog.setResizable(false);
        // Closing from the title bar is routed to cancelButtonAction, so showAsDialog then returns
        // false just as with cancel.
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent ev) {
                cancelButtonAction();
            }
        });
        
        dialog.setTitle(SbabWords.getInstance().物質属性+"検索の条件設定");
        // window must be set before setVisible, because the modal call blocks there and close
        // disposes the dialog through it.
        window = dialog;
        
        SwgUtil.setCenter(dialog, 660.0, 460.0);
        dialog.setVisible(true);
        
        return resBool;
    }
}
