/*
 * Builds a filter pair: TextInputFilter first, then a limit of the given character count.
 */
package pl.tallevel.flota.utils;

import android.text.InputFilter;

import app.util.TextInputFilter;

public class InputFilters {

	public static InputFilter[] createInputFilters(int length) {
		return new InputFilter[]{
            		new TextInputFilter(),
        				new InputFilter.LengthFilter(length)
        		};
	}
}
