/*
 * Shows a modal dialog for merging one person's medical checkup records. The left side lists
 * people, and the right side holds five titled slots: interview answers, blood, eye and skin
 * tests, and overall judgement. The caller sets personId, then calls a set…IdList method per
 * category to rebuild that slot's table from a remote list request; the table panels report the
 * user's choice back through the matching set…Id method. Each choice re-evaluates the merge
 * button. Merging opens the checkup edit dialog with the five chosen ids, and on success clears
 * the slots and commits the person in the left list.
 */
package ext.module.mdcu.swg;

import ext.base.core.BcStringUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;
import ext.module.mdcu.common.MdcuWords;
import ext.module.mdcu.model.MdcuMedicalCheckupCondition;
import ext.module.mdcu.rmo.MdcuPersonAnswerListRMO;
import ext.module.mdcu.rmo.MdcuPersonBloodTestListRMO;
import ext.module.mdcu.rmo.MdcuPersonEyeTestListRMO;
import ext.module.mdcu.rmo.MdcuPersonOverallJudgementListRMO;
import ext.module.mdcu.rmo.MdcuPersonSkinTestListRMO;
import ext.module.psni.model.PsniPersonCondition;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.WindowConstants;

public class MdcuMedicalCheckupMargePanel extends SwgPanel {
    /** 画面部品.分割領域 */
    JSplitPane splitPane = new JSplitPane();

    // ************************* Top部 *************************
    /** 画面部品.上部Panel */
    JPanel northPanel = new JPanel();
    /** 左側のパネル(同一人物検索結果) */
    MdcuMargePersonResultPanel margePersonListPanel;

    // ************************* WK部 *************************
    /** 画面部品.右側のPanel */
    JPanel rightPanel = new JPanel();
    /** 画面部品.問診回答ベースPanel */
    SwgPanel interviewAnswerBasePanel;
    /** 画面部品.血液検査結果ベースPanel */
    SwgPanel bloodTestBasePanel;
    /** 画面部品.眼検査結果ベースPanel */
    SwgPanel eyeTestBasePanel;
    /** 画面部品.皮膚検査結果ベースPanel */
    SwgPanel skinTestBasePanel;
    /** 画面部品.総合判断ベースPanel */
    SwgPanel overallJudgementBasePanel;

    // ************************* 操作部 *************************
    /** 画面部品.操作部Panel */
    JPanel controlPanel = new JPanel();
    /** ボタン: 結合 */
    SwgButton margeButton = new SwgButton("結合", new ImageIcon(AwtImageHelper.getImage_icon("z_add16.gif")));
    /** ボタン: キャンセル */
    SwgButton cancelButton = new SwgButton(BcWords.getInstance().cancel);

    /**
     * Person whose records are being merged; it is read when each list request is built and
     * becomes the only entry in the merge person list, so setPersonId must run before the
     * set…IdList calls.
     */
    int personId;
    // 選択された問診回答ID
    int interviewAnswerId;
    // 選択された血液検査結果ID
    int bloodTestId;
    // 選択された眼検査結果ID
    int eyeTestId;
    // 選択された皮膚検査結果ID
    int skinTestId;
    // 選択された総合判定ID
    int overallJudgementId;

    /** ウィンドウ */
    Window window;

    /**
     * コンストラクタ
     */
    public MdcuMedicalCheckupMargePanel() throws Exception {
        // The five base panels are created and titled here, before layout, so they exist as fixed
        // slots whose contents the set…IdList methods later swap out.
        super();

        this.interviewAnswerBasePanel = new SwgPanel();
        this.interviewAnswerBasePanel.setBorderTitle(MdcuWords.getInstance().問診回答);
        this.bloodTestBasePanel = new SwgPanel();
        this.bloodTestBasePanel.setBorderTitle(MdcuWords.getInstance().血液検査結果);
        this.eyeTestBasePanel = new SwgPanel();
        this.eyeTestBasePanel.setBorderTitle(MdcuWords.getInstance().眼検査結果);
        this.skinTestBasePanel = new SwgPanel();
        this.skinTestBasePanel.setBorderTitle(MdcuWords.getInstance().皮膚検査結果);
        this.overallJudgementBasePanel = new SwgPanel();
        this.overallJudgementBasePanel.setBorderTitle(MdcuWords.getInstance().総合判定);

        // -----------------
        // 親パネルの設定
        // -----------------
        // レイアウト
        setLayout(new BorderLayout());

        // 上部パネルの追加
        this.add(northPanel, BorderLayout.NORTH);

        // -----------------
        // 分割パネルの生成
        // -----------------
        // 同一人物の一覧
        this.margePersonListPanel = new MdcuMargePersonResultPanel(this);
        // The person list receives this panel as its owner.
        splitPane.add(margePersonListPanel,  JSplitPane.LEFT);
        splitPane.add(rightPanel,  JSplitPane.RIGHT);
        splitPane.setDividerSize(2);
        // The left person list starts 400 pixels wide, with the thin 2 pixel divider set on the
        // line before.
        splitPane.setDividerLocation(400);
        this.add(splitPane, BorderLayout.CENTER);

        // -----------------
        // 右側パネルの生成
        // -----------------
        // レイアウト
        rightPanel.setLayout(new GridLayout(5, 1));

        // 各種ベースパネルの追加
        rightPanel.add(interviewAnswerBasePanel);
        rightPanel.add(bloodTestBasePanel);
        rightPanel.add(eyeTestBasePanel);
        rightPanel.add(skinTestBasePanel);
        rightPanel.add(overallJudgementBasePanel);

        // -------------------
        // 操作部パネルの生成
        // -------------------
        // レイアウト
        controlPanel.setLayout(new FlowLayout());
        // In BorderLayout.SOUTH only the preferred height is used, so the bar is 44 pixels tall
        // and stretched to full width; the width of 10 has no effect.
        controlPanel.setPreferredSize(new Dimension(10, 44));
        this.add(controlPanel, BorderLayout.SOUTH);

        // -------------------
        // ボタンの生成
        // -------------------
        //画面メニューイベント・リスナーの追加
        margeButton.addActionListener(actionListener);
        cancelButton.addActionListener(actionListener);
        // 各種ボタンの追加
        controlPanel.add(margeButton);
        controlPanel.add(cancelButton);
    }

    /**
     * 画面の初期化
     */
    protected void init(PsniPersonCondition personCondition, MdcuMedicalCheckupCondition medicalCheckupCondition) throws Exception {
        // ボタンの許可設定は、最終的な結合対象一覧
        margeButton.setEnabled(false);

        // 人物の一覧
        margePersonListPanel.load(personCondition, medicalCheckupCondition, northPanel);
    }

    /**
     * 結合元の人物IDの設定
     */
    public void setPersonId(int personId) {
        this.personId = personId;
    }

    /**
     * ボタンの許可状態の判定
     */
    protected void checkMargeButton() {
        // Only bloodTestId, eyeTestId and skinTestId must be positive; interviewAnswerId and
        // overallJudgementId are not checked. For example, blood 12, eye 0 and skin 5 gives false,
        // since the eye test is still unset.
        boolean enabled = true;
        enabled = enabled && bloodTestId > 0;
        enabled = enabled && eyeTestId > 0;
        enabled = enabled && skinTestId > 0;
        margeButton.setEnabled(enabled);
    }

    /**
     * 結合対象の一覧(人物ID2)の一覧表の設定
     */
    public void setInterviewAnswerIdList(String dataIdList) throws Exception {
        // RMI(問診回答一覧)の生成
        RmiRequest rmiReq = new RmiRequest();
        // The request carries personId, then the raw id list string, and names the remote class
        // and method that will build the table.
        rmiReq.setClassName(MdcuPersonAnswerListRMO.class.getName());
        rmiReq.setMethodName("personInterviewAnswerList");
        rmiReq.addData(personId);
        rmiReq.addData(dataIdList);

        // 問診回答一覧表パネルの作成
        MdcuInterviewAnswerResultPanel interviewAnswerPanel = new MdcuInterviewAnswerResultPanel(this);
        // Clearing first means each call replaces the old table instead of stacking a second one
        // in the slot.
        interviewAnswerBasePanel.removeAll();
        interviewAnswerBasePanel.setLayout(new BorderLayout());
        interviewAnswerBasePanel.add(interviewAnswerPanel, BorderLayout.CENTER);
        // 一覧表の読み込み
        if (!BcStringUtil.isEmpty(dataIdList)) {
            interviewAnswerPanel.load(rmiReq);
        }

        // validate is needed after removeAll and add so the new child is laid out and shown.
        interviewAnswerBasePanel.validate();
    }

    /**
     * 問診回答IDの設定
     * @param interviewAnswerId 問診回答ID
     */
    public void setInterviewAnswerId(int interviewAnswerId) {
        this.interviewAnswerId = interviewAnswerId;
        // Every id change re-checks the merge button, so selecting or clearing a row toggles it
        // right away.
        checkMargeButton();
    }

    /**
     * 結合対象の一覧(人物ID2)の一覧表の設定
     */
    public void setBloodTestIdList(String dataIdList) throws Exception {
        // RMI(血液検査結果一覧)の生成
        RmiRequest rmiReq = new RmiRequest();
        // Same pattern as the interview list: personId, then the id list, sent to the blood test
        // list object.
        rmiReq.setClassName(MdcuPersonBloodTestListRMO.class.getName());
        rmiReq.setMethodName("personBloodTestList");
        rmiReq.addData(personId);
        rmiReq.addData(dataIdList);

        // 血液検査一覧表パネルの作成
        MdcuBloodTestResultPanel bloodTestListPanel = new MdcuBloodTestResultPanel(this);
        bloodTestBasePanel.removeAll();
        bloodTestBasePanel.setLayout(new BorderLayout());
        bloodTestBasePanel.add(bloodTestListPanel, BorderLayout.CENTER);
        // 一覧表の読み込み
        if (!BcStringUtil.isEmpty(dataIdList)) {
            bloodTestListPanel.load(rmiReq);
        }

        bloodTestBasePanel.validate();
    }

    /**
     * 血液検査結果IDの設定
     * @param bloodTestId 血液検査結果ID
     */
    public void setBloodTestId(int bloodTestId) {
        // Setting this to 0 or below disables merging, because bloodTestId is one of the ids
        // checkMargeButton requires.
        this.bloodTestId = bloodTestId;
        checkMargeButton();
    }

    /**
     * 結合対象の一覧(人物ID2)の一覧表の設定
     */
    public void setEyeTestIdList(String dataIdList) throws Exception {
        // RMI(眼検査結果一覧)の生成
        RmiRequest rmiReq = new RmiRequest();
        // Same request shape as the blood test list, aimed at the eye test list method.
        rmiReq.setClassName(MdcuPersonEyeTestListRMO.class.getName());
        rmiReq.setMethodName("personEyeTestList");
        rmiReq.addData(personId);
        rmiReq.addData(dataIdList);

        // 眼検査一覧表パネルの作成
        MdcuEyeTestResultPanel eyeTestListPanel = new MdcuEyeTestResultPanel(this);
        eyeTestBasePanel.removeAll();
        eyeTestBasePanel.setLayout(new BorderLayout());
        eyeTestBasePanel.add(eyeTestListPanel, BorderLayout.CENTER);
        // 一覧表の読み込み
        if (!BcStringUtil.isEmpty(dataIdList)) {
            eyeTestListPanel.load(rmiReq);
        }

        eyeTestBasePanel.validate();
    }

    /**
     * 眼検査結果IDの設定
     * @param eyeTestId 眼検査結果ID
     */
    public void setEyeTestId(int eyeTestId) {
        // Required for merging; a non-positive value keeps the button disabled.
        this.eyeTestId = eyeTestId;
        checkMargeButton();
    }

    /**
     * 結合対象の一覧(人物ID2)の一覧表の設定
     */
    public void setSkinTestIdList(String dataIdList) throws Exception {
        // RMI(皮膚検査結果一覧)の生成
        RmiRequest rmiReq = new RmiRequest();
        // Same request shape as the other lists, aimed at the skin test list method.
        rmiReq.setClassName(MdcuPersonSkinTestListRMO.class.getName());
        rmiReq.setMethodName("personSkinTestList");
        rmiReq.addData(personId);
        rmiReq.addData(dataIdList);

        // 皮膚検査一覧表パネルの作成
        MdcuSkinTestResultPanel skinTestListPanel = new MdcuSkinTestResultPanel(this);
        skinTestBasePanel.removeAll();
        skinTestBasePanel.setLayout(new BorderLayout());
        skinTestBasePanel.add(skinTestListPanel, BorderLayout.CENTER);
        // 一覧表の読み込み
        if (!BcStringUtil.isEmpty(dataIdList)) {
            skinTestListPanel.load(rmiReq);
        }

        skinTestBasePanel.validate();
    }

    /**
     * 皮膚検査結果IDの設定
     * @param skinTestId 皮膚検査結果ID
     */
    public void setSkinTestId(int skinTestId) {
        // Required for merging; a non-positive value keeps the button disabled.
        this.skinTestId = skinTestId;
        checkMargeButton();
    }

    /**
     * 結合対象の一覧(人物ID2)の一覧表の設定
     */
    public void setMedicalCheckupOverallJudgementIdList(String dataIdList) throws Exception {
        // RMI(総合判断一覧)の生成
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(MdcuPersonOverallJudgementListRMO.class.getName());
        rmiReq.setMethodName("personMedicalCheckupOverallJudgementList");
        rmiReq.addData(personId);
        // Unlike the other lists, this request has four data items, with two -1 values between
        // personId and the id list string.
        rmiReq.addData(-1);
        rmiReq.addData(-1);
        rmiReq.addData(dataIdList);

        MdcuOverallJudgementListPanel overallJudgementListPanel = new MdcuOverallJudgementListPanel(this);
        overallJudgementBasePanel.removeAll();
        overallJudgementBasePanel.setLayout(new BorderLayout());
        overallJudgementBasePanel.add(overallJudgementListPanel, BorderLayout.CENTER);
        // As with the other slots, an empty id list leaves the fresh table unloaded.
        if (!BcStringUtil.isEmpty(dataIdList)) {
            overallJudgementListPanel.load(rmiReq);
        }

        overallJudgementBasePanel.validate();
    }

    /**
     * 総合判定IDの設定
     * @param medicalCheckupOverallJudgementId 総合判定ID
     */
    public void setMedicalCheckupOverallJudgementId(int medicalCheckupOverallJudgementId) {
        // The stored id is passed to the edit dialog on merge, but checkMargeButton ignores it.
        this.overallJudgementId = medicalCheckupOverallJudgementId;
        checkMargeButton();
    }

    /**
     * ActionPerformd(override)
     * @param ev ActionEvent
     * @throws Exception
     */
    @Override
    protected void actionPerformed2(ActionEvent ev) throws Exception {
        // The base class handler runs first, before this method dispatches on the merge or cancel
        // button.
        super.actionPerformed2(ev);
        if (ev.getSource() == margeButton) {
            // 結合を行う

            // 対象の人物一覧
            List<Integer> personIdList = new ArrayList<Integer>();
            // A merge always involves exactly one person, the current personId.
            personIdList.add(personId);

            // 健康診断編集パネル(操作種別: 結合)
            boolean result = new MdcuMedicalCheckupPanel().showAsDialog(
                    51,
                    overallJudgementId,
                    interviewAnswerId,
                    bloodTestId,
                    eyeTestId,
                    skinTestId,
                    personIdList,
                    this);
            // On a false result nothing is cleared, so the user's selections stay and the merge
            // can be retried.
            if (result) {

                // -----------------------------
                // 画面のパネルの一覧の初期化
                // -----------------------------
                interviewAnswerBasePanel.removeAll();
                // repaint alone is enough to show the slot empty, since it no longer has children
                // to lay out.
                interviewAnswerBasePanel.repaint();
                bloodTestBasePanel.removeAll();
                bloodTestBasePanel.repaint();
                eyeTestBasePanel.removeAll();
                eyeTestBasePanel.repaint();
                skinTestBasePanel.removeAll();
                skinTestBasePanel.repaint();
                overallJudgementBasePanel.removeAll();
                overallJudgementBasePanel.repaint();
                interviewAnswerId = 0;
                bloodTestId = 0;
                eyeTestId = 0;
                skinTestId = 0;
                overallJudgementId = 0;
                checkMargeButton();

                // -----------------
                // 人物一覧の更新
                // -----------------
                margePersonListPanel.commitPerson(personId);
            }
        }
        else if (ev.getSource() == cancelButton) {
            close();
        }
    }

    /**
     * 画面を閉じる（クローズ）
     */
    @Override
    public void close() {
        // window is set only in showAsDialog, so close must not be called before the dialog has
        // been shown.
        window.dispose();
    }

    /**
     * Showing as Dialog
     * @param ownerCompo 親コンポーネント
     */
    public void showAsDialog(
            Component ownerCompo,
            PsniPersonCondition personCondition,
            MdcuMedicalCheckupCondition medicalCheckupCondition) throws Exception {
        // -----------------
        // 画面の初期化
        // -----------------
        init(personCondition, medicalCheckupCondition);

        // -------------
        // 新規Dialog
        // -------------
        JDialog dialog = SwgUtil.createDialog(ownerCompo);
        // init runs before the dialog is built, so the person list is loaded before anything is
        // visible.
        dialog.getContentPane().add(this, BorderLayout.CENTER);
        // Modal, so setVisible(true) at the end blocks the caller until close disposes the dialog.
        dialog.setModal(true); // モーダルダイアログ
        dialog.setResizable(true);
        // Disabling the default close action and adding the listener below sends the title bar
        // close button through close(), the same path as the cancel button.
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);    // 閉じるボタンで何もしない
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent ev) {
                // 閉じるボタンの操作時は画面を閉じる
                close();
            }
        });

        StringBuilder strbuf = new StringBuilder();
        strbuf.append(MdcuWords.getInstance().健康診断結果);
        strbuf.append("結合対象データ検索結果");
        String title = strbuf.toString();
        dialog.setTitle(title);
        dialog.setIconImage(AwtImageHelper.getWindowIconImage());

        // Window関連の更新.
        this.window = dialog;
        // window is assigned before centering and showing, so close() can dispose it from within
        // the modal loop.
        SwgUtil.setCenter(window, 940.0, 540.0);
        window.setVisible(true);
    }

}
