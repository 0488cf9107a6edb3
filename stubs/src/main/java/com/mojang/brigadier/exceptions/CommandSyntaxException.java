// Stand-in for brigadier's CommandSyntaxException: a checked exception carrying a readable message.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
