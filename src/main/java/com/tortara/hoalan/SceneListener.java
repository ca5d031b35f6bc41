/*
 * A single callback that receives the old Scene and the new Scene.
 */
package com.tortara.hoalan;

public interface SceneListener
{
    void onSceneChanged(Scene oldScene, Scene newScene);
}
