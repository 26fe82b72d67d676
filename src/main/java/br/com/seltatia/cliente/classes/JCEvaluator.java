/*
 * Evaluates arithmetic expressions by recursive descent over a string that every method shortens
 * from its front. evaluate stores the text and calls add, which folds results of mul, which folds
 * results of paren, which reads a number through term or recurses into add for a group. Operator
 * and marker characters are compared against ints from decodeConstant, which decodes the table
 * filled at class load and caches each entry. Several branches also depend on flags from
 * JCResultSet.U() and JCResultSet.r(). All methods share the expression field, so one instance
 * handles one evaluation at a time.
 */
package br.com.seltatia.cliente.classes;

public class JCEvaluator {

    /**
     * Holds the text not yet consumed; after evaluate returns it holds whatever the parse left
     * over.
     */
    String expression;
    private static final long[] encodedConstants;
    /**
     * Lazily filled cache over the same 11 slots; null means that slot is not decoded yet.
     */
    private static final Integer[] decodedConstants;

    // Builds the encoded constant table read by decodeConstant.
    static {
        try {
            long key = 3830274736313000024L;
            long[] values = new long[11];
            int count = 0;
            String data = "";
            int length = "".length();
            int offset = 0;
            boolean lastPart = false;
            while (true) {
                int start = offset;
                offset += 8;
                byte[] bytes = data.substring(start, offset).getBytes("");
                // Packs eight bytes big-endian into one long; masking with 0xff stops negative
                // bytes from sign-extending over higher bits.
                long value = (bytes[0] & 0xffL) << 56 | (bytes[1] & 0xffL) << 48 | (bytes[2] & 0xffL) << 40
                        | (bytes[3] & 0xffL) << 32 | (bytes[4] & 0xffL) << 24 | (bytes[5] & 0xffL) << 16
                        | (bytes[6] & 0xffL) << 8 | bytes[7] & 0xffL;
                values[count++] = value ^ key;
                // When the first segment runs out the loop moves to a second one, and only after
                // that ends are both tables published.
                if (offset >= length) {
                    if (lastPart) {
                        encodedConstants = values;
                        decodedConstants = new Integer[11];
                        break;
                    }
                    lastPart = true;
                    data = "";
                    length = "".length();
                    offset = 0;
                }
            }
        } catch (Throwable thrown) {
            // Rethrows any Throwable unchanged, checked ones included, without a throws
            // declaration.
            throw rethrow(thrown);
        }
    }

    public double evaluate(String expression) {
        // A null argument throws NullPointerException here.
        this.expression = expression.intern();
        return add();
    }

    double term() {
        boolean guard = JCResultSet.U();
        StringBuffer c = new StringBuffer();
        if (guard) {
            // Integer.parseInt on one character throws NumberFormatException unless it is a digit.
            c.append(Integer.parseInt(expression.charAt(0) + ""));
            expression = expression.substring(1);
            if (expression.length() > 0 && Character.isDigit(expression.charAt(0))) {
                expression = expression.substring(1);
                c.append(Integer.parseInt(expression.charAt(0) + ""));
                expression = expression.substring(1);
                if (expression.length() > 0) {
                    return Double.valueOf(expression);
                }
            }
            return Double.valueOf(c.toString());
        }

        // integer part
        while (expression.length() > 0 && Character.isDigit(expression.charAt(0))) {
            // For input 12x this appends 1 then 2 and leaves x for the caller.
            c.append(Integer.parseInt(expression.charAt(0) + ""));
            expression = expression.substring(1);
        }

        // fractional part
        if (expression.length() > 0 && expression.charAt(0) == decodeConstant(419, 8961923657392795132L)) {
            c.append((char) decodeConstant(11900, 6657043080574337574L));
            expression = expression.substring(1);
            while (expression.length() > 0 && Character.isDigit(expression.charAt(0))) {
                c.append(Integer.parseInt(expression.charAt(0) + ""));
                expression = expression.substring(1);
            }
        }

        // exponent part: marker, one sign character, then digits
        if (expression.length() > 0) {
            if (expression.charAt(0) != decodeConstant(20996, 2688630094678457948L)
                    && expression.charAt(0) != decodeConstant(1175, 1653118868510746828L)) {
                return Double.valueOf(c.toString());
            }
            c.append((char) decodeConstant(20682, 7576362107580939412L));
            expression = expression.substring(1);
            // The character after the marker is copied unchecked, so a marker at the very end
            // throws StringIndexOutOfBoundsException.
            c.append(expression.charAt(0));
            expression = expression.substring(1);
            while (expression.length() > 0 && Character.isDigit(expression.charAt(0))) {
                c.append(Integer.parseInt(expression.charAt(0) + ""));
                expression = expression.substring(1);
            }
        }
        // An empty buffer, as when the text starts with no digit, makes Double.valueOf throw
        // NumberFormatException.
        return Double.valueOf(c.toString());
    }

    double paren() {
        double x = 0;
        boolean guard = JCResultSet.r();
        boolean negative = false;
        char c = expression.charAt(0);
        int expected = decodeConstant(7019, 4611860232095151932L);
        if (guard) {
            // Under the flag a leading sign character is consumed and remembered, then the next
            // character is tested against another constant.
            if (c == expected) {
                negative = true;
                expression = expression.substring(1);
            }
            c = expression.charAt(0);
            expected = decodeConstant(4841, 3218440558785216188L);
        }
        if (c == expected) {
            expression = expression.substring(1);
            x = add();
            // Drops one character as the closer without comparing it.
            expression = expression.substring(1);
            if (!guard) {
                x = term();
            }
        } else {
            x = term();
        }
        if (negative) {
            // Applied after parsing, so the sign covers a whole group.
            x *= -1;
        }
        return x;
    }

    double mul() {
        boolean guard = JCResultSet.r();
        double x = paren();
        while (true) {
            if (expression.length() > 0) {
                char c = expression.charAt(0);
                // With the flag set the first constant multiplies and the second divides;
                // otherwise the first constant divides.
                int expected = decodeConstant(10477, 4704368924067300528L);
                if (guard) {
                    if (c == expected) {
                        expression = expression.substring(1);
                        x *= paren();
                        continue;
                    }
                    expected = decodeConstant(7224, 3897664482548363372L);
                }
                if (c == expected) {
                    expression = expression.substring(1);
                    // Folds left to right: operands 8, 4 and 2 give 8/4 = 2, then 2/2 = 1; a zero
                    // divisor yields infinity or NaN, not an exception.
                    x /= paren();
                    continue;
                }
            }
            if (guard) {
                return x;
            }
        }
    }

    double add() {
        double x = 0;
        boolean guard = JCResultSet.U();
        x = mul();
        boolean checkLength = !guard;
        while (true) {
            if (!checkLength || expression.length() > 0) {
                char c = expression.charAt(0);
                // Without the flag the first constant adds and the second subtracts; with it only
                // the first is tested, and it subtracts.
                int expected = decodeConstant(2048, 1025611704275739740L);
                if (!guard) {
                    if (c == expected) {
                        expression = expression.substring(1);
                        x += mul();
                        continue;
                    }
                    expected = decodeConstant(24357, 8221467466871501692L);
                }
                if (c == expected) {
                    expression = expression.substring(1);
                    // Left-associative: operands 8, 3 and 2 give 8 - 3 = 5, then 5 - 2 = 3.
                    x -= mul();
                    checkLength = true;
                    continue;
                }
            }
            if (!guard) {
                return x;
            }
            checkLength = true;
        }
    }

    // Decodes a constant from the table once and caches it.
    private static int decodeConstant(int index, long key) {
        // The slot must land in 0 to 10, or the array access throws
        // ArrayIndexOutOfBoundsException.
        int slot = index ^ (int) (key & 0x7fffL) ^ 0x2c5d;
        if (decodedConstants[slot] == null) {
            // The cast keeps the low 32 bits of the XOR; caching lets later calls skip decoding.
            decodedConstants[slot] = (int) (encodedConstants[slot] ^ key);
        }
        return decodedConstants[slot];
    }

    /**
     * The unchecked cast is erased, so the original throwable propagates as is; returning
     * RuntimeException lets callers write throw rethrow(x).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
