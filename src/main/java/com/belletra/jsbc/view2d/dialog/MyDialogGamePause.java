/*
 * Pause dialog built through its Builder. The continue, replay and home listeners are set first.
 * create then builds the dialog for a RaceInfo, loads the game_pause layout and wires each
 * supplied listener to its button. The static IsShowing flag follows show and dismiss, so other
 * code can tell whether the pause dialog is up.
 */
package com.belletra.jsbc.view2d.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.belletra.jsbc.play.data.RaceDescriptor;
import com.belletra.jsbc.play.data.RaceInfo;
import com.belletra.jsbc.view2d.util.R;

public class MyDialogGamePause extends MyDialog {
    /**
     * Shared by all instances, so it reflects the latest show or dismiss on any of them.
     */
    public static boolean IsShowing = false;

    public MyDialogGamePause(Context context) {
        super(context);

    }

    @Override
    public void show() {
        IsShowing = true;

        super.show();
    }

    @Override
    public void dismiss() {
        IsShowing = false;
        super.dismiss();
    }

    /**
     * Left empty because Builder.setView loads the content later.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    protected void onSetContent(LayoutInflater l) {
    }

    public static class Builder {
        private Context context;
        private View layout;
        private RaceInfo mRaceInfo;

        public Builder(Context context) {
            this.context = context;
        }

        private View.OnClickListener againButtonClickListener,
                exitButtonOnClickListener, continueButtonClickListener;

        public Builder setAgainButton(
                View.OnClickListener onClickListener) {
            this.againButtonClickListener = onClickListener;
            return this;
        }

        public Builder setContinueButton(
                View.OnClickListener onClickListener) {
            this.continueButtonClickListener = onClickListener;
            return this;
        }

        public Builder setExitButton(
                View.OnClickListener onClickListener) {
            this.exitButtonOnClickListener = onClickListener;
            return this;
        }

        public MyDialogGamePause create(RaceInfo mRaceInfo) {

            this.mRaceInfo = mRaceInfo;

            final MyDialogGamePause dialog = new MyDialogGamePause(context);
            // mRaceInfo must be set before this call because setView reads its mode; layout is
            // only valid after it.
            setView(dialog);

            if (continueButtonClickListener != null) {
                layout.findViewById(R.id("gamePause_Continue"))
                        .setOnClickListener(
                                continueButtonClickListener);
                // This runs during create, before the dialog is shown and not on click, so closing
                // the dialog on a tap is up to the given listener.
                dialog.dismiss();
            }
            if (againButtonClickListener != null) {
                layout.findViewById(R.id("gamePause_Replay"))
                        .setOnClickListener(againButtonClickListener);
                dialog.dismiss();
            }
            if (exitButtonOnClickListener != null) {
                layout.findViewById(R.id("gamePause_Home"))
                        .setOnClickListener(exitButtonOnClickListener);
            }

            return dialog;
        }

        /**
         * Returns null until create has run.
         */
        public View getView() {
            return layout;
        }

        private void setView(Dialog dialog) {
            // Only SINGLE mode is accepted; any other mode throws before any content is set.
            switch (mRaceInfo.getRaceDescriptor().mode) {
                case SINGLE:
                    break;

                default:
                    throw new RuntimeException("not find the kind of gameType");
            }
            dialog.setContentView(R.layout("game_pause"));

            layout = dialog.getWindow().getDecorView();
        }
    }
}
