/*
 * An immutable HTTP header name and value pair with value-based equals, hashCode and toString.
 * Names compare with case sensitivity.
 */
package app.ads;

import android.text.TextUtils;

public final class HttpHeader {
    public final String name;
    public final String value;

    public HttpHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public final String getName() {
        return name;
    }

    public final String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || HttpHeader.class != o.getClass()) {
            return false;
        }

        HttpHeader header = (HttpHeader) o;

        // TextUtils.equals treats two nulls as equal, but hashCode calls hashCode on both fields.
        // A header with a null name or value therefore throws when hashed.
        return TextUtils.equals(this.name, header.name) && TextUtils.equals(this.value, header.value);
    }

    @Override
    public int hashCode() {
        return this.name.hashCode() * 31 + this.value.hashCode();
    }

    @Override
    public String toString() {
        return "Header[name=" + this.name + ",value=" + this.value + "]";
    }
}
