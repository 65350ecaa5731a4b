// Stand-in for Mojang's Brigadier (not served by any registry here): a small working replacement, written for this project; only the members this project calls.
package com.mojang.brigadier;

/** A piece of text carried by a CommandSyntaxException. */
@FunctionalInterface
public interface Message {
    String getString();
}
