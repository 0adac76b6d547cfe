/*
 * Provides the toolbar of a document viewer: a page-number combo, previous and next buttons, a
 * zoom combo, an optional print button, a PDF export button and a close button. Button clicks
 * arrive through the inherited actionListener and are dispatched in actionPerformed2, while combo
 * selections arrive in itemStateChanged. Page changes go to the viewer panel's pageSelected, and
 * zoom changes go to its setScale. Page indexes are zero-based here, while the combo shows
 * one-based text. setPageReader must run before setCurrentPageIndex, which reads the page count,
 * and currentPageIndex is what keeps programmatic combo updates from starting page selection
 * again.
 */
package ext.libx.swg.docviewer;

import ext.base.core.BcNumberUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.doc.util.DcfPageReader;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgControlPanel;
import ext.lib.swg.SwgIconHelper;
import ext.lib.swg.SwgLabel;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * ドキュメントビューア表示用のコントロールパネル
 */
public class DcfViewerControlPanel extends SwgControlPanel implements ItemListener
{
      /** PDF出力ボタン */
      protected SwgButton            createPdfButton;

      /** 終了ボタン */
      protected SwgButton            closeButton;

      /** 前ページボタン */
      protected SwgButton            previousButton;

      /** 次ページボタン */
      protected SwgButton            nextButton;

      /** ページNoコンボ */
      protected SwgComboBox          pageNoCombo;

      /** スケール */
      protected SwgComboBox          scaleComboBox;

      /** 状態表示ラベル */
      protected SwgLabel             statusLabel;

      /** 印刷ボタン */
      protected SwgButton            printButton;

      /** ページ指定時の処理に利用するページNoの管理用 */
      protected int                  currentPageIndex;

      /** ビューア */
      protected DcfDocumentViewer    viewer;

      /** ビューアパネル */
      protected DcfViewerPanel       viewerPanel;

      /** ページリーダ */
      protected DcfPageReader        pageReader;

      /**
       * コントローラパネルを構築する
       * @param vw ビューア
       * @param panel ビューアパネル
       * @throws Exception 例外
       */
      public DcfViewerControlPanel(DcfDocumentViewer vw, DcfViewerPanel panel) throws Exception
      {
            viewer = vw;
            viewerPanel = panel;
            createPdfButton = new SwgButton("PDF 出力",
                new ImageIcon(AwtImageHelper.getImage_icon("z_export16.gif")));
            closeButton = new SwgButton(BcWords.getInstance().close);
            previousButton = new SwgButton(new ImageIcon(SwgIconHelper.getBackImage()));
            nextButton = new SwgButton(new ImageIcon(SwgIconHelper.getForwardImage()));
            pageNoCombo = new SwgComboBox();
            scaleComboBox = new SwgComboBox();
            statusLabel = new SwgLabel();
            printButton = new SwgButton(BcWords.getInstance().print);

            add(new JLabel(BcWords.getInstance().page));
            pageNoCombo.setMaximumRowCount(32);
            // The combo is editable, so a page number can also be typed; itemStateChanged parses
            // whatever text ends up selected.
            pageNoCombo.setEditable(true);
            add(pageNoCombo);
            pageNoCombo.addItemListener(this);
            previousButton.addActionListener(actionListener);
            add(previousButton);
            nextButton.addActionListener(actionListener);
            add(nextButton);
            // Each entry's first three characters hold the percentage, which is why values under
            // 100 carry a leading space; itemStateChanged cuts exactly these three characters to
            // get the number.
            scaleComboBox.addItem("400 %");
            scaleComboBox.addItem("250 %");
            scaleComboBox.addItem("200 %");
            scaleComboBox.addItem("150 %");
            scaleComboBox.addItem("125 %");
            scaleComboBox.addItem("100 %");
            scaleComboBox.addItem(" 75 %");
            scaleComboBox.addItem(" 50 %");
            scaleComboBox.addItem(" 25 %");
            // Index 5 selects "100 %" as the starting zoom, and the item listener is attached only
            // afterwards, so this initial selection does not call setScale.
            scaleComboBox.setSelectedIndex(5);
            scaleComboBox.addItemListener(this);
            add(scaleComboBox);
            // The print button is placed and wired only when the viewer enables it, but it is
            // always created, so checkOption can toggle its enabled state either way.
            if (viewer.printButtonEnabled == true)
            {
                  printButton.addActionListener(actionListener);
                  add(printButton);
            }
            createPdfButton.addActionListener(actionListener);
            add(createPdfButton);

            closeButton.addActionListener(actionListener);
            add(closeButton);
      }

      /**
       * コントロールパネルのオプションのチェック
       * @throws Exception 例外
       */
      protected void checkOption() throws Exception
      {
            // Reads the page count from the viewer's page reader rather than from this panel's
            // field; with zero pages both the page combo and the print button are disabled, and
            // with one or more they are enabled.
            if (viewer.getPageReader().getPageCount() > 0)
            {
                  pageNoCombo.setEnabled(true);
                  printButton.setEnabled(true);
            }
            else
            {
                  pageNoCombo.setEnabled(false);
                  printButton.setEnabled(false);
            }
      }

      /**
       * ページリーダーを取得する
       * @return ページリーダー
       */
      public DcfPageReader getPageReader()
      {
            return (pageReader);
      }

      /**
       * ページリーダーを設定する
       * @param pReader ページリーダー
       */
      public void setPageReader(DcfPageReader pReader) throws Exception
      {
            pageReader = pReader;
            // The index is reset before the combo is refilled because adding the first item to an
            // empty combo selects it and fires a SELECTED event; itemStateChanged then sees page
            // "1", index 0, equal to this value, and returns without navigating.
            currentPageIndex = 0;
            if (pageNoCombo.getItemCount() > 0)
            {
                  pageNoCombo.removeAllItems();
            }
            for (int i = 0; i < pageReader.getPageCount(); i++)
            {
                  // Items are one-based text, so a three-page document yields "1", "2" and "3".
                  pageNoCombo.addItem(Integer.toString(i + 1));
            }
            // The view starts on the first page, so there is no previous page yet; next and the
            // combo are enabled only with two or more pages.
            previousButton.setEnabled(false);
            if (pageReader.getPageCount() > 1)
            {
                  pageNoCombo.setEnabled(true);
                  nextButton.setEnabled(true);
            }
            else
            {
                  pageNoCombo.setEnabled(false);
                  nextButton.setEnabled(false);
            }
      }

      /**
       * コマンド処理を実装する
       * @param ev イベント
       * @throws Exception 例外
       */
      @Override
      protected void actionPerformed2(ActionEvent ev) throws Exception
      {
            // The superclass handling runs first, then the event source decides which single
            // action runs.
            super.actionPerformed2(ev);
            if (ev.getSource() == closeButton)
            {
                  viewer.closeTransaction();
            }
            else if (ev.getSource() == previousButton)
            {
                  // Navigation is relative to the first page the paper pane currently displays,
                  // not to currentPageIndex: if index 3 is shown first, previous asks for 2 and
                  // next asks for 4.
                  int pageIndex = viewerPanel.paperPane2.getDispPages()[0] - 1;
                  viewerPanel.pageSelected(this, pageIndex);
            }
            else if (ev.getSource() == nextButton)
            {
                  int pageIndex = viewerPanel.paperPane2.getDispPages()[0] + 1;
                  viewerPanel.pageSelected(this, pageIndex);
            }
            else if (ev.getSource() == createPdfButton)
            {
                  viewer.createPdf();
            }
            else if (ev.getSource() == printButton)
            {
                  viewer.printOut(-1);
            }
      }

      /**
       * 状態変更時のイベント処理
       * @param ev イベント
       */
      @Override
      public void itemStateChanged(ItemEvent ev)
      {
            // 選択時以外は何もしない

            if (ev.getStateChange() != ItemEvent.SELECTED)
            {
                  // Every change of selection also fires a DESELECTED event for the old item, and
                  // removeAllItems fires them too; only SELECTED events are acted on.
                  return;
            }

            if (ev.getSource() == pageNoCombo)
            {
                  // 表示ページ設定
                  if (ev.getStateChange() == ItemEvent.SELECTED)
                  {
                        try
                        {
                              String pageNoText = (String) pageNoCombo.getSelectedItem();
                              // The one-based text becomes a zero-based index, so a chosen or
                              // typed "5" becomes 4; non-numeric text fails here and is only
                              // logged by the catch below.
                              int pageIndex = BcNumberUtil.parseInteger(pageNoText).intValue() - 1;
                              // Returning on an equal index stops a loop, because
                              // setCurrentPageIndex selects the matching item programmatically and
                              // that selection fires this handler again.
                              if (pageIndex == currentPageIndex)
                              {
                                    // もし同じならなにもしない。
                                    return;
                              }
                              viewerPanel.pageSelected(this, pageIndex);
                        }
                        catch (Exception ex)
                        {
                              BcLogUtil.error(ex);
                        }
                  }
            }
            else if (ev.getSource() == scaleComboBox)
            {
                  try
                  {
                        String scaleText = (String) scaleComboBox.getSelectedItem();
                        // The first three characters hold the number, so "150 %" gives "150",
                        // which is parsed to 150 and passed on as a factor of 1.5.
                        String percentText = scaleText.substring(0, 3);
                        float percent = BcNumberUtil.parseFloat(percentText);

                        viewerPanel.setScale(percent / 100);
                  }
                  catch (Exception ex)
                  {
                        BcLogUtil.error(ex);
                  }
            }
      }// ItemStateChanged

      public int getCurrentPageIndex()
      {
            return currentPageIndex;
      }

      public void setCurrentPageIndex(int pageIndex) throws Exception
      {
            // 同じ場合は何もしない
            if (pageIndex == currentPageIndex)
            {
                  return;
            }

            // ページインデックスを保持
            currentPageIndex = pageIndex;

            // currentPageIndex was updated just above, so the SELECTED event this call fires finds
            // an equal index in itemStateChanged and does not navigate again.
            pageNoCombo.setSelectedItem(Integer.toString(pageIndex + 1));

            // Button states follow the new position: with three pages, index 0 allows only next,
            // index 1 allows both, and index 2 allows only previous.
            if (pageIndex > 0)
            {
                  previousButton.setEnabled(true);
            }
            else
            {
                  previousButton.setEnabled(false);
            }

            // setPageReader must already have run, because pageReader is read here.
            if (pageIndex < pageReader.getPageCount() - 1)
            {
                  nextButton.setEnabled(true);
            }
            else
            {
                  nextButton.setEnabled(false);
            }
      }
}
