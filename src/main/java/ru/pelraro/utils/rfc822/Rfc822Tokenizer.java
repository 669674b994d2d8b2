/*
 * Splits text holding addresses into tokens of name, address and comment. It walks the characters
 * once, filling three buffers: quoted text and bare words go to the name, text in angle brackets
 * to the address, and text in parentheses to the comment. At each comma, semicolon or the end of
 * the text it turns the buffers into a token and clears them. Spaces outside quotes are stored as
 * '\0' placeholders, and crunch turns them back into single spaces once a token ends.
 */
package ru.pelraro.utils.rfc822;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits an RFC 822 address list ("Name" <a@b>, c@d (comment), ...) into tokens. Commas and
 * semicolons separate addresses; quoted names, comments in parentheses and addresses in angle
 * brackets are read as RFC 822 writes them. A token with a name but no address in brackets takes
 * its bare word as the address, and an empty name.
 */
public final class Rfc822Tokenizer {

    private Rfc822Tokenizer() {
    }

    /**
     * A null text gives an empty array rather than an exception, since the list form reads the
     * text's length straight away.
     */
    public static Rfc822Token[] tokenize(CharSequence text) {
        List<Rfc822Token> out = new ArrayList<>();
        if (text != null) {
            tokenize(text, out);
        }
        return out.toArray(new Rfc822Token[0]);
    }

    /**
     * Appends to out and never clears it. Empty segments such as ",," or ", ," add nothing,
     * because both buffers stay empty.
     */
    public static void tokenize(CharSequence text, List<Rfc822Token> out) {
        StringBuilder name = new StringBuilder();
        StringBuilder address = new StringBuilder();
        StringBuilder comment = new StringBuilder();
        int i = 0;
        int length = text.length();
        while (i < length) {
            char c = text.charAt(i);
            // A separator counts only outside quotes, parentheses and brackets, since those loops
            // consume their own characters. So "a, b" inside quotes stays one name.
            if (c == ',' || c == ';') {
                i++;
                // Spaces after the separator are skipped so they do not become leading
                // placeholders of the next name.
                while (i < length && text.charAt(i) == ' ') {
                    i++;
                }
                crunch(name);
                if (address.length() > 0) {
                    out.add(new Rfc822Token(name.toString(), address.toString(), comment.toString()));
                } else if (name.length() > 0) {
                    // With no bracketed address, the bare word becomes the address: "bob (hi)"
                    // gives name "", address "bob", comment "hi".
                    out.add(new Rfc822Token("", name.toString(), comment.toString()));
                }
                name.setLength(0);
                address.setLength(0);
                comment.setLength(0);
            } else if (c == '"') {
                i++;
                while (i < length) {
                    c = text.charAt(i);
                    if (c == '"') {
                        i++;
                        break;
                    } else if (c == '\\') {
                        if (i + 1 < length) {
                            name.append(text.charAt(i + 1));
                        }
                        i += 2;
                    } else {
                        name.append(c);
                        i++;
                    }
                }
            } else if (c == '(') {
                int level = 1;
                i++;
                while (i < length && level > 0) {
                    c = text.charAt(i);
                    if (c == ')') {
                        // Only a closing parenthesis of an inner level is kept in the comment.
                        if (level > 1) {
                            comment.append(c);
                        }
                        level--;
                        i++;
                    } else if (c == '(') {
                        comment.append(c);
                        level++;
                        i++;
                    } else if (c == '\\') {
                        if (i + 1 < length) {
                            comment.append(text.charAt(i + 1));
                        }
                        i += 2;
                    } else {
                        comment.append(c);
                        i++;
                    }
                }
            } else if (c == '<') {
                i++;
                while (i < length) {
                    c = text.charAt(i);
                    if (c == '>') {
                        i++;
                        break;
                    } else {
                        address.append(c);
                        i++;
                    }
                }
            } else if (c == ' ') {
                name.append('\0');
                i++;
            } else {
                name.append(c);
                i++;
            }
        }
        // The last segment has no separator after it, so it is flushed here in the same way.
        crunch(name);
        if (address.length() > 0) {
            out.add(new Rfc822Token(name.toString(), address.toString(), comment.toString()));
        } else if (name.length() > 0) {
            out.add(new Rfc822Token("", name.toString(), comment.toString()));
        }
    }

    /**
     * Turns the '\0' placeholders of spaces into single spaces, dropping them at the ends and
     * where they repeat.
     */
    private static void crunch(StringBuilder builder) {
        // For the name "\0Jo\0\0Doe\0": the placeholder at index 0 goes, the first of the middle
        // pair goes because the next character is '\0', and the last goes. That leaves "Jo\0Doe",
        // which becomes "Jo Doe".
        int i = 0;
        int length = builder.length();
        while (i < length) {
            char c = builder.charAt(i);
            if (c == '\0') {
                // i + 1 is read only when i is not the last index, because the earlier test
                // short-circuits. After a deletion i stays put, since the next character has
                // shifted into place.
                if (i == 0 || i == length - 1 || builder.charAt(i - 1) == ' ' || builder.charAt(i - 1) == '\0'
                        || builder.charAt(i + 1) == ' ' || builder.charAt(i + 1) == '\0') {
                    builder.deleteCharAt(i);
                    length--;
                } else {
                    i++;
                }
            } else {
                i++;
            }
        }
        for (i = 0; i < length; i++) {
            if (builder.charAt(i) == '\0') {
                builder.setCharAt(i, ' ');
            }
        }
    }
}
