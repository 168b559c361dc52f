// Stand-in for Brigadier (not Mojang's code): an integer within a range.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class IntegerArgumentType implements ArgumentType<Integer> {
    private final int minimum;
    private final int maximum;

    private IntegerArgumentType(int minimum, int maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static IntegerArgumentType integer(int minimum, int maximum) {
        return new IntegerArgumentType(minimum, maximum);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    @Override
    public Integer parse(String word) throws CommandSyntaxException {
        int value;
        try {
            value = Integer.parseInt(word);
        } catch (NumberFormatException exception) {
            throw new CommandSyntaxException("Invalid integer '" + word + "'");
        }
        if (value < this.minimum) {
            throw new CommandSyntaxException("Integer must not be less than " + this.minimum + ", found " + value);
        }
        if (value > this.maximum) {
            throw new CommandSyntaxException("Integer must not be more than " + this.maximum + ", found " + value);
        }
        return value;
    }
}
