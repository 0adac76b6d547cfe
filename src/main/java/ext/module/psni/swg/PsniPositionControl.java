/*
 * Provides a selection control for positions, whose list comes from the positionList method of
 * PsniGeneralRMO; the code field is disabled and the name field stays editable.
 */
package ext.module.psni.swg;

import ext.lib.rmi.model.RmiRequest;
import ext.module.psni.common.PsniWords;
import ext.module.psni.rmo.PsniGeneralRMO;
import ext.scf8.swg.KswgAbstractMasterControl;

public class PsniPositionControl extends KswgAbstractMasterControl {
    public PsniPositionControl() throws Exception {
        super();
        codeField.setEnabled(false);
        nameField.setEditable(true);
        this.setTitle(PsniWords.getInstance().役職 + "の選択");
    }

    public RmiRequest getRequest() {
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(PsniGeneralRMO.class.getName());
        rmiReq.setMethodName("positionList");
        return rmiReq;
    }

    /**
     * These qualified column names tell the base control which result columns hold the id, code
     * and name.
     */
    public String getColumneName_id() {
        return "psni_position.id";
    }

    public String getColumneName_code() {
        return "psni_position.code";
    }

    public String getColumneName_name() {
        return "psni_position.name";
    }

    // Returns -1 when no position is selected
    public int getPositionId() {
        // The stored id is cast to Number, so any numeric id type is accepted and reduced to int
        // by intValue.
        if (this.getDataId() != null) {
            Number number = (Number) super.getDataId();
            return number.intValue();
        } else {
            return -1;
        }
    }
}
