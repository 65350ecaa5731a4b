// Stand-in for Mojang's Brigadier (not served by any registry here): a small working replacement, written for this project; only the members this project calls.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * A cursor over a command line. Tokens are separated by spaces: an unquoted string is
 * every character up to the next space.
 */
public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public StringReader(StringReader other) {
        this.string = other.string;
        this.cursor = other.cursor;
    }

    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public String getRead() { return string.substring(0, cursor); }
    public String getRemaining() { return string.substring(cursor); }
    public int getRemainingLength() { return string.length() - cursor; }
    public boolean canRead(int length) { return cursor + length <= string.length(); }
    public boolean canRead() { return canRead(1); }
    public char peek() { return string.charAt(cursor); }
    public char read() { return string.charAt(cursor++); }
    public void skip() { cursor++; }

    public void skipWhitespace() {
        while (canRead() && Character.isWhitespace(peek())) cursor++;
    }

    /** Characters up to (not including) the next space, or the end of the line. */
    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && peek() != ' ') cursor++;
        return string.substring(start, cursor);
    }

    /** A "double quoted" string; inside it, backslash escapes a quote or a backslash. */
    public String readQuotedString() throws CommandSyntaxException {
        int start = cursor;
        if (!canRead() || peek() != '"') {
            throw new CommandSyntaxException("Expected quote to start a string", string, cursor);
        }
        skip();
        StringBuilder out = new StringBuilder();
        while (canRead()) {
            char c = read();
            if (c == '\\') {
                if (!canRead()) break;
                char e = read();
                if (e != '"' && e != '\\') {
                    cursor--;
                    throw new CommandSyntaxException("Invalid escape sequence '\\" + e + "' in quoted string", string, cursor);
                }
                out.append(e);
            } else if (c == '"') {
                return out.toString();
            } else {
                out.append(c);
            }
        }
        cursor = start;
        throw new CommandSyntaxException("Unclosed quoted string", string, start);
    }

    /** A quoted string if the next character is a double quote, else an unquoted one. */
    public String readString() throws CommandSyntaxException {
        if (canRead() && peek() == '"') return readQuotedString();
        return readUnquotedString();
    }

    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        String token = readUnquotedString();
        if (token.isEmpty()) {
            throw new CommandSyntaxException("Expected integer", string, start);
        }
        try {
            return Integer.parseInt(token);
        } catch (NumberFormatException e) {
            cursor = start;
            throw new CommandSyntaxException("Invalid integer '" + token + "'", string, start);
        }
    }

    public double readDouble() throws CommandSyntaxException {
        int start = cursor;
        String token = readUnquotedString();
        if (token.isEmpty()) {
            throw new CommandSyntaxException("Expected double", string, start);
        }
        // Plain decimal notation only (no NaN, Infinity, hex or type suffix).
        if (!token.matches("-?(\\d+(\\.\\d*)?|\\.\\d+)")) {
            cursor = start;
            throw new CommandSyntaxException("Invalid double '" + token + "'", string, start);
        }
        return Double.parseDouble(token);
    }
}
