// Stand-in for Mojang's blaze3d (not its code): a stack of poses, each kept as scale factors.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<float[]> poses = new ArrayDeque<>(java.util.List.of(new float[] { 1, 1, 1 }));

    public void m_85836_() {
        this.poses.push(this.poses.peek().clone());
    }

    public void m_85841_(float x, float y, float z) {
        float[] s = this.poses.peek();
        s[0] *= x;
        s[1] *= y;
        s[2] *= z;
    }

    public void m_85849_() {
        this.poses.pop();
    }
}
