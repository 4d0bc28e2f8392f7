package net.minecraft.network.chat;
// Stand-in for Minecraft (MutableComponent); not the real code.

import java.util.Arrays;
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

    MutableComponent(@Nullable String text, @Nullable String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    @Override
    public String getString() {
        if (text != null) return text;
        String pattern = Language.getInstance().getOrDefault(key);
        Matcher m = FORMAT.matcher(pattern);
        StringBuilder sb = new StringBuilder();
        int next = 0;
        int last = 0;
        while (m.find()) {
            sb.append(pattern, last, m.start());
            last = m.end();
            if (m.group(2).equals("%")) {
                sb.append('%');
                continue;
            }
            // Any letter after % is taken as an argument slot here, whereas the game accepts only
            // %s and %% and shows the whole pattern unformatted for any other letter.
            int idx = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            if (idx < 0 || idx >= args.length) return pattern;
            sb.append(args[idx] instanceof Component c ? c.getString() : String.valueOf(args[idx]));
        }
        return sb.append(pattern.substring(last)).toString();
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof MutableComponent c && Objects.equals(c.text, text) && Objects.equals(c.key, key)
                && Arrays.equals(c.args, args);
    }

    @Override
    public int hashCode() { return Objects.hash(text, key, Arrays.hashCode(args)); }

    @Override
    public String toString() { return getString(); }
}
