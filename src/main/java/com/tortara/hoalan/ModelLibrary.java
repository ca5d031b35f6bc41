/*
 * Builds every fruit model at construction. Each table row is parsed into a FruitModel, and that
 * kind's binary file is then streamed through loadBuffers three times: the whole mesh first, then
 * the two halves, in the order they are stored. The newest library is published through the static
 * instance. getModel then simply indexes the array by kind.
 */
package com.tortara.hoalan;

import android.content.res.AssetManager;

import com.tortara.Vector3;
import com.tortara.assets.AssetLoader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The fruit models, kinds 0 to 10. assets/models.txt gives each kind's data, one line a kind:
 * {@code kind texture scale width height radius circular points sliceSound blobType splat0 splat1
 * splat2 hintKind nx ny nz rotation}; assets/models/KIND.bin holds its whole mesh and then its two
 * halves, in GlResources' stream format. The column headed rotation is read into animationOffsetY.
 */
public final class ModelLibrary extends GlResources {
    public static ModelLibrary instance;

    private final FruitModel[] models = new FruitModel[11];

    public ModelLibrary(AssetManager assets) throws IOException {
        instance = this;
        // One 64 KiB scratch array is shared by every loadBuffers call, across all kinds.
        byte[] bytes = new byte[64 * 1024];
        for (String[] f : StreamUtil.readTable(assets, "models.txt", 18)) {
            FruitModel m = new FruitModel();
            m.textureIndex = Integer.parseInt(f[1]);
            m.scale = Float.parseFloat(f[2]);
            m.width = Float.parseFloat(f[3]);
            m.height = Float.parseFloat(f[4]);
            m.radius = Float.parseFloat(f[5]);
            m.circular = f[6].equals("1");
            m.points = Integer.parseInt(f[7]);
            m.sliceSound = Integer.parseInt(f[8]);
            m.blobType = Integer.parseInt(f[9]);
            m.frameIds = new int[] { Integer.parseInt(f[10]), Integer.parseInt(f[11]),
                    Integer.parseInt(f[12]) };
            m.hintKind = Integer.parseInt(f[13]);
            m.sliceNormal = new Vector3(Double.parseDouble(f[14]), Double.parseDouble(f[15]),
                    Double.parseDouble(f[16]));
            m.animationOffsetY = Float.parseFloat(f[17]);
            // A kind above 10 or below 0 throws when it is stored below, after its file has been
            // read.
            int kind = Integer.parseInt(f[0]);
            InputStream in = new BufferedInputStream(
                    AssetLoader.open(assets, "models/" + kind + ".bin"));
            try {
                m.mesh = new VertexBuffers();
                m.meshes = new VertexBuffers[] { new VertexBuffers(), new VertexBuffers() };
                loadBuffers(m.mesh, in, bytes);
                loadBuffers(m.meshes[0], in, bytes);
                loadBuffers(m.meshes[1], in, bytes);
            } finally {
                in.close();
            }
            // A repeated kind replaces the model from the earlier row.
            models[kind] = m;
        }
    }

    /**
     * Null for a kind with no row in the table.
     */
    public FruitModel getModel(int kind) {
        return models[kind];
    }
}
