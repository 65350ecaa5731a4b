// Stand-in for Mojang's Brigadier (not served by any registry here): a small working replacement, written for this project; only the members this project calls.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.StringReader;

import java.util.Map;

/** The nameless top of the tree; its children are the registered commands. */
public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super(null, s -> true);
    }

    @Override
    public String getName() { return ""; }

    @Override
    public String getUsageText() { return ""; }

    @Override
    public void parse(StringReader reader, Map<String, Object> arguments) {
        // The root reads nothing.
    }
}
