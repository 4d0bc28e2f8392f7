package net.neoforged.fml.event;
// Stand-in for FML (marker of events posted on a mod's own bus); not the real code.

/** Marks events that are posted on mod buses. */
public interface IModBusEvent {
}
