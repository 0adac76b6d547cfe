/*
 * Serializable wizard model with no fields of its own, so it carries only what subclasses declare.
 */
package ext.module.estl.fx;

import java.io.Serializable;

/**
 * ウィザードのモデル
 */
public class EstlWizerdModel implements Serializable {

    private static final long serialVersionUID = 9110153487875323160L;

    /**
     * コンストラクタ
     */
    public EstlWizerdModel() throws Exception {
        super();
    }

}
