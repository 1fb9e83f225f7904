/*
 * Defines a two-block figure whose blocks sit at the two ends of a three-cell span with the middle
 * position left empty, alternating over four rotations between a column (h 3, w 1) and a row (h 1,
 * w 3).
 */
package io.puzzle.unblocked.games.domain.figures;

import io.puzzle.unblocked.games.domain.Block;

public class TwoBlocksFigure extends Figure {

	public TwoBlocksFigure() {

		blocks = new Block[2];

		rotations = new FigureMetadata[4];

		rotations[0] = new FigureMetadata();
		rotations[0].h = 3;
		rotations[0].w = 1;
		rotations[0].metadata = new BlockMetadata[2];
		rotations[0].metadata[0] = new BlockMetadata(0, 0);
		// The second argument jumps from 0 to 2 and no entry uses 1, so the two blocks are never
		// adjacent.
		rotations[0].metadata[1] = new BlockMetadata(0, 2);

		rotations[1] = new FigureMetadata();
		rotations[1].h = 1;
		rotations[1].w = 3;
		rotations[1].metadata = new BlockMetadata[2];
		rotations[1].metadata[0] = new BlockMetadata(0, 0);
		rotations[1].metadata[1] = new BlockMetadata(2, 0);

		rotations[2] = new FigureMetadata();
		rotations[2].h = 3;
		rotations[2].w = 1;
		rotations[2].metadata = new BlockMetadata[2];
		// Rotations 2 and 3 repeat 0 and 1 with the two entries swapped, so each index ends at the
		// opposite end.
		rotations[2].metadata[0] = new BlockMetadata(0, 2);
		rotations[2].metadata[1] = new BlockMetadata(0, 0);

		rotations[3] = new FigureMetadata();
		rotations[3].h = 1;
		rotations[3].w = 3;
		rotations[3].metadata = new BlockMetadata[2];
		rotations[3].metadata[0] = new BlockMetadata(2, 0);
		rotations[3].metadata[1] = new BlockMetadata(0, 0);

		setRotatable(true);
	}
}
