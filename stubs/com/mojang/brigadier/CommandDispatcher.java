// Stand-in for Brigadier's CommandDispatcher: holds the command tree and runs typed commands.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, s -> true);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Walks the tree node by node (a literal is one word, tried first; an argument reads what its type reads) and runs
     * the command reached. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) reader.expect(' ');
            node = next(node, reader, source, arguments);
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private CommandNode<S> next(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        String rest = reader.getRemaining();
        String word = rest.contains(" ") ? rest.substring(0, rest.indexOf(' ')) : rest;
        CommandSyntaxException failure = null;
        for (CommandNode<S> child : node.getChildren().values()) {
            if (child.getType() == null && child.getName().equals(word) && child.canUse(source)) {
                reader.readUnquotedString();
                return child;
            }
        }
        // The first argument child that parses wins and is never undone, so a later sibling is not
        // tried even when the rest of the line then fails; Brigadier parses each candidate branch
        // to the end and picks the best.
        for (CommandNode<S> child : node.getChildren().values()) {
            if (child.getType() == null || !child.canUse(source)) continue;
            StringReader attempt = new StringReader(rest);
            try {
                arguments.put(child.getName(), child.getType().parse(attempt));
                if (attempt.canRead() && attempt.peek() != ' ') throw new CommandSyntaxException("Expected whitespace to end one argument");
                reader.setCursor(reader.getCursor() + attempt.getCursor());
                return child;
            } catch (CommandSyntaxException e) {
                failure = e;
            }
        }
        throw failure != null ? failure : new CommandSyntaxException("Unknown or incomplete command at '" + word + "'");
    }
}
