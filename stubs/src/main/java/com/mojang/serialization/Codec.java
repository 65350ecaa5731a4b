// Stand-in for Mojang's DataFixerUpper (not served by any registry here): a small working replacement, written for this project; only the members this project calls.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

/** Reads a value of type A from a data tree of any kind T, and writes it back. */
public interface Codec<A> {
    /** Reads a value from input. */
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    /** Writes value as a new tree. */
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value);

    Codec<String> STRING = CodecSupport.STRING;
    Codec<Integer> INT = CodecSupport.NUMBER.xmap(Number::intValue, i -> i);
    Codec<Double> DOUBLE = CodecSupport.NUMBER.xmap(Number::doubleValue, d -> d);
    Codec<Boolean> BOOL = CodecSupport.BOOL;

    /** A codec that reads nothing and always gives value; it writes an empty map. */
    static <A> Codec<A> unit(A value) {
        return unit(() -> value);
    }

    static <A> Codec<A> unit(Supplier<A> value) {
        return new Codec<>() {
            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                return DataResult.success(value.get());
            }

            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A v) {
                return DataResult.success(ops.createMap(Map.of()));
            }
        };
    }

    /** The same data, seen as type B. */
    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<B> parse(DynamicOps<T> ops, T input) {
                return self.parse(ops, input).map(to);
            }

            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, B value) {
                return self.encodeStart(ops, from.apply(value));
            }
        };
    }

    /** A list of values, each read and written by this codec; the first bad element fails the whole. */
    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(stream -> {
                    List<A> out = new ArrayList<>();
                    Iterator<T> it = stream.iterator();
                    for (int i = 0; it.hasNext(); i++) {
                        DataResult<A> r = self.parse(ops, it.next());
                        if (r.isError()) {
                            String message = r.error().get().message();
                            int index = i;
                            return DataResult.error(() -> "Element " + index + ": " + message);
                        }
                        out.add(r.getOrThrow());
                    }
                    return DataResult.success(out);
                });
            }

            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> value) {
                List<T> out = new ArrayList<>();
                for (A a : value) {
                    DataResult<T> r = self.encodeStart(ops, a);
                    if (r.isError()) return r;
                    out.add(r.getOrThrow());
                }
                return DataResult.success(ops.createList(out.stream()));
            }
        };
    }

    /** This codec as the value under name in a map. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> fields) {
                T value = fields.get(name);
                if (value == null) return DataResult.error(() -> "No key " + name + " in " + fields.keySet());
                return self.parse(ops, value).mapError(m -> name + ": " + m);
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(A value, DynamicOps<T> ops, Map<String, T> fields) {
                return self.encodeStart(ops, value).map(t -> CodecSupport.with(fields, name, t));
            }
        };
    }
}
