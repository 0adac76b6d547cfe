/*
 * Selection control for authorities. The candidate list comes from the authorityList request to
 * PsniAuthorityRMO. Setting an id fills the read-only code and name fields from PsniAuthorityStub,
 * and the column name getters supply qualified psni_authority columns.
 */
package ext.module.psni.swg;

import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.module.psni.model.PsniAuthority;
import ext.module.psni.rmo.PsniAuthorityRMO;
import ext.module.psni.stub.PsniAuthorityStub;
import ext.scf8.swg.KswgAbstractMasterControl;

public class PsniAuthorityControl extends KswgAbstractMasterControl {

    public PsniAuthorityControl() throws Exception {
        super();
        codeField.setEditable(false);
        nameField.setEditable(false);
        setTitle(new StringBuilder().append(BcWords.getInstance().authority).append("の選択").toString());
    }

    public RmiRequest getRequest() {
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(PsniAuthorityRMO.class.getName());
        rmiReq.setMethodName("authorityList");
        return rmiReq;

    }

    /**
     * When the stub returns no authority for the id, the code and name fields are cleared to null.
     */
    public void setDataId(Object dataId) throws Exception {
        super.setDataId(dataId);
        PsniAuthority authority = PsniAuthorityStub.getInstance().getAuthority((Integer) dataId, false);
        if (authority != null) {
            setDataCode(authority.code);
            setDataName(authority.name);
        }
        else {
            setDataCode(null);
            setDataName(null);

        }
    }

    public String getColumneName_id() {
        return "psni_authority.id";
    }

    public String getColumneName_code() {
        return "psni_authority.code";
    }

    public String getColumneName_name() {
        return "psni_authority.name";
    }

    /**
     * Returns -1 when no id is set; otherwise the data id must be a Number.
     */
    public int getAuthorityId() {
        if (getDataId() != null) {
            Number number = (Number) super.getDataId();
            return number.intValue();
        }

        return -1;
    }

}
