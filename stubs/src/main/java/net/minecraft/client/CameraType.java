package net.minecraft.client;
// Stand-in for Minecraft (CameraType); not the real code.

public enum CameraType {
    FIRST_PERSON,
    THIRD_PERSON_BACK,
    THIRD_PERSON_FRONT;

    public boolean isFirstPerson() { return this == FIRST_PERSON; }

    public boolean isMirrored() { return this == THIRD_PERSON_FRONT; }
}
