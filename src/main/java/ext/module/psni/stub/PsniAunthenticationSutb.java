/*
 * Client-side singleton that forwards a user authentication call to the server. It packs the
 * target RMO class name, the method name and five arguments into an RmiRequest, sends it through
 * the container's agent, and returns the numeric result as an int.
 */
package ext.module.psni.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.psni.rmo.PsniAunthenticationRMO;
import ext.scf.client.ScfClientContainer;

/**
 * 個人認証スタブです。
 * <br>
 */
public class PsniAunthenticationSutb
{
    private static PsniAunthenticationSutb instance = new PsniAunthenticationSutb();


    /**
     * コンストラクタ
     */
    private PsniAunthenticationSutb(){
    }


    public static PsniAunthenticationSutb getInstance(){
        return instance;
    }


    /**
     * ユーザの認証を行います。
     * <br>
     * @param aunthenticationMode 認証方法
     * @param aunthenticationCode 認証コード
     * @param usePassword true:パスワードを使用、false:使用しない
     * @param password パスワード
     * @param loginEnable true:ログインとして処理、false:パスワード認証のみ行う
     * @return 処理結果
     * @throws Exception
     */
    public int aunthentication( int aunthenticationMode, String aunthenticationCode, boolean usePassword , String password , boolean loginEnable) throws Exception{
        // 読込
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(PsniAunthenticationRMO.class.getName());
        rmiReq.setMethodName("aunthentication");
        // Arguments are added by position, so this order must match the parameter order of the
        // remote aunthentication method.
        rmiReq.addData(aunthenticationMode);
        rmiReq.addData(aunthenticationCode);
        rmiReq.addData(usePassword);
        rmiReq.addData(password);
        rmiReq.addData(loginEnable);
        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        // The response is read as a Number and narrowed with intValue.
        return rmiRes.getDataAsNumber().intValue();
    }
}
