// Stand-in for NeoForge's DeferredHolder: looks its value up by id.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

import java.util.function.Supplier;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final Registry<R> registry;
    private final ResourceLocation id;

    protected DeferredHolder(Registry<R> registry, ResourceLocation id) {
        this.registry = registry;
        this.id = id;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        // Throws IllegalStateException when unbound, where NeoForge throws NullPointerException.
        return (T) registry.getOptional(id).orElseThrow(() -> new IllegalStateException("Trying to access unbound value: " + id));
    }
}
