package net.neoforged.fml.event;
// Stand-in for FML (marker of events posted on a mod's own bus); not the real code.

public interface IModBusEvent {
}
