// Stand-in for WCDB (not served here, native code): the comparison and logic operators the app builds conditions with.
package com.tencent.wcdb.winq;

import com.tencent.wcdb.base.Value;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class ExpressionOperable implements ExpressionConvertible {

    static Object plain(Object value) {
        if (value instanceof Value) return ((Value) value).raw();
        if (value instanceof Boolean) return ((Boolean) value) ? 1L : 0L;
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) return ((Number) value).longValue();
        if (value instanceof Float) return ((Float) value).doubleValue();
        if (value instanceof Enum) return (long) ((Enum<?>) value).ordinal();
        return value;
    }

    private Expression binary(String operator, Object value) {
        if (value instanceof ExpressionConvertible) {
            ExpressionConvertible other = (ExpressionConvertible) value;
            List<Object> args = new ArrayList<>(asArgs());
            args.addAll(other.asArgs());
            return new Expression("(" + asSql() + " " + operator + " " + other.asSql() + ")", args);
        }
        Object plain = plain(value);
        if (plain == null) {
            return new Expression("(" + asSql() + ("!=".equals(operator) ? " IS NOT NULL)" : " IS NULL)"), asArgs());
        }
        List<Object> args = new ArrayList<>(asArgs());
        args.add(plain);
        return new Expression("(" + asSql() + " " + operator + " ?)", args);
    }

    public Expression eq(Object value) { return binary("=", value); }
    public Expression notEq(Object value) { return binary("!=", value); }
    public Expression gt(Object value) { return binary(">", value); }
    public Expression ge(Object value) { return binary(">=", value); }
    public Expression lt(Object value) { return binary("<", value); }
    public Expression le(Object value) { return binary("<=", value); }
    public Expression like(String pattern) { return binary("LIKE", pattern); }
    public Expression between(Object low, Object high) {
        List<Object> args = new ArrayList<>(asArgs());
        args.add(plain(low));
        args.add(plain(high));
        return new Expression("(" + asSql() + " BETWEEN ? AND ?)", args);
    }

    public Expression isNull() { return new Expression("(" + asSql() + " IS NULL)", asArgs()); }
    public Expression notNull() { return new Expression("(" + asSql() + " IS NOT NULL)", asArgs()); }

    public Expression in(Object... values) { return in(Arrays.asList(values)); }

    public Expression in(Collection<?> values) {
        List<Object> args = new ArrayList<>(asArgs());
        StringBuilder sql = new StringBuilder("(").append(asSql()).append(" IN (");
        int count = 0;
        for (Object value : values) {
            sql.append(count++ == 0 ? "?" : ", ?");
            args.add(plain(value));
        }
        return new Expression(sql.append("))").toString(), args);
    }

    public Expression notIn(Collection<?> values) {
        Expression in = in(values);
        return new Expression("(NOT " + in.asSql() + ")", in.asArgs());
    }

    public Expression and(ExpressionConvertible other) { return binary("AND", other); }
    public Expression or(ExpressionConvertible other) { return binary("OR", other); }
    public Expression not() { return new Expression("(NOT " + asSql() + ")", asArgs()); }

    public Expression count() { return function("COUNT"); }
    public Expression max() { return function("MAX"); }
    public Expression min() { return function("MIN"); }
    public Expression sum() { return function("SUM"); }

    private Expression function(String name) { return new Expression(name + "(" + asSql() + ")", asArgs()); }

    public OrderingTerm order(Order order) { return new OrderingTerm(this, order); }

    @Override public List<Object> asArgs() { return Collections.emptyList(); }
}
