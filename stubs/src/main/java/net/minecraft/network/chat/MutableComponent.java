package net.minecraft.network.chat;
// Stand-in for Minecraft (MutableComponent); not the real code.

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.locale.Language;
import org.jetbrains.annotations.Nullable;

public class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");
    @Nullable
    private final String text;
    @Nullable
    private final String key;
    private final Object[] args;
    @Nullable
    String fallback;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(@Nullable String text, @Nullable String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    @Nullable
    public String getKey() { return key; }

    public Object[] getArgs() { return args; }

    public MutableComponent append(Component c) {
        siblings.add(c);
        return this;
    }

    public MutableComponent append(String s) {
        return append(Component.literal(s));
    }

    /** Styles are not kept by the stand-in; returns this. */
    public MutableComponent withStyle(Object... styles) {
        return this;
    }

    @Override
    public List<Component> getSiblings() { return siblings; }

    @Override
    public MutableComponent copy() {
        MutableComponent c = new MutableComponent(text, key, args);
        c.fallback = fallback;
        c.siblings.addAll(siblings);
        return c;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(text != null ? text : render());
        for (Component s : siblings) sb.append(s.getString());
        return sb.toString();
    }

    private String render() {
        Language lang = Language.getInstance();
        String pattern = lang.has(key) || fallback == null ? lang.getOrDefault(key) : fallback;
        Matcher m = FORMAT.matcher(pattern);
        StringBuilder sb = new StringBuilder();
        int next = 0;
        int last = 0;
        try {
            while (m.find()) {
                sb.append(pattern, last, m.start());
                last = m.end();
                if (m.group(2).equals("%")) {
                    sb.append('%');
                    continue;
                }
                int idx = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                if (idx < 0 || idx >= args.length) return pattern;
                Object a = args[idx];
                sb.append(a instanceof Component c ? c.getString() : String.valueOf(a));
            }
        } catch (NumberFormatException e) {
            return pattern;
        }
        sb.append(pattern.substring(last));
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof MutableComponent c && Objects.equals(c.text, text) && Objects.equals(c.key, key)
                && Arrays.equals(c.args, args) && c.siblings.equals(siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, key, Arrays.hashCode(args), siblings);
    }

    @Override
    public String toString() {
        return getString();
    }
}
