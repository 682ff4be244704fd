/*
 * Pins SignCanonicalUtil's canonical forms. Queries drop empty pieces, give bare keys an empty
 * value, sort pairs, turn '+' into %20 and keep an undecodable '%' as %25. The string to sign
 * joins the upper-cased method, path, query, four fields and body hash with newlines.
 */
package com.elsaria.safe.signv2;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class SignCanonicalUtilTest {

    @Test
    public void canonicalQuerySortsDecodesAndReencodes() {
        assertEquals("a=1&b=", SignCanonicalUtil.canonicalQuery("b&a=1"));
        assertEquals("k=1&k=2&q=a%20b", SignCanonicalUtil.canonicalQuery("q=a+b&&k=2&k=1&"));
        assertEquals("x=%25zz", SignCanonicalUtil.canonicalQuery("x=%zz"));
        assertEquals("", SignCanonicalUtil.canonicalQuery(null));
    }

    @Test
    public void stringToSignJoinsFieldsInOrder() {
        String body = SignCanonicalUtil.sha256Hex("abc".getBytes(StandardCharsets.UTF_8));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", body);
        assertEquals(SignCanonicalUtil.sha256Hex(null), SignCanonicalUtil.sha256Hex(new byte[0]));
        // The null query yields an empty line, hence the two newlines after the path.
        assertEquals("POST\n/rest/x\n\napp\nandroid\n1\nn\n" + body,
                SignCanonicalUtil.buildStringToSign("post", "/rest/x", null, "app", "android", "1", "n", body));
    }
}
