package oojava;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The little predicate evaluation that navigation and graph storage need, over an object's
 * stored field values: comparisons {@code field op literal} (op one of == != < <= > >=, the
 * literal a number, a quoted string, true or false) joined by && and ||. Kept apart from the
 * scans' predicate evaluator so that the two can be joined.
 */
public final class NavigationPredicate {
    private static final Pattern TOKEN = Pattern.compile(
        "\\s*(?:(&&|\\|\\||==|!=|<=|>=|<|>)|\"([^\"]*)\"|'([^']*)'|(-?\\d+(?:\\.\\d+)?)|([A-Za-z_]\\w*))");

    private static final List<String> COMPARE = List.of("==", "!=", "<", "<=", ">", ">=");

    /** Alternatives of conjunctions of comparisons {field, op, value}. */
    private final List<List<Object[]>> any = new ArrayList<>();

    /**
     * The parsed predicate; an empty or null source passes every object.
     *
     * @throws IllegalArgumentException when the source is not a predicate
     */
    public NavigationPredicate(String source) {
        if (source == null || source.isBlank())
            return;
        List<Object> tokens = new ArrayList<>();
        Matcher m = TOKEN.matcher(source);
        for (int at = 0; !source.substring(at).isBlank(); at = m.end()) {
            if (!m.region(at, source.length()).lookingAt())
                throw new IllegalArgumentException("cannot read the predicate at: " + source.substring(at));
            tokens.add(m.group(1) != null ? m.group(1) : m.group(2) != null ? new Literal(m.group(2))
                : m.group(3) != null ? new Literal(m.group(3)) : m.group(4) != null ? new Literal(Double.valueOf(m.group(4)))
                : m.group(5).matches("true|false") ? new Literal(Boolean.valueOf(m.group(5))) : new Name(m.group(5)));
        }
        List<Object[]> all = new ArrayList<>();
        for (int i = 0; ; ) {
            if (i + 2 >= tokens.size() || !(tokens.get(i) instanceof Name) || !COMPARE.contains(tokens.get(i + 1))
                || !(tokens.get(i + 2) instanceof Literal))
                throw new IllegalArgumentException("not a predicate: " + source);
            all.add(new Object[] {((Name) tokens.get(i)).name, tokens.get(i + 1), ((Literal) tokens.get(i + 2)).value});
            i += 3;
            if (i == tokens.size() || "||".equals(tokens.get(i))) {
                any.add(all);
                all = new ArrayList<>();
            } else if (!"&&".equals(tokens.get(i)))
                throw new IllegalArgumentException("not a predicate: " + source);
            if (i++ == tokens.size())
                return;
        }
    }

    private record Name(String name) {}

    private record Literal(Object value) {}

    /** Whether the stored fields pass; a field that is not stored passes no comparison. */
    public boolean test(Map<String, Object> fields) {
        if (any.isEmpty())
            return true;
        for (List<Object[]> all : any) {
            boolean pass = true;
            for (Object[] c : all)
                pass &= compare(fields.get((String) c[0]), (String) c[1], c[2]);
            if (pass)
                return true;
        }
        return false;
    }

    private static boolean compare(Object value, String op, Object literal) {
        int order;
        if (value instanceof Number && literal instanceof Double)
            order = Double.compare(((Number) value).doubleValue(), (Double) literal);
        else if ((value instanceof String || value instanceof Character) && literal instanceof String)
            order = value.toString().compareTo((String) literal);
        else if (value instanceof Boolean && literal instanceof Boolean)
            order = value.equals(literal) ? 0 : 1;
        else
            return false;
        switch (op) {
            case "==": return order == 0;
            case "!=": return order != 0;
            case "<": return order < 0;
            case "<=": return order <= 0;
            case ">": return order > 0;
            default: return order >= 0;
        }
    }
}
