/*
 * An instance field, not a static one: each Global keeps its own value, which starts at 0.
 */
package com.apps.maker.nmak.utils;

/**
 * Holds the position of the font picked last.
 */
public class Global {

    private int position;

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
