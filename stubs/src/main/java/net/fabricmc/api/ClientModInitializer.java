// Stand-in for the Fabric loader (not served by any registry here), written for this project: only what it calls.
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
