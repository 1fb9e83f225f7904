/*
 * Maps each block of a figure to a colour slot, so assignColors can recolour the whole figure from
 * exactly colorsCount colours.
 */
package io.puzzle.unblocked.games.domain;

import io.puzzle.unblocked.games.domain.figures.Figure;

public final class ColorScheme {
	private int[] colorNumbers;
	private int colorsCount;

	private ColorScheme(){
	}
	
	public int getColorsCount() {
		return colorsCount;
	}
	
	public void assignColors(Figure f, int...colors) {
		if(colors.length != colorsCount) {
			throw new IllegalArgumentException("Invalid colors count!");
		}
		for(int i = 0; i < colorNumbers.length; i++) {
			f.getBlocks()[i].setPrimaryColor(colors[colorNumbers[i]]);
		}
	}

}
