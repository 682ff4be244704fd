// Stand-in for MPAndroidChart's Entry: one (x, y) point.
package com.github.mikephil.charting.data;

import java.io.Serializable;

public class Entry implements Serializable {
    private float x, y;

    public Entry() {}

    public Entry(float x, float y) { this.x = x; this.y = y; }

    public float getX() { return x; }
    public void setX(float x) { this.x = x; }
    public float getY() { return y; }
    public void setY(float y) { this.y = y; }
}
