// Stand-in for Minecraft 1.21.1's VertexConsumer (blaze3d): a render buffer; nothing is drawn here.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {}
