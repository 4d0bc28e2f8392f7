package com.simibubi.create.foundation.blockEntity.behaviour;
// Stand-in for Create (BehaviourType: key of a block entity behaviour); not the real code.

/** Identity key under which a {@link BlockEntityBehaviour} is stored on a smart block entity. */
public final class BehaviourType<T extends BlockEntityBehaviour> {
    private final String name;

    public BehaviourType(String name) {
        this.name = name;
    }

    public BehaviourType() {
        this("");
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "BehaviourType[" + name + "]";
    }
}
