package com.calnerel.weatherdirector.mixin;

import java.util.List;
import java.util.Set;

import com.calnerel.weatherdirector.Compat;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/** Decides which of the mod's mixins apply: the optional mods' mixins under the compat package
 *  apply only when Compat allows that mod, and all others always apply. */
public final class WeatherMixinPlugin implements IMixinConfigPlugin {
    private static final String COMPAT_PACKAGE = "com.calnerel.weatherdirector.mixin.compat.";

    @Override
    public void onLoad(String mixinPackage) {}

    @Override
    public String getRefMapperConfig() {
        return null;
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        if (!mixinClassName.startsWith(COMPAT_PACKAGE)) {
            return true;
        }
        // Compat reads LoadingModList, which the host has ready by the time mixin configs load.
        String name = mixinClassName.substring(COMPAT_PACKAGE.length());
        if (name.startsWith("BetterClouds")) return Compat.on(Compat.BETTER_CLOUDS);
        if (name.startsWith("ParticleRain")) return Compat.on(Compat.PARTICLE_RAIN);
        if (name.startsWith("Iris")) return Compat.on(Compat.IRIS);
        return true;
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {}

    @Override
    public List<String> getMixins() {
        return null;
    }

    @Override
    public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {}

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {}
}
