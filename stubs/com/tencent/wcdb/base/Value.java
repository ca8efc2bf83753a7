// Stand-in for WCDB (not served here, native code): one SQL value, read back from a query or bound to a statement.
package com.tencent.wcdb.base;

public class Value {
    private final Object value;

    public Value(boolean value) { this.value = value ? 1L : 0L; }
    public Value(int value) { this.value = (long) value; }
    public Value(long value) { this.value = value; }
    public Value(double value) { this.value = value; }
    public Value(String value) { this.value = value; }
    public Value(byte[] value) { this.value = value; }

    public static Value of(Object value) {
        if (value == null) return new Value((String) null);
        if (value instanceof Value) return (Value) value;
        if (value instanceof Boolean) return new Value((boolean) (Boolean) value);
        if (value instanceof Double || value instanceof Float) return new Value(((Number) value).doubleValue());
        if (value instanceof Number) return new Value(((Number) value).longValue());
        if (value instanceof byte[]) return new Value((byte[]) value);
        return new Value(value.toString());
    }

    /** The plain Java object for android.database.sqlite: Long, Double, String, byte[] or null. */
    public Object raw() { return value; }

    public boolean isNull() { return value == null; }
    public long getLong() {
        if (value instanceof Number) return ((Number) value).longValue();
        if (value instanceof String) try { return Long.parseLong((String) value); } catch (NumberFormatException e) { return 0; }
        return 0;
    }
    public int getInt() { return (int) getLong(); }
    public boolean getBool() { return getLong() != 0; }
    public double getDouble() { return value instanceof Number ? ((Number) value).doubleValue() : 0; }
    public String getText() { return value == null ? "" : value instanceof byte[] ? new String((byte[]) value) : value.toString(); }

    @Override public String toString() { return getText(); }
}
