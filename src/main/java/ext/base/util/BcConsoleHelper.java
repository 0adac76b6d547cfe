/*
 * Console helper over System.out and System.in that prints text, reads one line after a prompt,
 * pauses, asks yes/no questions and clears the terminal. input shows the optional message, then
 * the prompt, then reads raw bytes up to a newline or the end of the stream. ask_yn builds on
 * input. prompt and lineSeparator are public and can be changed per instance before those calls.
 */
package ext.base.util;

import ext.base.core.BcStringUtil;
import ext.base.runtime.BcRuntimeUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.Charset;

/**
 * コンソール操作を補助するクラスです.
 *
 */
public final class BcConsoleHelper {
    /**
     * コンソール出力.<br>
     */
    private PrintStream ps = System.out;

    /**
     * コンソール入力.<br>
     */
    private InputStream is = System.in;

    /**
     * 入力促し記号.<br>
     */
    public String prompt = ">";

    /**
     * 行区切り文字列.<br>
     */
    public String lineSeparator = BcStringUtil.LINE_FEED_STR;

    /**
     * スクリーンクリアを行うための命令<br>
     */
    public final String ESC_SCREEN_CLEAR = "\033[2J";

    /**
     * Windows OS cmd 処理用の文字列.<br>
     */
    public final String windows_cmd = "cmd";

    /**
     * コンストラクタ
     */
    public BcConsoleHelper() {

    }

    /**
     *
     * コンソールに内容を出力します.
     *
     * @param str 出力文字列
     * @throws Exception
     *
     */
    public void disp(CharSequence str) throws Exception {
        ps.print(str);
    }

    /**
     *
     * コンソール入力.<br>
     *
     * @param str
     * @return
     * @throws Exception
     *
     */
    public StringBuilder input(CharSequence str) throws Exception {
        // The message and a line separator are printed only for a non-empty message. The prompt is
        // always printed.
        if (BcStringUtil.isEmpty(str) == false) {
            this.disp(str);
            this.disp(this.lineSeparator);
        }
        this.disp(this.prompt);
        StringBuilder strBuiler = new StringBuilder();
        ByteArrayOutputStream lineBytes = new ByteArrayOutputStream();
        while (true) {
            // Reads one byte at a time and decodes the collected bytes with the default charset.
            int bb = is.read();
            char cc = (char) bb;
            // At the end of the stream the characters read so far are returned, which may be an
            // empty builder.
            if (bb == -1) {
                break;

            }
            // Carriage returns are dropped, so CRLF and LF input give the same text.
            if (cc == '\r') {
                continue;
            }
            if (cc == '\n') {
                break;

            }
            lineBytes.write(bb);

        }
        strBuiler.append(new String(lineBytes.toByteArray(), Charset.defaultCharset()));
        return strBuiler;
    }

    /**
     *
     * コンソールをクリアします.<br>
     * Windowsではclsコマンドを、それ以外ではエスケープシーケンスを使用します.<br>
     *
     * @throws Exception
     *
     */
    public void screenClear() throws Exception {
        int type = BcRuntimeUtil.getOsType();
        // 31: Windows
        if (type == 31) {
            // Runs cls in a child cmd process that shares this console through inheritIO. waitFor
            // keeps later output from appearing before the clear has finished.
            ProcessBuilder pb = new ProcessBuilder(windows_cmd, "/c", "cls");
            Process p = pb.inheritIO().start();
            p.waitFor();
        } else {
            ps.println(ESC_SCREEN_CLEAR);
            // After the ANSI clear sequence, this sequence moves the cursor to row 1, column 1.
            ps.println("\033[1;1H");

        }

    }

    /**
     *
     * 入力待ちします.<br>
     *
     * @param str
     * @throws Exception
     *
     */
    public void pause(CharSequence str) throws Exception {
        this.disp(str);
        // Reads and discards the rest of the line, including its newline.
        int bb = is.read();
        while (bb != -1 && bb != '\n') {
            bb = is.read();
        }
    }

    /**
     *
     * y/nで答えを返します.<br>
     *
     * @param strMsg
     * @return
     * @throws Exception
     *
     */
    public boolean ask_yn(CharSequence strMsg) throws Exception {
        StringBuilder strBuiler = this.input(strMsg);
        char cc = 0;
        // Only the first character counts, so "yes" gives true. Empty input leaves cc at 0, which
        // gives false, as does any other first character.
        if (strBuiler.length() > 0) {
            cc = strBuiler.charAt(0);
        }
        boolean giveBoolean = false;
        if ((cc == 'y') || (cc == 'Y')) {
            giveBoolean = true;
        }
        return giveBoolean;

    }

}
