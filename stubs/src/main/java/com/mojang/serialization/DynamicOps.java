// Stand-in for Mojang's DataFixerUpper (not served by any registry here): a small working replacement, written for this project; only the members this project calls.
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

/**
 * How codecs read and write one kind of data tree T (JsonOps: gson's JsonElement). Maps have
 * string keys.
 */
public interface DynamicOps<T> {
    T empty();

    T createString(String value);

    T createNumeric(Number value);

    T createBoolean(boolean value);

    T createList(Stream<T> values);

    T createMap(Map<String, T> entries);

    DataResult<String> getStringValue(T input);

    DataResult<Number> getNumberValue(T input);

    DataResult<Boolean> getBooleanValue(T input);

    DataResult<Stream<T>> getStream(T input);

    /** The entries of a map, in order. */
    DataResult<Map<String, T>> getMap(T input);

    default T createInt(int value) { return createNumeric(value); }

    default T createDouble(double value) { return createNumeric(value); }

    /** The value under key in a map. */
    default DataResult<T> get(T input, String key) {
        return getMap(input).flatMap(m -> m.containsKey(key)
                ? DataResult.success(m.get(key))
                : DataResult.error(() -> "No key " + key + " in " + input));
    }
}
