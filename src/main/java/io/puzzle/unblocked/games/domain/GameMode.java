/*
 * The four play modes, each a pairing of the rotation and gravity flags. getCDF reads the mode's
 * figure configuration from an internal JSON file named after the constant, such as CLASSIC.json,
 * and caches the weighted distribution in the constant, so the file is parsed only until one call
 * succeeds.
 */
package io.puzzle.unblocked.games.domain;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.CumulativeDistribution;
import com.badlogic.gdx.utils.Json;

public enum GameMode{
    CLASSIC(false, false), CLASSIC_ROTATION(true, false), GRAVITY(false, true), GRAVITY_ROTATION(true, true);
    private final boolean rotationEnabled, gravityEnabled;
    private CumulativeDistribution<FigureVariant> cdf;

    GameMode(boolean rotation, boolean gravity) {
        rotationEnabled = rotation;
        gravityEnabled = gravity;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    public CumulativeDistribution<FigureVariant> getCDF() {
        if (cdf != null) return cdf;

        Json json = new Json();
        GameModeConfig gameModeFiguresConfig = json.fromJson(GameModeConfig.class, Gdx.files.internal(name() + ".json"));
        cdf = gameModeFiguresConfig.getCDF();
        return cdf;
    }

    public boolean isGravityEnabled() {
        return gravityEnabled;
    }
}
