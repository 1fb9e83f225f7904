/*
 * Named palettes, each holding six colours and the atlas name of its empty-cell texture. getColor
 * indexes the array directly, so only numbers 0 to 5 are valid, and any other number throws
 * ArrayIndexOutOfBoundsException.
 */
package io.puzzle.unblocked.games.domain;

import com.badlogic.gdx.graphics.Color;

public enum ColorTheme {
	LIGHT(
			new Color(0xEDECE2FF),
			new Color(0xFA6553FF),
			new Color(0xFFA245FF),
			new Color(0x00CC83FF),
			new Color(0x00BFE6FF),
			new Color(0x7689C4FF),
			"empty_light"
	),
	DARK(
			new Color(0x343642FF),
			new Color(0xFF5322FF),
			new Color(0xFFC300FF),
			new Color(0x00C752FF),
			new Color(0x1AACE5FF),
			new Color(0xA22DE8FF),
			"empty"
	),
	MONOKAI(
			new Color(0x232323FF),
			new Color(0xFA5079FF),
			new Color(0xDFD476FF),
			new Color(0xA2D426FF),
			new Color(0x24C2D6FF),
			new Color(0x8072C8FF),
			"empty_monokai"
	),
	PURPLE(
			new Color(0x4A0641FF),
			new Color(0xF54F29FF),
			new Color(0xFF974FFF),
			new Color(0xFFD393FF),
			new Color(0x9C9B7AFF),
			new Color(0x405952FF),
			"empty_purple"
	),
	FADED(
			new Color(0xDFE2E7FF),
			new Color(0xA7B1B7FF),
			new Color(0x809280FF),
			new Color(0x9987ADFF),
			new Color(0xD1AB6FFF),
			new Color(0xBFA1A1FF),
			"empty_faded"
	);

	private final Color[] colors;

	private final String emptyName;

	/**
	 * The arguments are stored in order, so the first colour listed in each constant is index 0.
	 */
	ColorTheme(Color _1, Color _2, Color _3, Color _4, Color _5, Color _6, String emptyName) {
		colors = new Color[6];
		colors[0] = _1;
		colors[1] = _2;
		colors[2] = _3;
		colors[3] = _4;
		colors[4] = _5;
		colors[5] = _6;
		this.emptyName = emptyName;
	}

	public Color getColor(int no) {
		return colors[no];
	}

	public String getEmptyTextureName() {
		return emptyName;
	}

}
