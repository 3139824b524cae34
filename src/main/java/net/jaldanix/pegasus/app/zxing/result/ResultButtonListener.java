/*
 * Click listener for one button position. A click calls its handler's handleButtonPress with the
 * stored index, so a handler with several buttons, like TelResultHandler's two, can tell them
 * apart.
 */
package net.jaldanix.pegasus.app.zxing.result;

import android.view.View;

/**
 * Runs the action of one button of a ResultHandler.
 */
public final class ResultButtonListener implements View.OnClickListener {

	private final ResultHandler resultHandler;
	private final int index;

	public ResultButtonListener(ResultHandler resultHandler, int index) {
		this.resultHandler = resultHandler;
		this.index = index;
	}

	@Override
	public void onClick(View view) {
		resultHandler.handleButtonPress(index);
	}
}
