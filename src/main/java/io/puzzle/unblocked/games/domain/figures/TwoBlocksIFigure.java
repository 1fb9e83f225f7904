/*
 * Defines two adjacent blocks over four rotations that alternate between a column with h 2, w 1
 * and a row with h 1, w 2. Rotations 2 and 3 hold the cells of 0 and 1 with the entries swapped,
 * so index 0 visits (0, 0), (0, 0), (0, 1) and (1, 0) in turn.
 */
package io.puzzle.unblocked.games.domain.figures;

import io.puzzle.unblocked.games.domain.Block;

public class TwoBlocksIFigure extends Figure {

	public TwoBlocksIFigure() {

		// Two slots, matching the two metadata entries of every rotation.
		blocks = new Block[2];

		rotations = new FigureMetadata[4];

		rotations[0] = new FigureMetadata();
		rotations[0].h = 2;
		rotations[0].w = 1;
		rotations[0].metadata = new BlockMetadata[2];
		rotations[0].metadata[0] = new BlockMetadata(0, 0);
		rotations[0].metadata[1] = new BlockMetadata(0, 1);

		rotations[1] = new FigureMetadata();
		rotations[1].h = 1;
		rotations[1].w = 2;
		rotations[1].metadata = new BlockMetadata[2];
		rotations[1].metadata[0] = new BlockMetadata(0, 0);
		rotations[1].metadata[1] = new BlockMetadata(1, 0);

		rotations[2] = new FigureMetadata();
		rotations[2].h = 2;
		rotations[2].w = 1;
		rotations[2].metadata = new BlockMetadata[2];
		rotations[2].metadata[0] = new BlockMetadata(0, 1);
		rotations[2].metadata[1] = new BlockMetadata(0, 0);

		rotations[3] = new FigureMetadata();
		rotations[3].h = 1;
		rotations[3].w = 2;
		rotations[3].metadata = new BlockMetadata[2];
		rotations[3].metadata[0] = new BlockMetadata(1, 0);
		rotations[3].metadata[1] = new BlockMetadata(0, 0);

		setRotatable(true);
	}
}
