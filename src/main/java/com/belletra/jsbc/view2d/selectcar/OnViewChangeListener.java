package com.belletra.jsbc.view2d.selectcar;

/**
 * Told about a horizontal drag: each move's distance in px (negative = to the left), then the end.
 */
public interface OnViewChangeListener {

	void OnViewChange(float deltaX);

	void OnViewChangeEnd();
}
