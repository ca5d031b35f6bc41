/*
 * Works out each cell's texture coordinates once, at construction, so drawing only has to pick
 * that cell's slice of texCoords. The image fills the maxU by maxV corner of its texture, and that
 * area is cut into an even grid.
 */
package com.tortara.hoalan;

/**
 * One texture of the atlas. width and height are its size in game units, maxU and maxV the part
 * of its texture that it fills from the top-left corner. Its content is a grid of columns by rows
 * cells; texCoords holds each cell's UVs, row by row, as 8 floats (32 bytes) in the corner order
 * of Sprite.UNIT_TEX_COORDS. textureId is the GL texture name once the atlas is uploaded.
 */
public final class Frame {
    public final String path;
    public final float width;
    public final float height;
    public final float maxU;
    public final float maxV;
    public final int columns;
    public final int rows;
    public final byte[] texCoords;
    public int textureId;

    public Frame(String path, float width, float height, float texWidth, float texHeight) {
        this(path, width, height, texWidth, texHeight, 1, 1);
    }

    public Frame(String path, float width, float height, float texWidth, float texHeight,
            int columns, int rows) {
        this.path = path;
        this.width = width;
        this.height = height;
        this.columns = columns;
        this.rows = rows;
        // Example: a 100 by 50 image in a 128 by 64 texture gives maxU 0.78125 and maxV 0.78125.
        maxU = width / texWidth;
        maxV = height / texHeight;
        float cellU = maxU / columns;
        float cellV = maxV / rows;
        float[] uv = new float[8 * columns * rows];
        for (int i = 0; i < columns * rows; i++) {
            // Cells run left to right, then down: with 4 columns, cell 5 is column 1 of row 1.
            float left = (i % columns) * cellU;
            float top = (i / columns) * cellV;
            // Corners go top-left, bottom-left, bottom-right, top-right, as u,v pairs at offsets
            // 0, 2, 4 and 6, with v growing downward.
            uv[8 * i] = uv[8 * i + 2] = left;
            uv[8 * i + 4] = uv[8 * i + 6] = left + cellU;
            uv[8 * i + 1] = uv[8 * i + 7] = top;
            uv[8 * i + 3] = uv[8 * i + 5] = top + cellV;
        }
        texCoords = BufferUtil.toByteArray(uv);
    }
}
