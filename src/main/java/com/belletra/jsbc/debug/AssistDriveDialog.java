/*
 * Debug dialog that shows four tuning values from PlayerMovementSystem in text fields and writes
 * the edited values back when back is pressed. show fills the fields from the current values just
 * before the dialog appears. onBackPressed parses the fields and applies the first three together
 * through setAssistDriveParams and the fourth through setStamping. It then posts message 3401 to
 * the main-thread handler and closes the dialog.
 */
package com.belletra.jsbc.debug;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.play.PlayerMovementSystem;
import com.belletra.jsbc.view2d.dialog.MyDialog;
import com.belletra.jsbc.view2d.util.R;

public class AssistDriveDialog extends MyDialog {

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public AssistDriveDialog(Context context) {
		super(context);
		int layoutId = R.layout("assist_drive_dbg");
		setContentView(layoutId);
	}

	@Override
	protected void onSetContent(LayoutInflater inflater) {
	}

	@Override
	public void show() {
		// The fields are refilled on every show, so the dialog reflects values changed elsewhere
		// since it was last open.
		EditText power = findViewById(R.id("editText1"));
		EditText angle = findViewById(R.id("editText2"));
		EditText control = findViewById(R.id("editText3"));
		EditText stamping = findViewById(R.id("editText4"));

		float fPower = PlayerMovementSystem.getAssistDrivePower();
		float fAngle = PlayerMovementSystem.getAssistDriveAngle();
		float fControl = PlayerMovementSystem.getCarControl();
		float fStamping = PlayerMovementSystem.getStamping();
		power.setText(Float.toString(fPower));
		angle.setText(Float.toString(fAngle));
		control.setText(Float.toString(fControl));
		stamping.setText(Float.toString(fStamping));

		// super.show runs only after all four fields hold text, so the dialog never appears with
		// stale or empty fields.
		super.show();
	}

	@Override
	public void onBackPressed() {
		EditText power = findViewById(R.id("editText1"));
		EditText angle = findViewById(R.id("editText2"));
		EditText control = findViewById(R.id("editText3"));
		EditText stamping = findViewById(R.id("editText4"));

		// If any field is empty, back is swallowed: the dialog stays open and nothing is applied.
		// Text that is not a number, such as "-", also keeps the dialog open.
		if (power.getText().toString().equals("")
				|| angle.getText().toString().equals("")
				|| control.getText().toString().equals("")
				|| stamping.getText().toString().equals("")) {
			return;
		}
		try {
			// The three Float.parseFloat arguments are parsed before setAssistDriveParams runs,
			// but the stamping text is parsed after it, so a bad fourth field leaves the first
			// three already applied.
			PlayerMovementSystem.setAssistDriveParams(
					Float.parseFloat(power.getText().toString()),
					Float.parseFloat(angle.getText().toString()),
					Float.parseFloat(control.getText().toString()));
			PlayerMovementSystem.setStamping(Float.parseFloat(stamping.getText()
					.toString()));
		} catch (NumberFormatException e) {
			return;
		}
		// The message goes out only when both setters have succeeded, just before the dialog
		// closes.
		WooUtils.mainThreadHandler.sendEmptyMessage(3401);
		dismiss();
	}

}
