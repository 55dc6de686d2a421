package com.oroinc.text.regex;

final class p {
    static final char p = '\u0000';
    static final int q = -1;
    static final char nb = '\u0007';
    static final char j = '\u0006';
    static final char x = '\u0005';
    static final char cb = '\u0004';
    static final char k = '\u0003';
    static final char y = '\u0002';
    static final char kb = '\u0001';
    static final char db = '\u0000';
    static final char o = '\u001B';
    static final char m = '\u001A';
    static final char t = '\u0019';
    static final char eb = '\u0018';
    static final char r = '\u0017';
    static final char i = '\u0016';
    static final char u = '\u0015';
    static final char jb = '\u0014';
    static final char v = '\u0013';
    static final char ob = '\u0012';
    static final char n = '\u0011';
    static final char h = '\u0010';
    static final char s = '\u000F';
    static final char bb = '\u000E';
    static final char lb = '\r';
    static final char ib = '\f';
    static final char fb = '\u000B';
    static final char mb = '\t';
    static final char gb = '\n';
    static final char l = '\b';
    static final char f = ' ';
    static final char g = '!';
    static final char e = '"';
    static final char z = '\u001F';
    static final char ab = '\u001E';
    static final char w = '\u001D';
    static final char hb = '\u001C';
    static final int[] a;
    static final char[] b;
    static final char[] c = new char[0];
    static final char[] d = new char[0];

    static final boolean a(char ch) {
        return ch >= 'a' && ch <= 'z' || ch >= 'A' && ch <= 'Z' || ch >= '0' && ch <= '9' || ch == '_';
    }

    // Offset of the node linked from the node at offset, or -1 when there is none.
    // Nodes of type '\r' link backwards.
    static final int a(char[] program, int offset) {
        if (program == null) {
            return -1;
        } else {
            char next = program[offset + 1];
            if (next == 0) {
                return -1;
            } else {
                return program[offset] == 13 ? offset - next : offset + next;
            }
        }
    }

    static final int a(int offset) {
        return offset - 2;
    }

    static final int b(int offset) {
        return offset + 2;
    }

    // Whether ch occurs in chars at or after index start.
    static final boolean a(char ch, char[] chars, int start) {
        while(start < chars.length) {
            if (ch != chars[start++]) {
                continue;
            }

            return true;
        }

        return false;
    }

    static final int c(int offset) {
        return offset + 2;
    }

    static final char b(char[] program, int offset) {
        return program[offset + 3];
    }

    static final char c(char[] program, int offset) {
        return program[offset + 2];
    }

    static final int d(char[] program, int offset) {
        return program[offset + 1];
    }

    static {
        a = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 0, 0, 0, 0, 0, 0};
        b = new char[]{0, 1, 1, 1, 4, 4, 4, 7, 7, 9, 10, 10, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 1, 12, 12, 0, 34};
    }
}
