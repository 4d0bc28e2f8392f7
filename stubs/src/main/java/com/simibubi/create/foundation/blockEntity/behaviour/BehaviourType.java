package com.simibubi.create.foundation.blockEntity.behaviour;
// Stand-in for Create (BehaviourType: key of a block entity behaviour); not the real code.

public final class BehaviourType<T extends BlockEntityBehaviour> {
}
