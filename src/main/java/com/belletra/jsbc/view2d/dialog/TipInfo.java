/*
 * Dialog that shows an info image over a background and closes on a tap, then runs an optional
 * callback. With no tap positions the whole root view takes the click; with a left or right Pos
 * only those targets do, placed at scaled coordinates and blinking by swapping two child views
 * every 300 ms until formExit is set. Back and outside touches can't cancel it, so a tap is the
 * only way out.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.belletra.gui.customview.ViewMeasureUtils;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.view2d.util.R;

public class TipInfo extends Dialog {
    /**Context*/
    public Context context;
    /**页面布局*/
    public View layout;
    /**
     * Optional; run after dismissal on any tap.
     */
    CallBack callback;
    /**
     * Set by a tap; stops the blink loop at its next tick.
     */
    public boolean formExit = false;
    Handler hadler;
    View clickL, L1, L2, clickR, R1, R2;
    /**
     * Current phase of the blink, toggled each tick.
     */
    boolean state = false;
    /**
     * 构造函数：Context, int infoRes, int bgRes, Pos posL, Pos posR, CallBack callback
     * 回调类
     * */
    public TipInfo(Context context, int infoRes, int bgRes, Pos posL, Pos posR, CallBack callback) {
        super(context, R.style("popup"));
        this.context = context;
        this.callback = callback;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout("tip_info"));
        layout = getWindow().getDecorView();
        init(infoRes, bgRes, posL, posR);
        initOnClick(posL, posR);
    }
    /**构造函数：Context, infoRes*/
    public TipInfo(Context context, int infoRes) {
        this(context, infoRes, R.drawable("lt_bg_black"), null, null, null);
    }
    /**构造函数：Context, infoRes, CallBack*/
    public TipInfo(Context context, int infoRes, CallBack callback) {
        this(context, infoRes, R.drawable("lt_bg_black"), null, null, callback);
    }
    /**初始化tip_info布局*/
    private void init(int infoRes, int bgRes, Pos posL, Pos posR) {
        clickL = layout.findViewById(R.id("clickLeft"));
        L1 = layout.findViewById(R.id("click_L1"));
        L2 = layout.findViewById(R.id("click_L2"));
        clickR = layout.findViewById(R.id("clickRight"));
        R1 = layout.findViewById(R.id("click_R1"));
        R2 = layout.findViewById(R.id("click_R2"));

        // -1 keeps the layout's own image for the info or background view.
        if (infoRes != -1) {
            layout.findViewById(R.id("info")).setBackgroundResource(infoRes);
        }
        if (bgRes != -1) {
            layout.findViewById(R.id("formBackground")).setBackgroundResource(
                    bgRes);
        }

        clickL.setVisibility(posL == null ? View.INVISIBLE : View.VISIBLE);
        clickR.setVisibility(posR == null ? View.INVISIBLE : View.VISIBLE);

        // Places only targets that are shown; a null Pos leaves its view invisible and unplaced.
        if (posL != null)
            setPos(clickL, posL);
        if (posR != null)
            setPos(clickR, posR);

        // The Handler and blink loop start only when a target exists, since showClickAni needs
        // hadler set.
        if (posL != null || posR != null) {
            hadler = new Handler();
            showClickAni();
        }
    }
    /**坐标 x,y*/
    public static class Pos {
        /**
         * Design coordinates, scaled to the screen by setPos.
         */
        int x, y;        public Pos(int x, int y) {        this.x = x;            this.y = y;    }}

    public static void setPos(View view, Pos pos) {
        Context context = MainActivity.curActivity;
        // The view must sit in a RelativeLayout, or this cast throws ClassCastException.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();

        // E.g. x 100 with a scale of 1.5 gives a left margin of 150; the int cast truncates
        // fractions.
        int x = (int) (pos.x * ViewMeasureUtils.getScaleX(context));
        int y = (int) (pos.y * ViewMeasureUtils.getScaleY(context));

        lp.leftMargin = x;
        lp.topMargin = y;

        view.setLayoutParams(lp);
    }

    private void showClickAni() {
        Runnable run = new Runnable() {
            @Override public void run() {
                // L1 and R1 show on one phase and L2 and R2 on the other, so each target
                // alternates between its two images.
                L1.setVisibility(state ? View.VISIBLE : View.INVISIBLE);
                L2.setVisibility(state ? View.INVISIBLE : View.VISIBLE);
                R1.setVisibility(state ? View.VISIBLE : View.INVISIBLE);
                R2.setVisibility(!state ? View.VISIBLE : View.INVISIBLE);

                state = !state;

                if (!formExit) {
                    showClickAni();
                } else {
                    // Once formExit is set no further runnable is posted and the Handler is
                    // dropped.
                    hadler = null;
                }
            }
        };

        hadler.postDelayed(run, 300);
    }
    /**点击事件*/
    private void initOnClick(Pos posL, Pos posR) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
                formExit = true;

                if (callback != null) {
                    callback.call();
                }
            }
        };

        // Without targets the whole root is the tap area.
        if (posL == null && posR == null) {
            layout.findViewById(R.id("root")).setOnClickListener(listener);
        }

        if (posL != null) {
            clickL.setOnClickListener(listener);
        }

        if (posR != null) {
            clickR.setOnClickListener(listener);
        }
    }
    /**内部类 TipInfo回调函数*/
    public static abstract class CallBack {
        /**
         * Implemented by callers to act after the dialog closes.
         */
        public abstract void call();
    }
}
