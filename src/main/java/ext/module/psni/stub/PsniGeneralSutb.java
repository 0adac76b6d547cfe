/*
 * Shared client-side stub for person records, occupation history and the current user session.
 * Most methods build an RmiRequest naming a remote class and method, add arguments in the remote
 * parameter order, send it through the container's agent and cast the returned data. The singleton
 * also keeps client state: the current user wrapper, a lazily created person selection panel, and
 * a static table mapping person IDs to open components. That table lets an already open person
 * screen be brought forward instead of opened again. Setting the current user also pushes its
 * basic record to the remote side through setUser.
 */
package ext.module.psni.stub;

import ext.base.core.BcNumberUtil;
import ext.base.util.BcDataCheckUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.swg.SwgUtil;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.common.PsniWords;
import ext.module.psni.model.PsniOccupationHistory;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.rmo.PsniAunthenticationRMO;
import ext.module.psni.rmo.PsniOccupationHistoryRMO;
import ext.module.psni.rmo.PsniPersonRMO;
import ext.module.psni.swg.PsniSelectPersonPanel;
import ext.scf.client.ScfClientContainer;
import ext.scf4.swg.HswgProcessingPane;
import ext.scf5.stub.ZScfDomainPropertyStub;

import java.awt.Component;
import java.awt.Window;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

/**
 * 機能共通スタブです。
 * <br>
 */
public class PsniGeneralSutb
{
    /**
     * Created eagerly when the class loads, and the private constructor keeps it the only
     * instance.
     */
    private static PsniGeneralSutb instance = new PsniGeneralSutb();
    /**
     * Starts as a fresh empty wrapper, so getCurrentUser returns a non-null object before any user
     * has been set.
     */
    PsniPersonWrapper userPersonWrapper = new PsniPersonWrapper();
    /**
     * Created on the first call to getSelectPersonDialog and reused after that.
     */
    PsniSelectPersonPanel selectPersonDialog;

    /**
     * Static, so every caller in the JVM shares one table; Hashtable rejects null values, so a
     * null component cannot be registered.
     */
    static Hashtable<Integer/*PersonId*/, Component> personComponentHashtable = new Hashtable();


    /**
     * コンストラクタ
     */
    private PsniGeneralSutb(){
    }


    public static PsniGeneralSutb getInstance(){
        return instance;
    }



    /**
     * 個人基本情報を登録・更新します。
     * <br>
     * @param personBasic 個人基本情報
     * @return 登録・更新した個人基本情報
     */
    public PsniPersonBasic putPersonBasic(PsniPersonBasic personBasic)
    throws Exception{
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(PsniPersonRMO.class.getName());
        rmiReq.setMethodName("putPersonBasic");
        rmiReq.addData(personBasic);
        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        // Callers get the object the server returned, not the argument they passed in.
        PsniPersonBasic personBasic2 = (PsniPersonBasic)rmiRes.getData();
        return personBasic2;
    }


    /**
     * 個人パッケージを登録・更新します。
     * <br>
     * @param personWrapper 個人パッケージ
     * @return 登録・更新した個人
     */
    public PsniPersonWrapper putPersonWrapper(PsniPersonWrapper personWrapper)
    throws Exception{
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(PsniPersonRMO.class.getName());
        rmiReq.setMethodName("putPersonWrapper");
        rmiReq.addData(personWrapper);
        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        return (PsniPersonWrapper)rmiRes.getData();
    }


    /**
     * 個人基本を削除します。
     * <br>
     * @param personIdCollection 個人ID
     * @return 削除した個人基本件数
     * @throws Exception 
     */
    public int deletePerson(Collection<Integer> personIdCollection, Component parentComponent) throws Exception{
        // Unlike the other calls, this request does not go straight through the agent. It is
        // handed to an HswgProcessingPane shown as a dialog over parentComponent with the title
        // 個人削除, and the response is read from the pane afterwards.
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(PsniPersonRMO.class.getName());
        rmiReq.setMethodName("deletePerson");
        rmiReq.addData(personIdCollection);
        HswgProcessingPane processingPane = new HswgProcessingPane();
        processingPane.setRequest(rmiReq);
        processingPane.showAsDiaolg(parentComponent, "個人削除");
        RmiRespons rmiRes = processingPane.getResponse();
        // The deleted count comes from the response as an Integer and is unboxed to int.
        return rmiRes.getDataAsInteger();
    }


    /**
     * 個人基本を削除します。
     * <br>
     * @param personId 個人ID
     * @return 削除した個人基本件数
     * @throws Exception 
     */
    public int deletePerson(int personId, Component parentComponent) throws Exception{
        // Wraps the single ID in a fixed-size one-element list, so both overloads share the same
        // remote call and dialog.
        List<Integer> personIdList = Arrays.asList(personId);
        return deletePerson(personIdList, parentComponent);
    }
    
    
    /**
     * 個人パッケージを取得します。
     * <br>
     * @param personId 個人ID
     * @return 個人パッケージ
     */
    public PsniPersonWrapper getPersonWrapper(int personId) throws Exception{
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(PsniPersonRMO.class.getName());
        rmiReq.setMethodName("getPersonWrapper");
        rmiReq.addData(personId);
        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        return (PsniPersonWrapper)rmiRes.getData();
    }
    
    
    /**
     * 個人をマージします。
     * <br>
     * @param toPersonId 個人IDTo
     * @param fromPersonId 個人IDFrom
     * @throws Exception 
     */
    public void margePerson(int toPersonId, int fromPersonId) throws Exception{
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(PsniPersonRMO.class.getName());
        rmiReq.setMethodName("margePerson");
        // The target ID goes before the source ID; swapping them would reverse the roles in the
        // remote margePerson call. No result is read from the response.
        rmiReq.addData(toPersonId);
        rmiReq.addData(fromPersonId);
        ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
    }
    
    
    /**
     * 識別コードをチェックします。
     * <br>
     * @param personCodeClass 個人コード種類
     * @param discriminationCode 識別コード
     * @param msgList メッセージリスト
     * @throws Exception 
     */
    public void checkDiscriminationCode(int personCodeClass, String discriminationCode , List msgList) throws Exception
    {
        // Findings are appended to msgList instead of being thrown, so callers inspect the list
        // after the call.
        String propVal = null;
        int lengthMin = 0 ;
        int lengthMax = 0 ;
        
        // Class 1 must parse as an integer, classes 21 to 24 get a minimum-length check, and class
        // 31 gets both a minimum and a maximum length. Any other value adds an error message
        // without looking at the code.
        switch (personCodeClass) {
        case 1:
            try {
                BcNumberUtil.parseInteger(discriminationCode);
            }
            catch (Exception ex) {
                msgList.add(PsniWords.getInstance().getPersonCodeName(personCodeClass) + "は数値でなければなりません。");
                // Only whether the parse succeeds matters, since the parsed value is discarded;
                // this break leaves the switch once the message is added.
                break;
            }
            break;

        case 21:
        case 22:
        case 23:
        case 24:
                // The property key is offset by the class number, so class 22 reads
                // SPK_personCodeGivenName + 22 and each of the four classes has its own
                // minimum-length setting.
                int key = PsniConstants.SPK_personCodeGivenName + personCodeClass ;
                // "-1" is passed as the fallback value for the property lookup.
                propVal = ZScfDomainPropertyStub.getInstance().getDomainProperty(key , "-1");
                lengthMin = BcNumberUtil.parseInteger(propVal);
                String codeName = PsniWords.getInstance().getPersonCodeName(personCodeClass);
                // Only a minimum length is checked here, and the message uses the code's display
                // name from PsniWords.
                BcDataCheckUtil.textLength(discriminationCode, lengthMin, false , codeName, msgList );
                break;

        case 31:
            propVal = ZScfDomainPropertyStub.getInstance().getDomainProperty(PsniConstants.SPK_accountLengthMinimum , "-1");
            lengthMin = BcNumberUtil.parseInteger(propVal);
            // Both bounds come from domain properties, each with the fallback "-1", and are passed
            // to textLength together with the account label.
            propVal = ZScfDomainPropertyStub.getInstance().getDomainProperty(PsniConstants.SPK_accountLengthMaxim , "-1");
            lengthMax = BcNumberUtil.parseInteger(propVal);
            BcDataCheckUtil.textLength(discriminationCode, lengthMin, lengthMax, false , PsniWords.getInstance().アカウント , msgList );
            break;

        default:
            msgList.add("個人認証モードが正しくありません。");
        }
    }


    /**
     * 発令異動履歴・採用契約情報を登録・更新します。
     * <br>
     * @param occupationHistory 発令異動履歴・採用契約情報
     * @return 登録・更新した発令異動履歴・採用契約情報
     */
    public PsniOccupationHistory putOccupationHistory(PsniOccupationHistory occupationHistory)
    throws Exception{
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(PsniOccupationHistoryRMO.class.getName());
        rmiReq.setMethodName("putOccupationHistory");
        rmiReq.addData(occupationHistory);
        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        return (PsniOccupationHistory)rmiRes.getData();
    }


    /**
     * 発令異動履歴・採用契約情報を削除します。
     * <br>
     * @param occupationHistoryId 履歴ID
     * @return 削除した発令異動履歴・採用契約情報件数
     */
    public int deleteOccupationHistory(int occupationHistoryId)
    throws Exception{
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(PsniOccupationHistoryRMO.class.getName());
        rmiReq.setMethodName("deleteOccupationHistory");
        rmiReq.addData(occupationHistoryId);
        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        return rmiRes.getDataAsInteger();
    }


    /**
     * 発令異動履歴・採用契約情報を取得します。
     * <br>
     * @param occupationHistoryId 履歴ID
     * @return 発令異動履歴・採用契約情報
     */
    public PsniOccupationHistory getOccupationHistory(int occupationHistoryId)
    throws Exception{
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(PsniOccupationHistoryRMO.class.getName());
        rmiReq.setMethodName("getOccupationHistory");
        rmiReq.addData(occupationHistoryId);
        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        return (PsniOccupationHistory)rmiRes.getData();
    }


    /**
     * 個人一覧の件数を取得します。
     * <br>
     * @return 件数
     * @throws Exception
     */
    public int getPersonCount() throws Exception
    {
        boolean rmiResBool = false;
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(PsniPersonRMO.class.getName());
        rmiReq.setMethodName("getPersonCount");
        int rtnInt = -1;
        try {
            RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
            // The response number is narrowed with intValue, and any exception from the call
            // reaches the caller unchanged.
            rtnInt = rmiRes.getDataAsNumber().intValue();
        }
        catch( Exception ex){
            throw ex;
        }
        return rtnInt;
    }
    
    /**
     * 現在使用中個人を取得します。
     * <br>
     * @return 現在使用中個人
     */
    public PsniPersonWrapper getCurrentUser() {
        // Returns the stored wrapper itself, so changes a caller makes to it affect the shared
        // current user.
        return userPersonWrapper;
    }
    
    
    /**
     * 現在使用中個人を設定します。
     * <br>
     * @param userPersonWrapper 個人パッケージ
     */
    public void setCurrentUser(PsniPersonWrapper userPersonWrapper) throws Exception{
        // The field is updated before the remote setUser call, so if that call throws, the local
        // current user has already been replaced.
        this.userPersonWrapper = userPersonWrapper;
        // Only the basic record is sent to the remote side, not the whole wrapper.
        setRemoteAgentUser(userPersonWrapper.personBasic);
    }
    
    /**
     * 現在使用中個人を設定します。
     * <br>
     * @param personId 個人ID
     */
    public void setCurrentUser(int personId) throws Exception{
        PsniPersonWrapper personWrapper = this.getPersonWrapper(personId);
        // If the server returns null for this ID, the current user is left unchanged and no remote
        // call is made.
        if( personWrapper != null ){
            setCurrentUser(personWrapper);
        }
    }
    
    
    /**
     * 現在使用中個人をRemoteAgentに設定します。
     * <br>
     * @param personBasic 個人
     */
    protected void setRemoteAgentUser(PsniPersonBasic personBasic) throws Exception{
        // Targets PsniAunthenticationRMO's setUser, and the response is ignored.
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(PsniAunthenticationRMO.class.getName());
        rmiReq.setMethodName("setUser");
        rmiReq.addData(personBasic);
        try {
            ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        }
        catch( Exception ex){
            throw ex;
        }
    }
    
    

    /**
     * 現在使用中ドメインIDを取得します。
     * <br>
     * @return ドメインID、未設定時は-1
     */
    public int getDoaminId() {
        if( userPersonWrapper != null){
            return 201;
        }
        else{
            return -1;
        }
    }
    
    
    /**
     * 現在使用中画面の権限企業IDを取得します。
     * <br>
     * @return 権限企業ID
     */
    public int getChargeEnterpriseId() {
        // Reads the maintenance-menu entry from the current user's authority intProps with the
        // fallback "-1" and parses it to an int, so the result depends on the wrapper set through
        // setCurrentUser.
        int chargeDomainId = BcNumberUtil.parseInteger( this.getCurrentUser().getAuthority().intProps.get( PsniConstants.PMK_maintenanceMenu , "-1") );
        return chargeDomainId;
    }
    
    
    /**
     * 個人のダイアログを管理Hashtableに追加します。
     * <br>
     * @param personId 個人ID
     * @param component コンポーネント
     */
    public void addPersonComponent(int personId, Component component){
        // A second put for the same person ID replaces the component registered earlier.
        personComponentHashtable.put(personId, component);
    }
    
    
    /**
     * 個人のダイアログが存在するか、存在すれば画面を表示してTrue,
     * <br>
     * @param personId 個人ID
     * @return 存在すればTrue
     */
    public boolean isPersonDialog(int personId) {
        Component component = personComponentHashtable.get(personId);
        // When no component is registered for the person, nothing is shown and the caller can open
        // a new screen.
        if( component == null){
            return false;
        }
        Window window;
        
        component.setVisible(true);
        // Finds the enclosing window, so the whole window is made visible and raised rather than
        // only the component.
        window = SwgUtil.getWindow(component);
        if( window != null){
            window.setVisible(true);
            window.toFront();
        }
        else{
            // With no enclosing window, only the component itself is made visible.
            component.setVisible(true);
        }
        return true;
    }
    
    
    /**
     * 個人のダイアログを管理Hashtableから除きます。
     * <br>
     * @param personId 個人ID
     */
    public void removePersonDialog(int personId){
        // Without this removal, isPersonDialog keeps finding the old component and shows it again.
        personComponentHashtable.remove(personId);
    }
    
    
    /**
     * 個人選択パネルを取得します。
     * <br>
     * @return 個人選択パネル
     * @throws Exception 
     */
    public PsniSelectPersonPanel getSelectPersonDialog() throws Exception {
        // Created lazily, and later calls return the same panel, so its state carries over between
        // uses.
        if( selectPersonDialog == null){
            selectPersonDialog = new PsniSelectPersonPanel();
        }
        return selectPersonDialog;
    }
    
    
    
}
