package com.travijuu.numberpicker.library.c;

import android.view.View;
import android.widget.EditText;

import com.travijuu.numberpicker.library.NumberPicker;
import com.travijuu.numberpicker.library.a.a_2;

public class ButtonClickListener implements View.OnClickListener {

	NumberPicker numberPicker;
	EditText editText;
	a_2 action;

	public ButtonClickListener(NumberPicker numberPicker, EditText editText,
			a_2 action) {
		this.numberPicker = numberPicker;
		this.action = action;
		this.editText = editText;
	}

	@Override
	public void onClick(View view) {

		// The typed text is committed first; a non-numeric entry is handled by c() before the step
		// below.
		try {
			int valueToSet = Integer.parseInt(editText.getText().toString());

			// An invalid typed value ends the click with no increment or decrement.
			if (!numberPicker.a(valueToSet))
				return;

			numberPicker.setValue(valueToSet);
		} catch (NumberFormatException e) {
			numberPicker.c();
		}

		// The step runs from the committed value, or after c() when parsing failed.
		switch (action) {
		case INCREMENT:
			numberPicker.b();
			break;
		case DECREMENT:
			numberPicker.a();
			break;
		default:
			break;
		}

	}

}
