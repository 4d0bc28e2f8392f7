package net.minecraft.core;
// Stand-in for Minecraft (NonNullList); not the real code.

import java.util.AbstractList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/** A list that never holds null; fixed-size lists are filled with a default. */
public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;
    private final E defaultValue;

    protected NonNullList(List<E> list, E defaultValue) {
        this.list = list;
        this.defaultValue = defaultValue;
    }

    @SuppressWarnings("unchecked")
    public static <E> NonNullList<E> withSize(int size, E defaultValue) {
        Object[] a = new Object[size];
        Arrays.fill(a, Objects.requireNonNull(defaultValue));
        return new NonNullList<>(Arrays.asList((E[]) a), defaultValue);
    }

    @Override
    public E get(int i) { return list.get(i); }

    @Override
    public E set(int i, E e) { return list.set(i, Objects.requireNonNull(e)); }

    @Override
    public void add(int i, E e) { list.add(i, Objects.requireNonNull(e)); }

    @Override
    public E remove(int i) { return list.remove(i); }

    @Override
    public int size() { return list.size(); }

    /**
     * In this stub a null default makes clear throw, whereas Minecraft's NonNullList then simply
     * empties the list.
     */
    @Override
    public void clear() { for (int i = 0; i < size(); i++) set(i, defaultValue); }
}
