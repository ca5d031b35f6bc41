/*
 * Opens an asset by its path inside the app's assets; the caller must close the returned stream.
 */
package com.tortara.assets;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public final class AssetLoader
{
    private AssetLoader()
    {
    }

    public static InputStream open(AssetManager assets, String path) throws IOException
    {
        return assets.open(path);
    }
}
