/*
 * Declares per-group integer and string lookups, plus two group-independent integer lookups.
 */
package com.oroinc.text.regex;

public interface q {
    String toString();

    int c(int group);

    int a(int group);

    int d(int group);

    int e(int group);

    String b(int group);

    int a();

    int b();
}
