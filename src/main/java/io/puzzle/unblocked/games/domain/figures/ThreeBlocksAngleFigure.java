/*
 * Defines a three-block figure whose four rotations each list three positions inside the same 2 by
 * 2 area, with both BlockMetadata arguments between 0 and 1. Each rotation leaves out a different
 * corner: rotation 0 omits (1, 1), rotation 1 omits (1, 0), rotation 2 omits (0, 0) and rotation 3
 * omits (0, 1).
 */
package io.puzzle.unblocked.games.domain.figures;

import io.puzzle.unblocked.games.domain.Block;

public class ThreeBlocksAngleFigure extends Figure {

	public ThreeBlocksAngleFigure() {

		// Three slots, matching the three metadata entries of every rotation.
		blocks = new Block[3];

		rotations = new FigureMetadata[4];

		rotations[0] = new FigureMetadata();
		rotations[0].h = 2;
		rotations[0].w = 2;
		rotations[0].metadata = new BlockMetadata[3];
		// Entries shift from one rotation to the next, so index 0 goes from (1, 0) to (0, 0), (0,
		// 1) and then (1, 1).
		rotations[0].metadata[0] = new BlockMetadata(1, 0);
		rotations[0].metadata[1] = new BlockMetadata(0, 0);
		rotations[0].metadata[2] = new BlockMetadata(0, 1);

		rotations[1] = new FigureMetadata();
		rotations[1].h = 2;
		rotations[1].w = 2;
		rotations[1].metadata = new BlockMetadata[3];
		rotations[1].metadata[0] = new BlockMetadata(0, 0);
		rotations[1].metadata[1] = new BlockMetadata(0, 1);
		rotations[1].metadata[2] = new BlockMetadata(1, 1);

		rotations[2] = new FigureMetadata();
		rotations[2].h = 2;
		rotations[2].w = 2;
		rotations[2].metadata = new BlockMetadata[3];
		rotations[2].metadata[0] = new BlockMetadata(0, 1);
		rotations[2].metadata[1] = new BlockMetadata(1, 1);
		rotations[2].metadata[2] = new BlockMetadata(1, 0);

		rotations[3] = new FigureMetadata();
		rotations[3].h = 2;
		rotations[3].w = 2;
		rotations[3].metadata = new BlockMetadata[3];
		rotations[3].metadata[0] = new BlockMetadata(1, 1);
		rotations[3].metadata[1] = new BlockMetadata(1, 0);
		rotations[3].metadata[2] = new BlockMetadata(0, 0);

		setRotatable(true);
	}
}
