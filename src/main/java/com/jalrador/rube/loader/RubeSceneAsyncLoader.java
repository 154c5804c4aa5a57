package com.jalrador.rube.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.jalrador.rube.RubeScene;

/**
 * AssetManager loader for RUBE files. Every file it loads is added to one RubeSceneLoader, so
 * each loaded asset is the scene holding all files loaded so far.
 */
public class RubeSceneAsyncLoader extends AsynchronousAssetLoader<RubeScene, AssetLoaderParameters<RubeScene>> {
	/**
	 * One loader for every file, so all files build the same scene.
	 */
	private final RubeSceneLoader mLoader = new RubeSceneLoader();
	private RubeScene mScene;

	public RubeSceneAsyncLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<RubeScene> parameter) {
		// The result is kept in mScene between the asynchronous and synchronous calls.
		mScene = mLoader.addScene(file);
	}

	@Override
	public RubeScene loadSync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<RubeScene> parameter) {
		// Every file name gets the same scene object.
		return mScene;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<RubeScene> parameter) {
		// Null means no dependencies, so image files are not queued here.
		return null;
	}
}
