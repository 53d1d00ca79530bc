package com.travijuu.numberpicker.library.Listener;

import android.view.View;
import android.widget.EditText;

import com.travijuu.numberpicker.library.NumberPicker;
import com.travijuu.numberpicker.library.Enums.ActionEnum;

public class ButtonClickListener implements View.OnClickListener {

	NumberPicker numberPicker;
	EditText editText;
	ActionEnum action;

	public ButtonClickListener(NumberPicker numberPicker, EditText editText,
			ActionEnum action) {
		this.numberPicker = numberPicker;
		this.action = action;
		this.editText = editText;
	}

	@Override
	public void onClick(View view) {

		// The typed text is committed first; a non-numeric entry is handled by refresh() before the
		// step below.
		try {
			int valueToSet = Integer.parseInt(editText.getText().toString());

			// An invalid typed value ends the click with no increment or decrement.
			if (!numberPicker.valueIsAllowed(valueToSet))
				return;

			numberPicker.setValue(valueToSet);
		} catch (NumberFormatException e) {
			numberPicker.refresh();
		}

		// The step runs from the committed value, or after refresh() when parsing failed.
		switch (action) {
		case INCREMENT:
			numberPicker.increment();
			break;
		case DECREMENT:
			numberPicker.decrement();
			break;
		default:
			break;
		}

	}

}
