package com.xiaomi.ad.module;

/**
 * A module that is ready to use: its classes load through its class loader.
 */
public class LoadedModule {
    /**
     * Set once at creation; ModuleManager passes the loader that loaded its own class.
     */
    private ClassLoader classLoader;

    LoadedModule(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }
}
