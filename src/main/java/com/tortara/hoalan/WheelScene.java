/*
 * Shows a scene with a background fitted to the screen, a second image, and a row pairing one
 * fixed icon with one of four same-sized images that cycle over time. loadTextures must run before
 * draw, because draw binds the texture ids it fills, matched index for index with sprites. It also
 * arms reset so the clock restarts. Each draw advances the cycle from elapsed nanoseconds and,
 * once the render context reports loaded, tells the listener to change to the parent scene.
 */
package com.tortara.hoalan;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.tortara.assets.AssetLoader;

import java.io.BufferedInputStream;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public final class WheelScene extends ChildScene {
	/**
	 * Shared by every instance; frames 0 to 3 have equal sizes, so the cycling images swap in
	 * place.
	 */
	private static Frame[] frames = new Frame[] {
		new Frame("zxc4/n5cgcmwbd.png", 227.3331f, 60.666603f, 341.33298f, 85.333244f),
		new Frame("zxc4/zcmf0nmwp.png", 227.3331f, 60.666603f, 341.33298f, 85.333244f),
		new Frame("zxc4/kiommryrg.png", 227.3331f, 60.666603f, 341.33298f, 85.333244f),
		new Frame("zxc4/t8d6nn8dc.png", 227.3331f, 60.666603f, 341.33298f, 85.333244f),
		new Frame("zxc4/ydmonhedo.png", 60.666603f, 60.666603f, 85.333244f, 85.333244f),
		new Frame("zxc4/xwn6tjdao4mwjeu.jpg", 480, 320, 512, 512),
		new Frame("zxc4/deot.png", 252, 150, 256, 256)
	};
	
	private TexturedSprite[] sprites = null;
	private int[] textures = null;

	public WheelScene(GameActivity activity) {
		super(activity, 78, activity);

		this.activity = activity;
		
		this.textures = new int[frames.length];
		this.sprites = new TexturedSprite[frames.length];	
		
		for (int i=0; i<frames.length; ++i) {
			sprites[i] = new TexturedSprite(frames[i]);
		}
		
		sprites[6].setPosition(0f, 40f);
		// The background width follows the screen height at the frame's aspect ratio but never
		// drops below the screen width; a 300 by 240 frame on an 800 by 480 screen gives 2 * 300 =
		// 600, raised to 800.
		float backgroundWidth = (Screen.height / frames[5].height) * frames[5].width;
		if (backgroundWidth < Screen.width) backgroundWidth = Screen.width;
		sprites[5].setSize(backgroundWidth, sprites[5].getHeight());
		sprites[5].prepare();
		sprites[5].centerOrigin();
		
		// The row width is the icon plus one cycling image plus a gap of 5, and the icon's posX
		// sits half its width in from the row's left edge. With widths 60 and 226 the row is 291,
		// the icon gets -115.5, and the images start at -145.5 + 65 = -80.5.
		float offset = sprites[4].getWidth() + sprites[0].getWidth() + 5;
		sprites[4].posX = -(offset / 2.0f) + (sprites[4].getWidth() / 2.0f);
		offset = -(offset / 2.0f) + sprites[4].getWidth() + 5;
		// All four share one position, since only one is drawn at a time.
		for (int i=0; i<4; ++i) {
			sprites[i].setPosition(offset, 0f);
			sprites[i].applyScale(0f, -0.5f);
		}
	}
	
	private static Bitmap decodeBitmap(final AssetManager assets, final String path) {
    	InputStream is = null;
    	Bitmap bitmap = null;
    	
    	try {
    		is = AssetLoader.open(assets, path);
    		// Returns null if opening or decoding throws; the error is printed.
    		bitmap = BitmapFactory.decodeStream(new BufferedInputStream(is, 8192));
    		is.close();
		} catch (Exception e) {
			e.printStackTrace();			
		}

    	return bitmap;
    }
	
	/**
	 * segment picks the cycling image, lastTime holds the previous draw's nanoTime, and reset
	 * tells the next draw to restart the clock.
	 */
	private float segment = 0f;
	private float spin = 0f;
	private long lastTime = 0;
	private boolean reset = false;
	
	@Override
	public final void draw(final RenderContext context) {
		// After loadTextures the clock restarts here, so the first delta is not measured from a
		// lastTime of 0.
		if (reset) {
			segment = 0f;
			spin = 0f;
			lastTime = System.nanoTime();
			
			reset = false;
		} else {
			long now = System.nanoTime();
			long delta = (now - lastTime);		
			// delta / 50,000,000 counts 50 ms steps, so 100 ms adds 0.3 to segment and 30 to spin,
			// and segment gains 3 per second.
			segment += 0.15f * (delta / 50000000.0f);
			spin += 15f * (delta / 50000000.0f);
			lastTime = now;
		}		

		sprites[5].draw(context.gl, textures[5]);
		sprites[6].draw(context.gl, textures[6]);
		GL10 gl = context.gl;
		gl.glPushMatrix();
		{
			gl.glTranslatef(0f, -80f, 0f);
			sprites[4].draw(context.gl, textures[4]);			
			// A negative result is clamped to 0, then wrapped to 0..3; for example, segment 5.6
			// rounds to 6 and shows image 2.
			int n = Math.round(segment);
			n = (n >= 0 ? n : 0) % 4;
			sprites[n].draw(context.gl, textures[n]);
		}
		gl.glPopMatrix();

		GameActivity activity = this.activity;
		RenderContext renderContext = activity.renderContext;
		activity.getResources();
		// This check runs on every draw, so the listener is told each frame while the context
		// reports loaded.
		if (renderContext.isLoaded()) {
			listener.onSceneChanged(this, parentScene);
		}
	}
	
	public final void loadTextures(final GL10 gl, final Resources resources) {
		AssetManager assets = resources.getAssets();

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glGenTextures(frames.length, textures, 0);		
				
		for (int i=0; i<frames.length; ++i) {
			Bitmap bitmap = decodeBitmap(assets, frames[i].path);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[i]);
			gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

			// Level 0 is uploaded from the bitmap, which is then recycled since GL keeps its own
			// copy.
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
			bitmap.recycle();
		}

		// Reads and drops any pending GL error flag.
		gl.glGetError();
		this.reset = true;
		this.segment = 0f;
	}
}
