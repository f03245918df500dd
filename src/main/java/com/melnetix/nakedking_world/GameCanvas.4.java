package com.melnetix.nakedking_world;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.AudioManager;
import android.view.KeyEvent;

public class GameCanvas extends MCanvas {

    static final int[] ar_itemData;

    boolean dlgEnd;
    int dlgLen;
    int dlgStart;
    char[] charDlg;
    int dlgFrmCnt;
    boolean runCoin;

    int coinFrm;
    boolean touchAdb;

    byte strInfoId;

    int[] itemTot = new int[6];
    int selBufCnt;
    int clearCnt;
    int gameoverCnt;
    int reCnt;

    int camX;
    int curObserbX;
    boolean startUpgrade;
    boolean battleStart;
    int curBoxIdx, curItemIdx;
    byte gameState;
    byte selState;
    byte pscrYdir;
    Paint p = new Paint();
    char[] curDlg = null;

    public void drawTouchRect(Canvas g) { // 반투명 효과위해
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setAlpha(150);

        for (int i = 24; i < 29; i++) {
            int x = RES.rRect[i][0], y = RES.rRect[i][1];
            // In layouts other than 320, the rectangles are centred horizontally against an
            // 800-wide design.
            if (!MMain.SIZE_320)
                x += (MMain.scrW - 800) / 2;
            int w = x + RES.rRect[i][2], h = y + RES.rRect[i][3];

            x = getAdtVal(x);
            y = getAdtVal(y);
            w = getAdtVal(w);
            h = getAdtVal(h);
            g.drawRect(new RectF(x, y, w, h), paint);
        }
    }

    @Override
    public void mKeyPressed(int key) {
        if (notPainted) return;

        if (key == KeyEvent.KEYCODE_VOLUME_UP) {
            // curVolume cycles through 0 to 15. Going past 15 wraps to 0, and going below 0 wraps
            // back to 15.
            curVolume = ++curVolume;
            if (curVolume > 15) curVolume = 0;
            int max = SndPlayer.getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // max / 15 is integer division, so the step is truncated before scaling. Example: with
            // max 25 the step is 1, so curVolume 15 sets the stream to 15, not 25.
            SndPlayer.getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, Math.round((max / 15) * curVolume), AudioManager.FLAG_SHOW_UI);
            sndPlayer.setVolume(curVolume);
            return;
        } else if (key == KeyEvent.KEYCODE_VOLUME_DOWN) {
            curVolume = --curVolume;
            if (curVolume < 0) curVolume = 15;
            int max = SndPlayer.getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            SndPlayer.getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, Math.round((max / 15) * curVolume), AudioManager.FLAG_SHOW_UI);
            sndPlayer.setVolume(curVolume);
            return;
        }


        if (key == KeyEvent.KEYCODE_BACK && gameState == 2) {
            initMenuMain(0);
            setTimer(2);
        }

        if (gameState == 3) {
            if (key == KeyEvent.KEYCODE_MENU) {
                if (onPopup) onPopup = false;
                if (clearCnt > 60) initState((byte) 4);
            }
            return;
        } else if (gameState == 7) {
            if (touchAdb) return;
            // Input is ignored until 40 frames have passed, and touchAdb makes the ad call run at
            // most once.
            if (reCnt > 40) {
                if (!MMain.ON_PAID) {
                    ma.showAdb((byte) 1);
                }
                touchAdb = true;
            }
            return;
        } else if (gameState == 6 || gameState == 8) {
            if (touchAdb) return;
            if (gameoverCnt > 40) {
                if (!MMain.ON_PAID) {
                    ma.showAdb((byte) 1);
                }
                touchAdb = true;
            }
            return;
        } else if (gameState == 0) {
            // Dialogue can be skipped only after the camera has reached curObserbX.
            if (camX >= curObserbX) {
                if (key == KeyEvent.KEYCODE_MENU) {
                    dlgEnd = true;
                }
            }
            return;
        } else if (gameState == 1) {
            // While a popup is open, only MENU gets through, and it closes the popup.
            if (startUpgrade || (onPopup && key != KeyEvent.KEYCODE_MENU)) return;

            if (key == KeyEvent.KEYCODE_MENU) {

                if (selState == 0) {
                    if (onPopup) onPopup = false;
                } else if (selState == 1) {
                    if (onPopup) {
                        onPopup = false;
                    } else {
                        // ar_itemData holds three ints per box. The price is at offset 1, and the
                        // value at offset 2 is read here but not used.
                        int p = ar_itemData[curBoxIdx * 3 + 1];
                        int i = ar_itemData[curBoxIdx * 3 + 2];

                        // itemTot[4] is the coin balance. A purchase goes through only when the
                        // balance covers the price. Otherwise strInfoId 2 is set and nothing is
                        // spent.
                        int m = itemTot[4];
                        if (m >= p) {
                            itemTot[curBoxIdx]++;
                            m -= p;
                            itemTot[4] = m;
                            runCoin = true;
                            coinFrm = 0;
                            curItemIdx = curBoxIdx;
                            sndPlayer.playSound(13, false);
                        } else strInfoId = 2;
                    }
                }
            } else if (key == KeyEvent.KEYCODE_DPAD_CENTER) {
                // Battle starts only when selBufCnt is above 0. itemTot is copied into
                // MMain.itemData before saveGameData, so the saved data includes this round's
                // purchases.
                if (selBufCnt > 0) {
                    pscrYdir = 2;
                    battleStart = true;
                    for (int i = 0; i < itemTot.length; i++)
                        MMain.itemData[i] = itemTot[i];

                    saveGameData();
                }
            } else if (key == KeyEvent.KEYCODE_BACK) {
                MMain.setMode(ma.menuCanvas, 2);
            }
            return;
        }
    }

    /**
     * Maps D-pad keys to a direction: right 0, left 1, up 2, down 3. Any other key also returns 0,
     * which is the same as right.
     */
    public byte getDir(int key) {
        byte dir = 0;

        switch (key) {
            case KeyEvent.KEYCODE_DPAD_RIGHT: // right
                dir = 0;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT: // left
                dir = 1;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                dir = 2;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                dir = 3;
                break;
        }
        return dir;
    }

    @Override
    public void mKeyReleased(int key) {
    }

    /**
     * Returns the next dialogue line from charDlg, starting at dlgStart and ending before the next
     * '\n', and moves dlgStart past that newline. Returns null without advancing when the line
     * starts with '@'. charDlg must contain a '\n' or '@' after dlgStart, or indexing runs past
     * the array.
     */
    public char[] getCurDlg() {
        curDlg = null;
        System.gc();
        dlgLen = 0;
        dlgFrmCnt = 0;
        while ((charDlg[dlgStart + dlgLen]) != '\n') {
            // Only the first character of the line is tested, so '@' acts as an end marker only at
            // the start of a line.
            if (charDlg[dlgStart] == '@') return curDlg;
            dlgLen++;
        }
        curDlg = new char[dlgLen];
        System.arraycopy(charDlg, dlgStart, curDlg, 0, dlgLen);
        // Example: with dlgStart 10 and dlgLen 5, the next line starts at 16.
        dlgStart = dlgStart + dlgLen + 1; // '\n' 패스위해 +1
        return curDlg;
    }


}
