package com.wellatec.gospray.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * Standard version of an AutoCompleteTextView that implements a flag to control whether the {@link
 * #enoughToFilter()} method checks as normal, or always returns true, forcing the filtering of
 * the value in the textview.
 */
public class WellatecAutoCompleteTextView extends AutoCompleteTextView {
	/**
	 * Defaults to true, so every instance filters on input of any length, including empty, until
	 * shouldForceFilter(false) is called.
	 */
	private boolean shouldFilterTextView = true; // whether to force filter

	public WellatecAutoCompleteTextView(Context context) {
		super(context);
		setup();
	}

	public WellatecAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}

	public WellatecAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttrs) {
		super(context, attrs, defStyleAttrs);
		setup();
	}

	/**
	 * When set to true, forces filtering regardless of the filter threshold set in the {@link
	 * #enoughToFilter()} method.
	 *
	 * @param shouldFilterTextView whether to force filter the autocomplete in the view
	 */
	public void shouldForceFilter(boolean shouldFilterTextView) {
		// Passing false restores the usual threshold check of AutoCompleteTextView.
		this.shouldFilterTextView = shouldFilterTextView;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override public boolean enoughToFilter() {
		// check flag, if set then return true (force filter), else return as super does
		return shouldFilterTextView ? true : super.enoughToFilter();
	}

	/**
	 * Called upon setup of the object
	 */
	private void setup() {
		// not actually doing any setup
	}

	/**
	 * Does nothing. We want to treat the choices as though they were hint text, therefore we
	 * disallow the system from replacing the text upon selecting a choice.
	 * <p/>
	 * {@inheritDoc}
	 */
	@Override protected void replaceText(CharSequence text) {
		// do nothing, we treat input text as hint text
	}
}
