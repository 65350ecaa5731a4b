// Stand-in for Mojang's Brigadier (not served by any registry here): a small working replacement, written for this project; only the members this project calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * Holds the command tree and runs command lines against it.
 *
 * <p>A line is read token by token, tokens being separated by one space. At each node, the
 * children whose requirement the source fails are invisible. If a visible literal child is
 * exactly the next word, only it is tried; otherwise every visible argument child is tried, each
 * with its own type, and the one that reads furthest wins. The deepest node reached must have a
 * command, which is then run with the parsed arguments; its int is returned.
 */
public class CommandDispatcher<S> {
    private final RootCommandNode<S> root;

    public CommandDispatcher() {
        this(new RootCommandNode<>());
    }

    public CommandDispatcher(RootCommandNode<S> root) {
        this.root = root;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /** Adds the command to the root (merging with a command of the same name) and returns its node. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        return (LiteralCommandNode<S>) root.getChild(built.getName());
    }

    /** Parses the line and runs the command it names. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Parsed<S> p = parse(root, new StringReader(input), source, new LinkedHashMap<>());
        if (p.cursor < input.length()) {
            if (p.error != null) throw p.error;
            if (p.node == root) throw new CommandSyntaxException("Unknown or incomplete command", input, p.cursor);
            throw new CommandSyntaxException("Incorrect argument for command", input, p.cursor);
        }
        Command<S> command = p.node.getCommand();
        if (command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command", input, p.cursor);
        }
        return command.run(new CommandContext<>(source, input, p.arguments));
    }

    /**
     * Completions for the last (partial) word of the line: visible literals that start with it,
     * and what visible argument nodes suggest (their own suggests(...) provider, else their type).
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        int start = input.lastIndexOf(' ') + 1;
        String partial = input.substring(start).toLowerCase(Locale.ROOT);
        Parsed<S> p = parse(root, new StringReader(input.substring(0, start)), source, new LinkedHashMap<>());
        List<String> out = new ArrayList<>();
        if (p.cursor == start) {
            CommandContext<S> context = new CommandContext<>(source, input, p.arguments);
            for (CommandNode<S> child : p.node.getChildren()) {
                if (!child.canUse(source)) continue;
                List<String> texts = new ArrayList<>();
                if (child instanceof LiteralCommandNode<S> literal) {
                    texts.add(literal.getLiteral());
                } else if (child instanceof ArgumentCommandNode<S, ?> argument) {
                    SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
                    try {
                        Suggestions s = argument.getCustomSuggestions() != null
                                ? argument.getCustomSuggestions().getSuggestions(context, builder).join()
                                : argument.getType().listSuggestions(context, builder).join();
                        texts.addAll(s.getList());
                    } catch (CommandSyntaxException | RuntimeException e) {
                        // A provider that fails offers nothing.
                    }
                }
                for (String t : texts) {
                    if (t.toLowerCase(Locale.ROOT).startsWith(partial) && !out.contains(t)) out.add(t);
                }
            }
        }
        return CompletableFuture.completedFuture(new Suggestions(start, out));
    }

    /** How far a line was read: the deepest node, the arguments so far, and why it stopped early. */
    private record Parsed<S>(CommandNode<S> node, Map<String, Object> arguments, int cursor,
                             CommandSyntaxException error) {}

    private Parsed<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments) {
        if (!reader.canRead()) return new Parsed<>(node, arguments, reader.getCursor(), null);
        Parsed<S> best = null;
        CommandSyntaxException firstError = null;
        for (CommandNode<S> child : candidates(node, reader, source)) {
            StringReader r = new StringReader(reader);
            Map<String, Object> a = new LinkedHashMap<>(arguments);
            try {
                child.parse(r, a);
                if (r.canRead()) {
                    if (r.peek() != ' ') {
                        throw new CommandSyntaxException(
                                "Expected whitespace to end one argument, but found trailing data",
                                r.getString(), r.getCursor());
                    }
                    r.skip();
                }
            } catch (CommandSyntaxException e) {
                if (firstError == null) firstError = e;
                continue;
            }
            Parsed<S> p = parse(child, r, source, a);
            boolean complete = p.cursor == r.getString().length();
            if (complete && p.node.getCommand() != null) return p;
            if (best == null || p.cursor > best.cursor
                    || (p.cursor == best.cursor && p.node.getCommand() != null && best.node.getCommand() == null)) {
                best = p;
            }
        }
        return best != null ? best : new Parsed<>(node, arguments, reader.getCursor(), firstError);
    }

    /** A visible literal that is exactly the next word, alone; else all visible argument children. */
    private List<CommandNode<S>> candidates(CommandNode<S> node, StringReader reader, S source) {
        List<CommandNode<S>> arguments = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            if (child instanceof LiteralCommandNode<S> literal) {
                if (literal.matches(reader)) return List.of(child);
            } else {
                arguments.add(child);
            }
        }
        return arguments;
    }
}
