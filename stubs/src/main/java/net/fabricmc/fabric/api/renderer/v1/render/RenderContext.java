// Stand-in for the Fabric API (not served by any registry here), written for this project: only what it calls.
package net.fabricmc.fabric.api.renderer.v1.render;

import net.fabricmc.fabric.api.renderer.v1.mesh.QuadEmitter;

/** What a model draws its quads into. */
public interface RenderContext {
    QuadEmitter getEmitter();
}
