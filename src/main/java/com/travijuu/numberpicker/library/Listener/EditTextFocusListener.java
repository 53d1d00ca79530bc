/*
 * When the EditText loses focus, parses its text and hands the number to the picker. Non-numeric
 * text, or a value the picker did not keep, makes the picker refresh. Gaining focus does nothing.
 */
package com.travijuu.numberpicker.library.Listener;

import android.view.View;
import android.widget.EditText;

import com.travijuu.numberpicker.library.NumberPicker;
import com.travijuu.numberpicker.library.Enums.ActionEnum;

public class EditTextFocusListener implements View.OnFocusChangeListener{

	NumberPicker numberPicker;

	public EditTextFocusListener(NumberPicker numberPicker) {
		this.numberPicker = numberPicker;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// The cast assumes this listener is attached only to an EditText.
		EditText editText = (EditText)view;
		if(!hasFocus){
			try{
				int valueSet = Integer.parseInt(editText.getText().toString());

				numberPicker.setValue(valueSet);

				// the listener is only notified when the picker accepted the typed value
				if(numberPicker.getValue() == valueSet)
					numberPicker.getValueChangedListener().valueChanged(valueSet, ActionEnum.MANUAL);
				else
					numberPicker.refresh();
			} catch (NumberFormatException e) {
				numberPicker.refresh();
			}
		}
	}
}
