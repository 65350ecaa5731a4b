// Stand-in for Mojang's DataFixerUpper (not served by any registry here): a small working replacement, written for this project; only the members this project calls.
package com.mojang.serialization;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

/** Either a value (success) or an error message, as returned by codecs. */
public final class DataResult<R> {
    /** The error side of a result. */
    public record Error(String message) {}

    private final R value;
    private final Supplier<String> error;

    private DataResult(R value, Supplier<String> error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, Objects.requireNonNull(message, "error message"));
    }

    public boolean isSuccess() { return error == null; }

    public boolean isError() { return error != null; }

    /** The value, if this is a success (empty for a success holding null). */
    public Optional<R> result() {
        return isSuccess() ? Optional.ofNullable(value) : Optional.empty();
    }

    public Optional<Error> error() {
        return isError() ? Optional.of(new Error(error.get())) : Optional.empty();
    }

    public <R2> DataResult<R2> map(Function<? super R, ? extends R2> f) {
        return isSuccess() ? success(f.apply(value)) : new DataResult<>(null, error);
    }

    public <R2> DataResult<R2> flatMap(Function<? super R, DataResult<R2>> f) {
        return isSuccess() ? f.apply(value) : new DataResult<>(null, error);
    }

    public DataResult<R> mapError(UnaryOperator<String> f) {
        if (isSuccess()) return this;
        Supplier<String> old = error;
        return new DataResult<>(null, () -> f.apply(old.get()));
    }

    /** The value; on an error, throws IllegalStateException with the error's message. */
    public R getOrThrow() {
        return getOrThrow(IllegalStateException::new);
    }

    public <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
        if (isError()) throw exception.apply(error.get());
        return value;
    }

    @Override
    public String toString() {
        return isSuccess() ? "DataResult.Success[" + value + "]" : "DataResult.Error['" + error.get() + "']";
    }
}
