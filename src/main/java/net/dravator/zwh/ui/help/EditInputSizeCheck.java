package net.dravator.zwh.ui.help;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

public class EditInputSizeCheck {

	static int num = 0;

	/**
	 * The first filter must be a LengthFilter, or the index or cast throws. Each field's counter
	 * keeps its own maximum; with a max of 140 and 30 typed, it shows 110.
	 */
	public static void editInputCheck(final EditText mEditText, final TextView mTextView) {

		InputFilter[] inputFilters = mEditText.getFilters();
		InputFilter inputFilter = (InputFilter.LengthFilter) inputFilters[0];

		Class c = inputFilter.getClass();

		try {
			// 通过反射读取长度过滤器的最大长度
			Field fieldCharSequence = c.getDeclaredField("mMax");
			fieldCharSequence.setAccessible(true);
			num = fieldCharSequence.getInt(inputFilter);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		final int max = num;
		mTextView
				.setText("还可输入" + num + "个字");
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				try {
					int newNum = max - arg0.length();
					mTextView.setText("还可输入" + newNum
							+ "个字");
					// Keeps the cursor at the end after every change.
					mEditText.setSelection(mEditText.getText().length());
				} catch (Exception e) {
				}

			}
		});

	}
}
