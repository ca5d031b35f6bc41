/*
 * Draws a fixed row of textured quads from one sprite's buffers. The constructor lays out every
 * glyph's corners and index quads once. After that, writeGlyphs only swaps texture coordinates and
 * sets how many quads are drawn. Positions never change afterwards, so a new count or spacing
 * needs a new sprite. createGlyphLayout uses the inherited positions array as scratch, and it also
 * sets width and height.
 */
package com.tortara.hoalan;

/**
 * A row of glyphCount glyphs, each showing one cell of its frame, with spacing added between
 * neighbours (a negative spacing overlaps them). Only the glyphs last written are drawn.
 */
public abstract class GlyphSprite extends Sprite {
    public int glyphCount;
    protected float spacing;
    protected float[] glyphLayout;

    public GlyphSprite(Frame frame, float spacing, int count) {
        this.texture = frame;
        this.spacing = spacing;
        this.glyphCount = count;
        allocateBuffers(count);
        glyphLayout = createGlyphLayout(count);
        // Zero indices until writeGlyphs runs, so a new sprite draws nothing.
        indexCount = 0;
    }

    /**
     * Lays out count cells from the left edge and returns their corner positions, 12 floats a
     * glyph, as written to the vertex buffer.
     */
    protected final float[] createGlyphLayout(int count) {
        float cellWidth = texture.width / texture.columns;
        float cellHeight = texture.height / texture.rows;
        float[] layout = new float[12 * count];
        short[] quads = new short[6 * count];
        for (int i = 0; i < count; i++) {
            // Each cell starts cellWidth plus spacing after the previous one: with cellWidth 20
            // and spacing -1.5, the left edges are 0, 18.5 and 37.
            float left = i * (cellWidth + spacing);
            setVertexX(left, left + cellWidth);
            setVertexY(cellHeight, 0f);
            System.arraycopy(positions, 0, layout, 12 * i, 12);
            for (int v = 0; v < 6; v++) {
                // Adding 4 per glyph to INDICES points glyph i's two triangles at its own four
                // vertices.
                quads[6 * i + v] = (short) (INDICES[v] + 4 * i);
            }
        }
        BufferUtil.asFloatBuffer(vertexBuffer).put(layout);
        BufferUtil.asShortBuffer(indexBuffer).put(quads);
        // Six cells of 20 with spacing -1.5 span 120 - 7.5 = 112.5.
        width = count * cellWidth + (count - 1) * spacing;
        height = cellHeight;
        return layout;
    }

    /**
     * Shows cell indices[offset + i] on glyph i, for count glyphs.
     */
    public void writeGlyphs(int[] indices, int offset, int count) {
        texCoordBuffer.position(0);
        for (int i = offset; i < offset + count; i++) {
            texCoordBuffer.put(texture.texCoords, indices[i] * 32, 32);
        }
        // Rewinds so drawing reads from the first glyph; indexCount then limits drawing to the
        // count just written.
        texCoordBuffer.position(0);
        indexCount = 6 * count;
    }

    /**
     * Moves the glyphs by (x, y) from their position.
     */
    public void setOrigin(float x, float y) {
        setOffset(x, y);
    }
}
