/*
 * One choice button: it shows defaultValue as its label, opens SingleChoiceDialog on tap and
 * reports a long press to longClickListener. The dialog fills options, and SingleChoiceListener
 * reads it by index to set value and label and to notify changeListener.
 */
package com.evrovan.bluetooth.setting.form.input;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.evrovan.bluetooth.setting.form.input.listener.ChangeListener;
import com.evrovan.bluetooth.setting.form.input.listener.LongPressListener;

public class SelectItem extends ChoiceInput {

	Button button = new Button(context);
	/**
	 * Labels of the current dialog, rebuilt each time it opens.
	 */
	CharSequence options[];

	ChangeListener changeListener;
	LongPressListener longClickListener;

	public SelectItem(Context context) {
		super(context);
	}

	final void showDialog() {
		SingleChoiceDialog dialog = new SingleChoiceDialog(this, context);
		dialog.show();
	}

	private void bindEvents() {
		button.setOnClickListener(new ShowDialogClick(this));

		button.setOnLongClickListener(new LongClickListener(this));
	}

	public void setChangeListener(ChangeListener listener) {
		this.changeListener = listener;
	}

	public void setLongClickListener(LongPressListener listener) {
		this.longClickListener = listener;
	}

	@Override
	public View getView() {
		return button;
	}

	@Override
	public void render() {
		button.setText(defaultValue);

		bindEvents();
	}
}
