// Stand-in for Mojang's Brigadier (not served by any registry here): a small working replacement, written for this project; only the members this project calls.
package com.mojang.brigadier.context;

import java.util.Map;

/** The source running a command, the line typed and the arguments parsed from it, by name. */
public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, Object> arguments;

    public CommandContext(S source, String input, Map<String, Object> arguments) {
        this.source = source;
        this.input = input;
        this.arguments = Map.copyOf(arguments);
    }

    public S getSource() { return source; }

    public String getInput() { return input; }

    @SuppressWarnings("unchecked")
    public <V> V getArgument(String name, Class<V> clazz) {
        Object value = arguments.get(name);
        if (value == null) {
            throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        }
        Class<?> wanted = boxed(clazz);
        if (!wanted.isInstance(value)) {
            throw new IllegalArgumentException("Argument '" + name + "' is defined as "
                    + value.getClass().getSimpleName() + ", not " + clazz);
        }
        return (V) value;
    }

    private static Class<?> boxed(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == double.class) return Double.class;
        if (c == long.class) return Long.class;
        if (c == float.class) return Float.class;
        if (c == boolean.class) return Boolean.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        if (c == char.class) return Character.class;
        return Void.class;
    }
}
