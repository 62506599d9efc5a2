package com.xiaomi.ad.module;

import android.content.Context;

/**
 * Hands out the SDK's modules. The ad server module ships inside the app, so a loaded module
 * reads its classes through the app's own class loader.
 */
public class ModuleManager {
    private static ModuleManager instance;

    private ModuleManager() {
    }

    /**
     * Synchronized so concurrent first calls share one instance; the context isn't kept.
     */
    public static synchronized ModuleManager getInstance(Context context) {
        if (instance == null) {
            instance = new ModuleManager();
        }
        return instance;
    }

    public LoadedModule loadModule(ModuleConfig config) {
        // Every config gets a module on this same loader; its name isn't consulted.
        return new LoadedModule(ModuleManager.class.getClassLoader());
    }

    public static class ModuleConfig {
        final String name;

        public ModuleConfig(String name) {
            this.name = name;
        }
    }
}
