/*
 * Splits a filter string into tokens, marking quoted ones so they never act as keywords, then
 * parses the tokens by recursive descent into predicates over record values that are combined with
 * and, or and negate.
 */
package com.galranex.stubs.algolia;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Part of the Algolia stand-in: parses the filter syntax of a search ("filters", and the
 * entries of "numericFilters" and "facetFilters") into predicates over records.
 * Grammar: or := and (OR and)*; and := unary (AND unary)*; unary := NOT unary | ( or ) | atom;
 * atom := attr:value | attr:low TO high | attr op number, op one of < <= = != >= >.
 */
final class Filters {
    private final List<String> toks = new ArrayList<>();
    private final List<Boolean> quoted = new ArrayList<>();
    private int pos;

    private Filters(String s) {
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (Character.isWhitespace(c)) { i++; continue; }
            if (c == '(' || c == ')') { add(String.valueOf(c), false); i++; continue; }
            if (c == '"' || c == '\'') {
                StringBuilder sb = new StringBuilder();
                int j = i + 1;
                while (j < s.length() && s.charAt(j) != c) {
                    if (s.charAt(j) == '\\' && j + 1 < s.length()) j++;
                    sb.append(s.charAt(j++));
                }
                if (j >= s.length()) throw new IllegalArgumentException("Unclosed quote at col " + i);
                add(sb.toString(), true);
                i = j + 1;
                continue;
            }
            if ("<>=!:".indexOf(c) >= 0) {
                int j = i + 1;
                if (j < s.length() && s.charAt(j) == '=' && c != ':' && c != '=') j++;
                add(s.substring(i, j), false);
                i = j;
                continue;
            }
            int j = i;
            while (j < s.length() && !Character.isWhitespace(s.charAt(j)) && "()\"'<>=!:".indexOf(s.charAt(j)) < 0) j++;
            add(s.substring(i, j), false);
            i = j;
        }
    }

    private void add(String t, boolean q) { toks.add(t); quoted.add(q); }

    /** Parses a "filters" expression; an empty one accepts everything. */
    static Predicate<Map<String, Object>> parse(String s) {
        if (s == null || s.isBlank()) return r -> true;
        Filters f = new Filters(s);
        Predicate<Map<String, Object>> p = f.or();
        if (f.pos != f.toks.size()) throw new IllegalArgumentException("Unexpected token '" + f.toks.get(f.pos) + "' in filters");
        return p;
    }

    /** One facetFilters entry, "attr:value" or "attr:-value" (negated); the value is taken as written. */
    static Predicate<Map<String, Object>> facet(String s) {
        int i = s.indexOf(':');
        if (i <= 0) throw new IllegalArgumentException("Invalid facetFilters syntax: " + s);
        String attr = s.substring(0, i).trim(), v = s.substring(i + 1);
        boolean neg = v.startsWith("-");
        if (neg) v = v.substring(1);
        else if (v.startsWith("\\-")) v = v.substring(1);
        String value = v;
        Predicate<Map<String, Object>> p = r -> Search.values(r, attr).stream().anyMatch(x -> same(x, value));
        return neg ? p.negate() : p;
    }

    private boolean kw(String k) {
        return pos < toks.size() && !quoted.get(pos) && toks.get(pos).equals(k);
    }

    private String next() {
        if (pos >= toks.size()) throw new IllegalArgumentException("Unexpected end of filters");
        return toks.get(pos++);
    }

    /**
     * This parser accepts any nesting of AND and OR, while Algolia refuses some of them, such as
     * an OR between groups joined by AND.
     */
    private Predicate<Map<String, Object>> or() {
        Predicate<Map<String, Object>> p = and();
        while (kw("OR")) { pos++; p = p.or(and()); }
        return p;
    }

    private Predicate<Map<String, Object>> and() {
        Predicate<Map<String, Object>> p = unary();
        while (kw("AND")) { pos++; p = p.and(unary()); }
        return p;
    }

    private Predicate<Map<String, Object>> unary() {
        if (kw("NOT")) { pos++; return unary().negate(); }
        if (kw("(")) {
            pos++;
            Predicate<Map<String, Object>> p = or();
            if (!kw(")")) throw new IllegalArgumentException("Missing ')' in filters");
            pos++;
            return p;
        }
        String attr = next();
        String op = next();
        String value = next();
        if (op.equals(":")) {
            if (kw("TO")) {
                pos++;
                double lo = num(value), hi = num(next());
                return r -> Search.values(r, attr).stream().anyMatch(x -> x instanceof Number n && n.doubleValue() >= lo && n.doubleValue() <= hi);
            }
            return r -> Search.values(r, attr).stream().anyMatch(x -> same(x, value));
        }
        double n = num(value);
        return r -> Search.values(r, attr).stream().anyMatch(x -> x instanceof Number v && cmp(v.doubleValue(), op, n));
    }

    private static double num(String s) {
        try { return Double.parseDouble(s); } catch (NumberFormatException e) { throw new IllegalArgumentException("Not a number: " + s); }
    }

    private static boolean cmp(double a, String op, double b) {
        return switch (op) {
            case "<" -> a < b;
            case "<=" -> a <= b;
            case "=" -> a == b;
            case "!=" -> a != b;
            case ">=" -> a >= b;
            case ">" -> a > b;
            default -> throw new IllegalArgumentException("Unknown operator " + op);
        };
    }

    /** A record value equals a filter value: numbers by value, others as text ignoring case. */
    static boolean same(Object x, String v) {
        if (x instanceof Number n) {
            try { return n.doubleValue() == Double.parseDouble(v); } catch (NumberFormatException e) { return false; }
        }
        return String.valueOf(x).equalsIgnoreCase(v);
    }
}
