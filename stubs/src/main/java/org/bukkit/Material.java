// Spigot 1.20.4 API stand-in (stubs/, see README.md).
package org.bukkit;

public enum Material {
    AIR(false), GRASS_BLOCK(true), POWDER_SNOW_BUCKET(false), NAME_TAG(false), SNOWBALL(false);

    private final boolean solid;

    Material(boolean solid) {
        this.solid = solid;
    }

    public boolean isSolid() {
        return this.solid;
    }
}
