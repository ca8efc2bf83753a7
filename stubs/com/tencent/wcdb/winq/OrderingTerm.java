// Stand-in for WCDB (not served here, native code): `expression ASC|DESC` of an ORDER BY.
package com.tencent.wcdb.winq;

public class OrderingTerm {
    final ExpressionConvertible expression;
    final Order order;

    public OrderingTerm(ExpressionConvertible expression, Order order) {
        this.expression = expression;
        this.order = order;
    }

    public String asSql() { return expression.asSql() + (order == Order.Desc ? " DESC" : " ASC"); }
}
