/*
 * Describes a kind of game object: its pooled class, name, pool size cap and skeleton flag.
 */
package com.core.object;

public interface GameObjectType {
    Class getClassType();

    String getName();

    int getPoolMaxSize();

    boolean isUseSkeleton();
}
