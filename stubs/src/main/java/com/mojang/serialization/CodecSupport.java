// Stand-in for Mojang's DataFixerUpper (not served by any registry here): a small working replacement, written for this project; only the members this project calls.
package com.mojang.serialization;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Package-private helpers behind Codec's constants. */
final class CodecSupport {
    private CodecSupport() {}

    static final Codec<String> STRING = new Codec<>() {
        @Override
        public <T> DataResult<String> parse(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input);
        }

        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String value) {
            return DataResult.success(ops.createString(value));
        }
    };

    static final Codec<Number> NUMBER = new Codec<>() {
        @Override
        public <T> DataResult<Number> parse(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input);
        }

        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Number value) {
            return DataResult.success(ops.createNumeric(value));
        }
    };

    static final Codec<Boolean> BOOL = new Codec<>() {
        @Override
        public <T> DataResult<Boolean> parse(DynamicOps<T> ops, T input) {
            return ops.getBooleanValue(input);
        }

        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Boolean value) {
            return DataResult.success(ops.createBoolean(value));
        }
    };

    /** A copy of fields with one more entry. */
    static <T> Map<String, T> with(Map<String, T> fields, String name, T value) {
        Map<String, T> out = new LinkedHashMap<>(fields);
        out.put(name, value);
        return Collections.unmodifiableMap(out);
    }
}
