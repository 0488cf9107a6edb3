// Stand-in for brigadier's CommandDispatcher: a small working dispatcher of our own.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public CommandDispatcher() {
    }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> node = root;
        // Input is split on single spaces here, so each argument must fit in one word and match it
        // whole. The real dispatcher reads the whole input through one StringReader, so quoted or
        // greedy string arguments can contain spaces.
        for (String word : input.split(" ", -1)) {
            CommandNode<S> from = node.getRedirect() != null ? node.getRedirect() : node;
            node = match(from, word, source, arguments);
        }
        Command<S> command = node.getCommand();
        if (command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return command.run(new CommandContext<>(source, arguments));
    }

    private CommandNode<S> match(CommandNode<S> from, String word, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        for (CommandNode<S> child : from.getChildren()) {
            if (child instanceof LiteralCommandNode<S> literal && child.canUse(source) && literal.getLiteral().equals(word)) {
                return child;
            }
        }
        CommandSyntaxException error = null;
        for (CommandNode<S> child : from.getChildren()) {
            if (!(child instanceof ArgumentCommandNode<S, ?> argument) || !child.canUse(source)) continue;
            try {
                StringReader reader = new StringReader(word);
                Object value = argument.getType().parse(reader);
                if (reader.canRead()) {
                    throw new CommandSyntaxException("Invalid value '" + word + "' for argument " + argument.getName());
                }
                arguments.put(argument.getName(), value);
                return child;
            } catch (CommandSyntaxException e) {
                if (error == null) error = e;
            }
        }
        if (error != null) throw error;
        throw new CommandSyntaxException("Unknown command or argument: " + word);
    }
}
