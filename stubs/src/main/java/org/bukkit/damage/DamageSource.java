// Spigot 1.20.4 API stand-in (stubs/, see README.md).
package org.bukkit.damage;

import org.bukkit.entity.Entity;

public interface DamageSource {
    static Builder builder(DamageType damageType) {
        return new Builder() {
            private Entity causing, direct;

            @Override
            public Builder withCausingEntity(Entity entity) {
                this.causing = entity;
                return this;
            }

            @Override
            public Builder withDirectEntity(Entity entity) {
                this.direct = entity;
                return this;
            }

            @Override
            public DamageSource build() {
                String text = damageType + " caused by " + this.causing + " directly by " + this.direct;
                // The built source has no getters, unlike Bukkit's DamageSource; only its text
                // records the type and entities.
                return new DamageSource() {
                    @Override
                    public String toString() {
                        return text;
                    }
                };
            }
        };
    }

    interface Builder {
        Builder withCausingEntity(Entity entity);

        Builder withDirectEntity(Entity entity);

        DamageSource build();
    }
}
