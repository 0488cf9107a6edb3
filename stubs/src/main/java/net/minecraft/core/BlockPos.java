// Stand-in for Minecraft 1.21.1's BlockPos and its mutable form.
package net.minecraft.core;

import net.minecraft.util.Mth;

public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) { super(x, y, z); }

    public static BlockPos containing(Position p) { return new BlockPos(Mth.floor(p.x()), Mth.floor(p.y()), Mth.floor(p.z())); }

    public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }
    public BlockPos above() { return offset(0, 1, 0); }
    /**
     * Always copies; Minecraft's immutable BlockPos returns itself, and only MutableBlockPos makes
     * a copy.
     */
    public BlockPos immutable() { return new BlockPos(x, y, z); }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() { super(0, 0, 0); }

        public MutableBlockPos set(int x, int y, int z) { this.x = x; this.y = y; this.z = z; return this; }
        public MutableBlockPos move(int dx, int dy, int dz) { return set(x + dx, y + dy, z + dz); }
    }
}
