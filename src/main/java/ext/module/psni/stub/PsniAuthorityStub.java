/*
 * Singleton stub that fetches a PsniAuthority from the server. It sends the authority ID and the
 * default flag in an RmiRequest addressed to PsniAuthorityRMO's getAuthority, then casts the
 * response data.
 */
package ext.module.psni.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.psni.model.PsniAuthority;
import ext.module.psni.rmo.PsniAuthorityRMO;
import ext.scf.client.ScfClientContainer;

/**
 * 権限スタブです。
 * <br>
 */
public class PsniAuthorityStub
{
    private static PsniAuthorityStub instance = new PsniAuthorityStub();


    /**
     * コンストラクタ
     */
    private PsniAuthorityStub(){
    }


    public static PsniAuthorityStub getInstance(){
        return instance;
    }


    /**
     * 権限を取得します。
     * <br>
     * @param authorityId 権限ID
     * @param defaultValid true:デフォルト値で補う, false:デフォルト値で補わない
     * @return 権限
     * @throws Exception
     */
    public PsniAuthority getAuthority( int authorityId, boolean defaultValid) throws Exception{
        // 権限読込
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(PsniAuthorityRMO.class.getName());
        rmiReq.setMethodName("getAuthority");
        // The ID must be added before the flag to match the remote method's parameter order.
        rmiReq.addData(authorityId);
        rmiReq.addData(defaultValid);
        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        // A payload of another type fails here with ClassCastException, while a null payload
        // passes the cast and is returned as null.
        PsniAuthority authority = (PsniAuthority)rmiRes.getData();

        return authority ;
    }
}
