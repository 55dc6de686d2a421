/*
 * Walks a char array with a movable index. It can peek at the current, a relative or an absolute
 * position, step forward or back by a count, or read the current character and then step. Forward
 * moves stop the index at the array length and return c there; backward moves stop it at zero.
 */
package com.oroinc.text.regex;

// Cursor over a character array; reads outside the array yield the marker c.
final class s {
    char[] a;
    private int b;
    static final char c = '\uffff';

    public String toString() {
        return new String(this.a, 0, this.a.length);
    }

    String a(int start) {
        return new String(this.a, start, this.a.length - start);
    }

    /**
     * Reads the character at the index, then steps back one, so repeated calls read right to left;
     * at index 0 the index stays at 0.
     */
    char a() {
        char ch = this.b < this.a.length && this.b >= 0 ? this.a[this.b] : '\uffff';
        this.b(1);
        return ch;
    }

    /**
     * Read-then-advance counterpart of a(); once the index reaches the length, every later call
     * returns c.
     */
    char b() {
        char ch = this.b < this.a.length && this.b >= 0 ? this.a[this.b] : '\uffff';
        this.c(1);
        return ch;
    }

    char c() {
        return this.b(1);
    }

    /**
     * For example, from index 1, b(3) clamps the index to 0 and returns a[0].
     */
    char b(int count) {
        this.b -= count;
        if (this.b < 0) {
            this.b = 0;
        }

        return this.a[this.b];
    }

    char d() {
        return this.c(1);
    }

    /**
     * For example, with length 4 and index 2, c(5) leaves the index at 4 and returns c.
     */
    char c(int count) {
        this.b += count;
        if (this.b >= this.a.length) {
            this.b = this.a.length;
            return '\uffff';
        } else {
            return this.a[this.b];
        }
    }

    boolean e() {
        return this.b < this.a.length ? false : true;
    }

    void d(int position) {
        this.b = position;
    }

    int f() {
        return this.b;
    }

    int g() {
        return this.a.length;
    }

    /**
     * Peeks relative to the index without moving it; f(index) does the same at an absolute
     * position.
     */
    char e(int delta) {
        return this.b + delta < this.a.length && this.b + delta >= 0 ? this.a[this.b + delta] : '\uffff';
    }

    char f(int index) {
        return index < this.a.length && index >= 0 ? this.a[index] : '\uffff';
    }

    char h() {
        return this.b < this.a.length && this.b >= 0 ? this.a[this.b] : '\uffff';
    }

    s(char[] chars) {
        this(chars, 0);
    }

    s(char[] chars, int position) {
        this.a = chars;
        this.b = position;
    }
}
