/*
 * Builds and runs a modal dialog that records the start of a dosimeter's use: who wears it, at
 * which enterprise, area and wearing position, for what purpose, plus a note. showAsDialog must be
 * the entry point, because it calls init, which stores the session, dosimeter, use and device
 * data, sets defaults, lays out the panels and applies device-specific rules before the JDialog is
 * created and its window kept for close(). The person is chosen with the person buttons and loaded
 * through loadPerson. okButtonAction then validates with setCheckDataMessage, saves through
 * storeData and disposes the window only when saving succeeds.
 */
package ext.module.rdmd.bak;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcDataCheckUtil;
import ext.base.util.BcObjectNotFoundException;
import ext.base.util.BcWarningException;
import ext.base.util.BcWords;
import ext.base.xml.BcXmlUtil;
import ext.lib.swg.SwgDateField;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.libx.person.common.PsnPersonWords;
import ext.module.entp.common.EntpWords;
import ext.module.entp.stub.EntpEnterpriseStub;
import ext.module.entp.swg.EntpAreaControl;
import ext.module.entp.swg.EntpEnterpriseControl;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.psni.swg.PsniPersonPanel;
import ext.module.psni.swg.PsniSelectPersonPanel;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.swg.RdexDosimeterTypeControl;
import ext.module.rdex.swg.RdexPurposeControl;
import ext.module.rdex.swg.RdexWearingPositionControl;
import ext.module.rdmd.model.RdmdDeviceData;
import ext.module.rdmd.model.RdmdDosimeter;
import ext.module.rdmd.model.RdmdDosimeterUse;
import ext.module.rdmd.session.RdmdSession;
import ext.module.rdmd.stub.RdmdDosimeterStub;
import ext.module.rdmd.stub.RdmdGenarlStub;
import ext.module.rdwk.common.RdwkWords;
import ext.scf8.swg.KswgMasterControlEventHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class DtcDosimeterUseStartDialog extends SwgDecoratePanel {
    JPanel basePanel = new JPanel();
    JPanel southPanel = new JPanel();

    /**
     * These four fields are set only by init. dosimeter and dosimeterUse may arrive null, and
     * storeData then looks them up or creates them.
     */
    RdmdSession measureSession;
    RdmdDosimeter dosimeter;
    RdmdDosimeterUse dosimeterUse;
    RdmdDeviceData deviceDataSource;

    /**
     * Stays null until loadPerson succeeds. setCheckDataMessage blocks saving while it is null,
     * which storeData relies on when it reads the person id.
     */
    PsniPersonWrapper personWrapper;
    SwgPanel personInfoPanel;
    SwgDateField birthdayField = new SwgDateField();
    SwgTextField sexField = new SwgTextField();
    SwgTextField nameField = new SwgTextField();

    //使用情報入力パネル
    JPanel dosimeterUsePanel = new JPanel();
    EntpEnterpriseControl enterpriseControl = new EntpEnterpriseControl();
    RdexDosimeterTypeControl dosimeterTypeControl = new RdexDosimeterTypeControl();
    RdexWearingPositionControl wearingPositionControl = new RdexWearingPositionControl();
    /**
     * Holds text only for device type 52201, taken from the device properties. Its text is joined
     * with dosimeterCodeField to form the full code used in validation and storeData, so prefix
     * "AB" and code "12345" give "AB12345".
     */
    SwgTextField dosimeterCodePrefixField = new SwgTextField();
    SwgTextField dosimeterCodeField = new SwgTextField();
    EntpAreaControl areaControl = new EntpAreaControl();
    RdexPurposeControl purposeControl = new RdexPurposeControl();
    SwgTextField noteField = new SwgTextField();
    /**
     * Shown disabled for display only. On save, the device data itself goes to
     * putDosimeterUseStart, not this text.
     */
    SwgTextField initDoseValField = new SwgTextField();

    JButton addPersonButton = new JButton("新規個人");
    JButton selectPersonButton = new JButton("個人選択");
    JButton okButton = new JButton(BcWords.getInstance().completion);
    JButton closeButton = new JButton(BcWords.getInstance().cancel);
    /**
     * Created on the first "個人選択" click and reused by later clicks.
     */
    PsniSelectPersonPanel selectPersonDialog;

    /**
     * Assigned in showAsDialog. close() dereferences it, so close must not run before
     * showAsDialog.
     */
    Window window;

    /**
     * Only the border and the person panel are made here. The layout waits for init because it
     * depends on the session's device and the dosimeter.
     */
    public DtcDosimeterUseStartDialog() throws Exception {
        setBorderSize(24, 48, 8, 8);

        personInfoPanel = new SwgPanel();
        personInfoPanel.setBorderTitle("線量計使用者");

    }

    protected void init(RdmdSession measureSession, RdmdDosimeter dosimeter, RdmdDosimeterUse dosimeterUse, RdmdDeviceData deviceDataSource) throws Exception {
        this.measureSession = measureSession;
        this.dosimeter = dosimeter;
        this.dosimeterUse = dosimeterUse;
        this.deviceDataSource = deviceDataSource;

        String propVal = null;
        // 事業所の初期化
        if (getDefaultEnterpriceId() > 0) {
            enterpriseControl.setDataId(getDefaultEnterpriceId());
        }

        // 線量計装着部位の初期化
        wearingPositionControl.setDataId(2);

        // 事業所の変更に合わせて区域の選択肢を切り替える
        enterpriseControl.addEventHandler(new KswgMasterControlEventHandler() {
            @Override
            public void updated(Object src) {
                if (enterpriseControl.getEnterpriseId() > 0) {
                    areaControl.setEnterpriseId(enterpriseControl.getEnterpriseId());
                    areaControl.setEnabled(true);
                } else {
                    areaControl.setEnabled(false);
                }
            }
        });

        //設定ファイルから作業内容の初期値を読み込む。
        propVal = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(), "administratorUi/dosimeterUseStart/purpose/default", "");
        purposeControl.setDataName(propVal);

        initDoseValField.setEnabled(false);

        // Person info goes at the top, the OK and cancel buttons at the bottom, and the usage form
        // in the centre.
        basePanel.setLayout(new BorderLayout());

        personInfoPanel.setPreferredSize(new Dimension(4, 110));
        basePanel.add(personInfoPanel, BorderLayout.NORTH);

        southPanel.setPreferredSize(new Dimension(10, 40));
        basePanel.add(southPanel, BorderLayout.SOUTH);

        basePanel.add(dosimeterUsePanel, BorderLayout.CENTER);
        centerPanel.add(basePanel, BorderLayout.CENTER);

        // At this point the prefix field is still empty, so setComponent2 skips it. The 52201
        // branch fills the prefix and calls setComponent2 again.
        setComponent1();
        setComponent2();
        setControlPanel();

        //測定デバイスごとの初期化を行う。
        switch (measureSession.getDevice().typeId) {
        case 51001:
        case 51002:
            dosimeterTypeControl.setDataId(dosimeter.typeId);
            dosimeterTypeControl.setEditable(false);

            dosimeterCodeField.setText(dosimeter.code);
            dosimeterCodeField.setEditable(false);

            initDoseValField.setText(new String(deviceDataSource.byteArray, "SJIS"));

            break;
        case 52201: {
            if (dosimeter != null) {
                dosimeterTypeControl.setDataId(dosimeter.typeId);
            }
            dosimeterTypeControl.setEditable(true);

            // Reads the "ud716_dosimeterCodePrefix" device property, with an empty prefix when the
            // property is absent.
            dosimeterCodePrefixField.setText(measureSession.getDevice().props.getProperty("ud716_dosimeterCodePrefix", ""));
            // Running the layout again places the prefix field and shifts the code field right by
            // the prefix width.
            setComponent2();
            break;
        }
        case 52301:
            dosimeterTypeControl.setDataId(dosimeter.typeId);
            dosimeterTypeControl.setEditable(false);

            dosimeterCodeField.setText(dosimeter.code);
            dosimeterCodeField.setEditable(false);

            initDoseValField.setText(new String(deviceDataSource.byteArray));

            break;
        case 52501:
            dosimeterTypeControl.setDataId(dosimeter.typeId);
            dosimeterTypeControl.setEditable(false);

            dosimeterCodeField.setText(dosimeter.code);
            dosimeterCodeField.setEditable(false);

            initDoseValField.setText(new String(deviceDataSource.byteArray));

            break;

            default:
            // The exception leaves init, so showAsDialog stops before any dialog is built.
            throw new Exception(RdexWords.getInstance().線量計測定デバイス+"（ID:" + measureSession.getDevice().typeId + "）に対応していません。");
        }
    }

    /**
     * Places the read-only name, birthday and sex fields in absolute positions. A 100-pixel
     * right-aligned label column comes first, and each row moves down by rowHeight + rowGap. The
     * two person buttons sit at a fixed x of 400.
     */
    protected void setComponent1() {
        int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null);
        int rowGap = SwgUtil.getRowGap(this.getFont());
        int colGap = SwgUtil.getColGap(this.getFont());

        int c1x = 0;
        int c1w = 100;
        int c2x = c1x + c1w + colGap;
        int ly = rowHeight;

        nameField.setEditable(false);
        birthdayField.setEditable(false);
        sexField.setEditable(false);

        SwgUtil.setLocation(personInfoPanel, new JLabel(PsnPersonWords.getInstance().fullName.toString(), SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(personInfoPanel, nameField, c2x, ly, 140, rowHeight);
        ly += rowHeight + rowGap;

        SwgUtil.setLocation(personInfoPanel, new JLabel(PsnPersonWords.getInstance().birthday.toString(), SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(personInfoPanel, birthdayField, c2x, ly, -1, rowHeight);
        ly += rowHeight + rowGap;

        SwgUtil.setLocation(personInfoPanel, new JLabel(PsnPersonWords.getInstance().sex.toString(), SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(personInfoPanel, sexField, c2x, ly, 60, rowHeight);
        ly += rowHeight + rowGap;

        int buttonWidth = 120;
        int buttonHeight = 28;

        addPersonButton.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
        addPersonButton.addActionListener(actionListener);
        selectPersonButton.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
        selectPersonButton.addActionListener(actionListener);

        SwgUtil.setLocation(personInfoPanel, addPersonButton, 400, 20, buttonWidth, buttonHeight);
        SwgUtil.setLocation(personInfoPanel, selectPersonButton, 400, 52, buttonWidth, buttonHeight);
    }

    /**
     * Lays out the usage form in rows below one another. Rows holding selection controls use
     * rowHeight2, the browse-button height, and plain text rows use rowHeight.
     */
    protected void setComponent2() {
        int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null);
        int rowHeight2 = SwgUtil.getBrowsButtonHeight(this.getFont(), null);
        int rowGap = SwgUtil.getRowGap(this.getFont());
        int colGap = SwgUtil.getColGap(this.getFont());

        int c1x = 0;
        int c1w = 140;
        int c2x = c1x + c1w + colGap;
        int ly = rowHeight;

        SwgUtil.setLocation(dosimeterUsePanel, new JLabel(RdexWords.getInstance().線量計種別, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight2);
        SwgUtil.setLocation(dosimeterUsePanel, dosimeterTypeControl, c2x, ly, 360, rowHeight2);
        ly += rowHeight2 + rowGap;

        SwgUtil.setLocation(dosimeterUsePanel, new JLabel(RdexWords.getInstance().線量計コード, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
        int tmpX = c2x;
        if (!BcStringUtil.isEmpty(dosimeterCodePrefixField.getText())) {
            // The prefix width is 10 pixels per character. A 2-character prefix is 20 wide, so the
            // code field starts at c2x + 24.
            SwgUtil.setLocation(dosimeterUsePanel, dosimeterCodePrefixField, tmpX, ly, dosimeterCodePrefixField.getText().length() * 10, rowHeight);
            tmpX += dosimeterCodePrefixField.getText().length() * 10 + 4;
        }
        SwgUtil.setLocation(dosimeterUsePanel, dosimeterCodeField, tmpX, ly, 80, rowHeight);
        ly += rowHeight + rowGap;

        SwgUtil.setLocation(dosimeterUsePanel, new JLabel(RdexWords.getInstance().線量計装着部位, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight2);
        SwgUtil.setLocation(dosimeterUsePanel, wearingPositionControl, c2x, ly, 360, rowHeight2);
        ly += rowHeight2 + rowGap;

        SwgUtil.setLocation(dosimeterUsePanel, new JLabel(EntpWords.getInstance().enterprise, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight2);
        SwgUtil.setLocation(dosimeterUsePanel, enterpriseControl, c2x, ly, 360, rowHeight2);
        ly += rowHeight2 + rowGap;

        SwgUtil.setLocation(dosimeterUsePanel, new JLabel(EntpWords.getInstance().区域, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight2);
        SwgUtil.setLocation(dosimeterUsePanel, areaControl, c2x, ly, 360, rowHeight2);
        ly += rowHeight2 + rowGap;

        SwgUtil.setLocation(dosimeterUsePanel, new JLabel(RdwkWords.getInstance().作業内容, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight2);
        SwgUtil.setLocation(dosimeterUsePanel, purposeControl, c2x, ly, 360, rowHeight2);
        ly += rowHeight2 + rowGap;

        SwgUtil.setLocation(dosimeterUsePanel, new JLabel(BcWords.getInstance().note, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(dosimeterUsePanel, noteField, c2x, ly, 400, rowHeight);
        ly += rowHeight + rowGap;

        SwgUtil.setLocation(dosimeterUsePanel, new JLabel("使用開始時の測定値", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(dosimeterUsePanel, initDoseValField, c2x, ly, 400, rowHeight);
    }

    protected void setControlPanel() {
        int buttonWidth = 120;
        int buttonHeight = 28;

        okButton.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
        okButton.addActionListener(actionListener);
        southPanel.add(okButton);

        closeButton.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
        closeButton.addActionListener(actionListener);
        southPanel.add(closeButton);
    }

    /**
     * Dispatches by event source. Failures from the person buttons are logged and shown as error
     * dialogs rather than propagated, so the dialog stays open.
     */
    @Override
    protected void actionPerformed2(ActionEvent ev) throws Exception {
        super.actionPerformed2(ev);

        if (ev.getSource() == okButton) {
            okButtonAction();
        } else if (ev.getSource() == closeButton) {
            close();
        } else if (ev.getSource() == addPersonButton) {
            try {
                PsniPersonPanel personPanel = new PsniPersonPanel();
                // Only a non-null result triggers a reload, and the person is then re-read by id
                // instead of the returned wrapper being used.
                PsniPersonWrapper personWrapper = personPanel.showAsDialog(-1, this);
                if (personWrapper != null) {
                    loadPerson(personWrapper.personBasic.getDataId());
                }
            } catch (Exception ex) {
                BcLogUtil.error(ex);
                JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
            }
        } else if (ev.getSource() == selectPersonButton) {
            try {
                if (selectPersonDialog == null) {
                    selectPersonDialog = new PsniSelectPersonPanel();
                }
                // Only the first id is used. An empty list leaves the current person unchanged.
                List<Integer> personIdList = selectPersonDialog.showAsDialog(this);
                if (personIdList.size() > 0) {
                    loadPerson(personIdList.get(0).intValue());
                }
            } catch (Exception ex) {
                BcLogUtil.error(ex);
                JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Collects every problem rather than stopping at the first, so all of them can be shown in one
     * warning.
     */
    protected void setCheckDataMessage(List msgList) {

        if (personWrapper == null) {
            msgList.add("個人を設定して下さい。");
        }

        if (enterpriseControl.getEnterpriseId() <= 0) {
            msgList.add(EntpWords.getInstance().enterprise+ "を設定して下さい。");
        }

        dosimeterTypeControl.getDosimeterTypeId();
        // For dosimeter type ids 301 through 315, prefix plus code must be exactly 7 characters.
        // Prefix "AB" with code "1234" is 6 and adds a message. Other types only need a non-empty
        // combined code.
        if (dosimeterTypeControl.getDosimeterTypeId() >= 301 && dosimeterTypeControl.getDosimeterTypeId() <= 315) {
            //線量計コードの長さが7桁でない場合について。
            if (dosimeterCodePrefixField.getText().length() + dosimeterCodeField.getText().length() != 7) {
                msgList.add(RdexWords.getInstance().線量計コード + "の長さは " + 7 + " 桁でなければなりません。");
            }
        } else {
            //線量計コードが設定されているかチェック。
            BcDataCheckUtil.textNotNullable(dosimeterCodePrefixField.getText() + dosimeterCodeField.getText(), RdexWords.getInstance().線量計コード, msgList);
        }
    }

    /**
     * Validation failures show a warning and return, leaving the dialog open. A save failure is
     * shown as a warning or error and also keeps the dialog open. The window closes only after
     * storeData completes.
     */
    @Override
    public void okButtonAction() throws Exception {
        ArrayList msgList = new ArrayList();
        setCheckDataMessage(msgList);
        if (msgList.size() > 0) {
            JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList), BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
            return;
        }
        try {
            storeData();
            close();
        } catch (BcWarningException ex) {
            BcLogUtil.debug(ex);
            JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
        } catch (Exception ex) {
            BcLogUtil.debug(ex);
            JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Disposing the modal dialog ends the blocking setVisible call in showAsDialog.
     */
    @Override
    public void close() {
        window.dispose();
    }

    /**
     * When no dosimeter was passed in, one is looked up by type and full code. If the lookup finds
     * none, a new, unsaved one is built from the form, and the server call below receives it as
     * is.
     */
    protected void storeData() throws Exception {
        if (dosimeter == null) {
            dosimeter = RdmdDosimeterStub.getInstance().getDosimeterByCode(dosimeterTypeControl.getDosimeterTypeId(), dosimeterCodePrefixField.getText() + dosimeterCodeField.getText());
            if (dosimeter == null) {
                dosimeter = new RdmdDosimeter();
                dosimeter.typeId = dosimeterTypeControl.getDosimeterTypeId();
                dosimeter.code = dosimeterCodePrefixField.getText() + dosimeterCodeField.getText();
            }
        }

        // A dosimeterUse passed in is reused, and its person, enterprise, position, area, purpose
        // and note are overwritten from the form.
        if (dosimeterUse == null) {
            dosimeterUse = new RdmdDosimeterUse();
        }
        // Non-null here because setCheckDataMessage rejects a missing person before storeData
        // runs.
        dosimeterUse.personId = personWrapper.personBasic.getDataId();
        dosimeterUse.enterpriseId = enterpriseControl.getEnterpriseId();
        dosimeterUse.wearingPositionId = wearingPositionControl.getWearingPositionId();
        dosimeterUse.areaId = areaControl.getAreaId();
        dosimeterUse.purpose = purposeControl.getDataName();
        dosimeterUse.note = noteField.getText();

        // This is the only call that sends the dosimeter, the use and the device data out. Its
        // exceptions reach okButtonAction.
        RdmdGenarlStub.getInstance().putDosimeterUseStart(dosimeter, dosimeterUse, deviceDataSource);
    }

    protected void loadPerson(int personId) throws Exception {

        // The field is overwritten before the null check. A failed lookup therefore also clears
        // the previously chosen person, leaves the displayed fields as they were and throws.
        personWrapper = PsniGeneralSutb.getInstance().getPersonWrapper(personId);
        if (personWrapper != null) {
            birthdayField.setYyyyMMdd(personWrapper.personBasic.birthday);
            sexField.setText(personWrapper.personBasic.sexCode);
            nameField.setText(personWrapper.personBasic.name);
        } else {
            throw new BcObjectNotFoundException();
        }
    }

    /**
     * 事業所が一件しか無い場合、その事業所をデフォルトとして選択する。
     *
     * @return デフォルトな事業所Id
     * @throws Exception
     */
    public static int getDefaultEnterpriceId() throws Exception {
        // -1 is the result when nothing better is found.
        int enterpriceId = -1;
        if (EntpEnterpriseStub.getInstance().getEnterpriseTable().getRowCount() == 1) {
            // With exactly one enterprise row, the id is read from row 0, column 0, which must
            // hold a String for this cast.
            enterpriceId = (BcNumberUtil.parseInteger(String.valueOf(EntpEnterpriseStub.getInstance().getEnterpriseTable().getValueAt(0, 0)))); // 列の値は Integer
        } else {
            //事業所が一件でない場合は設定ファイルで設定されたものにする。
            String propVal = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(), "administratorUi/dosimeterUseStart/enterpriseId/default", "-1");
            // The config default "-1" makes a missing entry parse to -1, which the caller treats
            // as no preselection.
            enterpriceId = BcNumberUtil.parseInteger(propVal);
        }
        return enterpriceId;
    }

    public void showAsDialog(Component ownerCompo, RdmdSession measureSession, RdmdDosimeter dosimeter, RdmdDosimeterUse dosimeterUse, RdmdDeviceData deviceDataSource) throws Exception {
        // init runs before the dialog exists, so an unsupported device aborts without showing
        // anything.
        init(measureSession, dosimeter, dosimeterUse, deviceDataSource);
        JDialog dialog = SwgUtil.createDialog(ownerCompo);
        this.window = dialog;
        dialog.getContentPane().add(this, BorderLayout.CENTER);
        dialog.setResizable(true);
        // Being modal, the dialog makes setVisible below block until close() disposes it.
        dialog.setModal(true);
        // The title-bar close is routed through okButtonAction. Closing the window therefore
        // validates and saves like OK, and the window stays open while problems remain.
        dialog.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent ev) {
                try {
                    okButtonAction();
                } catch (Exception ex) {
                    handleException(ex);
                }
            }
        });
        dialog.setTitle(RdexWords.getInstance().線量計+"使用開始登録");
        // Sizes the dialog to 640 by 440 and centres it before it is shown.
        SwgUtil.setCenter(dialog, 640, 440);
        dialog.setVisible(true);
    }
}
