/*
 * Selection control for social positions. It fetches its list through a remote request to the
 * socialPositionList method of PsniGeneralRMO, and takes the id, code and name from the
 * psni_social_position columns named below. The constructor disables the code field and makes the
 * name field editable.
 */
package ext.module.psni.swg;

import ext.lib.rmi.model.RmiRequest;
import ext.module.psni.common.PsniWords;
import ext.module.psni.rmo.PsniGeneralRMO;
import ext.scf8.swg.KswgAbstractMasterControl;

/**
 * Social position selection control
 */
@SuppressWarnings("serial")
public class PsniSocialPositionControl extends KswgAbstractMasterControl
{
    public PsniSocialPositionControl() throws Exception
    {
        super();
        codeField.setEnabled(false);
        nameField.setEditable(true);

        this.setTitle(PsniWords.getInstance().身分 + "の選択");
    }

    @Override
    public RmiRequest getRequest()
    {
        // Only the class and method name are set; no arguments are passed with the request.
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(PsniGeneralRMO.class.getName());
        rmiReq.setMethodName("socialPositionList");
        return rmiReq;
    }

    @Override
    public String getColumneName_id()
    {
        // These column names must match the columns in the rows that socialPositionList returns.
        return "psni_social_position.id";
    }

    @Override
    public String getColumneName_code()
    {
        return "psni_social_position.code";
    }

    @Override
    public String getColumneName_name()
    {
        return "psni_social_position.name";
    }

    /**
     * Get social position id
     * @return the selected id, or -1 if none
     */
    public int getSocialPositionId()
    {
        // getDataId is checked for null before the cast. Casting to Number lets any numeric id
        // type be reduced to an int, and with no selection the method returns -1.
        if (getDataId() != null)
        {
            Number number = (Number) super.getDataId();
            return number.intValue();
        }
        return -1;
    }
}
