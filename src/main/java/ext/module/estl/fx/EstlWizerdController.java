/*
 * Abstract base that a wizard's parent dialog extends to receive its content node and be closed;
 * closeConfirm simply delegates to close, which does nothing unless overridden.
 */
package ext.module.estl.fx;

import javafx.scene.Node;

/**
 * ウィザードの親ダイアログの制御
 * 
 */
public abstract class EstlWizerdController {
    /**
     * コンストラクタ
     */
    public EstlWizerdController() throws Exception {
        super();
    }

    /**
     * コンテント部分の設定
     */
    public abstract void setContent(Node content);
    
    /**
     * クローズ確認
     */
    public void closeConfirm() {
        close();
    }
    
    /**
     * パネルのクローズ
     */
    public void close() {}
}
