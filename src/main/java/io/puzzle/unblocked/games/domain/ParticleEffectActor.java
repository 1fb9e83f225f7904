/*
 * Wraps a ParticleEffect as a scene2d actor whose effect a subclass creates in init(), which the
 * constructor calls. act() advances the effect and removes the actor once the effect completes;
 * removal frees it to the pool given at construction, whose reset() resets the effect.
 */
package io.puzzle.unblocked.games.domain;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;

abstract public class ParticleEffectActor extends Actor implements Pool.Poolable {


    private Pool pool;
    ParticleEffect pe;

    /**
     * init() runs inside this constructor, before subclass field initialisers, so it must not rely
     * on them.
     */
    ParticleEffectActor(Pool pool) {
        this.pool = pool;
        init();
    }

    protected abstract void init();

    @Override
    protected void positionChanged() {
        super.positionChanged();
        pe.setPosition(getX(), getY());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        pe.draw(batch);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        pe.update(delta);
        if (pe.isComplete()) {
            remove();
        }
    }

    @Override
    public void reset() {
        pe.reset();
    }

    @Override
    public boolean remove() {
        // The actor is freed to the pool before it is detached, and only if a pool was supplied.
        if (pool != null)
            pool.free(this);
        return super.remove();
    }

}
