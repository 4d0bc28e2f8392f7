package net.minecraft.client.gui.screens.inventory;
// Stand-in for Minecraft (container screen base class); not the real code.

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class AbstractContainerScreen<T> extends Screen {
    protected final T menu;

    public AbstractContainerScreen(T menu, Component title) {
        super(title);
        this.menu = menu;
    }
}
