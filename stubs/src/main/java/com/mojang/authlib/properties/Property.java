// Stand-in for Mojang's authlib (not served by any registry here), written for this project: only what it calls.
package com.mojang.authlib.properties;

/** A named, possibly signed property of a profile. */
public record Property(String name, String value, String signature) {
    public Property(String name, String value) { this(name, value, null); }
    public boolean hasSignature() { return signature != null; }
}
