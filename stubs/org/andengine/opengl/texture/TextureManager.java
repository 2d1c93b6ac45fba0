// Stand-in for AndEngine's TextureManager: keeps the textures that are loaded, so they can be loaded again.
package org.andengine.opengl.texture;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class TextureManager {
	private final Set<ITexture> mLoadedTextures = new LinkedHashSet<>();

	public void onTextureLoaded(ITexture pTexture) {
		mLoadedTextures.add(pTexture);
	}

	public void onTextureUnloaded(ITexture pTexture) {
		mLoadedTextures.remove(pTexture);
	}

	/** No GPU context is ever lost, so this only calls load() again on each loaded texture. */
	public void reloadTextures() {
		for (ITexture texture : new ArrayList<>(mLoadedTextures)) {
			texture.load();
		}
	}
}
