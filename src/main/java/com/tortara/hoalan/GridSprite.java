/*
 * Builds one mesh that repeats a single atlas frame rows by columns times. The cells are laid side
 * by side, and each cell is pulled 8.5 units back over the one before it. The constructor fills
 * the position, index and texture-coordinate buffers once per cell, then rewinds them and sets
 * width, height and indexCount for drawing. With rows fixed at 1, count sets how many cells there
 * are.
 */
package com.tortara.hoalan;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public final class GridSprite extends Sprite {
    protected int rows = 1;
    protected int columns = 1;
    protected ShortBuffer indexShorts = null;
    protected FloatBuffer positionFloats = null;
    protected float originX;
    protected float cellWidth;
    protected float cellHeight;

    public GridSprite(Frame f, int count) {
        this.columns = count;
        float cellW = f.width;
        float cellH = f.height;
        this.originX = -8.5f;
        this.texture = f;
        allocateBuffers(rows * columns);
        this.positionFloats = BufferUtil.asFloatBuffer(vertexBuffer);
        this.indexShorts = BufferUtil.asShortBuffer(indexBuffer);
        this.cellWidth = cellW;
        this.cellHeight = cellH;

        int quadBase = 0;
        float offsetY = 0.0f;
        short[] indices = new short[6];
        float[] uvVertices = new float[8];
        float u1 = texture.maxU;
        float v1 = texture.maxV;
        // Every cell maps the frame's full texture range from 0 to maxU and maxV, and the same
        // bytes are appended once per cell.
        uvVertices[2] = 0.0f;
        uvVertices[0] = 0.0f;
        uvVertices[6] = u1;
        uvVertices[4] = u1;
        uvVertices[7] = 0.0f;
        uvVertices[1] = 0.0f;
        uvVertices[5] = v1;
        uvVertices[3] = v1;
        byte[] uvBytes = BufferUtil.toByteArray(uvVertices);
        texCoordBuffer.position(0);
        positionFloats.position(0);

        for (int r = 0; r < rows; ++r) {
            float nextY = offsetY + cellHeight;
            // positions is copied out right after both setters run, so it must hold this cell's
            // corners by then.
            setVertexY(offsetY, nextY);
            float offsetX3 = 0.0f;

            for (int c = 0; c < columns; ++c) {
                float nextX = offsetX3 + cellWidth;
                setVertexX(offsetX3, nextX);
                // Cells overlap by 8.5 units.
                offsetX3 = -8.5f + nextX;
                positionFloats.put(positions);

                for (int v = 0; v < 6; ++v) {
                    // Shifts the shared quad pattern INDICES by the cell's first vertex. Example:
                    // the third cell adds 8.
                    indices[v] = (short) (INDICES[v] + quadBase);
                }

                indexShorts.put(indices);
                quadBase += 4;
                // Keeps the base within short range, because the indices are stored as 16-bit
                // values.
                quadBase = (short) quadBase;
                texCoordBuffer.put(uvBytes);
            }

            offsetY = nextY;
        }

        indexShorts.position(0);
        positionFloats.position(0);
        texCoordBuffer.position(0);
        // Width is the columns times the cell width, minus the overlaps between cells. Example: 3
        // cells of 40 give (40 - 8.5) * 3 + 8.5 = 103.
        width = -8.5f + cellWidth;
        width *= columns;
        width -= -8.5f;
        height = rows * cellHeight;
        indexCount = rows * 6 * columns;
    }
}
