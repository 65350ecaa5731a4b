// Stand-in for Mojang's Brigadier (not served by any registry here): a small working replacement, written for this project; only the members this project calls.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

/**
 * A command line that could not be parsed or run. getMessage() gives the reason and, when the
 * input is known, where in the line it went wrong.
 */
public class CommandSyntaxException extends Exception {
    private static final long serialVersionUID = 1L;

    /** How many characters of the input before the error are shown in the message. */
    public static final int CONTEXT_AMOUNT = 10;

    private final String message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    @Override
    public String getMessage() {
        String context = getContext();
        return context == null ? message : message + " at position " + cursor + ": " + context;
    }

    /** The reason alone, without the position. */
    public Message getRawMessage() {
        return () -> message;
    }

    /** Up to CONTEXT_AMOUNT characters of input before the error, then "<--[HERE]"; null if unknown. */
    public String getContext() {
        if (input == null || cursor < 0) return null;
        int at = Math.min(cursor, input.length());
        StringBuilder b = new StringBuilder();
        if (at > CONTEXT_AMOUNT) b.append("...");
        b.append(input, Math.max(0, at - CONTEXT_AMOUNT), at);
        b.append("<--[HERE]");
        return b.toString();
    }

    public String getInput() { return input; }

    public int getCursor() { return cursor; }
}
