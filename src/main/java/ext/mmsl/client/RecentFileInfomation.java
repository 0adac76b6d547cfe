/*
 * Pairs a recently used file with a menu item showing its path, and reopens the file through Mec
 * when the item is chosen. Any failure is logged rather than thrown.
 */
package ext.mmsl.client;

import ext.base.log.BcLogUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JMenuItem;

/**
 * MecMenuPanel.addRecentFileメソッド専用のクラス。
 */
class RecentFileInfomation {

    File file;
    JMenuItem menuItem = new JMenuItem();

    /**
     * コンストラクター。
     * @param file
     */
    public RecentFileInfomation(File file) {
        this.file = file;
        this.menuItem.setText(file.getPath());
        // actionListener is set by a field initializer, so it already exists when the constructor
        // body registers it here.
        this.menuItem.addActionListener(this.actionListener);
    }

    ActionListener actionListener = new ActionListener() {
        public void actionPerformed(ActionEvent ev) {
            actionEvent(ev);
        }
    };

    /**
     * Action Event
     * @param ev
     */
    void actionEvent(ActionEvent ev) {
        if (ev.getSource() == this.menuItem) {
            try {
                Mec.getInstance().openFile(this.file);
            }
            catch (Exception ex) {
                BcLogUtil.debug(ex);
            }
        }
    }
}
