/*
 * Pooled sprite: createCoinSpawn takes an instance from the class's ObjectPool (created with
 * argument 10), records that pool and clears leftover actions. remove frees the item back to the
 * pool before the normal actor removal.
 */
package com.game.gamelogic.objects.mapobject;

import com.badlogic.gdx.utils.Pool;
import com.core.exSprite.ExtendedSprite;

import app.util.ObjectPool;

public class CoinSpawnItem extends ExtendedSprite implements Pool.Poolable {
    public static CoinSpawnItem createCoinSpawn() {
        ObjectPool<CoinSpawnItem> pool = ObjectPool.get(CoinSpawnItem.class,10);
        CoinSpawnItem item = pool.obtain();
        item.setPool(pool);
        // Needed because reset is empty, so a reused item would otherwise keep its old actions.
        item.clearActions();
        return item;
    }
    protected Pool<CoinSpawnItem> pool;

    private void setPool(Pool<CoinSpawnItem> pool) {
        this.pool = pool;
    }

    @Override
    public boolean remove() {
        // pool stays null for instances made directly with the constructor.
        if (pool != null)
            pool.free(this);
        return super.remove();
    }

    @Override
    public void reset() {

    }

    public CoinSpawnItem() {
        super("object");
        this.setScale(1);
    }
}
