package oojava;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * A predicate over the stored field values of one object, as predicate scans, object qualifiers
 * and queries pass it. Its syntax:
 * <pre>
 *   or      := and ('||' and)*
 *   and     := not ('&amp;&amp;' not)*
 *   not     := '!' not | compare
 *   compare := term (('==' | '!=' | '&lt;' | '&lt;=' | '&gt;' | '&gt;=') term)?
 *   term    := '(' or ')' | number | "string" | 'string' | true | false | null | name
 * </pre>
 * A name is a field of the class when the class has a member of that name, and otherwise a
 * variable, whose value the set*VarValue calls give under that name. Numbers compare by value,
 * strings by their characters, dates by their instant; booleans and references only for
 * (in)equality; an order comparison with null is false. An empty predicate is true.
 */
public final class Predicate {
    /** A reference to the stored object with this id. */
    public record Ref(long id) {}

    /** The predicate cannot be set up (the engine's error 8011). */
    public static final class SetupError extends Exception {
        SetupError(String message) {
            super(message);
        }
    }

    /** The predicate cannot be evaluated on an object (the engine's error 8012). */
    public static final class EvaluationError extends Exception {
        EvaluationError(String message) {
            super(message);
        }
    }

    private interface Node {
        Object eval(Function<String, Object> fields) throws EvaluationError;
    }

    /** The class whose objects the predicate tests. */
    public final long typeN;
    /** The names of the predicate that are not fields of the class. */
    public final Set<String> variables = new LinkedHashSet<>();
    private final Map<String, Object> values = new HashMap<>();
    private final Node root;
    private final String source;
    private final Collection<String> fields;
    private final List<String> tokens = new ArrayList<>();
    private int at;

    /** Parses the source; the names in fields are the members of the class (all names when fields is null). */
    public Predicate(String source, long typeN, Collection<String> fields) throws SetupError {
        this.typeN = typeN;
        this.source = source == null ? "" : source;
        this.fields = fields;
        tokenize();
        if (tokens.isEmpty()) {
            root = f -> true;
            return;
        }
        root = or();
        if (at < tokens.size())
            throw error("unexpected '" + tokens.get(at) + "'");
    }

    /** Gives a variable its value: a Boolean, Long, Double, String, Instant or Ref. */
    public void set(String name, Object value) throws SetupError {
        if (!variables.contains(name))
            throw new SetupError("the predicate \"" + source + "\" has no variable " + name);
        values.put(name, value);
    }

    /** Whether the object whose stored values the function gives satisfies the predicate. */
    public boolean test(Function<String, Object> stored) throws EvaluationError {
        Object v = root.eval(name -> normal(stored.apply(name)));
        if (!(v instanceof Boolean))
            throw new EvaluationError("the predicate \"" + source + "\" is not a condition");
        return (Boolean) v;
    }

    /** Whether the stored values satisfy the predicate; false where it cannot be evaluated on them. */
    public boolean holds(Map<String, Object> stored) {
        try {
            return test(stored::get);
        } catch (EvaluationError e) {
            return false;
        }
    }

    /** A stored value in the form the predicate compares. */
    public static Object normal(Object v) {
        if (v instanceof Byte || v instanceof Short || v instanceof Integer)
            return ((Number) v).longValue();
        if (v instanceof Float)
            return ((Float) v).doubleValue();
        if (v instanceof Character)
            return v.toString();
        if (v instanceof java.util.Date)
            return Instant.ofEpochMilli(((java.util.Date) v).getTime());
        return v;
    }

    // Parsing

    private SetupError error(String what) {
        return new SetupError("bad predicate \"" + source + "\": " + what);
    }

    private void tokenize() throws SetupError {
        String s = source;
        for (int i = 0; i < s.length();) {
            char ch = s.charAt(i);
            int start = i;
            if (Character.isWhitespace(ch)) {
                i++;
                continue;
            }
            if (ch == '"' || ch == '\'') {
                StringBuilder b = new StringBuilder().append('"');
                for (i++; i < s.length() && s.charAt(i) != ch; i++)
                    b.append(s.charAt(i) == '\\' && i + 1 < s.length() ? s.charAt(++i) : s.charAt(i));
                if (i++ >= s.length())
                    throw error("unterminated string");
                tokens.add(b.toString());
                continue;
            }
            if (Character.isDigit(ch) || ch == '-' && i + 1 < s.length() && Character.isDigit(s.charAt(i + 1))) {
                for (i++; i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '.'
                    || (s.charAt(i) == '-' || s.charAt(i) == '+') && (s.charAt(i - 1) | 0x20) == 'e'); i++)
                    ;
            } else if (Character.isJavaIdentifierStart(ch)) {
                for (i++; i < s.length() && Character.isJavaIdentifierPart(s.charAt(i)); i++)
                    ;
            } else if (s.startsWith("==", i) || s.startsWith("!=", i) || s.startsWith("<=", i) || s.startsWith(">=", i)
                || s.startsWith("&&", i) || s.startsWith("||", i)) {
                i += 2;
            } else if ("()<>!".indexOf(ch) >= 0) {
                i++;
            } else {
                throw error("unexpected '" + ch + "'");
            }
            tokens.add(s.substring(start, i));
        }
    }

    private String peek() {
        return at < tokens.size() ? tokens.get(at) : "";
    }

    private boolean take(String token) {
        if (!peek().equals(token))
            return false;
        at++;
        return true;
    }

    private Node or() throws SetupError {
        Node left = and();
        while (take("||")) {
            Node a = left, b = and();
            left = f -> condition(a, f) || condition(b, f);
        }
        return left;
    }

    private Node and() throws SetupError {
        Node left = not();
        while (take("&&")) {
            Node a = left, b = not();
            left = f -> condition(a, f) && condition(b, f);
        }
        return left;
    }

    private Node not() throws SetupError {
        if (take("!")) {
            Node a = not();
            return f -> !condition(a, f);
        }
        Node a = term();
        String op = peek();
        if (!List.of("==", "!=", "<", "<=", ">", ">=").contains(op))
            return a;
        at++;
        Node b = term();
        return f -> compare(op, a.eval(f), b.eval(f));
    }

    private Node term() throws SetupError {
        String t = peek();
        if (t.isEmpty())
            throw error("unexpected end");
        at++;
        if (t.equals("(")) {
            Node inner = or();
            if (!take(")"))
                throw error("missing ')'");
            return inner;
        }
        if (t.startsWith("\"")) {
            String s = t.substring(1);
            return f -> s;
        }
        if (Character.isDigit(t.charAt(0)) || t.charAt(0) == '-') {
            Object n;
            try {
                n = t.matches("-?\\d+") ? (Object) Long.parseLong(t) : (Object) Double.parseDouble(t);
            } catch (NumberFormatException e) {
                throw error("bad number " + t);
            }
            return f -> n;
        }
        if (t.equals("true") || t.equals("false")) {
            Boolean b = Boolean.valueOf(t);
            return f -> b;
        }
        if (t.equals("null"))
            return f -> null;
        if (!Character.isJavaIdentifierStart(t.charAt(0)))
            throw error("unexpected '" + t + "'");
        if (fields == null || fields.contains(t))
            return f -> f.apply(t);
        variables.add(t);
        return f -> {
            if (!values.containsKey(t))
                throw new EvaluationError("the variable " + t + " of \"" + source + "\" has no value");
            return values.get(t);
        };
    }

    // Evaluation

    private boolean condition(Node n, Function<String, Object> f) throws EvaluationError {
        Object v = n.eval(f);
        if (!(v instanceof Boolean))
            throw new EvaluationError("not a condition in \"" + source + "\": " + v);
        return (Boolean) v;
    }

    private boolean compare(String op, Object a, Object b) throws EvaluationError {
        if (a == null || b == null) {
            if (op.equals("==") || op.equals("!="))
                return (a == b) == op.equals("==");
            return false;
        }
        if (op.equals("==") || op.equals("!="))
            return (order(a, b, true) == 0) == op.equals("==");
        int c = order(a, b, false);
        return switch (op) {
            case "<" -> c < 0;
            case "<=" -> c <= 0;
            case ">" -> c > 0;
            default -> c >= 0;
        };
    }

    private int order(Object a, Object b, boolean equality) throws EvaluationError {
        if (a instanceof Long && b instanceof Long)
            return Long.compare((Long) a, (Long) b);
        if (a instanceof Number && b instanceof Number)
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String && b instanceof String)
            return ((String) a).compareTo((String) b);
        if (a instanceof Instant && b instanceof Instant)
            return ((Instant) a).compareTo((Instant) b);
        if (equality && (a instanceof Boolean && b instanceof Boolean || a instanceof Ref && b instanceof Ref))
            return a.equals(b) ? 0 : 1;
        throw new EvaluationError("cannot compare " + a + " with " + b + " in \"" + source + "\"");
    }
}
