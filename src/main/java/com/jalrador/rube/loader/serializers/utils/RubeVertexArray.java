/*
 * Holds a polygon's vertex coordinates as parallel x and y arrays and turns them into Vector2
 * points.
 */
package com.jalrador.rube.loader.serializers.utils;

import com.badlogic.gdx.math.Vector2;

public class RubeVertexArray {
    public float[] x;
    public float[] y;

    public Vector2[] toVector2() {
        Vector2[] vertices = null;
        // Returns null unless both arrays exist, match in length and are non-empty.
        if (x != null && y != null && x.length == y.length && x.length != 0) {
            vertices = new Vector2[x.length];
            for (int i = 0; i < x.length; i++) {
                Vector2 vector = new Vector2(x[i], y[i]);
                vertices[i] = vector;
            }
        }
        return vertices;
    }
}
