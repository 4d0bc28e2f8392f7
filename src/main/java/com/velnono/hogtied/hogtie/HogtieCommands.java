/*
 * Registers the /hogtied command, whose subcommands tie the caller or selected living entities,
 * cut selected entities free, and list the saved hogtie entries. Each branch reports through
 * translatable messages and returns how many entities it affected, or the entry count for list.
 */
package com.velnono.hogtied.hogtie;

import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = "hogtied")
public final class HogtieCommands {
    @SubscribeEvent
    public static void register(final RegisterCommandsEvent event) {
        // Permission level 2 is checked on the root, so every subcommand requires it.
        event.getDispatcher().register(Commands.literal("hogtied")
            .requires(source -> source.hasPermission(2))
            .then(Commands.literal("hogtie")
                .executes(context -> {
                    final ServerPlayer captive = context.getSource().getPlayerOrException();
                    // With no targets the executing player ties themselves, passing their own UUID
                    // as the second argument; getPlayerOrException fails the command when the
                    // source is not a player.
                    final boolean ok = HogtieServer.tryHogtie(captive, captive.getUUID(), null);
                    context.getSource().sendSuccess(() -> Component.translatable(ok
                        ? "message.hogtied.command_tied" : "message.hogtied.hogtie_refused"), false);
                    return ok ? 1 : 0;
                })
                .then(Commands.argument("targets", EntityArgument.entities())
                    .executes(context -> {
                        int count = 0;
                        for (final Entity entity : EntityArgument.getEntities(context, "targets")) {
                            // Non-living targets are skipped and not counted; the second argument
                            // is the source entity's UUID, falling back to the captive's own UUID
                            // when the source has no entity, such as the console.
                            if (entity instanceof final LivingEntity captive && HogtieServer.tryHogtie(captive,
                                    context.getSource().getEntity() == null
                                        ? captive.getUUID() : context.getSource().getEntity().getUUID(),
                                    null)) count++;
                        }
                        // Copied into a final local because the message lambda cannot capture the
                        // counter, which is still being changed.
                        final int result = count;
                        // The true flag broadcasts this count to other operators, while the
                        // self-tie and list messages are not broadcast.
                        context.getSource().sendSuccess(() -> Component.translatable(
                            "message.hogtied.command_count", result), true);
                        return count;
                    })))
            .then(Commands.literal("free")
                .then(Commands.argument("targets", EntityArgument.entities())
                    .executes(context -> {
                        int count = 0;
                        for (final Entity entity : EntityArgument.getEntities(context, "targets")) {
                            if (entity instanceof final LivingEntity captive
                                && HogtieServer.cutFree(captive, true)) count++;
                        }
                        final int result = count;
                        context.getSource().sendSuccess(() -> Component.translatable(
                            "message.hogtied.command_freed", result), true);
                        return count;
                    })))
            .then(Commands.literal("list").executes(context -> {
                final var entries = HogtieSavedData.get(context.getSource().getServer()).entries();
                context.getSource().sendSuccess(() -> Component.translatable(
                    "message.hogtied.command_list", entries.size()), false);
                for (final HogtieSavedData.Entry entry : entries) {
                    // Each line shows the captive and grip, and the holder only when one is set.
                    context.getSource().sendSuccess(() -> Component.literal(entry.captive
                        + " — " + entry.grip + (entry.holder == null ? "" : " — " + entry.holder)), false);
                }
                return entries.size();
            })));
    }
}
