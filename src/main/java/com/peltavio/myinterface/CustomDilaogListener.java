/*
 * Receives the OK and Cancel clicks from a dialog.
 */
package com.peltavio.myinterface;

public interface CustomDilaogListener {
	void onClickOk();
	void onClickCancel();
}
