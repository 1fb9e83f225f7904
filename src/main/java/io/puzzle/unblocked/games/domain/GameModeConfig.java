/*
 * Figure variants read from a mode's JSON file; getCDF adds each variant with its probability as
 * its weight and then normalises, so the weights need not sum to one.
 */
package io.puzzle.unblocked.games.domain;

import com.badlogic.gdx.math.CumulativeDistribution;
import com.badlogic.gdx.utils.Array;

public class GameModeConfig {
    private Array<FigureVariant> variants = new Array<FigureVariant>();

    public CumulativeDistribution<FigureVariant> getCDF() {
        CumulativeDistribution<FigureVariant> cdf = new CumulativeDistribution<FigureVariant>();

        for (FigureVariant f : variants) {
            cdf.add(f, f.getProbability());
        }
        cdf.generateNormalized();
        return cdf;
    }


}
