// Stand-in for Minecraft 1.21.1's MobEffects: the two effects that keep vanilla fog.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    public static final Holder<MobEffect> BLINDNESS = Holder.direct(new MobEffect());
    public static final Holder<MobEffect> DARKNESS = Holder.direct(new MobEffect());

    private MobEffects() {}
}
